package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;

/**
 * Tab strip over a ViewPager: one text tab per page title, a short rounded indicator under the
 * current tab that follows the pager while it is dragged, and a tap on a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final float mIndicatorWidth;
    private final float mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private boolean mTextBold = true;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab row at least as wide as the strip.
        setFillViewport(true);
        // Needed because onDraw paints the indicator, and a ViewGroup skips onDraw unless told
        // otherwise.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mIndicatorWidth = dp(16);
        mIndicatorHeight = dp(3);
        mTabPadding = (int) dp(12);
        mTextSelectColor = ContextCompat.getColor(context, R.color.widget_tab_select);
        mTextUnselectColor = ContextCompat.getColor(context, R.color.widget_tab_unselect);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.widget_tab_indicator));
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per title (the titles must match the pager's pages) and follows the pager
     * from now on.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        // Removed before being added, so calling this twice with the same pager does not register
        // the listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            final int position = i;
            // A tap opens page i, so titles[i] must name the pager's page i.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Starts on the pager's current page with no drag offset.
        mCurrentTab = viewPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mCurrentPositionOffset = 0;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    /**
     * Whether the selected tab's text is bold (the others are always normal).
     */
    public void setTextBold(boolean textBold) {
        mTextBold = textBold;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tab.setTypeface(selected && mTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the left page and the offset runs from 0 to 1 towards the
        // next page. Halfway from page 2 to page 3 gives 2 and 0.5. Text colours change only in
        // onPageSelected.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Tab left 300, width 100, offset 0.5 and a strip 400 wide give 300 + 50 - (400 - 100) / 2
        // = 200.
        int target = tab.getLeft() + (int) (mCurrentPositionOffset * tab.getWidth());
        // Keeps the current tab roughly in the middle of the strip.
        target -= (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 here. HorizontalScrollView's scrollTo limits the right end itself.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // The container's left is added because tab positions are relative to the container.
        float center = mTabsContainer.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            float nextCenter = mTabsContainer.getLeft() + next.getLeft() + next.getWidth() / 2f;
            // At offset 0.5 the indicator sits midway between the two tab centres. Its width stays
            // at 16 dp whatever the tab widths are.
            center += (nextCenter - center) * mCurrentPositionOffset;
        }
        // Drawn in content coordinates, so the indicator scrolls with the tabs and stays above the
        // bottom padding.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2, bottom);
        // A corner radius of half the height rounds the ends fully: 1.5 dp for a 3 dp bar.
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2, mIndicatorHeight / 2, mIndicatorPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
