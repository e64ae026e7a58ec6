/*
 * Renders filter options as text chips whose style follows each SelectFilter's select flag: red
 * text on filter_select when selected, dark text on fileter_unselect otherwise. The type given to
 * the constructor decides what a tap does. Type 1 toggles the flag in place and restyles the chip,
 * so any number of chips can be selected; any other type leaves the flag alone and passes the
 * filter to the Click callback.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.entity.SelectFilter;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<SelectFilter,SelectAdapter.ViewHoler> {
    /**
     * Receives taps only when type is not 1.
     */
    private Click click;
    private Context context;
    private int type;
    public SelectAdapter(int type,Context context,int layoutResId, @Nullable List<SelectFilter> data,Click click) {
        super(layoutResId, data);
        this.context = context;
        this.click = click;
        this.type = type;
    }

    @Override
    protected void convert(final ViewHoler viewHoler, final SelectFilter selectFilter) {
        viewHoler.filter_item.setText(Tools.convertToCurrentLanguage(selectFilter.getTitle()));
        if(selectFilter.isSelect()){
            viewHoler.filter_item.setBackground(context.getResources().getDrawable(R.drawable.filter_select));
            viewHoler.filter_item.setTextColor(Color.parseColor("#e7161a"));
        }else {
            viewHoler.filter_item.setBackground(context.getResources().getDrawable(R.drawable.fileter_unselect));
            viewHoler.filter_item.setTextColor(Color.parseColor("#252525"));
        }
        viewHoler.filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Styles from the old flag value, then flips it: a tap on a selected chip turns it
                // dark and unselected and sets its flag to false. Only this chip is redrawn, with
                // no notify call.
                if(type == 1){
                    if(selectFilter.isSelect()){
                        viewHoler.filter_item.setTextColor(Color.parseColor("#252525"));
                        viewHoler.filter_item.setBackground(context.getResources().getDrawable(R.drawable.fileter_unselect));
                    }else {
                        viewHoler.filter_item.setTextColor(Color.parseColor("#e7161a"));
                        viewHoler.filter_item.setBackground(context.getResources().getDrawable(R.drawable.filter_select));
                    }
                    selectFilter.setSelect(!selectFilter.isSelect());
                }else {
                    // No styling happens here, so the chip keeps its current look until it is
                    // bound again.
                    click.onItemClickListener(selectFilter);
                }
            }
        });
    }
    public class ViewHoler extends BaseViewHolder {
        TextView filter_item;
        public ViewHoler(View view) {
            super(view);
            filter_item = (TextView)view.findViewById(R.id.filter_item);
        }
    }

    public interface Click{
        void onItemClickListener(SelectFilter selectFilter);
    }
}
