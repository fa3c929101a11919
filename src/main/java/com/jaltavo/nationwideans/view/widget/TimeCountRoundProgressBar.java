/*
 * A custom view that draws a background ring and, over it, a progress arc starting at twelve
 * o'clock and sweeping clockwise in proportion to progress/max. Colours, widths, max, cap shape
 * and arc style come from the RoundProgressBar styleable attributes, with an optional two- or
 * three-colour sweep gradient. setProgress validates and clamps its value, then calls
 * postInvalidate, so it can be called from any thread. The colour, text size and ring width
 * setters only store values, and the change appears on the next redraw. Both paints are reused
 * across draws, so settings made on them persist between frames.
 */
package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jaltavo.nationwideans.R;

/**
 * 圆形进度条效果
 */

public class TimeCountRoundProgressBar extends View {

    // 渐变开始颜色
    private int gradientStartColor = Color.WHITE;
    // 渐变中间颜色
    private int gradientMiddleColor = Color.WHITE;
    // 渐变结束颜色
    private int gradientEndColor = Color.WHITE;

    // 画笔
    private Paint circlePaint;
    /**
     * This paint draws only the progress arc; a gradient shader set on it stays in place for later
     * draws.
     */
    private Paint progressPaint;

    // 圆环的颜色
    private int circleColor;
    // 圆环进度的颜色
    private int circleProgressColor;
    // 中间的进度百分比的字符串的颜色
    private int textColor;
    // 中间的进度百分比的字符串的字体大小
    private float textSize;
    // 圆环的宽度
    private float roundWidth;
    // 最大进度
    private int max;
    // 当前进度
    private int progress;
    // 是否显示中间的进度
    private boolean fillCenter;
    // 圆环的形状
    private boolean roundCap;
    // 圆弧的绘制风格（0 空心，1 实心）
    private int style;
    // 圆环渐变色
    private int[] gradientColors;

    public TimeCountRoundProgressBar(Context context) {
        this(context, null);
    }

    public TimeCountRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without gradient colours the ring is drawn in its progress colour; a gradient given with
     * only one of its start and end colours throws.
     */
    public TimeCountRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read through the RoundProgressBar styleable, and any attribute that is
        // missing falls back to the default given in each call.
        super(context, attrs, defStyle);
        circlePaint = new Paint();
        progressPaint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_round_color, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_round_progress_color, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_text_color, Color.GREEN);
        // The fallback values 15 and 5 are used directly as pixels, because getDimension returns
        // its default unconverted.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_text_size, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_round_width, 5);
        // A max of 100 makes progress equal to the percentage.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        fillCenter = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        roundCap = mTypedArray.getBoolean(R.styleable.RoundProgressBar_round_Cap, false);
        // 0 draws an open stroked arc and 1 draws a filled pie sector; any other value draws no
        // progress at all.
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_round_style, 0);
        gradientStartColor = mTypedArray.getColor(R.styleable.RoundProgressBar_gradientStartColor, Color.WHITE);
        gradientMiddleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_gradientMiddleColor, Color.WHITE);
        gradientEndColor = mTypedArray.getColor(R.styleable.RoundProgressBar_gradientEndColor, Color.WHITE);

        //渐变色的起始颜色和结束颜色，必须要有两个，否则程序异常
        boolean hasStart = mTypedArray.hasValue(R.styleable.RoundProgressBar_gradientStartColor);
        boolean hasEnd = mTypedArray.hasValue(R.styleable.RoundProgressBar_gradientEndColor);
        boolean hasMiddle = mTypedArray.hasValue(R.styleable.RoundProgressBar_gradientMiddleColor);
        if (hasStart && hasEnd) {
            // Three slots with a middle colour, else two, so the sweep ends at the end colour.
            gradientColors = new int[hasMiddle ? 3 : 2];
            gradientColors[0] = gradientStartColor;
            if (hasMiddle) {
                //三颜色渐变
                gradientColors[1] = gradientMiddleColor;
                gradientColors[2] = gradientEndColor;
            } else {
                //非三颜色渐变
                gradientColors[1] = gradientEndColor;
            }
        } else if (hasStart || hasEnd) {
            throw new RuntimeException("error : The gradient color must have at least two color values!!!");
        }

        // The TypedArray goes back to the system pool here, so it must not be read after this
        // point.
        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre and radius come from the width alone, which assumes a square view. For
        // example, a width of 200 and a roundWidth of 10 give centre 100 and radius 95, so the
        // stroke's outer edge just touches the view's edges.
        super.onDraw(canvas);
        //圆心
        int centre = getWidth() / 2;
        //半径
        int radius = (int) (centre - roundWidth / 2);

        //1  绘制默认的圆环
        circlePaint.setColor(circleColor); //设置圆环的颜色
        //设置空心或实心
        circlePaint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        circlePaint.setStrokeWidth(roundWidth);
        //反锯齿
        circlePaint.setAntiAlias(true);
        //画圆
        canvas.drawCircle(centre, centre, radius, circlePaint);

        Log.e("log", centre + "");

        // 2 设置中间的进度百分比的画笔
        circlePaint.setStrokeWidth(0);
        // circlePaint is reused for text settings after the ring has been drawn, so its stroke
        // width is reset to 0 first.
        circlePaint.setColor(textColor);

        circlePaint.setTextSize(textSize);
        circlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Float division followed by truncation gives, for example, 37 of 100 as 37 and 2 of 3 as
        // 66.
        int percent = (int) (((float) progress / (float) max) * 100);

        circlePaint.measureText(percent + "%");

        //属性绘制抗锯齿
        progressPaint.setColor(circleColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setAntiAlias(true);

        /**
         * 设置圆环的形状
         */
        if (roundCap) {
            circlePaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        /**
         * 设置渐变色
         */
        if (gradientColors != null) {
            /**
             * SweepGradient：渐变色着色器，围绕中心点由颜色数组指定渐变方向。
             * cx 原点x坐标 float类型
             * cy 原点y坐标 float类型
             * colors 颜色数组 int[]类型
             * positions 相对位置[0,1] float[]类型
             */
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 4, getHeight(), gradientColors, null);
            // A new shader is created on every draw; while a shader is set, it supplies the arc's
            // colours instead of the paint colour.
            progressPaint.setShader(sweepGradient);
        }

        //用于定义的圆弧的形状和大小的界限
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setColor(circleProgressColor);
        // These bounds follow the ring's centre line; with centre 100 and radius 95 they are (5,
        // 5, 195, 195).
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        //根据进度画圆弧
        switch (style) {
            case 0://不绘制背景
                progressPaint.setStyle(Paint.Style.STROKE);
                /**
                 * startAngle   圆弧起始角度相对于三点钟方向
                 * sweepAngle   圆弧扫过的角度
                 * useCenter    是否显示中间（显示：圆灰度，不显示圆环）
                 */
                canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, false, progressPaint);  //根据进度画圆弧
                break;
            case 1://绘制背景
                progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // At zero progress the filled style draws nothing, while the stroke style calls
                // drawArc with a zero sweep.
                if (progress != 0) {
                    canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, true, progressPaint);  //根据进度画圆弧
                }
                break;
        }
    }

    /**
     * These accessors share the view's lock with setMax and setProgress, so a reader never sees a
     * half-finished update from another thread.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Only negative values are rejected; at 0 no arc is drawn. The stored progress is not
        // clamped again when max shrinks.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw an exception, and values above max are clamped; with max 100,
        // passing 130 stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        // Like the other setters here, this only stores the value; it shows on the next redraw,
        // for example after the next setProgress.
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
