/*
 * EditText that rejects inserted text containing characters from emoji ranges. Before each change
 * the watcher snapshots the text and the cursor. After the change it tests the newly inserted span
 * with checkEditText, and on a match it restores the snapshot and moves the cursor to the end.
 * resetText marks the change caused by that restore, so the watcher skips it once and clears the
 * flag.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CheckContainsEmojiEditText extends EditText {

    private Context mContext;
    /** 输入之后的文本状态 */
    private String inputAfterText;
    /** 是否重置了EditText的内容 */
    private boolean resetText;
    /** 光标开始位置 */
    private int cursorPos;

    public CheckContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public CheckContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public CheckContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * Passing true makes the next text change skip the check, since onTextChanged then only clears
     * the flag.
     */
    public void setIsReset(boolean flag) {
        resetText = flag;
    }

    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // The selection start before the edit is where new characters begin, so
                    // onTextChanged reads count characters from here.
                    cursorPos = getSelectionStart();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                    Log.e("CheckContainsEmojiEditText", "cursorPos:" + cursorPos);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Keeps cursorPos + count within the new length so subSequence stays in range.
                    // Example: "ab" with the cursor at 2 plus one emoji stored as two chars gives
                    // count 2, length 4 and the span 2..4.
                    if (count < s.length() + 1 && cursorPos + count < s.length() + 1) {
                        // 获取新增加的字符
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        //判断新增加的字符中是否包含表情符号
                        if (checkEditText(input)) {
                            // Set before setText, because setText fires this watcher again; that
                            // nested pass sees the flag, skips the snapshot and clears the flag in
                            // the else branch.
                            resetText = true;
                            Toast.makeText(mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            //把光标移到文本末尾
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static boolean checkEditText(CharSequence str)
            throws PatternSyntaxException {

        // Matches any character in three ranges, two of them written as surrogate pairs; find
        // returns true on the first hit anywhere in str, and the pattern is compiled anew on every
        // call.
        Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
