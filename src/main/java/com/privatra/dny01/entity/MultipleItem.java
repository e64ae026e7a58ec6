/*
 * Wraps one entry of a multi-type list: an item type fixed at construction, an optional title and
 * one data object, with getItemType meeting the MultiItemEntity contract.
 */
package com.privatra.dny01.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    /**
     * FIND and AD are the two type values declared here, though the constructor accepts any int.
     */
    public static final int FIND = 1;
    public static final int AD = 2;

    private int itemType;
    private FlowBooksEntity.DataBean.ContentBean data;

    private String title;
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle()
    {
        return title;
    }

    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }
    public void setData(FlowBooksEntity.DataBean.ContentBean data)
    {
        this.data = data;
    }
    public FlowBooksEntity.DataBean.ContentBean getData()
    {
        return data;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
