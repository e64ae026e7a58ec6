package com.privatra.dny01.entity;

/**
 * Reply of the LINE and Facebook logins (/Sdk/getlineUserinfo, /Sdk/getfacebookUserinfo): status 1
 * and the account, or a message.
 */
public class OtherLoginResponse {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * Unlike LoginResponse, this reply has no usercode, redticket or url field.
     */
    private String message;
    /**
     * Numeric text; parsed by the caller.
     */
    private String uid;
    private String username;
    private String nickname;
    /**
     * The login token; stored as P30 and as usercode.
     */
    private String P30;
    /**
     * viplevel and groupid are ints, as in LoginResponse.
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
     * money reads 0 when unset.
     */
    private int money;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Text, not a number; Integer.parseInt throws on null or non-digit input.
     */
    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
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
     * Null when unset; check before unboxing into an int.
     */
    public Integer getIsauthor() {
        return isauthor;
    }

    public int getMoney() {
        return money;
    }
}
