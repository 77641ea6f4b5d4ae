/*
 * A CountDownTimer that writes the remaining whole seconds into a TextView on each tick and
 * dismisses the given dialog when time runs out.
 */
package com.og.wsadsdk.splashscreen;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

public class SplashCountDownTime extends CountDownTimer {
    TextView mTextView;
    Dialog mDialog;

    public SplashCountDownTime(TextView textView, Dialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mDialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //显示时间
        mTextView.setText(millisUntilFinished / 1000 + "");

    }

    @Override
    public void onFinish() {
        // 结束的倒计时之后去掉这个dialog
        mDialog.dismiss();

    }
}
