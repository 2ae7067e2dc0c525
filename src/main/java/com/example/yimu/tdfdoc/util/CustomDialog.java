/*
 * Builds centered dialogs and the app-update prompt. CustomDialog sizes its own window in the
 * constructor, either to explicit pixel sizes or to fractions of the default display. The static
 * getDialog creates a plain Dialog whose width is the display width minus 70dp.
 * showUpdateMessageDialog fills that dialog with version text, wires the update button to the
 * caller's UpdateDialogListener, and hands it a download listener whose callbacks move progress,
 * success and failure onto the UI thread. The cancelable flag decides whether the close icons
 * appear and whether closing is allowed.
 */
package com.example.yimu.tdfdoc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.network.DownloadUtil;

public class CustomDialog extends Dialog {
    /**
     * Sentinel values: a width of -1 or a height of -2 tells the five-argument constructor to size
     * from the display instead of using the number as pixels.
     */
    private static int default_width = -1; //默认宽度
    private static int default_height = -2;//默认高度

    /**
     * Passes both sentinels, so the window becomes 90% of the display width and 60% of its height.
     */
    public CustomDialog(Context context, int layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    /**
     * Only the width is explicit, and the height still falls back to 60% of the display height;
     * for example, width 600 on a 1920-high display gives 600 by 1152.
     */
    public CustomDialog(Context context,int width,int layout,int style){
        this(context,width,default_height,layout,style);
    }

    /**
     * setContentView runs before the window attributes are read and rewritten, and gravity is set
     * to center in every case.
     */
    public CustomDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        //设置布局
        setContentView(layout);

        //获取窗口
        Window window = getWindow();
        //获取属性
        WindowManager.LayoutParams params = window.getAttributes();

        //获取屏幕的窗口管理器
        WindowManager wm = window.getWindowManager();
        //获取屏幕的宽度和高度
        Display d = wm.getDefaultDisplay();

        // Without a given size the window takes 60% of the display height and 90% of its width,
        // truncated, so a 1080x1920 display gives 1152 high by 972 wide.
        params.height = height == default_height ? (int) (d.getHeight() * 0.6) : height;
        params.width = width == default_width ? (int) (d.getWidth() * 0.9) : width;

        //设置布局及位置
        params.gravity = Gravity.CENTER;

        //设置属性
        window.setAttributes(params);
    }

    /**
     * Returns the display density factor from the context's resources; for example, 3.0 on a
     * display with three pixels per dp.
     */
    private float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * Fills a fresh DisplayMetrics from the default display and returns the pixel size as a
     * two-element array, width at index 0 and height at index 1.
     */
    private int[] getSrceenPixels(Context context) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        int[] screensWH = new int[2];
        screensWH[0] = displaysMetrics.widthPixels;
        screensWH[1] = displaysMetrics.heightPixels;
        return screensWH;
    }

    /**
     * With cancelable false, the close icons are hidden and getDialog also blocks back-press
     * dismissal, so the user can only start the update.
     */
    public static void showUpdateMessageDialog(final Activity activity, final boolean cancelable, String versionName, String message, final UpdateDialogListener listener) {
        final Dialog dialog = getDialog(activity, cancelable, R.layout.dialog_update_app);

        final TextView tv_update_info = (TextView) dialog.findViewById(R.id.tv_update_info);
        TextView tv_new_version_name = (TextView) dialog.findViewById(R.id.tv_new_version_name);
        tv_new_version_name.setText(versionName);

        if (!cancelable) {
            dialog.findViewById(R.id.iv_update_closeb).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_update_close).setVisibility(View.GONE);
        }

        final TextView tv_update_btn = (TextView) dialog.findViewById(R.id.tv_update_btn);

        final TextView tv_progress = (TextView) dialog.findViewById(R.id.tv_progress);
        final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb);
        final LinearLayout ll_progress = (LinearLayout) dialog.findViewById(R.id.ll_progress);
        final ImageView iv_update_close = (ImageView) dialog.findViewById(R.id.iv_update_close);

        String newMsg = reConstructionMsg(message);
        tv_update_info.setText(newMsg);

        // Each callback posts its work through runOnUiThread, so the views and the dialog are
        // touched on the UI thread whichever thread reports the download.
        final DownloadUtil.OnDownloadListener onDownloadListener = new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Dismisses the dialog first, then installs the package expected at
                        // taodaifu.apk under the activity's external cache directory.
                        Utils.installApk(activity, activity.getExternalCacheDir().getPath() + "/taodaifu.apk");
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows progress exactly as given; for example, 42 becomes "42%" and sets
                        // the bar's progress to 42.
                        tv_progress.setText(progress + "%");
                        pb.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows a toast and closes the dialog, and the update
                        // button is not shown again.
                        Utils.showToast(activity, "下载失败，请检查网络");
                        dialog.dismiss();
                    }
                });
            }
        };

        // The button is hidden and the progress row shown before the listener runs, so this button
        // cannot reach onConfirm a second time.
        tv_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_update_btn.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                listener.onConfirm(tv_update_btn, onDownloadListener);
            }
        });

        iv_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dialog.dismiss();
                } else {
                    Utils.showToast(activity,"强制更新！");
                }
            }
        });
        dialog.show();
    }


    /**
     * Inflates the layout with no parent and uses the custom_dialog2 style. Touching outside never
     * dismisses it, while back-press follows cancelable, and the height is left at the style or
     * window default.
     */
    public static Dialog getDialog(Context context, boolean cancelable, int layout) {

        final View v = LayoutInflater.from(context).inflate(layout, null);
        Dialog dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(v, layoutParams);
        //设置弹出框位置及大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置位置
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  /*获取屏幕宽、高*/

        // DisplayUtil.dip2Px converts the 70dp margin to pixels, and the result is truncated to an
        // int before being subtracted from the display width.
        Float marginPixelsF = new Float(DisplayUtil.dip2Px(context, 70f));
        int marginPixels = marginPixelsF.intValue();

        attributes.width = d.getWidth() - marginPixels;     //设置dialog宽度为屏幕宽度减去70dp
        dialogWindow.setAttributes(attributes);


        return dialog;
    }

    private static String reConstructionMsg(String message) {

        return message;
    }


    public interface UpdateDialogListener {
        void onConfirm(View v, DownloadUtil.OnDownloadListener onDownloadListener);
    }

}
