/*
 * A time-of-day picker added as a full-screen overlay on the activity's content view rather than
 * shown as a dialog. The titled constructor normalises the starting values and calls build, which
 * makes the shade, the panel with its button bar, and three LoopView wheels. show attaches the
 * overlay and plays the slide-in; dismiss plays the slide-out and detaches the overlay after the
 * animation's duration. The dismissing flag is shared by isShowing, dismiss and remove, so the
 * picker counts as closed as soon as its exit starts.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.viewpageutil.timepickView.LoopView.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The time picker sheet: laid over the activity, it slides up from the bottom with a title,
 * cancel and confirm, and three wheels (上午/下午, hour 1-12, minute 00-59). Confirm gives the
 * listener the time as "HH:mm" (24-hour: 上午 1-12 is 01:00-12:59, 下午 1-11 is 13:00-23:59 and
 * 下午 12 is 00:00-00:59). A tap on the shade or cancel closes it.
 */
public class AlertView {

    private final Context context;
    private FrameLayout overlay;
    private LinearLayout panel;
    private LoopView halfDayWheel;
    private LoopView hourWheel;
    private LoopView minuteWheel;
    private OnConfirmeListener listener;
    /**
     * dismissing is true from the start of the exit animation until remove runs, so isShowing
     * turns false at once and a second dismiss during the animation does nothing.
     */
    private boolean dismissing;

    /** A picker that is not showing (isShowing() is false until one is built with a title). */
    public AlertView(Context context) {
        this.context = context;
    }

    /**
     * A picker starting at halfDay (0 上午, 1 下午), hourIndex (0 for hour 1 ... 11 for hour 12) and
     * minute. An hour index one outside 0-11 moves to the neighbouring half day (so -1 of 下午 is
     * 上午 12). isStart tells a start pick from an end pick; both look the same.
     */
    public AlertView(String title, Context context, OnConfirmeListener listener,
                     int halfDay, int hourIndex, int minute, boolean isStart) {
        this.context = context;
        this.listener = listener;
        // Only one step of wrap is handled. Index 12 of 上午 becomes index 0 (hour 1) of 下午, and -1
        // of 下午 becomes index 11 (hour 12) of 上午; values further out are later clamped by the hour
        // wheel.
        if (hourIndex < 0) {
            hourIndex += 12;
            halfDay = 1 - halfDay;
        } else if (hourIndex > 11) {
            hourIndex -= 12;
            halfDay = 1 - halfDay;
        }
        // Any halfDay other than 1 becomes 上午, and the minute is clamped to 0-59 so that it
        // indexes the minute wheel.
        build(title, halfDay == 1 ? 1 : 0, hourIndex, Math.max(0, Math.min(59, minute)));
    }

    private void build(String title, int halfDay, int hourIndex, int minute) {
        float d = context.getResources().getDisplayMetrics().density;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // The panel is clickable so taps inside it stop there and don't reach the shade, whose
        // click closes the picker.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", 0xFF999999);
        TextView titleView = barText(title, 0xFF333333);
        TextView confirm = barText("确定", 0xFF4E6BA7);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read before dismiss starts, while the wheels still hold the picked
                // values; the listener hears it after the close has begun.
                String time = getTime();
                dismiss();
                if (listener != null) {
                    listener.resultTime(time);
                }
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        List<String> halves = new ArrayList<>();
        halves.add("上午");
        halves.add("下午");
        List<String> hours = new ArrayList<>();
        for (int h = 1; h <= 12; h++) {
            hours.add(String.valueOf(h));
        }
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            minutes.add(String.format(Locale.US, "%02d", m));
        }
        // The half-day wheel doesn't loop, while the hour and minute wheels wrap round, e.g. past
        // 12 back to 1.
        halfDayWheel = wheel(wheels, halves, halfDay, false);
        hourWheel = wheel(wheels, hours, hourIndex, true);
        minuteWheel = wheel(wheels, minutes, minute, true);
        panel.addView(wheels);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(panel, lp);
    }

    private TextView barText(String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    private LoopView wheel(LinearLayout row, List<String> items, int position, boolean loop) {
        LoopView wheel = new LoopView(context);
        wheel.setItems(items);
        wheel.setLoop(loop);
        wheel.setInitPosition(position);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The picked time as "HH:mm". */
    private String getTime() {
        int hour = hourWheel.getSelectedItem() + 1;
        if (halfDayWheel.getSelectedItem() == 1) {
            // On 下午, hours 1-11 become 13-23 and 12 wraps to 0, since (12 + 12) % 24 = 0, so 下午
            // 12:30 returns "00:30". 上午 hours pass through unchanged, so 上午 12 stays "12".
            hour = (hour + 12) % 24;
        }
        return String.format(Locale.US, "%02d:%02d", hour, minuteWheel.getSelectedItem());
    }

    public boolean isShowing() {
        // The picker counts as showing only when it has been built, is attached to a parent and is
        // not in the middle of closing.
        return overlay != null && overlay.getParent() != null && !dismissing;
    }

    public void show() {
        // show does nothing after the content-only constructor (no overlay), when the overlay is
        // already attached, or when the context is not an Activity whose content view could hold
        // the overlay.
        if (overlay == null || overlay.getParent() != null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A result of -1 means there is no slide-in animation, and the overlay just appears.
        int in = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        if (in != -1) {
            panel.startAnimation(AnimationUtils.loadAnimation(context, in));
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        dismissing = true;
        int out = AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false);
        // Without an exit animation the overlay is removed at once and the flag is cleared.
        if (out == -1) {
            remove();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, out);
        panel.startAnimation(animation);
        // Removal is posted for the animation's duration, so the panel slides out before the
        // overlay leaves the view tree.
        overlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        }, animation.getDuration());
    }

    /**
     * remove detaches the overlay from its parent and clears dismissing, so a later show can
     * attach it again.
     */
    private void remove() {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        dismissing = false;
    }
}
