/*
 * Shows a custom toast with a line of text and an icon, and keeps at most one on screen. showToast
 * first cancels the last toast through the static reference, then builds and shows a new one. All
 * state is static, so every caller shares that last toast.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privatra.dny01.R;

public class CustomToast {
    private static TextView mTextView;
    private static ImageView mImageView;
    private static Toast toastStart;

    public CustomToast() {
    }

    /**
     * Gravity 48 is Gravity.TOP and duration 0 is Toast.LENGTH_SHORT, so the toast sits a third of
     * the way down the screen: on a 1920-pixel-high display the y offset is 640.
     */
    public static void showToast(Context context, String text, int imageResource) {
        dissmiss();
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, (ViewGroup)null);
        mTextView = (TextView)toastRoot.findViewById(R.id.text);
        mImageView = (ImageView)toastRoot.findViewById(R.id.image);
        mTextView.setText(text);
        mImageView.setImageResource(imageResource);
        toastStart = new Toast(context);
        WindowManager mWindowManager = (WindowManager)context.getSystemService("window");
        int windowHeight = mWindowManager.getDefaultDisplay().getHeight();
        toastStart.setGravity(48, 0, windowHeight / 3);
        toastStart.setDuration(0);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    /**
     * Cancels the most recent toast if one was ever shown; the reference is kept, so a repeated
     * call just cancels it again.
     */
    public static void dissmiss() {
        if(null != toastStart) {
            toastStart.cancel();
        }

    }
}
