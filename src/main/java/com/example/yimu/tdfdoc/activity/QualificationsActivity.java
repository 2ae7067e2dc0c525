/*
 * Lets a doctor fill in a qualifications screen with a free-text remark, a chosen disease
 * specialty and a head photo, then save them to the server. Every network reply comes back through
 * mHander and is routed by its msg.what code. On resume the activity fetches the doctor's
 * authentication info, caches it, and takes the stored disease name and id from it. Photos come
 * from the camera or the gallery. Gallery images go through the system crop. Each path records a
 * local file path in SharedPrefHelper and sets the isChange flag to "1". Save posts the remark and
 * disease, and uploads the photo only when that flag is "1".
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.Disease;
import com.example.yimu.tdfdoc.been.JbList;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.model.DataModel;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.picturecrop.Crop;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QualificationsActivity extends BaseActivity {
    /**
     * Application context, assigned in setContentLayout. It is used for the preference helpers,
     * toasts, network calls and inflating the popup.
     */
    private Context mContext;
    /**
     * Created in dealLogicBeforeInitView. Every NetUtil request passes it with a what code (1,
     * 515, 1002, 5636, 1015) that picks the branch handling the reply.
     */
    private Handler mHander;
    private RelativeLayout ll_sm;
    private ImageView img_head;
    private ImageView img_head_one;
    private ImageView img_head_two;
    private EditText et_feed;
    private LoginReInfoBeenAll been;
    /**
     * Working lists that are rebuilt for each department while the disease catalog is parsed in
     * case 1015. Each department gets a fresh pair, so the lists collected into jbnameall and
     * jbidall stay separate.
     */
    private ArrayList jbname;
    private ArrayList jbid;
    /**
     * Holds the disease name from the cached login info, and siName holds the disease id. Save is
     * refused while sid is still null, so it is only unlocked once case 515 finds a non-empty
     * disease name.
     */
    private String sid;
    private String siName;
    private static String mCurrentPhotoPath;
    private File mTempDir;
    /**
     * Orientation read from the media store when a gallery image is picked. It is kept until the
     * crop result arrives under request code 2 and is applied there.
     */
    private int imgAngle;
    private ImageAware imageAware;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    /**
     * Fixed camera paths under external storage. mars_file is the directory that is created before
     * the camera is launched. file_go is where the camera writes the full-size photo, and request
     * code 1 reads it back from there.
     */
    String file_str = Environment.getExternalStorageDirectory().getPath();

    File mars_file = new File(file_str+"/head");

    File file_go = new File(file_str+"/head/file.jpg");

    File file_go1 = new File(file_str+"/head/file1.jpg");
