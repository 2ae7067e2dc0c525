/*
 * Builds and shows the app's dialogs from layout resources. Most show methods go through
 * getDialog, which inflates a layout into a Dialog with the custom_dialog style, sets its gravity
 * and cancel rules, and sets its width from the default display. getCenterDialog2 and
 * getFullDialog are sizing variants, and showSaveDialog builds its dialog on its own. Each show
 * method then finds views by id, fills their text, and wires clicks so that most choices call the
 * matching method of the caller's listener interface and then dismiss the dialog. No state is kept
 * between calls; each dialog holds only its own views and the closures over them.
 */
package com.example.yimu.tdfdoc.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

public class DialogUtils {
    /**
     * Shows a bottom-anchored dialog spanning the full display width (offset 0), which back or an
     * outside touch can cancel. The two pay rows call their listener method and then close the
     * dialog; tv_cancle only closes it, with no callback. listener is used without a null check,
     * so it must be non-null or a row click throws.
     */
    public static void showDonateDialog(Context context, String price, String des, DonateDialogListener listener) {

        final Dialog dialog = getDialog(context, Gravity.BOTTOM, true, true, R.layout.dialog_donate, 0);
        final TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);
        final TextView tv_des = (TextView) dialog.findViewById(R.id.tv_des);
        LinearLayout ll_wechatpay = (LinearLayout) dialog.findViewById(R.id.ll_wechatpay);
        LinearLayout ll_alipay = (LinearLayout) dialog.findViewById(R.id.ll_alipay);
        TextView tv_donate_protocol = (TextView) dialog.findViewById(R.id.tv_donate_protocol);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);

        // A null price or des shows as empty text rather than being passed to setText.
        tv_price.setText(price == null ? "" : price);
        tv_des.setText(des == null ? "" : des);

        ll_wechatpay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.wechatClick(view);
                dialog.dismiss();
            }
        });


        ll_alipay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                   listener.alitClick(view);
                dialog.dismiss();
            }
        });


        // Unlike the pay rows, this calls protocolClick but leaves the dialog open, so the donate
        // dialog stays underneath whatever the listener opens.
        tv_donate_protocol.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.protocolClick(view);
            }
        });

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inflates layoutID with no parent and sets it as content filling the window. showCancel
     * controls cancel by the back key and outside controls cancel on an outside touch. Only the
     * width is set: display width minus i, so i is the total horizontal margin in pixels. For
     * example, a 1080-pixel-wide display with i = 200 gives an 880-pixel dialog, and i = 0 spans
     * the full width. Height is left as the style and window give it, and the dialog is returned
     * without being shown.
     */
    public static Dialog getDialog(Context context, int gravity, boolean showCancel, boolean outside, int layoutID, int i) {
        View inflate = LayoutInflater.from(context).inflate(layoutID, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setCancelable(showCancel);
        dialog.setCanceledOnTouchOutside(outside);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(inflate, layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        p.width = (display.getWidth() - i);
        dialogWindow.setAttributes(p);
        return dialog;
    }

    public interface DonateDialogListener {
        void wechatClick(View view);

        void alitClick(View view);

        void protocolClick(View view);
    }


    /***
     * 捐赠提示弹框
     */
    public static void showNotifyDialog(Context context, String des) {

        // Centered; back cancels it but an outside touch does not, so the tv_know button or the
        // back key closes it.
        final Dialog dialog = getDialog(context, Gravity.CENTER, true, false, R.layout.dialog_donate_notify, 0);
        final TextView tv_price = (TextView) dialog.findViewById(R.id.tv_know);
        final TextView tv_des = (TextView) dialog.findViewById(R.id.tv_des);


        tv_des.setText(des == null ? "" : des);

        tv_price.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 显示分享弹窗
     *
     * @param context
     */
    public static void showShareDialog(Context context, String title, OnShareClickListener onShareClickListener) {

        final Dialog dialog = getDialog(context, Gravity.BOTTOM, true, true, R.layout.dialog_share, 0);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A null title keeps whatever text the layout already defines.
        if (title != null) {
            tv_title.setText(title);
        }


        LinearLayout ll_wechat_friends = (LinearLayout) dialog.findViewById(R.id.ll_wechat_friends);
        LinearLayout ll_wechat_community = (LinearLayout) dialog.findViewById(R.id.ll_wechat_community);
        LinearLayout ll_QQ_friends = (LinearLayout) dialog.findViewById(R.id.ll_QQ_friends);


        // Each share row calls its own listener method and then closes the dialog; the listener
        // must be non-null.
        ll_wechat_friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClickListener.wechatFriends(view);
                dialog.dismiss();

            }
        });
        ll_wechat_community.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClickListener.wechatCommunity(view);
                dialog.dismiss();
            }
        });
        ll_QQ_friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClickListener.qqFriends(view);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnShareClickListener {
        void wechatFriends(View view);

        void wechatCommunity(View view);

        void qqFriends(View view);
    }

    /**
     * 创建上传进度弹窗（不显示）
     *
     * @param context
     * @return
     */
    public static Dialog showProgressDialog(Context context) {

        // Returned without show(), so the caller must show and dismiss it. The offset of 200 makes
        // it 200 pixels narrower than the display, and back cancels it while an outside touch does
        // not.
        final Dialog dialog = getDialog(context, Gravity.CENTER, true, false, R.layout.upload_pics_dialog, 200);

        return dialog;
    }

    /*************相册选取*************************/
    public static void showPhotoPickDialog(Context context, PhotoPickDialogListener listener) {

        // Each of the two rows calls its listener method and then closes the dialog; tapping
        // outside or back closes it with no callback.
        final Dialog dialog = getDialog(context, Gravity.BOTTOM, true, true, R.layout.dialog_photo_pick, 0);
        TextView tv_show_pic = (TextView) dialog.findViewById(R.id.tv_show_pic);
        TextView tv_take_photo = (TextView) dialog.findViewById(R.id.tv_take_photo);

        tv_show_pic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.albumClick(view);
                dialog.dismiss();
            }
        });


        tv_take_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.cameraClick(view);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface PhotoPickDialogListener {
        void albumClick(View view);

        void cameraClick(View view);
    }
    /*************相册选取 end *************************/

    /*************查看图片*************************/
    public static void showPhotoDetailDialog(Context context, int position) {
        // Shows a pager of two alternating images. position picks the starting page, and with the
        // adapter's 10000 pages its parity decides which image shows first.
        final Dialog dialog = getDialog(context, Gravity.CENTER, true, false, R.layout.dialog_photo_detail, 0);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        ViewPager vp_photo = (ViewPager) dialog.findViewById(R.id.vp_photo);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        final View dot_1 = dialog.findViewById(R.id.dot_1);
        final View dot_2 = dialog.findViewById(R.id.dot_2);
        // Set before the adapter and the current item so that it is already in place for any page
        // change that setCurrentItem triggers.
        vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only page parity matters. For example, page 3 is odd, so dot_1 gets
                // dot_viewpager_2 and dot_2 gets dot_viewpager_1, which matches the odd-page image
                // the adapter puts there.
                if (position % 2 == 1) {
                    dot_1.setBackgroundResource(R.drawable.dot_viewpager_2);
                    dot_2.setBackgroundResource(R.drawable.dot_viewpager_1);

                } else {
                    dot_1.setBackgroundResource(R.drawable.dot_viewpager_1);
                    dot_2.setBackgroundResource(R.drawable.dot_viewpager_2);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        vp_photo.setAdapter(viewPagerAdapter);

        vp_photo.setCurrentItem(position);

        tv_cancle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Fakes a long run of pages from two images: getCount reports 10000 and instantiateItem picks
     * the image by parity, so swiping appears to cycle. Each page view is itself the key object,
     * which is why isViewFromObject compares by identity and destroyItem removes the object as a
     * View.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            // Inflated with a null parent and then added to container by hand below, because
            // ViewPager expects instantiateItem to attach the view itself.
            LinearLayout inflate = (LinearLayout) layoutInflater.inflate(R.layout.viewpager_dialog, null);

            ImageView viewById = (ImageView) inflate.findViewById(R.id.iv_vp);
            // Odd positions get tdf_head_shl2_b and even ones get tdf_head_shl1_b, so for example
            // positions 4 and 5 show different images.
            if (position % 2 == 1) {
                viewById.setBackgroundResource(R.drawable.tdf_head_shl2_b);

            } else {
                viewById.setBackgroundResource(R.drawable.tdf_head_shl1_b);

            }


            container.addView(inflate);

            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /*************查看图片 end *************************/


    /*************查看大图*************************/
    public static void showBigImg(Context context, int resid) {
        // resid is set as the view's background, so the image stretches to the box that the 1.432
        // width-to-height ratio gives.
        final Dialog dialog = getCenterDialog2(context, R.layout.dialog_show_bigimg, (float) 1.432, 0);

        View view_img = dialog.findViewById(R.id.view_img);
        view_img.setBackgroundResource(resid);

        dialog.show();
    }

    /**
     * Like getDialog, but always centered and always cancelable by back and by an outside touch.
     * It also sets the height so that the window keeps a width-to-height ratio of xy. An xy of 0
     * gives float infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public static Dialog getCenterDialog2(Context context, int layoutID, float xy, int i) {
        View inflate = LayoutInflater.from(context).inflate(layoutID, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(inflate, layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        p.width = (display.getWidth() - i);
        // The int-by-float division is done in float and then truncated. For example, a 1080-pixel
        // display with i = 0 and xy = 1.432 gives (int)(1080 / 1.432) = 754 pixels high.
        p.height = (int) ((display.getWidth() - i) / xy);
        dialogWindow.setAttributes(p);
        return dialog;
    }
    /*************查看大图  end*************************/


    /*************全屏contentview*************************/
    public static Dialog getFullDialog(Context context, int layoutID) {
        // Uses the custom_dialog_trans style and turns off both back-key and outside-touch cancel,
        // so the dialog closes only when code calls dismiss(). Width and height are set to match
        // parent, overriding any size from the style.
        View inflate = LayoutInflater.from(context).inflate(layoutID, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_trans);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(inflate, layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值

        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
        return dialog;
    }
    /*************全屏contentview  end*************************/

    public static void showMessageDialog2(Context mContext, boolean cancelableBoolean, boolean canceledOnTouchOutside, String title, String message, String yes, final OnButtonClickListener onConfirmListener) {
        // Single-button message dialog, centered and 200 pixels narrower than the display; the two
        // cancel flags go straight to getDialog. The text arguments are set without null checks,
        // unlike showDonateDialog.
        final Dialog dialog = getDialog(mContext, Gravity.CENTER, cancelableBoolean, canceledOnTouchOutside, R.layout.dialog_message_single_btn, 200);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);

        tv_title.setText(title);
        tv_confirm.setText(yes);
        tv_message.setText(message);

        // Only onConfirm of the listener is called here, then the dialog closes; onConfirmListener
        // must be non-null.
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmListener.onConfirm(view);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnButtonClickListener {
        void onConfirm(View view);

        void onCancle(View view);
    }

    /**
     * Callbacks for showSaveDialog: confirm fires from ll_sure or, when type is 1, from tv_ok;
     * cancle fires from ll_cancel.
     */
    public interface OnSaveDialogClicked {
        void confirm(View view);

        void cancle(View view);
    }

    /***
     * @param type  类型 1:隐藏取消/确认按钮栏，只显示确定按钮   其他:显示取消和确认按钮
     */
    public static void showSaveDialog(Context context, String content, String cancle, String confirm, int type, final OnSaveDialogClicked onSaveDialogClicked) {

        // Built directly with the dialog style and layout rather than through getDialog, and shown
        // before its views are filled. Finding views after show() works because setContentView has
        // already created them.
        final Dialog dia = new Dialog(context, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_hascertified);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Moves the window -307 pixels along y from the position its gravity gives.
        // onWindowAttributesChanged then pushes the edited attributes to the window, which exists
        // because show() has already run.
        lp.y = -307;
        dia.onWindowAttributesChanged(lp);

        LinearLayout ll_select = (LinearLayout) dia.findViewById(R.id.ll_select);
        TextView tv_ok = (TextView) dia.findViewById(R.id.tv_ok);
        // Type 1 hides ll_select with INVISIBLE, so the row still takes its space, and shows tv_ok
        // as the only button; any other value does the reverse. The ll_cancel and ll_sure
        // listeners below are attached in both cases.
        if (type == 1) {
            ll_select.setVisibility(View.INVISIBLE);
            tv_ok.setVisibility(View.VISIBLE);

            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSaveDialogClicked.confirm(view);
                    dia.dismiss();
                }
            });
        } else {
            ll_select.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.INVISIBLE);
        }
        TextView tv_content = (TextView) dia.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_cancle = (TextView) dia.findViewById(R.id.tv_cancle);
        tv_cancle.setText(cancle);
        TextView tv_confirm = (TextView) dia.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirm);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveDialogClicked.cancle(view);
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveDialogClicked.confirm(view);
                dia.dismiss();
            }
        });
    }


}
