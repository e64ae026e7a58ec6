/*
 * Subclass of FlycoDialog's ActionSheetDialog whose three constructors mirror the parent's item
 * sources (menu items, plain titles or an adapter). Each constructor calls init after super, so
 * every item's text colour is set to black.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.privatra.dny01.R;

import java.util.ArrayList;

public class CommonActionSheetDialog extends ActionSheetDialog {
    public CommonActionSheetDialog(Context context, ArrayList<DialogMenuItem> dialogMenuItems, View animateView) {
        super(context, dialogMenuItems, animateView);
        init();
    }

    public CommonActionSheetDialog(Context context, String[] titles, View animateView) {
        super(context, titles, animateView);
        init();

    }

    public CommonActionSheetDialog(Context context, BaseAdapter baseAdapter, View animateView) {
        super(context, baseAdapter, animateView);
        init();
    }

    /**
     * Relies on getContext, so it must run after the parent constructor has stored the context.
     */
    public void init() {
        super.itemTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

}
