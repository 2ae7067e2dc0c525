/*
 * Shows a grid of follow-up plan entries under a titled header with a back button. Once the views
 * and adapter exist, getDateList checks that a network is available and either shows a toast or
 * fills caseBeens with ten generated entries and hands that list to the adapter. Tapping a cell
 * logs the entry at that position in caseBeens. The click handler reads caseBeens directly rather
 * than asking the adapter, so positions line up only while the adapter shows the same list in the
 * same order.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.OnlineCaseItemBeen;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class OnlienHospitalInvitationCaseAllActivity extends BaseActivity {

    private Context mContext;
    private String tag = "方案库";
    private ImageView mBack;

    private TextView title;
    private MyGridView caseView;

    private OnlineCaseShowAdapter myAdapter;//方案库

    /**
     * Backing list for the grid. getDateList appends to it without clearing, so a second call
     * would leave twenty entries.
     */
    private List<OnlineCaseItemBeen> caseBeens = new ArrayList<>();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_invitation_prescribing_all_case_grid);
        // Kept so the adapter, network check and toasts can use the activity as their Context.
        mContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("随访方案库");

        mBack.setVisibility(View.VISIBLE);

        // The activity itself is the listener, and back taps are handled in the btn_back_common
        // case of onClickEvent.
        mBack.setOnClickListener(this);
    }


    @Override
    public void initView() {

        caseView = (MyGridView) findViewById(R.id.list_my_order);

        myAdapter = new OnlineCaseShowAdapter(mContext);
        caseView.setAdapter(myAdapter);

        caseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes caseBeens directly, so this only logs correctly while the
                // grid's rows match that list.
                Log.e(tag, "been---" + caseBeens.get(position).toString());

            }
        });

    }

    @Override
    public void dealLogicAfterInitView() {

        // Runs after initView because getDateList calls myAdapter.upData, which needs the adapter
        // created there.
        getDateList();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;

            default:
                break;
        }
    }

    private void getDateList() {
        Log.e(tag, "----------getDateList----------");
        // Without a network only a toast appears, and the grid keeps its empty adapter.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            // Generates the ten entries. For example, i = 3 gives plan name "title3" and plan id
            // "count3".
            for (int i = 0; i < 10; i++) {
                OnlineCaseItemBeen been = new OnlineCaseItemBeen();
                been.setPlanName("title" + i);
                been.setPlanId("count" + i);
                caseBeens.add(been);
            }
            myAdapter.upData(caseBeens);
        }
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled on that
     * thread.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the progress dialog for every message, before the code is checked.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002: // request succeeded
                    Log.e(tag, "SUCCESSFUL");

                    break;
                case 1004: // server request failed
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };


}
