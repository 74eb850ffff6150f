/*
 * Reply holder for the user-info lookup: Detail carries the nickname, token, avatar, sex and id,
 * plus the token and VIP expiry values. Every Detail field, expiry included, is a String, so any
 * date comparison needs parsing by the caller.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of user/GetUserInfo.
 */
public class UserInfoBean implements Serializable {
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
        private String NickName;
        private String Token;
        private String Icon;
        private String Sex;
        private String UserId;
        /**
         * Both expiry values arrive as text in whatever format the server sends.
         */
        private String TokenExpired;
        private String VIPExpired;

        public String getNickName() {
            return NickName;
        }

        public String getToken() {
            return Token;
        }

        public String getIcon() {
            return Icon;
        }

        public String getSex() {
            return Sex;
        }

        public String getUserId() {
            return UserId;
        }

        public String getTokenExpired() {
            return TokenExpired;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }
    }
}
