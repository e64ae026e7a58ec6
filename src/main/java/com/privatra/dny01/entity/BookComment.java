package com.privatra.dny01.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /clientGetBookComment: the comments shown on the book detail page (commentList) and
 * the notices above them (gonggaoList). Either list may be null or empty.
 */
public class BookComment {

    /**
     * Either list can be null, so test for null before isEmpty.
     */
    private List<CommentListBean> commentList;
    private List<GonggaoListBean> gonggaoList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public List<GonggaoListBean> getGonggaoList() {
        return gonggaoList;
    }

    /**
     * One comment. Serializable because the adapter hands it to CommentDetailActivity as the
     * "data_ad" extra. creation_date is a time stamp in seconds (fewer than 13 digits) or milliseconds.
     */
    public static class CommentListBean implements Serializable {

        /**
         * Every field must stay Serializable, or writing the "data_ad" extra fails.
         */
        private String comment_id;
        private String bid;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        /**
         * Praise count as text; the adapter adds one with Integer.parseInt after a praise.
         */
        private String zan_amount;
        private String reply_amount;
        /**
         * Told apart by length: 10 digits such as "1500000000" are seconds, and 13 digits such as
         * "1500000000000" are milliseconds.
         */
        private String creation_date;
        /**
         * "1" marks a highlighted comment; anything else does not.
         */
        private String highlight_flag;
        private boolean isauthor;
        /**
         * 0 means no level badge.
         */
        private int level;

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
    }

    /**
     * One notice. Serializable because the notice adapter puts it into the Intent extras.
     * comment_type "2" is an activity notice opened as a web page from active_id and comment_id.
     */
    public static class GonggaoListBean implements Serializable {

        private String comment_id;
        private String bid;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String zan_amount;
        private String reply_amount;
        private String creation_date;
        /**
         * Compared as text against "2". Other values are shown as plain notices.
         */
        private String comment_type;
        /**
         * Used together with comment_id only when comment_type is "2".
         */
        private String active_id;
        private boolean isauthor;
        private int level;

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

        public String getComment_type() {
            return comment_type;
        }

        public String getActive_id() {
            return active_id;
        }

        public boolean isIsauthor() {
            return isauthor;
        }

        public int getLevel() {
            return level;
        }
    }
}
