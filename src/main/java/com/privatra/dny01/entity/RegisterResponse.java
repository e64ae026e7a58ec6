package com.privatra.dny01.entity;

/**
 * Reply of /registermob.do, of /Userajax/autoregister and of the Facebook login: status 1 and the
 * account.
 */
public class RegisterResponse {

    /**
     * 1 on success.
     */
    private int status;
    /**
     * Numeric text; parsed by the caller.
     */
    private String uid;
    private String username;
    private String nickname;
    private String usercode;
    /**
     * Numeric text.
     */
    private String viplevel;
    /**
     * Numeric text.
     */
    private String groupid;
    private String groupname;
    private String avatar;
    /**
     * Null when the key is absent.
     */
    private Integer isauthor;
    /**
     * money and egold are ints and read as 0 when unset.
     */
    private int money;
    private int egold;
    private String url;
    /**
     * 1 for a guest account made by /Userajax/autoregister.
     */
    private int isyouke;

    public int getStatus() {
        return status;
    }

    /**
     * uid is text; Integer.parseInt on it throws on null or non-digit text.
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

    public String getUsercode() {
        return usercode;
    }

    /**
     * Text here, but an int in LoginResponse and OtherLoginResponse.
     */
    public String getViplevel() {
        return viplevel;
    }

    public String getGroupid() {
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

    public int getEgold() {
        return egold;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads 0 when unset; an int cannot tell a missing key from a 0.
     */
    public int getIsyouke() {
        return isyouke;
    }

    @Override
    public String toString() {
        // Lists every field, usercode included, with null fields shown as "null".
        return "RegisterResponse{" +
                "status=" + status +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", usercode='" + usercode + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", groupid='" + groupid + '\'' +
                ", groupname='" + groupname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isauthor=" + isauthor +
                ", money=" + money +
                ", egold=" + egold +
                ", url='" + url + '\'' +
                ", isyouke=" + isyouke +
                '}';
    }
}
