package com.privatra.dny01.entity;

/**
 * Reply of /moblogin.do: status 1 and the logged-in account, or a message.
 */
public class LoginResponse {

    /**
     * 1 on success.
     */
    private int status;
    private String message;
    /**
     * Numeric text; parsed by the caller.
     */
    private String uid;
    private String username;
    private String nickname;
    private String usercode;
    /**
     * The login token; callers also store it as usercode.
     */
    private String P30;
    /**
     * viplevel and groupid are ints here but text in FindPwdResponse and RegisterResponse.
     */
    private int viplevel;
    private int groupid;
    private String groupname;
    private String avatar;
    /**
     * Null when the key is absent.
     */
    private Integer isauthor;
    /**
     * money reads 0 when unset, the same as an empty balance.
     */
    private int money;
    /**
     * Of the login replies here, only this one has redticket.
     */
    private int redticket;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getP30() {
        return P30;
    }

    public int getViplevel() {
        return viplevel;
    }

    public int getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Null when unset; unboxing it into an int without a check throws.
     */
    public Integer getIsauthor() {
        return isauthor;
    }

    public int getMoney() {
        return money;
    }

    public int getRedticket() {
        return redticket;
    }

    public String getUrl() {
        return url;
    }
}
