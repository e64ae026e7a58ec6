/*
 * Holds one book's details in capitalised fields. getInfo turns the stored Information text into
 * plain text, while getInformation returns it unchanged; every other accessor only reads or writes
 * one field.
 */
package com.privatra.dny01.entity;

import android.text.Html;
import android.text.TextUtils;

public class LocalBookEntityJson {

    /**
     * The setters assign these fields without this. because each parameter name differs from its
     * field only in case, such as siteBookID and SiteBookID.
     */
    private String SiteBookID;
    private String Name;
    private String CategoryName;
    private String Information;
    private String Author;
    private String CategoryID;
    /**
     * IsFinished is text rather than a boolean, so callers compare its string value.
     */
    private String IsFinished;

    /**
     * ChapterCount is the only numeric field and reads 0 when it was never set.
     */
    private int ChapterCount;
    private String ImageUrl;

    /**
     * A null or empty Information gives "". Any other value goes through Html.fromHtml, which
     * removes the markup and decodes entities, for example "<b>A&amp;B</b>" becomes "A&B".
     * getInformation still returns the raw text.
     */
    public String getInfo() {
        if (TextUtils.isEmpty(Information)) {
            return "";
        } else {
            return Html.fromHtml(Information).toString();
        }
    }

    public String getSiteBookID() {
        return SiteBookID;
    }

    public void setSiteBookID(String siteBookID) {
        SiteBookID = siteBookID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getInformation() {
        return Information;
    }

    public void setInformation(String information) {
        Information = information;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getIsFinished() {
        return IsFinished;
    }

    public void setIsFinished(String isFinished) {
        IsFinished = isFinished;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
