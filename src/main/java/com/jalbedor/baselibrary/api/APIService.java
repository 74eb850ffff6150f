/*
 * Retrofit interface for the report server. Both calls send a form-encoded POST and return a Call
 * whose body is parsed as ApiResult<Object>. Each form carries the device id, the app version and
 * the package, followed by fields of its own.
 */
package com.jalbedor.baselibrary.api;

import com.jalbedor.baselibrary.bean.ApiResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The report server's two forms: a free-text event line, and a named event with its value.
 */
public interface APIService {

    /**
     * Free-text report: adds the device maker and model, and msg as a single line.
     */
    @FormUrlEncoded
    @POST("report")
    Call<ApiResult<Object>> report(@Field("androidId") String androidId,
                                   @Field("versionName") String versionName,
                                   @Field("pkg") String pkg,
                                   @Field("manufacturer") String manufacturer,
                                   @Field("model") String model,
                                   @Field("msg") String msg);

    /**
     * Named-event report: ts travels as text, alongside the event's name, value and extra value.
     */
    @FormUrlEncoded
    @POST("snmiReport")
    Call<ApiResult<Object>> snmiReport(@Field("androidId") String androidId,
                                       @Field("versionName") String versionName,
                                       @Field("pkg") String pkg,
                                       @Field("ts") String ts,
                                       @Field("eventName") String eventName,
                                       @Field("eventValue") String eventValue,
                                       @Field("eventValueExtra") String eventValueExtra);
}
