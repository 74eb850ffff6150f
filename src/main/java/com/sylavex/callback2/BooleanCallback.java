package com.sylavex.callback2;

/**
 * Single result callback; the parameter is named intercept.
 */
public interface BooleanCallback {
    void onResult(boolean intercept);
}
