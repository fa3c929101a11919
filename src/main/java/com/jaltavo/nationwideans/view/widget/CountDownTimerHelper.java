/*
 * A CountDownTimer with empty tick and finish callbacks whose startTimer optionally records the
 * wall-clock start and marks the timer busy before starting. startTime, lastTick, isIdle and
 * isEnabled are static, so every instance reads and writes the same values. In this class, nothing
 * sets isIdle back to true.
 */
package com.jaltavo.nationwideans.view.widget;

import android.os.CountDownTimer;

public class CountDownTimerHelper extends CountDownTimer {
    public static long startTime;       //开始计时时间（以系统时间为参照）
    public static long lastTick;

    /**
     * 计时器是否空闲
     */
    public static boolean isIdle = true;

    public static boolean isEnabled=true;

    /**
     * 创建一个计时器
     * @param millisInFuture 计时器总时长（单位：毫秒）
     * @param countDownInterval 每隔多少毫秒执行 onTick() 回调
     */
    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 开启计时器
     * @param updateStartTime 是否更新计时起始时刻
     */
    public void startTimer(boolean updateStartTime) {
        // Passing false keeps the earlier startTime, so elapsed time can still be measured from
        // the first start after a restart.
        if (updateStartTime) {
            startTime=System.currentTimeMillis();
        }
        isIdle = false;
        this.start();
    }

    @Override
    public void onFinish() {
        //计时器倒计时结束时触发
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //每隔 countDownInterval 毫秒触发
    }
}
