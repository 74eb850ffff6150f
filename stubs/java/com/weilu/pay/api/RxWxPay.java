/*
 * Stand-in (stubs/) for the RxPay library's WeChat Pay: the order stays unpaid, every payment ends with
 * PayFailedException "支付取消" (as when the user backs out of WeChat).
 */
package com.weilu.pay.api;

import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxPayResult;

import io.reactivex.Observable;

public class RxWxPay {
    private static final RxWxPay INSTANCE = new RxWxPay();
    private WXPayBean bean;

    public static RxWxPay getInstance() {
        return INSTANCE;
    }

    public RxWxPay withWxPayBean(WXPayBean bean) {
        this.bean = bean;
        return this;
    }

    public Observable<WxPayResult> requestPay() {
        return Observable.error(new PayFailedException("-2", "支付取消"));
    }

    public static class WXPayBean {
        public final String appId;
        public final String partnerId;
        public final String nonceStr;
        public final String timeStamp;
        public final String prepayId;
        public final String sign;

        public WXPayBean(String appId, String partnerId, String nonceStr, String timeStamp, String prepayId, String sign) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.prepayId = prepayId;
            this.sign = sign;
        }
    }
}
