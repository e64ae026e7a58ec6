package com.privatra.dny01.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right and starts a new line when the next item does not fit the width.
 * Items that would start a line beyond the maximum line count are not shown. The list does not
 * scroll; with wrap_content its height is that of the lines shown.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Integer.MAX_VALUE means no limit on the number of lines.
     */
    private int maxLine = Integer.MAX_VALUE;

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // Lays out again so the new limit applies at once.
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure a wrap_content list from the laid-out children, which gives
        // the height of the lines shown.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching everything first lets each pass lay out from position 0 again, reusing views
        // instead of adding them twice.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int lineStart = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int left = lineStart;
        int top = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Sizes include item decorations and margins. With SpaceItemDecoration(8) and no
            // margins, a 100px item takes 116px.
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item wider than the space left goes to the next line, unless it already starts a
            // line (an item wider than the list then sits alone on its line, clipped).
            if (left + width > right && left > lineStart) {
                line++;
                if (line > maxLine) {
                    removeAndRecycleView(child, recycler);
                    // Later items are not added at all, because every one of them would start on a
                    // further line.
                    break;
                }
                left = lineStart;
                // The next line begins below the tallest item of the line just finished.
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
