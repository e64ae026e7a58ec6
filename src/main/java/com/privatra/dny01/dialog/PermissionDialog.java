/*
 * Shows a non-cancelable, centered, full-width dialog whose root view forwards every tap to a
 * Click callback. Only the constructor that takes the callback builds the layout, and the
 * one-argument constructor leaves it empty. Since setCancelable(false) blocks both back and
 * outside touches, the dialog closes only when the callback's owner calls dismiss.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privatra.dny01.R;

public class PermissionDialog extends Dialog {
    private Context context;
    /**
     * Must be non-null, because the root tap calls it without a check.
     */
    private Click click;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PermissionDialog(@NonNull Context context, @StyleRes int themeResId, Click click) {
        super(context, themeResId);
        this.context = context;
        this.click = click;
        initDialog();
    }

    private void initDialog() {
        LinearLayout landLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        landLayout.findViewById(R.id.permission_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click();
            }
        });
        setContentView(landLayout);
        // Turns off both back-key and outside-touch dismissal.
        setCancelable(false);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog在屏幕中间
        window.setGravity(Gravity.CENTER);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        landLayout.measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so this natural content height replaces the
        // WRAP_CONTENT set above.
        lp.height = landLayout.getMeasuredHeight();
        //将属性设置给窗口
        window.setAttributes(lp);
    }

    public interface Click {
        void click();
    }
}
