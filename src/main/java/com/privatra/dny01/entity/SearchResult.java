/*
 * Holds one search result as a plain mutable bean. Each field has a getter that returns it and a
 * setter that overwrites it, with no validation, defaults or cross-field rules. Nothing ties the
 * fields together, so a caller may fill any subset. Unset String and List fields stay null, and
 * the int finish stays 0. toString renders every field in declaration order.
 */
package com.privatra.dny01.entity;

import java.util.List;

public class SearchResult {
    private String catename;
    private String bid;
    private String juanid;
    private String chapterid;
    private String authorname;
    private String sex_flag;
    /**
     * The only primitive field. It can never be null and reads 0 until set, so an unset record
     * cannot be told apart from one explicitly set to 0.
     */
    private int finish;
    /**
     * Kept as a String, like every field here except finish and tag. Any arithmetic or numeric
     * ordering needs the caller to parse it first, and the caller must also handle null or
     * non-numeric text.
     */
    private String charnum;
    private String updatetime;
    private String total_hit;
    private String redticket;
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
    /**
     * bookface, bigbookface, midbookface and smabookface are independent Strings. Setting one
     * leaves the others untouched, so they can disagree or be null separately.
     */
    private String bookface;
    private String last_update_title;
    private String total_fav;
    private String bigbookface;
    private String midbookface;
    private String smabookface;
    /**
     * The only collection field. It is null, not an empty list, until setTag is called, so
     * iterating getTag() on a fresh object throws NullPointerException.
     */
    private List<String> tag;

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
     * Returns 0 for a result whose finish was never set.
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

    public String getRedticket() {
        return redticket;
    }

    public void setRedticket(String redticket) {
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

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's state.
     */
    public List<String> getTag() {
        return tag;
    }

    /**
     * Keeps the caller's reference rather than a copy, so the caller and this object share one
     * list afterwards. Passing null clears the field.
     */
    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation. String fields are wrapped in single quotes,
        // while finish and tag are not, and a null field prints as null. For example, an object
        // with only finish set to 1 gives catename='null', ..., finish=1, ..., tag=null. A new
        // field must be added here too, or it will be missing from the output.
        return "SearchResult{" +
                "catename='" + catename + '\'' +
                ", bid='" + bid + '\'' +
                ", juanid='" + juanid + '\'' +
                ", chapterid='" + chapterid + '\'' +
                ", authorname='" + authorname + '\'' +
                ", sex_flag='" + sex_flag + '\'' +
                ", finish=" + finish +
                ", charnum='" + charnum + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", total_hit='" + total_hit + '\'' +
                ", redticket='" + redticket + '\'' +
                ", total_flower='" + total_flower + '\'' +
                ", authorid='" + authorid + '\'' +
                ", classname='" + classname + '\'' +
                ", classid='" + classid + '\'' +
                ", intro='" + intro + '\'' +
                ", star='" + star + '\'' +
                ", lzinfo='" + lzinfo + '\'' +
                ", salenum='" + salenum + '\'' +
                ", month_hit='" + month_hit + '\'' +
                ", shouquanname='" + shouquanname + '\'' +
                ", bookface='" + bookface + '\'' +
                ", last_update_title='" + last_update_title + '\'' +
                ", total_fav='" + total_fav + '\'' +
                ", bigbookface='" + bigbookface + '\'' +
                ", midbookface='" + midbookface + '\'' +
                ", smabookface='" + smabookface + '\'' +
                ", tag=" + tag +
                '}';
    }
}
