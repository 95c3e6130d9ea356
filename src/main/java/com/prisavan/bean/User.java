/*
 * Logged-in user. Every field defaults to an empty string, so a User with no saved login returns
 * "" and never null.
 */
package com.prisavan.bean;

/**
 * 登录用户
 */
public class User {
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
