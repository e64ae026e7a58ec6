package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library's BaseViewHolder: a plain
 * RecyclerView.ViewHolder that the project's adapters subclass to keep their own view fields.
 * BaseQuickAdapter creates the subclass named by its second type argument through its
 * (View) constructor (or (outer adapter, View) for an inner class).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the library's BaseViewHolder, this has no view helpers such as setText or getView.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
