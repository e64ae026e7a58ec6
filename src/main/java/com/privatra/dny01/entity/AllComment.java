/*
 * Holds one page of a comment listing as serializable data: page counters at the top level, plus a
 * list of ListBean entries, one per comment. Each entry carries its text, author fields, counters,
 * and a group of pro and activity fields. The code contains only getters, setters and toString.
 * Neither class declares serialVersionUID, so Java computes one from the class shape, and adding
 * or removing fields stops older serialized instances from being read back.
 */
package com.privatra.dny01.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds end to end only if the List given to setList is itself a serializable
 * implementation such as ArrayList, because java.util.List does not extend Serializable.
 */
public class AllComment implements Serializable {

    private int status;
    private int pagenum;
    private int nextpagenum;
    /**
     * totalnum is text while the other counters are ints, so it must be parsed before it can be
     * compared or combined with them. It is null until set.
     */
    private String totalnum;
    private int totalpage;
    /**
     * Null until setList is called. getList returns that same reference, so callers and this
     * object share one list, and changes through either side are seen by both.
     */
    private List<ListBean> list;

    /**
     * Prints every top-level field and formats the list through each ListBean's toString.
     */
    @Override
    public String toString() {
        return "AllComment{" +
                "status=" + status +
                ", pagenum=" + pagenum +
                ", nextpagenum=" + nextpagenum +
                ", totalnum='" + totalnum + '\'' +
                ", totalpage=" + totalpage +
                ", list=" + list +
                '}';
    }

    /**
     * Returned exactly as stored; nothing here interprets its value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    /**
     * Stored independently of pagenum; nothing checks that it is pagenum plus one or that either
     * value stays within totalpage.
     */
    public int getNextpagenum() {
        return nextpagenum;
    }

