package com.privatra.dny01.entity.db;

import java.util.Date;

/**
 * 搜索历史.
 * tag_id, is_cartoon and related_page are set only for entries saved from a tapped tag; free-text
 * searches carry just name and insert_time.
 */
public class SearchHistory {
    private Long id;
    private String name;
    private String tag_id;
    /**
     * is_cartoon is a String, not a boolean, so test it by its text.
     */
    private String is_cartoon;
    private String related_page;
    private Date insert_time;

    public SearchHistory(Long id, String name, String tag_id, String is_cartoon, String related_page, Date insert_time) {
        this.id = id;
        this.name = name;
        this.tag_id = tag_id;
        this.is_cartoon = is_cartoon;
        this.related_page = related_page;
        this.insert_time = insert_time;
    }

    /**
     * Leaves every field null, including insert_time.
     */
    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getIs_cartoon() {
        return is_cartoon;
    }

    public void setIs_cartoon(String is_cartoon) {
        this.is_cartoon = is_cartoon;
    }

    public String getRelated_page() {
        return related_page;
    }

    public void setRelated_page(String related_page) {
        this.related_page = related_page;
    }

    public Date getInsert_time() {
        return insert_time;
    }

    /**
     * Stores the caller's Date itself, not a copy. Changing that Date later also changes this
     * entry, and getInsert_time hands out the same object.
     */
    public void setInsert_time(Date insert_time) {
        this.insert_time = insert_time;
    }
}
