/*
 * Shows a dialog at the bottom of the screen, as wide as the screen, offering to add the book to
 * the shelf. Its title and two button labels are converted to the current language. Both the
 * decline area and the add area get the same click listener, so the caller tells them apart by
 * view id and decides when to dismiss. Only the constructor taking a theme and listener builds
 * this content.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;

public class ReaderViewAddShelfDialog extends Dialog {

    private Context mContext;

    public ReaderViewAddShelfDialog(@NonNull Context context) {
        super(context);
    }

    public ReaderViewAddShelfDialog(@NonNull Context context, @StyleRes int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.mContext = context;
        initDialog(onClickListener);
    }

    public ReaderViewAddShelfDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initDialog(View.OnClickListener onClickListener) {

        // A null listener returns before anything is inflated, leaving the dialog with no content.
        if (onClickListener == null)
            return;

        LinearLayout readerDialogMain = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.reader_view_add_shelf_dialog, null);
        TextView viewById = (TextView) readerDialogMain.findViewById(R.id.title);
        viewById.setText(Tools.convertToCurrentLanguage("加入书架,追书更方便~"));
        TextView viewById1 = (TextView) readerDialogMain.findViewById(R.id.no);
        viewById1.setText(Tools.convertToCurrentLanguage("不用了"));
        TextView viewById2 = (TextView) readerDialogMain.findViewById(R.id.yes);
        viewById2.setText(Tools.convertToCurrentLanguage("加入书架"));
        // The click targets are the surrounding layouts, not just the text views, so a tap
        // anywhere on each area counts.
        RelativeLayout readerViewsSetUi_2 = (RelativeLayout) readerDialogMain.findViewById(R.id.notadd_lt);
        RelativeLayout readerViewsSetUi_3 = (RelativeLayout) readerDialogMain.findViewById(R.id.add_shelf_lt);
        readerViewsSetUi_2.setOnClickListener(onClickListener);
        readerViewsSetUi_3.setOnClickListener(onClickListener);
        setContentView(readerDialogMain);
        setContentView(readerDialogMain);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The window is as wide as the screen in pixels, so the bottom dialog spans edge to edge.
        int with = mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = with;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // measure(0, 0) measures with unspecified specs. The window height is then fixed to the
        // layout's natural height and replaces the WRAP_CONTENT set just above.
        readerDialogMain.measure(0, 0);
        int height = readerDialogMain.getMeasuredHeight();
        layoutParams.height = height;
        layoutParams.alpha = 9f;
        dialogWindow.setAttributes(layoutParams);
    }
}
