/*
 * Shows one clinic drug-preparation record: date, weekday, drug name, type, factory, description,
 * an image grid and, on one path, a preparation status row. The intent extra "flag" picks the data
 * source. When it is true (the default), getDate posts the logged-in doctor id and the "objId"
 * extra, and mHander fills the screen from the parsed reply. When it is false, the serialized
 * "been" extra is rendered directly. upDateUI is the one place that binds a record to the views,
 * and showSelecteImgPopupWindow enlarges a tapped image, loading it either as a URL or as a local
 * file path depending on the same flag.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugInfoShowImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.DrTaoDrugBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：自己的门诊备药详情
 */

public class DrTaoHaveDrugInfo extends BaseActivity {

    private Context mContext;
    private TextView tvDate,tvWeek,drugName,drugStyle,drugStation,drugCount,tvDealStyle,tvDealCount,title;
    private GridView imgGrid;
    private ImageView mBack;
    private RelativeLayout relCheck;
    private ImageView dealImgIcon;
    private DrTaoDrugInfoShowImageAdapter mAdapter;
    /**
     * Replaced in setContentLayout by the "been" extra, and again by the server record on the
     * flag-true path; it is read as-is only when flag is false.
     */
    private DrTaoDrugBeen been = new DrTaoDrugBeen();
    private String docId,objId;
    /**
     * True means fetch from the server and load image paths as given; false means use the passed
     * record and load image paths as local files. It also decides whether the status row is shown.
     */
    private boolean flag;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_dr_tao_have_drug_info);
        mContext = this;
        // Needs a stored login; this id becomes the "docid" request parameter in getDate.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        objId = getIntent().getStringExtra("objId");
        // Defaults to true when the extra is absent, so a caller that passes only "objId" gets the
        // server path.
        flag = getIntent().getBooleanExtra("flag",true);
        been = (DrTaoDrugBeen) getIntent().getSerializableExtra("been");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack =(ImageView) findViewById(R.id.btn_back_common);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        title.setText("备药详情");
    }

    @Override
    public void initView() {
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        drugName = (TextView) findViewById(R.id.tv_drug_name);
        drugStyle = (TextView) findViewById(R.id.tv_drug_style);
        drugStation = (TextView) findViewById(R.id.tv_drug_station);
        drugCount = (TextView) findViewById(R.id.tv_drug_count);
        relCheck = (RelativeLayout) findViewById(R.id.rel_check);
        tvDealStyle = (TextView) findViewById(R.id.tv_style);
        tvDealCount = (TextView) findViewById(R.id.tv_drug_deal_count);
        imgGrid = (GridView) findViewById(R.id.gv_drug_img);
        dealImgIcon = (ImageView) findViewById(R.id.imgIcon);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Both branches end in upDateUI, which writes to the views looked up in initView; on the
        // server path, binding waits for the handler reply.
        if(flag){
            getDate();
        }else{
            upDateUI(been,flag);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private void getDate(){
        // With no network the request is skipped and only a toast appears, so the views stay
        // unfilled.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Map<String, String> map = new TreeMap<String, String>();
            Utils.showProgressDialog(DrTaoHaveDrugInfo.this, "正在请求.....");
            map.put("docid",docId);
            map.put("objId",objId);
            // The reply comes back on mHander as what 1002.
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_GET_DRUG_PREINFO.getOpt(), mHander, 1002);
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Placed before the switch so the progress dialog closes for every message, whether it
            // carries data, a failure code or anything else.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:  // 数据刷新
                    JSONObject response = (JSONObject) msg.obj;
                    Log.e("Date","res="+response.toJSONString());
                    // Data is bound only when success is "true" and statusCode is "1"; any other
                    // success value shows nothing at all.
                    if (response.getString("success").equals("true")) {
                        if (response.getString("statusCode").equals("1")) { // 是否有数据
                            // A missing or empty object gives the empty-data toast and leaves the
                            // existing views as they were.
                            if (!TextUtils.isEmpty(response.getString("object"))) {
                                been = JSONObject.parseObject(response.getString("object"),DrTaoDrugBeen.class);
                                // Passes the field flag, which is true on this path, so the status
                                // row becomes visible.
                                upDateUI(been,flag);
                                Log.e("Date","DrTaoHaveDrugInfo="+been.toString());
                            } else { // 没有数据提示
                                Utils.showToast(mContext, "数据为空......");
                            }
                        } else { // 请求失败
                            Utils.showToast(mContext, "请求数据失败......");
                        }
                    }
                    break;
                // Failure code: connectivity is checked again to tell a lost connection apart from
                // a server-side error.
                case 1004:
                    if (!NetUtil.isNetDeviceAvailable(mContext)) {
                        Utils.showToast(mContext, "网络断开，请连接网络");// 断网提示
                    } else {
                        Utils.showToast(mContext, "服务器错误！！！");// 服务器错误！！！
                    }
                    break;
            }
        }
    };

    private void upDateUI(final DrTaoDrugBeen been, boolean flag){
        tvDate.setText(been.getCreateTime());
        tvWeek.setText(been.getWeeks());
        drugName.setText(been.getMedicineName());
        drugStyle.setText(been.getMedicineType());
        drugStation.setText(been.getFactory());
        drugCount.setText(been.getDescription());
        //UI图片列表显示
        mAdapter = new DrTaoDrugInfoShowImageAdapter(mContext,been.getDoctorbackupmedicineimage(),flag);
        imgGrid.setAdapter(mAdapter);
        imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped image by position and enlarges it; flag decides between URL and
                // local-file loading.
                showSelecteImgPopupWindow(been.getDoctorbackupmedicineimage().get(position).getImagePath(),flag);
            }
        });

        //商品状态
        if(flag){
            // Status row only on the server path. Example: status "未备" fails the first test, gets
            // color_4e6ba7, the nobei text and the wb icon. A null or unknown status gets the same
            // color, an empty count and the wcl icon.
            relCheck.setVisibility(View.VISIBLE);
            tvDealStyle.setText(been.getBackupStatus());
            // The isEmpty check runs first, so a null status never reaches equals; "已备" selects
            // the red color, the yibei text and the yb icon.
            if(!TextUtils.isEmpty(been.getBackupStatus()) && been.getBackupStatus().equals("已备")){
                tvDealCount.setText(R.string.backupStatus_yibei);
                tvDealStyle.setTextColor(mContext.getResources().getColor(R.color.red_color_background));
                dealImgIcon.setImageResource(R.drawable.tdf_pharmacy_by_yb);
            }else{
                tvDealStyle.setTextColor(mContext.getResources().getColor(R.color.color_4e6ba7));
                if(!TextUtils.isEmpty(been.getBackupStatus()) &&  been.getBackupStatus().equals("未备")){
                    tvDealCount.setText(R.string.backupStatus_nobei);
                    dealImgIcon.setImageResource(R.drawable.tdf_pharmacy_by_wb);
                }else{
                    tvDealCount.setText("");
                    dealImgIcon.setImageResource(R.drawable.tdf_pharmacy_by_wcl);
                }
            }
        }
    }

    /**
     * 选中图片放大
     *
     * @param url
     */
    private void showSelecteImgPopupWindow(String url, boolean flagcheck) {

        View view = View.inflate(mContext, R.layout.img_dialog_big, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_big);
        // In this image library, the false argument tells the wrapper not to check the view's
        // actual size.
        ImageAware imageAware = new ImageViewAware(img, false); // 包裹Image视图（必须）

        if(flagcheck){
            ImageLoader.getInstance().displayImage(url, imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_by_mr));
        }else{
            ImageLoader.getInstance().displayImage("file://" + url, imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_by_mr));
        }

        final PopupWindow popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Theme_dialog);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtil.darkenBackgroud(DrTaoHaveDrugInfo.this, 1f);
            }
        });
        // Dims the activity window to 0.4 while the popup is open; both the dismiss listener and
        // the touch handler below set it back to 1.
        ViewUtil.darkenBackgroud(DrTaoHaveDrugInfo.this, 0.4f);
        popupWindow.showAtLocation(imgGrid, Gravity.CENTER, 0, 10);

        //点击隐藏
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch anywhere on the full-screen root restores brightness and closes
                // the popup; returning false leaves the event unconsumed.
                ViewUtil.darkenBackgroud(DrTaoHaveDrugInfo.this, 1f);
                popupWindow.dismiss();
                return false;
            }
        });
    }
}