    public void setNextpagenum(int nextpagenum) {
        this.nextpagenum = nextpagenum;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One comment entry. Almost every field is a String, including counts; isauthor is a boolean,
     * and level and lou are ints.
     */
    public static class ListBean implements Serializable {

        /**
         * Identifier-like fields such as comment_id, uid, bid, chapterid, pid and last_reply_id
         * are strings, so they must be compared with equals, not with ==.
         */
        private String comment_id;
        private String uid;
        private String title;
        private String last_reply_date;
        private String forbidden_flag;
        private String last_reply_uid;
        private String creation_date;
        private String content;
        /**
         * Counts kept as strings; they must be parsed before any arithmetic, and when unset they
         * are null, not 0.
         */
        private String zan_amount;
        private String reply_amount;
        private String bid;
        private String is_lcomment;
        private String is_locked;
        private String doublesort;
        private String highlight_flag;
        private String chapterid;
        private String chaptername;
        private String active_id;
        private String comment_type;
        private String last_reply_id;
        private String pid;
        private String pronum;
        private String sendticket;
        private String multiple;
        /**
         * Primitive fields default to false or 0 when never set, while the String fields default
         * to null.
         */
        private boolean isauthor;
        private String avatar;
        private int level;
        private String sendtime;
        private String username;
        private String nickname;
        private String time;
        private int lou;
        private String proname;
        private String proimg;
        private String prounit;
        private String procontent;

        /**
         * propic, gonggaoisfinished, active_title, end_time and theme are declared outside the
         * main block and are not printed by toString.
         */
        private String propic;

        /**
         * Accessors can come before their field's declaration, because Java resolves fields across
         * the whole class body, so this ordering changes nothing.
         */
        public String getGonggaoisfinished() {
            return gonggaoisfinished;
        }

        public void setGonggaoisfinished(String gonggaoisfinished) {
            this.gonggaoisfinished = gonggaoisfinished;
        }

        private String gonggaoisfinished;

        public String getPropic() {
            return propic;
        }

        public void setPropic(String propic) {
            this.propic = propic;
        }

        private   String  active_title;

        private   String  end_time;

        private   String  theme;

        public String getActive_title() {
            return active_title;
        }

        /**
         * Returns the stored text unchanged; no date parsing is done here.
         */
        public  String  getEnd_time(){
            return  end_time;
        }
        public  String  getTheme(){
            return  theme;
        }

        public void setActive_title(String active_title) {
            this.active_title = active_title;
        }

        /**
         * The parameter is named time but writes end_time, not the separate time field.
         */
        public  void  setEnd_time( String  time){
            this.end_time =  time;
        }
        public  void  setTheme( String  theme){
            this.theme =  theme;
        }

        /**
         * Prints the fields from comment_id through procontent; the five fields declared outside
         * that block are left out, so they do not appear in logs.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "comment_id='" + comment_id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", title='" + title + '\'' +
                    ", last_reply_date='" + last_reply_date + '\'' +
                    ", forbidden_flag='" + forbidden_flag + '\'' +
                    ", last_reply_uid='" + last_reply_uid + '\'' +
                    ", creation_date='" + creation_date + '\'' +
                    ", content='" + content + '\'' +
                    ", zan_amount='" + zan_amount + '\'' +
                    ", reply_amount='" + reply_amount + '\'' +
                    ", bid='" + bid + '\'' +
                    ", is_lcomment='" + is_lcomment + '\'' +
                    ", is_locked='" + is_locked + '\'' +
                    ", doublesort='" + doublesort + '\'' +
                    ", highlight_flag='" + highlight_flag + '\'' +
                    ", chapterid='" + chapterid + '\'' +
                    ", chaptername='" + chaptername + '\'' +
                    ", active_id='" + active_id + '\'' +
                    ", comment_type='" + comment_type + '\'' +
                    ", last_reply_id='" + last_reply_id + '\'' +
                    ", pid='" + pid + '\'' +
                    ", pronum='" + pronum + '\'' +
                    ", sendticket='" + sendticket + '\'' +
                    ", multiple='" + multiple + '\'' +
                    ", isauthor=" + isauthor +
                    ", avatar='" + avatar + '\'' +
                    ", level=" + level +
                    ", sendtime='" + sendtime + '\'' +
                    ", username='" + username + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", time='" + time + '\'' +
                    ", lou=" + lou +
                    ", proname='" + proname + '\'' +
                    ", proimg='" + proimg + '\'' +
                    ", prounit='" + prounit + '\'' +
                    ", procontent='" + procontent + '\'' +
                    '}';
        }

        /**
         * The accessors below read and write the field directly, with no validation or copying; a
         * null passed in comes back as null.
         */
        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLast_reply_date() {
            return last_reply_date;
        }

        public void setLast_reply_date(String last_reply_date) {
            this.last_reply_date = last_reply_date;
        }

        public String getForbidden_flag() {
            return forbidden_flag;
        }

        public void setForbidden_flag(String forbidden_flag) {
            this.forbidden_flag = forbidden_flag;
        }

        public String getLast_reply_uid() {
            return last_reply_uid;
        }

        public void setLast_reply_uid(String last_reply_uid) {
            this.last_reply_uid = last_reply_uid;
        }

        public String getCreation_date() {
            return creation_date;
        }

        public void setCreation_date(String creation_date) {
            this.creation_date = creation_date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getZan_amount() {
            return zan_amount;
        }

        public void setZan_amount(String zan_amount) {
            this.zan_amount = zan_amount;
        }

        public String getReply_amount() {
            return reply_amount;
        }

        public void setReply_amount(String reply_amount) {
            this.reply_amount = reply_amount;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getIs_lcomment() {
            return is_lcomment;
        }

        public void setIs_lcomment(String is_lcomment) {
            this.is_lcomment = is_lcomment;
        }

        public String getIs_locked() {
            return is_locked;
        }

        public void setIs_locked(String is_locked) {
            this.is_locked = is_locked;
        }

        public String getDoublesort() {
            return doublesort;
        }

        public void setDoublesort(String doublesort) {
            this.doublesort = doublesort;
        }

        public String getHighlight_flag() {
            return highlight_flag;
        }

        public void setHighlight_flag(String highlight_flag) {
            this.highlight_flag = highlight_flag;
        }

        public String getChapterid() {
            return chapterid;
        }

        public void setChapterid(String chapterid) {
            this.chapterid = chapterid;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getActive_id() {
            return active_id;
        }

        public void setActive_id(String active_id) {
            this.active_id = active_id;
        }

        public String getComment_type() {
            return comment_type;
        }

        public void setComment_type(String comment_type) {
            this.comment_type = comment_type;
        }

        public String getLast_reply_id() {
            return last_reply_id;
        }

        public void setLast_reply_id(String last_reply_id) {
            this.last_reply_id = last_reply_id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPronum() {
            return pronum;
        }

        public void setPronum(String pronum) {
            this.pronum = pronum;
        }

        public String getSendticket() {
            return sendticket;
        }

        public void setSendticket(String sendticket) {
            this.sendticket = sendticket;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        /**
         * The is-prefixed name lets JavaBean-style tools map this getter to a boolean property
         * named isauthor.
         */
        public boolean isIsauthor() {
            return isauthor;
        }

        public void setIsauthor(boolean isauthor) {
            this.isauthor = isauthor;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns 0 when never set, since level is a primitive int, and lou behaves the same way.
         */
        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLou() {
            return lou;
        }

        public void setLou(int lou) {
            this.lou = lou;
        }

        public String getProname() {
            return proname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public String getProimg() {
            return proimg;
        }

        public void setProimg(String proimg) {
            this.proimg = proimg;
        }

        public String getProunit() {
            return prounit;
        }

        public void setProunit(String prounit) {
            this.prounit = prounit;
        }

        public String getProcontent() {
            return procontent;
        }

        public void setProcontent(String procontent) {
            this.procontent = procontent;
        }
    }

}
