/*
 * Public-field holder for one saved account, mirroring the userlogin table.
 */
package com.galrenex.leto.game.base.bean;

/**
 * 本地保存的登录账号
 */
public class UserInfo {
    public String username;
    public String password;
}
