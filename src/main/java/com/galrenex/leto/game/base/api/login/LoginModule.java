package com.galrenex.leto.game.base.api.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.api.bean.JsCode2SessionRequestBean;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"login", "getUserInfo", "checkSession", "code2Session", "authorize"})
public final class LoginModule extends AbsModule {
    private String tempPath;

    public LoginModule(Context context) {
        super(context);
        this.tempPath = _appConfig.getMiniAppTempPath(context);
    }

    // Lets the listener classes of this package report results through the inherited handlerCallBackResult
    void deliverResult(IApiCallback iApiCallback, String str, int status, JSONObject jSONObject) {
        handlerCallBackResult(iApiCallback, str, status, jSONObject);
    }

    // Outcomes of checkSession, reported by SessionCheckCallback
    void onSessionValid(IApiCallback iApiCallback, String str) {
        handlerCallBackResult(iApiCallback, str, 0, null);
    }

    void onSessionInvalid(IApiCallback iApiCallback, String str) {
        handlerCallBackResult(iApiCallback, str, 1, null);
    }

    void onSessionParseError(IApiCallback iApiCallback, String str) {
        handlerCallBackResult(iApiCallback, str, 1, null);
    }

    void onSessionEmpty(IApiCallback iApiCallback, String str) {
        handlerCallBackResult(iApiCallback, str, 1, null);
    }

    void onSessionRequestFailed(IApiCallback iApiCallback, String str) {
        handlerCallBackResult(iApiCallback, str, 1, null);
    }

    public final void authorize(String str, String optString, IApiCallback iApiCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            if ("scope.record".equalsIgnoreCase(new JSONObject(optString).optString("scope"))) {
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == 0) {
                    jSONObject.put("errMsg", "OK");
                    iApiCallback.onResult(packageResultData(0, null));
                } else if (getLetoContainer() != null) {
                    PendingApiInvocation pendingApiInvocation = new PendingApiInvocation();
                    pendingApiInvocation.event = str;
                    pendingApiInvocation.params = optString;
                    pendingApiInvocation.callback = iApiCallback;
                    mWeakReferenceLetoContainer.get().onPermissionRequested(new String[]{"android.permission.RECORD_AUDIO"}, pendingApiInvocation);
                }
            } else {
                jSONObject.put("errMsg", "OK");
                iApiCallback.onResult(packageResultData(0, null));
            }
        } catch (JSONException jSONException) {
            iApiCallback.onResult(packageResultData(1, null));
        }
    }

    public final void login(String str, String str2, IApiCallback iApiCallback) {
        String code = SdkApi.getCode();
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(code)) {
            iApiCallback.onResult(packageResultData(str, 1, null));
        } else if (IsNotValidateContext()) {
            if (iApiCallback != null) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        } else {
            try {
                GetLoginCodeInteract.getCode(getContext(), this._appConfig.getAppId(), new LoginCodeListener(this, iApiCallback, str));
            } catch (Exception e) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        }
    }

    public final void getUserInfo(String str, String str2, IApiCallback iApiCallback) {
        String userInfo = SdkApi.getUserInfo();
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(userInfo)) {
            iApiCallback.onResult(packageResultData(str, 1, null));
        } else if (IsNotValidateContext()) {
            if (iApiCallback != null) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        } else {
            try {
                GetUserInfoInteract.getUserInfo(getContext(), this._appConfig.getAppId(), this._appConfig.getCode(), new UserInfoListener(this, iApiCallback, str));
            } catch (Exception e) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        }
    }

    public final void refreshSession(String str, String str2, IApiCallback iApiCallback) {
        code2Session(str, str2, iApiCallback);
    }

    public final void code2Session(String str, String str2, IApiCallback iApiCallback) {
        if (IsNotValidateContext()) {
            if (iApiCallback != null) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
            return;
        }
        String code2Session = SdkApi.code2Session();
        try {
            JsCode2SessionRequestBean jsCode2SessionRequestBean = new JsCode2SessionRequestBean();
            jsCode2SessionRequestBean.setAppid(this._appConfig.getAppId());
            jsCode2SessionRequestBean.setGrant_type("1");
            jsCode2SessionRequestBean.setSecret("1");
            jsCode2SessionRequestBean.setJs_code(this._appConfig.getCode());
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(jsCode2SessionRequestBean), false);
            RxVolley.Builder builder = new RxVolley.Builder()
                    .shouldCache(false).url(code2Session)
                    .params(httpParamsBuild.getHttpParams())
                    .callback(new Code2SessionCallback(this, this.getContext(), iApiCallback, str))
                    .setTag("LetoGame");
            builder.doTask();
        } catch (Exception e) {
            e.printStackTrace();
            handlerCallBackResult(iApiCallback, str, 1, null);
        }
    }

    public final void checkSession(String str, String str2, IApiCallback iApiCallback) {
        String checkSession = SdkApi.checkSession();
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(checkSession)) {
            iApiCallback.onResult(packageResultData(str, 1, null));
            return;
        }
        if (IsNotValidateContext()) {
            if (iApiCallback != null) {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        } else {
            try {
                BaseRequestBean baseRequestBean = new BaseRequestBean();
                baseRequestBean.setUser_token(this._appConfig.getUserToken(getContext()));
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(baseRequestBean), false);
                RxVolley.Builder builder = new RxVolley.Builder()
                        .shouldCache(false).url(checkSession)
                        .params(httpParamsBuild.getHttpParams())
                        .callback(new SessionCheckCallback(this, this.getContext(), iApiCallback, str))
                        .setTag("LetoGame");
                builder.doTask();
            } catch (Exception e) {
                handlerCallBackResult(iApiCallback, str, 1, null);
            }
        }
    }
}
