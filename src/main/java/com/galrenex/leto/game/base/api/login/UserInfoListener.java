/*
 * Handles the getUserInfo reply for one call, keeping the last good user info in the
 * "GAME_USER_INFO" file so a failed request can be answered from it.
 */
package com.galrenex.leto.game.base.api.login;

import android.text.TextUtils;

import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoListener implements GetUserInfoInteract.GetUserInfoListener {
    final String callbackId;
    final IApiCallback callback;
    final LoginModule owner;

    UserInfoListener(LoginModule owner, IApiCallback callback, String callbackId) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(JSONObject userInfo) {
        GameUtil.saveJson(this.owner.getContext(), userInfo.toString(), "GAME_USER_INFO");
        this.owner.deliverResult(this.callback, this.callbackId, 0, userInfo);
    }

    @Override
    public final void onFail(String code, String msg) {
        // On failure, any saved copy is returned as a success; if it cannot be parsed, userInfo
        // stays null and the reply is still status 0 with null data. Only a null or empty copy
        // gives status 1.
        String savedUserInfo = GameUtil.loadStringFromFile(this.owner.getContext(), "GAME_USER_INFO");
        if (!TextUtils.isEmpty(savedUserInfo)) {
            JSONObject userInfo = null;
            try {
                userInfo = new JSONObject(savedUserInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.owner.deliverResult(this.callback, this.callbackId, 0, userInfo);
            return;
        }
        this.owner.deliverResult(this.callback, this.callbackId, 1, null);
    }
}
