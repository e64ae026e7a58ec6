/*
 * Lists page-style drawables and tracks a single checked index. A click or setPageStyleChecked
 * updates that index, and binding marks only the row whose position matches it.
 */
package com.privatra.dny01.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privatra.dny01.base.BaseListAdapter;
import com.privatra.dny01.base.BaseViewHolder;
import com.privatra.dny01.base.IViewHolder;
import com.privatra.dny01.ui.widght.page.PageStyle;

public class PageStyleAdapter extends BaseListAdapter<Drawable>{
    /**
     * Row position of the checked style, which is 0 until set.
     */
    private int currentChecked;
    @Override
    protected IViewHolder<Drawable> createViewHolder(int i) {
        return new PageStyleHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PageStyleHolder pageStyleHolder=  (PageStyleHolder) ((BaseViewHolder)holder).holder;
        if(currentChecked==position){
            pageStyleHolder.setChecked();
        }
    }

    /**
     * Relies on the list order matching the PageStyle declaration order, because the enum ordinal
     * is used as a row position. This method does not refresh rows, so the mark appears at the
     * next bind.
     */
    public void setPageStyleChecked(PageStyle pageStyle){
        currentChecked=pageStyle.ordinal();
    }

    @Override
    protected void onItemClick(View v, int pos) {
        super.onItemClick(v, pos);
        // Rebinds every row so the newly clicked position receives setChecked.
        currentChecked=pos;
        notifyDataSetChanged();
    }

}
