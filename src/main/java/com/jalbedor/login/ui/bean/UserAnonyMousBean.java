/*
 * Serializable holder for a server reply made of detail and message texts, a token, an integer
 * code and a nested user object, with a plain getter and setter for each field.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

public class UserAnonyMousBean implements Serializable {


    private String Detail;
    private String Msg;
    private String Token;
    private int Code;
    private UserAnonyMousBean.UserAnony User;

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public UserAnonyMousBean.UserAnony getUser() {
        return User;
    }

    public void setUser(UserAnonyMousBean.UserAnony User) {
        this.User = User;
    }

    /**
     * A non-static inner class with no members, so any instance needs an enclosing
     * UserAnonyMousBean.
     */
    public class UserAnony {

    }
}
