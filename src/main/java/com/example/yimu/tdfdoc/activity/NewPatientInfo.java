/*
 * Collects a patient's illness name, chief complaint and treatment advice, with optional speech
 * input for the two long fields. It also gathers picture-and-voice attachments through the camera
 * or gallery and an editing screen. Submitting posts the form first; the returned disease id then
 * drives one-by-one uploads of every image and then every voice file, chained through Handler
 * messages. The attachments live in the static list ThumbnailCreatorUtil.selectPaths, which the
 * grid adapter and helper screens also read. When uploads finish, the next order screen is opened.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewAddImageAndVoiceAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CheckContainsEmojiEditText;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.TextWatcherEdit;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen for entering a patient's condition during a transfer-treatment order; everything hangs
 * off transferTreatId received from the launching intent.
 */
public class NewPatientInfo extends BaseActivity {

    /**
     * Set in setContentLayout and set back to null in onDestroy, so it points at the live screen
     * only while it exists.
     */
    public static NewPatientInfo instance;
    /**
     * Static path of the photo to edit: the camera target file before capture, or the resolved
     * gallery file after picking; message 1122 hands it to AddImgAndVoiceActivity.
     */
    private static String mCurrentPhotoPath;
    private String TAG = "NewPatientInfo";
    private TextView title;
    private ImageView imgBack;
    private TextView tvPatientName; // 患者姓名
    private CheckContainsEmojiEditText edtIllName; // 疾病名称
    private CheckContainsEmojiEditText edtMainInfo; // 主诉描述
    private CheckContainsEmojiEditText edtTreatInfo; // 治疗意见
    private TextView tvMainNum;
    private TextView tvTreatNum;
    private GridView gvImgs;
    private Context mcontext;
    private CustomDialog mDialog;
    private File mTempDir; // 获取缓存文件夹
    private Uri fileUri;
    private String fileName;
    private String transferTreatId = ""; // 接收传过来的订单id
    private NewAddImageAndVoiceAdapter mAdapter;
    /**
     * Used as a Handler message code, not as a permission request code; it lets the camera
     * permission request run after the storage permission is granted.
     */
    private static final int PRESSION = 1001010;
    private String illName; // 疾病名称
    private String mainInfo; // 主诉
    private String treatInfo; // 治疗意见
    private JSONObject res; // 请求结果
    /**
     * Filled from the "object" field of a successful submit reply; every file upload sends it, so
     * uploads can only start after case 1002 succeeds.
     */
    private String patientDiseaseId; // 患者病情ID 供图片视频语音上传用
    private TextView tvMessage; // 上传文件个数
    private TextView tvTitle;
    /**
     * Upload index shared by the image phase (case 1125) and the voice phase (case 1126); reset to
     * 0 between phases and at the end.
     */
    private int count = 0; // 已经上传成功文件的个数
    /**
     * Voice paths taken from selectPaths just before uploading, so voice indexes are separate from
     * image indexes.
     */
    private List<String> mVoiceFilse = new ArrayList<>(); // 所有录音文件
    /**
     * Edited image path, voice path and voice duration from the editing screen; set in
     * onActivityResult and read by message 1101.
     */
    private String imgPath;
    private String resultVoicePath;
    private String resultVoiceTime;

    /**
     * Holds the target field's text plus the recognised speech; rebuilt on each setVoice call.
     */
    private StringBuffer stringBuffer;
    /**
     * true sends speech text to the chief-complaint field, false to the treatment-advice field.
     */
    private boolean flagVoice = true;

