package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.privatra.dny01.R;

/**
 * Centred message dialog with a title, a message and up to two buttons, made with
 * {@link Builder}. A button without a label is hidden; a button without a listener just closes
 * the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * Themed constructor used by the builder's create(); the style sets the dialog's window look.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each create() builds a new dialog from the current fields, so one builder can be reused or
     * changed between calls.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolved at once with context.getText, so styling in the resource is kept; an unknown id
         * throws Resources.NotFoundException.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        /**
         * A listener given here replaces the default dismiss, so it must close the dialog itself
         * if the dialog should close.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.WidgetCustomDialogStyle);
            dialog.setContentView(R.layout.widget_custom_dialog);
            TextView titleView = (TextView) dialog.findViewById(R.id.widget_custom_dialog_title);
            TextView messageView = (TextView) dialog.findViewById(R.id.widget_custom_dialog_message);
            TextView positiveView = (TextView) dialog.findViewById(R.id.widget_custom_dialog_positive);
            TextView negativeView = (TextView) dialog.findViewById(R.id.widget_custom_dialog_negative);
            setTextOrHide(titleView, title);
            setTextOrHide(messageView, message);
            setTextOrHide(positiveView, positiveText);
            setTextOrHide(negativeView, negativeText);
            // The divider between the buttons only makes sense when both are shown.
            if (positiveText == null || negativeText == null) {
                dialog.findViewById(R.id.widget_custom_dialog_button_divider).setVisibility(View.GONE);
            }
            // Listeners are attached even to hidden buttons; a GONE view gets no clicks, so this
            // does no harm.
            positiveView.setOnClickListener(v -> onButton(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
            negativeView.setOnClickListener(v -> onButton(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            return dialog;
        }

        private static void onButton(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        }

        /**
         * Only null hides the view; an empty string leaves it shown with no text.
         */
        private static void setTextOrHide(TextView view, CharSequence text) {
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }
    }
}
