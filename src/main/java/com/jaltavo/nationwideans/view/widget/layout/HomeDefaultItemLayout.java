/*
 * A row view with an icon, a title, a right-hand text, a red dot, a right arrow and a right icon.
 * Its children are found by id once inflation finishes and are then updated through small setters.
 * bindItem sets the icon, title and right text in one call, while the other setters change a
 * single part afterwards. Every setter uses the views looked up in onFinishInflate, so none of
 * them may be called before the layout's children are inflated.
 */
package com.jaltavo.nationwideans.view.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.jaltavo.nationwideans.R;

public class HomeDefaultItemLayout extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView rightContentView;
    private TextView redDotView;
    private ImageView rightArrowView;
    private ImageView rightIconView;

    public HomeDefaultItemLayout(Context context) {
        super(context);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children must include all six ids, because every setter below uses these
        // fields without a null check.
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        rightContentView = findViewById(R.id.right_content);
        redDotView = findViewById(R.id.tv_red_oval);
        rightArrowView = findViewById(R.id.right_arrow);
        rightIconView = findViewById(R.id.right_icon);
    }

    public void bindItem(int icon, String title, String rightContent) {
        // An icon id of 0 or less hides the icon; a valid id shows it again.
        if (icon > 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        titleView.setText(title);
        // Empty or null text hides the right text with GONE, so it takes no space; otherwise the
        // text is shown and set.
        if (TextUtils.isEmpty(rightContent)) {
            rightContentView.setVisibility(GONE);
        } else {
            rightContentView.setVisibility(VISIBLE);
            rightContentView.setText(rightContent);
        }
        // Each bind resets the red dot to INVISIBLE, which hides it but keeps its space in the
        // layout.
        redDotView.setVisibility(INVISIBLE);
    }

    public void setRightIcon(int resId) {
        // This always makes the right icon visible, even if setRightIcoVisible hid it earlier.
        rightIconView.setVisibility(VISIBLE);
        rightIconView.setImageResource(resId);
    }

    /**
     * Gives callers direct access to the right text view for changes the setters do not cover.
     */
    public TextView getRightTv(){
        return rightContentView;
    }
    public void setRightContent(String rightContent) {
        if (TextUtils.isEmpty(rightContent)) {
            rightContentView.setVisibility(GONE);
        } else {
            rightContentView.setVisibility(VISIBLE);
            rightContentView.setText(rightContent);
        }
    }

    public void setRightIcoVisible(int visibility) {
        rightIconView.setVisibility(visibility);
    }

    public void setRightContentColor(@ColorRes int color){
        // The argument is a color resource id, which is resolved to a color value through the
        // resources before it is applied.
        rightContentView.setTextColor(getResources().getColor(color));
    }


    public void setRightContentSize(int size){
        // The size is read as scaled pixels, so 14 gives 14sp and follows the user's font scale.
        rightContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightArrowVisible(int visible) {
        // Expects View.VISIBLE, INVISIBLE or GONE.
        rightArrowView.setVisibility(visible);
    }
}
