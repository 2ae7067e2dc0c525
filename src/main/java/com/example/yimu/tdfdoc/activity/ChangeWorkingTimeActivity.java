/*
 * Date screen titled for time in medical practice: a DatePicker starts at today and toasts each
 * change, and the back arrow finishes. Alongside it, a bottom popup launches either the camera
 * (request code VOC) or the gallery picker (request code 0). onActivityResult handles both codes
 * after RESULT_OK. For a camera result, the returned bitmap is written as a JPEG into a fixed
 * folder on external storage under a timestamped name.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ChangeWorkingTimeActivity extends BaseActivity{

    //上下文
    private Context mContext;

    private TextView tv_title_common;   //标题
    private TextView tv_more_common;    //右上角确认
    private ImageView btn_back_common;  //左上角返回

    private RelativeLayout rl_upload_employee_card; //上传工作证
    private ImageView im_upload_employee_card;   //上传工作证的图片
    private RelativeLayout rl_upload_vocational_qualification; //上传资格证
    private View baseView;  //PopUpWindow的父布局

    private EditText et_real_name;  //真实的姓名

    private File mTempDir;


    private static String mCurrentPhotoPath;    //保存当前照片路径
    /**
     * Used as the request code for camera capture, so onActivityResult can tell its result apart
     * from the gallery's code 0.
     */
    private static final int VOC = 1;   //执业资格证
    private static final int EMP = 2;   //工作证
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_change_working_time);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {

        DatePicker datePicker = (DatePicker)findViewById(R.id.datePicker);
        // The picker is initialised from the device's current date in the default time zone.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which matches what DatePicker.init expects.
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        //初始化当前日期，并设置日期改变监听器
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener(){
            public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                // The month is shifted back to 1-based for display: choosing March gives
                // monthOfYear 2, shown as 3.
                showToast("您选择的日期是：" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日。");
            }});

        tv_title_common= (TextView) findViewById(R.id.tv_title_common);
        tv_more_common= (TextView) findViewById(R.id.tv_more_common);
        btn_back_common= (ImageView) findViewById(R.id.btn_back_common);

    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("从医时间");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_more_common.setText("确认");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onClickEvent(View view) {
        view.getId();
    }

    /**
     * 显示选择图片的弹窗
     */
    private void showSelectImgPopupWindow(int type){
        View view = View.inflate(mContext, R.layout.show_select_img_head_popup,null);
        // The popup spans the full width and is only as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();//刷新状态
        popupWindow.setTouchable(true);
        // Focusable lets the popup take touches and key events before the activity does; with the
        // background set below, a touch outside dismisses it.
        popupWindow.setFocusable(true);
        // A semi-opaque black: alpha 0xb0 is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored at the bottom of the window that baseView belongs to, so baseView must be
        // attached to a window before this method is called.
        popupWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
        //点击拍照按钮
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started only when external storage is ready, since the result is
                // later written there; otherwise a toast explains.
                if(BitmapUtil.isSDCardReady()){
                    startActivityForResult(intentFromCapture, VOC);
                }else {
                    Utils.showToast(mContext,R.string.no_sdcard_no_support_error);
                }

                // Dismissed on both branches, so the popup never stays open after a choice.
                popupWindow.dismiss();  //取消弹窗
            }
        });

        //点击从相册选择图片
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 selects the gallery branch in onActivityResult.
                startActivityForResult(intentFromGallery, 0);
                popupWindow.dismiss();
            }
        });

        //点击取消消失弹窗
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling; super is still called below for every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://从相册选择图片返回
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String filePath = uri.getPath();
                }
                    break;
                case VOC:

                    // Without an output URI, the camera app returns only a small thumbnail bitmap
                    // in the "data" extra.
                    Bitmap bitmap3 = (Bitmap)data.getExtras().get("data");  //从返回的数据中获取BitMap数据
                    // The current time in milliseconds makes the name unique per capture; e.g.
                    // 12345 gives Temp_Vocational12345.jpg.
                    String crtime2 = "Temp_Vocational" + String.valueOf(System.currentTimeMillis()) + ".jpg"; //用当前时间毫秒数作为文件名
                    File dir2 = new File("/sdcard/taodaifu/");  //建立文件夹
                    // mkdir only creates the last directory level, and returns false doing nothing
                    // when it already exists.
                    dir2.mkdir();//建立文件夹，如果存在则该方法不做任何动作
                    String fileName2 = "/sdcard/taodaifu/" + crtime2;   //设置文件的路径和文件名
                    FileOutputStream fileOutputStream2 = null;
                    try {
                        fileOutputStream2 = new FileOutputStream(fileName2);
                        // Quality 100 is the highest JPEG quality; the bitmap is written straight
                        // into the file stream.
                        bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is flushed and closed only if it was opened; a
                        // FileNotFoundException leaves it null.
                        if (fileOutputStream2 != null) {
                            try {
                                fileOutputStream2.flush();
                                fileOutputStream2.close();
                            } catch (IOException  e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



}
