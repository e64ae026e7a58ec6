package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library's MultiItemEntity: a list item that
 * names its own view type, which BaseMultiItemQuickAdapter maps to a layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
