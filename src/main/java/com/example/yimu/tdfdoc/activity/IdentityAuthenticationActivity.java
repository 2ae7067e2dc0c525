/*
 * Lets a doctor fill twelve image slots grouped under six type ids, shows each slot's earlier
 * review result, and submits everything for review. Three type ids hold one image each and three
 * hold up to three each. A tap on a slot goes through a 500 ms double-tap detector: a single tap
 * opens a camera-or-gallery popup and a double tap opens a viewer. Each picked image is compressed
 * and stored in the static imagsMap under its slot number, and checkData copies it into
 * ProfessionalInformationActivity.doctorInformation. Submission is a chain of requests whose
 * responses come back on mHandler: a pre-check, one multipart upload per image type, then avatar,
 * hand signature and text fields, with each step raising the progress ring.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.Image;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.DialogUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.utils.TakePictureManager;
import com.example.yimu.tdfdoc.view.CompletedView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen of the BaseActivity hooks: setContentLayout, dealLogicBeforeInitView, initView,
 * dealLogicAfterInitView and onClickEvent are its overrides, and the views registered with
 * setOnClickListener(this) are dispatched by id in onClickEvent. State is shared through statics
 * here and on ProfessionalInformationActivity and MainActivity, so several screens read and write
 * the same image data.
 */
public class IdentityAuthenticationActivity extends BaseActivity {// 身份认证

    /**
     * Rebuilt by checkData from imagsMap in ascending slot order and then handed to
     * doctorInformation.setImages. doctorInformation therefore holds this same list object, and
     * the clear in a later checkData empties it until the loop refills it. Being static, it
     * outlives this activity instance.
     */
    public static ArrayList<Image> images = new ArrayList<>();
    /**
     * Pending local picks keyed by slot number. Keys 0 and 1 hold types 5 and 6, key 2 holds type
     * 1, keys 3 to 5 hold type 2, keys 6 to 8 hold type 7 and keys 9 to 11 hold type 4. A new pick
     * for a slot replaces the older entry. Because the TreeMap iterates keys in ascending order,
     * checkData always yields the slots in this fixed order.
     */
    public static TreeMap<Integer, Image> imagsMap = new TreeMap<>();
    public static List<Integer> integerList = new ArrayList<>();
    private TextView tv_title_common, tx1, tx2, tx3, tx4, tx5, tv_sfz_zm, tv_sfz_fm;
    private ImageView btn_back_common;
    private Context mContext;
    private TextView tv_more_common, id_name;
    private ImageView im_doctor_qualification_certificate, im_employee_card, im_employee_card_two, im_employee_card_three, im_Title_Certificate,
            im_Title_Certificate_two, im_Title_Certificate_three, im_Physician_practice_certificate, im_Physician_practice_certificate_two, im_Physician_practice_certificate_three, im_id_Positive, im_the_other_side;
    private ImageView im_1, im_2, im_2_employee_card_two, im_2_employee_card_three, im_3, im_3_Title_Certificate_two, im_3_Title_Certificate_three, im_4, im_4_Physician_practice_certificate_two, im_4_Physician_practice_certificate_three, im_5, im_6;
    private TextView tx_1, tx_2, tx_2_employee_card_two, tx_2_employee_card_three, tx_3, tx_3_Title_Certificate_two, tx_3_Title_Certificate_three, tx_4, tx_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_three, tx_5, tx_6;
    private FrameLayout ll_doctor_qualification_certificate, ll_employee_card, ll_employee_card_two, ll_Title_Certificate,
            ll_Title_Certificate_two, ll_Title_Certificate_three, ll_Physician_practice_certificate, ll_the_other_side, ll_id_Positive, ll_Physician_practice_certificate_two, ll_Physician_practice_certificate_three, ll_employee_card_three;
    private LinearLayout boot, ll_Introduce_1, ll_Introduce_2, ll_Introduce_3, ll_gone_1, ll_gone_2, ll_gone_3, Prompt_1, Prompt_2, Prompt_3, ll_sfz_zm, ll_sfz_fm;
    BitmapFactory.Options o = new BitmapFactory.Options();
    /**
     * Guards the submit confirm dialog. shouShenHeActivationDialog clears it while the dialog is
     * up, and the cancel button, the confirm button and cancelling the dialog all set it back to
     * true.
     */
    private boolean canNext = true;
    /**
     * Per-slot flags that arm a pending single tap. A first tap sets the flag and posts a delayed
     * message to handler. A second tap within 500 ms clears the flag, so the delayed message then
     * finds it false and opens no popup.
     */
    boolean is_employee_card, is_the_other_side, is_id_Positive, is_doctor_qualification_certificate, is_Title_Certificate, is_Physician_practice_certificate, is_employee_card_two, is_employee_card_three, is_Title_Certificate_two, is_Title_Certificate_three, is_Physician_practice_certificate_two, is_Physician_practice_certificate_three;

    private TextView tx_name_1, tx_name_2, tx_name_3, tx_name_4, tx_name_5;
    private TextView tx_ex_1, tx_ex_2, tx_ex_3, tx_ex_4, tx_ex_5, tx_ex_6, tx_ex_7;

    private ImageLoadingListener anImageLoadingListener = new TheMoreActivity.AnimateFirstDisplayLister();
    /**
     * Gets one entry for each type upload that goAuthentication starts. Only its size matters: the
     * 1003 branch of mHandler compares it with the response counter i to know when every upload
     * has answered.
     */
    private List<String> num = new ArrayList<>();
    private Dialog dialog;
    /**
     * Progress ring inside the upload dialog created in the 1002 branch of mHandler. The 10001,
     * 10010, 10011 and 1012 branches set it to 10 to 80, 85, 95 and 100.
     */
    private CompletedView progress_view;
    /**
     * Replaced by most camera-button handlers with a fresh instance carrying that slot's callback.
     * onActivityResult and onRequestPermissionsResult forward to whatever instance the field holds
     * at that moment, which is the one that started the camera.
     */
    private TakePictureManager takePictureManager;
    //上次点击时间，用于识别双击
    long mCurentTime_doctor_qualification_certificate = 0,
            mCurentTime_employee_card = 0,
            mCurentTime_Title_Certificate = 0,
            mCurentTime_Physician_practice_certificate = 0,
            mCurentTime_id_Positive = 0,
            mCurentTime_the_other_side = 0,
            mCurentTime_employee_card_two = 0,
            mCurentTime_employee_card_three = 0,
            mCurentTime_Title_Certificate_two = 0,
            mCurentTime_Title_Certificate_three = 0,
            mCurentTime_Physician_practice_certificate_two = 0,
            mCurentTime_Physician_practice_certificate_three = 0;
    /**
     * Receives the delayed single-tap messages posted by onClickEvent. The what code picks the
     * slot: 1 to 6 are the first slot of each type and the two ID sides, and 7 to 12 are the
     * second and third slots of the three multi-image types. Example: a single tap at t=1000 posts
     * what=2 for t=1500. If no second tap came, is_employee_card is still true at 1500 and the
     * employee-card popup opens.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            //识别到点击事件 弹窗
            if (arg0.what == 1) {
                if (is_doctor_qualification_certificate) {
                    showqualificationsSelectImgPopupWindow();
                    Log.e("执业", "执业");
                }
            }
            if (arg0.what == 2) {
                if (is_employee_card) {
                    showWorkingSelectImgPopupWindow();

                    Log.e("工作", "工作");
                }
            }
            if (arg0.what == 3) {
                if (is_Title_Certificate) {
                    showTitleCertificateSelectImgPopupWindow();

                    Log.e("职称", "职称");
                }
            }
            if (arg0.what == 4) {
                if (is_Physician_practice_certificate) {
                    showPhysicianImgPopupWindow();

                    Log.e("资格", "职称");
                }
            }
            if (arg0.what == 5) {
                if (is_id_Positive) {
                    showPositivePopupWindow();
                }
            }
            if (arg0.what == 6) {
                if (is_the_other_side) {
                    showOtherPopupWindow();
                }
            }
            if (arg0.what == 7) {
                if (is_employee_card_two) {
                    showWorkingSelectImgPopupWindow_two();
                }
            }
            if (arg0.what == 8) {
                if (is_employee_card_three) {
                    showWorkingSelectImgPopupWindow_three();
                }
            }
            if (arg0.what == 9) {
                if (is_Title_Certificate_two) {
                    showTitleCertificateSelectImgPopupWindowTwo();
                }
            }
            if (arg0.what == 10) {
                if (is_Title_Certificate_three) {
                    showTitleCertificateSelectImgPopupWindowthree();
                }
            }
            if (arg0.what == 11) {
                if (is_Physician_practice_certificate_two) {
                    showPhysicianImgPopupWindowTwo();
                }
            }
            if (arg0.what == 12) {
                if (is_Physician_practice_certificate_three) {
                    showPhysicianImgPopupWindowThree();
                }
            }
            // Returning false means the message is not treated as consumed, so Handler also runs
            // its own handleMessage, which is not overridden here.
            return false;
        }
    });
    /**
     * Read from the launching intent in initData. A non-empty value adds the avatar upload step to
     * the submit chain. signpath does the same for the hand-signature step.
     */
    private String avatarpath;
    private String signpath;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Counts 1003 responses across the whole life of the activity. It is compared against
     * num.size(), which grows by one per started type upload.
     */
    private int i = 0;

