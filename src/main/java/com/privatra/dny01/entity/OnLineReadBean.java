/*
 * Holds one book's details as capitalised string fields plus an int ChapterCount, with DftCover
 * and Source alongside ImageUrl; every accessor only reads or writes one field.
 */
package com.privatra.dny01.entity;

public class OnLineReadBean {

    private String SiteBookID;
    private String Name;
    private String Information;
    private String Author;
    private String CategoryID;
    private String IsFinished;
    /**
     * The only int field; it reads 0 until setChapterCount runs.
     */
    private int ChapterCount;
    private String ImageUrl;

    /**
     * DftCover and Source are declared apart from the other fields but behave the same way: null
     * until set.
     */
    private String DftCover;
    public String getDftCover() {
        return DftCover;
    }

    public void setDftCover(String dftCover) {
        DftCover = dftCover;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    private String Source;

    public String getSiteBookID() {
        return SiteBookID;
    }

    /**
     * The parameter has exactly the field's name, so this. is required; without it the assignment
     * would only overwrite the parameter. The same holds for every setter below.
     */
    public void setSiteBookID(String SiteBookID) {
        this.SiteBookID = SiteBookID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getInformation() {
        return Information;
    }

    public void setInformation(String Information) {
        this.Information = Information;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String CategoryID) {
        this.CategoryID = CategoryID;
    }

    public String getIsFinished() {
        return IsFinished;
    }

    public void setIsFinished(String IsFinished) {
        this.IsFinished = IsFinished;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int ChapterCount) {
        this.ChapterCount = ChapterCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
