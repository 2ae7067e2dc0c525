/*
 * Shows six qualification pictures and lets the doctor replace each one from the gallery. Slot i
 * ties TYPES[i], IMAGE_IDS[i], CHANGE_IDS[i] and serverPaths[i] together, so the four arrays must
 * keep the same order and length. A newly picked picture is copied to a file and put in the shared
 * SetInfoActivity.map under its type. It is also saved in preferences, and integerList gains an
 * entry the first time its type is picked. showSlot prefers that local file over the server image.
 * Leaving by back, the back arrow or "完成" always returns RESULT_OK.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 更多资质材料（个人资料 SetInfoActivity 打开）：六项认证图片（工作证、工作证正反面、资格证书、
 * 医师执业证书、职称证书）。已上传的显示服务器图片，点图片用 DetaActivity 查看大图，"更换"从相册
 * 选一张新的。新选的图片按类型放进 SetInfoActivity.map，提交认证时由 SetInfoActivity 上传；
 * integerList 记录新选了几项。返回 RESULT_OK，extra "is" 为是否换过图片。
 */
public class TheMoreActivity extends BaseActivity {

    /** One entry per picture chosen here; SetInfoActivity needs at least two in all. */
    public static List<Integer> integerList = new ArrayList<>();

    /**
     * Prefix joined to each stored server path when a slot's picture is loaded over the network.
     */
    private static final String IMG_HOST = "https://api.doctor-service.example:8443/app";
    /** The upload type of each slot, the kind ProfessionalInformationActivity gives the picture. */
    private static final String[] TYPES = {"1", "5", "6", "2", "7", "4"};
    /**
     * Image views in TYPES order; CHANGE_IDS holds the matching "更换" buttons at the same indexes.
     */
    private static final int[] IMAGE_IDS = {R.id.iv_more_0, R.id.iv_more_1, R.id.iv_more_2,
            R.id.iv_more_3, R.id.iv_more_4, R.id.iv_more_5};
    private static final int[] CHANGE_IDS = {R.id.tv_more_change_0, R.id.tv_more_change_1,
            R.id.tv_more_change_2, R.id.tv_more_change_3, R.id.tv_more_change_4, R.id.tv_more_change_5};
    /**
     * Request code of the gallery pick, matched again in onActivityResult.
     */
    private static final int REQUEST_PICK = 40;

    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    /**
     * Filled in initView; images[i] shows slot i.
     */
    private ImageView[] images = new ImageView[TYPES.length];
    /**
     * Server path of each slot from the saved login info; an empty entry means that slot has
     * nothing uploaded.
     */
    private String[] serverPaths = new String[TYPES.length];
    /**
     * Slot whose "更换" was tapped last; onActivityResult reads it to know where the returned
     * picture belongs.
     */
    private int pickingSlot;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_the_more);
    }

    @Override
    public void dealLogicBeforeInitView() {
        LoginReInfoBeen been = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this);
        // Listed in slot order, because each index is read against TYPES[i] and the layout slot of
        // the same number.
        serverPaths = new String[]{been.getJobCard(), been.getCertimg(), been.getCertreverseimg(),
                been.getRenzhengimg(), been.getDoctorlicensedimg(), been.getTitleimg()};
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        // One loop sends both the picture (large view) and its change button of every slot to
        // onClickEvent.
        for (int i = 0; i < TYPES.length; i++) {
            images[i] = (ImageView) findViewById(IMAGE_IDS[i]);
            images[i].setOnClickListener(this);
            findViewById(CHANGE_IDS[i]).setOnClickListener(this);
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("资质材料");
        tv_more_common.setText("完成");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        // Because SetInfoActivity.map is static, pictures picked on an earlier visit show again
        // here.
        for (int i = 0; i < TYPES.length; i++) {
            showSlot(i);
        }
    }

    /**
     * A local file wins over the server path. It is decoded at a quarter of its width and height
     * (inSampleSize 4, so 4000×3000 becomes 1000×750). With neither, the view keeps its layout
     * image.
     */
    private void showSlot(int i) {
        String local = SetInfoActivity.map.get(TYPES[i]);
        if (!TextUtils.isEmpty(local)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            images[i].setImageBitmap(BitmapFactory.decodeFile(local, options));
        } else if (!TextUtils.isEmpty(serverPaths[i])) {
            // Uses my_selected as the placeholder and fades the picture in the first time its
            // address loads.
            ImageLoader.getInstance().displayImage(IMG_HOST + serverPaths[i], new ImageViewAware(images[i], false),
                    Utils.getOptions(R.drawable.my_selected), new AnimateFirstDisplayLister());
        }
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        // Back arrow and "完成" end the same way, through done.
        if (id == R.id.btn_back_common || id == R.id.tv_more_common) {
            done();
            return;
        }
        // Finds the slot by view id: its change button starts a gallery pick, and its picture
        // opens the large view.
        for (int i = 0; i < TYPES.length; i++) {
            if (id == CHANGE_IDS[i]) {
                // Stored before the pick starts, because the result arrives later in
                // onActivityResult.
                pickingSlot = i;
                SetHeadActivity.pickImage(this, REQUEST_PICK);
                return;
            }
            if (id == IMAGE_IDS[i]) {
                showBig(i);
                return;
            }
        }
    }

    /**
     * Opens DetaActivity: "is" "1" with a local path, otherwise the server path.
     */
    private void showBig(int i) {
        String local = SetInfoActivity.map.get(TYPES[i]);
        Intent intent = new Intent(this, DetaActivity.class);
        if (!TextUtils.isEmpty(local)) {
            intent.putExtra("is", "1");
            intent.putExtra("url", local);
        } else if (!TextUtils.isEmpty(serverPaths[i])) {
            intent.putExtra("is", "0");
            intent.putExtra("url", serverPaths[i]);
        } else {
            showToast("还没有上传");
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without a content address.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String type = TYPES[pickingSlot];
            // The file name comes from the type, e.g. type "5" gives more_5.jpg, so picking the
            // same slot again uses the same name.
            String path = SetHeadActivity.savePickedImage(this, data.getData(), "more_" + type + ".jpg");
            if (path == null) {
                showToast("图片读取失败");
                return;
            }
            // Counts a type only when the map has no picture for it yet, so replacing slot 2 twice
            // leaves one entry.
            if (!SetInfoActivity.map.containsKey(type)) {
                integerList.add(pickingSlot);
            }
            SetInfoActivity.map.put(type, path);
            // Saves the path through the slot's own preference setter, then redraws only this slot
            // from the new file.
            savePhoto(pickingSlot, path);
            showSlot(pickingSlot);
        }
    }

    private void savePhoto(int slot, String path) {
        SharedPrefHelper helper = SharedPrefHelper.getInstance(this);
        // Cases follow TYPES order; 5 and any other value go to the title photo.
        switch (slot) {
            case 0:
                helper.setWorkingPhoto(path);
                break;
            case 1:
                helper.setPositivePhoto(path);
                break;
            case 2:
                helper.setotherPhoto(path);
                break;
            case 3:
                helper.setQualificationPhoto(path);
                break;
            case 4:
                helper.setPhysicianPathPhoto(path);
                break;
            default:
                helper.setTitlePhoto(path);
                break;
        }
    }

    private void done() {
        Intent intent = new Intent();
        // True when integerList holds any entry, including ones added on earlier visits, since the
        // static list is not cleared here.
        intent.putExtra("is", !integerList.isEmpty());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key returns the same result as "完成" instead of cancelling.
        done();
    }

    /**
     * 读取图片的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        return BitmapUtil.readPictureDegree(path);
    }

    /**
     * Fades an image in the first time its URI finishes loading.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        /**
         * Static, so it lasts as long as the class and is shared by every listener instance; each
         * address fades in once.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Animates only after a successful load of an address not recorded yet, over 500 ms.
            if (loadedImage != null && !displayImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
                displayImages.add(imageUri);
            }
        }
    }
}
