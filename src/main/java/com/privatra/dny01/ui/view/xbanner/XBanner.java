package com.privatra.dny01.ui.view.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built from a layout the caller gives, one page per model. The caller fills
 * each page in its {@link XBannerAdapter}. With more than one page it turns to the next page every
 * few seconds, pausing while touched, and wraps from the last page to the first.
 */
public class XBanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    /**
     * Fills one page: model is the entry of the list given to setData, view the page inflated
     * from the layout.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager mViewPager;
    private final List<Object> mModels = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private boolean mAutoPlaying;

    /**
     * The task reposts itself only while there are at least two pages. With 3 pages, page 2 moves
     * to (2 + 1) % 3 = 0.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mModels.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages: one page per model, each inflated from layoutResId. Tips (page
     * captions) are not shown by this banner. Auto play starts when there is more than one page.
     */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        mLayoutResId = layoutResId;
        // The models are copied into mModels, so later changes to the caller's list show only
        // after setData is called again.
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        startAutoPlay();
    }

    /**
     * Sets what fills each page; pages already built are filled again.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void startAutoPlay() {
        // Removing a pending task first keeps repeated calls from stacking several timers.
        stopAutoPlay();
        if (mModels.size() > 1) {
            mAutoPlaying = true;
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        // Clearing the flag also stops dispatchTouchEvent and onAttachedToWindow from restarting
        // play.
        mAutoPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the current page; play resumes when it is lifted.
        if (mAutoPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mAutoPlayTask);
                postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending step is dropped while detached. mAutoPlaying is kept so that
        // onAttachedToWindow can resume play.
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlaying) {
            removeCallbacks(mAutoPlayTask);
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every position gets a freshly inflated page. Without an adapter the page stays as
            // the layout defines it until loadImage rebuilds it.
            View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(position), view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt on a data change, so new models and a new adapter show at once.
            return POSITION_NONE;
        }
    }
}
