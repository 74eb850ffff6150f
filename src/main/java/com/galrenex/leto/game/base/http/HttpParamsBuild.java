package com.galrenex.leto.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * 把请求 JSON 装进 RxVolley 参数：jsonBody 为 true 时作为 JSON 正文，否则作为参数 "data"
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();

    public HttpParamsBuild(String json, boolean jsonBody) {
        if (jsonBody) {
            httpParams.putJsonParams(json);
        } else {
            // Otherwise the whole JSON string is sent as one parameter named data.
            httpParams.put("data", json);
        }
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
