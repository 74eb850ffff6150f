package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * A plain answer of the user service: {"Code":200,"Msg":..}.
 */
public class HttpResoneBean implements Serializable {
    /**
     * Gson reads these by field name, so Code and Msg must keep their capitals.
     */
    private int Code;
    private String Msg;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }
}
