/*
 * Shows the details of one appointment order passed in the intent, together with a grid of its
 * attached images and their voice notes. The order comes from the extra "serinfo". initView fills
 * the text fields from its detail, and dealLogicAfterInitView builds the grid. The grid code
 * splits the attached files into images and voice recordings by extension, then pairs each image
 * with the voice file of the same name. It fills the adapter list and the static
 * ThumbnailCreatorUtil.selectPaths in the same order, so a grid position passed to
 * CheckBigPicVoiceActivity also points at the matching selectPaths entry.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.AddImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.been.IamgeFilesZz;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.been.PatientInfoFileBeen;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class OrderDetailsActivity extends BaseActivity {
    private ImageView im_back_common;
    private TextView title;
    private TextView zz_time;
    private TextView number_zz;
    private TextView zj_zz;
    private TextView yx_zz;
    private TextView xy_time_zz;
    private TextView zl_yj_zz;
    private TextView hz_name;
    private TextView hz_sex_zz;
    private TextView hz_age_zz;
    private TextView phone_zz;
    private TextView cs_zz;
    private TextView jbmc_zz;
    private TextView desc_zz;
    /**
     * Order passed in by the caller. It, its detail and its file list are dereferenced directly,
     * so the extra must be present.
     */
    private ConsultationDetailBeen serInfo;

    /**
     * Image and voice paths keyed by file name. TreeMap keeps the names sorted, which fixes the
     * grid order, and a repeated name keeps only its last path.
     */
    private TreeMap<String, String> imagePaths = new TreeMap<>();
    private TreeMap<String, String> wavPaths = new TreeMap<>();
    private List<IamgeFilesZz> stringList = new ArrayList<>();
    /**
     * One entry per image: the image path plus the matching voice path stored as the description,
     * or null.
     */
    private List<PatientInfoFileBeen> realPath;
    private AddImageAdapter mAdapter;
    private GridView gridView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_orderdetails);
        serInfo = (ConsultationDetailBeen) getIntent().getSerializableExtra("serinfo");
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

        zz_time = (TextView) findViewById(R.id.zz_time);
        number_zz = (TextView) findViewById(R.id.number_zz);
        zj_zz = (TextView) findViewById(R.id.zj_zz);
        yx_zz = (TextView) findViewById(R.id.yx_zz);
        xy_time_zz = (TextView) findViewById(R.id.xy_time_zz);
        zl_yj_zz = (TextView) findViewById(R.id.zl_yj_zz);
        hz_name = (TextView) findViewById(R.id.hz_name);
        hz_sex_zz = (TextView) findViewById(R.id.hz_sex_zz);
        hz_age_zz = (TextView) findViewById(R.id.hz_age_zz);
        phone_zz = (TextView) findViewById(R.id.phone_zz);
        cs_zz = (TextView) findViewById(R.id.cs_zz);
        jbmc_zz = (TextView) findViewById(R.id.jbmc_zz);
        desc_zz = (TextView) findViewById(R.id.desc_zz);
        gridView = (GridView) findViewById(R.id.gv_publish_img_new);

        zz_time.setText(serInfo.getDetail().getCreateTime());
        number_zz.setText(serInfo.getDetail().getOrderNumber());
        yx_zz.setText(serInfo.getDetail().getTreatWish());
        xy_time_zz.setText(serInfo.getDetail().getResponseTime());
        zl_yj_zz.setText(serInfo.getDetail().getAdvice());
        hz_name.setText(serInfo.getDetail().getPatientName());
        hz_sex_zz.setText(serInfo.getDetail().getSex());
        hz_age_zz.setText(serInfo.getDetail().getAge());
        phone_zz.setText(serInfo.getDetail().getPhone());
        cs_zz.setText(serInfo.getDetail().getCity());
        jbmc_zz.setText(serInfo.getDetail().getDiseaseName());
        desc_zz.setText(serInfo.getDetail().getDiseaseDescription());
        // A null or empty wished-doctor name shows a fixed label instead.
        String name=serInfo.getDetail().getWishDoctorName();
        if(name!=null&&!TextUtils.isEmpty(name)&&name.length()!=0){
            zj_zz.setText(name);
        }else {
            zj_zz.setText("系统匹配");
        }


    }

    @Override
    public void dealLogicAfterInitView() {

        // This loop only logs; setGvImg reads serInfo.getFiles() again itself.
        stringList = serInfo.getFiles();
        for (IamgeFilesZz file : stringList) {
            Log.e("00000000", file.getFileAnme() + "0000000" + file.getFilePath());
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

    /**
     * 设置GridView参数
     */
    private void setGvImg() {
        stringList = serInfo.getFiles();
        // With no files, the grid gets no adapter or listeners, and selectPaths keeps whatever it
        // already held.
        if (stringList.size() <= 0) {
            Log.e("444444", ">>>>>>>>>>>" + 0);
        } else {
            Log.e("444444", "<<<<<<<<<<<<" + 0);
            for (IamgeFilesZz file : stringList) {
                Log.e("444444", file.getFileAnme() + "44444" + file.getFilePath());
                // Takes the text after the last dot, so "x/rec.amr" gives "amr" and goes to the
                // voices. A path with no dot gives lastIndexOf -1, so the whole path is compared.
                // The match is case-sensitive, so "AMR" counts as an image.
                if ("amr".equals(file.getFilePath().substring(file.getFilePath().lastIndexOf(".") + 1, file.getFilePath().length()))) {
                    //如果是语音
                    wavPaths.put(file.getFileAnme(), file.getFilePath());
                    Log.e("111111", file.getFileAnme() + "111111111" + file.getFilePath());
                } else {
                    imagePaths.put(file.getFileAnme(), file.getFilePath());
                    Log.e("222222", file.getFileAnme() + "2222222" + file.getFilePath());
                }
            }


            realPath = new ArrayList<>();
            // Walks the image names in sorted order and looks up the voice with the same file
            // name, getting null when there is none. A voice file whose name matches no image is
            // left out of realPath.
            Iterator it = imagePaths.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                PatientInfoFileBeen been = new PatientInfoFileBeen();
                been.setImagePath(imagePaths.get(key));
                been.setDescription(wavPaths.get(key));
                realPath.add(been);
            }

            // selectPaths is static, so it is emptied before refilling. Leftover entries from an
            // earlier screen would otherwise shift the positions.
            if (ThumbnailCreatorUtil.selectPaths.size() != 0) {
                ThumbnailCreatorUtil.selectPaths.clear();
            }
            for (PatientInfoFileBeen fileBeen : realPath) {
                ImgAndVoiceBeen imgAndVoiceBeen = new ImgAndVoiceBeen();
                imgAndVoiceBeen.setImgPath(fileBeen.getImagePath());
                if (fileBeen.getDescription() != null) {
                    imgAndVoiceBeen.setVoicPath(fileBeen.getDescription());
                    Random random = new Random();
                    // Every voice entry gets the fixed length "5".
                    imgAndVoiceBeen.setVoiceTime("5");
                }
                ThumbnailCreatorUtil.selectPaths.add(imgAndVoiceBeen);
            }

            mAdapter = new AddImageAdapter(this, realPath);
            gridView.setAdapter(mAdapter);


            // Returning true only for ACTION_MOVE consumes drags so the grid cannot scroll. Down
            // and up events still pass through, so taps reach the item click listener.
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //禁止GridView滑动
                    return MotionEvent.ACTION_MOVE == motionEvent.getAction();
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {

                    Intent intent = new Intent(OrderDetailsActivity.this, CheckBigPicVoiceActivity.class);
                    // position is the index in realPath, and selectPaths was filled in the same
                    // order, so the same index finds both the image and its voice. "flag" is
                    // always sent as true.
                    intent.putExtra("ID", position);
                    intent.putExtra("flag", true);
                    startActivity(intent);

                }
            });
        }
    }
}
