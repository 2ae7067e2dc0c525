/*
 * Shows one saved follow-up record passed in the launching Intent under "caseInfo". It fills the
 * time, count and patient-name views and parses the record's patient-words JSON into a list of
 * OnlineShowNote for the grid adapter. The header's "删除" action opens a confirm dialog; confirming
 * deletes the record by its id through the DAO, shows a toast and closes the screen.
 * onlineCaseHistory is set in setContentLayout and the views in initView, and
 * dealLogicAfterInitView reads both, so those two must run before it.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineHitoryNoteCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.OnlineShowNote;
import com.example.yimu.tdfdoc.db.OnlineCaseHistoryDao;
import com.example.yimu.tdfdoc.domain.OnlineCaseHistory;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OnlienHistoryCaseActivity extends BaseActivity {

    private String followUpDetailTitle  = "随访详情"; // 随访详情
    private Context mContext;
    private ImageView mBack;
    private TextView title, tvMore;

    private MyGridView listDate;
    private OnlineHitoryNoteCaseShowAdapter myAdapter;

    private TextView  tvTime;
    private TextView tvDate1, tvDate2;

    private OnlineCaseHistory onlineCaseHistory;

    private OnlineCaseHistoryDao dao = new OnlineCaseHistoryDao(this);


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_history_case_info);

        mContext = this;

        // If the Intent has no "caseInfo" extra this is null, and the reads of its fields in
        // dealLogicAfterInitView then throw.
        onlineCaseHistory = (OnlineCaseHistory) getIntent().getSerializableExtra("caseInfo");
    }

    @Override
    public void dealLogicBeforeInitView() {

        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvMore = (TextView) findViewById(R.id.tv_more_common);

        title.setText(followUpDetailTitle);
        tvMore.setText("删除");
        mBack.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    @Override
    public void initView() {

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDate1 = (TextView) findViewById(R.id.tv_1);
        tvDate2 = (TextView) findViewById(R.id.tv_2);

        listDate = (MyGridView) findViewById(R.id.list_my_order);

        myAdapter = new OnlineHitoryNoteCaseShowAdapter(mContext);
        listDate.setAdapter(myAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {

        tvTime.setText(onlineCaseHistory.getTime());
        tvDate1.setText(onlineCaseHistory.getCaseCount());
        tvDate2.setText(onlineCaseHistory.getPatinetName());

        // The empty ArrayList is replaced by whatever Gson returns. Gson returns null for a null
        // JSON string, so in that case the adapter receives null rather than an empty list.
        List<OnlineShowNote> caseShowBeenList = new ArrayList<>();
        Gson gson = new Gson();
        caseShowBeenList = gson.fromJson(onlineCaseHistory.getPatientWords(), new TypeToken<List<OnlineShowNote>>() {
        }.getType());

        myAdapter.upData(caseShowBeenList);
    }


    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {

            case R.id.btn_back_common:
                finish();
                break;

            case R.id.tv_more_common://更多
                shouloginActivationDialog();
                break;

        }
    }

    private void shouloginActivationDialog() {
        final Dialog dia = new Dialog(OnlienHistoryCaseActivity.this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // A negative y offset moves the dialog 300 pixels up from where its gravity would place
        // it. The new attributes are applied after show(), once the dialog's window is attached.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);

        TextView textView = (TextView) dia.findViewById(R.id.dialog_text);
        textView.setText("确定要删除本条数据吗？");

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //删除
                dao.deleteMessage(onlineCaseHistory.getId());
                Utils.showToast(mContext, "删除成功....");

                // The dialog is dismissed before finish() so it is not left attached to the
                // closing activity's window.
                dia.dismiss();
                finish();
            }
        });
    }

}
