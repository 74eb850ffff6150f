/*
 * Reply holder for a phone login: Code and Msg at the top, with the session token nested in
 * Detail. Fields are named after the reply's keys, capitals included.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of a phone login: Detail.Token is the user's token.
 */
public class PhoneUserBean implements Serializable {
    private int Code;
    private String Msg;
    private Detail Detail;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public Detail getDetail() {
        return Detail;
    }

    public static class Detail implements Serializable {
        private String Token;

        public String getToken() {
            return Token;
        }
    }
}
