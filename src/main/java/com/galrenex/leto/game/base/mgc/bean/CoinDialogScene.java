/*
 * Each scene carries two report codes, one for a plain claim and one for a claim after watching a
 * video; a null scene reports 0.
 */
package com.galrenex.leto.game.base.mgc.bean;

/**
 * 金币弹窗的场景，决定加金币时上报的场景号
 */
public enum CoinDialogScene {
    COIN_FLOAT_REDPAKET(50, 51),
    PLAY_GAME_END(60, 61);

    private final int scene;
    private final int videoScene;

    CoinDialogScene(int scene, int videoScene) {
        this.scene = scene;
        this.videoScene = videoScene;
    }

    public static int getVideoScene(CoinDialogScene dialogScene) {
        return dialogScene == null ? 0 : dialogScene.videoScene;
    }

    public static int getScene(CoinDialogScene dialogScene, boolean videoViewed) {
        if (dialogScene == null) {
            return 0;
        }
        // For example, PLAY_GAME_END gives 61 after a video and 60 otherwise.
        return videoViewed ? dialogScene.videoScene : dialogScene.scene;
    }
}
