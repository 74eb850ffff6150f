/*
 * Stand-in (stubs/) for the RxPay library (com.weilu.pay): the error a payment or WeChat sign-in ends with.
 */
package com.weilu.pay.api.exception;

public class PayFailedException extends Exception {
    private final String errCode;

    public PayFailedException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
