package com.privatra.dny01.ui.widght;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privatra.dny01.R;

/**
 * Button that asks for an SMS code. A tap starts a 60 second countdown, shown as the seconds left,
 * and tells the listener to send the code; the button stays disabled until the countdown ends or
 * {@link #reset()} is called. While bound to a phone field it is also disabled when that field is
 * empty.
 */
public class SendCodeButton extends AppCompatButton {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnClickSendListener {
        void onClickSendCode();
    }

    private OnClickSendListener mListener;
    private EditText mPhoneEditText;
    private CountDownTimer mTimer;
    private final CharSequence mIdleText;

    public SendCodeButton(Context context) {
        this(context, null);
    }

    public SendCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's own text, colour and background win; these are the defaults.
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.widget_send_code);
        }
        // Only the layout's own android attributes are checked. A colour or background coming from
        // a style or theme is replaced by the default.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(ContextCompat.getColor(context, R.color.widget_send_code_text));
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundResource(R.drawable.widget_send_code_bg);
        }
        // Captured after the defaults, so reset brings back the layout's text or the default text.
        mIdleText = getText();
        setOnClickListener(v -> {
            // Taps are ignored while a countdown runs, even if the button was enabled elsewhere.
            if (mTimer != null) {
                return;
            }
            // The countdown starts before the listener runs, so a failed send must call reset to
            // allow another try.
            startCountDown();
            if (mListener != null) {
                mListener.onClickSendCode();
            }
        });
    }

    public void setOnClickSendListener(OnClickSendListener listener) {
        mListener = listener;
    }

    /**
     * Enables the button only while the phone field holds text (and no countdown runs).
     */
    public void bindPhoneEditText(EditText editText) {
        mPhoneEditText = editText;
        // The watcher re-checks the field after every edit. Nothing removes it, so binding again
        // adds another watcher.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled();
            }
        });
        updateEnabled();
    }

    /**
     * Stops the countdown and shows the button ready to send again.
     */
    public void reset() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setText(mIdleText);
        updateEnabled();
    }

    private void startCountDown() {
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up so the first tick shows 60 and the last shows 1.
                long seconds = (millisUntilFinished + 999) / 1000;
                setText(getContext().getString(R.string.widget_send_code_countdown, seconds));
            }

            @Override
            public void onFinish() {
                // Cleared before reset so reset does not cancel a finished timer, and
                // updateEnabled sees that no countdown is running.
                mTimer = null;
                reset();
            }
        };
        mTimer.start();
    }

    private void updateEnabled() {
        // With no field bound, only the countdown decides. A field holding only spaces counts as
        // empty.
        boolean hasPhone = mPhoneEditText == null || !TextUtils.isEmpty(mPhoneEditText.getText().toString().trim());
        setEnabled(mTimer == null && hasPhone);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so it does not keep ticking off screen. A countdown in progress is
        // lost, and the button shows ready again.
        reset();
    }
}
