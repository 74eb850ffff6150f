/*
 * Carries a numeric code alongside the message, so a MediationAdListener's onError can branch on
 * the cause. The constants 1 to 9 are the codes defined here, but the constructors accept any int.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

public class LoadMaterialError extends Exception {

    /**
     * 触发频次限制
     */
    public static final int ERROR_FREQUENCY_LIMIT = 1;
    /**
     * 没有这个类型的广告位配置
     */
    public static final int ERROR_CONFIG_OFF = 2;
    /**
     * 找不到有效的广告位配置
     */
    public static final int ERROR_EMPTY_CONFIG = 3;
    /**
     * 超时
     */
    public static final int ERROR_TIMEOUT = 4;
    /**
     * 回调导致异常
     */
    public static final int ERROR_CALLBACK_ERROR = 5;
    /**
     * 回调为空
     */
    public static final int ERROR_CALLBACK_EMPTY = 6;
    /**
     * 找不到有效的广告文件
     */
    public static final int ERROR_EMPTY_SOURCE = 7;
    /**
     * 广告类型与广告位内容类型不相符
     */
    public static final int ERROR_INCONSISTENT_SLOT_TYPE = 8;
    /**
     * 广告视频缓存失败
     */
    public static final int ERROR_VIDEO_CACHE_FAILED = 9;

    /**
     * Final and set only by the constructors; getCode returns this same value.
     */
    public final int code;

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LoadMaterialError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
