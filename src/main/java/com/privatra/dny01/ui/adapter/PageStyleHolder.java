package com.privatra.dny01.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privatra.dny01.R;
import com.privatra.dny01.base.IViewHolder;

/**
 * One page style swatch of the reading settings; the check mark shows on the chosen one.
 */
public class PageStyleHolder implements IViewHolder<Drawable> {
    private View mItemView;
    private View mBg;
    private ImageView mIvChecked;

    @Override
    public View createItemView(ViewGroup parent) {
        mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_bg, parent, false);
        return mItemView;
    }

    @Override
    public void initView() {
        // Needs createItemView to have run first, since it sets mItemView.
        mBg = mItemView.findViewById(R.id.read_bg_view);
        mIvChecked = mItemView.findViewById(R.id.read_bg_iv_checked);
    }

    @Override
    public void onBind(Drawable data, int pos) {
        mBg.setBackground(data);
        // Every bind clears the check mark, so setChecked must be called after onBind for the
        // chosen item.
        mIvChecked.setVisibility(View.GONE);
    }

    @Override
    public void onClick() {
    }

    public void setChecked() {
        mIvChecked.setVisibility(View.VISIBLE);
    }
}
