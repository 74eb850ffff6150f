/*
 * Stand-in (stubs/) for Umeng one-click login (com.umeng.umverify): the token callbacks (JSON of UMTokenRet).
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
