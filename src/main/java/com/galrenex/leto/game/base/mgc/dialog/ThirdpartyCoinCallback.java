package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Context;

import com.galrenex.leto.game.base.mgc.thirdparty.IMintageCallback;

/**
 * 宿主金币系统发放金币的结果
 */
final class ThirdpartyCoinCallback implements IMintageCallback {
    final SuperCoinDialog dialog;
    final Context context;
    final String appId;
    final int coin;

    ThirdpartyCoinCallback(SuperCoinDialog dialog, Context context, String appId, int coin) {
        this.dialog = dialog;
        this.context = context;
        this.appId = appId;
        this.coin = coin;
    }

    @Override
    public int getCoin() {
        // The host's coin system reads the amount to grant from here.
        return coin;
    }

    @Override
    public void onMintageSuccess(String outTradeNo) {
        // outTradeNo is not used; the dialog gets the requested coin count.
        dialog.onCoinAdded(coin);
    }

    @Override
    public void onMintageFailed(String msg) {
        dialog.onCoinAddFailed(dialog._leto_mgc_video_add_coin_failed);
    }
}
