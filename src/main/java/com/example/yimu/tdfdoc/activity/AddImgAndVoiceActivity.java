/*
 * Displays a picture passed in by file path and lets the user attach a press-and-hold voice
 * recording to it. It then returns the picture path, the recording path and the length in seconds
 * with result code 2. Recording needs RECORD_AUDIO, and until that permission is granted a retry
 * button replaces the record button. Touch events on the record button start, save or cancel an
 * AudioRecorderUtil session, and sliding the finger upward cancels it. Once a recording of at
 * least three seconds is kept, flag routes further touches to a re-record confirmation in mDialog.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.AudioRecorderUtil;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class AddImgAndVoiceActivity extends BaseActivity implements View.OnTouchListener {


    private ImageView mShowImg;
    private ImageButton imBtn1;
    private ImageButton imBtn2;
    private TextView tvShowIcon;
    private float downY; // 在语音录入Y坐标的位置
    private boolean isCanceled = false;//是否取消录音
    private AudioRecorderUtil audioRecorder;
    private String pic_path;
    private String fileName;
    int soundTime1;//音频文件返回的原始时间
    /**
     * Whole seconds rounded up, or 0 when the recording was too short.
     */
    int soundTime2;//对soundTime1进行处理后的时间
    private String filepath;//音频文件返回的路径
    private boolean flag = false;//是否已有有效录音
    /**
     * Confirmation dialog shown when the record button is touched while a kept recording exists.
     */
    private CustomDialog mDialog;
    private PlayAudio playAudio;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_img_voice);
    }

    @Override
    public void dealLogicBeforeInitView() {

        Intent intent = getIntent();
        // When pic_path is null or empty, no image is displayed; fileName is passed to each new
        // AudioRecorderUtil.
        pic_path = intent.getStringExtra("pic_path");
        fileName = intent.getStringExtra("fileName");
        mDialog = new CustomDialog(this, R.layout.dialog_show_check, R.style.Theme_dialog_set);

    }

    @Override
    public void initView() {
        mShowImg = (ImageView) findViewById(R.id.img_pictureShow);
        imBtn1 = (ImageButton) findViewById(R.id.img_btn_voice);
        imBtn2 = (ImageButton) findViewById(R.id.img_btn_voice_prission);
        tvShowIcon = (TextView) findViewById(R.id.tv_show_voice);
        tvShowIcon.setOnClickListener(this);
        imBtn1.setOnClickListener(this);
        imBtn2.setOnClickListener(this);
        findViewById(R.id.img_btn_voice).setOnTouchListener(this);
        findViewById(R.id.tv_one_more).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        // Permission is requested as soon as the views exist, so the correct button is visible
        // from the start.
        isSetVoicePrission();
    }

    @Override
    public void dealLogicAfterInitView() {
        if (!TextUtils.isEmpty(pic_path)) {
            ImageLoader.getInstance().displayImage("file://" + pic_path, mShowImg);
        }
        playAudio = new PlayAudio();
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_one_more://重选
                finish();
                break;
            case R.id.img_btn_voice_prission:
                isSetVoicePrission();
                break;
            case R.id.tv_complete://完成
                showProgressDialog("请稍候....");
                Intent okData = new Intent();
                okData.putExtra("result_pig_path", pic_path);
                okData.putExtra("result_voice_path", filepath);
                // The duration is sent as text and is "0" when no valid recording was kept.
                okData.putExtra("result_voice_time", "" + soundTime2);
                setResult(2, okData);
                finish();
                break;
            case R.id.tv_show_voice:
                //播放录音
                playAudio.startAudio(this, filepath,findViewById(R.id.parent));
                break;
            case R.id.btn_cancel://取消重录
                mDialog.dismiss();
                break;
            case R.id.btn_ok:
                // Clearing flag lets the next touch start a new recording, and hiding the label
                // removes playback of the old one.
                flag = false;
                tvShowIcon.setVisibility(View.GONE);
                mDialog.dismiss();
                break;

        }
    }

    private void isSetVoicePrission() {
        // On grant, the record button is shown and the retry button hidden; on denial, a toast
        // appears and the two swap, and tapping retry calls this method again.
        requestPermission(1, Manifest.permission.RECORD_AUDIO, new Runnable() {
            @Override
            public void run() {
                imBtn1.setVisibility(View.VISIBLE);
                imBtn2.setVisibility(View.GONE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(AddImgAndVoiceActivity.this, getString(R.string.setPtession));
                imBtn1.setVisibility(View.GONE);
                imBtn2.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.img_btn_voice:
                // While a valid recording exists, any touch opens the re-record confirmation
                // instead of recording.
                if (flag) {
                    showDialogCheck();
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        try {
                            // A new recorder is made on each press; failures are only logged, and
                            // the later stop and save paths check audioRecorder for null.
                            audioRecorder = new AudioRecorderUtil(fileName, this,findViewById(R.id.parent));
                            audioRecorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The save is skipped after a cancel, and isCanceled is reset so the next
                        // press starts clean.
                        if (!isCanceled) {
                            saveAudioFile();
                        }
                        isCanceled = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        //当前位置与按下位置的Y坐标差大于100时取消录音
                        if (downY - moveY > 100) {
                            isCanceled = true;
                            try {
                                if (null != audioRecorder) {
                                    audioRecorder.stop();
                                    audioRecorder = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Gaps from 80 to 100 leave the state unchanged; after a cancel has
                        // stopped the recorder, moving back under 80 clears isCanceled, but
                        // saveAudioFile then finds audioRecorder null and keeps nothing.
                        if (downY - moveY < 80) {
                            isCanceled = false;
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            if (null != audioRecorder) {
                                audioRecorder.stop();
                                audioRecorder = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the button's own touch handling run as well, so its click listener
        // still fires.
        return false;
    }

    /**
     * 重录确认弹框
     */
    private void showDialogCheck() {
        // The listeners are bound each time the dialog opens, and their clicks arrive in
        // onClickEvent as btn_cancel and btn_ok.
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_ok).setOnClickListener(this);

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 保存录音文件
     */
    private void saveAudioFile() {
        if (null != audioRecorder) {
            try {
                // The path and stop time are read before stop() and before the reference is
                // cleared.
                filepath = audioRecorder.path;
                soundTime1 = audioRecorder.stopTime;
                audioRecorder.stop();
                audioRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The MediaPlayer only opens and prepares the file before being released; its errors
            // are logged, and the duration still comes from soundTime1.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(filepath);
                mp.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.stop();
            mp.release();
            // Rounds up to whole seconds: 3000 gives 3, while 3200 gives 3200/1000 = 3, then +1 =
            // 4; Math.round on the already-truncated int changes nothing.
            if (soundTime1 % 1000 == 0) {
                soundTime2 = soundTime1 / 1000;
            } else {
                soundTime2 = Math.round(soundTime1 / 1000) + 1;
            }
            // Only recordings of 3 seconds or more are kept: the label shows, for example, "4s"
            // and flag is set; shorter ones reset the duration to 0.
            if (soundTime2 != 0 && soundTime2 >= 3) {
                tvShowIcon.setVisibility(View.VISIBLE);
                flag = true;
                tvShowIcon.setText(soundTime2 + "s");
            } else {
                soundTime2 = 0;//语音时间低于3秒为无效
                showToast("录音时间太短");
            }
        }
    }
}
