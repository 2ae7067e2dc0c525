/*
 * Shows a consultation summary screen for the order passed in as the serializable extra "OBJ",
 * with one row per section. Tapping a row opens NewSumDescActivity with Type and request code 1 to
 * 5, passing any text saved before so editing resumes from it; the fifth row also passes the image
 * list. Results come back with a result code equal to the type, and onActivityResult stores each
 * in its field and shows it on the matching row.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.view.imagepicker.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewSumSubmitActivity extends BaseActivity {

    private TextView tv_sum_xbs,tv_sum_jws,tv_sum_cbjy,tv_sum_cljy,tv_sum_yyjcf,tv_sum_bljcd;
    /**
     * Last saved text per section, null until that section returns; sent back to the editor on the
     * next visit.
     */
    private String resultXBS,resultJWS,resultCBJY,resultCLJY,resultBLJCD;

    private TextView textNameSexAge,textSumZs;
    private OrderListBean.ObjBean bean;
    /**
     * Images from section 5, starting empty; replaced by whatever that section returns.
     */
    private List<ImageItem> listImg = new ArrayList<>();

    private Context mContext;
    private Intent intent;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_sum_submit);
        mContext=this;
        // bean is read here, before initView, which needs it non-null for the header and
        // description.
        bean = (OrderListBean.ObjBean) getIntent().getSerializableExtra("OBJ");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("咨询总结");
        ImageView im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        textNameSexAge= (TextView) findViewById(R.id.name_sex_age);
        tv_sum_xbs= (TextView) findViewById(R.id.tv_sum_xbs);
        tv_sum_jws= (TextView) findViewById(R.id.tv_sum_jws);
        tv_sum_cbjy= (TextView) findViewById(R.id.tv_sum_cbjy);
        tv_sum_cljy= (TextView) findViewById(R.id.tv_sum_cljy);
        tv_sum_yyjcf= (TextView) findViewById(R.id.tv_sum_yyjcf);
        tv_sum_bljcd=(TextView) findViewById(R.id.tv_sum_bljcd);
        textSumZs=(TextView) findViewById(R.id.new_sum_submit_zs);
        textNameSexAge.setText(bean.getCustomerName()+"    "+bean.getCustomerSex()+"    "+bean.getCustomerAge()+"岁");

        textSumZs.setText(bean.getDescription());

        findViewById(R.id.new_sum_ll_xbs).setOnClickListener(this);
        findViewById(R.id.new_sum_ll_jws).setOnClickListener(this);
        findViewById(R.id.new_sum_ll_cbjy).setOnClickListener(this);
        findViewById(R.id.new_sum_ll_cljy).setOnClickListener(this);
        findViewById(R.id.new_sum_ll_yyjcf).setOnClickListener(this);
        findViewById(R.id.new_sum_ll_bljcd).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        // A fresh intent is built on every click, including back, so no extras carry over between
        // rows.
        intent=new Intent(mContext,NewSumDescActivity.class);
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.new_sum_ll_xbs:
                intent.putExtra("Type",1);
                // Empty or missing text is not sent, so the editor starts with an empty field.
                if (!TextUtils.isEmpty(resultXBS)){
                    intent.putExtra("result",resultXBS);
                }
                startActivityForResult(intent,1);
                break;
            case R.id.new_sum_ll_jws:
                intent.putExtra("Type",2);
                if (!TextUtils.isEmpty(resultJWS)){
                    intent.putExtra("result",resultJWS);
                }
                startActivityForResult(intent,2);
                break;
            case R.id.new_sum_ll_cbjy:
                intent.putExtra("Type",3);
                if (!TextUtils.isEmpty(resultCBJY)){
                    intent.putExtra("result",resultCBJY);
                }
                startActivityForResult(intent,3);
                break;
            case R.id.new_sum_ll_cljy:
                intent.putExtra("Type",4);
                if (!TextUtils.isEmpty(resultCLJY)){
                    intent.putExtra("result",resultCLJY);
                }
                startActivityForResult(intent,4);
                break;
            case R.id.new_sum_ll_bljcd:
                intent.putExtra("Type",5);
                if (!TextUtils.isEmpty(resultBLJCD)){
                    intent.putExtra("result",resultBLJCD);
                }
                // The list is always put, empty when there is none, because the editor calls
                // isEmpty on it for type 5.
                Bundle bundle=new Bundle();
                if (listImg.size()!=0){
                    bundle.putSerializable("resultIMG", (Serializable) listImg);
                }else {
                    bundle.putSerializable("resultIMG",new ArrayList<ImageItem>());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent,5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, which the editor sets to the section type; a section left
        // without saving returns Activity.RESULT_CANCELED (0), which falls to default, so data is
        // not read then.
        switch (resultCode){
            case 1:
                resultXBS=data.getStringExtra("result");
                tv_sum_xbs.setText(resultXBS);
                break;
            case 2:
                resultJWS=data.getStringExtra("result");
                tv_sum_jws.setText(resultJWS);
                break;
            case 3:
                resultCBJY=data.getStringExtra("result");
                tv_sum_cbjy.setText(resultCBJY);
                break;
            case 4:
                resultCLJY=data.getStringExtra("result");
                tv_sum_cljy.setText(resultCLJY);
                break;
            case 5:
                resultBLJCD=data.getStringExtra("result");
                // listImg is replaced by the returned list, which the editor includes for every
                // type 5 save.
                listImg= (List<ImageItem>) data.getSerializableExtra("resultIMG");
                // With images but no text the row shows the count, e.g. 3 images give "3张病历单";
                // otherwise it shows the text.
                if (listImg.size()!=0){
                    if (TextUtils.isEmpty(resultBLJCD)){
                        tv_sum_bljcd.setText(listImg.size()+"张病历单");
                    }else {
                        tv_sum_bljcd.setText(resultBLJCD);
                    }
                }else {
                    tv_sum_bljcd.setText(resultBLJCD);
                }

                break;
            default:
                break;
        }
    }
}
