package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list for RecyclerViews placed inside a NestedScrollView or another list: it does not
 * scroll by itself, so the outer view scrolls and the list shows all its items.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags and flings are not consumed here, so they reach the enclosing scroll
        // view.
        return false;
    }
}
