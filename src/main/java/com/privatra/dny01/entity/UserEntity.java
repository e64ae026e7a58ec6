/*
 * Data holder with only public fields and no methods, so callers read and write the fields
 * directly. Unset ints read 0 and unset Strings read null, which looks the same as those values
 * actually being set.
 */
package com.privatra.dny01.entity;

public class UserEntity {
    public int status;
    public String message;
    public int uid;
    public String username;
    public String P30;
    public int isauthor;
    public int isyouke;
    public int is_viped;
    public int is_vip;
    public int vip_money_consume;
    public int vip_day_add;
    public int viplevel;
    public int is_default_avatar;
    public String avatar;
    public String url;
    public int money;
    public int egold;
    public int redticket;
    public int groupid;
    public String groupname;
    public int max_online_day;
    public String usercode;
    public String nickname;
    public int vip_stop_time;
}
