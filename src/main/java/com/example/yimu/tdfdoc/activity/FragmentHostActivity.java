/*
 * Opens a titled screen that holds one of two fragments, picked by the "page" int extra that
 * intentFor puts in. The extra is read into page first; initView uses it for the title, and
 * dealLogicAfterInitView uses it to choose the fragment placed in fl_host_content. Any value other
 * than PAGE_TIME gives the notes screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.fragment.NewMySettingTimeFragment;
import com.example.yimu.tdfdoc.fragment.TdfNoteFragment;

/**
 * Plain screen that hosts one of the two fragments the "me" tab opens: TdfNoteFragment (消息:
 * 系统公告、账户动态、接单消息) or NewMySettingTimeFragment (出诊时间: 电话咨询和预约时间段).
 * Extra "page": PAGE_NOTE or PAGE_TIME.
 */
public class FragmentHostActivity extends BaseActivity {

    public static final int PAGE_NOTE = 0;
    public static final int PAGE_TIME = 1;

    private int page;

    public static Intent intentFor(Context context, int page) {
        Intent intent = new Intent(context, FragmentHostActivity.class);
        intent.putExtra("page", page);
        return intent;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fragment_host);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // A missing extra falls back to PAGE_NOTE. The page field has to be set here, before
        // initView reads it for the title.
        page = getIntent().getIntExtra("page", PAGE_NOTE);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title_common);
        ImageView back = (ImageView) findViewById(R.id.btn_back_common);
        title.setText(page == PAGE_TIME ? "出诊时间" : "消息");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // After a recreation such as a rotation, the fragment manager restores the fragment
        // already in the container, so adding only when the container is empty keeps a second copy
        // from stacking on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_host_content) == null) {
            Fragment fragment = page == PAGE_TIME ? new NewMySettingTimeFragment() : new TdfNoteFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_host_content, fragment).commit();
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_back_common) {
            finish();
        }
    }
}
