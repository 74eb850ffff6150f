/*
 * Serves the login APIs named in @LetoApi, plus refreshSession, an alias of code2Session. The
 * calls share state in the app config: login obtains a code that LoginCodeListener stores, and
 * getUserInfo and code2Session send that stored code. Code2SessionCallback stores the returned
 * session key as the user token, which checkSession reads back through getUserToken. So
 * getUserInfo and code2Session use the code from the latest successful login, and checkSession
 * uses the token from the latest successful code2Session.
 */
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
    // Used only as a readiness check: login, getUserInfo and checkSession fail at once when it is
    // empty, while code2Session does not consult it.
    private String tempPath;

    public LoginModule(Context context) {
        super(context);
        this.tempPath = _appConfig.getMiniAppTempPath(context);
    }

    // Lets the listener classes of this package report results through the inherited handlerCallBackResult
    void deliverResult(IApiCallback callback, String event, int status, JSONObject data) {
        handlerCallBackResult(callback, event, status, data);
    }

    // Outcomes of checkSession, reported by SessionCheckCallback
    void onSessionValid(IApiCallback callback, String event) {
        handlerCallBackResult(callback, event, 0, null);
    }

    // All four failure outcomes reply identically, with status 1 and no data.
    void onSessionInvalid(IApiCallback callback, String event) {
        handlerCallBackResult(callback, event, 1, null);
    }

    void onSessionParseError(IApiCallback callback, String event) {
        handlerCallBackResult(callback, event, 1, null);
    }

    void onSessionEmpty(IApiCallback callback, String event) {
        handlerCallBackResult(callback, event, 1, null);
    }

    void onSessionRequestFailed(IApiCallback callback, String event) {
        handlerCallBackResult(callback, event, 1, null);
    }

    public final void authorize(String event, String params, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // Only scope.record, compared case-insensitively, needs a check; any other scope, or a
            // missing one, is answered as granted at once.
            if ("scope.record".equalsIgnoreCase(new JSONObject(params).optString("scope"))) {
                // 0 is PackageManager.PERMISSION_GRANTED; these success replies use the
                // packageResultData overload without the event id.
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == 0) {
                    result.put("errMsg", "OK");
                    callback.onResult(packageResultData(0, null));
                } else if (getLetoContainer() != null) {
                    // When not granted, the event, params and callback are parked in a
                    // PendingApiInvocation and handed to the container's onPermissionRequested
                    // along with the permission to request; this method sends no reply on that
                    // path.
                    PendingApiInvocation pendingApiInvocation = new PendingApiInvocation();
                    pendingApiInvocation.event = event;
                    pendingApiInvocation.params = params;
                    pendingApiInvocation.callback = callback;
                    mWeakReferenceLetoContainer.get().onPermissionRequested(new String[]{"android.permission.RECORD_AUDIO"}, pendingApiInvocation);
                }
            } else {
                result.put("errMsg", "OK");
                callback.onResult(packageResultData(0, null));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
        }
    }

    public final void login(String event, String params, IApiCallback callback) {
        String codeUrl = SdkApi.getCode();
        // The code URL is only checked for emptiness here; the request itself is made by
        // GetLoginCodeInteract with the app id.
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(codeUrl)) {
            callback.onResult(packageResultData(event, 1, null));
        } else if (IsNotValidateContext()) {
            if (callback != null) {
                callback.onResult(packageResultData(event, 1, null));
            }
        } else {
            try {
                GetLoginCodeInteract.getCode(getContext(), this._appConfig.getAppId(), new LoginCodeListener(this, callback, event));
            } catch (Exception e) {
                callback.onResult(packageResultData(event, 1, null));
            }
        }
    }

    public final void getUserInfo(String event, String params, IApiCallback callback) {
        String userInfoUrl = SdkApi.getUserInfo();
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(userInfoUrl)) {
            callback.onResult(packageResultData(event, 1, null));
        } else if (IsNotValidateContext()) {
            if (callback != null) {
                callback.onResult(packageResultData(event, 1, null));
            }
        } else {
            try {
                // Sends the code stored by the last successful login; UserInfoListener falls back
                // to a saved copy when the request fails.
                GetUserInfoInteract.getUserInfo(getContext(), this._appConfig.getAppId(), this._appConfig.getCode(), new UserInfoListener(this, callback, event));
            } catch (Exception e) {
                callback.onResult(packageResultData(event, 1, null));
            }
        }
    }

    // Same request and reply as code2Session, under a name not listed in @LetoApi.
    public final void refreshSession(String event, String params, IApiCallback callback) {
        code2Session(event, params, callback);
    }

    public final void code2Session(String event, String params, IApiCallback callback) {
        if (IsNotValidateContext()) {
            if (callback != null) {
                callback.onResult(packageResultData(event, 1, null));
            }
            return;
        }
        String code2SessionUrl = SdkApi.code2Session();
        try {
            JsCode2SessionRequestBean requestBean = new JsCode2SessionRequestBean();
            requestBean.setAppid(this._appConfig.getAppId());
            // Both fields are fixed at "1"; the value that varies is js_code, the stored login
            // code.
            requestBean.setGrant_type("1");
            requestBean.setSecret("1");
            requestBean.setJs_code(this._appConfig.getCode());
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBean), false);
            // Caching is off, so each call reaches the server; the body is the Gson JSON of the
            // bean wrapped by HttpParamsBuild, and the reply goes to Code2SessionCallback.
            RxVolley.Builder builder = new RxVolley.Builder()
                    .shouldCache(false).url(code2SessionUrl)
                    .params(httpParamsBuild.getHttpParams())
                    .callback(new Code2SessionCallback(this, this.getContext(), callback, event))
                    .setTag("LetoGame");
            builder.doTask();
        } catch (Exception e) {
            // Covers failures thrown while building or starting the request; later outcomes are
            // reported by Code2SessionCallback.
            e.printStackTrace();
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public final void checkSession(String event, String params, IApiCallback callback) {
        String checkSessionUrl = SdkApi.checkSession();
        if (TextUtils.isEmpty(this.tempPath) || TextUtils.isEmpty(checkSessionUrl)) {
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        if (IsNotValidateContext()) {
            if (callback != null) {
                callback.onResult(packageResultData(event, 1, null));
            }
        } else {
            try {
                BaseRequestBean requestBean = new BaseRequestBean();
                // Sends the token set by Code2SessionCallback after the last successful
                // code2Session; SessionCheckCallback then picks one of the onSession methods
                // above.
                requestBean.setUser_token(this._appConfig.getUserToken(getContext()));
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBean), false);
                RxVolley.Builder builder = new RxVolley.Builder()
                        .shouldCache(false).url(checkSessionUrl)
                        .params(httpParamsBuild.getHttpParams())
                        .callback(new SessionCheckCallback(this, this.getContext(), callback, event))
                        .setTag("LetoGame");
                builder.doTask();
            } catch (Exception e) {
                handlerCallBackResult(callback, event, 1, null);
            }
        }
    }
}
