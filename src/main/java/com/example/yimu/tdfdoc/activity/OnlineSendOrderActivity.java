/*
 * Runs an Android screen where a doctor fills in a referral application for one patient, attaches
 * up to four photos, and submits it. On start it asks the server for the patient's details and
 * shows them in read-only fields. The confirm button first requests an id from the server (handler
 * message 1148). It then uploads each image in the shared static ThumbnailCreatorUtil.selectPaths
 * list one at a time, with message 1125 advancing to the next. Last it posts the form text (1002),
 * broadcasts a summary within the app and closes. Photos come through permission checks, a
 * camera/gallery/delete popup and onActivityResult, and every network and permission result
 * arrives on the single Handler mHander.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoAddDrugImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.CustomTransferInfoBeen;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CheckEditChangedCountListener;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("ValidFragment")
public class OnlineSendOrderActivity extends BaseActivity {
    /**
     * Handler message code posted once storage permission is granted, so the camera permission
     * request runs from the handler.
     */
    private static final int PRESSION = 1001010;
    private String TAG = "预约转诊申请单";
    private Context mContext;
    /**
     * Grid index of the last tapped cell; in replace mode this is the list index that is removed
     * on delete and before a replacement is added.
     */
    private int checkPosition;
    private GridView gridImgs;

    public static List<String> DrugStrings = new ArrayList<>();

    private EditText edtNickName;
    private EditText edtMainInfo;
    private EditText edtDocWords;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvOtherName;
    private TextView tvOtherPhone;
    private TextView tvTitle;
    private TextView tvMessage;
    private CheckEditChangedCountListener myEdtTextView;
    /**
     * Patient details parsed from the 1142 reply; null until that reply succeeds, which is why
     * message 1002 guards it.
     */
    private CustomTransferInfoBeen been;
    private ImageView imgBack;
    private TextView title;
    private String cusId = "";
    private String sendDocId = "";
    /**
     * Server id from the 1148 reply; sent as diseaseId with every upload, as orderId in the final
     * save, and in the broadcast.
     */
    private String uuID = "";
    private String sendDocName = "";
    private String nickName;
    private String mainInfo;
    private String docWords;
    private String cusTransferId = "";
    private String docId;
    /**
     * Zero-based index of the image being uploaded; set to 0 when an upload run starts and
     * incremented on each 1125 reply.
     */
    private int count = 0;

    private DrTaoAddDrugImageAdapter mAdapter;
    private File mTempDir;
    /**
     * True when an existing thumbnail was tapped (replace or delete), false when the add cell was
     * tapped; it sets the popup labels, the cancel button's action, and whether 1122 removes an
     * entry before adding.
     */
    private boolean flagDelete = true;
    /**
     * Target name created each time the popup opens; message 1122 passes it to
     * BitmapUtil.saveImgToSD.
     */
    private String fileName;
    private String imgPath;
    private CustomDialog mDialog;
    /**
     * Source path of the photo to save: the camera output file before capture, overwritten with
     * the real file path of a gallery pick.
     */
    private static String mCurrentPhotoPath;
    private Uri fileUri;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_medical_application_send);
        mContext = this;
        cusId = getIntent().getStringExtra("cusID");
        sendDocId = getIntent().getStringExtra("sendDocId");
        sendDocName = getIntent().getStringExtra("sendDocName");
        // The transferId extra is the id getCustomInfo uses for the details request, while cusID
        // is the customerId sent in the final save.
        cusTransferId = getIntent().getStringExtra("transferId");
        // The logged-in doctor's id, read from saved login info and sent as doctorId by setDate.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("预约转诊申请单");
        //设置返回按钮的显示
        gridImgs = (GridView) findViewById(R.id.gv_img);
        // The adapter gets the activity's handler; on that handler, message 3 only refreshes the
        // grid.
        mAdapter = new DrTaoAddDrugImageAdapter(mContext, mHander, true);
        gridImgs.setAdapter(mAdapter);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvOtherName = (TextView) findViewById(R.id.tv_name_service);
        tvOtherPhone = (TextView) findViewById(R.id.tv_phone_service);
        edtNickName = (EditText) findViewById(R.id.edt_nick_name);
        edtMainInfo = (EditText) findViewById(R.id.edt_main_info);
        edtDocWords = (EditText) findViewById(R.id.edt_doc_words);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // afterView must run first because it creates the temp directory and the upload dialog
        // that later steps use.
        afterView();
        // getCustomInfo reads cusTransferId from the field rather than from this argument; its
        // reply comes back as message 1142.
        getCustomInfo(cusTransferId);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                //获取UUID，然后根据uuid确定上传
                getUUID();
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private void afterView() {
        // Returning true for ACTION_MOVE swallows drag events, so the grid cannot be scrolled by
        // dragging, while down and up events still reach the item click handling.
        gridImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        gridImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkPosition = position;
                // A position equal to the list size is the cell after the last image, which means
                // "add"; with 2 images, position 2 adds and positions 0 and 1 replace.
                if (position == ThumbnailCreatorUtil.selectPaths.size()) {
                    flagDelete = false;
                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropFile = new File(mTempDir, fileName + ".jpeg");
                    fileUri = Uri.fromFile(cropFile);
                    mCurrentPhotoPath = fileUri.getPath();
                    Log.e("AddImgActivity", "_view=" + mCurrentPhotoPath);

                    // Storage permission, then camera permission, are requested in turn; the popup
                    // opens only after both are granted, and at that point a newly named camera
                    // target replaces the one set above.
                    checkPression();

                } else {
                    // Replacing an existing image skips the permission checks and opens the popup
                    // directly.
                    flagDelete = true;
                    // A fresh camera target for a replacement photo.
                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropFile = new File(mTempDir, fileName + ".jpeg");
                    fileUri = Uri.fromFile(cropFile);
                    mCurrentPhotoPath = fileUri.getPath();
                    showSelecteImgPopupWindow(fileUri);
                }
            }
        });

        gridImgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on an image opens the large viewer at that index; returning true
                // for every cell, the add cell included, keeps a normal click from firing too.
                if (position != ThumbnailCreatorUtil.selectPaths.size()) {
                    Intent intent = new Intent(mContext, CheckBigPicVoiceActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                }
                return true;
            }
        });

        // Camera output and saved images use a DrugImgs folder on external storage, created here
        // if absent.
        mTempDir = new File(Environment.getExternalStorageDirectory()
                + "/" + "DrugImgs");

        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        // Upload progress dialog; sendFile writes its title and an "n/total" counter into these
        // two views.
        mDialog = new CustomDialog(mContext, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);
        tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
    }

    //检查权限
    private void checkPression() {
        // Request code 3 is storage; when granted, the next step is posted to the handler as
        // PRESSION rather than run inline.
        requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                mHander.sendMessage(mHander.obtainMessage(PRESSION));
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(mContext, getString(R.string.setPtession));
            }
        });
    }

    private void showSelecteImgPopupWindow(final Uri cropFileuri) {
        Utils.dismissSoftKeyboard(this);
        // A new name is made each time the popup opens, so each saved image gets its own file.
        fileName = BitmapUtil.getUpLoadFilseName() + "";
        View view = View.inflate(mContext, R.layout.show_select_img_head_popup, null);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_show_cancel);
        TextView tvDeleteTitle = (TextView) view.findViewById(R.id.tv_title);
        // The popup fills the screen; the BitmapDrawable background lets outside touches and back
        // presses dismiss it, and touching its root view also dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 使popWindow的外部点击事件生效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the activity window to 0.4 alpha while the popup shows; the dismiss listener
        // restores 1.
        darkenBackgroud(0.4f);
        popupWindow.showAtLocation(gridImgs, Gravity.BOTTOM, 0, 10);
        //触摸弹窗根布局时关闭弹窗
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用指定的文件名去存放相机拍摄的照片。
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to this file, so the result
                // handling reads mCurrentPhotoPath instead of the returned intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cropFileuri);
                //只有手机上有sd卡才允许启动摄像头
                if (BitmapUtil.isSDCardReady()) {
                    // Request code 1 is the camera and code 0 below is the gallery; doGetImg
                    // switches on these values.
                    startActivityForResult(intentFromCapture, 1);
                } else {
                    Utils.showToast(mContext, R.string.no_sdcard_no_support_error);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 0);
                popupWindow.dismiss();
            }
        });
        // In replace mode the cancel button becomes a delete button and the title changes.
        if (flagDelete) {
            tvDelete.setText("删除");
            tvDeleteTitle.setText("请更改");
        }
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagDelete) {
                    ViewUtil.showToastTop(mContext, "删除成功");
                    // Removes the tapped entry by index and redraws; in add mode this button only
                    // closes the popup.
                    ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
                    mAdapter.notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Turns a successful pick into message 1122, which saves the image and updates the list.
     */
    private void doGetImg(final int requestCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相册获取
            case 0:
                Log.e(TAG, "相册------");
                // A gallery result is used only when it carries a content URI, which is resolved
                // to a file path; without one nothing is added.
                if (data != null && data.getData() != null) {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    mCurrentPhotoPath = BitmapUtil.getRealFilePath(mContext, originalUri);
                    mHander.sendEmptyMessage(1122);
                }
                break;
            // 如果是调用相机拍照
            case 1:
                Log.e(TAG, "相机------" + mCurrentPhotoPath);
                // The camera case ignores the intent and relies on mCurrentPhotoPath, which is
                // static and still holds the EXTRA_OUTPUT path.
                mHander.sendEmptyMessage(1122);
                break;

        }
    }


    /**
     * 获取UUID
     */
    private void getUUID() {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在请求.....");
            // Sends the shared static SetInfoActivity.map as parameters, which may still hold the
            // customerId put there by getCustomInfo; the reply is handled as message 1148.
            NetUtil.executeHttpRequest(mContext, SetInfoActivity.map, "https://www.service.example:8443/taodoctor/rest/"
                    + ServerInterfaceDefinition.OPT_GET_UUID.getOpt(), mHander, 1148);

        }
    }

    /**
     * 上传文件
     */
    private void sendFile(String title, int count, int totalCount, String uuId) {
        tvTitle.setText(title);
        // Shows a one-based counter, so count 0 of 3 images reads "1/3".
        tvMessage.setText(count + 1 + "/" + totalCount);
        Log.e("dd", "上传文件：" + ThumbnailCreatorUtil.selectPaths.get(count).toString());
        // When offline the dialog closes and the upload chain stops at this image; pressing
        // confirm again restarts from a new id and the first image.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "网络断开，请连接网络");
            mDialog.dismiss();
        } else {
            String fileName;
            File file;
            int handerCunt;
            fileName = ThumbnailCreatorUtil.selectPaths.get(count).getImgPath();
            handerCunt = 1125;
            file = new File(fileName);
            Map<String, String> map = new HashMap<>();
            // Each file is tagged with the id from 1148 so the server can group the uploads.
            map.put("diseaseId", uuId);
            map.put("isCancel", "1");
            // Success comes back as message 1125, which triggers the next upload; the handler's
            // 1004 branch reports a failed upload.
            NetUtil.executeHttpRequestFile(mContext, map, file, "file", "https://www.service.example:8443/taodoctor/rest/"
                    + ServerInterfaceDefinition.OPT_SAVE_FILES.getOpt(), mHander, handerCunt);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the image list
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                doGetImg(requestCode, data);

                break;
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including 3 and PRESSION, first closes any progress dialog shown by a
            // request.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 3:
                    mAdapter.notifyDataSetChanged();
                    break;
                case PRESSION:
                    // Request code 4 is the camera; once granted, a fresh target file is made and
                    // the source popup opens.
                    requestPermission(4, Manifest.permission.CAMERA,
                            new Runnable() {
                                @Override
                                public void run() {
                                    String fileName = "Temp_camera"
                                            + String.valueOf(System
                                            .currentTimeMillis());
                                    File cropFile = new File(mTempDir,
                                            fileName + ".jpeg");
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
                case 1122: {
                    //保存选中的图片并更新列表
                    imgPath = BitmapUtil.saveImgToSD(mCurrentPhotoPath, fileName, mContext, 0);
                    // At most 4 images: once the list holds 4, a new pick is dropped, but a
                    // replacement is still applied.
                    if (flagDelete || ThumbnailCreatorUtil.selectPaths.size() < 4) {
                        if (flagDelete) {
                            // A replacement is removed and the new image appended, so replacing
                            // index 1 of [a, b, c] gives [a, c, new].
                            ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
                        }
                        ImgAndVoiceBeen been = new ImgAndVoiceBeen();
                        been.setImgPath(imgPath);
                        ThumbnailCreatorUtil.selectPaths.add(been);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case 1004:
                    Utils.showToast(mContext, "上传失败.......");
                    mDialog.dismiss();
                    if (!NetUtil.isNetDeviceAvailable(mContext)) {
                        Utils.showToast(mContext, "网络断开，请连接网络");
                    } else {
                        Utils.showToast(mContext, "服务器错误！！！");
                    }
                    break;
                case 1125:

                    // With 3 images, 1148 sends index 0, then each 1125 moves count to 1 and 2 and
                    // sends again; when count reaches 3 the form is saved.
                    count++;
                    if (count < ThumbnailCreatorUtil.selectPaths.size()) {
                        sendFile("正在上传图片....", count, ThumbnailCreatorUtil.selectPaths.size(), uuID);
                    } else {
                        // setDate may stop on an empty field after all images are uploaded; the
                        // next confirm requests a new id and uploads them all again.
                        setDate();
                        mDialog.dismiss();
                    }
                    break;
                case 1148:
                    JSONObject response = (JSONObject) msg.obj;
                    // Success needs both success "true" and statusCode "1"; the new id is carried
                    // in the message field.
                    if (response.getString("success").equals("true")
                            && response.getString("statusCode").equals("1")) {
                        uuID = response.getString("message");
                        //发送文件
                        if (ThumbnailCreatorUtil.selectPaths.size() > 0) {
                            if (!mDialog.isShowing()) {
                                mDialog.show();
                            }
                            // Resetting count makes each submit start from the first image.
                            count = 0;
                            sendFile("正在上传图片....", count, ThumbnailCreatorUtil.selectPaths.size(), uuID);
                        } else {
                            // With no images attached, the form text is saved directly.
                            setDate();
                        }
                    } else {
                        Utils.showToast(mContext, "请求失败......");
                    }

                    break;

                case 1142:
                    JSONObject responseInfo = (JSONObject) msg.obj;
                    if (responseInfo.getString("success").equals("true")
                            && responseInfo.getString("statusCode").equals("1")) {
                        // been is only set here; message 1002 reads it, when it has loaded, to
                        // build the broadcast.
                        been = JSON.parseObject(responseInfo.get("obj").toString(), CustomTransferInfoBeen.class);
                        upDateUI();
                    } else {
                        Utils.showToast(mContext, "请求失败......");
                    }
                    break;
                case 1002:

                    JSONObject jbeen = (JSONObject) msg.obj;
                    if (jbeen.getString("success").equals("true")) {
                        if (jbeen.getString("statusCode").equals("1")) {

                            Intent intent = new Intent();
                            // The custom action is limited to this app's own package, so only its
                            // receivers get the summary.
                            intent.setAction("com.example.yimu.tdfdoc.tranfers");
                            intent.setPackage(getPackageName());
                            intent.putExtra("uuID", uuID);
                            // Summary is name, age and sex separated by two spaces, or empty if
                            // the patient details never loaded.
                            intent.putExtra("info", been != null ? been.getCustomerName() + "  " + been.getCustomerAge() + "  " + been.getCustomerSex() : "");
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("mainInfo", mainInfo);
                            intent.putExtra("doctorID", "doctor_" + sendDocId);
                            intent.putExtra("name", sendDocName);
                            sendBroadcast(intent);
                            // The screen closes only after a save reply with success "true" and
                            // statusCode "1"; any other reply shows a toast and keeps the form.
                            finish();
                        } else {
                            Utils.showToast(mContext, "数据为空......");
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    break;
            }
        }
    };

    /**
     * Needs a non-null been; it is called only right after a successful 1142 parse.
     */
    private void upDateUI() {
        tvName.setText(been.getCustomerName());
        tvAge.setText(been.getCustomerAge());
        tvSex.setText(been.getCustomerSex());
        tvPhone.setText(been.getCustomerPhone());
        tvAddress.setText(been.getCustomerHomeAddress());
        tvOtherName.setText(been.getParentCustomerName());
        tvOtherPhone.setText(been.getParentCustomerPhone());
    }


    /**
     * 获取转诊患者的信息
     */
    private void getCustomInfo(String cusId) {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在请求.....");
            // Writes customerId into the shared static map that getUUID also sends later.
            SetInfoActivity.map.put("customerId", cusTransferId);
            NetUtil.executeHttpRequest(mContext, SetInfoActivity.map, "https://www.service.example:8443/taodoctor/rest/"
                    + ServerInterfaceDefinition.OPT_GET_ALLORDER_INFO.getOpt(), mHander, 1142);

        }
    }

    private void setDate() {
        nickName = edtNickName.getText().toString().trim();
        mainInfo = edtMainInfo.getText().toString().trim();
        docWords = edtDocWords.getText().toString().trim();
        Map<String, String> map = new TreeMap<>();
        // The fields are checked in order (disease name, chief complaint, doctor's opinion); the
        // first empty one gets a toast and focus, and nothing is sent.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            if (TextUtils.isEmpty(nickName)) {
                Utils.showToast(mContext, "请输入患者疾病名称");
                edtNickName.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(mainInfo)) {
                Utils.showToast(mContext, "请输入患者的主诉信息");
                edtMainInfo.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(docWords)) {
                Utils.showToast(mContext, "请介绍患者的情况与诊断意见");
                edtDocWords.requestFocus();
                return;
            }
            Utils.showProgressDialog(this, "正在请求.....");
            // The saved record links this doctor, the referral id from 1148, the patient and the
            // target doctor; the reply is handled as message 1002.
            map.put("doctorId", docId);
            map.put("orderId", uuID);
            map.put("customerId", cusId);
            map.put("diseaseName", nickName);
            map.put("doctorBBS", docWords);
            map.put("targetDoctorId", sendDocId);
            map.put("descrption", mainInfo);
            NetUtil.executeHttpRequest(mContext, map, "https://www.service.example:8443/taodoctor/rest/"
                    + ServerInterfaceDefinition.OPT_SAVE_DESCRIPTION.getOpt(), mHander, 1002);


        }
    }

    /**
     * Sets the whole window's alpha; the dim flag is added on every call and never cleared, so
     * restoring to 1f relies on the alpha alone.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Stores both callbacks in static maps keyed by request id so onRequestPermissionsResult can
     * find them later; below Android M, or when already granted, the allow callback runs at once
     * on this thread.
     */
    @Override
    protected void requestPermission(int id, String permission,
                                     Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");
        // A later request with the same id replaces the stored callbacks.
        SoftApplication.allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            SoftApplication.disallowablePermissionRunnables.put(id,
                    disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(
                    mContext, permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { permission }, id);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request code 10 are skipped here, so no stored callback runs for it.
        if (requestCode != 10) {// 请求码10不在此处理
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Runnable allowRun = SoftApplication.allowablePermissionRunnables
                        .get(requestCode);
                allowRun.run();
            } else {
                Runnable disallowRun = SoftApplication.disallowablePermissionRunnables
                        .get(requestCode);
                disallowRun.run();
            }
        }
    }

}
