package com.privatra.dny01.entity;

/**
 * One choice in the search filter drawer (built by hand, not parsed). classid is set only for
 * category choices.
 */
public class SelectFilter {

    /**
     * The only field with a setter; title and classid are fixed at construction.
     */
    private boolean select;
    private int classid;
    private String title;

    /**
     * Leaves classid at 0, so getClassid returns 0 for filters built this way.
     */
    public SelectFilter(boolean select, String title) {
        this.select = select;
        this.title = title;
    }

    public SelectFilter(boolean select, int classid, String title) {
        this.select = select;
        this.classid = classid;
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getClassid() {
        return classid;
    }

    public String getTitle() {
        return title;
    }
}
