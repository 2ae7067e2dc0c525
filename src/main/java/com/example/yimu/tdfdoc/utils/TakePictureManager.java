package com.example.yimu.tdfdoc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes one photo with the camera app for an activity: asks for the camera permission when
 * needed, starts the camera with a new file as output, and reports the file to the listener.
 * The activity forwards its onRequestPermissionsResult and onActivityResult calls here.
 */
public class TakePictureManager {

    /** Request code of the camera screen; chosen apart from the screens' own codes. */
    public static final int CODE_TAKE_PHOTO = 0x1101;
    /** Request code of the permission request. */
    public static final int CODE_PERMISSION = 0x1102;

    /** failed: the camera screen was cancelled or gave no picture. */
    public static final int ERROR_CANCELLED = 1;
    /** failed: the permission was refused; deniedPermissions names it. */
    public static final int ERROR_PERMISSION_DENIED = 2;
    /** failed: no camera app or no place to write the picture. */
    public static final int ERROR_NO_CAMERA = 3;

    private final Activity activity;
    private takePictureCallBackListener listener;
    private File outFile;

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    /** Starts the camera, asking for the camera permission first when it is not held. */
    public void startTakeWayByCarema() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CODE_PERMISSION);
            return;
        }
        openCamera();
    }

    private void openCamera() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // SoftApplication relaxes the VM policy so a file:// Uri may be handed to the camera app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail(ERROR_NO_CAMERA, new ArrayList<String>());
            return;
        }
        activity.startActivityForResult(intent, CODE_TAKE_PHOTO);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CODE_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length > 0 && denied.isEmpty()) {
            openCamera();
        } else {
            if (denied.isEmpty()) {
                denied.add(Manifest.permission.CAMERA);
            }
            fail(ERROR_PERMISSION_DENIED, denied);
        }
    }

    /** Reports the taken picture for the camera's result; other results are left alone. */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_TAKE_PHOTO) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && outFile != null && outFile.isFile() && outFile.length() > 0) {
            if (listener != null) {
                listener.successful(false, outFile, Uri.fromFile(outFile));
            }
        } else {
            fail(ERROR_CANCELLED, new ArrayList<String>());
        }
    }

    private void fail(int errorCode, List<String> deniedPermissions) {
        if (listener != null) {
            listener.failed(errorCode, deniedPermissions);
        }
    }

    public interface takePictureCallBackListener {
        /** isTailor: whether the picture was cropped (never here); outFile and filePath: the picture. */
        void successful(boolean isTailor, File outFile, Uri filePath);

        void failed(int errorCode, List<String> deniedPermissions);
    }
}
