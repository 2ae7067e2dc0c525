/*
 * Shows a read-only appointment order detail built from the order object held in
 * Constant.orderInfobeen. setContentLayout takes that shared object, initView finds the text
 * views, and dealLogicAfterInitView copies fields of its detail into them. The order's attached
 * files are then logged, and a non-scrolling grid backed by NewAddImageAndVoiceAdapter is set up.
 * Tapping a grid cell opens NewCheckBigPicVoiceActivity with that cell's position. The screen
 * depends on Constant.orderInfobeen having been set before it starts.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewAddImageAndVoiceAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.been.IamgeFilesZz;
import com.example.yimu.tdfdoc.been.PatientInfoFileBeen;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NewOrderDetailsActivity extends BaseActivity {
    private String TAG = "NewOrderDetailsActivity";
    private ImageView im_back_common;
    private TextView title;
    private TextView tvPatientName;
    private TextView tvSex;
    private TextView tvDoc;
    private TextView tvIntentDoc;
    private TextView tvTime;
    private TextView tvAdvance;
    private TextView tvDescription;
    private TextView tvCity;
    private TextView tvAge;
    private TextView tvPhone;
    private TextView tvIllName;
    private TextView tvOrderNum;
    private TextView tvCreatTime;

    /**
     * Holds the order's attached file entries; it is replaced by the order's own list in
     * dealLogicAfterInitView.
     */
    private List<IamgeFilesZz> stringList = new ArrayList<>();
    private GridView gridView;
    private NewAddImageAndVoiceAdapter mAdapter;
    private TreeMap<String, String> imagePaths = new TreeMap<String, String>();
    private TreeMap<String, String> wavPaths = new TreeMap<String, String>();
    private List<PatientInfoFileBeen> realPath;
    /**
     * The shared order being displayed. dealLogicAfterInitView reads it without a check, so it
     * must be set by the time this screen starts.
     */
    private ConsultationDetailBeen serInfo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_orderdetails);
        // Only a non-null shared order is copied; otherwise serInfo keeps its default.
        if (Constant.orderInfobeen != null)
            serInfo = Constant.orderInfobeen;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("预约订单详情");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        tvCreatTime = (TextView) findViewById(R.id.zz_time);
        tvOrderNum = (TextView) findViewById(R.id.number_zz);
        tvDoc = (TextView) findViewById(R.id.zj_zz);
        tvIntentDoc = (TextView) findViewById(R.id.yx_zz);
        tvTime = (TextView) findViewById(R.id.xy_time_zz);
        tvAdvance = (TextView) findViewById(R.id.zl_yj_zz);
        tvPatientName = (TextView) findViewById(R.id.hz_name);
        tvSex = (TextView) findViewById(R.id.hz_sex_zz);
        tvAge = (TextView) findViewById(R.id.hz_age_zz);
        tvPhone = (TextView) findViewById(R.id.phone_zz);
        tvCity = (TextView) findViewById(R.id.cs_zz);
        tvIllName = (TextView) findViewById(R.id.jbmc_zz);
        tvDescription = (TextView) findViewById(R.id.desc_zz);
        gridView = (GridView) findViewById(R.id.gv_publish_img_new);

    }

    @Override
    public void dealLogicAfterInitView() {
        // Each field is read through getDetail() and shown as the server sent it, with no
        // formatting; age, for example, is set as text.
        tvCreatTime.setText(serInfo.getDetail().getCreateTime());
        tvOrderNum.setText(serInfo.getDetail().getOrderNumber());
        tvDoc.setText(serInfo.getDetail().getWishDoctorName());
        tvIntentDoc.setText(serInfo.getDetail().getTreatWish());
        tvTime.setText(serInfo.getDetail().getResponseTime());
        tvAdvance.setText(serInfo.getDetail().getAdvice());
        tvPatientName.setText(serInfo.getDetail().getPatientName());
        tvSex.setText(serInfo.getDetail().getSex());
        tvAge.setText(serInfo.getDetail().getAge());
        tvPhone.setText(serInfo.getDetail().getPhone());
        tvCity.setText(serInfo.getDetail().getCity());
        tvIllName.setText(serInfo.getDetail().getDiseaseName());
        tvDescription.setText(serInfo.getDetail().getDiseaseDescription());

        // The file list is taken from the order itself rather than its detail. Each entry's name
        // and path is only written to the log here.
        stringList = serInfo.getFiles();
        for (IamgeFilesZz str : stringList) {
            Log.e(TAG, str.getFileAnme() + "--" + str.getFilePath());
        }
        setGvImg();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;

        }

    }

    private void setGvImg() {
        // A fresh adapter is built with false as its second argument; the file list gathered above
        // is not passed to it here.
        mAdapter = new NewAddImageAndVoiceAdapter(this, false);
        gridView.setAdapter(mAdapter);
        // 拦截滑动事件，使表格不可滚动
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action value 2 is MotionEvent.ACTION_MOVE. Consuming only moves stops the grid
                // from scrolling, while down and up events pass through so cell taps still fire
                // item clicks.
                return 2 == event.getAction();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewOrderDetailsActivity.this, NewCheckBigPicVoiceActivity.class);
                // Only the tapped position goes under "ID", and both "flag" and "flagDele" are
                // false. The opened screen works out which file to show from these extras alone.
                intent.putExtra("ID", position);
                intent.putExtra("flag", false);
                intent.putExtra("flagDele", false);
                startActivity(intent);

            }
        });
    }
}
