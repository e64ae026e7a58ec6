package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /getreply.do and /addreply.do: the comment itself (zhutieinfo) and one page of its
 * replies (list).
 */
public class ReplyComment {

    /**
     * 1 on success (checked after /addreply.do).
     */
    private int status;
    /**
     * Shown after /addreply.do.
     */
    private String message;
    /**
     * pagenum and totalpage are ints that read as 0 when unset; totalnum is text.
     */
    private int pagenum;
    private int totalpage;
    /**
     * Number of replies, as text.
     */
    private String totalnum;
    /**
     * Null when unset, as is list; check both before use.
     */
    private ZhutieinfoBean zhutieinfo;
    private List<ListBean> list;

    /**
     * Reads 0 when unset.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public ZhutieinfoBean getZhutieinfo() {
        return zhutieinfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The comment being replied to. comment_type "1" is a chapter comment, "2" an activity, "3" a
     * gift and "4" a red ticket; the pro* fields describe the gift.
     */
    public static class ZhutieinfoBean {

        /**
         * Every id and count here is text, zan_amount and reply_amount included; parse before
         * arithmetic.
         */
        private String comment_id;
        private String bid;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String zan_amount;
        private String reply_amount;
        /**
         * creation_date is kept as text, not as a Date.
         */
        private String creation_date;
        private String highlight_flag;
        /**
         * A boolean here, while the login replies carry isauthor as a nullable Integer.
         */
        private boolean isauthor;
        /**
         * level reads 0 when unset.
         */
        private int level;
        /**
         * Held as text, so compare it with string values, not numbers.
         */
        private String comment_type;
        private String chaptername;
        /**
         * The pro* fields are all text, pro_num included.
         */
        private String procontent;
        private String proname;
        private String pro_num;
        private String propic;
        /**
         * active_title, theme and end_time are plain text; end_time is not parsed into a date
         * here.
         */
        private String active_title;
        private String theme;
        private String end_time;

        public String getComment_id() {
            return comment_id;
        }

        public String getBid() {
            return bid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getZan_amount() {
            return zan_amount;
        }

        public String getReply_amount() {
            return reply_amount;
        }

        public String getCreation_date() {
            return creation_date;
        }

        public String getHighlight_flag() {
            return highlight_flag;
        }

        public boolean isIsauthor() {
            return isauthor;
        }

        public int getLevel() {
            return level;
        }

        public String getComment_type() {
            return comment_type;
        }

        public String getChaptername() {
            return chaptername;
        }

        public String getProcontent() {
            return procontent;
        }

        public String getProname() {
            return proname;
        }

        public String getPro_num() {
            return pro_num;
        }

        public String getPropic() {
            return propic;
        }

        public String getActive_title() {
            return active_title;
        }

        public String getTheme() {
            return theme;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * One reply.
     */
    public static class ListBean {

        /**
         * Field names and types match those in ZhutieinfoBean, but there is no comment_id, level
         * or count field.
         */
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String creation_date;
        private String highlight_flag;
        /**
         * Boolean, false when unset.
         */
        private boolean isauthor;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreation_date() {
            return creation_date;
        }

        public String getHighlight_flag() {
            return highlight_flag;
        }

        public boolean isIsauthor() {
            return isauthor;
        }
    }
}
