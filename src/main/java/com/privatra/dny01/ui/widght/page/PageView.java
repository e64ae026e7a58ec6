package com.privatra.dny01.ui.widght.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.db.BookShelf;

import java.util.List;

/**
 * The reading page. Drawing and paging are done by its PageLoader; this view passes on its size
 * and touches: a tap on the left third turns back, on the right third forward, in the middle it
 * opens the menu; a horizontal drag turns the page the way it was dragged.
 */
public class PageView extends View {
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Scaled touch slop in pixels. A swipe must move more than twice this sideways, and a tap must
     * stay within it on both axes.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set on down when the listener used up the touch or auto reading was paused, and on cancel;
     * the next up then does nothing.
     */
    private boolean mIgnoreTouch;
    /**
     * The "auto subscribe" box on the purchase page.
     */
    private boolean isCheck = true;
    /**
     * Snapshot of the page taken when auto reading starts; null once it is stopped.
     */
    private Bitmap mAutoBitmap;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Creates the loader for the book once; collBook holds the book id and the chapter to open.
     */
    public PageLoader getPageLoader(BookShelf collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            // The size is passed on only if the view is already laid out; otherwise onSizeChanged
            // passes it later.
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setmChapterList(List<ChapterEntity> chapters) {
        // Does nothing until getPageLoader has created the loader, or when chapters is null.
        if (mPageLoader != null && chapters != null) {
            mPageLoader.setChapterList(chapters);
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public boolean isCheck() {
        return isCheck;
    }

    void setCheck(boolean check) {
        isCheck = check;
    }

    public Bitmap getAutoBitmap() {
        return mAutoBitmap;
    }

    void setAutoBitmap(Bitmap bitmap) {
        mAutoBitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null && w > 0 && h > 0) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageLoader == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Every gesture starts with this flag cleared, so a cancelled or consumed gesture
                // does not block the next one.
                mIgnoreTouch = false;
                // A touch that only closes the menu does nothing else.
                if (mTouchListener != null && !mTouchListener.onTouch()) {
                    mIgnoreTouch = true;
                } else if (mPageLoader.getIsRunning()) {
                    // A touch during auto reading pauses it and asks for its settings.
                    mIgnoreTouch = true;
                    mPageLoader.pauseAutoRead();
                    if (mTouchListener != null) {
                        mTouchListener.pauseAutoRead();
                    }
                }
                // Returning true on down is what makes the view receive the up of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
                if (mIgnoreTouch) {
                    return true;
                }
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // A swipe needs more than twice the slop sideways, and more sideways than vertical
                // movement. Dragging right (dx > 0) turns back. A move between one and two slops
                // does nothing.
                if (Math.abs(dx) > mTouchSlop * 2 && Math.abs(dx) > Math.abs(dy)) {
                    turn(dx > 0 ? -1 : 1);
                } else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    float x = event.getX();
                    // The loader sees the tap first; when it handles it, the thirds below are not
                    // checked.
                    if (mPageLoader.onOrderPageTap(x, event.getY())) {
                        return true;
                    }
                    // With a width of 1080, taps below x 360 turn back, above 720 turn forward,
                    // and between open the menu.
                    if (x < getWidth() / 3f) {
                        turn(-1);
                    } else if (x > getWidth() * 2 / 3f) {
                        turn(1);
                    } else if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Marks the gesture as used up so a later up acts on nothing.
                mIgnoreTouch = true;
                return true;
            default:
                return true;
        }
    }

    /**
     * A negative direction goes to the previous page, otherwise to the next. The listener hears
     * cancel when the loader could not turn.
     */
    private void turn(int direction) {
        boolean turned = direction < 0 ? mPageLoader.prev() : mPageLoader.next();
        if (mTouchListener == null) {
            return;
        }
        if (!turned) {
            mTouchListener.cancel();
        } else if (direction < 0) {
            mTouchListener.prePage();
        } else {
            mTouchListener.nextPage();
        }
    }

    public interface TouchListener {
        /**
         * Called when a touch starts; false means the touch was used up (e.g. it closed the menu).
         */
        boolean onTouch();

        void center();

        void pauseAutoRead();

        void prePage();

        void nextPage();

        /**
         * A turn that could not be made (first page of the book, or its end).
         */
        void cancel();

        void finish(int position, String payurl);

        void visibityAdView();

        void invisibityAdView();
    }
}
