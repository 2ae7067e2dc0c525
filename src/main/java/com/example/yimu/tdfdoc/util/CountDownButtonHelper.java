package com.example.yimu.tdfdoc.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.yimu.tdfdoc.application.Constant;

/**
 * Counts down on a text view: while running the view shows the text followed by the seconds
 * left, e.g. "59s", and is disabled; Constant.Time_TV holds the seconds left so a screen opened
 * again can resume the countdown. At the end the view shows the text again and the finish
 * listener runs.
 */
public class CountDownButtonHelper {

    private final TextView view;
    private final String defaultString;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param max      seconds to count down from
     * @param interval seconds between updates
     */
    public CountDownButtonHelper(final TextView view, final String defaultString, int max, int interval) {
        this.view = view;
        this.defaultString = defaultString;
        // a little over max so the first tick still shows max
        timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                Constant.Time_TV = seconds;
                view.setText(defaultString + seconds + "s");
            }

            @Override
            public void onFinish() {
                Constant.Time_TV = 0L;
                view.setEnabled(true);
                view.setText(defaultString);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        view.setEnabled(false);
        timer.start();
    }

    /** Stops the countdown without running the finish listener; Constant.Time_TV goes back to 0. */
    public void stop() {
        timer.cancel();
        Constant.Time_TV = 0L;
        view.setEnabled(true);
        view.setText(defaultString);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
