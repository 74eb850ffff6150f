/*
 * Holds an API call's event, params and callback so the call can be answered later.
 */
package com.galrenex.leto.game.base.api;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

/**
 * 等待权限授予后再继续的接口调用
 */
public class PendingApiInvocation {
    public String event;
    public String params;
    public IApiCallback callback;
}
