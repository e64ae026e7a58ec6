package com.privatra.dny01.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that carries the IViewHolder which made its view.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        // Runs once per created view, before any onBind.
        holder.initView();
    }
}
