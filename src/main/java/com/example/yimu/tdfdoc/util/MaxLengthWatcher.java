package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an edit text to at most maxLen characters: longer text is cut back and a toast says so.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;
    private final Context context;

    public MaxLengthWatcher(int maxLen, EditText editText, Context context) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            int selection = Math.min(editText.getSelectionEnd(), maxLen);
            s.delete(maxLen, s.length());
            editText.setSelection(Math.max(selection, 0));
            Toast.makeText(context, "最多只能输入" + maxLen + "个字", Toast.LENGTH_SHORT).show();
        }
    }
}
