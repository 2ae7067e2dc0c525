/*
 * Keeps the doctor's own notes on the device. The list is read once from a JSON array stored under
 * a per-doctor key and shown through an ArrayAdapter built over that same list. Every add or
 * delete changes the list, and then save writes the whole array back, refreshes the list view and
 * toggles the empty hint. New notes go to the front, stamped with the time they were added.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 问诊笔记（线上诊室首页的"问过笔记"）：医生自己记的笔记，新的在前，长按删除。
 * 笔记按医生保存在本机。
 */
public class OnlienHospitalDocNoteActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * One preferences file holds the notes of every doctor who logs in on this device; key tells
     * them apart.
     */
    private static final String SP_FILE_NAME = "DOC_NOTE";

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private EditText et_note;
    private Button btn_note_add;
    private ListView lv_note;
    private TextView tv_no_note;
    private final List<String> notes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Holds "notes_" followed by the logged-in doctor's id, so switching accounts shows a
     * different list.
     */
    private String key;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_doc_note);
    }

    @Override
    public void dealLogicBeforeInitView() {
        key = "notes_" + LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        et_note = (EditText) findViewById(R.id.et_note);
        btn_note_add = (Button) findViewById(R.id.btn_note_add);
        lv_note = (ListView) findViewById(R.id.lv_note);
        tv_no_note = (TextView) findViewById(R.id.tv_no_note);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("问诊笔记");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_note_add.setOnClickListener(this);
        String saved = prefs().getString(key, null);
        if (!TextUtils.isEmpty(saved)) {
            // When nothing is stored yet or the stored string is empty, the list stays empty.
            notes.addAll(JSON.parseArray(saved, String.class));
        }
        // The adapter wraps notes itself, so changes to notes appear after notifyDataSetChanged
        // without rebuilding the adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notes);
        lv_note.setAdapter(adapter);
        lv_note.setOnItemLongClickListener(this);
        showEmpty();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_note_add:
                String text = et_note.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入笔记内容");
                    return;
                }
                // Each note is stored as one string: the time as yyyy-MM-dd HH:mm, a line break,
                // then the trimmed text. Inserting at index 0 keeps the newest note first.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                notes.add(0, time + "\n" + text);
                et_note.setText("");
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setMessage("确定要删除这条笔记吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the row that was long-pressed when the dialog opened.
                        notes.remove(position);
                        save();
                    }
                }).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(SP_FILE_NAME, MODE_PRIVATE);
    }

    private void save() {
        // apply writes in the background, and the in-memory list is already up to date, so the
        // screen doesn't wait for the write.
        prefs().edit().putString(key, JSON.toJSONString(notes)).apply();
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        tv_no_note.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
