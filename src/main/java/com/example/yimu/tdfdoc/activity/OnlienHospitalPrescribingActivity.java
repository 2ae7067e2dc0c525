/*
 * Collects a new patient's name, age, phone and sex for a prescription and passes them to the
 * drug-ordering screen. Sex starts at the male value, and tapping either sex row sets it while
 * swapping the text colours and icons of both rows. On the next-step tap, setDate trims the three
 * fields and stops at the first empty one with focus and a toast. When all three are filled, it
 * stores an OrderListBean.ObjBean in the static SoftApplication.orderListBean and starts
 * DrTaoDrugHome with ADD_HOME set to true.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.OrderListBean;

public class OnlienHospitalPrescribingActivity extends BaseActivity {
    private Context mContext;
    private String tag = "开处方";
    private ImageView mBack;

    private TextView title;

    private EditText edtName;//姓名
            private EditText edtAge;//年龄
            private EditText edtPhone;//电话
    private TextView tvSexMan;
    private TextView tvSexWomen;
    private ImageView imgSexMan;
    private ImageView imgSexWomen;
    /**
     * Value written to the order's sex; each sex-row tap overwrites it, so the last tap wins.
     */
    private String sex="男";

    /**
     * name, age and phone are filled by setDate from the trimmed inputs each time next is tapped.
     */
    private String name;//姓名
    private String age;//年龄
    private String phone;//电话

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_prescribing);
        mContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("开处方");

        mBack.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
    }


    @Override
    public void initView() {
        edtName = (EditText) findViewById(R.id.edt_name);
        edtAge = (EditText) findViewById(R.id.edt_age);
        edtPhone = (EditText) findViewById(R.id.edt_phone);

        tvSexMan=(TextView) findViewById(R.id.tv_sex_man);
        tvSexWomen=(TextView) findViewById(R.id.tv_sex_woman);
        imgSexMan=(ImageView) findViewById(R.id.img_sex_man);
        imgSexWomen=(ImageView) findViewById(R.id.img_sex_woman);

        // Both sex rows and the next button are handled in onClickEvent.
        findViewById(R.id.rel_man).setOnClickListener(this);
        findViewById(R.id.rel_woman).setOnClickListener(this);
        findViewById(R.id.tv_send_check).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_send_check: //下一部
                setDate();
                break;
            case  R.id.rel_man:
                // The chosen row gets the highlight colour and "_pre" icon, and the other row is
                // reset to the plain colour and icon.
                tvSexMan.setTextColor(getResources().getColor(R.color.app_login_line));
                tvSexWomen.setTextColor(getResources().getColor(R.color.gg_time_text));
                imgSexMan.setImageResource(R.drawable.tdf_zxkcf_male_pre);
                imgSexWomen.setImageResource(R.drawable.tdf_zxkcf_female);
                sex="男";
                break;
            case R.id.rel_woman:
                tvSexWomen.setTextColor(getResources().getColor(R.color.app_login_line));
                tvSexMan.setTextColor(getResources().getColor(R.color.gg_time_text));
                imgSexMan.setImageResource(R.drawable.tdf_zxkcf_male);
                imgSexWomen.setImageResource(R.drawable.tdf_zxkcf_female_pre);
                sex="女";
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }

    private void setDate() {
        // Trimming makes whitespace-only input count as empty in the checks below.
        name = edtName.getText().toString().trim();
        age = edtAge.getText().toString().trim();
        phone = edtPhone.getText().toString().trim();

        // Only emptiness is checked, so any non-blank age or phone text is accepted. The first
        // empty field, in the order name, age, phone, gets focus.
        if (TextUtils.isEmpty(name)) {
            edtName.requestFocus();
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(age)) {
            edtAge.requestFocus();
            showToast("请输入年龄");
        } else if(TextUtils.isEmpty(phone)){
            edtPhone.requestFocus();
            showToast("请输入手机号");
        }else{
            OrderListBean.ObjBean objBean=new OrderListBean.ObjBean();
            // The customer id is left empty, while the doctor id comes from the stored login info.
            objBean.setCustomerId("");
            objBean.setDoctorId(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            objBean.setCustomerName(name);
            objBean.setCustomerAge(age);
            objBean.setPhone(phone);
            objBean.setCustomerSex(sex);

            // Kept in a static field rather than the Intent, so the bean outlives this screen and
            // is overwritten by the next submit.
            SoftApplication.orderListBean=objBean;

            Intent intent = new Intent(mContext, DrTaoDrugHome.class);
            intent.putExtra("ADD_HOME", true);
            // Started through mContext, which is this activity, so nothing is returned to this
            // screen.
            mContext.startActivity(intent);
        }
    }

}
