/*
 * Popup that wraps a given view, sized to its content and shown centred over the window that holds
 * parent.
 */
package com.example.yimu.tdfdoc.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class AutioMyDialog extends PopupWindow {
    View parent;

    public AutioMyDialog(View view, View parent) {
        super(parent.getContext());
        this.parent = parent;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setContentView(view);
    }

    public void show() {
        // parent must be attached to a window, because its window token anchors the popup; offsets
        // 0, 0 keep it centred.
        showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    public void cancel() {
        dismiss();

    }

}
