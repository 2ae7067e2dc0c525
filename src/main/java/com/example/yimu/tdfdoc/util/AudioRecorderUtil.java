/*
 * Records microphone audio to an AMR file while a popup shows a level icon. start prepares a
 * MediaRecorder and starts a Timer whose thread adds 100 ms to stopTime and posts an empty message
 * every 100 ms. The handler refreshes the icon from the recorder's peak amplitude, or calls stop
 * once stopTime passes one minute. stop cancels the timer, closes the popup and releases the
 * recorder, so each start builds a fresh recorder.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.yimu.tdfdoc.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频录制的工具类
 *
 */
public class AudioRecorderUtil {

    View view;
    ImageView imageView;
    AutioMyDialog myDialog;
    public final String path;
    Context context;
    private int BASE = 600;

    Timer timer;
    /**
     * Milliseconds since start, written by the timer thread and read by the handler; start and
     * stop both reset it to zero.
     */
    public int stopTime;
    MediaRecorder recorder;


    /**
     * With 100 ms ticks the one-minute check first holds at 60100 ms, on the 601st tick; earlier
     * ticks only refresh the icon.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 当超过一分钟时
             */
            if (stopTime > 60 * 1000) {
                Toast.makeText(context, "语音不能大于一分钟", Toast.LENGTH_LONG).show();
                try {
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                updateUi();
            }

        }

    };

    public AudioRecorderUtil(String filePath, Context context, View parent) {
        // For filePath "a1" the stored path is BitmapUtil.path + "audio/a1.amr"; mkdir makes only
        // the last directory, and start creates any missing parents.
        this.path = sanitizePath(filePath);
        view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        imageView = (ImageView) view.findViewById(R.id.image);
        myDialog = new AutioMyDialog(view, parent);
        this.context = context;
    }

    private String sanitizePath(String path) {
        File newFile = new File(BitmapUtil.path + "audio");
        newFile.mkdir();
        return newFile.getPath() + "/" + path + ".amr";
    }

    /**
     * 开始录音
     */
    public void start() throws Exception {
        stopTime = 0;
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted,It is  " + state
                    + ".");
        }
        File directory = new File(path).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }


        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed prepare or start releases the recorder before rethrowing, so no timer or
            // popup is started.
            recorder.release();
            recorder = null;
            throw e;
        }
        myDialog.show();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopTime += 100;
                handler.sendEmptyMessage(1);
            }
        }, 100, 100);

    }

    /**
     * 根据音量大小更新录音的提示的音量变化图标
     */
    private void updateUi() {
        // Messages still queued after stop find recorder null and return here.
        if (recorder == null || view == null)
            return;
        // getMaxAmplitude gives the peak since the previous call. Example: 32767 / 600 = 54, 20 *
        // log10(54) ≈ 34.6 → 34, and 34 / 9 = 3 picks the fourth icon; ratios of 0 or 1 give 0 dB
        // and the first icon, and buckets above 4 leave the icon unchanged.
        int ratio = recorder.getMaxAmplitude() / BASE;
        int db = 0;// 分贝
        if (ratio > 1)
            db = (int) (20 * Math.log10(ratio));
        Log.i("ddd", "db=" + db);
        switch (db / 9) {
            case 0:
                imageView.setImageResource(R.drawable.ex_voice_write_icon_1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ex_voice_write_icon_2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ex_voice_write_icon_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ex_voice_write_icon_4);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ex_voice_write_icon_5);
                break;
        }

    }

    /**
     * 停止录音
     */
    public void stop() throws Exception {
        stopTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
        }
        if (recorder != null) {
            // The sleep blocks the calling thread, which is the handler's thread when the
            // one-minute limit triggers stop.
            android.os.SystemClock.sleep(600);
            try {
                recorder.stop();
            } finally {
                // release runs even if stop throws, and nulling the field makes later stop calls
                // skip this block.
                recorder.release();
                recorder = null;
            }
        }
    }

}
