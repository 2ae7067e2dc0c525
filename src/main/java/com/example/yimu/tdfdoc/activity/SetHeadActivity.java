/*
 * Shows the head picture whose path came in the "AVATARPATH" extra, lets the user replace it with
 * one from the gallery, and on confirm returns the local path in "AVATAR_URI". Its two static
 * helpers are also used by SetAvatarActivity. pickImage starts the gallery pick, and
 * savePickedImage copies the chosen picture into the app's files, so a plain file path can be
 * returned and later uploaded.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置头像（认证资料里的头像）：显示 "AVATARPATH" 传来的当前头像，从相册选一张新的，
 * 确认后返回，extra "AVATAR_URI" 为新头像的本地路径。
 */
public class SetHeadActivity extends BaseActivity {

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 31;

    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    private ImageView iv_head_preview;
    private Button btn_head_pick;
    private String avatarPath;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_head);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // May be null or point to a missing file; showPreview and the confirm check both handle
        // that.
        avatarPath = getIntent().getStringExtra("AVATARPATH");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        iv_head_preview = (ImageView) findViewById(R.id.iv_head_preview);
        btn_head_pick = (Button) findViewById(R.id.btn_head_pick);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("设置头像");
        tv_more_common.setText("确定");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_head_pick.setOnClickListener(this);
        showPreview();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_head_pick:
                pickImage(this, REQUEST_PICK);
                break;
            case R.id.tv_more_common:
                // Confirm needs an existing file, whether it came from the extra or from a pick;
                // otherwise the user is asked to choose one.
                if (TextUtils.isEmpty(avatarPath) || !new File(avatarPath).isFile()) {
                    showToast("请选择头像");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("AVATAR_URI", avatarPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Picks are saved as head_avatar.jpg, a different name from SetAvatarActivity's
            // avatar.jpg, and each new pick overwrites the last.
            String path = savePickedImage(this, data.getData(), "head_avatar.jpg");
            if (path == null) {
                showToast("图片读取失败");
            } else {
                avatarPath = path;
                showPreview();
            }
        }
    }

    private void showPreview() {
        // Without a readable file, the preview keeps whatever image it already shows.
        if (!TextUtils.isEmpty(avatarPath) && new File(avatarPath).isFile()) {
            iv_head_preview.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
        }
    }

    /**
     * Opens the gallery; the chosen picture comes back to requestCode.
     */
    public static void pickImage(android.app.Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the picked picture into the app's own files as fileName and returns that path, or
     * null when it cannot be read.
     */
    public static String savePickedImage(Context context, Uri uri, String fileName) {
        // Prefers the app's external files directory and falls back to internal storage when that
        // directory is null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; that counts as unreadable.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks. read returns -1 at the end of the stream and otherwise the
            // number of bytes read, so only the filled part of the buffer is written.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block also runs after the early null return and after the path is
            // returned, so the streams are closed before the caller gets the result.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
