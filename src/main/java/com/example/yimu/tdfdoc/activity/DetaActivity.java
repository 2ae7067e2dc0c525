/*
 * Shows one zoomable image chosen by two intent extras, which dealLogicBeforeInitView stores
 * before initView reads them. When "is" is "1", url is a file path on the device, and the file is
 * decoded at reduced size and turned upright using its stored rotation. Otherwise url is appended
 * to the server's app root and loaded in the background by Universal Image Loader, with a listener
 * that fades an image in on its first display.
 */
package com.example.yimu.tdfdoc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 详情界面
 */

public class DetaActivity extends BaseActivity {
    private ImageView btn_back_common;
    private TextView tv_title_common;
    /**
     * Built in the constructor: loading and failure placeholders, memory and disk caching, and
     * RGB_565 decoding at 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options;

    private PhotoView photoView;
    private Bitmap bitmap;
    private Button btn_shangchcuan;
    private Button btn_shenhe;
    private String id;
    private String Imageid;
    private String url;
    private int inSampleSize;
    private Bitmap the;
    String is="";
    /**
     * This is the listener class nested in TheMoreActivity, not the one declared below.
     */
    private ImageLoadingListener anImageLoadingListener = new TheMoreActivity.AnimateFirstDisplayLister();



    public DetaActivity() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageOnFail(R.drawable.my_selected)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_deta);
    }

    @Override
    public void dealLogicBeforeInitView() {
        is=getIntent().getStringExtra("is");
        url=getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setOnClickListener(this);
        tv_title_common.setText("医生资质材料");
        btn_back_common.setVisibility(View.VISIBLE);
        // A view holds a single click listener, so this one replaces the one set above and the
        // back icon just closes the screen.
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView = (PhotoView) findViewById(R.id.pv_view);
        if (is.equals("1")){
            //获取SD卡上照片的地址
            String tempImagePath = url;
            //得到原图片的旋转角度
            int degree = TheMoreActivity.readPictureDegree(tempImagePath);
            //按inSampleSize为2缩放解码
            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels; a 4000x3000 photo
            // becomes 2000x1500.
            opts1.inSampleSize = 2;
            Bitmap cbitmap1 = BitmapFactory.decodeFile(tempImagePath, opts1);
            // Rotates only for a nonzero angle and a successful decode; decodeFile returns null
            // for an unreadable file.
            if (degree != 0 && cbitmap1 != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Redraws through the rotation matrix with filtering; at 90 degrees a 2000x1500
                // bitmap becomes 1500x2000.
                cbitmap1 = Bitmap.createBitmap(cbitmap1, 0, 0, cbitmap1.getWidth(), cbitmap1.getHeight(), matrix, true);
            }
            photoView.setImageBitmap(cbitmap1);

        }else {
            //加载网络图片
            ImageAware imageAware = new ImageViewAware(photoView, false);
            ImageLoader.getInstance().displayImage("https://api.doctor-service.example:8443/app" + url, imageAware, Utils.getOptions(R.drawable.my_selected), anImageLoadingListener);

        }
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        int vId = v.getId();
        switch (vId) {
            default:
                break;
        }
    }

    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listener instances share the record of already-shown
         * addresses for the life of the process; entries are only added.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Fades in over 500 ms only on an address's first load; later loads appear at
                // once.
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
