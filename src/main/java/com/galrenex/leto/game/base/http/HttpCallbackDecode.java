/*
 * Turns raw backend replies into typed results. onSuccess parses the envelope and dispatches it;
 * network errors arrive through the int onFailure and are forwarded to the string overload, which
 * does nothing unless a subclass overrides it.
 */
package com.galrenex.leto.game.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析游戏后台的应答 {"code":200,"msg":"...","data":...}：code 为 200 时把 data 按 T 交给 onDataSuccess，
 * 其余（包括网络错误）交给 onFailure(code, msg)
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    public static final int CODE_OK = 200;

    protected Context mContext;
    protected String mAuthKey;

    public HttpCallbackDecode(Context context, String authKey) {
        mContext = context;
        mAuthKey = authKey;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
    }

    @Override
    public void onSuccess(String t) {
        try {
            JsonObject root = JsonParser.parseString(t).getAsJsonObject();
            // A missing code reads as -1, so such a reply is reported as failure "-1".
            int code = root.has("code") ? root.get("code").getAsInt() : -1;
            if (code != CODE_OK) {
                onFailure(String.valueOf(code), root.has("msg") ? root.get("msg").getAsString() : "");
                return;
            }
            JsonElement data = root.get("data");
            T value = data == null || data.isJsonNull() ? null : new Gson().<T>fromJson(data, dataType());
            onDataSuccess(value);
        } catch (Exception e) {
            onFailure("-1", "bad response: " + e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        onFailure(String.valueOf(errorNo), strMsg);
    }

    private Type dataType() {
        // Works only for a direct parameterized subclass such as new
        // HttpCallbackDecode<JsonObject>(...){}; a deeper subclass yields Object.class, and Gson
        // then returns generic maps and lists.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
