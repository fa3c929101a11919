/*
 * Computes points on a quadratic Bezier curve for a property animation, using control1 as the only
 * control point and writing each result into one reused PointF.
 */
package com.jaltavo.nationwideans.view.widget

import android.animation.TypeEvaluator
import android.graphics.PointF

class BezierPointEvaluator(
    private val control1: PointF,
    private val control2: PointF
) : TypeEvaluator<PointF> {

    // 重用对象以减少GC
    private val tempPoint = PointF()

    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        return interpolate(fraction, startValue, endValue)
    }

    /**
     * 使用控制点的贝塞尔曲线插值器
     */
    fun interpolate(t: Float, startValue: PointF, endValue: PointF): PointF {
        return calculateBezierPoint(startValue, endValue, control1, t)
    }

    private fun calculateBezierPoint(start: PointF, end: PointF, control: PointF, t: Float) : PointF {
            val oneMinusT = 1 - t

            // 重用对象，避免创建新PointF
            tempPoint.apply {
                // At t = 0.5 with start (0,0), control (10,20) and end (20,0): x = 0.25*0 + 0.5*10
                // + 0.25*20 = 10 and y = 0 + 0.5*20 + 0 = 10.
                x = oneMinusT * oneMinusT * start.x +
                        2 * t * oneMinusT * control.x +
                        t * t * end.x

                y = oneMinusT * oneMinusT * start.y +
                        2 * t * oneMinusT * control.y +
                        t * t * end.y
            }

            // Every call returns this same object, so a caller that keeps a point must copy it
            // before the next evaluation overwrites it.
            return tempPoint
        }
}
