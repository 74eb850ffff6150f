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

    UserInfoListener(LoginModule loginModule, IApiCallback iApiCallback, String str) {
        this.owner = loginModule;
        this.callback = iApiCallback;
        this.callbackId = str;
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        GameUtil.saveJson(this.owner.getContext(), jSONObject.toString(), "GAME_USER_INFO");
        this.owner.deliverResult(this.callback, this.callbackId, 0, jSONObject);
    }

    @Override
    public final void onFail(String str, String str2) {
        str = GameUtil.loadStringFromFile(this.owner.getContext(), "GAME_USER_INFO");
        if (!TextUtils.isEmpty(str)) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.owner.deliverResult(this.callback, this.callbackId, 0, jSONObject);
            return;
        }
        this.owner.deliverResult(this.callback, this.callbackId, 1, null);
    }
}
