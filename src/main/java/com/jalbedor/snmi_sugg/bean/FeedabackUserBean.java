package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;

/**
 * Answer of the feedback desk's user/DeviceRegist: the device's feedback token.
 */
public class FeedabackUserBean implements Serializable {
    /**
     * The field names start upper-case to match the JSON keys, which Gson reads by field name.
     */
    private int Code;
    private String Msg;
    private String Token;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getToken() {
        return Token;
    }
}
