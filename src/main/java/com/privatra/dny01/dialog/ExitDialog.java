/*
 * Shows a centered, full-width dialog with two options that exclude each other, each shown as a
 * disabled checkbox beside a label, and reports the chosen option to the caller's listener when
 * the confirm view is tapped. All views are wired in initDialog, which runs from onCreate, so the
 * layout is built only when the dialog is first shown, not in the constructor. Tapping either row,
 * or the view paired with it, checks that option, unchecks the other and recolors both labels. The
 * confirm handler reads only the first checkbox, so it sends "one" when that box is checked and
 * "two" otherwise, including when nothing was picked.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;

public class ExitDialog extends Dialog {

    private Context context;
    /**
     * Receives "one" or "two" from the confirm view; it is called without a null check, so it must
     * be non-null at construction.
     */
    private exitListener exitListener;

    /**
     * The checked state of these boxes is the only record of the selection, and the confirm
     * handler reads only cb_one.
     */
    private CheckBox cb_one;
    private CheckBox cb_two;
    private RelativeLayout one;
    private RelativeLayout two;
    private TextView tv_one;
    private TextView tv_two;
    private View view1;
    private View view2;

    public ExitDialog(@NonNull Context context, @StyleRes int themeResId, exitListener exitListener) {
        super(context, themeResId);
        this.context = context;
        this.exitListener = exitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the views are inflated here, none of the fields below exist until show()
        // triggers onCreate.
        initDialog();
    }

    private void initDialog() {
        LinearLayout landLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        landLayout.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        one = landLayout.findViewById(R.id.one);
        two = landLayout.findViewById(R.id.two);
        tv_one = landLayout.findViewById(R.id.tv_one);
        tv_two = landLayout.findViewById(R.id.tv_two);
        cb_one = landLayout.findViewById(R.id.cb_one);
        cb_two = landLayout.findViewById(R.id.cb_two);
        view1 = landLayout.findViewById(R.id.view1);
        view2 = landLayout.findViewById(R.id.view2);
        TextView tv_title = landLayout.findViewById(R.id.exit_title);
        TextView tv_content = landLayout.findViewById(R.id.content);
        // Each label's layout text is passed through Tools.convertToCurrentLanguage and written
        // back, so the strings in the layout are the input to that conversion.
        tv_title.setText(Tools.convertToCurrentLanguage(tv_title.getText().toString()));
        tv_content.setText(Tools.convertToCurrentLanguage(tv_content.getText().toString()));
        tv_one.setText(Tools.convertToCurrentLanguage(tv_one.getText().toString()));
        tv_two.setText(Tools.convertToCurrentLanguage(tv_two.getText().toString()));
        // The boxes are disabled so they change only through the row clicks below, which keep
        // exactly one checked and the label colors in step with it.
        cb_one.setEnabled(false);
        cb_two.setEnabled(false);
        // Row one and view1 have identical handlers, as do row two and view2, so any change to
        // selection behavior must be made in both copies.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_one.setChecked(true);
                // The selected label turns red (#d43c33) and the other goes back to dark gray
                // (#333333).
                tv_one.setTextColor(Color.parseColor("#d43c33"));
                cb_two.setChecked(false);
                tv_two.setTextColor(Color.parseColor("#333333"));
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_two.setChecked(true);
                tv_two.setTextColor(Color.parseColor("#d43c33"));
                cb_one.setChecked(false);
                tv_one.setTextColor(Color.parseColor("#333333"));
            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_one.setChecked(true);
                tv_one.setTextColor(Color.parseColor("#d43c33"));
                cb_two.setChecked(false);
                tv_two.setTextColor(Color.parseColor("#333333"));
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_two.setChecked(true);
                tv_two.setTextColor(Color.parseColor("#d43c33"));
                cb_one.setChecked(false);
                tv_one.setTextColor(Color.parseColor("#333333"));
            }
        });
        // This handler does not dismiss, so closing after a choice is left to the listener; with
        // neither box checked it falls to the else branch and reports "two".
        landLayout.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_one.isChecked()) {
                    exitListener.exit("one");
                } else {
                    exitListener.exit("two");
                }
            }
        });

        setContentView(landLayout);
        //获得dialog的window窗口
        Window window = getWindow();
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        //设置dialog在屏幕中间
        window.setGravity(Gravity.CENTER);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.x = 0;
        lp.y = 0;
        // The width is set to the screen's pixel width, so the dialog spans the display whatever
        // the theme gives.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // This MATCH_PARENT is overwritten below by the measured height, so only the measured
        // value reaches the window.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //窗口高度取内容测量后的高度
        landLayout.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, because a MeasureSpec of 0 has mode UNSPECIFIED,
        // so this is the content's unconstrained natural height.
        lp.height = landLayout.getMeasuredHeight();
        //将属性设置给窗口
        window.setAttributes(lp);
    }

    /**
     * The lowercase type shares its name with the field above; the argument is always "one" or
     * "two".
     */
    public interface exitListener {
        void exit(String type);
    }
}
