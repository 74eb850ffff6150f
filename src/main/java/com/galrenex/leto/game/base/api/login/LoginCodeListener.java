package com.galrenex.leto.game.base.api.login;

import android.text.TextUtils;

import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCodeListener implements GetLoginCodeInteract.GetCodeListener {
    final String callbackId;
    final IApiCallback callback;
    final LoginModule owner;

    LoginCodeListener(LoginModule loginModule, IApiCallback iApiCallback, String str) {
        this.owner = loginModule;
        this.callback = iApiCallback;
        this.callbackId = str;
    }

    @Override
    public final void onSuccess(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("code", str);
                this.owner._appConfig.setCode(str);
                this.owner.deliverResult(this.callback, this.callbackId, 0, jSONObject);
                return;
            }
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        }
    }

    @Override
    public final void onFail(String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(str2)) {
                str2 = "未知错误";
            }
            jSONObject.put("fail", str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.owner.deliverResult(this.callback, this.callbackId, 1, jSONObject);
    }
}
