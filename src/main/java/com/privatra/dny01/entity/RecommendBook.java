/*
 * Holds a recommendation response: an int status, a message and a list of DataBean books. Each
 * DataBean carries identifiers, author, category, counts, text and several cover strings, nearly
 * all stored as strings, plus a tag list. Every accessor only reads or writes one field, so no
 * value is parsed, checked or copied, and the lists come back as the same objects stored in the
 * bean.
 */
package com.privatra.dny01.entity;

import java.util.List;

public class RecommendBook {
    /**
     * Reads 0 until set, and nothing here interprets the value.
     */
    private int status;
    private String message;
    /**
     * May be null when never set; getData returns this very list, so edits made through it change
     * the bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances need no enclosing RecommendBook; it is the element type of
     * data.
     */
    public static class DataBean {

        /**
         * Identifiers such as bid, juanid, chapterid, authorid and classid are strings, so compare
         * them with equals rather than as numbers.
         */
        private String bid;
        private String juanid;
        private String chapterid;
        private String authorname;
        private String sex_flag;
        /**
         * finish is the only int field and reads 0 when it was never set.
         */
        private int finish;
        /**
         * Counts such as charnum, total_hit, total_flower, salenum, month_hit and total_fav are
         * strings, so any sum or sort needs parsing first, and a missing value stays null.
         */
        private String charnum;
        private String updatetime;
        private String total_hit;
        /**
         * Typed as Object, so it holds whatever value was assigned, of any type; callers must
         * check the runtime type before casting.
         */
        private Object redticket;
        private String total_flower;
        private String authorid;
        private String classname;
        private String classid;
        private String intro;
        private String star;
        private String lzinfo;
        private String salenum;
        private String month_hit;
        private String shouquanname;
        private String bookface;
        private String catename;
        private String last_update_title;
        private String total_fav;
        /**
         * bigbookface, midbookface and smabookface are three independent strings next to bookface;
         * no method picks one of them or falls back to another.
         */
        private String bigbookface;
        private String midbookface;
        private String smabookface;
        private String url;
        /**
         * Null until setTag runs; getTag returns the stored list itself.
         */
        private List<String> tag;

        /**
         * Accessor names follow the field names, underscores included, such as getSex_flag and
         * getTotal_hit.
         */
        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getJuanid() {
            return juanid;
        }

        public void setJuanid(String juanid) {
            this.juanid = juanid;
        }

        public String getChapterid() {
            return chapterid;
        }

        public void setChapterid(String chapterid) {
            this.chapterid = chapterid;
        }
        public String getAuthorname() {
            return authorname;
        }

        public void setAuthorname(String authorname) {
            this.authorname = authorname;
        }

        public String getSex_flag() {
            return sex_flag;
        }

        public void setSex_flag(String sex_flag) {
            this.sex_flag = sex_flag;
        }

        /**
         * Returns the raw int, and no method here maps it to a meaning.
         */
        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public String getCharnum() {
            return charnum;
        }

        public void setCharnum(String charnum) {
            this.charnum = charnum;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getTotal_hit() {
            return total_hit;
        }

        public void setTotal_hit(String total_hit) {
            this.total_hit = total_hit;
        }

        /**
         * Returns the stored Object unchanged, so a cast to a type that does not match the held
         * value throws ClassCastException.
         */
        public Object getRedticket() {
            return redticket;
        }

        public void setRedticket(Object redticket) {
            this.redticket = redticket;
        }

        public String getTotal_flower() {
            return total_flower;
        }

        public void setTotal_flower(String total_flower) {
            this.total_flower = total_flower;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        /**
         * Returns classid as text; numeric use needs Integer.parseInt, which throws
         * NumberFormatException for null or non-digit input.
         */
        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getLzinfo() {
            return lzinfo;
        }

        public void setLzinfo(String lzinfo) {
            this.lzinfo = lzinfo;
        }

        public String getSalenum() {
            return salenum;
        }

        public void setSalenum(String salenum) {
            this.salenum = salenum;
        }

        public String getMonth_hit() {
            return month_hit;
        }

        public void setMonth_hit(String month_hit) {
            this.month_hit = month_hit;
        }

        public String getShouquanname() {
            return shouquanname;
        }

        public void setShouquanname(String shouquanname) {
            this.shouquanname = shouquanname;
        }
        public String getBookface() {
            return bookface;
        }

        public void setBookface(String bookface) {
            this.bookface = bookface;
        }

        public String getLast_update_title() {
            return last_update_title;
        }

        public void setLast_update_title(String last_update_title) {
            this.last_update_title = last_update_title;
        }

        public String getTotal_fav() {
            return total_fav;
        }

        public void setTotal_fav(String total_fav) {
            this.total_fav = total_fav;
        }

        public String getBigbookface() {
            return bigbookface;
        }

        public void setBigbookface(String bigbookface) {
            this.bigbookface = bigbookface;
        }

        public String getMidbookface() {
            return midbookface;
        }

        public void setMidbookface(String midbookface) {
            this.midbookface = midbookface;
        }

        public String getSmabookface() {
            return smabookface;
        }

        public void setSmabookface(String smabookface) {
            this.smabookface = smabookface;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getTag() {
            return tag;
        }

        /**
         * Stores the given list reference, so later changes to that list show up through getTag.
         */
        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }
}
