/*
 * Mutable bean with an all-fields constructor, a no-argument constructor, and one getter and
 * setter per field. Values are held exactly as given, with no checks. The no-argument form leaves
 * the long fields at 0 and the reference fields null.
 */
package com.privatra.dny01.entity.db;

import java.util.Date;

public class Book {
    /**
     * A primitive long, unlike the Long id in BookCatelog and BookMark. It can never be null, and
     * a Book built with the no-argument constructor reads 0.
     */
    private long id;
    private String name;
    private String author;
    private String information;
    private long categoryid;
    /**
     * Held as a String rather than a boolean or int. This class accepts any text here, including
     * null.
     */
    private String isfinished;
    private String imageurl;
    private String categoryname;
    private long sitebookid;
    private long chaptercount;
    /**
     * A mutable Date kept by reference. Neither the constructor nor the setter copies it.
     */
    private Date updatedate;

    /**
     * Arguments are assigned in parameter order. id, categoryid, sitebookid and chaptercount are
     * all long, so swapping two of them compiles and silently stores wrong values.
     */
    public Book(long id, String name, String author, String information, long categoryid, String isfinished, String imageurl, String categoryname, long sitebookid, long chaptercount, Date updatedate) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.information = information;
        this.categoryid = categoryid;
        this.isfinished = isfinished;
        this.imageurl = imageurl;
        this.categoryname = categoryname;
        this.sitebookid = sitebookid;
        this.chaptercount = chaptercount;
        this.updatedate = updatedate;
    }

    public Book() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public long getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(long categoryid) {
        this.categoryid = categoryid;
    }

    public String getIsfinished() {
        return isfinished;
    }

    public void setIsfinished(String isfinished) {
        this.isfinished = isfinished;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public long getSitebookid() {
        return sitebookid;
    }

    public void setSitebookid(long sitebookid) {
        this.sitebookid = sitebookid;
    }

    public long getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(long chaptercount) {
        this.chaptercount = chaptercount;
    }

    /**
     * Returns the same mutable Date the setter received, so calling setTime on the result changes
     * this book too.
     */
    public Date getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }
}
