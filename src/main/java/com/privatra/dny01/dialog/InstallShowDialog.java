/*
 * Presents a centered, full-width update prompt whose text comes from a VersionEntity, and
 * forwards a tap on the install button to a listener. Only the constructor that takes an entity
 * builds the view. When entity.forceupdate is 1 the user cannot leave the dialog: outside touches
 * are ignored, every key event is consumed and the close area is hidden. Otherwise the close area
 * dismisses it and outside touches cancel it. The listener is read at click time, so it can be set
 * after construction.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.VersionEntity;

public class InstallShowDialog extends Dialog {

    private Context mContext;
    /**
     * May stay null; the install click checks for null before calling it.
     */
    private OnDialogClickListener onDialogClickListener;

    /**
     * Leaves the dialog without content, because only the entity constructor inflates the layout.
     */
    public InstallShowDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public InstallShowDialog(@NonNull Context context, @StyleRes int themeResId, VersionEntity entity) {
        super(context, themeResId);
        mContext = context;
        initDialog(entity);
    }

    public InstallShowDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private void initDialog(VersionEntity entity) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.show_install, null);
        TextView logText = (TextView) linearLayout.findViewById(R.id.install_log_text);
        TextView logTitle = (TextView) linearLayout.findViewById(R.id.install_log_title);
        Button mInstall = (Button) linearLayout.findViewById(R.id.install_install_btn);
        RelativeLayout mCloseLayout=(RelativeLayout)linearLayout.findViewById(R.id.close_dialog);
        logTitle.setText("新版本已经准备就绪");
        mInstall.setText("立即安装");
        // entity must be non-null; its message fills the body text.
        logText.setText(entity.message);
        setContentView(linearLayout);
        setCanceledOnTouchOutside(true);
        // Only the exact value 1 forces the update, and any other value lets the user close the
        // dialog.
        if (entity.forceupdate==1) {
            setCanceledOnTouchOutside(false);
            // Returning true for every key consumes back as well as every other key, so the dialog
            // stays until code dismisses it.
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                     return true;
                }
            });
            mCloseLayout.setVisibility(View.GONE);
        } else {
            mCloseLayout.setVisibility(View.VISIBLE);
            mCloseLayout.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    InstallShowDialog.this.dismiss();
                  }
            });
        }
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog在屏幕中间
        window.setGravity(Gravity.CENTER);
        //设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.dialogstyle);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.x = 0;
        lp.y = 0;
        // The width equals the screen's pixel width, and the height below wraps the content.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        linearLayout.measure(0, 0);
        lp.alpha = 9f; //设置本身透明度
        //将属性设置给窗口
        window.setAttributes(lp);

        // The click does not dismiss, so whether the prompt closes after the install starts is up
        // to the listener.
        mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onSureClickListener();
                }
            }
        });

    }

    /**
     * May be called at any point before the install button is tapped.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener{
        void onSureClickListener();
    }
}
