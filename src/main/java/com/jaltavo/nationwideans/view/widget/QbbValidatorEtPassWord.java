package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Code input (an invitation or verification code): the same field and clear button as
 * QbbValidatorEt, for any length of visible digits. setup() makes it ready for typing.
 */
public class QbbValidatorEtPassWord extends QbbValidatorEt {

    public QbbValidatorEtPassWord(Context context) {
        super(context);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence defaultHint() {
        return "请输入邀请码";
    }

    @Override
    protected void configure(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Focuses the field, cursor at the end, and opens the soft keyboard once it is laid out.
     */
    public void setup() {
        final EditText editText = getQbbValidatorEt();
        editText.requestFocus();
        editText.setSelection(editText.length());
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
