/*
 * Base for item holders that inflate the layout from getItemLayoutId against the parent without
 * attaching it, and keep the view and the parent's context for subclasses. createItemView must run
 * before getItemView, getContext or findById return anything, and onClick does nothing unless a
 * subclass overrides it.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privatra.dny01.base.IViewHolder;

public abstract class ViewHolderImpl<T> implements IViewHolder<T> {
        
    private View view;
    private Context context;

    @Override
    public View createItemView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        context = parent.getContext();
        return view;
    }


    protected View getItemView() {
        return view;
    }

    protected Context getContext() {
        return context;
    }


    protected <V extends View> V findById(final int id) {
        return view.findViewById(id);
    }



    @Override
    public void onClick() {

    }


    protected abstract int getItemLayoutId();
       
}
