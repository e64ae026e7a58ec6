/*
 * Mutable bean of twelve fields with a getter and setter for each and no other logic. It has only
 * the default constructor, no validation and no toString. Every field is a String except
 * button_type, an int that reads 0 until set.
 */
package com.privatra.dny01.entity;

public class TaskPromptEntity {
    private String bid;
    private String b_catename;
    private String b_intro;
    private String b_img;
    private String button_img;
    private String button_client_img;
    /**
     * Stored as an int, so a missing value cannot be told from 0. Code that branches on it must
     * treat 0 as a real possible value.
     */
    private int button_type;
    private String button_url;
    /**
     * button_p1, button_p2 and button_p3 are three separate String slots with no ordering rule
     * between them. Any of them can be null independently of the others.
     */
    private String button_p1;
    private String button_p2;
    private String button_p3;
    private String chapterid;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getB_catename() {
        return b_catename;
    }

    public void setB_catename(String b_catename) {
        this.b_catename = b_catename;
    }

    public String getB_intro() {
        return b_intro;
    }

    public void setB_intro(String b_intro) {
        this.b_intro = b_intro;
    }

    public String getB_img() {
        return b_img;
    }

    public void setB_img(String b_img) {
        this.b_img = b_img;
    }

    public String getButton_img() {
        return button_img;
    }

    public void setButton_img(String button_img) {
        this.button_img = button_img;
    }

    public int getButton_type() {
        return button_type;
    }

    public void setButton_type(int button_type) {
        this.button_type = button_type;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    public String getButton_p1() {
        return button_p1;
    }

    public void setButton_p1(String button_p1) {
        this.button_p1 = button_p1;
    }

    public String getButton_p2() {
        return button_p2;
    }

    public void setButton_p2(String button_p2) {
        this.button_p2 = button_p2;
    }

    public String getButton_p3() {
        return button_p3;
    }

    public void setButton_p3(String button_p3) {
        this.button_p3 = button_p3;
    }

    /**
     * The accessors for button_client_img sit after the button_p3 ones, out of field order, but
     * they behave like the rest.
     */
    public String getButton_client_img() {
        return button_client_img;
    }

    public void setButton_client_img(String button_client_img) {
        this.button_client_img = button_client_img;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }
}
