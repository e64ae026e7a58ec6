package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library's LoadMoreView: describes the
 * load-more footer row (its layout and the three child views for loading, failed and no more)
 * and remembers which of the three BaseQuickAdapter last asked it to show.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Shows the child view for the current status and hides the other two. The default status
     * shows the loading view, because binding the row in that status starts a load.
     */
    public void convert(BaseViewHolder holder) {
        // In the default status the library hides all three views; this stub shows the loading
        // view.
        show(holder.itemView, getLoadingViewId(),
                mLoadMoreStatus == STATUS_DEFAULT || mLoadMoreStatus == STATUS_LOADING);
        show(holder.itemView, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder.itemView, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private static void show(View root, int id, boolean visible) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
