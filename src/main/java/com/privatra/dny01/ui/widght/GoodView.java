package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privatra.dny01.R;

/**
 * The "+1" shown when a comment is liked: a small popup over the tapped view whose text rises and
 * fades out, then the popup closes by itself.
 */
public class GoodView extends PopupWindow {

    private static final int DURATION = 800;
    private static final int DISTANCE_DP = 40;

    private final TextView mTextView;
    private final int mDistance;

    public GoodView(Context context) {
        super(context);
        // 40 dp in pixels, for example 120 px at density 3. The popup is this much taller than the
        // text, so the rise stays inside it.
        mDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_DP,
                context.getResources().getDisplayMetrics());
        mTextView = new TextView(context);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.widget_good_text));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setIncludeFontPadding(false);
        FrameLayout content = new FrameLayout(context);
        content.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(0);
        // Not touchable and not focusable, so taps go to the views beneath while the text floats.
        setTouchable(false);
        setFocusable(false);
        // With clipping off, the popup may reach past the screen edge over views near the top.
        setClippingEnabled(false);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Shows the text just above the centre of the view and lets it rise by about 40 dp while it
     * fades out.
     */
    public void show(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured without limits so the text's natural size sets the popup size before it is
        // shown.
        mTextView.measure(unspecified, unspecified);
        // At least as wide as the tapped view, so centring the popup also centres the text over
        // the view.
        int width = Math.max(mTextView.getMeasuredWidth(), view.getWidth());
        int height = mTextView.getMeasuredHeight() + mDistance;
        setWidth(width);
        setHeight(height);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With the view at y 500, height 100, text 50 high and a distance of 120: height is 170
        // and y = 500 + 50 - 170 = 380. The bottom edge then sits at the view's centre.
        int x = location[0] + (view.getWidth() - width) / 2;
        int y = location[1] + view.getHeight() / 2 - height;
        showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -mDistance));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(DURATION);
        // Keeps the text invisible after the fade until the posted dismiss runs.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissed on the next frame, not from inside the animation callback.
                mTextView.post(() -> {
                    if (isShowing()) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTextView.startAnimation(set);
    }
}
