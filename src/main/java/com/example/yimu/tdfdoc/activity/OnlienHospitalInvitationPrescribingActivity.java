/*
 * Builds a follow-up invitation from a chosen plan and a set of patients and sends it to the
 * server. Patients come back from OnlineSelectContactsActivity under request code 10 and are also
 * kept in the shared Constant.patientsChecks. The plan is the "beenInfo" extra of this activity's
 * Intent, read again on every onResume by setDate, which also rebuilds the patient summary from
 * Constant.patientsChecks. Submitting runs setDateList, which checks network, plan and patients
 * before sending doctor, patient and plan ids. On a success reply mHander clears the shared
 * patient list, finishes the screen and records the invitation in the local history table through
 * setDBCase.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineMainCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlieCaseInfo;
import com.example.yimu.tdfdoc.been.OnlineAddCaseBeen;
import com.example.yimu.tdfdoc.been.OnlineShowNote;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.db.DbOpenHelper;
import com.example.yimu.tdfdoc.db.OnlineCaseHistoryDao;
import com.example.yimu.tdfdoc.domain.OnlineCaseHistory;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请随访
 */
public class OnlienHospitalInvitationPrescribingActivity extends BaseActivity {
    private Context mContext;
    private String tag = "邀请随访";
    private ImageView mBack;

    private TextView title;
    private TextView tvMore;
    private TextView tvPatients;//添加患者
    private TextView tvCase;//方案
    private TextView tvTitle;//方案标题
    private MyGridView myGridView;//选择方案

    private RelativeLayout rel1;
    private RelativeLayout rel2;
    private RelativeLayout rel3;
    private RelativeLayout rel4;
    private RelativeLayout rel5;

    /**
     * Set in setContentLayout, so it always refers to the most recently created instance of this
     * screen, and cleared by its onDestroy.
     */
    public static OnlienHospitalInvitationPrescribingActivity instance;
    /**
     * Patient names, each followed by "、"; the trailing separator is cut off before display.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Patient ids, each followed by ","; for ids 5 and 9 it holds "5,9,", which becomes "5,9" when
     * the request is built.
     */
    private StringBuilder stringBuilderPa = new StringBuilder();

    private List<PatientsContact> patientsContacts;

    /**
     * Replaced on every onResume by the Intent extra, which is null when no plan was passed; null
     * blocks submission in setDateList.
     */
    private OnlieCaseInfo beenInfo=new OnlieCaseInfo();

    private OnlineMainCaseShowAdapter mainCaseShowAdapter;

