/*
 * Shows a centered, full-width update prompt filled from a VersionEntity: a fixed title and button
 * label, the entity's message, and a close control that is present or absent according to
 * forceupdate. Only the constructor taking a theme and an entity builds this content. Tapping the
 * update button dismisses the dialog first and then calls the OnDialogClickListener if one is set.
 * The listener is read at click time, so setOnDialogClickListener may be called after
 * construction.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.VersionEntity;

public class UpdateMessageDialog  extends Dialog{


    private Context mContext;
    private OnDialogClickListener onDialogClickListener;

    public UpdateMessageDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public UpdateMessageDialog(@NonNull Context context, @StyleRes int themeResId, VersionEntity  entity) {
        super(context, themeResId);
        this.mContext = context;
        initDialog(entity);
    }


    public UpdateMessageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }
    /**
     * entity must be non-null. Its message becomes the body text, and forceupdate chooses between
     * the locked and the dismissible mode.
     */
    private void initDialog(VersionEntity  entity){
        LinearLayout  mView  = (LinearLayout)
                LayoutInflater.from(mContext).inflate(R.layout.show_install,null);
        TextView   logText = mView.findViewById(R.id.install_log_text);
        TextView   logTitle = mView.findViewById(R.id.install_log_title);
        Button   button = mView.findViewById(R.id.install_install_btn);
        RelativeLayout closeRl = mView.findViewById(R.id.close_dialog);
        button.setText("立即更新");
        logTitle.setText("发现新版本");
        logText.setText(entity.message);
        setContentView(mView);
        // Default for dismissible updates; it is switched off below when forceupdate is 1.
        setCanceledOnTouchOutside(true);
        // a forced update cannot be dismissed by touch, keys or the close button
        if(entity.forceupdate==1){
            setCanceledOnTouchOutside(false);
            // onKey returns true for every key and action, so no key event ever reaches the
            // dialog's default back handling.
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return true;
                }
            });
            closeRl.setVisibility(View.GONE);
        }else {
            // Any forceupdate other than 1, such as 0 or 2, lands here and shows the close
            // control, which calls dismiss.
            closeRl.setVisibility(View.VISIBLE);
            closeRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                }
            });
        }
        Window dialogwindow = this.getWindow();
        dialogwindow.setGravity(Gravity.CENTER);
        dialogwindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp =  dialogwindow.getAttributes();
        // With CENTER gravity, x and y of 0 mean no offset from the center.
        lp.x = 0;
        lp.y = 0;
        // Width is the display width in pixels, for example 1080 on a 1080-pixel-wide screen, so
        // the dialog spans the screen; height wraps the content.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mView.measure(0, 0);
        lp.alpha = 9f;
        dialogwindow.setAttributes(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the callback, so even a forced update closes on this
                // tap, and the listener runs after the dialog has been dismissed.
                UpdateMessageDialog.this.dismiss();
                if(onDialogClickListener != null){
                    onDialogClickListener.onSureClickListener();
                }
            }
        });
    }

    /**
     * 自定义dialog按钮点击回调监听
     */
    public interface OnDialogClickListener {
        /**
         * 点击立即更新按钮回调事件
         */
        void onSureClickListener();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
