/*
 * Collects a drug record (name, type, factory, description) plus up to four photos and submits it
 * to the server in two stages. Photos come from the camera or gallery and are compressed into the
 * shared ThumbnailCreatorUtil.selectPaths list that the grid adapter displays. Submitting posts
 * the text fields first; the reply supplies a BackupId, and then each photo is uploaded one at a
 * time, each success message starting the next upload. The handler mHander is the hub for all of
 * this: network replies, image-ready signals and the storage-then-camera permission chain all
 * arrive there as message codes. When the last upload finishes, it either opens the summary page
 * or closes the activity, and then the form is cleared.
 */
package com.example.yimu.tdfdoc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.CheckBigPicVoiceActivity;
import com.example.yimu.tdfdoc.activity.DrTaoHaveDrugInfo;
import com.example.yimu.tdfdoc.adapter.DrTaoAddDrugImageAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.FragmentBackHandler;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.DrTaoDrugBeen;
import com.example.yimu.tdfdoc.been.DrTaoDrugImgsBeen;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BackHandlerHelper;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CheckContainsEmojiEditText;
import com.example.yimu.tdfdoc.util.CheckEditChangedCountListener;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 我的备药模块 的碎片左边 填加药物信息
 */

@SuppressLint("ValidFragment")
public class MyPrepareDrugFragment extends Fragment implements FragmentBackHandler {

    /**
     * Message code posted to mHander once storage permission is granted; its handler case then
     * asks for camera permission.
     */
    private static final int PRESSION = 1001010;

    /**
     * Static, so the form fields are shared by every instance; setDate and sendFile read the drug
     * name from edtDrugName.
     */
    private static CheckContainsEmojiEditText edtDrugCount, edtDrugName, edtDrugStation, edtDrugType;
    /**
     * Set only by the constructor and used for every toast, dialog, preference lookup and network
     * call in this class.
     */
    private static Context mContext;
    /**
     * Captured from the inputs in setDate and later copied into the bean by setMyPrepareInfo, so
     * setDate must run before sentDate.
     */
    private String drugName, drugStyle, drugStation, drugCount;
    private GridView gridDrugImgs;
    private View chatView;
    private String TAG = "备药图片";
    public static List<String> DrugStrings = new ArrayList<>();

    private Uri fileUri;//新建一个文件用户存放拍完的照片
    private String fileName;//上传文件的名字
    private File mTempDir;//外部的临时路径：程序运行中会用到
    /**
     * Static; set when a grid cell is tapped, when the camera permission is granted, or from the
     * gallery result, and read by handler case 1122 as the source image to compress.
     */
    private static String mCurrentPhotoPath;//存储路径
    private String imgPath;// 压缩完后的路径
    /**
     * Index used both by the popup's delete button and by case 1122 to remove the image being
     * replaced.
     */
    private int checkPosition;//点击item 的位置
    /**
     * True when the tapped cell holds an image. This switches the popup into delete/replace mode
     * and makes case 1122 remove the old image before appending the new one, so a replacement
     * lands at the end of the list rather than in the old slot.
     */
    private boolean flagDelete = true;
    /**
     * True for a normal submit, which opens the summary page. shouTellDialog sets it to false so
     * that sentDate finishes the activity instead; updateUi sets it back to true.
     */
    private boolean flagFinish = true;
    private DrTaoAddDrugImageAdapter mAdapter;
    private CheckEditChangedCountListener myEdtTextView;
    private String docId;
    private CustomDialog mDialog; //自定义dialog   上传数据条数
    private TextView tvTitle, tvMessage;//提示是什么
    /**
     * BackupId returned by the info request (case 1002); each image upload sends it so the server
     * can attach the images to that record.
     */
    private String imgBackupId;
    /**
     * Index of the image currently uploading. It is reset to 0 before the first upload, when the
     * network drops in sendFile, and in updateUi.
     */
    private int count = 0;

    /**
     * Built by setMyPrepareInfo and passed to the summary activity in sentDate.
     */
    private DrTaoDrugBeen been;

