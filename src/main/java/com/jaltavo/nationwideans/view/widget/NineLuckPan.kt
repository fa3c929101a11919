/*
 * Draws a 3x3 prize board: eight outer cells form a clockwise ring indexed 0-7 around a start
 * button at index 8. A press and release both on the centre cell, once canStartSpin agrees, runs
 * startLuckAnim. That animates a rising counter, and the counter modulo 8 is the highlighted cell.
 * The caller passes the result to setMyLuckNum during the spin, which retargets the animator to
 * stop on that cell and report it through onLuckPanEnd. With no result or no network, the spin
 * resets and shows a toast instead.
 */
package com.jaltavo.nationwideans.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.image.callback.ImageLoadAdapter
import com.obdeno.common.util.Logger
import com.obdeno.common.util.MiscUtils
import com.obdeno.common.util.NetworkUtil
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.LuckInfo

/**
 * Describe: 九宫格转盘
 */
class NineLuckPan @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var TAG: String = "NineLuckPan"
    /**
     * This is true from startLuckAnim until onAnimationEnd. While it is set, a tap on the centre
     * starts nothing.
     */
    private var luckDoing = false

    fun setLuckDoing(luckDoing: Boolean) {
        this.luckDoing = luckDoing
    }

    /**
     * Full laps before stopping, so a spin's first target is 20 * 8 - 1, until its result retargets it.
     */
    private val spinCycles: Int =20
    /**
     * Counter value the next spin starts from. It holds the last stopping cell after a successful
     * spin and returns to 0 after a failed one.
     */
    private var startPosition: Int = 0

    /**
     * Index of the winning ring cell, 0-7. It is -1 from each spin's start until setMyLuckNum, and a
     * spin that ends below 0 is reset as a network failure.
     */
    var mLuckNum=-1

    /**
     * Highlighted ring cell, 0-7, or -1 for none. drawBackgroundTiles compares it to each cell
     * index.
     */
    private var position = -1

    fun setPosition(position: Int) {
        this.position = position
        invalidate()
    }

    /**
     * Cost drawn under the start button.
     */
    var qbExpend: Int =100

    //奖品列表数据
    var luckPanList: List<LuckInfo.ListItem> = ArrayList<LuckInfo.ListItem>()

    /**
     * Each item's subtitle is loaded as a bitmap and stored in that item's icon. Only the load for
     * index 7 calls invalidate, so other icons appear at whichever draw follows, and the logo
     * stands in until then.
     */
    fun setLuckPanListData(items: List<LuckInfo.ListItem>) {
        luckPanList = items
        for (p in luckPanList.indices) {
            FrescoHelper.loadBitmap(luckPanList[p].subtitle,
                object : ImageLoadAdapter<Bitmap>() {
                    override fun onLoadSuccess(
                        uri: Uri,
                        bitmap: Bitmap
                    ) {
                        Logger.logDebug("幸运转盘-uri=" + uri + "-bitmap=" + bitmap + "--p=" + p)
                        luckPanList[p].icon = bitmap
                        if (p == 7) {
                            invalidate()
                        }
                    }

                }
            )
        }
    }
    private var paint: Paint? = null
    /**
     * Cell rectangles, filled by onSizeChanged.
     */
    private var rects: ArrayList<RectF?>? = null
    private var rectSize = 0

    /**
     * Records whether ACTION_DOWN hit the centre, so a press that slides onto the button from
     * elsewhere starts no spin.
     */
    private var pressedInside = false

    var onLuckPanAnimEndListener: LuckPanEndListener? = null

    init {
        initPaint()
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#FF966665")
            textSize = spToPx(context, 12f)
            textAlign = Paint.Align.CENTER
        }

        rects = ArrayList<RectF?>()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedInside = rects!![8]!!.contains(event.x, event.y)
            // Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP.
            return true
        } else if (event.action == MotionEvent.ACTION_UP && pressedInside) {
            // Starts only if the release also lies on the centre, MiscUtils.isClickAllowed passes,
            // no spin runs and the listener agrees.
            if (rects!![8]!!.contains(event.x, event.y) && MiscUtils.isClickAllowed()) {
                if (!luckDoing && onLuckPanAnimEndListener != null) {
                    if (onLuckPanAnimEndListener!!.canStartSpin()) {
                        startLuckAnim()
                    }
                }
            } else {
                Logger.logDebug("点击不是在中间的范围，不能开始转")
            }
            pressedInside = false
        }
        return super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cells are squares a third of the shorter side: a 900x1200 view gets 300 px cells.
        // Clearing first keeps exactly nine rects after each resize.
        rectSize = Math.min(w, h) / 3
        rects!!.clear()
        initRects()
    }

    /**
     * 重新初始化rects
     */
    private fun initRects() {
        // Cells are added in clockwise ring order: top row left to right (0-2), right middle (3),
        // bottom row right to left (4-6), left middle (7), then the centre (8).
        Log.d(TAG, "mRectSize=$rectSize")

        //0-2（9宫格的第一行）
        for (i in 0..2) {
            rects!!.add(
                RectF(
                    (rectSize * i).toFloat(),
                    0f,
                    (rectSize * (i + 1)).toFloat(),
                    rectSize.toFloat()
                )
            )
        }
        //第二行右侧
        rects!!.add(RectF((width - rectSize).toFloat(), rectSize.toFloat(), width.toFloat(), (rectSize * 2).toFloat()))

        //第三行
        for (i in 3 downTo 1) {
            // For i = 3, 2, 1 each cell spans width - (4-i)*rectSize to width + (i-3)*rectSize, so
            // the bottom row is measured from the right edge.
            rects!!.add(
                RectF(
                    (width - (4 - i) * rectSize).toFloat(),
                    (rectSize * 2).toFloat(),
                    (width + (i - 3) * rectSize).toFloat(),
                    (rectSize * 3).toFloat()
                )
            )
        }

        //第二行左侧
        rects!!.add(RectF(0f, rectSize.toFloat(), rectSize.toFloat(), (rectSize * 2).toFloat()))

        //中间
        rects!!.add(
            RectF(
                rectSize.toFloat(),
                rectSize.toFloat(),
                (rectSize * 2).toFloat(),
                (rectSize * 2).toFloat()
            )
        )
    }

    /**
     * 绘制
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackgroundTiles(canvas)

        drawLuckItems(canvas)
    }

    /**
     * 绘制背景格子
     */
    private fun drawBackgroundTiles(canvas: Canvas) {
        for (i in rects!!.indices) {
            val rect = rects!![i]
            // Each tile is 4 dp smaller than its cell and centred on it. With 300 px cells at
            // density 2, the tile is 292 px, offset 4 px from the cell corner.
            val left = rect!!.centerX() - rectSize / 2 + dpToPx(context, 4f) / 2
            val top = rect.centerY() - rectSize / 2 + dpToPx(context, 4f) / 2

            val w =  rectSize - dpToPx(context, 4f)
            val h =  rectSize -  dpToPx(context, 4f)
            // The start button also shows the cost text. A ring cell gets the highlighted
            // background only when it equals position.
            if (i == 8) {
                val start: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.bg_start_luck)
                canvas.drawBitmap(Bitmap.createScaledBitmap(start, w, h, false), left, top, null)

                //积分消耗显示
                val textLeft: Float = left + rectSize / 2
                val textTop: Float = top + dpToPx(context, 66f) - dpToPx(context, 4f)
                paint!!.color = Color.WHITE
                canvas.drawText("-" + qbExpend + "亲币", textLeft, textTop, paint!!)
            } else {
                var current: Int = R.mipmap.bg_luck_z_0
                if (position == i) {
                    current = R.mipmap.bg_luck_z_1
                }
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, current), w, h, false), left, top, null)
            }
        }
    }

    /**
     * 绘制旋转内容
     */
    private fun drawLuckItems(canvas: Canvas) {
        for (i in rects!!.indices) {
            val rect = rects!![i]
            // Icons are 78x52 dp, placed 7 dp right of and 8 dp below the cell's top-left corner.
            // Titles are centred on the cell, 66 dp below the icon top.
            val left: Float = rect!!.centerX() - rectSize / 2 + dpToPx(context, 7f)
            val top: Float = rect.centerY() - rectSize / 2 + dpToPx(context, 8f)

            //图标宽高
            val w = dpToPx(context, 78f)
            val h = dpToPx(context, 52f)

            //文字位置
            val textLeft: Float = left + rectSize / 2 - dpToPx(context, 7f)
            val textTop: Float = top + dpToPx(context, 66f)


            //位置超过总数量的集合结束
            if (i >= luckPanList.size) {
                break
            }

            //绘制对应的幸运内容
            val bmp = luckPanList[i].icon
            if (bmp != null) {
                canvas.drawBitmap(Bitmap.createScaledBitmap(bmp, w, h, false), left, top, null)
            } else {
                val current: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo)
                canvas.drawBitmap(Bitmap.createScaledBitmap(current, w, h, false), left, top, null)
            }


            // Replaces the white that drawBackgroundTiles left on the paint for the cost text.
            paint!!.color = Color.parseColor("#966665")
            canvas.drawText(luckPanList[i].title, textLeft, textTop, paint!!)
        }
    }




    /**
     * 设置抽到的道具
     */
    fun setMyLuckNum(luckNum: Int) {
        Logger.logDebug("mLuckNum=" + mLuckNum)
        mLuckNum=luckNum
        // Retargets a running spin from the current cell to luckNum + 64, whose value modulo 8 is
        // luckNum. From cell 5 with luckNum 2 it runs from 5 to 66 and stops on cell 2. Without an
        // animator only mLuckNum changes.
        if (valueAnimator != null) {
            startPosition = position
            valueAnimator!!.setIntValues(startPosition, mLuckNum + 8 * 8)
            // 不再循环
            valueAnimator!!.repeatCount = 0
        }
    }

    /**
     * Each startLuckAnim replaces it; setMyLuckNum and onDetachedFromWindow act on the latest one.
     */
    var valueAnimator: ValueAnimator? = null

    /**
     * 停止动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (valueAnimator != null && valueAnimator!!.isRunning) {
            // end() jumps to the target cell before onAnimationEnd runs, so the drawn prize is
            // the one reported. A finished spin is left alone: end() would report it again.
            valueAnimator!!.end()
        }
    }

    fun startLuckAnim() {
        // Set first, so taps during this spin are ignored.
        luckDoing = true
        // Each spin waits for its own result; until setMyLuckNum it ends as a failed draw.
        mLuckNum = -1
        Logger.logDebug("1mLuckNum=" + mLuckNum)
        valueAnimator = ValueAnimator().apply {
            // e.g. startPosition 3 runs from 3 to 159 until setMyLuckNum retargets the spin.
            setIntValues(startPosition, spinCycles * 8 + mLuckNum)
            duration = 5000
            addUpdateListener {
                // The value keeps climbing past 7; p % 8 maps it onto the ring, and setPosition
                // redraws every frame.
                val p = it.animatedValue as Int
                Logger.logDebug("---1position=" + p)
                setPosition(p % 8)
            }


            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Logger.logDebug("mLuckNum=" + mLuckNum)
                    // A spin with no result ends at 159, which is cell 7, yet still counts as
                    // failed. Failure clears the highlight, and the next spin starts from 0.
                    if (mLuckNum<0 || !NetworkUtil.isConnected(context)) {
                        position = -1
                        startPosition = 0
                        ToastUtil.instance.show("网络异常")
                    }else{
                        //  记录上次转到达的位置
                        startPosition=position
                        // Keeps the stopping cell so the next spin begins there; the prize name is
                        // the title at that index.
                        onLuckPanAnimEndListener?.onLuckPanEnd(position,luckPanList[position].title)
                    }

                    // Cleared in both branches so a new tap can start a spin.
                    luckDoing = false
                }
            })

            start()
        }
    }


    // 幸运转盘结束监听器
    interface LuckPanEndListener {
        // 转盘结束
        fun onLuckPanEnd(position: Int, prizeName: String)

        // 是否可以开始转
        fun canStartSpin(): Boolean
    }

    /**
     * 工具：将dp转化成px
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // Truncates to Int: 7 dp at density 1.5 gives 10 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * 工具：将sp转化为px    用于设置字体的大小
     */
    fun spToPx(context: Context, sp: Float): Float {
        // Keeps the fractional result, which the paint's 12 sp text size uses.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }
}
