/*
 * Lets the user draw a signature with a finger and saves it as a PNG file. SignView collects the
 * strokes in one Path and draws them black on white; the clear button resets it. The confirm
 * button calls save, which renders the path into a fresh bitmap, writes sign.png to the root of
 * external storage and returns its path in the "SIGN_URI" extra with result code RESULT_SIGN.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名：在画板上签名，确认后保存为外部存储根目录下的 sign.png（处方页上传的就是
 * /sdcard/sign.png），并以结果码 1 返回，extra "SIGN_URI" 为图片路径。
 */
public class SignActivity extends BaseActivity {

    /**
     * Result code 1, not RESULT_OK (which is -1), so a caller has to compare against this value.
     */
    public static final int RESULT_SIGN = 1;

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private FrameLayout fl_sign_board;
    private Button btn_sign_clear;
    private Button btn_sign_ok;
    private SignView signView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        fl_sign_board = (FrameLayout) findViewById(R.id.fl_sign_board);
        btn_sign_clear = (Button) findViewById(R.id.btn_sign_clear);
        btn_sign_ok = (Button) findViewById(R.id.btn_sign_ok);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("手写签名");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_sign_clear.setOnClickListener(this);
        btn_sign_ok.setOnClickListener(this);
        // The board is created in code and fills the layout's frame, so its size is the frame's
        // size.
        signView = new SignView(this);
        fl_sign_board.addView(signView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_sign_clear:
                signView.clear();
                break;
            case R.id.btn_sign_ok:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // signed only turns true on a finger move, so a bare tap does not count as a signature.
        if (!signView.isSigned()) {
            showToast("请先签名");
            return;
        }
        // A fixed name, so each saved signature replaces the previous sign.png.
        File file = new File(Environment.getExternalStorageDirectory(), "sign.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality value 100 is ignored for the lossless PNG format.
            signView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the file cannot be opened, no result is set and the screen stays open.
            showToast("签名保存失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("SIGN_URI", file.getAbsolutePath());
        setResult(RESULT_SIGN, intent);
        finish();
    }

    /**
     * 签名画板：手指划过的轨迹画成黑色线条，白色底。
     */
    private static class SignView extends View {
        private final Paint paint = new Paint();
        private final Path path = new Path();
        /**
         * Set by a move and reset by clear; save refuses while it is false.
         */
        private boolean signed;

        SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each down starts a new stroke in the same path, so earlier strokes stay.
                    // Returning true for down is needed to receive the following move events.
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    signed = true;
                    invalidate();
                    return true;
                // Up and other actions get the default handling; a stroke simply ends at its last
                // move point.
                default:
                    return super.onTouchEvent(event);
            }
        }

        boolean isSigned() {
            return signed;
        }

        void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        Bitmap getBitmap() {
            // createBitmap rejects a width or height of 0, so a view not yet laid out still yields
            // a 1×1 bitmap.
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bitmap is filled white because the view's background is not part of it; without
            // this, the PNG would have a transparent background behind the black lines.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
