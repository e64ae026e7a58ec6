/*
 * Shows a centered, wrap-content dialog with the caller's text and a tip picked at random from the
 * reader_reaerd_tips array, and closes on a touch outside. Only the constructor taking a theme and
 * text builds this content; the other two leave the dialog empty.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;

import java.util.Random;

public class ReaderRewardDialog extends Dialog {

    private Context mContext;
    private static TextView mTextView;
    private static ImageView mImageView;

    public ReaderRewardDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ReaderRewardDialog(@NonNull Context context, @StyleRes int themeResId, String de) {
        super(context, themeResId);
        this.mContext = context;
        initDialog(de);
    }

    public ReaderRewardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The text goes into the text view, and the randomly picked tip goes into the tips view.
     */
    private void initDialog(String de) {
        LinearLayout readerDialogMain = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.reader_reward_diaglog, null);
        setContentView(readerDialogMain);
        TextView text = (TextView) readerDialogMain.findViewById(R.id.text);
        TextView tips = (TextView) readerDialogMain.findViewById(R.id.tips);
        text.setText(de);
        setContentView(readerDialogMain);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.readerdialogstyle);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        readerDialogMain.measure(0, 0);
        dialogWindow.setAttributes(layoutParams);
        String[] reader_reaerd_tipsArray = mContext.getResources().getStringArray(R.array.reader_reaerd_tips);
        Random random = new Random();
        // nextInt(6) gives 0 to 5, and the "% 8" and "+ 0" leave that unchanged (5 stays 5), so
        // only the first six tips can appear.
        int nextInt = random.nextInt(6)%(7-0+1)+0;
        // A picked index past the array's end falls back to entry 0; for example, a four-entry
        // array with 5 shows entry 0.
        tips.setText(reader_reaerd_tipsArray[nextInt>=reader_reaerd_tipsArray.length?0:nextInt]);
    }
}
