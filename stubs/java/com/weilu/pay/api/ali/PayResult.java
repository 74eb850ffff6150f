/*
 * Stand-in (stubs/) for the RxPay library: the answer of an Alipay payment ("9000" = paid).
 */
package com.weilu.pay.api.ali;

public class PayResult {
    private final String resultStatus;
    private final String errInfo;

    public PayResult(String resultStatus, String errInfo) {
        this.resultStatus = resultStatus;
        this.errInfo = errInfo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