    /**
     * Uploads the stored images after the pre-check has succeeded. With no images recorded in
     * doctorInformation it skips straight to the avatar, signature or text step, whichever comes
     * first. Otherwise it groups image paths by type id and sends one multipart request per
     * non-empty type. The later steps then run from mHandler once every upload has answered.
     */
    private void goAuthentication() {
        Log.e("OKGO", "goAuthentication----start-------" + VeDate.getNowStringDate1());
        // Both null and empty image lists count as having nothing to upload, so the chain moves on
        // at once without touching num or the progress totals.
        if (ProfessionalInformationActivity.doctorInformation.getImages() == null || ProfessionalInformationActivity.doctorInformation.getImages().size() == 0) {
            //调用上传头像的接口
            if (avatarpath != null && !"".equals(avatarpath)) {
                File avatarfile = new File(avatarpath);
                if (avatarfile == null) {
                    throw new IllegalArgumentException("头像文件地址出错");
                }
                doSendHead(avatarfile);
            } else if (signpath != null && !"".equals(signpath)) {
                File signfile = new File(signpath);
                if (signfile == null) {
                    throw new IllegalArgumentException("手签文件地址出错");
                }
                setDate(signfile);
            } else {
                goText();
            }

        } else {

            // The grouping lists are created again on each call, so paths from an earlier attempt
            // are not sent twice.
            type_1 = new ArrayList<>();
            type_2 = new ArrayList<>();
            type_7 = new ArrayList<>();
            type_4 = new ArrayList<>();
            type_5 = new ArrayList<>();
            type_6 = new ArrayList<>();
            file_type_2 = new ArrayList<>();
            file_type_7 = new ArrayList<>();
            file_type_4 = new ArrayList<>();
            // file_totalSize is the denominator of the percentage computed in the 10001 branch of
            // mHandler. It is reset here and then summed from each image's recorded file size.
            file_totalSize = 0;
            Log.e("11", "" + ProfessionalInformationActivity.doctorInformation.getImages().size());
            for (Image i : ProfessionalInformationActivity.doctorInformation.getImages()) {
                if (i != null) {
                    // Type ids map to lists: "1", "5" and "6" are single-image types, while "2",
                    // "7" and "4" collect up to three paths each. An image with any other id is
                    // not uploaded.
                    if (i.getId().equals("1")) {
                        type_1.add(i.getPath());
                    } else if (i.getId().equals("5")) {
                        type_5.add(i.getPath());
                    } else if (i.getId().equals("6")) {
                        type_6.add(i.getPath());
                    } else if (i.getId().equals("2")) {
                        type_2.add(i.getPath());
                    } else if (i.getId().equals("7")) {
                        type_7.add(i.getPath());
                    } else if (i.getId().equals("4")) {
                        type_4.add(i.getPath());
                    }
                    // The size is added for every non-null image, including one whose id matched
                    // no list, so such an image still counts toward the progress total.
                    file_totalSize += i.getFileSize();
                }
            }
            // Each of the six blocks sends only when its list is non-empty, and adds to num before
            // sending so the counter target is already correct when responses arrive. The form
            // field name files_N is what comes back as fileName in the 10001 progress messages.
            // Example: images of types 1, 2 and 7 give three requests and num.size() == 3.
            if (type_1.size() != 0) {
                num.add("1");
                Map<String, String> map_1 = new TreeMap<>();
                // The doctor id comes from the stored login info. Every request in this chain is
                // keyed by it, under docid here and under doctorId for the avatar and signature
                // uploads.
                map_1.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_1.put("type", "1");
                NetUtil.executeHttpRequestFiles(this, map_1, type_1, "files_1", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }
            if (type_5.size() != 0) {
                num.add("1");
                Map<String, String> map_5 = new TreeMap<>();
                map_5.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_5.put("type", "5");
                NetUtil.executeHttpRequestFiles(this, map_5, type_5, "files_5", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }
            if (type_6.size() != 0) {
                num.add("1");
                Map<String, String> map_6 = new TreeMap<>();
                map_6.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_6.put("type", "6");
                NetUtil.executeHttpRequestFiles(this, map_6, type_6, "files_6", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }
            if (type_2.size() != 0) {
                num.add("1");
                Map<String, String> map_2 = new TreeMap<>();
                map_2.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_2.put("type", "2");
                NetUtil.executeHttpRequestFiles(this, map_2, type_2, "files_2", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }
            if (type_7.size() != 0) {
                num.add("1");
                Map<String, String> map_7 = new TreeMap<>();
                map_7.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_7.put("type", "7");
                NetUtil.executeHttpRequestFiles(this, map_7, type_7, "files_7", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }
            if (type_4.size() != 0) {
                num.add("1");
                Map<String, String> map_4 = new TreeMap<>();
                map_4.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                map_4.put("type", "4");
                NetUtil.executeHttpRequestFiles(this, map_4, type_4, "files_4", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(), mHandler, 1003);
            }

        }
    }

    /**
     * Uploads the hand-signature file under the form field HandSginFile. Its response is delivered
     * to mHandler as 10011, which then always continues with goText.
     */
    private void setDate(File file) {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequestFile(this, map, file, "HandSginFile", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.get_saveDoctorHandSginInfo.getOpt(), mHandler, 10011);
    }

    /**
     * Uploads the avatar file under the form field doctorHeader. The 10010 branch of mHandler
     * stores the returned header path and continues with the signature or the text step.
     */
    private void doSendHead(File avatarfile) {
        // 发送修改头像
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequestFile(this, map, avatarfile, "doctorHeader", "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_CHANGE_HEADER.getOpt(), mHandler, 10010);

    }

    /**
     * Final step of the chain. It sends the doctor's name, hospital, department, title and job
     * time taken from doctorInformation's text information. The 1012 response decides whether the
     * whole submission has succeeded.
     */
    private void goText() {
        Log.e("OKGO", "goText----start-------" + VeDate.getNowStringDate1());
        Map<String, String> map = new TreeMap<>();
        map.put("docname", ProfessionalInformationActivity.doctorInformation.getName());
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        map.put("hospitalId", ProfessionalInformationActivity.doctorInformation.getTextInformation().getHosId());
        map.put("departmentId", ProfessionalInformationActivity.doctorInformation.getTextInformation().getDelId());
        map.put("title", ProfessionalInformationActivity.doctorInformation.getTextInformation().getZhicheng());
        map.put("jobTime", ProfessionalInformationActivity.doctorInformation.getTextInformation().getTime());
        NetUtil.executeHttpRequest(this, map, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationTxt.getOpt(), mHandler, 1012);
    }

    /**
     * The TakePictureManager created here is the one the qualification popup and the permission
     * callback use until another camera button replaces it.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.the_new_activity_identity_authentication);
        mContext = this;
        takePictureManager = new TakePictureManager(this);
    }

    /**
     * Registers this screen in MainActivity.activityArrayList so that allEnd finishes it along
     * with the rest of the flow. The camera permission is requested under request code 6. Granting
     * does nothing further, while denying shows a toast and closes the screen.
     */
    @Override
    public void dealLogicBeforeInitView() {
        MainActivity.activityArrayList.add(this);
        requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                showToast(R.string.setPtession);
                finish();
            }
        });
    }

    /**
     * Binds every slot's frame, status icon, status label and image view, plus the three collapsed
     * placeholders (fl_Introduce_*), their expanded groups and the per-group error prompts. All
     * clickable views use this activity as listener, so onClickEvent must handle each id
     * registered here.
     */
    @Override
    public void initView() {
        findViewById(R.id.next_down).setOnClickListener(this);
        findViewById(R.id.next_up).setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        ll_doctor_qualification_certificate = (FrameLayout) findViewById(R.id.ll_doctor_qualification_certificate);
        ll_employee_card = (FrameLayout) findViewById(R.id.ll_employee_card);
        ll_employee_card_two = (FrameLayout) findViewById(R.id.ll_employee_card_two);
        ll_employee_card_three = (FrameLayout) findViewById(R.id.ll_employee_card_three);
        ll_Title_Certificate = (FrameLayout) findViewById(R.id.ll_Title_Certificate);
        ll_Title_Certificate_two = (FrameLayout) findViewById(R.id.ll_Title_Certificate_two);
        ll_Title_Certificate_three = (FrameLayout) findViewById(R.id.ll_Title_Certificate_three);
        ll_id_Positive = (FrameLayout) findViewById(R.id.ll_id_Positive);
        ll_the_other_side = (FrameLayout) findViewById(R.id.ll_the_other_side);
        ll_Physician_practice_certificate = (FrameLayout) findViewById(R.id.ll_Physician_practice_certificate);
        ll_Physician_practice_certificate_two = (FrameLayout) findViewById(R.id.ll_Physician_practice_certificate_two);
        ll_Physician_practice_certificate_three = (FrameLayout) findViewById(R.id.ll_Physician_practice_certificate_three);

        ll_doctor_qualification_certificate.setOnClickListener(this);
        ll_employee_card.setOnClickListener(this);
        ll_Title_Certificate.setOnClickListener(this);
        ll_id_Positive.setOnClickListener(this);
        ll_the_other_side.setOnClickListener(this);
        ll_Physician_practice_certificate.setOnClickListener(this);
        ll_Physician_practice_certificate_two.setOnClickListener(this);
        ll_Physician_practice_certificate_three.setOnClickListener(this);
        ll_employee_card_two.setOnClickListener(this);
        ll_employee_card_three.setOnClickListener(this);
        ll_Title_Certificate_two.setOnClickListener(this);
        ll_Title_Certificate_three.setOnClickListener(this);
        boot = (LinearLayout) findViewById(R.id.boot);

        im_1 = (ImageView) findViewById(R.id.im_1);
        im_2 = (ImageView) findViewById(R.id.im_2);
        im_2_employee_card_two = (ImageView) findViewById(R.id.im_2_employee_card_two);
        im_2_employee_card_three = (ImageView) findViewById(R.id.im_2_employee_card_three);

        im_3 = (ImageView) findViewById(R.id.im_3);
        im_3_Title_Certificate_two = (ImageView) findViewById(R.id.im_3_Title_Certificate_two);
        im_3_Title_Certificate_three = (ImageView) findViewById(R.id.im_3_Title_Certificate_three);
        im_4 = (ImageView) findViewById(R.id.im_4);
        im_4_Physician_practice_certificate_two = (ImageView) findViewById(R.id.im_4_Physician_practice_certificate_two);
        im_4_Physician_practice_certificate_three = (ImageView) findViewById(R.id.im_4_Physician_practice_certificate_three);
        im_5 = (ImageView) findViewById(R.id.im_5);
        im_6 = (ImageView) findViewById(R.id.im_6);

        tx_1 = (TextView) findViewById(R.id.tx_1);
        tx_2 = (TextView) findViewById(R.id.tx_2);
        tx_2_employee_card_two = (TextView) findViewById(R.id.tx_2_employee_card_two);
        tx_2_employee_card_three = (TextView) findViewById(R.id.tx_2_employee_card_three);
        tx_3 = (TextView) findViewById(R.id.tx_3);
        tx_3_Title_Certificate_two = (TextView) findViewById(R.id.tx_3_Title_Certificate_two);
        tx_3_Title_Certificate_three = (TextView) findViewById(R.id.tx_3_Title_Certificate_three);
        tx_4 = (TextView) findViewById(R.id.tx_4);
        tx_4_Physician_practice_certificate_two = (TextView) findViewById(R.id.tx_4_Physician_practice_certificate_two);
        tx_4_Physician_practice_certificate_three = (TextView) findViewById(R.id.tx_4_Physician_practice_certificate_three);
        tx_5 = (TextView) findViewById(R.id.tx_5);
        tx_6 = (TextView) findViewById(R.id.tx_6);
        tx1 = (TextView) findViewById(R.id.tx1);
        tx2 = (TextView) findViewById(R.id.tx2);
        tx3 = (TextView) findViewById(R.id.tx3);
        tx4 = (TextView) findViewById(R.id.tx4);
        tx5 = (TextView) findViewById(R.id.tx5);

        tv_sfz_zm = (TextView) findViewById(R.id.tv_sfz_zm);
        tv_sfz_fm = (TextView) findViewById(R.id.tv_sfz_fm);
        tx_name_5 = (TextView) findViewById(R.id.tx_name_5);

        tx_name_4 = (TextView) findViewById(R.id.tx_name_4);
        tx_name_3 = (TextView) findViewById(R.id.tx_name_3);
        tx_name_2 = (TextView) findViewById(R.id.tx_name_2);
        tx_name_1 = (TextView) findViewById(R.id.tx_name_1);


        im_doctor_qualification_certificate = (ImageView) findViewById(R.id.im_doctor_qualification_certificate);
        im_employee_card = (ImageView) findViewById(R.id.im_employee_card);
        im_employee_card_two = (ImageView) findViewById(R.id.im_employee_card_two);
        im_employee_card_three = (ImageView) findViewById(R.id.im_employee_card_three);
        im_Title_Certificate = (ImageView) findViewById(R.id.im_Title_Certificate);
        im_Title_Certificate_two = (ImageView) findViewById(R.id.im_Title_Certificate_two);
        im_Title_Certificate_three = (ImageView) findViewById(R.id.im_Title_Certificate_three);
        im_Physician_practice_certificate = (ImageView) findViewById(R.id.im_Physician_practice_certificate);
        im_Physician_practice_certificate_two = (ImageView) findViewById(R.id.im_Physician_practice_certificate_two);
        im_Physician_practice_certificate_three = (ImageView) findViewById(R.id.im_Physician_practice_certificate_three);
        im_id_Positive = (ImageView) findViewById(R.id.im_id_Positive);
        im_the_other_side = (ImageView) findViewById(R.id.im_the_other_side);

        // The fl_Introduce_* views stand in for the collapsed second and third slots of the three
        // multi-image groups. A click on one expands the group and opens its first slot's chooser.
        findViewById(R.id.fl_Introduce_1).setOnClickListener(this);
        findViewById(R.id.fl_Introduce_2).setOnClickListener(this);
        findViewById(R.id.fl_Introduce_3).setOnClickListener(this);

        ll_Introduce_1 = (LinearLayout) findViewById(R.id.ll_Introduce_1);
        ll_Introduce_2 = (LinearLayout) findViewById(R.id.ll_Introduce_2);
        ll_Introduce_3 = (LinearLayout) findViewById(R.id.ll_Introduce_3);
        ll_gone_1 = (LinearLayout) findViewById(R.id.ll_gone_1);
        ll_gone_2 = (LinearLayout) findViewById(R.id.ll_gone_2);
        ll_gone_3 = (LinearLayout) findViewById(R.id.ll_gone_3);

        Prompt_1 = (LinearLayout) findViewById(R.id.Prompt_1);
        Prompt_2 = (LinearLayout) findViewById(R.id.Prompt_2);
        Prompt_3 = (LinearLayout) findViewById(R.id.Prompt_3);

        ll_sfz_zm = (LinearLayout) findViewById(R.id.ll_sfz_zm);
        ll_sfz_fm = (LinearLayout) findViewById(R.id.ll_sfz_fm);

        findViewById(R.id.tx_ex_1).setOnClickListener(this);
        findViewById(R.id.tx_ex_2).setOnClickListener(this);
        findViewById(R.id.tx_ex_3).setOnClickListener(this);
        findViewById(R.id.tx_ex_4).setOnClickListener(this);
        findViewById(R.id.tx_ex_5).setOnClickListener(this);
        findViewById(R.id.tx_ex_6).setOnClickListener(this);
        findViewById(R.id.tx_ex_7).setOnClickListener(this);
        imageViews.add(im_doctor_qualification_certificate);
        imageViews.add(im_employee_card);
        imageViews.add(im_Title_Certificate);
        imageViews.add(im_Physician_practice_certificate);
    }

    /**
     * Server results are drawn first by initData, then local picks by initBendiData. A slot that
     * has both therefore ends up showing the local pick.
     */
    @Override
    public void dealLogicAfterInitView() {
        initData();
        initBendiData();
        // Calls equals on ProfessionalInformationActivity.cert, so that field must be non-null
        // here. A non-empty value replaces the text of tx5.
        if (!ProfessionalInformationActivity.cert.equals("")) {
            tx5.setText(ProfessionalInformationActivity.cert);
        }
        tv_title_common.setText("医生资质材料");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("示例");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdentityAuthenticationActivity.this, SampleActivity.class));
            }
        });
    }

    /**
     * Each entry of imagesForNetwork carries a path (possibly several joined by "|"), a type id
     * and a review flag. Entries with an empty path are skipped, so such slots stay in their empty
     * state.
     */
    private void initData() {
        Intent intent = getIntent();
        avatarpath = intent.getStringExtra("AVATARPATH");
        signpath = intent.getStringExtra("SIGNPATH");
        for (Image i : ProfessionalInformationActivity.imagesForNetwork) {
            if (!i.getPath().equals("")) {
                setDataAgain(i.getPath(), i.getId(), i.getFlag());
            }
        }
    }

    /**
     * Draws images already recorded in doctorInformation from local files. Unlike initData there
     * is no empty-path filter, and father_id chooses which slot of a multi-image type is drawn.
     */
    private void initBendiData() {
        if (ProfessionalInformationActivity.doctorInformation.getImages() != null) {
            Log.e("youle", "youle");
            Log.e("daxiao", "" + ProfessionalInformationActivity.doctorInformation.getImages().size());
            for (Image i : ProfessionalInformationActivity.doctorInformation.getImages()) {
                Log.e("lujing", i.getPath());
                Log.e("lujing", i.getId());
                Log.e("lujing", i.getFather_id());
                setDataAgainforbendi(i.getPath(), i.getId(), i.getFather_id());
            }
        }
    }

    /**
     * Fills the slots of one type from a server record. Multi-image types expand their collapsed
     * group and split the path on "|". The flag decides the passed or not-passed look through
     * setImages.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setDataAgain(String path, String map, String flag) {
        // split takes a regex, so the bar must be escaped. Without the escape every character
        // would become its own element.
        String[] paths = path.split("\\|");
        Log.e("paths", paths.length + "");
        // Example: path "a|b|c" has ciShu 2, so paths[2] goes to the third slot, paths[1] to the
        // second and paths[0] to the first. "a|b" fills two slots. A path with no bar goes to the
        // first slot as a whole.
        if (map.equals("2")) {
            Log.e("cishu", ciShu(path, "|") + "");
            ll_gone_1.setVisibility(View.GONE);
            ll_Introduce_1.setVisibility(View.VISIBLE);
            // With three or more bars only the first three parts are used. Any further parts are
            // not shown.
            if (ciShu(path, "|") >= 2) {
                Log.e("path", paths[0] + "--" + paths[1] + "-" + paths[2]);
                setImages(im_2_employee_card_three, tx_2_employee_card_three, im_employee_card_three, paths[2], flag, tx2, tx_name_2, Prompt_1);
                setImages(im_2_employee_card_two, tx_2_employee_card_two, im_employee_card_two, paths[1], flag, tx2, tx_name_2, Prompt_1);
                setImages(im_2, tx_2, im_employee_card, paths[0], flag, tx2, tx_name_2, Prompt_1);
            } else if (ciShu(path, "|") == 1) {
                setImages(im_2_employee_card_two, tx_2_employee_card_two, im_employee_card_two, paths[1], flag, tx2, tx_name_2, Prompt_1);
                setImages(im_2, tx_2, im_employee_card, paths[0], flag, tx2, tx_name_2, Prompt_1);
            } else if (ciShu(path, "|") == 0) {
                setImages(im_2, tx_2, im_employee_card, path, flag, tx2, tx_name_2, Prompt_1);
            }
        } else if (map.equals("1")) {
            // The single-image type 1 passes no prompt layout, which puts setImages in its branch
            // that shows no prompt.
            setImages(im_1, tx_1, im_doctor_qualification_certificate, path, flag, tx1, tx_name_1, null);
        } else if (map.equals("7")) {
            ll_gone_2.setVisibility(View.GONE);
            ll_Introduce_2.setVisibility(View.VISIBLE);
            if (ciShu(path, "|") >= 2) {
                setImages(im_3_Title_Certificate_three, tx_3_Title_Certificate_three, im_Title_Certificate_three, paths[2], flag, tx3, tx_name_3, Prompt_2);
                setImages(im_3_Title_Certificate_two, tx_3_Title_Certificate_two, im_Title_Certificate_two, paths[1], flag, tx3, tx_name_3, Prompt_2);
                setImages(im_3, tx_3, im_Title_Certificate, paths[0], flag, tx3, tx_name_3, Prompt_2);
            } else if (ciShu(path, "|") == 1) {
                setImages(im_3_Title_Certificate_two, tx_3_Title_Certificate_two, im_Title_Certificate_two, paths[1], flag, tx3, tx_name_3, Prompt_2);
                setImages(im_3, tx_3, im_Title_Certificate, paths[0], flag, tx3, tx_name_3, Prompt_2);
            } else if (ciShu(path, "|") == 0) {
                setImages(im_3, tx_3, im_Title_Certificate, path, flag, tx3, tx_name_3, Prompt_2);
            }
        } else if (map.equals("4")) {
            ll_gone_3.setVisibility(View.GONE);
            ll_Introduce_3.setVisibility(View.VISIBLE);
            if (ciShu(path, "|") >= 2) {
                setImages(im_4_Physician_practice_certificate_three, tx_4_Physician_practice_certificate_three, im_Physician_practice_certificate_three, paths[2], flag, tx4, tx_name_4, Prompt_3);
                setImages(im_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_two, im_Physician_practice_certificate_two, paths[1], flag, tx4, tx_name_4, Prompt_3);
                setImages(im_4, tx_4, im_Physician_practice_certificate, paths[0], flag, tx4, tx_name_4, Prompt_3);
            } else if (ciShu(path, "|") == 1) {
                setImages(im_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_two, im_Physician_practice_certificate_two, paths[1], flag, tx4, tx_name_4, Prompt_3);
                setImages(im_4, tx_4, im_Physician_practice_certificate, paths[0], flag, tx4, tx_name_4, Prompt_3);
            } else if (ciShu(path, "|") == 0) {
                setImages(im_4, tx_4, im_Physician_practice_certificate, path, flag, tx4, tx_name_4, Prompt_3);
            }
        } else if (map.equals("5")) {
            // Both ID-card sides take the name prefix from tx_name_5 but write the error text into
            // their own label, tv_sfz_zm or tv_sfz_fm, and show their own prompt layout.
            setImages(im_5, tx_5, im_id_Positive, path, flag, tv_sfz_zm, tx_name_5, ll_sfz_zm);
        } else if (map.equals("6")) {
            setImages(im_6, tx_6, im_the_other_side, path, flag, tv_sfz_fm, tx_name_5, ll_sfz_fm);
        }
    }

    /**
     * Draws one local image into the slot given by the type id and father (slot index "1" to "3"
     * within the type). A father value outside "1" to "3" for a multi-image type, or an unknown
     * type id, draws nothing.
     */
    private void setDataAgainforbendi(String path, String map, String father) {
        if (map.equals("2")) {
            if (father.equals("1")) {
                setBendiImages(im_2, tx_2, im_employee_card, path);
            } else if (father.equals("2")) {
                setBendiImages(im_2_employee_card_two, tx_2_employee_card_two, im_employee_card_two, path);
            } else if (father.equals("3")) {
                setBendiImages(im_2_employee_card_three, tx_2_employee_card_three, im_employee_card_three, path);
            }
        } else if (map.equals("1")) {
            setBendiImages(im_1, tx_1, im_doctor_qualification_certificate, path);
        } else if (map.equals("7")) {
            if (father.equals("1")) {
                setBendiImages(im_3, tx_3, im_Title_Certificate, path);
            } else if (father.equals("2")) {
                setBendiImages(im_3_Title_Certificate_two, tx_3_Title_Certificate_two, im_Title_Certificate_two, path);
            } else if (father.equals("3")) {
                setBendiImages(im_3_Title_Certificate_three, tx_3_Title_Certificate_three, im_Title_Certificate_three, path);
            }
        } else if (map.equals("4")) {
            if (father.equals("1")) {
                setBendiImages(im_4, tx_4, im_Physician_practice_certificate, path);
            } else if (father.equals("2")) {
                setBendiImages(im_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_two, im_Physician_practice_certificate_two, path);
            } else if (father.equals("3")) {
                setBendiImages(im_4_Physician_practice_certificate_three, tx_4_Physician_practice_certificate_three, im_Physician_practice_certificate_three, path);
            }
        } else if (map.equals("5")) {
            setBendiImages(im_5, tx_5, im_id_Positive, path);
        } else if (map.equals("6")) {
            setBendiImages(im_6, tx_6, im_the_other_side, path);
        }
    }

    /**
     * Counts the positions in s1 where s2 begins by testing indexOf from every start index, so
     * overlapping matches count too. Examples: ciShu("a|b|c", "|") is 2, ciShu("aaa", "aa") is 2,
     * and an empty s1 gives 0.
     */
    public static int ciShu(String s1, String s2) {
        int he = 0;
        for (int i = 0; i < s1.length(); i++) {
            int t = s1.indexOf(s2, i);
            if (i == t) {
                he++;
            }
        }
        return he;
    }

    //异地登陆资料写的方法
    private void setImages(ImageView im_2, TextView tx_2, ImageView im_employee_card, String path, String flag, TextView tx2, TextView tx_name_2, LinearLayout prompt) {
        // Parameters, in order: the slot's status icon, its status label, its image view, the
        // server-relative path, the review flag, the text view that shows the reason, the view
        // whose text is the slot name, and an optional prompt layout. Flag "0" means passed. Any
        // other value means not passed, and a non-empty value is appended to the name as the
        // reason.
        if (flag.equals("0")) {
            im_2.setVisibility(View.VISIBLE);
            im_2.setImageDrawable(getResources().getDrawable(R.drawable.tdf_doctor_lock));
            tx_2.setVisibility(View.GONE);
            // The label stays hidden, but its text matters: onClickEvent compares it with this
            // exact string to refuse edits on a passed slot. Hiding it also lets look() open the
            // viewer.
            tx_2.setText("通过");
            im_employee_card.setVisibility(View.VISIBLE);
            Log.e("url", "https://www.server.example:8443/app" + path);
            // The server path is relative, so the server base address is prepended before Glide
            // loads it. dontAnimate shows the image without a crossfade.
            Glide.with(this).load("https://www.server.example:8443/app" + path).dontAnimate().into(im_employee_card);
        } else {
            tx_2.setText("不通过");
            // A null prompt only comes from type 1. The two branches differ only in whether a
            // prompt layout is made visible.
            if (prompt != null) {
                prompt.setVisibility(View.VISIBLE);
                im_2.setImageDrawable(getResources().getDrawable(R.drawable.tdf_doctor_report_an_error));
                tx_2.setVisibility(View.GONE);
                im_2.setVisibility(View.VISIBLE);
                if (!flag.equals("")) {
                    // Example: a name text "X" and a flag "Y" give "XY" in the reason view, drawn
                    // in the ARGB color 0xffea8081.
                    tx2.setText(tx_name_2.getText() + flag);
                    tx2.setTextColor(0xffea8081);
                }
                im_employee_card.setVisibility(View.VISIBLE);
                Glide.with(this).load("https://www.server.example:8443/app" + path).dontAnimate().into(im_employee_card);
            } else {
                im_2.setImageDrawable(getResources().getDrawable(R.drawable.tdf_doctor_report_an_error));
                tx_2.setVisibility(View.GONE);
                im_2.setVisibility(View.VISIBLE);
                if (!flag.equals("")) {
                    tx2.setText(tx_name_2.getText() + flag);
                    tx2.setTextColor(0xffea8081);
                }
                im_employee_card.setVisibility(View.VISIBLE);
                Glide.with(this).load("https://www.server.example:8443/app" + path).dontAnimate().into(im_employee_card);
            }
        }
    }

    //异地登陆本地资料写的方法
    private void setBendiImages(ImageView im_2, TextView tx_2, ImageView im_employee_card, String path) {
        // Hiding the status label is what later lets look() open the viewer for this slot. The
        // bitmap comes scaled down from BitmapUtil.getSmallBitmap instead of being loaded at full
        // size.
        im_2.setVisibility(View.GONE);
        tx_2.setVisibility(View.GONE);
        im_employee_card.setVisibility(View.VISIBLE);
        im_employee_card.setImageBitmap(BitmapUtil.getSmallBitmap(path));
    }


    /**
     * Slot taps are told apart by the time since that slot's previous tap. Under 500 ms it is a
     * double tap: the pending single-tap message is disarmed and the viewer opens. Otherwise it is
     * a single tap: passed slots are refused, and others arm a popup 500 ms later. Example: taps
     * at t=1000 and t=1300 post a message for 1500 and then clear the flag, so at 1500 nothing
     * opens and only the viewer shows.
     */
    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.ll_id_Positive:
                // The stamp is updated after both branches. A third tap at 1600 after taps at 1000
                // and 1300 is 300 ms after the second, so it counts as another double tap.
                if (System.currentTimeMillis() - mCurentTime_id_Positive < 500) {
                    is_id_Positive = false;
                    look("5", tx_5);
                } else {
                    // The passed check reads the label text written by setImages for flag "0".
                    // Double taps skip this check, so passed slots can still be viewed.
                    if (tx_5.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_id_Positive = true;
                        Message message = new Message();
                        message.what = 5;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);

                    }
                }
                mCurentTime_id_Positive = System.currentTimeMillis();
                break;
            case R.id.ll_the_other_side:
                if (System.currentTimeMillis() - mCurentTime_the_other_side < 500) {
                    is_the_other_side = false;
                    look("6", tx_6);
                } else {
                    if (tx_6.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_the_other_side = true;
                        Message message = new Message();
                        message.what = 6;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_the_other_side = System.currentTimeMillis();
                break;
            case R.id.ll_Title_Certificate:
                if (System.currentTimeMillis() - mCurentTime_Title_Certificate < 500) {
                    is_Title_Certificate = false;
                    look("7", tx_3);
                } else {
                    if (tx_3.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Title_Certificate = true;
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Title_Certificate = System.currentTimeMillis();
                break;
            case R.id.ll_doctor_qualification_certificate:
                if (System.currentTimeMillis() - mCurentTime_doctor_qualification_certificate < 500) {
                    is_doctor_qualification_certificate = false;
                    Log.e("1", "1");
                    look("1", tx_1);
                } else {
                    if (tx_1.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_doctor_qualification_certificate = true;
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_doctor_qualification_certificate = System.currentTimeMillis();
                break;
            case R.id.ll_Physician_practice_certificate:
                if (System.currentTimeMillis() - mCurentTime_Physician_practice_certificate < 500) {
                    is_Physician_practice_certificate = false;
                    look("4", tx_4);
                } else {
                    if (tx_4.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Physician_practice_certificate = true;
                        Message message = new Message();
                        message.what = 4;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Physician_practice_certificate = System.currentTimeMillis();
                break;
            case R.id.ll_employee_card:
                if (System.currentTimeMillis() - mCurentTime_employee_card < 500) {
                    is_employee_card = false;
                    look("2", tx_2);
                } else {
                    if (tx_2.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_employee_card = true;
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_employee_card = System.currentTimeMillis();
                break;
            // Saves the current picks into doctorInformation before closing, so the previous
            // screen sees them.
            case R.id.next_up:
                checkData();
                finish();
                break;
            // canNext is false only while the confirm dialog is open, so a repeated tap shows a
            // toast instead of stacking a second dialog.
            case R.id.next_down:
                if (canNext) {
                    shouShenHeActivationDialog();
                } else {
                    showToast("你按太快了~");
                }

                break;
            // MyIs "1" is set by setData whenever a picture is chosen, so it means there are
            // unsaved picks. In that case the save dialog appears; otherwise every activity of the
            // flow is closed.
            case R.id.btn_back_common:
                if (SharedPrefHelper.getInstance(this).getMyIs().equals("1")) {
                    showSaveDialog();
                } else {
                    allEnd();
                }
                break;
            case R.id.ll_employee_card_two:
                if (System.currentTimeMillis() - mCurentTime_employee_card_two < 500) {
                    is_employee_card_two = false;
                    look("2", tx_2_employee_card_two);
                } else {
                    // Slots two and three of this group test the first slot's label tx_2 for the
                    // passed text. When the first employee-card slot has passed, single taps on
                    // these two slots are refused as well. Double taps still use each slot's own
                    // label.
                    if (tx_2.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_employee_card_two = true;
                        Message message = new Message();
                        message.what = 7;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_employee_card_two = System.currentTimeMillis();
                break;
            case R.id.ll_employee_card_three:
                if (System.currentTimeMillis() - mCurentTime_employee_card_three < 500) {
                    is_employee_card_three = false;
                    look("2", tx_2_employee_card_three);
                } else {
                    if (tx_2.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_employee_card_three = true;
                        Message message = new Message();
                        message.what = 8;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_employee_card_three = System.currentTimeMillis();
                break;
            case R.id.ll_Title_Certificate_two:
                if (System.currentTimeMillis() - mCurentTime_Title_Certificate_two < 500) {
                    is_Title_Certificate_two = false;
                    look("7", tx_3_Title_Certificate_two);
                } else {
                    // Same first-slot check as in the employee-card group, here through tx_3 for
                    // both extra title-certificate slots.
                    if (tx_3.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Title_Certificate_two = true;
                        Message message = new Message();
                        message.what = 9;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Title_Certificate_two = System.currentTimeMillis();
                break;
            case R.id.ll_Title_Certificate_three:
                if (System.currentTimeMillis() - mCurentTime_Title_Certificate_three < 500) {
                    is_Title_Certificate_three = false;
                    look("7", tx_3_Title_Certificate_three);
                } else {
                    if (tx_3.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Title_Certificate_three = true;
                        Message message = new Message();
                        message.what = 10;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Title_Certificate_three = System.currentTimeMillis();
                break;
            // Every tx_ex_* view opens the same SampleActivity through examples().
            case R.id.tx_ex_1:
                examples();
                break;
            // Expands the first multi-image group and opens its first slot's chooser directly,
            // without going through the double-tap delay.
            case R.id.fl_Introduce_1:
                ll_gone_1.setVisibility(View.GONE);
                ll_Introduce_1.setVisibility(View.VISIBLE);
                showWorkingSelectImgPopupWindow();
                break;
            case R.id.tx_ex_2:
                examples();
                break;
            case R.id.tx_ex_3:
                examples();
                break;
            case R.id.fl_Introduce_2:
                ll_gone_2.setVisibility(View.GONE);
                ll_Introduce_2.setVisibility(View.VISIBLE);
                showTitleCertificateSelectImgPopupWindow();
                break;
            case R.id.tx_ex_4:
                examples();
                break;
            case R.id.tx_ex_5:
                examples();
                break;
            case R.id.fl_Introduce_3:
                ll_gone_3.setVisibility(View.GONE);
                ll_Introduce_3.setVisibility(View.VISIBLE);
                showPhysicianImgPopupWindow();
                break;
            case R.id.tx_ex_6:
                examples();
                break;
            case R.id.ll_Physician_practice_certificate_two:
                if (System.currentTimeMillis() - mCurentTime_Physician_practice_certificate_two < 500) {
                    is_Physician_practice_certificate_two = false;
                    look("4", tx_4_Physician_practice_certificate_two);
                } else {
                    // The extra practice-certificate slots check the first slot's label tx_4 in
                    // the same way.
                    if (tx_4.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Physician_practice_certificate_two = true;
                        Message message = new Message();
                        message.what = 11;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Physician_practice_certificate_two = System.currentTimeMillis();
                break;
            case R.id.ll_Physician_practice_certificate_three:
                if (System.currentTimeMillis() - mCurentTime_Physician_practice_certificate_three < 500) {
                    is_Physician_practice_certificate_three = false;
                    look("4", tx_4_Physician_practice_certificate_three);
                } else {
                    if (tx_4.getText().equals("通过")) {
                        showToast("已通过，不能操作");
                    } else {
                        is_Physician_practice_certificate_three = true;
                        Message message = new Message();
                        message.what = 12;
                        message.arg1 = 10;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                mCurentTime_Physician_practice_certificate_three = System.currentTimeMillis();
                break;
            case R.id.tx_ex_7:
                examples();
                break;
            default:
                break;
        }
    }

    //提示审核激活dialog
    private void shouShenHeActivationDialog() {
        // Confirm dialog before submitting. The confirm path saves picks with checkData, requires
        // MyIs "1", and requires at least two images either from the server list or from local
        // picks before calling submitAuthentication.
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_shenhe_dianji);
        dia.show();
        // Blocks opening a second confirm dialog while this one is showing. Both buttons and
        // cancelling reset the flag.
        canNext = false;
        dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                canNext = true;
            }
        });

        // Moves the dialog 300 pixels along y from the position its gravity gives it.
        // showSaveDialog uses 307.
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                canNext = true;
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                canNext = true;
                // checkData must run first so that doctorInformation.getImages reflects the
                // current picks when the two-image rule is checked.
                checkData();
                if (SharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).getMyIs().equals("1")) {
                    // Example: one server image and two local picks pass through the second test.
                    // One server image and no local picks (getImages null) shows the
                    // two-certificate toast.
                    if (ProfessionalInformationActivity.imagesForNetwork.size() >= 2) {
                        submitAuthentication();
                    } else {
                        if (ProfessionalInformationActivity.doctorInformation.getImages() == null) {
                            showToast("至少上传两证");
                        } else {
                            if (ProfessionalInformationActivity.doctorInformation.getImages().size() >= 2) {
                                submitAuthentication();
                            } else {
                                showToast("至少上传两证");
                            }
                        }

                    }
                } else {
                    showToast("没有修改");
                }
            }
        });
    }

    /**
     * Only a non-empty imagsMap replaces doctorInformation's images. With no picks,
     * doctorInformation keeps whatever list it held before, including one loaded from an earlier
     * session. Null entries are skipped.
     */
    private void checkData() {
        if (imagsMap.size() != 0) {
            images.clear();
            for (Integer key : imagsMap.keySet()) {
                Image image = imagsMap.get(key);
                if (image == null) {
                    continue;
                }
                images.add(image);
            }
            ProfessionalInformationActivity.doctorInformation.setImages(images);
        }
    }

    //提示保存dialog
    private void showSaveDialog() {
        // Shown on back when there are unsaved picks. Cancel discards them by resetting MyIs to
        // "0" and closes the flow. Confirm needs a network and then opens the submit confirm
        // dialog.
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_my_info);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -307;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                SharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).setMyIs("0");
                allEnd();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                if (NetUtil.isNetDeviceAvailable(IdentityAuthenticationActivity.this)) {
                    shouShenHeActivationDialog();
                } else {
                    showToast("无网络");
                }


            }
        });
    }

    private void allEnd() {
        // Finishes every non-null activity registered in the static list, this one included, so
        // the whole flow closes at once.
        for (Activity activity : MainActivity.activityArrayList) {
            if (activity != null) {
                Log.e("activity", "activity=" + activity.getClass().getName());
                activity.finish();
            }
        }

    }

    //看照片
    private void look(String id, TextView tx) {


        // The status label is visible only while the slot has no image: setImages, setBendiImages
        // and setData all hide it. The viewer gets the type id, not the slot number, so the three
        // slots of one type pass the same id.
        if (tx.getVisibility() == View.VISIBLE) {
            showToast("请先上传图片");
        } else {
            Intent intent = new Intent(this, LookPictureActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    private void showWorkingSelectImgPopupWindow() {
        // Chooser popup for the first employee-card slot. A camera shot is stored in slot 3 as
        // type "2", father "1". A gallery pick goes out with request code 0, which
        // onActivityResult routes to the same slot. Every chooser below follows this pattern and
        // differs only in slot, type, father and request code.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The activity window is dimmed to 40% while the popup is up. The dismiss listener
        // restores full opacity for cancel, outside touch and both actions alike.
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh manager is stored in the field because onActivityResult and
                // onRequestPermissionsResult forward to the field. The shot's result must reach
                // the instance that holds this slot's callback.
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(3, outFile.getPath(), "2", im_employee_card, im_2, tx_2, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        // A failed capture only logs the denied permissions. The slot keeps its
                        // previous image and state.
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back in onActivityResult under request code 0, which maps
                // to slot 3.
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
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    private void showTitleCertificateSelectImgPopupWindow() {
        // Chooser for the first title-certificate slot: camera results go to slot 6 as type "7",
        // father "1", and gallery picks use request code 5.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();


                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(6, outFile.getPath(), "7", im_Title_Certificate, im_3, tx_3, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");

                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 5);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showPhysicianImgPopupWindow() {
        // Chooser for the first practice-certificate slot: camera results go to slot 9 as type
        // "4", father "1", and gallery picks use request code 7.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();

                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(9, outFile.getPath(), "4", im_Physician_practice_certificate, im_4, tx_4, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");

                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 7);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void examples() {
        Intent intent = new Intent(this, SampleActivity.class);
        startActivity(intent);
    }


    /**
     * Bytes last reported as sent for each type's upload. The 10001 branch of mHandler sums them
     * against file_totalSize.
     */
    private long file_currentSize = 0;
    private long type1_currentSize = 0;
    private long type2_currentSize = 0;
    private long type4_currentSize = 0;
    private long type5_currentSize = 0;
    private long type6_currentSize = 0;
    private long type7_currentSize = 0;
    private long file_totalSize = 0;
    /**
     * Receives every request response under the code passed to NetUtil: 1002 pre-check, 1003 type
     * upload, 10010 avatar, 10011 signature, 1012 text, and 10001 upload progress. Each completion
     * branch starts the next step, so the chain runs pre-check, then type uploads, then avatar,
     * then signature, then text, with the avatar and signature steps skipped when their path is
     * empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003://图片
                    // The counter rises on every upload response whatever its content. Example:
                    // with num.size() 3, the third response starts the avatar, signature or text
                    // step in the same order as goAuthentication's no-image branch.
                    i = i + 1;
                    Log.e("map+i", num.size() + "---" + i);
                    if (i == num.size()) {
                        Log.e("OKGO", "goAuthentication----end-------" + VeDate.getNowStringDate1());
                        //调用上传头像的接口
                        if (avatarpath != null && !"".equals(avatarpath)) {
                            File avatarfile = new File(avatarpath);
                            if (avatarfile == null) {
                                throw new IllegalArgumentException("头像文件地址出错");
                            }
                            doSendHead(avatarfile);
                        } else if (signpath != null && !"".equals(signpath)) {
                            File signfile = new File(signpath);
                            if (signfile == null) {
                                throw new IllegalArgumentException("手签文件地址出错");
                            }
                            setDate(signfile);
                        } else {
                            goText();
                        }
                    }
                    break;
                case 1002:
                    // Only a successful pre-check starts the uploads and opens the progress dialog
                    // at 10. A failed pre-check ends here without a message.
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getBoolean("success")) {
                        Log.e("OKGO", "submitAuthentication-----end------" + VeDate.getNowStringDate1());
                        goAuthentication();
                        dialog = DialogUtils.showProgressDialog(IdentityAuthenticationActivity.this);
                        progress_view = (CompletedView) dialog.findViewById(R.id.progress_view);
                        dialog.show();
                        progress_view.setProgress(10);
                    }
                    break;
                case 1012://文字
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("OKGO", "goText----end-------" + VeDate.getNowStringDate1());
                    // statusCode 1 completes the submission. It sets the ring to 100, closes the
                    // flow, broadcasts "ok" to the settings screen, clears the unsaved flag,
                    // stores review and user status "2", and opens the awaiting-audit screen. Any
                    // other code shows the server message and closes the progress dialog.
                    if (res.getIntValue("statusCode") == 1) {
                        progress_view.setProgress(100);
                        showToast("上传成功，请等待审核");
                        allEnd();
                        Intent intent1 = new Intent();
                        intent1.putExtra("data", "ok");
                        intent1.setAction("MyNewSettingFragment");
                        // 发送广播
                        sendBroadcast(intent1);
                        Log.e("MyReceiver", "上传无证成功，发送广播");
                        SharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).setMyIs("0");
                        LoginReInfoSharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).setReviewStatus("2", null, null, null, null, null);
                        LoginReInfoSharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).setUserStatus("2");
                        dialog.dismiss();
                        startActivity(new Intent(IdentityAuthenticationActivity.this, AwaitingAuditActivity.class));

                    } else {
                        showToast(res.getString("message"));
                        dialog.dismiss();
                    }
                    break;
                case 10010://头像
                    // On success the settings screen is told to refresh the head, and the returned
                    // str is stored as the header path. A failed avatar upload only shows a toast:
                    // both outcomes move the ring to 85 and continue the chain.
                    JSONObject response1 = (JSONObject) msg.obj;
                    Log.d("RESULT", response1.toString());
                    if (response1.getBoolean("success")) {
                        Intent intent = new Intent();
                        intent.setAction("MyNewSettingFragment");
                        intent.putExtra("data", "head");
                        // 发送广播
                        sendBroadcast(intent);
                        String str = response1.getString("str");
                        LoginReInfoSharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).getLoginReInfo(IdentityAuthenticationActivity.this).setHeader(str);
                        Log.e("头像地址", "https://www.server.example:8443/app" + LoginReInfoSharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).getLoginReInfo(IdentityAuthenticationActivity.this).getHeader());
                        Log.e("头像地址", "https://www.server.example:8443/app" + LoginReInfoSharedPrefHelper.getInstance(IdentityAuthenticationActivity.this).getLoginReInfo(IdentityAuthenticationActivity.this).getPhoto());
                        LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setReviewStatus("2", null, null, null, null, null);
                    } else {
                        showToast("头像上传失败！！！");
                    }
                    progress_view.setProgress(85);
                    if (signpath != null && !"".equals(signpath)) {
                        File signfile = new File(signpath);
                        if (signfile == null) {
                            throw new IllegalArgumentException("手签文件地址出错");
                        }
                        setDate(signfile);
                    } else {
                        goText();
                    }
                    break;
                case 10011://手签文件
                    // The success field is read as a string and compared with "true". Either
                    // outcome moves the ring to 95 and runs goText.
                    if (((JSONObject) msg.obj).getString("success").equals("true")) {
                        LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setReviewStatus("2", null, null, null, null, null);
                    } else {
                        showToast("手签上传失败！！！");
                    }
                    progress_view.setProgress(95);
                    goText();
                    break;
                case 10001://文件上传进度
                    // Progress messages carry the form field name and the bytes sent so far. The
                    // latest value per type is kept, and all six are summed. Example: total
                    // 2,000,000 with 500,000 sent for files_2 and 300,000 for files_7 gives
                    // 800,000, which is 40%.
                    TreeMap<String, String> map = (TreeMap<String, String>) msg.obj;
                    if ("files_1".equals(map.get("fileName"))) {
                        type1_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    if ("files_2".equals(map.get("fileName"))) {
                        type2_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    if ("files_4".equals(map.get("fileName"))) {
                        type4_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    if ("files_5".equals(map.get("fileName"))) {
                        type5_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    if ("files_6".equals(map.get("fileName"))) {
                        type6_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    if ("files_7".equals(map.get("fileName"))) {
                        type7_currentSize = Long.valueOf(map.get("currentSize"));
                    }
                    file_currentSize =
                            type1_currentSize +
                                    type2_currentSize +
                                    type4_currentSize +
                                    type5_currentSize +
                                    type6_currentSize +
                                    type7_currentSize;

                    NumberFormat numberFormat = NumberFormat.getInstance();
                    // 不保留小数
                    numberFormat.setMaximumFractionDigits(0);
                    String result = numberFormat.format((float) file_currentSize / file_totalSize * 100);
                    // Maps upload progress 0 to 100 onto ring values 10 to 80, leaving 85, 95 and
                    // 100 for the later steps. Example: 40% gives 10 + 28 = 38.
                    progress_view.setProgress(10 + (int) (Integer.valueOf(result) * 0.7));
                    break;
                default:
                    break;
            }

        }

    };
    private List<String> type_1;
    private List<String> type_2;
    private List<String> type_7;
    private List<String> type_4;
    private List<String> type_5;
    private List<String> type_6;
    private List<File> file_type_2;
    private List<File> file_type_7;
    private List<File> file_type_4;

    /**
     * Pre-check request carrying only the doctor id. Its response arrives on mHandler as 1002 and
     * decides whether the uploads start.
     */
    private void submitAuthentication() {
        Log.e("OKGO", "submitAuthentication-----------" + VeDate.getNowStringDate1());
        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_gauthenticationPre.getOpt(), mHandler, 1002);
    }

    /**
     * Records one picked image for slot i. path is the source file, id the type id, im1 the slot's
     * image view, im2 its status icon, tx its status label, fac the slot index within the type.
     * The bitmap serves only as the readability check: a null result shows the failure toast and
     * stores nothing.
     */
    private void setData(int i, String path, String id, ImageView im1, ImageView im2, TextView tx, Bitmap bitmap, String fac) {
        // The unsaved-changes flag is set before the bitmap check, so even an unreadable pick
        // makes back show the save dialog.
        SharedPrefHelper.getInstance(this).setMyIs("1");
        if (bitmap != null) {
            im1.setVisibility(View.VISIBLE);
            im2.setVisibility(View.GONE);
            tx.setVisibility(View.GONE);
            // Luban writes the compressed copy into CacheUtils.getPath(). Source files at or under
            // 600 KB are passed through without compression. The views switch to the image state
            // at once, but the map entry is only written when compression succeeds.
            Luban.with(this).load(new File(path)).setTargetDir(CacheUtils.getPath()).ignoreBy(600).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file1) {
                    Glide.with(IdentityAuthenticationActivity.this).load(file1).dontAnimate().into(im1);
                    Image image = new Image();
                    image.setPath(file1.getPath());
                    image.setId(id);
                    image.setImageView(im1);
                    image.setIm(im2);
                    image.setTx(tx);
                    image.setFather_id(fac);
                    image.setFileSize(file1.length());
                    // The stored path and size are those of the compressed copy. goAuthentication
                    // uploads that file and sums its length for the progress total. An existing
                    // entry for the same slot is replaced.
                    imagsMap.put(i, image);
                    Log.e("IMAGE", "imagsMap --- " + imagsMap.size());
                    Log.e("IMAGE", "FileSize --- " + file1.length());
                }

                @Override
                public void onError(Throwable e) {
                    showToast("图片保存失败");
                }
            }).launch();

        } else {
            showToast("图片保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are handed to the current TakePictureManager before the gallery codes
        // below are checked, so they reach the callback set by the popup that started the shot.
        takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri;
            // Gallery request codes map to slots: 0 slot 3, 3 slot 2, 5 slot 6, 7 slot 9, 9 slot
            // 0, 11 slot 1, 12 slot 4, 13 slot 5, 14 slot 7, 15 slot 8, 16 slot 10, 17 slot 11.
            // Each case also passes the type id and slot index within the type. A null data intent
            // or a result other than RESULT_OK changes nothing.
            switch (requestCode) {
                case 0:
                    if (data != null) {

                        uri = data.getData();
                        setData(3, getRealFilePath(this, uri), "2", im_employee_card, im_2, tx_2, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }

                    break;
                case 3:
                    if (data != null) {

                        uri = data.getData();
                        setData(2, getRealFilePath(this, uri), "1", im_doctor_qualification_certificate, im_1, tx_1, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }
                    break;
                case 5:
                    if (data != null) {
                        uri = data.getData();
                        setData(6, getRealFilePath(this, uri), "7", im_Title_Certificate, im_3, tx_3, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }

                    break;
                case 7:
                    if (data != null) {

                        uri = data.getData();
                        setData(9, getRealFilePath(this, uri), "4", im_Physician_practice_certificate, im_4, tx_4, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }


                    break;
                case 9:
                    if (data != null) {

                        uri = data.getData();
                        setData(0, getRealFilePath(this, uri), "5", im_id_Positive, im_5, tx_5, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }
                    break;
                case 11:
                    if (data != null) {

                        uri = data.getData();
                        setData(1, getRealFilePath(this, uri), "6", im_the_other_side, im_6, tx_6, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "1");
                    }
                    break;
                case 12:
                    if (data != null) {

                        uri = data.getData();
                        setData(4, getRealFilePath(this, uri), "2", im_employee_card_two, im_2_employee_card_two, tx_2_employee_card_two, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "2");
                    }

                    break;
                case 13:
                    if (data != null) {

                        uri = data.getData();
                        setData(5, getRealFilePath(this, uri), "2", im_employee_card_three, im_2_employee_card_three, tx_2_employee_card_three, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "3");
                    }
                    break;
                case 14:
                    if (data != null) {

                        uri = data.getData();
                        setData(7, getRealFilePath(this, uri), "7", im_Title_Certificate_two, im_3_Title_Certificate_two, tx_3_Title_Certificate_two, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "2");
                    }
                    break;
                case 15:
                    if (data != null) {

                        uri = data.getData();
                        setData(8, getRealFilePath(this, uri), "7", im_Title_Certificate_three, im_3_Title_Certificate_three, tx_3_Title_Certificate_three, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "3");
                    }
                    break;
                case 16:
                    if (data != null) {

                        uri = data.getData();
                        setData(10, getRealFilePath(this, uri), "4", im_Physician_practice_certificate_two, im_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_two, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "2");
                    }
                    break;
                case 17:
                    if (data != null) {

                        uri = data.getData();
                        setData(11, getRealFilePath(this, uri), "4", im_Physician_practice_certificate_three, im_4_Physician_practice_certificate_three, tx_4_Physician_practice_certificate_three, BitmapUtil.getSmallBitmap(getRealFilePath(this, uri)), "3");
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a picked URI into a file-system path. A URI without a scheme or with the file scheme
     * yields its path directly. A content URI is resolved through MediaStore's DATA column. Any
     * other scheme yields null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested. A null cursor, an empty cursor or a missing
            // column leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed on every path that obtained one, whether or not a row was
                // read.
                cursor.close();
            }
        }
        return data;
    }


    private void showqualificationsSelectImgPopupWindow() {
        // Chooser for the qualification slot. Unlike the other choosers, its camera button reuses
        // the current takePictureManager instead of creating one. Camera results go to slot 2 as
        // type "1", father "1", and gallery picks use request code 3.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager.startTakeWayByCarema();

                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(2, outFile.getPath(), "1", im_doctor_qualification_certificate, im_1, tx_1, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 3);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showWorkingSelectImgPopupWindow_two() {
        // Chooser for the second employee-card slot: camera results go to slot 4 as type "2",
        // father "2", and gallery picks use request code 12.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(4, outFile.getPath(), "2", im_employee_card_two, im_2_employee_card_two, tx_2_employee_card_two, BitmapUtil.getSmallBitmap(outFile.getPath()), "2");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 12);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void setBackgroundAlpha(float alpha) {
        // Sets the alpha of the whole activity window, not of one view. The choosers dim it to 0.4
        // and restore it to 1 on dismiss. mContext is this activity, set in setContentLayout, so
        // the cast holds.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void showWorkingSelectImgPopupWindow_three() {
        // Chooser for the third employee-card slot: camera results go to slot 5 as type "2",
        // father "3", and gallery picks use request code 13.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(5, outFile.getPath(), "2", im_employee_card_three, im_2_employee_card_three, tx_2_employee_card_three, BitmapUtil.getSmallBitmap(outFile.getPath()), "3");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 13);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showTitleCertificateSelectImgPopupWindowTwo() {
        // Chooser for the second title-certificate slot: camera results go to slot 7 as type "7",
        // father "2", and gallery picks use request code 14.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(7, outFile.getPath(), "7", im_Title_Certificate_two, im_3_Title_Certificate_two, tx_3_Title_Certificate_two, BitmapUtil.getSmallBitmap(outFile.getPath()), "2");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 14);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showTitleCertificateSelectImgPopupWindowthree() {
        // Chooser for the third title-certificate slot: camera results go to slot 8 as type "7",
        // father "3", and gallery picks use request code 15.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(8, outFile.getPath(), "7", im_Title_Certificate_three, im_3_Title_Certificate_three, tx_3_Title_Certificate_three, BitmapUtil.getSmallBitmap(outFile.getPath()), "3");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 15);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showPhysicianImgPopupWindowTwo() {
        // Chooser for the second practice-certificate slot: camera results go to slot 10 as type
        // "4", father "2", and gallery picks use request code 16.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(10, outFile.getPath(), "4", im_Physician_practice_certificate_two, im_4_Physician_practice_certificate_two, tx_4_Physician_practice_certificate_two, BitmapUtil.getSmallBitmap(outFile.getPath()), "2");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 16);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showPhysicianImgPopupWindowThree() {
        // Chooser for the third practice-certificate slot: camera results go to slot 11 as type
        // "4", father "3", and gallery picks use request code 17.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();
                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(11, outFile.getPath(), "4", im_Physician_practice_certificate_three, im_4_Physician_practice_certificate_three, tx_4_Physician_practice_certificate_three, BitmapUtil.getSmallBitmap(outFile.getPath()), "3");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 17);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showPositivePopupWindow() {
        // Chooser for the first ID-card side: camera results go to slot 0 as type "5", and gallery
        // picks use request code 9.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();

                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(0, outFile.getPath(), "5", im_id_Positive, im_5, tx_5, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 9);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 另一面
     */
    private void showOtherPopupWindow() {
        // Chooser for the second ID-card side: camera results go to slot 1 as type "6", and
        // gallery picks use request code 11.
        View view = View.inflate(IdentityAuthenticationActivity.this, R.layout.show_select_img_head_popup, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.4f);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(boot, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePictureManager = new TakePictureManager(IdentityAuthenticationActivity.this);
                takePictureManager.startTakeWayByCarema();

                takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        setData(1, outFile.getPath(), "6", im_the_other_side, im_6, tx_6, BitmapUtil.getSmallBitmap(outFile.getPath()), "1");
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                        Log.e("==w", deniedPermissions.toString());
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 11);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title-bar back button: the save dialog
        // when there are unsaved picks, otherwise allEnd.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SharedPrefHelper.getInstance(this).getMyIs().equals("1")) {
                showSaveDialog();
            } else {
                allEnd();
            }
        }
        // Every key press, back included, returns false from this override.
        return false;
    }

}
