package com.privatra.dny01.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class SoftKeyBoardListener {
    /**
     * In pixels. Height changes of 200 px or less are not taken as the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the base height and reports nothing.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                if (mVisibleHeight == visibleHeight) {
                    return;
                }
                // A shrink of more than 200 px counts as shown. The height passed is the
                // difference, e.g. 1800 to 1100 gives 700.
                if (mVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                    }
                    // The base moves only on a counted change, so small changes keep being
                    // compared against the last keyboard state.
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call adds a further layout listener to the activity's decor view.
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
