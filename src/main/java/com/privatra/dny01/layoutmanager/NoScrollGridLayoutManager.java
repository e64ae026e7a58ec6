package com.privatra.dny01.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for lists nested inside another scrolling container: it never scrolls by itself, so the
 * outer container receives the drags and the grid shows all its rows.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Both directions return false, so drags go to the parent. The grid must be sized to hold
     * every row, or later rows cannot be reached.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