    @SuppressLint("ValidFragment")
    public MyPrepareDrugFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // docId is read from the saved login info before initView and afterView, because every
        // request built later sends it as "docid".
        chatView = inflater.inflate(R.layout.activity_dr_tao_drug_fragment_left, container, false);
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        initView();
        // afterView must follow initView, since it attaches listeners to gridDrugImgs and
        // edtDrugCount, which initView has just looked up.
        afterView();
        return chatView;
    }

    private void initView() {
        edtDrugName = (CheckContainsEmojiEditText) chatView.findViewById(R.id.edt_drug_name);
        edtDrugType = (CheckContainsEmojiEditText) chatView.findViewById(R.id.edt_drug_type);
        edtDrugStation = (CheckContainsEmojiEditText) chatView.findViewById(R.id.edt_drug_station);
        edtDrugCount = (CheckContainsEmojiEditText) chatView.findViewById(R.id.drug_content);
        gridDrugImgs = (GridView) chatView.findViewById(R.id.gv_drug_img);
        // The adapter is handed mHander; handler case 3 only refreshes this adapter.
        mAdapter = new DrTaoAddDrugImageAdapter(mContext, mHander, true);
        gridDrugImgs.setAdapter(mAdapter);

        chatView.findViewById(R.id.rel_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate();// 完成数据。
            }
        });
    }

    private void afterView() {

        gridDrugImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming ACTION_MOVE keeps the grid from scrolling; every other action returns
                // false and is handled normally.
                if (motionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    return true;
                }
                return false;
            }
        });

        gridDrugImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                checkPosition = position;
                // The grid shows one extra cell after the images, so a position equal to the list
                // size is the "add" cell. For example, with 2 images, positions 0 and 1 are images
                // and 2 adds a new one. Adding goes through the permission chain first; tapping an
                // existing image opens the popup directly.
                if (position == ThumbnailCreatorUtil.selectPaths.size()) {
                    flagDelete = false;
                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropFile = new File(mTempDir, fileName + ".jpeg");
                    fileUri = Uri.fromFile(cropFile);
                    mCurrentPhotoPath = fileUri.getPath();
                    Log.e("AddImgActivity", "_view=" + mCurrentPhotoPath);
                    // Asks for storage (id 3); on grant it posts PRESSION, which asks for camera
                    // (id 4), which finally opens the popup.
                    checkPression();
                } else {
                    flagDelete = true;
                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropFile = new File(mTempDir, fileName + ".jpeg");
                    fileUri = Uri.fromFile(cropFile);
                    mCurrentPhotoPath = fileUri.getPath();
                    showSelecteImgPopupWindow(fileUri);
                }
            }
        });

        gridDrugImgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A long press on an image opens the viewer at that index; the add cell is
                // ignored. Returning true consumes the long press, so no item click follows.
                if (position != ThumbnailCreatorUtil.selectPaths.size()) {
                    Intent intent = new Intent(mContext, CheckBigPicVoiceActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                }
                return true;
            }
        });

        getActivity().findViewById(R.id.btn_back_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the back button in the host activity's layout. If
                // ThumbnailCreatorUtil.flagCheck is set and a drug name was typed, it asks whether
                // to save; otherwise it just finishes.
                if (ThumbnailCreatorUtil.flagCheck && !TextUtils.isEmpty(edtDrugName.getText().toString().trim())) {
                    shouTellDialog();
                } else {
                    getActivity().finish();
                }
            }
        });

        chatView.findViewById(R.id.rel_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dismissSoftKeyboard(getActivity());
            }
        });

        myEdtTextView = new CheckEditChangedCountListener(mContext, 0, 50, edtDrugCount);
        edtDrugCount.addTextChangedListener(myEdtTextView);

        // Temp folder on external storage where the camera writes its full-size photos; it is
        // created here if it is missing.
        mTempDir = new File(Environment.getExternalStorageDirectory() + "/DrugImgs");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        //展示上传条目
        mDialog = new CustomDialog(mContext, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);
        // tvTitle and tvMessage come from the reused upload dialog, so sendFile's setText calls
        // update it while it is showing.
        tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
    }

    private void checkPression() {
        //android 6.0 以上版本  需要动态获取SD卡写的权限
        requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                // Posting PRESSION means the camera request (id 4) starts from the handler rather
                // than directly inside this runnable.
                mHander.sendMessage(mHander.obtainMessage(PRESSION));
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(mContext, getString(R.string.setPtession));
            }
        });
    }

    /**
     * 展示选择图片方式的对话框
     */
    private void showSelecteImgPopupWindow(final Uri cropFileuri) {
        Utils.dismissSoftKeyboard(getActivity());
        // The name stored here is the one case 1122 uses when saving the compressed copy, so every
        // image passes through this popup before case 1122 runs.
        fileName = "" + BitmapUtil.getUpLoadFilseName();//设置上传的文件的名字

        View view = View.inflate(mContext, R.layout.show_select_img_head_popup, null);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_show_cancel);//底部  取消
        TextView tvDeleteTitle = (TextView) view.findViewById(R.id.tv_title);// 顶部 标题
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);// 设置动画
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // Dims the activity window to alpha 0.4 while the popup is open; the dismiss listener
        // below restores it to 1.
        darkenBackgroud(0.4f);
        popupWindow.showAtLocation(gridDrugImgs, Gravity.BOTTOM, 0, 10);// 仿iphone底部弹出。
        // The popup fills the screen, so a touch on its root layout closes it; returning false
        // lets the touch continue.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });

        //拍照
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到照相函数
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cropFileuri);
                if (BitmapUtil.isSDCardReady()) {
                    startActivityForResult(intentFromCapture, 1);
                } else {
                    Utils.showToast(mContext, R.string.no_sdcard_no_support_error);
                }
                popupWindow.dismiss();
            }
        });

        //从相册中选择图片
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 marks a gallery result, whose intent carries the content URI of
                // the chosen image.
                startActivityForResult(intentFromGallery, 0);
                popupWindow.dismiss();
            }
        });

        // In replace mode the cancel button becomes a delete button and the title changes to ask
        // for a change.
        if (flagDelete) {
            tvDelete.setText("删除");
            tvDeleteTitle.setText("请更改");
        }
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in delete mode does the button remove the image at checkPosition; in add
                // mode it just closes the popup.
                if (flagDelete) {
                    ViewUtil.showToastTop(mContext, "删除成功");
                    ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
                    mAdapter.notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Maps the request code to its source; both paths end by posting 1122, which compresses
     * mCurrentPhotoPath. A gallery result with no intent or no URI changes nothing.
     */
    private void doGetImg(int requestCode, Intent data) {
        switch (requestCode) {
            //相册
            case 0:
                Log.e(TAG, "相册------");
                if (data != null) {
                    if (data.getData() != null) {
                        Uri originalUri = data.getData();
                        // Turns the gallery content URI into a file path so case 1122 can read it
                        // like a camera file.
                        mCurrentPhotoPath = BitmapUtil.getRealFilePath(mContext, originalUri);
                        mHander.sendEmptyMessage(1122);
                    }
                }
                break;
            //相机
            case 1:
                Log.e(TAG, "相机------" + mCurrentPhotoPath);
                mHander.sendEmptyMessage(1122);
                break;
        }
    }

    /**
     * The count parameter shadows the field and is a 0-based index, so the dialog shows count + 1;
     * index 1 of 3 shows "2/3". A successful upload posts 1125, which calls this again for the
     * next index.
     */
    private void sendFile(String title, int count, int size) {
        tvTitle.setText(title);
        tvMessage.setText((count + 1) + "/" + size);
        // Reads selectPaths at the index before the network check, so count must be less than the
        // list size.
        Log.e("dd", "上传文件：" + ThumbnailCreatorUtil.selectPaths.get(count).toString());
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            // 检查网络
            Utils.showToast(mContext, "网络断开，请连接网络");
            mDialog.dismiss();
            // Resets the field, not the parameter, so a later submit starts again from the first
            // image.
            this.count = 0;
        } else {
            //  传一张照片
            String fileName = ThumbnailCreatorUtil.selectPaths.get(count).getImgPath();
            int handerCunt = 1125;
            File file = new File(fileName);
            Map<String, String> map = new HashMap<>();
            map.put("docid", docId);
            map.put("medicineName", edtDrugName.getText().toString().trim());
            map.put("backupid", imgBackupId);
            NetUtil.executeHttpRequestFile(mContext, map, file, "file", "https://app.example:8443/portal/rest/" + ServerInterfaceDefinition.OPT_SEARCH_SENTPREPAREDRUGIMG.getOpt(), mHander, handerCunt);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        // Only RESULT_OK is handled; a cancelled camera or gallery leaves the images unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                doGetImg(requestCode, data);
                break;
        }
    }

    //判断是否要完成---填写完成要发送的数据
    public void shouTellDialog() {
        final Dialog dia = new Dialog(mContext, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_baocun);
        TextView tvCount = (TextView) dia.findViewById(R.id.tv_content);
        TextView tvCancle = (TextView) dia.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) dia.findViewById(R.id.tv_Ok);
        tvCount.setText("数据是否需要保存");
        tvCancle.setText("放弃");
        tvSure.setText("保存下来");
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Moves the dialog 300 pixels up from its default position.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThumbnailCreatorUtil.strings = new ArrayList<>();
                ThumbnailCreatorUtil.selectPaths = new ArrayList<>();
                getActivity().finish();
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagFinish = false;
                setDate();// 完成数据。
                dia.dismiss();
            }
        });

    }

    // 设置数据
    private void setDate() {
        // The checks run in order: network first, then the required drug name. The optional fields
        // go into the map only when they are non-empty. The reply arrives as message 1002.
        drugName = edtDrugName.getText().toString().trim();
        drugStyle = edtDrugType.getText().toString().trim();
        drugStation = edtDrugStation.getText().toString().trim();
        drugCount = edtDrugCount.getText().toString().trim();
        // 判断条件是否为空
        // 判断网络是否可用
        Map<String, String> map = new TreeMap<>();
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            // 检查网络
            Utils.showToast(mContext, "请检查网络");
        } else if (TextUtils.isEmpty(drugName)) {
            Utils.showToast(mContext, "药品名称必填");
            edtDrugName.requestFocus();
        } else {
            if (!TextUtils.isEmpty(drugStyle)) {
                map.put("medicineType", drugStyle);
            }
            if (!TextUtils.isEmpty(drugStation)) {
                map.put("factory", drugStation);
            }
            if (!TextUtils.isEmpty(drugCount)) {
                map.put("description", drugCount);
            }
            // This progress dialog is closed at the top of handleMessage, so any handler message,
            // including 1002, removes it.
            Utils.showProgressDialog(getActivity(), "正在请求.....");

            map.put("docid", docId);
            map.put("medicineName", drugName);
            NetUtil.executeHttpRequest(mContext, map, "https://app.example:8443/portal/rest/" + ServerInterfaceDefinition.OPT_SEARCH_SENTPREPAREDRUGINFO.getOpt(), mHander, 1002);
        }
    }

    //  完成  转到 添加 完成的页面
    private void sentDate() {

        // In both branches updateUi then clears the form and the shared image list, after the bean
        // has already copied the image paths.
        if (flagFinish) {
            Intent intent = new Intent(mContext, DrTaoHaveDrugInfo.class);
            intent.putExtra("flag", false);
            // Must run before the bundle is filled, because it creates the been that the bundle
            // stores.
            setMyPrepareInfo();
            Bundle bundle = new Bundle();
            bundle.putSerializable("been", been);
            intent.putExtras(bundle);
            // A static flag in Constant, set before the summary page opens; this class never reads
            // it.
            Constant.DRUG_FLAG_DELE = true;
            startActivity(intent);
        } else {
            getActivity().finish();
        }

        updateUi();
    }

    /**
     * Timestamp and weekday come from VeDate at the moment of building. Each image entry holds the
     * local compressed path, not a server address.
     */
    private void setMyPrepareInfo() {
        been = new DrTaoDrugBeen();
        been.setCreateTime(VeDate.getNowStringDate());
        been.setWeeks(VeDate.getWeek());
        been.setMedicineName(drugName);
        been.setMedicineType(drugStyle);
        been.setFactory(drugStation);
        been.setDescription(drugCount);
        List<DrTaoDrugImgsBeen> doctorbackupmedicineimage = new ArrayList<>();
        for (ImgAndVoiceBeen imgAndVoiceBeen : ThumbnailCreatorUtil.selectPaths) {
            DrTaoDrugImgsBeen drTaoDrugImgsBeen = new DrTaoDrugImgsBeen();
            drTaoDrugImgsBeen.setImagePath(imgAndVoiceBeen.getImgPath());
            doctorbackupmedicineimage.add(drTaoDrugImgsBeen);
        }
        been.setDoctorbackupmedicineimage(doctorbackupmedicineimage);
    }

    // 清空所有数据
    private void updateUi() {
        // Restores the state a fresh form needs: upload index 0, flagFinish true, empty inputs and
        // an empty shared image list.
        count = 0;
        flagFinish = true;
        edtDrugName.setText("");
        edtDrugType.setText("");
        edtDrugStation.setText("");
        edtDrugCount.setText("");
        ThumbnailCreatorUtil.selectPaths = new ArrayList<>();
        mAdapter.notifyDataSetChanged();
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, including image and permission messages, closing any
            // progress dialog first.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    JSONObject jsonObject;
                    jsonObject = (JSONObject) msg.obj;
                    // Proceeds only when "success" is "true" and "statusCode" is "1", then reads
                    // BackupId from the first element of "data". Any exception here, such as an
                    // empty array, is printed and nothing further happens.
                    if (jsonObject.getString("success").equals("true")) {
                        if (jsonObject.getString("statusCode").equals("1")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("data"));
                            try {
                                JSONObject json = JSON.parseObject(jsonArray.get(0).toString());
                                //网络数据请求完成
                                imgBackupId = json.getString("BackupId");
                                //判断发送图片
                                if (ThumbnailCreatorUtil.selectPaths.size() > 0) {
                                    if (!mDialog.isShowing()) {
                                        mDialog.show();
                                    }
                                    count = 0;
                                    sendFile("正在上传图片....", count, ThumbnailCreatorUtil.selectPaths.size());
                                } else {
                                    sentDate();// 完成数据。
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showToast(mContext, "数据为空......");
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    break;
                // 1_004 is 1004 written with a digit separator. The upload dialog closes and count
                // is left as it is; the next successful 1002 resets it to 0.
                case 1_004:
                    Utils.showToast(mContext, "上传失败.......");
                    mDialog.dismiss();
                    if (!NetUtil.isNetDeviceAvailable(mContext)) {
                        Utils.showToast(mContext, "网络断开，请连接网络");
                    } else {
                        Utils.showToast(mContext, "服务器错误！！！");
                    }
                    break;
                // 1_125 equals the 1125 that sendFile passes to the upload. With 3 images, the
                // successes move count to 1 and 2 (each sending the next image), then to 3, which
                // equals the size and triggers sentDate.
                case 1_125: // 上图片成功
                    count = count + 1;
                    if (count < ThumbnailCreatorUtil.selectPaths.size()) {
                        sendFile("正在上传图片....", count, ThumbnailCreatorUtil.selectPaths.size());
                    } else {
                        sentDate();// 完成数据。
                        mDialog.dismiss();
                    }
                    break;
                case 3:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1_122:
                    // 1_122 is 1122, the code posted by doGetImg; the compressed copy is saved
                    // under the fileName set by the popup.
                    imgPath = BitmapUtil.saveImgToSD(mCurrentPhotoPath, fileName, mContext, 0);
                    // A new image is only added while fewer than four are held. A replacement is
                    // always kept.
                    if (flagDelete || ThumbnailCreatorUtil.selectPaths.size() < 4) {
                        if (flagDelete) {
                            ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
                        }
                        ImgAndVoiceBeen been = new ImgAndVoiceBeen();
                        been.setImgPath(imgPath);
                        ThumbnailCreatorUtil.selectPaths.add(been);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case PRESSION:
                    requestPermission(4,
                            Manifest.permission.CAMERA,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Makes a fresh temp file, replacing the one made at click
                                    // time, then opens the popup in add mode, since flagDelete was
                                    // cleared by the click.
                                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                                    File cropFile = new File(mTempDir, fileName + ".jpeg");
                                    fileUri = Uri.fromFile(cropFile);
                                    mCurrentPhotoPath = fileUri.getPath();
                                    showSelecteImgPopupWindow(fileUri);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(mContext, getString(R.string.setPtession));
                                }
                            });
                    break;
            }
        }
    };

    /**
     * 使得背景变得暗
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Stores the runnables in app-wide maps keyed by id so onRequestPermissionsResult can find
     * them. Below API 23, or when checkSelfPermission already returns 0 (PERMISSION_GRANTED), the
     * allow runnable runs at once. A null allow runnable throws IllegalArgumentException.
     */
    protected void requestPermission(int id, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        } else {
            SoftApplication.allowablePermissionRunnables.put(id, allowableRunnable);
            if (disallowableRunnable != null) {
                SoftApplication.disallowablePermissionRunnables.put(id, disallowableRunnable);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, permission);
                if (checkCallPhonePermission != 0) {
                    // The id doubles as the request code, which is the key
                    // onRequestPermissionsResult uses to look up the stored runnables.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, id);
                } else {
                    allowableRunnable.run();
                }
            } else {
                allowableRunnable.run();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable allowRun;
        Runnable disallowRun;
        // Code 10 is skipped. Each request here asks for one permission, so only grantResults[0]
        // is checked, where 0 means granted.
        if (requestCode != 10) {     //多个权限的处理时有可能出现
            if (grantResults.length > 0 && grantResults[0] == 0) {
                allowRun = SoftApplication.allowablePermissionRunnables.get(requestCode);
                allowRun.run();
            } else {
                disallowRun = SoftApplication.disallowablePermissionRunnables.get(requestCode);
                disallowRun.run();
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // BackHandlerHelper decides whether this fragment handles the back press; its return value
        // tells the caller whether it was handled.
        return BackHandlerHelper.handleBackPress(this);
    }
}
