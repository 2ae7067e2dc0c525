/*
 * Plays one audio file at a time while a popup shows a speaker icon that cycles through five
 * frames every 300 ms. startAudio builds the popup, creates and prepares the MediaPlayer, and
 * starts the frame timer. The player, the timer and the popup are shared fields. Four teardown
 * paths release them and set them to null: popup dismissal, playback completion, a setup failure
 * and stopPlay. Setting them to null is what lets the next startAudio call pass its mediaPlayer ==
 * null check. restartAudio pauses a playing track so the caller can change its state, then resumes
 * it; pause1 and play1 toggle the current player.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.util.AutioMyDialog;

import java.util.Timer;
import java.util.TimerTask;

  public class PlayAudio extends Activity {
    /**
     * Null whenever nothing is loaded; startAudio will not start a second file while this is set.
     */
    public MediaPlayer mediaPlayer;
    public Timer startAudioTimer;
    public AutioMyDialog myDialog;
    /**
     * Last path passed to startAudio, recorded even when that call does not start playback;
     * restartAudio checks it only for null.
     */
    private String currentPath = null;

    public PlayAudio() {
    }

    /**
     * Acts only while a track is playing. It pauses, lets impl change state, and on SDK 20 and
     * above waits 1.5 s, blocking the calling thread. It then resumes from the paused position if
     * the player still exists and is not playing.
     */
    public void restartAudio(Context context,PlayAudio.AudioModeImpl impl) {
        if(currentPath==null){
            Log.e(TAG, "restartAudio: path = null" );
        }else if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            impl.setCurrentPhoneState();
            if(Build.VERSION.SDK_INT >= 20) {
                Log.i(TAG, "restartAudio: sdk="+Build.VERSION.SDK_INT);
                SystemClock.sleep(1500L);
            }
            if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }else {
            Log.i(TAG, "restartAudio: media is not playing");
        }

    }

    public void startAudio(Context mcontext, String audioPath,View view) {
        this.currentPath = audioPath;
        // The path is stored before this guard. A null or empty path, or a player that already
        // exists, leaves everything else untouched.
        if(mediaPlayer == null && audioPath != null && !audioPath.equals("")) {
            View my_dialog = LayoutInflater.from(mcontext).inflate(R.layout.my_dialog, null);
            final ImageView dialog_image = (ImageView)my_dialog.findViewById(R.id.image);
            // The tag holds the current frame number, "1" to "5", which the timer reads to pick
            // the next image.
            dialog_image.setTag("1");
            dialog_image.setImageResource(R.drawable.ex_voice_read_icon1);
            myDialog = new AutioMyDialog(my_dialog, view);
            // Closing the popup early stops and frees the player and cancels the timer, so
            // dismissal also acts as a stop.
            myDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    if(startAudioTimer != null) {
                        startAudioTimer.cancel();
                        startAudioTimer = null;
                    }
                }
            });
            if(!myDialog.isShowing()) {
                myDialog.show();
            }
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setDataSource(audioPath);
                // prepare() is synchronous, so the source is loaded before start(); a bad path or
                // format throws into the catch below.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On natural end the same teardown runs as on dismissal, and the popup is
                        // closed too.
                        if(mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                        if(startAudioTimer != null) {
                            startAudioTimer.cancel();
                            startAudioTimer = null;
                        }

                        if(myDialog != null && myDialog.isShowing()) {
                            myDialog.cancel();
                        }

                    }
                });
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                // reset() returns a player that failed in setDataSource or prepare to the idle
                // state before release(). The method then returns, so no timer is started.
                if(mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                if(startAudioTimer != null) {
                    startAudioTimer.cancel();
                    startAudioTimer = null;
                }

                if(myDialog != null && myDialog.isShowing()) {
                    myDialog.cancel();
                }
                return;
            }

            // Created only after a successful start(). It first fires after 300 ms and then every
            // 300 ms. TimerTask runs on a background thread, so image changes are posted to the UI
            // thread.
            startAudioTimer = new Timer();
            startAudioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlayAudio.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Advances 1→2→3→4→5→1, so one full icon loop takes 1.5 s; any other
                            // tag value leaves the image unchanged.
                            if(dialog_image.getTag().toString().equals("1")) {
                                dialog_image.setImageResource(R.drawable.ex_voice_read_icon_2);
                                dialog_image.setTag("2");
                            } else if(dialog_image.getTag().toString().equals("2")) {
                                dialog_image.setImageResource(R.drawable.ex_voice_read_icon_3);
                                dialog_image.setTag("3");
                            } else if(dialog_image.getTag().toString().equals("3")) {
                                dialog_image.setImageResource(R.drawable.ex_voice_read_icon_4);
                                dialog_image.setTag("4");
                            } else if(dialog_image.getTag().toString().equals("4")) {
                                dialog_image.setImageResource(R.drawable.ex_voice_read_icon_5);
                                dialog_image.setTag("5");
                            } else if(dialog_image.getTag().toString().equals("5")) {
                                dialog_image.setImageResource(R.drawable.ex_voice_read_icon1);
                                dialog_image.setTag("1");
                            }

                        }
                    });
                }
            }, 300L, 300L);
        }

    }

    /**
     * Does nothing when no player is loaded; play1 below behaves the same way.
     */
    public void pause1() {
        if(mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    public void play1() {
        if(mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    /**
     * Same teardown as popup dismissal, plus closing the popup. Each step is null-guarded, so
     * calling this twice or before startAudio does nothing extra.
     */
    public void stopPlay() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(startAudioTimer != null) {
            startAudioTimer.cancel();
            startAudioTimer = null;
        }

        if(myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
        }

    }

    /**
     * Callback that restartAudio invokes between pausing and resuming.
     */
    public interface AudioModeImpl {
        void setCurrentPhoneState();
    }
    private static final String TAG = "PlayAudio";
}
