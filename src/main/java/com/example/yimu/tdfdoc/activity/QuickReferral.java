/*
 * Collects a patient's name, birth date, phone, sex and city, and posts them to the add-patient
 * endpoint; on success it opens IntentDoctor with the returned patient id. The form can be
 * pre-filled in three ways. With flag true at start, it fetches the details for customerId. The
 * patient picker can return a patient through onActivityResult, or a new intent can carry one. In
 * each case setEditText fills and locks every non-empty field. Network replies reach mHander under
 * what codes 1002, 1004 and 1035, and the nested DatePickerFragment writes the chosen birth date
 * into tvBirth. Setup needs setContentLayout to read the intent before initView uses flag.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewPatientBeen;
import com.example.yimu.tdfdoc.been.SearchCityBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CheckContainsEmojiEditText;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.StringUtils;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * description:快速预约
 */
public class QuickReferral extends BaseActivity {

    /**
     * Static reference to the live screen for other classes to reach; cleared in onDestroy.
     */
    public static QuickReferral instance;
    private String TAG = "QuickReferral";
    private Context mcontext;
    private TextView title, tvCity, tvBirth;
    private ImageView imgBack, imgMan, imgWoman, imgChosePa;
    private CheckContainsEmojiEditText edtName, edtPhone;

    /**
     * Sex code sent with the form: 001001 for male, the default, and 001002 for female.
     */
    private String sexCound = "001001";
    private String doctorId;
    private String customerId;//带入患者的customerId

