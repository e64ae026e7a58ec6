package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the ImmersionBar library (com.gyf.barlibrary): lets the activity's content draw
 * under a see-through (or coloured) status bar, with dark status-bar text when asked, and pads
 * title bars by the status-bar height so they sit below it. Everything is set on the window;
 * nothing is held, so destroy() has nothing to release. navigationBarEnable is only recorded.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mStatusBarDarkFont;
    @ColorRes
    private int mStatusBarColorRes;
    private boolean mKeyboardEnable;
    private boolean mNavigationBarEnable = true;

    private ImmersionBar(Activity activity) {
        this.mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        // The library throws here when the fragment has no activity; this stub fails only in
        // init().
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.mStatusBarDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.mStatusBarColorRes = statusBarColor;
        return this;
    }

    /**
     * With the keyboard enabled the window resizes when the soft keyboard opens, so inputs at the
     * bottom stay visible.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean navigationBarEnable) {
        this.mNavigationBarEnable = navigationBarEnable;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mStatusBarDarkFont && isSupportStatusBarDarkFont()) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        // The library also tints the bar on API 19 through a view under a translucent bar; this
        // call exists only from API 21.
        window.setStatusBarColor(mStatusBarColorRes == 0
                ? Color.TRANSPARENT : ContextCompat.getColor(mActivity, mStatusBarColorRes));
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
    }

    /**
     * Moves the title bar's content below the status bar: its top padding grows by the status-bar
     * height, and so does its height when that is a fixed size.
     */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // The library pads only from API 19; this stub pads on every version.
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.height > 0) {
            layoutParams.height += statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    /**
     * Dark status-bar text exists from Android 6.0 (API 23).
     */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
