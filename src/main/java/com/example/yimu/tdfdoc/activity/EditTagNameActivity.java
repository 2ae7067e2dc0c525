/*
 * Lets the user type a tag name and returns it to the calling activity as the "tagName" extra with
 * result code 1, then closes. Back closes without setting a result, and the clean icon empties the
 * field.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class EditTagNameActivity extends BaseActivity {
    private ImageView iv_back, iv_clean;
    private TextView tv_save;
    private EditText et_edit_tag_name;

    private String docId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_edit_tag_name);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_clean = findViewById(R.id.iv_clean);
        tv_save = findViewById(R.id.tv_save);
        et_edit_tag_name = findViewById(R.id.et_edit_tag_name);

        iv_back.setOnClickListener(this);
        iv_clean.setOnClickListener(this);
        tv_save.setOnClickListener(this);


        et_edit_tag_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the save label's alpha changes. More than one character gives full opacity,
                // so a one-letter name like "a" stays faded, yet tapping save still returns it.
                if (s.length() > 1) {
                    tv_save.setTextColor(0xFFFD7046);
                } else {
                    tv_save.setTextColor(0x55FD7046);
                }
            }
        });


    }

    @Override
    public void dealLogicAfterInitView() {


    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                et_edit_tag_name.setText("");
                break;

            case R.id.tv_save:
                String tagName = et_edit_tag_name.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("tagName", tagName);
                // The result code is 1 rather than RESULT_OK, so the caller must check for 1; an
                // empty field comes back as an empty string.
                setResult(1, intent);
                finish();


                break;
        }


    }
}
