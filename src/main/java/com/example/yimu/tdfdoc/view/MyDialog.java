/*
 * Makes show dock the window full-width at the bottom and slide the content view up from one
 * own-height below its place. dismiss first slides the content back down and closes the dialog
 * only when that animation ends. Only a view passed to setContentView(View) is animated; with
 * none, the dialog opens and closes without a slide. The builder-style setters take effect on the
 * next show or dismiss.
 */
package com.example.yimu.tdfdoc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A bottom sheet: a full-width dialog at the bottom of the screen whose content slides up when
 * shown and down when dismissed, with the given durations.
 */
public class MyDialog extends Dialog {

    private long inDuration = 200;
    private long outDuration = 200;
    private int heightParam = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View content;
    private boolean dismissing;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyDialog inDuration(long millis) {
        inDuration = millis;
        return this;
    }

    public MyDialog outDuration(long millis) {
        outDuration = millis;
        return this;
    }

    /** The sheet's height: a size in pixels or a ViewGroup.LayoutParams constant. */
    public MyDialog heightParam(int height) {
        heightParam = height;
        return this;
    }

    @Override
    public void setContentView(View view) {
        content = view;
        super.setContentView(view);
    }

    @Override
    public void show() {
        // The window is set up again on each show, so a heightParam changed between shows is used.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightParam);
        }
        if (content != null) {
            content.startAnimation(slide(1, 0, inDuration));
        }
    }

    @Override
    public void dismiss() {
        // Goes straight to Dialog.dismiss when there is no content to animate or the dialog is not
        // showing. It also does so when a slide-out is already running, so a second call closes at
        // once.
        if (content == null || dismissing || !isShowing()) {
            super.dismiss();
            return;
        }
        dismissing = true;
        Animation out = slide(0, 1, outDuration);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss is posted to the content view's queue instead of running inside
                // the animation callback.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset first so a later show and dismiss animate again.
                        dismissing = false;
                        MyDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(out);
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one full height below its place and 0
     * is its place.
     */
    private static Animation slide(float fromY, float toY, long duration) {
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(duration);
        // Keeps the end position, so after the slide-out the content stays off-screen until the
        // dialog closes.
        a.setFillAfter(true);
        return a;
    }
}
