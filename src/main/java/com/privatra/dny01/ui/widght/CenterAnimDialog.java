package com.privatra.dny01.ui.widght;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privatra.dny01.R;

/**
 * Centred confirm dialog that grows in: a message with cancel and confirm buttons. Cancel closes
 * it; confirm only calls the listener, which decides whether to close it.
 */
public class CenterAnimDialog extends Dialog {

    public interface CenterAimDialogLisener {
        void confirmListneer();
    }

    private final TextView mMessage;
    private CenterAimDialogLisener mListener;

    public CenterAnimDialog(Context context) {
        super(context, R.style.WidgetCenterAnimDialogStyle);
        // The message and both buttons are looked up in this layout by id, so it must contain all
        // three.
        setContentView(R.layout.widget_center_anim_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width, truncated to whole pixels: 864 px on a 1080 px screen.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mMessage = (TextView) findViewById(R.id.widget_center_dialog_message);
        // Cancel always closes the dialog and never calls the listener.
        findViewById(R.id.widget_center_dialog_cancel).setOnClickListener(v -> dismiss());
        // The listener is read at click time, so it may be set after show().
        findViewById(R.id.widget_center_dialog_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.confirmListneer();
            }
        });
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setClickListener(CenterAimDialogLisener listener) {
        mListener = listener;
    }
}
