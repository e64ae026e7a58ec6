package com.privatra.dny01.ui.widght;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privatra.dny01.R;

/**
 * Full-width dialog over the layout the caller gives, sliding in from the bottom of the screen.
 */
public class BottomAnimDialog extends Dialog {

    public BottomAnimDialog(Context context, int layoutResId) {
        super(context, R.style.BottomAnimDialogStyle);
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom edge. Width spans the screen and height follows the layout.
            // These values are set after setContentView.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
