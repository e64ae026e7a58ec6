/*
 * Holds one ranked book in public fields filled by the constructor, with getImgUrl completing
 * relative image paths.
 */
package com.privatra.dny01.entity;

public class RankListEntity {
    public int bookid;
    public String name;
    public String author;
    public String information;
    public int rownum;
    public int ratingcount;
    public int category_id;
    public double ratingpoint;
    public String imageurl;
    public int yestodayrank;
    public String isfinished;
    public String intro;

    /**
     * A path starting with /book gets a fixed site root prepended, so /book/1.jpg becomes that
     * root followed by /book/1.jpg; any other value comes back as is. imageurl must not be null,
     * because startsWith is called on it.
     */
    public String getImgUrl(){
        if (imageurl.startsWith("/book")){
            return "http://www.novelsite.example"+imageurl;
        }
        return imageurl;
    }
    public String getBookName(){
        return name;
    }
    /**
     * Takes every field except intro, which stays null unless it is assigned directly.
     */
    public RankListEntity(String name, String author, String information, int bookid, int rownum, int ratingcount, int category_id, double ratingpoint, String imageurl, int yestodayrank, String isfinished) {
        this.bookid = bookid;
        this.name = name;
        this.author = author;
        this.information = information;
        this.rownum = rownum;
        this.ratingcount = ratingcount;
        this.category_id = category_id;
        this.ratingpoint = ratingpoint;
        this.imageurl = imageurl;
        this.yestodayrank = yestodayrank;
        this.isfinished = isfinished;
    }
}
