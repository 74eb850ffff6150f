/*
 * Reply holder for a WeChat Pay order: Code, Msg, the trade number, and in Detail the pay
 * parameters as a JSON string.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of pay/wxvippay: the trade number and, as JSON, the WeChat Pay parameters.
 */
public class WeChatResponse implements Serializable {
    private int Code;
    private String Msg;
    private String TradeNo;
    private String Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getDetail() {
        return Detail;
    }

    /**
     * Not filled from the reply directly: it is parsed separately from the Detail string.
     * timestamp is a long, while every other field is a String.
     */
    public static class WeChatBean implements Serializable {
        private String appid;
        private String partnerid;
        private String noncestr;
        private long timestamp;
        private String prepayid;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }
    }
}