    ///------------------------ Handler --------------------//

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: // 患者病情提交成功
                    //请求完成关闭提示框
                    dismissProgressDialog();
                    res = (JSONObject) msg.obj;
                    // A reply whose success is neither true nor false only closes the progress
                    // dialog and does nothing else.
                    if (res.get("success").equals(true)) {
                        // 设置订单的基本数据
                        Constant.orderInfobeen.getDetail().setDiseaseName(illName);
                        Constant.orderInfobeen.getDetail().setAdvice(treatInfo);
                        Constant.orderInfobeen.getDetail().setDiseaseDescription(mainInfo);
                        // 赋值患者病情ID 供图片和语音上传用
                        patientDiseaseId = res.getString("object");

                        Log.e(TAG, "-----ThumbnailCreatorUtil.selectPaths.size() ----" + ThumbnailCreatorUtil.selectPaths.size());
                        // With no attachments, the flow goes straight to the order screen;
                        // otherwise it uploads image 0 and waits for reply 1125.
                        if (ThumbnailCreatorUtil.selectPaths.size() > 0) { // 上传图片和语音文件
                            if (!mDialog.isShowing()) // 如果上传文件个数提示框被关闭
                                mDialog.show();
                            // 1.所有的语音文件
                            mVoiceFilse = getVoiceCount();
                            count = 0;
                            Log.e(TAG, "-----语音文件个数------" + mVoiceFilse.size());
                            // 2.上传文件到服务器
                            sendFile(true, "上传图片....", count, ThumbnailCreatorUtil.selectPaths.size());
                        } else {
                            setIntent();
                        }
                    } else if (res.get("success").equals(false)) { // 请求失败
                        String s = res.get("message").toString();
                        showToast(s);
                    }
                    break;
                // Closes both dialogs and tells apart a dropped connection from a server-side
                // failure.
                case 1004:
                    mDialog.dismiss();
                    dismissProgressDialog();
                    if (!NetUtil.isNetDeviceAvailable(mcontext)) {
                        showToast("网络断开，请连接网络");
                    } else {
                        showToast("服务器错误！！！");
                    }
                    break;
                case 1101:
                    Log.e("dd", "size=" + ThumbnailCreatorUtil.selectPaths.size());
                    // Caps attachments at 12: with 11 items the new one becomes the 12th; with 12
                    // the new one is dropped with a toast, but the grid is still refreshed.
                    if (ThumbnailCreatorUtil.selectPaths.size() < 12) {
                        ImgAndVoiceBeen been = new ImgAndVoiceBeen();
                        been.setImgPath(imgPath);
                        been.setVoicPath(resultVoicePath);
                        been.setVoiceTime(resultVoiceTime);
                        ThumbnailCreatorUtil.selectPaths.add(been);
                        Log.e("dd", "been=" + been.toString());
                    } else {
                        showToast("最多上传12张图片........");
                    }
                    showGroudView();
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1122:
                    // Sends the photo path and the generated upload name to the editing screen; it
                    // replies with result code 2.
                    Intent photoIntent = new Intent(NewPatientInfo.this, AddImgAndVoiceActivity.class);
                    photoIntent.putExtra("pic_path", mCurrentPhotoPath);
                    photoIntent.putExtra("fileName", fileName);
                    startActivityForResult(photoIntent, 2);
                    break;
                // Worked example with 2 images and 1 voice: 1125 makes count 1 and uploads image
                // 1; the next 1125 makes count 2, so the voice phase begins.
                case 1125: // 1125:图片上传完成，循环处理，直到所有图片上传完成
                    count++;
                    Log.e(TAG, "上传文件成功----图片----------count---" + count);
                    if (count < ThumbnailCreatorUtil.selectPaths.size()) { // 还有未上传的图片，循环上传图片
                        sendFile(true, "正在上传图片....", count, ThumbnailCreatorUtil.selectPaths.size());
                    } else {
                        // 图片上传完成  开始上传录音文件
                        if (mVoiceFilse.size() > 0) { // 如果有语音文件，上传语音
                            // count is set to 0 after posting, but the posted message is handled
                            // later, so case 1126 sees 0.
                            mHander.sendMessage(mHander.obtainMessage(1126));
                            count = 0;
                        } else { // 如果没有语音文件，直接跳转页面
                            Log.e(TAG, "---------图片文件上传成功-之后处理-----");
                            setIntent();
                            count = 0;
                            mDialog.dismiss();
                        }
                    }
                    break;
                // Unlike 1125, this case sends first and increments after. With 1 voice: count 0
                // uploads voice 0 and becomes 1; its reply finds 1 < 1 false and finishes.
                case 1126: // 1126：语音文件上传成功后，循环处理，直到所有语音上传完成
                    Log.e(TAG, "上传文件成功------语音-------count---" + count);
                    if (count < mVoiceFilse.size()) {
                        sendFile(false, "正在上传语音....", count, mVoiceFilse.size());
                        count++;
                    } else { // 如果语音文件上传完成，跳转页面
                        Log.e("AddImgActivity", "---------所有---文件上传成功-之后处理-----");
                        setIntent();
                        count = 0;
                        mDialog.dismiss();
                    }
                    break;
                // Result from the large-picture screen, which may have changed selectPaths;
                // re-evaluate grid visibility and redraw.
                case 3:
                    showGroudView();
                    mAdapter.notifyDataSetChanged();
                    break;
                case PRESSION: // 申请相机权限
                    // Second permission step: only with camera access granted is the
                    // camera/gallery chooser shown for the prepared fileUri.
                    requestPermission(4, Manifest.permission.CAMERA, new Runnable() {
                        @Override
                        public void run() {
                            Log.e("dd", "------CAMERA-----开启----------");
                            showSelecteImgPopupWindow(fileUri);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToast(mcontext, getString(R.string.setPtession));
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Opens the appointment screen with the same transferTreatId; this screen is not finished
     * here.
     */
    private void setIntent() {
        // 跳转到预约页面 --
        Intent intent = new Intent(mcontext, NewAdvanceOrder.class);
        intent.putExtra("transferTreatId", transferTreatId);
        startActivity(intent);
    }

    ///------------------------ 生命周期函数 ------------------------//

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_patient_info);
        mcontext = this;
        instance = this;
        // Order id from the caller; sendSumit and sendFile both send it.
        transferTreatId = getIntent().getStringExtra("transferTreatId");
        // Initialises the speech SDK before any RecognizerDialog is built in setVoice.
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    }

    @Override
    public void dealLogicBeforeInitView() {
        //标题栏
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("患者情况");
        // Camera photos are written into a "Temp" folder on external storage, created here if
        // missing.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        // The upload progress dialog is created here because initView reads its title and content
        // views, so this step must run first.
        mDialog = new CustomDialog(this, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);

    }

    @Override
    public void initView() {
        tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        edtIllName = (CheckContainsEmojiEditText) findViewById(R.id.edt_ill);
        edtMainInfo = (CheckContainsEmojiEditText) findViewById(R.id.edt_main_info);
        edtTreatInfo = (CheckContainsEmojiEditText) findViewById(R.id.edt_treat_info);
        tvMainNum = (TextView) findViewById(R.id.tv_set_mainInfo_num);
        tvTreatNum = (TextView) findViewById(R.id.tv_set_treatInfo_num);
        gvImgs = (GridView) findViewById(R.id.gv_publish_img);
        // The adapter renders ThumbnailCreatorUtil.selectPaths.
        mAdapter = new NewAddImageAndVoiceAdapter(this, true);
        gvImgs.setAdapter(mAdapter);
        gvImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only for MotionEvent.ACTION_MOVE (2), consuming drag events so the
                // grid itself does not scroll while taps still reach item clicks.
                return 2 == event.getAction();
            }
        });
        gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size lies past the last selected item and is
                // treated as "add"; any smaller position opens that item in the viewer.
                if (position == ThumbnailCreatorUtil.selectPaths.size()) {
                    // This local fileName shadows the field; only the camera target file is named
                    // here.
                    String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                    File cropFile = new File(mTempDir, fileName);
                    fileUri = Uri.fromFile(cropFile);
                    mCurrentPhotoPath = fileUri.getPath();
                    Log.e("AddImgActivity", "_view=" + mCurrentPhotoPath);
                    // Starts the storage-then-camera permission chain, which ends in the chooser
                    // popup.
                    checkPression();
                } else { // 其余点击查看大图的操作
                    Intent intent = new Intent(NewPatientInfo.this, NewCheckBigPicVoiceActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("flag", false);
                    // Request code 3; the viewer's reply is handled by result code 3 in
                    // onActivityResult.
                    startActivityForResult(intent, 3);
                }
            }
        });
        // Each watcher updates its own counter view as its field changes.
        TextWatcherEdit tvMainNume = new TextWatcherEdit(tvMainNum); // 主诉
        TextWatcherEdit tvTreatNume = new TextWatcherEdit(tvTreatNum); // 治疗意见
        tvPatientName.setText(getIntent().getStringExtra("patientName"));
        edtMainInfo.addTextChangedListener(tvMainNume);
        edtTreatInfo.addTextChangedListener(tvTreatNume);
    }

    @Override
    public void dealLogicAfterInitView() {
        findViewById(R.id.btn_back_common).setOnClickListener(this);
        findViewById(R.id.btn_img).setOnClickListener(this);
        findViewById(R.id.tv_show_ic).setOnClickListener(this);
        findViewById(R.id.lin_submit).setOnClickListener(this);
        findViewById(R.id.img_main_info_voice).setOnClickListener(this);
        findViewById(R.id.img_treat_info_voice).setOnClickListener(this);
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Submit only validates and posts the form; file uploads start when reply 1002
            // arrives.
            case R.id.lin_submit: // 提交
                sendSumit();
                break;
            case R.id.img_main_info_voice: // 主诉语音识别
                // Recognition starts only once RECORD_AUDIO is granted; refusal shows a toast
                // pointing to settings.
                requestPermission(1, Manifest.permission.RECORD_AUDIO, new Runnable() {
                    @Override
                    public void run() {
                        setVoice(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(mcontext, getString(R.string.setPtession));
                    }
                });
                break;
            case R.id.btn_img:  // 加图片
                // Same preparation as the grid's add cell: a new time-stamped target file in the
                // temp folder, then the permission chain.
                String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                File cropFile = new File(mTempDir, fileName);
                fileUri = Uri.fromFile(cropFile);
                mCurrentPhotoPath = fileUri.getPath();
                checkPression();
                Log.e(TAG, "_view=" + mCurrentPhotoPath);
                break;
            case R.id.img_treat_info_voice: // 治疗意见语音识别
                requestPermission(1, Manifest.permission.RECORD_AUDIO, new Runnable() {
                    @Override
                    public void run() {
                        setVoice(false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(mcontext, getString(R.string.setPtession));
                    }
                });
                break;
            case R.id.btn_back_common: // 返回按钮
                // Leaves the screen; onDestroy then clears the shared attachment list.
                finish();
                break;
        }
    }

    /**
     * Trims the three fields into members so case 1002 can copy the values that were actually sent
     * into the order data.
     */
    private void sendSumit() {
        illName = edtIllName.getText().toString().trim();
        mainInfo = edtMainInfo.getText().toString().trim();
        treatInfo = edtTreatInfo.getText().toString().trim();
        // Checks run in order and stop at the first failure, focusing the field at fault; e.g. a
        // complaint of "pain" (4 chars) fails the 10-character minimum.
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
        } else if (TextUtils.isEmpty(illName)) {
            //请填写患病名称
            showToast("请填写患病名称！");
            edtIllName.requestFocus();
        } else if (TextUtils.isEmpty(mainInfo) || mainInfo.length() < 10) {
            //请填写提交描述信息
            showToast("主诉描述不能少于10个字符！");
            edtMainInfo.requestFocus();
        } else if (TextUtils.isEmpty(treatInfo) || treatInfo.length() < 10) {
            //请填写提交描述信息
            showToast("诊疗意见不能少于10个字符！");
            edtTreatInfo.requestFocus();
        } else {
            showProgressDialog("正在提交....");
            // Form fields for the add-patient-disease call; the reply comes back as message 1002.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("transferTreatId", transferTreatId);
            map.put("diseaseName", illName);
            map.put("treatDescription", mainInfo);
            map.put("advice", treatInfo);
            NetUtil.executeHttpRequest(mcontext, map, "https://clinic-server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_ADD_PATIENTDISEASE.getOpt(), mHander, 1002);
        }
    }



    /**
     * Storage permission is asked first; on grant it posts PRESSION, and the handler then asks for
     * the camera permission.
     */
    private void checkPression() {
        requestPermission(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                mHander.sendMessage(mHander.obtainMessage(PRESSION));
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(mcontext, getString(R.string.setPtession));
            }
        });
    }

    /**
     * 获取图片
     */
    private void showSelecteImgPopupWindow(final Uri cropFileuri) {
        // Shows a full-screen chooser for camera, gallery or cancel; cropFileuri is the file the
        // camera writes to.
        dismissSoftKeyboard(this); // 点击图片时隐藏软键盘
        // Generates the upload name now, so that message 1122 and saveImgToSD later use the same
        // name for this pick.
        fileName = "" + BitmapUtil.getUpLoadFilseName();
        View view = View.inflate(mcontext, R.layout.show_select_img_head_popup, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // 设置popupwindow弹出窗体的动画
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        //设置popWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the activity to half alpha while the popup is open; the dismiss listener restores
        // full alpha.
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                NewPatientInfo.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(gvImgs, Gravity.BOTTOM, 0, 10);
        tvTitle.setText("请选择");
        // Any touch on the popup's root layout closes it, and with it the dimming.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用意图tent技术调用系统相机
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定将拍摄到的图片要保存的路径
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cropFileuri);
                // Request code 1: the camera writes to cropFileuri, whose path is already in
                // mCurrentPhotoPath.
                if (BitmapUtil.isSDCardReady()) {
                    startActivityForResult(intentFromCapture, 1);
                } else {
                    Utils.showToast(mcontext, R.string.no_sdcard_no_support_error);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0: the picked image's Uri arrives in the result data and is
                // resolved in doGetImg.
                startActivityForResult(intentFromGallery, 0);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Opens the speech dialog for one field, chosen by flag, and appends the recognised text to
     * that field's current content.
     */
    private void setVoice(boolean flag) {
        flagVoice = flag;
        stringBuffer = new StringBuffer();
        //1.创建RecognizerDialog对象
        RecognizerDialog iatDialog = new RecognizerDialog(this, null);
        //2.设置accent、language等参数
        iatDialog.setParameter("domain", "iat");
        iatDialog.setParameter("language", "zh_cn");
        iatDialog.setParameter("accent", "mandarin ");
        iatDialog.setParameter("asr_ptt", "1");

        if (flag) {
            edtMainInfo.requestFocus();
            // Seeds the buffer with the existing text, so speech is added after what was typed,
            // not in its place.
            stringBuffer.append(edtMainInfo.getText().toString().trim());
        } else {

            edtTreatInfo.requestFocus();
            stringBuffer.append(edtTreatInfo.getText().toString().trim());
        }
        //3.设置回调接口
        iatDialog.setListener(new MyRecognizerDialogListener());
        //4.显示dialog，接收语音输入
        iatDialog.show();
    }

    /**
     * Receives recognition results from the dialog opened by setVoice and writes them into the
     * field chosen by flagVoice.
     */
    class MyRecognizerDialogListener implements RecognizerDialogListener {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // isLast is not checked, so every partial result is appended to the buffer, and the
            // field is rewritten each time.
            String parseJson = parseJson(recognizerResult.getResultString());
            stringBuffer.append(parseJson);
            edtMainInfo.setIsReset(true);
            edtTreatInfo.setIsReset(true);
            if (flagVoice) {
                edtMainInfo.setText(stringBuffer.toString());
                // Moves the cursor to the end of the new text.
                edtMainInfo.setSelection(stringBuffer.toString().length());
            } else {
                edtTreatInfo.setText(stringBuffer.toString());
                edtTreatInfo.setSelection(stringBuffer.toString().length());
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }
    }

    /**
     * 将返回Json解析成文字
     */
    public String parseJson(String resultString) {
        Log.e(TAG, resultString);
        //取“ws”结点中的jsonArray，并转成String，再转换成JSONArray
        JSONArray ss = JSONArray.parseArray(JSONObject.parseObject(resultString).getJSONArray("ws").toJSONString());
        Log.e(TAG, ss.toJSONString());
        StringBuffer sb = new StringBuffer();
        //遍历
        for (int i = 0; i < ss.size(); i++) {
            // Only index 0 of each "cw" array is read, so other candidates for the same word are
            // dropped.
            sb.append(JSONObject.parseObject(JSONArray.parseArray(((JSONObject) JSONObject.parse(ss.get(i).toString())).getString("cw")).get(0).toString()).getString("w"));
        }
        return sb.toString();
    }

    ///------------------------ 返回结果处理回调方法 ------------------------//

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        // Branches on resultCode rather than requestCode: RESULT_OK comes from camera or gallery,
        // 2 from the editing screen and 3 from the viewer.
        switch (resultCode) {
            case RESULT_OK: {
                doGetImg(requestCode, data);
                break;
            }
            case 2: // 图片处理完成后，回调拍摄时页面展示
                Log.e(TAG, "图片处理完之后---保存处理--");
                // The editing screen returns the edited image, an optional voice clip and its
                // duration; the image is then saved under the name made in the chooser.
                String resultPath = data.getStringExtra("result_pig_path");
                resultVoicePath = data.getStringExtra("result_voice_path");
                resultVoiceTime = data.getStringExtra("result_voice_time");
                imgPath = BitmapUtil.saveImgToSD(resultPath, fileName, mcontext, 0);
                // The new attachment is added through message 1101, which enforces the 12-item
                // cap.
                mHander.sendEmptyMessage(1101);
                break;
            case 3:
                mHander.sendEmptyMessage(3);
                break;
        }
    }

    /**
     * Hides the grid when there are no attachments.
     */
    private void showGroudView() {
        if (ThumbnailCreatorUtil.selectPaths.size() == 0) {
            gvImgs.setVisibility(View.GONE);
        } else {
            gvImgs.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Request 0 resolves the gallery Uri to a file path; request 1 already has its path. Both then
     * open the editing screen via 1122.
     */
    private void doGetImg(int requestCode, Intent data) {
        switch (requestCode) {
            case 0: // 相册
                Log.e(TAG, "相册------" + mCurrentPhotoPath);
                // A gallery result without a Uri is ignored, and the editing screen is not opened.
                if (data == null || data.getData() == null)
                    return;
                Uri originalUri = data.getData();
                mCurrentPhotoPath = BitmapUtil.getRealFilePath(this, originalUri);
                mHander.sendEmptyMessage(1122);
                break;
            case 1: // 相机
                Log.e(TAG, "相机------" + mCurrentPhotoPath);
                mHander.sendEmptyMessage(1122);
                break;
        }
    }

    /**
     * Collects the non-empty voice paths from all attachments, in list order; items without voice
     * are skipped.
     */
    public List<String> getVoiceCount() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ThumbnailCreatorUtil.selectPaths.size(); i++) {
            if (!TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(i).getVoicPath())) {
                list.add(ThumbnailCreatorUtil.selectPaths.get(i).getVoicPath());
            }
        }
        return list;
    }

    /**
     * 上传文件到服务器
     *
     * @param falg true:图片 false:语音
     */
    private void sendFile(boolean falg, String title, int count, int totalCount) {
        tvTitle.setText(title);
        // Shows a one-based progress; e.g. count 1 of 3 displays "2/3".
        tvMessage.setText((count + 1) + "/" + totalCount);
        Log.e("dd", "上传文件：" + ThumbnailCreatorUtil.selectPaths.get(count).toString());
        // When offline, no request is sent, so no reply message comes back to move the chain
        // forward.
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("网络断开，请连接网络");
        } else {
            String fileName = ""; // 上传的文件路径，同时作为fileRename参数
            int handerCunt = 0; // 请求成功后 循环显示文件上传个数
            if (falg) { // 上传图片
                fileName = ThumbnailCreatorUtil.selectPaths.get(count).getImgPath();
                handerCunt = 1125;
            } else { // 上传语音
                fileName = mVoiceFilse.get(count);
                handerCunt = 1126;
            }
            File file = new File(fileName);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("transferTreatId", transferTreatId);
            map.put("patientDiseaseId", patientDiseaseId);
            // The full local path is sent as fileRename.
            map.put("fileRename", fileName);
            // 发送请求
            NetUtil.executeHttpRequestFile(mcontext, map, file, "file", "https://clinic-server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_SEND_FILES.getOpt(), mHander, handerCunt);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes grid visibility when returning from other screens that may have changed
        // selectPaths.
        showGroudView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the shared list with a new empty one, so a later visit starts with no
        // attachments.
        ThumbnailCreatorUtil.selectPaths = new ArrayList<>();
        instance = null;
        mCurrentPhotoPath = null;
    }

}
