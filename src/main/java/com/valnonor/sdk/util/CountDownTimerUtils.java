/*
 * Counts down on a TextView, disabling it and showing the seconds left on each tick, then restores
 * its text at the end.
 */
package com.valnonor.sdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：60 秒内不可点并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView) {
        super(60000, 1000);
        mTextView = textView;
        // The original label is captured here, and it is what onFinish restores.
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Adding 999 rounds up: 59400 ms left shows "60s", and 1000 ms shows "1s".
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
