package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privatra.dny01.R;

import java.util.List;

/**
 * One-line vertical ticker: shows the given lines one at a time, each scrolling up out of view as
 * the next comes in, every three seconds.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(context, R.anim.widget_marquee_in);
        setOutAnimation(context, R.anim.widget_marquee_out);
    }

    /**
     * Replaces the lines shown and starts scrolling through them; one line stays still, an empty
     * or missing list shows nothing.
     */
    public void startWithList(List<String> lines) {
        // Stops and clears first, so lines and flipping from an earlier list never carry over.
        stopFlipping();
        removeAllViews();
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            TextView textView = new TextView(getContext());
            textView.setText(line);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_marquee_text));
            // Each line fills the flipper, so the height set in the layout decides the line
            // height.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line is added but never flipped. An empty list leaves no child at all.
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