    /**
     * date1 holds the patient-count text and date3 the JSON of plan notes; both are written to the
     * history row after a successful invite.
     */
    private String date1;
    private String date3;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_invitation_prescribing);
        mContext = this;
        instance = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvMore = (TextView) findViewById(R.id.tv_more_common);
        title.setText("随访邀请");
        tvMore.setText("历史");

        mBack.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        // The "more" text opens the invitation history list.
        tvMore.setOnClickListener(this);
    }


    @Override
    public void initView() {
        tvPatients = (TextView) findViewById(R.id.tv_pa_all);
        tvCase = (TextView) findViewById(R.id.tv_case);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        myGridView = (MyGridView) findViewById(R.id.list_my_order);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel3 = (RelativeLayout) findViewById(R.id.rel3);
        rel4 = (RelativeLayout) findViewById(R.id.rel4);
        rel5 = (RelativeLayout) findViewById(R.id.rel5);

        rel1.setOnClickListener(this);
        rel3.setOnClickListener(this);
        findViewById(R.id.tv_send_check).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // These are the starting backgrounds; setDate swaps in other drawables once a plan or
        // patients are present.
        rel1.setBackgroundResource(R.drawable.btn_online_request_background);
        rel3.setBackgroundResource(R.drawable.btn_online_request_background1);

        mainCaseShowAdapter=new OnlineMainCaseShowAdapter(mContext);
        myGridView.setAdapter(mainCaseShowAdapter);

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel1:
                Intent intent1 = new Intent(mContext, OnlineSelectContactsActivity.class);
                // Request code 10 is the one onActivityResult reads the patient list for.
                startActivityForResult(intent1, 10);
                break;

            case R.id.tv_send_check: //提交
                setDateList();
                break;
            case R.id.rel3:
                Intent intent3 = new Intent(mContext, OnlienHospitalInvitationCaseActivity.class);
                startActivityForResult(intent3, 20);
                break;

            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
               Intent intent=new Intent(mContext,OnlienHistoryCaseAllActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes both sections from current state and is called from onResume. The plan section
     * runs when beenInfo is set, and the patient section runs when the shared selection is
     * non-empty.
     */
    private void setDate() {
        //方案信息
        if(beenInfo!=null){
            rel3.setBackgroundResource(R.drawable.btn_online_request_bottom_background);
            rel4.setVisibility(View.VISIBLE);
            tvCase.setText(beenInfo.getPlanName());
            tvTitle.setVisibility(View.VISIBLE);
            rel5.setVisibility(View.VISIBLE);

            // The grid lists the plan's items.
            mainCaseShowAdapter.upData(beenInfo.getItems());

            // Cleared first so that repeated onResume calls rebuild the notes instead of appending
            // duplicates.
            caseBeenList.clear();
            for (OnlineAddCaseBeen been:beenInfo.getItems()){
                onlineShowNote=new OnlineShowNote();
                sb=new StringBuffer();
                sb.append(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getName()+"医生邀请您于");
                // Each note's date comes from createTime plus runTime, both parsed as long. For
                // example, "1000" and "500" pass 1500 to VeDate.getDateToString. A non-numeric
                // value throws NumberFormatException.
                sb.append(VeDate.getDateToString(Long.parseLong(been.getCreateTime())+Long.parseLong(been.getRunTime())));
                sb.append("进行线上随访");
                onlineShowNote.setNote1(sb.toString());
                onlineShowNote.setNote2("补充："+been.getRemark());
                caseBeenList.add(onlineShowNote);
            }
            Gson gson=new Gson();
            // date3 is the notes list serialized as a JSON array, kept for the history row.
            date3=gson.toJson(caseBeenList);
        }

        if (Constant.patientsChecks.size() > 0) {
            // Both builders are recreated so the summary reflects only Constant.patientsChecks,
            // not earlier appends.
            stringBuilder = new StringBuilder();
            stringBuilderPa=new StringBuilder();
            patientsContacts = Constant.patientsChecks;
            rel1.setBackgroundResource(R.drawable.btn_online_request_head_background);
            rel2.setVisibility(View.VISIBLE);
            for (PatientsContact been : patientsContacts) {
                stringBuilder.append(been.getCustomerName() + "、");
                stringBuilderPa.append(been.getPatientId()+",");
            }
            // For three patients this gives "3位随访对象".
            date1=patientsContacts.size()+"位随访对象";
            // Drops the trailing "、". The loop ran at least once because size() > 0, so length is
            // at least 1.
            String string = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            tvPatients.setText(string);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "" + requestCode);
        // Only the patient picker's result is read; a result with no data Intent is ignored.
        if (requestCode == 10 && data != null) {
            patientsContacts = (List<PatientsContact>) data.getSerializableExtra("objectList");
            // Stored in the shared list because onResume runs after this and setDate rebuilds both
            // builders from Constant.patientsChecks, replacing what this loop appends whenever the
            // list is non-empty.
            Constant.patientsChecks = patientsContacts;

            rel1.setBackgroundResource(R.drawable.btn_online_request_head_background);
            rel2.setVisibility(View.VISIBLE);
            for (PatientsContact been : patientsContacts) {
                Log.e(tag, "been==" + been.toString());
                stringBuilder.append(been.getCustomerName() + "、");
                stringBuilderPa.append(been.getPatientId()+",");
            }
            String string = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            tvPatients.setText(string);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a plan passed in the Intent stays in effect until the Intent
        // changes.
        beenInfo =  (OnlieCaseInfo) getIntent().getSerializableExtra("beenInfo");

        setDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points to this instance, so destroying an older screen does
        // not wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
    }

    private void setDateList() {
        Log.e(tag, "----------getDateList----------");
        // Checks run in order (network, plan, patients), and the first one that fails shows its
        // toast and sends nothing.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else if(beenInfo==null){
            Utils.showToast(mContext, "请选方案");
        }else if(TextUtils.isEmpty(stringBuilderPa)){
            Utils.showToast(mContext, "请选择患者");
        } else {
            //打开加载转圈
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> hearders = new HashMap<>();
            hearders.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            // Cuts the trailing comma from the id list, so "5,9," becomes "5,9".
            hearders.put("patientIds", stringBuilderPa.toString().substring(0, stringBuilderPa.length() - 1));
            hearders.put("doctorName", LoginReInfoSharedPrefHelper.getInstance(mContext).
                    getLoginReInfo(mContext).getName());
            hearders.put("planId", beenInfo.getPlanId());

            // The reply is posted to mHander. Code 1002 is the success path there, and 1004 shows
            // a server-error toast.
            NetUtil.executeHttpRequest(mContext, hearders, "https://server.example:8443/doctor/rest/" +
                            ServerInterfaceDefinition.OPT_GET_ONLINE_INVITE.getOpt(),
                    mHander, 1002);
    }
    }

    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002: // request succeeded
                    Log.e(tag, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // Both success "true" and statusCode "1001" are required; any other reply just
                    // closes the dialog with no message.
                    if (res.getString("success").equals("true") && res.getString("statusCode").equals("1001")) {
                        //保存到本地数据库
                        Utils.showToast(mContext, "邀请成功.....");
                        // Resets the shared selection so the next invitation starts with no
                        // patients.
                        Constant.patientsChecks = new ArrayList<>();
                        // finish only schedules the close, and the rest of this method still runs,
                        // so setDBCase saves using the patient names still in tvPatients.
                        finish();

                        setDBCase(date1, tvPatients.getText().toString(), date3);
                    }

                    break;
                case 1004: // server request failed
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };


    /**
     * Notes for the chosen plan, rebuilt by setDate and serialized into date3.
     */
    private List<OnlineShowNote> caseBeenList= new ArrayList<>();
    /**
     * Scratch objects that setDate reassigns for each plan item.
     */
    OnlineShowNote onlineShowNote=new OnlineShowNote();
    StringBuffer sb=new StringBuffer();

    //保存历史
    DbOpenHelper dbHelper=null;
    SQLiteDatabase db = null;
    List<OnlineCaseHistory> mDBCaseList = new ArrayList<>();
    OnlineCaseHistoryDao dao = new OnlineCaseHistoryDao(this);

    /**
     * The next history id is the current row count plus one, so four saved rows give "5".
     */
    int id=0;
    private void setDBCase(String date1, String date2, String date3) {
        // Reads every saved row just to count them.
        mDBCaseList = dao.getCaseList();
        id=mDBCaseList.size()+1;
        dbHelper = DbOpenHelper.getInstance(this);
         // Opens a writable database handle, which is passed to the dao for the insert.
         db = dbHelper.getWritableDatabase();

        // The row holds the current time string, the patient-count text, the patient names, the
        // notes JSON and the computed id.
        OnlineCaseHistory onlineCaseHistory = new OnlineCaseHistory(VeDate.getStringDateNow(),
                date1, date2, date3, ""+id);
        dao.saveCaseHistory(db,onlineCaseHistory);
        Log.e(tag,"onlineCaseHistory="+onlineCaseHistory.toString());
    }

}
