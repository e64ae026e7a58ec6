package com.privatra.dny01.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.PageStyleAdapter;
import com.privatra.dny01.ui.widght.page.PageLoader;
import com.privatra.dny01.ui.widght.page.PageStyle;
import com.privatra.dny01.utils.BrightnessUtils;
import com.privatra.dny01.utils.ReadSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the reader's settings: brightness (or following the system), text size and page
 * style. Changes apply at once and are saved in ReadSettingManager.
 */
public class ReadSettingDialog extends Dialog {
    /**
     * Inclusive bounds for the plus and minus buttons; a step past either end is ignored.
     */
    private static final int TEXT_SIZE_MIN = 12;
    private static final int TEXT_SIZE_MAX = 32;

    private final Activity mActivity;
    private final PageLoader mPageLoader;
    private TextView mTvBrightness;
    private SeekBar mSbBrightness;
    private CheckBox mCbBrightnessAuto;
    private TextView mTvFontLabel;
    private TextView mTvFontMinus;
    private TextView mTvFont;
    private TextView mTvFontPlus;
    private TextView mTvBgLabel;
    private int mTextSize;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made full width and pinned to the bottom after setContentView, so it shows
        // as a sheet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        mTvBrightness = findViewById(R.id.read_setting_tv_brightness);
        mSbBrightness = findViewById(R.id.read_setting_sb_brightness);
        mCbBrightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        mTvFontLabel = findViewById(R.id.read_setting_tv_font_label);
        mTvFontMinus = findViewById(R.id.read_setting_tv_font_minus);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        mTvFontPlus = findViewById(R.id.read_setting_tv_font_plus);
        mTvBgLabel = findViewById(R.id.read_setting_tv_bg_label);
        RecyclerView rvBg = findViewById(R.id.read_setting_rv_bg);

        ReadSettingManager settings = ReadSettingManager.getInstance();
        // The saved values are applied before the listeners are attached. Otherwise setChecked
        // would fire the checkbox listener and switch to or away from system brightness when the
        // dialog opens.
        mSbBrightness.setProgress(settings.getBrightness());
        mCbBrightnessAuto.setChecked(settings.isBrightnessAuto());
        mTextSize = settings.getTextSize();
        mTvFont.setText(String.valueOf(mTextSize));

        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from code are ignored, so only a drag changes and saves the
                // brightness.
                if (!fromUser) {
                    return;
                }
                // Moving the bar ends following the system brightness.
                mCbBrightnessAuto.setChecked(false);
                // If the box was checked, the setChecked(false) above has already fired the
                // checkbox listener. That listener applied the current progress and saved auto as
                // false; this line then applies the new value.
                BrightnessUtils.setBrightness(mActivity, progress);
                ReadSettingManager.getInstance().setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                BrightnessUtils.setDefaultBrightness(mActivity);
            } else {
                // Leaving auto restores the bar's value, so the screen goes back to the brightness
                // the user last chose.
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
            ReadSettingManager.getInstance().setBrightnessAuto(isChecked);
        });
        // mTextSize is the base of each step; it changes only after a size passes the range check.
        mTvFontMinus.setOnClickListener(v -> changeTextSize(mTextSize - 1));
        mTvFontPlus.setOnClickListener(v -> changeTextSize(mTextSize + 1));

        // The swatches are in PageStyle order, without NIGHT (the menu's night button).
        List<Drawable> styles = new ArrayList<>();
        for (PageStyle style : PageStyle.values()) {
            if (style != PageStyle.NIGHT) {
                styles.add(new ColorDrawable(ContextCompat.getColor(getContext(), style.getBgColor())));
            }
        }
        PageStyleAdapter adapter = new PageStyleAdapter() {
            @Override
            protected void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // pos is used as an index straight into PageStyle.values().
                mPageLoader.setPageStyle(PageStyle.values()[pos]);
            }
        };
        rvBg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBg.setAdapter(adapter);
        adapter.refreshItems(styles);
        adapter.setPageStyleChecked(settings.getPageStyle());
        changeLanage();
    }

    private void changeTextSize(int size) {
        // At 32 the plus button does nothing, and at 12 the minus button does nothing.
        if (size < TEXT_SIZE_MIN || size > TEXT_SIZE_MAX) {
            return;
        }
        mTextSize = size;
        mTvFont.setText(String.valueOf(size));
        mPageLoader.setTextSize(size);
    }

    /**
     * Reads the saved flag, which the checkbox listener writes on every change, so it matches the
     * checkbox.
     */
    public boolean isBrightFollowSystem() {
        return ReadSettingManager.getInstance().isBrightnessAuto();
    }

    /**
     * Converts the labels to the current language; does nothing before the dialog is created.
     */
    public void changeLanage() {
        // mTvBrightness is set only in onCreate, so null means the views do not exist yet.
        if (mTvBrightness == null) {
            return;
        }
        // mCbBrightnessAuto is a CheckBox, which is also a TextView. Each call converts the
        // label's current text, not the layout's original text.
        for (TextView tv : new TextView[]{mTvBrightness, mCbBrightnessAuto, mTvFontLabel, mTvBgLabel}) {
            tv.setText(Tools.convertToCurrentLanguage(tv.getText().toString()));
        }
    }
}
