/*
 * ImageView positioned from a PointF: setMPointF copies the point's x and y into the view's
 * on-screen X and Y.
 */
package com.jaltavo.nationwideans.view.activity;

import android.content.Context;
import android.graphics.PointF;

import androidx.appcompat.widget.AppCompatImageView;

public class PointImageView extends AppCompatImageView {

    public PointImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF p) {
        setX(p.x);
        setY(p.y);
    }

}
