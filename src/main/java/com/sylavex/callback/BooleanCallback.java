/*
 * Single-method callback that hands back one boolean result, named intercept.
 */
package com.sylavex.callback;

public interface BooleanCallback {
    void onResult(boolean intercept);
}
