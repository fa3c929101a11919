/*
 * Shows a code-request countdown on a text view. startCountDown disables the view and runs a
 * CountDownTimer that rewrites its text once a second. When the timer finishes, the view is
 * re-enabled and shows the finished text in red. The timer is kept in a field so that detaching
 * from the window can cancel it.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.jaltavo.nationwideans.R;

/**
 * Class Notes 验证码计时按钮
 */
public class TimeButton extends androidx.appcompat.widget.AppCompatTextView {

    private long durationMillis = 60000; // 定时总时长,默认60s
    private CountDownTimer timer;
    private String resendText = "秒后重新获取";
    private String codeText = "获取验证码";
    private String finishedText = "重新获取";
    private String sentText = "已发送";

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 启动倒数
     */
    public void startCountDown() {
        setEnabled(false);
        // With 60000 ms and a 1000 ms step, a tick at 59400 ms left shows sentText, then
        // 59400/1000 = 59, then "s"; integer division drops the fraction.
        timer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(sentText + millisUntilFinished / 1000 + "s");
                setTextColor(getResources().getColor(R.color.hint));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(finishedText);
                setTextColor(Color.parseColor("#FF4048"));
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone; the countdown stops with it.
        if (timer != null) timer.cancel();
    }

    /**
     * Sets the idle label and shows it at once; returns this so calls can be chained.
     */
    public TimeButton setCodeText(String text) {
        this.codeText = text;
        this.setText(this.codeText);
        return this;
    }
}
