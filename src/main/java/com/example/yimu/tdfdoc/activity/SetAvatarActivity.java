/*
 * Lets a doctor pick a picture from the gallery and upload it as the new avatar. The current
 * avatar is first loaded from the server into the preview. A pick goes through
 * SetHeadActivity.pickImage and comes back in onActivityResult, where
 * SetHeadActivity.savePickedImage copies it to a local file whose path is kept in avatarPath. The
 * upload action sends that file with the doctor id, and mHandler, on status "1", stores the local
 * path as the user photo and closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 更换头像（已认证医生）：从相册选一张图片，上传为医生头像（doc/header），成功后记下本地头像。
 */
public class SetAvatarActivity extends BaseActivity {

    /**
     * Own request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 32;

    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    private ImageView iv_avatar_preview;
    private Button btn_avatar_pick;
    /**
     * Path of the local copy of the picked picture; null until a pick succeeds, which upload
     * checks.
     */
    private String avatarPath;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1002) {
                dismissProgressDialog();
                JSONObject response = (JSONObject) msg.obj;
                // Only statusCode "1" counts as success; otherwise the server's message is shown,
                // or a fixed text when it is empty, and the screen stays open for another try.
                if ("1".equals(response.getString("statusCode"))) {
                    // The local file path, not a server address, is what gets saved as the user
                    // photo.
                    SharedPrefHelper.getInstance(getApplicationContext()).setUserPhoto(avatarPath);
                    showToast("头像上传成功");
                    finish();
                } else {
                    String message = response.getString("message");
                    showToast(TextUtils.isEmpty(message) ? "头像上传失败" : message);
                }
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_avatar);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        iv_avatar_preview = (ImageView) findViewById(R.id.iv_avatar_preview);
        btn_avatar_pick = (Button) findViewById(R.id.btn_avatar_pick);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("更换头像");
        tv_more_common.setText("上传");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_avatar_pick.setOnClickListener(this);
        String header = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getHeader();
        // The saved header path is appended to a fixed server address; the default head drawable
        // is shown while loading and when loading fails.
        Glide.with(this).load("https://server.example:8443/app" + header)
                .placeholder(R.drawable.tdf_me_head).error(R.drawable.tdf_me_head).dontAnimate().into(iv_avatar_preview);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_avatar_pick:
                SetHeadActivity.pickImage(this, REQUEST_PICK);
                break;
            case R.id.tv_more_common:
                upload();
                break;
            default:
                break;
        }
    }

    private void upload() {
        if (TextUtils.isEmpty(avatarPath)) {
            showToast("请选择头像");
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        showProgressDialog("正在上传...");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        // The file is sent under the field name "doctorHeader" together with the doctorId
        // parameter; the answer arrives at mHandler as what 1002.
        NetUtil.executeHttpRequestFile(this, map, new File(avatarPath), "doctorHeader",
                "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_CHANGE_HEADER.getOpt(), mHandler, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a data URI, leaves the earlier choice in place.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Each pick overwrites the same avatar.jpg, so only the latest choice exists on disk.
            String path = SetHeadActivity.savePickedImage(this, data.getData(), "avatar.jpg");
            if (path == null) {
                showToast("图片读取失败");
            } else {
                avatarPath = path;
                iv_avatar_preview.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }
}
