package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of payment methods that sits inside a ScrollView: it measures itself tall enough to
 * show every row instead of scrolling.
 */
public class HSPayListView extends ListView {

    public HSPayListView(Context context) {
        super(context);
    }

    public HSPayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HSPayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the ListView measure every row and take their total
        // height. The shift keeps the size clear of the two top bits, which hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
