/*
 * Serves two roles: the WeChat login reply (Code, Msg, and the token nested in Detail), and User,
 * the signed-in account that SharedPUtils stores and returns. User cannot be altered, so a
 * nickname edit stores a fresh set of values instead.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Answer of a WeChat login (Detail.Token); User is the signed-in user kept by SharedPUtils.
 */
public class UserBean implements Serializable {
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

    /**
     * All five fields are final and set only by the constructor, in the order nickname, token,
     * avatar URL, sex, user id. This is the same order in which SharedPUtils.setUserLogin receives
     * them.
     */
    public static class User implements Serializable {
        private final String nickname;
        private final String token;
        private final String headimgurl;
        private final String sex;
        private final String userId;

        public User(String nickname, String token, String headimgurl, String sex, String userId) {
            this.nickname = nickname;
            this.token = token;
            this.headimgurl = headimgurl;
            this.sex = sex;
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }
    }
}
