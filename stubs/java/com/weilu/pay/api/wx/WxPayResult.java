/*
 * Stand-in (stubs/) for the RxPay library: the answer of a WeChat payment (0 = paid).
 */
package com.weilu.pay.api.wx;

public class WxPayResult {
    private final int errCode;
    private final String errInfo;

    public WxPayResult(int errCode, String errInfo) {
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
