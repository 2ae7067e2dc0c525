/*
 * TextWatcher that keeps an EditText at or below charMaxNum characters by deleting the character
 * before the cursor once the text grows past that limit. edtText and context, which
 * afterTextChanged reads, are set only by the four-argument constructor.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CheckEditChangedCountListener implements TextWatcher {
    private CharSequence temp;// 监听前的文本
    private int editStart;// 光标开始位置
    private int editEnd;// 光标结束位置
    private int charMaxNum;
    private Context context;
    private int charMinNum;
    private EditText edtText;



    public CheckEditChangedCountListener() {

    }

    public CheckEditChangedCountListener(Context mContest, int min, int max, EditText edt) {
        this.context = mContest;
        charMinNum = min;
        charMaxNum = max;
        edtText = edt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stores the reference passed in, without copying it.
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 获取光标位置
        editStart = edtText.getSelectionStart();
        editEnd = edtText.getSelectionEnd();
        // 输入的字数已经超过了限制,删除光标前的字符
        if (temp.length() > charMaxNum) {
            Utils.showToast(context, "你输入的字数已经超过" + charMaxNum);
            // Example: with max 10 and the cursor after an 11th character at position 11,
            // delete(10, 11) removes that character; setText then runs the watchers again on the
            // shortened text.
            s.delete(editStart - 1, editEnd);
            int tempSelection = editEnd;
            edtText.setText(s);
            // 恢复光标位置
            edtText.setSelection(tempSelection);
        }

    }
}
