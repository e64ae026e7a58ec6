/*
 * Mutable bean with package-private fields, one getter and setter each, and a toString that prints
 * every field. It has no validation or derived values.
 */
package com.privatra.dny01.entity;

public class UserMessageEntity {
    /**
     * These fields have no access modifier. Classes in this package may bypass the setters, while
     * code elsewhere must go through them.
     */
    int status;
    String message;
    String url;
    String recomstr;
    int msgnum;
    int mymsgnum;
    int specmsgnum;
    /**
     * Like every int field here, it starts at 0 and cannot be null, so absence and zero look the
     * same.
     */
    int redticket;
    int has_point;

    @Override
    public String toString() {
        // String fields appear in single quotes and ints appear bare. An untouched object prints
        // status=0, message='null', url='null' and so on, because null concatenates as the text
        // null.
        return "UserMessageEntity{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", recomstr='" + recomstr + '\'' +
                ", msgnum=" + msgnum +
                ", mymsgnum=" + mymsgnum +
                ", specmsgnum=" + specmsgnum +
                ", redticket=" + redticket +
                ", has_point=" + has_point +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecomstr() {
        return recomstr;
    }

    public void setRecomstr(String recomstr) {
        this.recomstr = recomstr;
    }

    public int getMsgnum() {
        return msgnum;
    }

    public void setMsgnum(int msgnum) {
        this.msgnum = msgnum;
    }

    public int getMymsgnum() {
        return mymsgnum;
    }

    public void setMymsgnum(int mymsgnum) {
        this.mymsgnum = mymsgnum;
    }

    public int getSpecmsgnum() {
        return specmsgnum;
    }

    public void setSpecmsgnum(int specmsgnum) {
        this.specmsgnum = specmsgnum;
    }

    public int getRedticket() {
        return redticket;
    }

    public void setRedticket(int redticket) {
        this.redticket = redticket;
    }

    public int getHas_point() {
        return has_point;
    }

    public void setHas_point(int has_point) {
        this.has_point = has_point;
    }
}
