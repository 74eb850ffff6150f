/*
 * Carries the coin-add reply back into SuperCoinDialog, which finishes with either a coin count or
 * a failure.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Context;

import com.google.gson.JsonObject;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;

/**
 * 服务器加金币的应答：成功时按服务器加上的数（没有时按 _coin）结束弹窗
 */
final class CoinAddCallback extends HttpCallbackDecode<JsonObject> {
    final SuperCoinDialog dialog;

    CoinAddCallback(SuperCoinDialog dialog, Context context) {
        super(context, null);
        this.dialog = dialog;
    }

    @Override
    public void onDataSuccess(JsonObject data) {
        // For example, {"add_coin":30} gives 30, while null data or a missing field gives _coin.
        int coin = data != null && data.has("add_coin") ? data.get("add_coin").getAsInt() : dialog._coin;
        dialog.onCoinAdded(coin);
    }

    @Override
    public void onFailure(String code, String msg) {
        // The server's code and message are ignored; the dialog always gets its own failure text.
        dialog.onCoinAddFailed(dialog._leto_mgc_video_add_coin_failed);
    }
}
