package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of pay/AliVIPPay: the trade number and the Alipay order string.
 */
public class AilPayResultBean implements Serializable {
    /**
     * Field names are the JSON keys, capitalised as the server sends them, like the other beans
     * here.
     */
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
}