    /**
     * True when a known patient fills the form. It hides the patient picker at start and lets the
     * city be left empty on submit.
     */
    private boolean flag;
    /**
     * Replaced as a whole whenever patient details arrive, from the network or from a new intent.
     */
    private NewPatientBeen patientInfo = new NewPatientBeen();
    /**
     * Today's date, set by DatePickerFragment.onCreateDialog, with the month zero-based as
     * Calendar gives it.
     */
    private int yearNow, monthNow, dayNow;
    /**
     * Zero-padded two-digit month and day of the last picked birth date.
     */
    private String monthString;
    private String dayString;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_quick_referral);
        mcontext = this;
        instance = this;
        customerId = getIntent().getStringExtra("customerId");
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        // Read here because initView checks flag, and nothing else sets it before then.
        flag = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    public void dealLogicBeforeInitView() {
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText(R.string.module_intent_treat);
    }

    @Override
    public void initView() {
        edtName = (CheckContainsEmojiEditText) findViewById(R.id.tv_patient_name);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        edtPhone = (CheckContainsEmojiEditText) findViewById(R.id.edt_phone);
        tvCity = (TextView) findViewById(R.id.tv_city);
        imgMan = (ImageView) findViewById(R.id.img_man_seleted);
        imgWoman = (ImageView) findViewById(R.id.img_woman_seleted);
        imgChosePa = (ImageView) findViewById(R.id.img_btn_chosePatient);
        // A known patient is being referred, so the picker is hidden and that patient's details
        // are requested.
        if (flag) {
            imgChosePa.setVisibility(View.GONE);
            getPatientInfo();
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        findViewById(R.id.btn_back_common).setOnClickListener(this);
        findViewById(R.id.lin_birth).setOnClickListener(this);
        findViewById(R.id.lin_city).setOnClickListener(this);
        findViewById(R.id.lin_man).setOnClickListener(this);
        findViewById(R.id.lin_woman).setOnClickListener(this);
        findViewById(R.id.lin_submit).setOnClickListener(this);

        // Registered even when flag has hidden the button; a GONE view receives no clicks.
        imgChosePa.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lin_submit:
                sendSumit();
                break;
            case R.id.img_btn_chosePatient:
                // Request codes 1034 and 1035 are passed here, but onActivityResult tells the two
                // pickers apart by the result code they return.
                startActivityForResult(new Intent(mcontext, NewPatientListActivity.class), 1035);
                break;
            case R.id.lin_man:
                SexSeleted(imgMan);
                break;
            case R.id.lin_woman:
                SexSeleted(imgWoman);
                break;
            case R.id.lin_birth:
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.lin_city:
                startActivityForResult(new Intent(mcontext, ChangeCityActivity.class), 1034);
                break;
            case R.id.btn_back_common:
                this.finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Expects a NewPatientBeen under "patient"; setEditText then fills and locks the form.
        patientInfo = (NewPatientBeen) intent.getSerializableExtra("patient");
        setEditText(patientInfo);
        super.onNewIntent(intent);
    }

    /**
     * Copies each non-empty patient field into the form and disables its control, so known data
     * cannot be edited; empty fields stay editable. The birthday must be a numeric string, because
     * it is parsed as a long and formatted by VeDate. An empty city clears the hint on tvCity.
     */
    private void setEditText(NewPatientBeen patientInfo) {
        if (!TextUtils.isEmpty(patientInfo.getName())) {
            edtName.setText("");
            edtName.setText(patientInfo.getName());
            edtName.setFocusable(false);
            edtName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(patientInfo.getPhone())) {
            edtPhone.setText(patientInfo.getPhone());
            edtPhone.setFocusable(false);
            edtPhone.setEnabled(false);
        }
        if (!TextUtils.isEmpty(patientInfo.getSex())) {
            SetSexSeleted(patientInfo.getSex());
            // Disabling both rows stops SexSeleted from replacing the patient's sex code.
            findViewById(R.id.lin_man).setEnabled(false);
            findViewById(R.id.lin_woman).setEnabled(false);
        }
        if (!TextUtils.isEmpty(patientInfo.getBirthday())) {
            tvBirth.setText(VeDate.getBirthDateToString(Long.parseLong(patientInfo.getBirthday())));
            findViewById(R.id.lin_birth).setEnabled(false);
        }

        if (!TextUtils.isEmpty(patientInfo.getCity())) {
            tvCity.setText(patientInfo.getCity());
            findViewById(R.id.lin_city).setEnabled(false);
        } else
            tvCity.setHint("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Called from the row clicks. Comparing by reference picks which image is highlighted and sets
     * the matching code.
     */
    private void SexSeleted(ImageView img) {
        if (img == imgMan) {
            sexCound = "001001";
            imgMan.setBackgroundResource(R.drawable.man_seleted);
            imgWoman.setBackgroundResource(R.drawable.addname_no_seleted);
        } else if (img == imgWoman) {
            sexCound = "001002";
            imgWoman.setBackgroundResource(R.drawable.woman_seleted);
            imgMan.setBackgroundResource(R.drawable.addname_no_seleted);
        }
    }

    /**
     * Shows the given sex code and keeps it in sexCound, so the chosen patient's sex is sent.
     */
    private void SetSexSeleted(String sexCound) {
        this.sexCound = sexCound;
        if ("001001".equals(sexCound)) {
            imgMan.setBackgroundResource(R.drawable.man_seleted);
            imgWoman.setBackgroundResource(R.drawable.addname_no_seleted);
        } else if ("001002".equals(sexCound)) {
            imgWoman.setBackgroundResource(R.drawable.woman_seleted);
            imgMan.setBackgroundResource(R.drawable.addname_no_seleted);
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each showing a toast: network, name,
     * birth date, empty phone, phone format, then city. The city may be empty only when flag is
     * true. The birth date is sent as the text shown in tvBirth.
     */
    private void sendSumit() {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        String name = edtName.getText().toString().trim();
        String age = tvBirth.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String city = tvCity.getText().toString().trim();

        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
        } else if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空！");
            edtName.requestFocus();
        } else if (TextUtils.isEmpty(age)) {
            showToast("出生日期不能为空！");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("联系方式不能为空！");
            edtPhone.requestFocus();
        } else if (!StringUtils.isMobilePhoneVerify(phone)) {
            showToast("手机号码不正确");
            edtPhone.requestFocus();
            edtPhone.setSelection(phone.length());
        } else if (TextUtils.isEmpty(city)&&!flag) {
            showToast("所在城市不能为空！");
        } else {
            // city is always added, even empty when a known patient has none.
            map.put("city",city);
            showProgressDialog("正在加载......");
            map.put("doctorId", doctorId);
            map.put("patientName", name);
            map.put("sex", sexCound);
            map.put("birthday", age);
            map.put("phone", phone);
            // The reply arrives in mHander as message 1002; the handler treats 1004 as a failed
            // server request.
            NetUtil.executeHttpRequest(mcontext, map, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_ADD_PATIENT.getOpt(), mHander, 1002);
        }
    }

    /**
     * Each case first dismisses the progress dialog. On 1002, the "object" field of a successful
     * reply is the new patient id. It goes to IntentDoctor with the name typed in the form. On
     * 1035, "object" holds the patient as JSON, which is parsed into patientInfo and shown through
     * setEditText.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject res;
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    res = (JSONObject) msg.obj;
                    // success is compared as the string "true", so any other value counts as
                    // failure.
                    if (res.getString("success").equals("true")) {
                        Intent intent = new Intent(mcontext, IntentDoctor.class);
                        intent.putExtra("patientId", res.getString("object"));
                        intent.putExtra("patientName",edtName.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        showToast("失败......");
                    }
                    break;
                case 1004:
                    dismissProgressDialog();
                    showToast("请求服务器错误......");
                    break;
                case 1035:
                    dismissProgressDialog();
                    res = (JSONObject) msg.obj;
                    if (res.getString("success").equals("true")) {
                        Log.e(TAG, "获取患者信息" + res.toJSONString());
                        patientInfo = JSON.parseObject(res.getString("object"), NewPatientBeen.class);
                        setEditText(patientInfo);
                    } else {
                        showToast("失败......");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        NewPatientBeen patientBeen;
        // Switches on resultCode, so the city and patient pickers must return 1034 and 1035 as
        // their result codes. Anything else, including a cancelled pick, is ignored.
        switch (resultCode) {
            case 1034:
                SearchCityBeen cityBeen = (SearchCityBeen) data.getSerializableExtra("city");
                Log.e(TAG, "cityBeen:" + cityBeen.toString());
                tvCity.setText(cityBeen.getName());
                break;
            case 1035:
                // A chosen patient counts as known, so the city check on submit is skipped.
                flag =true;
                patientBeen = (NewPatientBeen) data.getSerializableExtra("patient");
                Log.e(TAG, "patientBeen:" + patientBeen.toString());
                setEditText(patientBeen);
                // A non-empty mobilephone value overwrites the phone set from getPhone and locks
                // that field.
                if(!TextUtils.isEmpty(patientBeen.getMobilephone()))
                {
                    edtPhone.setText(patientBeen.getMobilephone());
                    edtPhone.setFocusable(false);
                    edtPhone.setEnabled(false);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs only when flag is true at start; customerId comes from the starting intent, and the
     * reply arrives as message 1035.
     */
    private void getPatientInfo() {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("customerId", customerId);
            NetUtil.executeHttpRequest(mcontext, map, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_PATIENTINGO.getOpt(), mHander, 1035);
        }
    }

    /**
     * Static nested class writing into the host activity's yearNow, monthNow, dayNow, monthString
     * and dayString fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Records today's date on the activity, so onDateSet can compare against it, then opens
         * the picker at that date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            QuickReferral activity = (QuickReferral) getActivity();
            //使用当前日期作为默认日期
            Calendar c = Calendar.getInstance();
            activity.yearNow = c.get(Calendar.YEAR);
            activity.monthNow = c.get(Calendar.MONTH);
            activity.dayNow = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(activity, this, activity.yearNow, activity.monthNow, activity.dayNow);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month,int day) {
            QuickReferral activity = (QuickReferral) getActivity();
            // DatePicker months are zero-based, so month index 2 shows as 03; days below 10 also
            // get a leading zero.
            int mon = month + 1;
            // Age in years starts as the difference of years and is reduced below when the
            // birthday falls later in the current year.
            int age = activity.yearNow - year;
            activity.monthString = mon + "";
            activity.dayString = day + "";
            if (mon < 10) {
                activity.monthString = "0" + activity.monthString;
            }
            if (day < 10) {
                activity.dayString = "0" + activity.dayString;
            }
            // Taking today as month index 5 day 10: a birthday at month 5 day 11, or any day in
            // month 6, reduces the age by one. Month 5 day 10 or earlier leaves it as is.
            if (activity.monthNow <= month) {
                if (activity.monthNow == month) {
                    if (activity.dayNow < day) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
            String s2 = String.valueOf(age) + "岁";
            // Built as year-MM-dd; for example, month index 2 and day 7 give the suffix -03-07.
            String datanow = year + "-" + activity.monthString + "-" + activity.dayString;
            // Only dates strictly before today are accepted. A later year, a later month this
            // year, or today or later in this month shows the invalid-date toast and leaves
            // tvBirth unchanged. With today at month index 5 day 10, month 5 day 9 is accepted and
            // day 10 is not.
            if(year>activity.yearNow){
                Toast.makeText(activity, "选择日期无效", Toast.LENGTH_SHORT).show();
            }else if(year==activity.yearNow){
                if(month>activity.monthNow){
                    Toast.makeText(activity, "选择日期无效", Toast.LENGTH_SHORT).show();
                }else if(month==activity.monthNow){
                    if(day<activity.dayNow){
                        activity.tvBirth.setText(datanow);
                    }else {
                        Toast.makeText(activity, "选择日期无效", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    activity.tvBirth.setText(datanow);
                }
            }else{
                activity.tvBirth.setText(datanow);
            }
        }
    }

}
