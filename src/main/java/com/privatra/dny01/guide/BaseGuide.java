package com.privatra.dny01.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privatra.dny01.R;
import com.privatra.dny01.utils.SharedPreferencesUtil;

/**
 * First-run guide: a popup filling the space below its anchor (or the whole window) with the
 * guide layout the caller gives. A tap anywhere closes it; it takes no keys, so back goes to the
 * screen beneath.
 *
 * The store, shelf and person guides are shown by their screens only while their flag is unset,
 * and those screens never set it, so closing one of these guides marks it as shown here. The
 * reader's guides are chained and flagged by ReadActivity through its own dismiss listeners.
 */
public class BaseGuide extends PopupWindow {

    public BaseGuide(Context context, int layoutResId) {
        this(context, layoutResId, 0, 0);
    }

    /**
     * For the person guide: position is the row of the highlighted menu entry and headerHeight
     * the height of the list header above the menu rows; the guide content is pushed down by the
     * header and the rows before that entry.
     */
    public BaseGuide(Context context, int layoutResId, int position, int headerHeight) {
        super(LayoutInflater.from(context).inflate(layoutResId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        View content = getContentView();
        // Top padding grows by the header plus one row height per row above the entry. For
        // example, a header of 120 px, position 2 and a row height of 60 px give 120 + 2 * 60 =
        // 240 px. Zero for both leaves the padding as it is.
        int top = headerHeight + position
                * context.getResources().getDimensionPixelSize(R.dimen.widget_guide_row_height);
        if (top > 0) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + top,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
        // On older Android versions, a PopupWindow only reacts to outside touches when it has a
        // background. A transparent one keeps the screen beneath visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        content.setOnClickListener(v -> dismiss());
        // Layouts whose names flagFor does not list get no dismiss listener.
        final String flag = flagFor(context.getResources(), layoutResId);
        if (flag != null) {
            // The listener keeps only the application context, not the screen's activity.
            final Context appContext = context.getApplicationContext();
            setOnDismissListener(() -> SharedPreferencesUtil.setGuide(flag, appContext));
        }
    }

    /**
     * The preference flag of a guide layout that its screen leaves unset, or null.
     */
    private static String flagFor(Resources resources, int layoutResId) {
        // Matching is by resource entry name, so renaming a layout file drops its flag.
        switch (resources.getResourceEntryName(layoutResId)) {
            case "guide_showcontent_four":
                return "home_store_guide";
            case "guide_shelf":
                return "home_shelf_guide";
            case "guide_person":
                return "person_guide";
            default:
                return null;
        }
    }
}
