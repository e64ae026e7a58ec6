package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Single-column manager for the reader's catalogue. It is a LinearLayoutManager so that the
 * catalogue can be reversed with setStackFromEnd/setReverseLayout, which GridLayoutManager refuses.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {

    public CustomGridLayoutManager(Context context) {
        // Vertical with one item per row, like a one-span grid.
        super(context);
    }
}
