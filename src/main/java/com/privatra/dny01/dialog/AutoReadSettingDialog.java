/*
 * Bottom-anchored dialog for the reader's automatic page-turning speed. It loads the stored
 * auto-play time into speed on create and on every show, lets the add and reduce buttons change
 * speed only within fixed bounds, and writes speed back to ReadSettingManager on every dismiss.
 * The close control stops auto reading on the PageLoader, reloads the stored value and then
 * dismisses. Because the reload happens before the dismiss, edits made in that session are
 * discarded rather than saved.
 */
package com.privatra.dny01.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.widght.page.PageLoader;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.StringUtils;

public class AutoReadSettingDialog extends Dialog {
    private static final String TAG = "AutoReadSettingDialog";
    private Activity mActivity;
    /**
     * Reader whose auto reading the close control stops.
     */
    private PageLoader mPageLoader;

    @BindView(R.id.add_speed)
    TextView addSpeed;
    @BindView(R.id.reduce_speed)
    TextView reduceSpeed;
    @BindView(R.id.now_speed)
    TextView nowSpeed;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.close_auto)
    LinearLayout closeAuto;

    /**
     * Working value changed by the buttons; whatever it holds at dismiss is persisted.
     */
    private int speed = 0;

    public AutoReadSettingDialog(@NonNull Activity context, PageLoader pageLoader) {
        super(context, R.style.ReadSettingDialog);
        mActivity = context;
        mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_read_dialog);
        // Binding must follow setContentView so the bound views exist before setUpWindow, initData
        // and initClick use them.
        ButterKnife.bind(this);

        setUpWindow();

        initData();
        initClick();
    }

    private void initData() {

        speed = ReadSettingManager.getInstance().getAutoPlayTime();
        Log.e("获取到自动阅读时间是", speed + "");
        nowSpeed.setText(StringUtils.getString(R.string.nowspeed, ReadSettingManager.getInstance().getAutoPlayTime() + "秒"));
    }

    @Override
    public void show() {
        // The reload runs after super.show, so each opening starts from the stored setting rather
        // than from a leftover in-memory value.
        super.show();
        speed = ReadSettingManager.getInstance().getAutoPlayTime();
        nowSpeed.setText(StringUtils.getString(R.string.nowspeed, ReadSettingManager.getInstance().getAutoPlayTime() + "秒"));
    }

    @Override
    public void dismiss() {
        // Persisting here covers every way of closing, since Dialog.cancel from back or outside
        // touches also goes through dismiss.
        super.dismiss();
        ReadSettingManager.getInstance().setAutoPlayTime(speed);
    }

    /**
     * 设置Window显示属性
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Discards the working value by reloading it from ReadSettingManager.
     */
    public void resetSpeed() {
        initData();
    }

    public int getSpeed() {

        return speed;
    }


    private void initClick() {
        closeAuto.setOnClickListener(v -> {
            mPageLoader.stopAuRead();
            resetSpeed();
            dismiss();
            // 自动阅读退出
            EventTool.pointCount("exit_auto_reader");
        });

        // Increments stop at 60 and decrements stop at 10, so button presses keep speed within
        // 10..60. A stored value outside that range is only pulled back in one direction: at 5,
        // add works but reduce does nothing.
        addSpeed.setOnClickListener(v -> {
            if (speed < 60) {
                speed++;
                nowSpeed.setText(StringUtils.getString(R.string.nowspeed, speed + "秒"));
                EventTool.pointCount("change_auto_time");
            }
        });
        reduceSpeed.setOnClickListener(v -> {
            if (speed > 10) {
                speed--;
                nowSpeed.setText(StringUtils.getString(R.string.nowspeed, speed + "秒"));
                EventTool.pointCount("change_auto_time");
            }
        });
    }

    /**
     * Re-renders the current text of the four labels through Tools.convertToCurrentLanguage; any
     * failure is printed and leaves the labels as they were.
     */
    public void changeLanage() {
        try {
            addSpeed.setText(Tools.convertToCurrentLanguage(addSpeed.getText().toString()));
            reduceSpeed.setText(Tools.convertToCurrentLanguage(reduceSpeed.getText().toString()));
            close_tv.setText(Tools.convertToCurrentLanguage(close_tv.getText().toString()));
            nowSpeed.setText(Tools.convertToCurrentLanguage(nowSpeed.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
