package com.privatra.dny01.entity;

/**
 * Reply of /clientDingYue.do (parsed by hand in ReadActivity): the purchase prompt for a paid chapter.
 * status 1 with a url means the page must be opened instead.
 */
public class Dingyue {

    /**
     * An unset status reads as 0, and an unset need_charge reads as false.
     */
    private int status;
    private String message;
    private String url;
    /**
     * True when the balance is too low and the user must recharge first.
     */
    private boolean need_charge;
    /**
     * Price text shown as is.
     */
    private String need_money;
    /**
     * userinfo and chapterinfo stay null when unset; check them before reading money or content.
     */
    private UserinfoBean userinfo;
    private ChapterinfoBean chapterinfo;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeed_charge() {
        return need_charge;
    }

    public String getNeed_money() {
        return need_money;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public ChapterinfoBean getChapterinfo() {
        return chapterinfo;
    }

    /**
     * The reader's balance.
     */
    public static class UserinfoBean {

        private int money;
        private int egold;

        public int getMoney() {
            return money;
        }

        public int getEgold() {
            return egold;
        }
    }

    /**
     * The chapter on sale, with a Base64 preview in Content.
     */
    public static class ChapterinfoBean {

        /**
         * BookID is an int while Chapter_ID is text; parse the latter before any numeric use.
         */
        private int BookID;
        private String Chapter_ID;
        /**
         * Content is returned as stored; nothing here decodes it.
         */
        private String Content;

        public int getBookID() {
            return BookID;
        }

        public String getChapter_ID() {
            return Chapter_ID;
        }

        public String getContent() {
            return Content;
        }
    }
}
