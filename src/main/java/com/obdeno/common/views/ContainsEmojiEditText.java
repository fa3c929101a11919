/*
 * Wraps an AppCompatEditText so that typed or pasted text containing emoji is rejected. Every edit
 * passes through one TextWatcher: beforeTextChanged saves the text and cursor, onTextChanged
 * checks only the inserted chars with two checks in turn, and on a hit it shows a toast and puts
 * the saved text back. The skipNextChange flag is shared by the three callbacks so that the
 * restoring setText is neither saved nor checked. An optional TextChangeListener hears about
 * accepted edits and about every completed change.
 */
package com.obdeno.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.obdeno.common.emoji.EmojiFilter;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ToastUtil;

public class ContainsEmojiEditText extends AppCompatEditText {
    /**
     * Cursor end and full text as they were just before the latest edit that was not a restore;
     * both are written back when an edit is rejected.
     */
    private int selectionBeforeChange = 0;
    private String previousText;
    private boolean skipNextChange;
    private Context context;
    private EmojiFilter emojiChecker = new EmojiFilter();


    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addEmojiWatcher();
    }

    /**
     * Replaces every filter the view had with a single length limit; a length of zero or less
     * leaves the filters untouched.
     */
    public void setEtCoustomLength(int length) {
        if (length > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }


    private void addEmojiWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // During a restore the saved state is kept, so it still holds the text from before
                // the rejected edit.
                if (!skipNextChange) {
                    selectionBeforeChange = getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This change is the restoring setText itself; clearing the flag here lets the
                // next user edit be checked again.
                if (skipNextChange) {
                    skipNextChange = false;
                } else {
                    // Only inserted chars are checked. For example, typing "x" after the third
                    // char gives start 3 and count 1, so newChars is "x". A pure deletion has
                    // count 0 and goes straight to onTextValid.
                    if (count >= 1) {
                        // New chars are read from where the change starts. If that runs past the
                        // end, the check is skipped.
                        if (start + count > s.length()) {
                            return;
                        }
                        CharSequence newChars = s.subSequence(start, start + count);
                        if (ContainsEmojiEditText.containsEmoji(newChars.toString())) {
                            // Set before setText, as below; the cursor goes back where it was.
                            skipNextChange = true;
                            showToast("不支持输入Emoji表情符号");
                            setText(previousText);
                            setSelection(selectionBeforeChange);
                        } else if (emojiChecker.containsEmoji(newChars.toString())) {
                            skipNextChange = true;
                            showToast("不支持输入Emoji表情符号");
                            setText(previousText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        } else if (textChangeListener != null) {
                            textChangeListener.onTextValid();
                        }
                    } else if (textChangeListener != null) {
                        textChangeListener.onTextValid();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including the restore that follows a rejection.
                if (textChangeListener != null) {
                    textChangeListener.onAfterChanged(s);
                }
            }
        });
    }

    private TextChangeListener textChangeListener;

    public void setTextChildChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public interface TextChangeListener {
        void onTextValid();

        void onAfterChanged(Editable s);
    }

    /**
     * Returns true as soon as one char falls outside the allowed ranges. An emoji above U+FFFF is
     * stored as two surrogate chars in 0xD800–0xDFFF, a gap no range covers, so it is caught here.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs each char it tests, then accepts NUL, tab, LF, CR and the char ranges 0x20–0xD7FF and
     * 0xE000–0xFFFD.
     */
    private static boolean isAllowedCharacter(char codePoint) {
        Logger.logInfo("isEmojiCharacter = " + codePoint);
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A move stops the parent from intercepting later events of this gesture. It is returned
        // as unhandled without reaching the view's own touch handling.
        if (action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public void showToast(String message) {
        ToastUtil.INSTANCE.show(message);
    }
}
