/*
 * The constructor builds a horizontal row: the EditText, styled from the view's attributes, then a
 * 24 dp clear button that empties it. defaultHint and configure are hooks subclasses override;
 * they run inside this constructor, before any subclass fields are initialized. A text watcher and
 * a focus listener both call updateClearView, so the button's visibility tracks text, focus and
 * enabled state.
 */
package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltavo.nationwideans.R;
import com.obdeno.common.util.DensityUtils;

/**
 * Phone number input: an EditText (id R.id.qbbValidatorEt, reached by getQbbValidatorEt) for at
 * most 11 digits, with a clear button while it has focus and text. android:hint, android:textSize
 * and android:textColor given to this view go to the EditText.
 */
public class QbbValidatorEt extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes requires. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.hint};

    private final EditText qbbValidatorEt;
    private final ImageView clearView;

    public QbbValidatorEt(Context context) {
        this(context, null);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        qbbValidatorEt = new AppCompatEditText(context);
        qbbValidatorEt.setId(R.id.qbbValidatorEt);
        // Without its own background the field blends into this layout's background.
        qbbValidatorEt.setBackground(null);
        qbbValidatorEt.setSingleLine();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0, 1 and 2 follow ATTRS. getDimension returns pixels, so the 16 sp default is
        // converted too, e.g. 32 px at a scaled density of 2; hence COMPLEX_UNIT_PX.
        qbbValidatorEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        qbbValidatorEt.setTextColor(a.getColor(1, Color.parseColor("#333333")));
        CharSequence hint = a.getText(2);
        // The hint is read before recycling, as the TypedArray is unusable afterwards.
        a.recycle();
        // An empty hint attribute falls back like a missing one.
        qbbValidatorEt.setHint(TextUtils.isEmpty(hint) ? defaultHint() : hint);
        configure(qbbValidatorEt);
        // Width 0 with weight 1 gives the field whatever the clear button leaves.
        addView(qbbValidatorEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until updateClearView finds focus and text.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides this button again.
                qbbValidatorEt.setText("");
            }
        });
        int size = DensityUtils.dipToPx(context, 24);
        addView(clearView, new LayoutParams(size, size));

        qbbValidatorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearView();
            }
        });
        qbbValidatorEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearView();
            }
        });
    }

    protected CharSequence defaultHint() {
        return "请输入手机号码";
    }

    protected void configure(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Typed or pasted text beyond 11 characters is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void updateClearView() {
        // E.g. a disabled field with focus and text still hides the button.
        boolean show = qbbValidatorEt.isEnabled() && qbbValidatorEt.hasFocus() && qbbValidatorEt.length() > 0;
        clearView.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getQbbValidatorEt() {
        return qbbValidatorEt;
    }

    /**
     * Fills in a known number (null clears the field), with the cursor at its end.
     */
    public void setPhone(String phone) {
        qbbValidatorEt.setText(phone == null ? "" : phone);
        // setText runs the length filter, so a 12-digit number is cut to 11 and the cursor goes to
        // 11, a valid index.
        qbbValidatorEt.setSelection(qbbValidatorEt.length());
    }
}