@Override
public void setContentLayout() {
    setContentView(R.layout.activity_qualifications);
    mContext = QualificationsActivity.this.getApplication();
}

    @Override
    protected void onResume() {
        // Refetches the authentication info each time the screen returns to the foreground, keyed
        // by the cached login id. The reply lands in case 515.
        super.onResume();
        Map<String, String> map = new TreeMap<String, String>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getId());
        NetUtil.executeHttpRequest(QualificationsActivity.this, map, "https://server.example:8443/app/rest/"
                + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 515);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mHander = new Handler() {
            @Override
            public void handleMessage(
                    Message msg) {
                super.handleMessage(msg);
                // Each case parses msg.obj as a fastjson JSONObject. The shape it expects depends
                // on which request produced it.
                switch (msg.what) {
                    case 1:
                        JSONObject s2= (JSONObject)msg.obj;
                        // Reply to the save request from the title-bar button. Only a true
                        // "success" flag shows the toast. A false flag is silent.
                        if(s2.getBoolean("success")) {
                            showToast("保存成功");

                        }

                        break;
                    case 515:
                        JSONObject response1 = (JSONObject) msg.obj;
                          // A non-null "object" marks a usable reply. The whole response is then
                          // parsed into LoginReInfoBeenAll and written back to the cache, so the
                          // reads below see the fresh values.
                          if (response1.getString("object")!=null){
                              been = JSON.parseObject(response1.toString(), LoginReInfoBeenAll.class);
                              LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);

                              // Only a non-empty disease name fills sid and siName. With an empty
                              // name both keep their previous values, null on first entry.
                              if (!LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getDiseaseName().equals("")) {
                                  Log.e("擅长疾病",LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getDiseaseName());
                                  sid=LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getDiseaseName();
                                  siName  = LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getDiseaseId();

                              }
                          }
                        break;
                    case 1002:
                        final JSONObject response = (JSONObject) msg.obj;
                        // Header upload reply. On statusCode "1" the flag is cleared and the info
                        // is refetched under 5636 so the cache holds the new header path. On any
                        // other status the flag is set back to "1", which doSendHead had cleared,
                        // so the next save retries the upload.
                        if (response.getString("statusCode").equals("1")) {
                            Log.e("success", "success");
                            showToast("保存成功");
                            SharedPrefHelper.getInstance(mContext).clearIsChange();
                            Map<String, String> map = new TreeMap<String, String>();
                            map.put("docid",LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getId());
                            NetUtil.executeHttpRequest(QualificationsActivity.this, map, "https://server.example:8443/app/rest/"
                                    + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 5636);
                        } else {
                            SharedPrefHelper.getInstance(mContext).setIsChange("1");
                        }
                        break;
                    case 5636:

                        JSONObject response2 = (JSONObject) msg.obj;
                        // Same parse-and-cache step as case 515. It then broadcasts the
                        // "MyNewSettingFragment" action with data "head" so a receiver can refresh
                        // the avatar shown elsewhere.
                        if (response2.getString("object")!=null){
                            been = JSON.parseObject(response2.toString(), LoginReInfoBeenAll.class);
                            LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);
                        /*发出广播*/
                            Intent intent=new Intent();
                            intent.setAction("MyNewSettingFragment");
                            intent.putExtra("data", "head");
                            sendBroadcast(intent);

                        }

                        break;
                    case 1015:
                        JSONObject response4 = (JSONObject) msg.obj;
                        // Disease catalog reply. "data" is an array of departments, and each one
                        // carries its own Disease list.
                        JSONArray jsonArrayjb = response4.getJSONArray("data");
                        List<JbList> list = JSON.parseArray(jsonArrayjb.toJSONString(),
                                JbList.class);
                        ArrayList ksid=new ArrayList<>();
                        ArrayList ksname=new ArrayList<>();
                        ArrayList<ArrayList> jbnameall=new ArrayList<ArrayList>();
                        List<ArrayList> jbidall=new ArrayList<ArrayList>();

                        for (JbList d:list) {
                            ksid.add(d.getId());
                            ksname.add(d.getName());
                            jbname = new ArrayList();
                            jbid=new ArrayList<>();
                            List<Disease> disease = d.getDisease();
                            for(Disease b:disease){
                                jbname.add(b.getName());
                                jbid.add(b.getId());
                            }
                            Log.e("------", String.valueOf(jbname.size()));
                            jbnameall.add(jbname);
                            jbidall.add(jbid);
                        }
                        // Department names go into a freshly sized static array. Example: three
                        // departments give LISTVIEWTXT of length 3.
                        DataModel.LISTVIEWTXT=new String[ksname.size()];
                        for(int i=0;i<ksname.size();i++){
                            DataModel. LISTVIEWTXT[i]=ksname.get(i).toString();

                        }
                        // Disease names and ids are written straight into the static
                        // two-dimensional arrays without resizing them. Row j is the department
                        // index and column k is the disease index, so each row must already have
                        // at least as many slots as that department's disease count.
                        for(int j=0;j<jbnameall.size();j++){

                             int c=jbnameall.get(j).size();

                            for(int k=0;k<c;k++){
                                DataModel.MORELISTVIEWTXT[j][k]=jbnameall.get(j).get(k).toString();

                            }
                        }
                        for(int j=0;j<jbidall.size();j++){
                             int c=jbidall.get(j).size();

                            for(int k=0;k<c;k++){
                                DataModel.MORELISTVIEWTXTID[j][k]=jbidall.get(j).get(k).toString();
                            }
                        }

                        // Opens the list picker once DataModel is filled, then hides the progress
                        // dialog that the ll_sm click showed.
                        startActivityForResult(new Intent(QualificationsActivity.this,ListListViewActivity.class),7);

                        Utils.dismissProgressDialog();

                        break;

                }
            }

        };
    }


    @Override
    public void initView() {
        et_feed= (EditText) findViewById(R.id.et_feed);
        ll_sm= (RelativeLayout) findViewById(R.id.ll_sm);
        // The specialty row, the main photo and the two extra photo slots all route to
        // onClickEvent through the activity listener.
        ll_sm.setOnClickListener(this);
        img_head= (ImageView) findViewById(R.id.img_head);
        img_head_one= (ImageView) findViewById(R.id.img_head_one);
        img_head_two= (ImageView) findViewById(R.id.img_head_two);
        img_head.setOnClickListener(this);
        img_head_one.setOnClickListener(this);
        img_head_two.setOnClickListener(this);
        tv_title_common=(TextView)findViewById(R.id.tv_title_common);
        tv_more_common=(TextView)findViewById(R.id.tv_more_common);
        btn_back_common=(ImageView)findViewById(R.id.btn_back_common);

    }

    @Override
    public void dealLogicAfterInitView() {
        // When the cached info has a header path, it is loaded from the server into img_head. The
        // full URL is also stored as userPhoto, so the save button's empty-photo check passes for
        // a doctor who already has a photo.
        if(! LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getHeader().equals("")){
            imageAware = new ImageViewAware(img_head , false );
            ImageLoader.getInstance().displayImage("https://server.example:8443/app"+ LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getHeader(), imageAware, Utils.getOptions(R.drawable.tdf_me_upload_photo), null);
            SharedPrefHelper.getInstance(QualificationsActivity.this).setUserPhoto("https://server.example:8443/app"+ LoginReInfoSharedPrefHelper.getInstance(QualificationsActivity.this).getLoginReInfo(QualificationsActivity.this).getHeader());
        }


        tv_title_common.setText("更多材料");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualificationsActivity.this.finish();
            }
        });
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feed=et_feed.getText().toString();
                // Checks run in order: the remark must be non-empty, then a disease must be
                // chosen. The empty-photo toast does not stop the request that follows.
                if (feed.equals("")){
                    showToast("请填写个人简介");
                }else if(sid==null){
                    showToast("请添加擅长疾病");
                }else {
                    if (SharedPrefHelper.getInstance(mContext).getUserPhoto().equals("")){
                        showToast("请上传头像");
                    }
                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("docid",LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
                    map1.put("remark", feed);
                    map1.put("diseaseName", sid);
                    map1.put("diseaseId", siName);
                    // Remark and disease are sent under what code 1. The header upload is started
                    // separately right after, so the two requests run independently.
                    NetUtil.executeHttpRequest(mContext, map1, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_updateExpInfo.getOpt(), mHander, 1);

                    if (SharedPrefHelper.getInstance(mContext).getIsChange().equals("1")) {
                        doSendHead();
                    }
                }
            }
        });

        // Prefills the remark box from the cached login info when it is non-empty.
        if(! LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getRemark().equals("")){

            et_feed.setText(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getRemark());
        }
    }
    private void doSendHead() {
        // The flag is cleared before the upload starts. Case 1002 restores it to "1" if the server
        // does not return statusCode "1".
        SharedPrefHelper.getInstance(mContext).clearIsChange();
        String headfile = SharedPrefHelper.getInstance(mContext).getUserPhoto();
        // An empty userPhoto means no photo file was recorded, so only a toast is shown. Otherwise
        // the stored path is sent as a multipart file under the field "doctorHeader".
        if (TextUtils.isEmpty(headfile)) {
            Utils.showToast(mContext, "文件错误，请重新上传！！");
        } else {
            File file = new File(headfile);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            NetUtil.executeHttpRequestFile(mContext, map, file, "doctorHeader", "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_CHANGE_HEADER.getOpt(), mHander, 1002);
        }
    }
    /**
     * Returns the image rotation in degrees. It reads the media store ORIENTATION column first.
     * When the query returns no cursor, it falls back to BitmapUtil.readPictureDegree on the URI
     * path. An empty cursor yields 0, and the cursor is closed in every case where one was
     * returned.
     */
    private int readUriDegree(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) {
            return BitmapUtil.readPictureDegree(uri.getPath());
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.img_head:
                // Asks for the camera permission under request code 6. When granted, it prepares a
                // timestamped temp path and shows the photo-source popup. When denied, it shows a
                // toast.
                requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
                    @Override
                    public void run() {
                        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                        File cropFile = new File(mTempDir, fileName);
                        Uri fileUri= Uri.fromFile(cropFile);
                        mCurrentPhotoPath=fileUri.getPath();
                        showWorkingSelectImgPopupWindow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.setPtession));
                    }
                });
                break;
            case R.id.ll_sm:
                // Fetches the whole disease catalog with an empty parameter map. The progress
                // dialog stays up until case 1015 dismisses it.
                Utils.showProgressDialog(QualificationsActivity.this,"正在加载......");
                Map<String, String> map2 = new HashMap<>();
                NetUtil.executeHttpRequest(QualificationsActivity.this, map2, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SELETE_JB.getOpt(), mHander, 1015);
                 break;
            case R.id.img_head_one:
                showToast("暂时未开放功能");
                break;
            case R.id.img_head_two:
                showToast("暂时未开放功能");
                break;

        }

    }
    /**
     * A full-screen popup dimmed with translucent black (alpha 0xb0 of 0xff), offering camera,
     * gallery or cancel. Every button dismisses it after acting.
     */
    private void showWorkingSelectImgPopupWindow() {

        View view = View.inflate(mContext, R.layout.show_select_img_head_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(img_head, Gravity.BOTTOM, 50, 50);
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera is only launched when external storage is mounted, because the photo
                // is written to file_go there.
                if (!"mounted".equals(Environment.getExternalStorageState()))
                {

                    Toast.makeText(getApplicationContext(), "请先安装好sd卡" , Toast.LENGTH_LONG).show();
                } else {

                    if(!mars_file.exists()){

                        mars_file.mkdirs();
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // EXTRA_OUTPUT makes the camera save the full image to file_go. Request code 1
                    // therefore reads the file instead of the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_go));

                    startActivityForResult(intent, 1);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction("android.intent.action.PICK");
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery pick returns a content URI under request code 0. That branch reads
                // its orientation and then starts the crop.
                startActivityForResult(intentFromGallery, 0);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * The same popup as showWorkingSelectImgPopupWindow. The only difference is the request codes:
     * 2 for the camera and 3 for the gallery.
     */
    private void showWorkingSelectImgPopupWindow1() {

        View view = View.inflate(mContext, R.layout.show_select_img_head_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(img_head, Gravity.BOTTOM, 50, 50);
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!"mounted".equals(Environment.getExternalStorageState()))
                {

                    Toast.makeText(getApplicationContext(), "请先安装好sd卡" , Toast.LENGTH_LONG).show();
                } else {

                    if(!mars_file.exists()){

                        mars_file.mkdirs();
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_go));

                    startActivityForResult(intent, 2);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction("android.intent.action.PICK");
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 3);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK is ignored here. The superclass is still called at the
        // end for every request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 0:
                    if (data!=null){
                        if (data.getData()!=null){
                            final Uri imgUri = data.getData();
                            String imgPath = imgUri.getPath();
                            // The angle must be read before the crop starts, because request code
                            // 2 uses imgAngle when the cropped bitmap comes back.
                            imgAngle = readUriDegree(imgUri);
                            startPhotoZoom(imgUri);

                        }
                    }

                    break;
                // 如果是调用相机拍照时
                case 1:
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file_go.getAbsolutePath(), options);
                    // The decode is scaled so the width lands near 90 px. Example: a 3000 px wide
                    // photo gives 33, which the decoder rounds down to a power of two, 32, for
                    // about 93 px. A width under 90 gives 0, which decodes at full size.
                    int inSampleSize = options.outWidth / 90;
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(file_go.getAbsolutePath(),options);
                    img_head.setImageBitmap(bitmap);
                    // Unlike the gallery paths, this one records the original camera file as the
                    // photo to upload, not a compressed copy.
                    SharedPrefHelper.getInstance(mContext).setUserPhoto(file_go.getAbsolutePath());
                    SharedPrefHelper.getInstance(mContext).setIsChange("1");



                    break;
                // Results under this code are read through Crop.getOutput and saved as
                // docfaceImage.JPEG. The change flag is set even if saving the file fails.
                case 6709:
                    if (data != null) {
                        getImageToView(data,img_head,this);
                        SharedPrefHelper.getInstance(mContext).setIsChange("1");
                    }
                    break;
                case 2:
                    if (data != null) {
                        // The crop result carries the bitmap in its extras. The gallery
                        // orientation is applied before the bitmap is shown and saved as
                        // faceImage.JPEG.
                        getImageToView(data,img_head,this,imgAngle);
                        SharedPrefHelper.getInstance(mContext).setIsChange("1");
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 调用系统的裁剪功能
    public void startPhotoZoom(Uri uri) {

        // Asks the system crop activity for a 1:1 square scaled to 160 x 160 px. "return-data"
        // true puts the bitmap into the result extras under "data", which the four-argument
        // getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Returns null when the media store cannot load the URI, because any exception is caught and
     * only printed.
     */
    public static Bitmap getBitmapFromUri(Uri uri,Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void getImageToView(Intent data,ImageView iv_img,Context context) {
        // Shows the crop output URI at once, then re-encodes it as JPEG at quality 80 into
        // BitmapUtil.path/docfaceImage.JPEG. Any earlier file there is deleted first.
        Uri uri=  Crop.getOutput(data);
        iv_img.setImageURI(uri);

            String fileDirectory = BitmapUtil.path;//文件路径
            File dir = new File(fileDirectory);
            if (!dir.exists()) {
                // Create the storage directory если не создан
                dir.mkdirs();
            }
        File file = new File(fileDirectory,  "docfaceImage.JPEG");
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // When getBitmapFromUri returns null, compress throws inside the try. The catch
                // then shows the my_selected placeholder, and userPhoto keeps its old value.
                final Bitmap photo=getBitmapFromUri(uri, context);
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            // The path is recorded only after the file has been written and closed.
            SharedPrefHelper.getInstance(context).setUserPhoto(fileDirectory+"/docfaceImage.JPEG");
            } catch (Exception e) {
                iv_img.setBackgroundResource(R.drawable.my_selected);
                iv_img.setImageResource(R.drawable.my_selected);
                e.printStackTrace();
            }
        }
    public static void getImageToView(Intent data,ImageView iv_img,Context context,int imgAngle) {
        // Intents without extras are skipped entirely. In that case nothing is shown or saved.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // Only quarter turns of 90 or 270 degrees are corrected. Any other angle, 0 or 180,
            // shows the bitmap as it arrived.
            if (imgAngle==90||imgAngle==270){
                photo=rotaingBitmap(imgAngle,photo);}
            iv_img.setImageBitmap(photo);
            String fileDirectory = BitmapUtil.path;//文件路径
            File dir = new File(fileDirectory);
            if (!dir.exists()) {
                // Create the storage directory если не создан
                dir.mkdirs();
            }
            // Overwrites faceImage.JPEG on every crop, so only the latest photo is kept on disk
            // for upload.
            File file = new File(fileDirectory,  "/faceImage.JPEG");
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                SharedPrefHelper.getInstance(context).setUserPhoto(fileDirectory+"/faceImage.JPEG");
            } catch (Exception e) {
                iv_img.setBackgroundResource(R.drawable.my_selected);
                iv_img.setImageResource(R.drawable.my_selected);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle with filtering on. The input is left unchanged. A 90
     * degree turn swaps the sides, so 160 x 120 becomes 120 x 160.
     */
    public static Bitmap rotaingBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
}
