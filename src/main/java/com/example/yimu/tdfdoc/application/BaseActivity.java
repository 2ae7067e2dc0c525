package com.example.yimu.tdfdoc.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens. onCreate runs the template methods in the order
 * setContentLayout, dealLogicBeforeInitView, initView, dealLogicAfterInitView;
 * every click on a view whose listener is this activity goes to onClickEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected SharedPrefHelper sharedPrefHelper;
    protected SoftApplication softApplication;

    private ProgressDialog progressDialog;
    /** Request codes asked through requestPermission and not yet answered. */
    private final Set<Integer> askedPermissions = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefHelper = SharedPrefHelper.getInstance(this);
        softApplication = getApplication() instanceof SoftApplication
                ? (SoftApplication) getApplication() : SoftApplication.softApplication;
        setContentLayout();
        dealLogicBeforeInitView();
        initView();
        dealLogicAfterInitView();
    }

    /** Sets the screen's layout. */
    public abstract void setContentLayout();

    /** Work that must happen before the views are looked up. */
    public abstract void dealLogicBeforeInitView();

    /** Looks up the views. */
    public abstract void initView();

    /** Fills the views and binds their listeners. */
    public abstract void dealLogicAfterInitView();

    /** Handles a click on a view whose listener is this activity. */
    public abstract void onClickEvent(View view);

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showProgressDialog("正在加载...");
    }

    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Hides the soft keyboard if a view of the activity holds the focus. */
    public void dismissSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs allowableRunnable once the permission is held, asking the user first when needed;
     * runs disallowableRunnable (if given) when the user refuses. The id is the request code.
     * A screen that asks in its own way answers its own requests: only codes asked here are run
     * by onRequestPermissionsResult below.
     */
    protected void requestPermission(int id, String permission,
                                     Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        SoftApplication.allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            SoftApplication.disallowablePermissionRunnables.put(id, disallowableRunnable);
        } else {
            SoftApplication.disallowablePermissionRunnables.remove(id);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            askedPermissions.add(id);
            ActivityCompat.requestPermissions(this, new String[]{permission}, id);
        } else {
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!askedPermissions.remove(requestCode)) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Runnable allowRun = SoftApplication.allowablePermissionRunnables.get(requestCode);
            if (allowRun != null) {
                allowRun.run();
            }
        } else {
            Runnable disallowRun = SoftApplication.disallowablePermissionRunnables.get(requestCode);
            if (disallowRun != null) {
                disallowRun.run();
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
