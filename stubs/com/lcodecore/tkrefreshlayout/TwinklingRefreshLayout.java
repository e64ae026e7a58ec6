package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the TwinklingRefreshLayout library's TwinklingRefreshLayout: a FrameLayout that
 * holds its content (here the web page of fragment_twk_web). The project only puts it in pure
 * scroll mode (overscroll bounce, no refresh or load-more), which is recorded; the content scrolls
 * by itself.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private boolean mPureScrollMode;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPureScrollModeOn() {
        mPureScrollMode = true;
    }
}
