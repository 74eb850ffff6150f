/*
 * Stand-in (stubs/) for the RxPay library: the answer of a WeChat sign-in (the authorisation code).
 */
package com.weilu.pay.api.wx;

public class WxLoginResult {
    private final String userCode;

    public WxLoginResult(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }
}
