package com.galrenex.leto.game.base.interfaces;

/**
 * 接口调用结果回调，结果为 AbsModule.packageResultData 打包的 JSON 字符串
 */
public interface IApiCallback {
    /**
     * result is JSON text, not a parsed object.
     */
    void onResult(String result);
}
