package com.privatra.dny01.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * One list item of a BaseListAdapter: makes its view, finds its children, binds an item and
 * reacts to a click.
 */
public interface IViewHolder<T> {
    View createItemView(ViewGroup parent);

    /**
     * Called once from BaseViewHolder's constructor, right after createItemView.
     */
    void initView();

    /**
     * Called on every bind, also for a recycled view.
     */
    void onBind(T data, int pos);

    void onClick();
}
