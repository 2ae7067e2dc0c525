/*
 * Lists drug search results in a ListView. Each row shows an image, the name followed by the
 * packaging, the factory, the price and tags, plus one action button. upData picks the button's
 * mode: common-prescription mode (mAddDrugCommon), prescription-note mode (drugHomeFlag), or
 * otherwise the common-drug mode. Common-prescription clicks edit the shared
 * SoftApplication.myAppcommon list or send a request whose reply reaches mHander. Note-mode clicks
 * remove a drug from SoftApplication.myApp or open a bottom sheet. In that sheet, four
 * single-choice tag rows, manual-input dialogs and two counters fill the bean before it is
 * appended to myApp. Common-drug clicks only post messages to the caller's Handler. The sheet's
 * state lives in adapter fields shared by showDialog, initData, dialogEducation1, the text watcher
 * and TextClick, which is why showDialog resets them before building each sheet.
 */
package com.example.yimu.tdfdoc.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeTagbeen;
import com.example.yimu.tdfdoc.interfaces.IChangeCoutCallback;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.MathDoubleUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.StringUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.AddAndSubText;
import com.example.yimu.tdfdoc.view.DrugRecipeTagListView;
import com.example.yimu.tdfdoc.view.MyDialog;
import com.example.yimu.tdfdoc.view.TypographyView1;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.Tag;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 处方单，添加常用处方用药列表展示适配器
 */

public class DrTaoDrugLiscAdapter extends BaseAdapter {

    /**
     * Must be an Activity: click handlers cast it to Activity to finish it, to show the progress
     * dialog and to read the window manager.
     */
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so the setFlag calls made while binding and
     * clicking change the caller's beans.
     */
    private List<TaoDrugHomeSearchListsbeen> mDrugList = new ArrayList<>();
    /**
     * Used only in common-drug mode. When false, a drug already marked common shows a disabled
     * button; when true the button offers removal.
     */
    private boolean flagCheck = false;
    /**
     * Selects prescription-note mode, but getView checks it only when mAddDrugCommon is false.
     */
    private boolean drugHomeFlag;
    private SpannableStringBuilder spanBuilder;

    /**
     * Shared by row images and the sheet image, so each URI fades in once no matter where it first
     * appears.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();
    /**
     * After an add in mode 100 this points at SoftApplication.myAppcommon itself, not at a
     * separate list.
     */
    private List<TaoDrugHomeSearchListsbeen> been = new ArrayList<>();
    private MyDialog mBottomSheetDialog;
    /**
     * Each layout is looked up again by every showDialog call. Color holds route choices, size
     * holds frequency, mobile holds dose unit and time holds time of taking.
     */
    private FlowTagLayout mColorFlowTagLayout, mSizeFlowTagLayout, mMobileFlowTagLayout, mTimeFlowTagLayout;
    /**
     * Recreated in initData for every sheet. The manual-input submit and the tag listeners also
     * pass text to them.
     */
    private TagAdapter<String> mColorTagAdapter, mSizeTagAdapter, mMobileTagAdapter, mTimeTagAdapter;
    /**
     * tj, jl, sj, bz and pl hold the typed text for route, dose, time, remark and frequency. The
     * sheet's dismiss listener empties all five.
     */
    public String tj = "";
    public String jl = "";
    public String sj = "";
    public String bz = "";
    public String pl = "";
    private TextView bz_tv;
    private TextView more;
    private TextView show_yf;
    private ImageView message_photo;
    private ImageView ivClose;
    private TextView tv_shop_price_name;
    private TextView tv_shop_guige;
    private TextView tv_shop_guige_1;
    private TextView tv_shop_guige_jx;
    private TextView et_num_1;
    private TextView et_num_2;
    private TextView tv_zf;
    private TextView tv_zs;
    private TypographyView1 tv_idear;
    private EditText edit_ss;
    private LinearLayout ll_bz;
    private Message message;
    /**
     * Each pair keeps two values. The plain field (drugTj) is the effective value, which manual
     * input replaces with the typed text. The field ending in s (drugTjs) keeps the chosen tag
     * label, which the confirm check compares with the manual-input label.
     */
    private String drugTjs;
    private String drugJls;
    private String drugPls;
    private String drugTime;
    private String drugTj;
    private String drugJl;
    private String drugPl;
    private String drugTimes;
    /**
     * Called after every note-mode click and whenever the sheet closes. It must be set through
     * setCheckInterface before either happens.
     */
    private CheckInterface checkInterface;
    /**
     * Receives what 1128 or 1129 with the row position as obj. The code holding it does the actual
     * add or remove.
     */
    private Handler mHandler;
    private View contentView;
    private ColorStateList redColors;
    /**
     * Maps "drug1" to "drug4" (route, frequency, dose, time) to the index of the chosen tag in
     * each row. It is stored into the bean on confirm.
     */
    private Map<String, Integer> checkCountMap = new Hashtable<>();
    private boolean mAddDrugCommon;
    private int mUpDataDrugCommon;
    private SoftApplication myApp;
    /**
     * Sent as the "objId" parameter of the mode-101 request.
     */
    private String objId;
    private AddAndSubText cv_counter;
    private AddAndSubText cv_counter_one;
    private List<TaoDrugHomeSearchListsbeen> myAppList;
    private List<TaoDrugHomeSearchListsbeen> myAppList1;
    private int flag = 0;

    /**
     * Until upData is called, every mode flag is false or zero, so rows render in common-drug
     * mode.
     */
    public DrTaoDrugLiscAdapter(Context mContext, List<TaoDrugHomeSearchListsbeen> mList, Handler mHandler) {
        this.mContext = mContext;
        this.mDrugList = mList;
        this.mHandler = mHandler;

    }


    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * Replaces the list and every mode value at once, then redraws. mAddDrugCommon is checked
     * before homeFlag, so it wins when both are true.
     */
    public void upData(List<TaoDrugHomeSearchListsbeen> mList, boolean flag, boolean homeFlag, SoftApplication myApp, boolean addDrugCommon, int upDataDrugCommon, String objId) {
        this.mDrugList = mList;
        this.flagCheck = flag;
        this.drugHomeFlag = homeFlag;
        this.mAddDrugCommon = addDrugCommon;
        this.mUpDataDrugCommon = upDataDrugCommon;
        this.myApp = myApp;
        this.objId = objId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows whatever list upData last supplied.
        return mDrugList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the tag, so every view below is reset on each
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drugs_listitem, null, false);
            holder.imgDrug = (RoundedImageView) convertView.findViewById(R.id.img_drug_view);
            holder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.tvDrugCount = (TextView) convertView.findViewById(R.id.tv_drug_count);
            holder.tvDrugStation = (TextView) convertView.findViewById(R.id.tv_drug_station);
            holder.tvDrugPrice = (TextView) convertView.findViewById(R.id.tv_drug_money);
            holder.tvDrugClick = (TextView) convertView.findViewById(R.id.tv_drug_click);
            holder.drugTag = (DrugRecipeTagListView) convertView.findViewById(R.id.tag_drug_recipe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageAware imageAware = new ImageViewAware(holder.imgDrug, false);
        ImageLoader.getInstance().displayImage(mDrugList.get(position).getFilePath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_by_mr), anImageLoadingListener);
        holder.tvDrugName.setText(mDrugList.get(position).getUsualName());
        // Both branches build the same text. Four spaces and the packaging go after the name, and
        // a span styles the part after the name with the station's text size and the
        // title_litle_black colors. For example, name "AB" plus packaging "10片" gives "AB    10片"
        // (length 9), and the span covers indices 2 to 9.
        if (position > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(holder.tvDrugName.getText());
            stringBuffer.append("    ");
            stringBuffer.append(mDrugList.get(position).getBaoZhuang());
            redColors = mContext.getResources().getColorStateList(R.color.title_litle_black);
            //处理字符串样式
            spanBuilder = new SpannableStringBuilder(stringBuffer);
            //设置字符串颜色
            spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int) holder.tvDrugStation.getTextSize(), redColors, null), holder.tvDrugName.getText().length(), stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvDrugName.setText(spanBuilder);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(holder.tvDrugName.getText());
            stringBuffer.append("    ");
            stringBuffer.append(mDrugList.get(position).getBaoZhuang());
            redColors = mContext.getResources().getColorStateList(R.color.title_litle_black);
            //处理字符串样式
            spanBuilder = new SpannableStringBuilder(stringBuffer);
            //设置字符串颜色
            spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int) holder.tvDrugStation.getTextSize(), redColors, null), holder.tvDrugName.getText().length(), stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvDrugName.setText(spanBuilder);
        }

        holder.tvDrugStation.setText(mDrugList.get(position).getFactoryName());
        holder.tvDrugPrice.setText(mDrugList.get(position).getPrice());
        // Tag names become Tag titles. The tag view is hidden when the bean has none, so a
        // recycled row does not keep old tags.
        if (mDrugList.get(position).getTagInfoList() != null && mDrugList.get(position).getTagInfoList().size() > 0) {
            List<Tag> label = new ArrayList<>();
            for (TaoDrugHomeTagbeen taoDrugHomeTagbeen : mDrugList.get(position).getTagInfoList()) {
                Tag tag = new Tag();
                tag.setTitle(taoDrugHomeTagbeen.getTagName());
                label.add(tag);
            }
            holder.drugTag.setTags(label, false);
            holder.drugTag.setVisibility(View.VISIBLE);
        } else {
            holder.drugTag.setVisibility(View.GONE);
        }
        //设置是否已加入常用药
        holder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_add_drug);
        holder.tvDrugClick.setEnabled(true);
        if (mAddDrugCommon) {
            holder.tvDrugClick.setText("加入常用处方");
            // Any row whose dirId matches an entry in myAppcommon gets the remove label, the
            // delete background and flag 1. The inner check also passes at i == position, so the
            // label is set whenever the outer match holds. Rows with no match keep whatever flag
            // their bean already had.
            if (SoftApplication.myAppcommon.size() > 0) {
                for (int j = 0; j < SoftApplication.myAppcommon.size(); j++) {
                    for (int i = 0; i < mDrugList.size(); i++) {
                        if (mDrugList.get(position).getDirId().equals(SoftApplication.myAppcommon.get(j).getDirId())) {
                            if (mDrugList.get(i).getDirId().equals(SoftApplication.myAppcommon.get(j).getDirId())) {
                                holder.tvDrugClick.setText("移除常用处方");
                            }
                            holder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_deleted_drug);
                            mDrugList.get(position).setFlag(1);
                        }
                    }
                }
            }
            // Copied into a local so the anonymous listener can use it. The listener is replaced
            // on each bind, so it always acts on the row's current position.
            ViewHolder finalHolder = holder;
            holder.tvDrugClick.setOnClickListener(new MyAdapterListener(position) {
                @Override
                public void onClick(View v) {
                    // Mode 100 toggles the drug in myAppcommon and finishes the Activity. The one
                    // exception is when the limit toast shows.
                    if (mUpDataDrugCommon == 100) {
                        if (mDrugList.get(position).getFlag() == 1) {
                            // Removes each matching entry the scan meets, restores the add label
                            // and clears the flag before finishing.
                            for (int i = 0; i < SoftApplication.myAppcommon.size(); i++) {
                                if (SoftApplication.myAppcommon.get(i).getDirId().equals(mDrugList.get(position).getDirId())) {
                                    SoftApplication.myAppcommon.remove(i);
                                    finalHolder.tvDrugClick.setText("加入常用处方");
                                    finalHolder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_add_drug);
                                    mDrugList.get(position).setFlag(0);
                                }
                            }

                            ((Activity) mContext).finish();
                        } else {
                            // The limit counts entries already present. With 5 entries the toast
                            // shows; with 4 the drug is added, making 5.
                            if (SoftApplication.myAppcommon.size() > 4) {
                                Utils.showToast(mContext, "添加的常用处方药不能超过5种");
                            } else {
                                finalHolder.tvDrugClick.setText("移除常用处方");
                                finalHolder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_deleted_drug);
                                // been is the shared list itself, so the add changes myAppcommon
                                // directly, and setMyAppcommon stores the same list back.
                                been = SoftApplication.myAppcommon;
                                been.add(mDrugList.get(position));
                                SoftApplication.setMyAppcommon(been);
                                Log.e("全局变量的个数", SoftApplication.getMyAppcommon().size() + "");
                                mDrugList.get(position).setFlag(1);
                                ((Activity) mContext).finish();
                            }
                        }
                    } else if (mUpDataDrugCommon == 101) {
                        // Mode 101 changes no local list. It posts doctorId, objId and medicineId,
                        // and the reply arrives in mHander as what 1228. A TreeMap keeps the
                        // parameter keys in sorted order.
                        String medicineId = mDrugList.get(position).getObjId();
                        Utils.showProgressDialog((Activity) mContext, "加载更多数据...");
                        Map<String, String> map = new TreeMap<>();
                        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
                        map.put("objId", objId);
                        map.put("medicineId", medicineId);
                        NetUtil.executeHttpRequest(mContext, map, "https://api.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_ADD_TDRUG_DESC.getOpt(), mHander, 1228);
                    }

                }
            });
        } else if (drugHomeFlag) {
            // Note mode applies the same scan and marking as above, but against
            // SoftApplication.myApp.
            holder.tvDrugClick.setText("加入处方笺");
            if (SoftApplication.myApp.size() > 0) {
                for (int j = 0; j < SoftApplication.myApp.size(); j++) {
                    for (int i = 0; i < mDrugList.size(); i++) {
                        if (mDrugList.get(position).getDirId().equals(SoftApplication.myApp.get(j).getDirId())) {
                            Log.e("移除处方笺","--------------");
                            if (mDrugList.get(i).getDirId().equals(SoftApplication.myApp.get(j).getDirId())) {
                                holder.tvDrugClick.setText("移除处方笺");
                            }
                            holder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_deleted_drug);
                            mDrugList.get(position).setFlag(1);
                        }
                    }
                }
            }
            ViewHolder finalHolder = holder;
            holder.tvDrugClick.setOnClickListener(new MyAdapterListener(position) {
                @Override
                public void onClick(View v) {
                    // Flag 1 means the drug is in myApp, so the click removes it. Otherwise it
                    // opens the sheet, and the drug joins myApp only when the sheet is confirmed.
                    if (mDrugList.get(position).getFlag() == 1) {
                        for (int i = 0; i < SoftApplication.myApp.size(); i++) {
                            if (SoftApplication.myApp.get(i).getDirId().equals(mDrugList.get(position).getDirId())) {
                                SoftApplication.myApp.remove(i);
                                finalHolder.tvDrugClick.setText("加入处方笺");
                                finalHolder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_add_drug);
                                mDrugList.get(position).setFlag(0);
                            }
                        }
                    }else {
                        // Five entries already present block the sheet from opening.
                        if (SoftApplication.myApp.size() > 4) {
                            Utils.showToast(mContext, "添加的处方药不能超过5种");
                        } else {
                            showDialog(position, finalHolder);
                        }
                    }
                    // Runs after every click here, including one that only opened the sheet before
                    // anything was added.
                    checkInterface.checkGroup();
                }
            });
        } else {
            // Compares the text value "true", not a boolean. In this mode the adapter changes no
            // list; it only labels the button.
            if (mDrugList.get(position).getIsDocMedic().equals("true")) {
                if (!flagCheck) {
                    holder.tvDrugClick.setText("已加入常用药");
                    holder.tvDrugClick.setEnabled(false);
                } else {
                    holder.tvDrugClick.setText("移除常用药");
                }
                holder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_deleted_drug);
            } else {
                holder.tvDrugClick.setText("加入常用药");
                holder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_add_drug);
            }
            // A disabled button gets no clicks, so with flagCheck false a drug already marked
            // common cannot post 1129.
            holder.tvDrugClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrugList.get(position).getIsDocMedic().equals("true")) {
                        Log.e("药", "移除常用药");
                        // A fresh Message is needed per click because Android refuses to send a
                        // Message that is still queued.
                        message = new Message();
                        message.obj = position;
                        message.what = 1129;
                        mHandler.sendMessage(message);
                    } else {
                        Log.e("药", "加入常用药");
                        message = new Message();
                        message.obj = position;
                        message.what = 1128;
                        mHandler.sendMessage(message);

                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        RoundedImageView imgDrug;
        TextView tvDrugName;
        TextView tvDrugCount;
        TextView tvDrugStation;
        TextView tvDrugPrice;
        TextView tvDrugClick;
        DrugRecipeTagListView drugTag;
    }

    /**
     * Lets the host react after the prescription note may have changed.
     */
    public interface CheckInterface {
        void checkGroup();
    }

    /**
     * The URI list is static and synchronized, so it is shared by every adapter instance. It only
     * grows, and each URI fades in (500 ms) just the first time it loads.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Null bitmaps are skipped above, so a failed load does not mark the URI as shown.
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Does nothing on its own. The anonymous subclasses override onClick and read the enclosing
     * final position, not the stored field.
     */
    class MyAdapterListener implements View.OnClickListener {
        //自定义对应的参数类型、
        private int position;

        //自定义构造器接收各个参数
        public MyAdapterListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * A new bottom sheet and a new checkCountMap are built on every call, so the map stored in a
     * bean belongs only to that dialog. Selections in drugTj and the related fields, and the two
     * counts, are reset here.
     */
    public void showDialog(final int postion, ViewHolder holder) {
        // Kept final so the confirm listener can flip the row's button once the drug is added.
        final ViewHolder finalHolder = holder;
        checkCountMap = new Hashtable<>();
        drugTj = null;
        drugTjs = null;
        drugPl = null;
        drugPls = null;
        drugJl = null;
        drugJls = null;
        drugTime = null;
        drugTimes = null;
        numdd = "1";
        numone = "1";
        // Each sheet is a new MyDialog with 100 ms in and out animations and wrap-content height.
        mBottomSheetDialog = new MyDialog(mContext, R.style.GoodDialog);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_by_shop, null);
        mBottomSheetDialog.setContentView(contentView);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        message_photo = (ImageView) contentView.findViewById(R.id.message_photo_1);
        tv_shop_price_name = (TextView) contentView.findViewById(R.id.tv_shop_price_name);
        tv_shop_guige = (TextView) contentView.findViewById(R.id.tv_shop_guige);
        tv_shop_guige_1 = (TextView) contentView.findViewById(R.id.tv_shop_guige_1);
        tv_shop_guige_jx = (TextView) contentView.findViewById(R.id.tv_shop_guige_jx);
        ImageAware imageAware = new ImageViewAware(message_photo, false);
        // Uses a different placeholder drawable from the list rows.
        ImageLoader.getInstance().displayImage(mDrugList.get(postion).getFilePath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);
        tv_shop_price_name.setText(String.valueOf(mDrugList.get(postion).getUsualName()));
        tv_shop_guige.setText(mDrugList.get(postion).getGuiGe());
        tv_shop_guige_1.setText(mDrugList.get(postion).getGuiGe());
        // An empty or null description shows "无" instead of a blank.
        if (TextUtils.isEmpty(mDrugList.get(postion).getDescription())) {
            tv_shop_guige_jx.setText("无");
        } else {
            tv_shop_guige_jx.setText(String.valueOf(mDrugList.get(postion).getDescription()));
        }


        ll_bz = (LinearLayout) contentView.findViewById(R.id.ll_bz);
        bz_tv = (TextView) contentView.findViewById(R.id.bz_tv);
        more = (TextView) contentView.findViewById(R.id.more);
        show_yf = (TextView) contentView.findViewById(R.id.show_yf);
        Button btn_buy_input_message = (Button) contentView.findViewById(R.id.btn_buy_input_message);
        btn_buy_input_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single | evaluates all four checks, and any missing choice shows the general
                // toast. To get past this point all four must be set, and every tag pick also sets
                // the matching label field, so the equals calls below see non-null labels.
                if (TextUtils.isEmpty(drugPl) | TextUtils.isEmpty(drugTj) | TextUtils.isEmpty(drugTime) | TextUtils.isEmpty(drugJl)) {
                    Utils.showToast(mContext, "请选择使用规范");
                } else if (drugPls.equals("手动输入") & TextUtils.isEmpty(pl)) {
                    Utils.showToast(mContext, "请填写给药频率");
                } else if (drugTjs.equals("手动输入") & TextUtils.isEmpty(tj)) {
                    Utils.showToast(mContext, "请填写给药途径");
                } else if (drugJls.equals("手动输入") & TextUtils.isEmpty(jl)) {
                    Utils.showToast(mContext, "请填写给药剂量");
                } else if (drugTimes.equals("手动输入") & TextUtils.isEmpty(sj)) {
                    Utils.showToast(mContext, "请填写给药时间");
                } else {
                    // Fills the shared bean: counts, effective values, labels, remark and the
                    // index map. It is then appended to myApp and flagged, so the row shows
                    // removal from then on.
                    TaoDrugHomeSearchListsbeen bee = mDrugList.get(postion);
                    // Dialog delivers the dismiss listener through its handler, so it runs after
                    // this click finishes and the bz read below still holds this sheet's remark.
                    mBottomSheetDialog.dismiss();
                    finalHolder.tvDrugClick.setText("移除处方签");
                    finalHolder.tvDrugClick.setBackgroundResource(R.drawable.btn_selector_deleted_drug);
                    bee.setDrugNum(String.valueOf(numdd));//个数
                    bee.setDrugJlNum(String.valueOf(numone));
                    bee.setDrugTj(String.valueOf(drugTj));
                    bee.setDrugPl(String.valueOf(drugPl));
                    bee.setDrugJl(String.valueOf(drugJl));
                    bee.setDrugTime(String.valueOf(drugTime));
                    bee.setDrugBz(String.valueOf(bz));
                    bee.setDrugTimeS(String.valueOf(drugTimes));
                    bee.setDrugJlS(String.valueOf(drugJls));
                    bee.setDrugTjS(String.valueOf(drugTjs));
                    bee.setDrugPlS(String.valueOf(drugPls));
                    bee.setCheckCountMap(checkCountMap);
                    SoftApplication.myApp.add(bee);
                    Log.e("全局变量的个数", SoftApplication.getMyApp().size() + "");
                    mDrugList.get(postion).setFlag(1);
                    // Set back to 1 so a later sheet starts from the default counts.
                    numdd = "1";
                    numone = "1";
                }


            }
        });
        show_yf.setText(mDrugList.get(postion).getYongfayongliang());
        // Kept for the "004" dialog, which shows this usage text read-only.
        iDer = mDrugList.get(postion).getYongfayongliang();
        // TextClick picks increment or decrement from the clicked button's id, not from these
        // variable names. The bt_reduce_* buttons decrement.
        Button Add_1 = (Button) contentView.findViewById(R.id.bt_reduce_1);
        Button Add_2 = (Button) contentView.findViewById(R.id.bt_reduce_2);


        Button sul_1 = (Button) contentView.findViewById(R.id.bt_add_1);
        Button sul_2 = (Button) contentView.findViewById(R.id.bt_add_2);
        et_num_1 = (TextView) contentView.findViewById(R.id.et_num_1);
        et_num_2 = (TextView) contentView.findViewById(R.id.et_num_2);
        et_num_1.clearFocus();
        TextView text = et_num_1;
        TextView text2 = et_num_2;
        Add_1.setOnClickListener(new TextClick(text));
        sul_1.setOnClickListener(new TextClick(text));
        Add_2.setOnClickListener(new TextClick(text2));
        sul_2.setOnClickListener(new TextClick(text2));

        // "004" opens the read-only usage view; "005" below opens the remark input.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEducation1("004");
            }
        });
        ll_bz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEducation1("005");
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mColorFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.color_flow_layout);
        mSizeFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.size_flow_layout);
        mMobileFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.mobile_flow_layout);
        mTimeFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.mobile_flow_time);
        // Must run after the four layouts are found, because initData attaches adapters and
        // listeners to them.
        initData();
        // Runs whether the sheet was confirmed or closed. It empties the typed texts and notifies
        // the host either way.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tj = "";
                jl = "";
                sj = "";
                bz = "";
                pl = "";
                checkInterface.checkGroup();
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * The four rows work the same way. A single-choice pick records its index in checkCountMap and
     * sets both the label and effective fields. Picking the manual entry opens the input dialog
     * with that row's code: route "001", frequency "000", dose "002", time "003". Picking any
     * other entry clears earlier typed text and passes the now empty text to clearAndAddAll2.
     */
    private void initData() {
        mColorTagAdapter = new TagAdapter<>(mContext, false, 0);
        mColorFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mColorFlowTagLayout.setAdapter(mColorTagAdapter);
        mColorFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Single-check mode leaves at most one index, so sb ends up holding one label.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        checkCountMap.put("drug1", i);
                        Log.e("click", "---给药途径-" + parent.getAdapter().getItem(i));
                    }
                    drugTjs = sb.toString();
                    drugTj = sb.toString();
                    // The label is compared by text, so this works only while the manual entry
                    // stays exactly "手动输入".
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("001");
                    } else {
                        if (!TextUtils.isEmpty(tj)) {
                            tj = "";
                            mColorTagAdapter.clearAndAddAll2(tj);
                        }
                    }

                }
            }
        });


        // Frequency row. Its index goes under "drug2".
        mSizeTagAdapter = new TagAdapter<>(mContext, false, 0);
        mSizeFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mSizeFlowTagLayout.setAdapter(mSizeTagAdapter);
        mSizeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        checkCountMap.put("drug2", i);
                        Log.e("click", "---用药平率-" + parent.getAdapter().getItem(i));
                    }
                    drugPl = sb.toString();
                    drugPls = sb.toString();
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("000");

                    } else {
                        if (!TextUtils.isEmpty(pl)) {
                            pl = "";
                            mSizeTagAdapter.clearAndAddAll2(pl);
                        }
                    }
                }
            }
        });

        // Dose row. Its index goes under "drug3".
        mMobileTagAdapter = new TagAdapter<>(mContext, false, 0);
        mMobileFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
        mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        checkCountMap.put("drug3", i);
                        Log.e("click", "---单次计量--" + parent.getAdapter().getItem(i));

                    }
                    drugJls = String.valueOf(sb.toString());
                    drugJl = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("002");
                    } else {
                        if (!TextUtils.isEmpty(jl)) {
                            jl = "";
                            mMobileTagAdapter.clearAndAddAll2(jl);
                        }
                    }
                }
            }
        });

        // Time row. Its index goes under "drug4".
        mTimeTagAdapter = new TagAdapter<>(mContext, false, 0);
        mTimeFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mTimeFlowTagLayout.setAdapter(mTimeTagAdapter);
        mTimeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        checkCountMap.put("drug4", i);
                        Log.e("click", "--服用时间--" + parent.getAdapter().getItem(i));

                    }
                    drugTimes = String.valueOf(sb.toString());
                    drugTime = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("003");
                    } else {
                        if (!TextUtils.isEmpty(sj)) {
                            sj = "";
                            mTimeTagAdapter.clearAndAddAll2(sj);
                        }
                    }
                }
            }
        });

        // The list order below sets the indices stored in checkCountMap. For example, picking "外用"
        // in the route row stores drug1 → 1.
        initDrugWaysData();
        initSizeData();
        initMobileData();
        initMobTime();
    }

    /**
     * The manual entry comes last in each list: index 2 here, 5 for dose, 4 for route and 7 for
     * frequency.
     */
    private void initMobTime() {
        List<String> dataSourceTime = new ArrayList<>();
        dataSourceTime.add("饭前");
        dataSourceTime.add("饭后");
        dataSourceTime.add("手动输入");
        mTimeTagAdapter.onlyAddAll(dataSourceTime);
    }

    private void initMobileData() {
        List<String> dataSourcemobile = new ArrayList<>();
        dataSourcemobile.add("片");
        dataSourcemobile.add("粒");
        dataSourcemobile.add("袋");
        dataSourcemobile.add("丸");
        dataSourcemobile.add("瓶");
        dataSourcemobile.add("手动输入");
        mMobileTagAdapter.onlyAddAll(dataSourcemobile);
    }

    private List<String> dataSourcecolor;

    private void initDrugWaysData() {
        dataSourcecolor = new ArrayList<>();
        dataSourcecolor.add("口服");
        dataSourcecolor.add("外用");
        dataSourcecolor.add("皮下注射");
        dataSourcecolor.add("吸入");
        dataSourcecolor.add("手动输入");
        mColorTagAdapter.onlyAddAll(dataSourcecolor);
    }

    private void initSizeData() {
        List<String> dataSourcesize = new ArrayList<>();
        dataSourcesize.add("每天一次");
        dataSourcesize.add("每天二次");
        dataSourcesize.add("每天三次");
        dataSourcesize.add("每天四次");
        dataSourcesize.add("每天早上");
        dataSourcesize.add("每天中午");
        dataSourcesize.add("每天晚上");
        dataSourcesize.add("手动输入");
        mSizeTagAdapter.onlyAddAll(dataSourcesize);
    }

    private String iDer = "";

    private boolean flagDrug;

    /**
     * Opens a second bottom dialog for one manual field. str sets the prompt, the prefilled
     * current text and the character limit mLight: 10 for the four usage fields, 50 for the
     * remark. "004" hides the input and the submit button and shows iDer, so it only displays
     * text.
     */
    private void dialogEducation1(final String str) {
        final Dialog builder = new Dialog(mContext, R.style.GoodRightDialog);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(
                0));
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.show();
        // The views wired below come from a separately inflated copy. That copy becomes the window
        // content at the later setContentView call.
        builder.getWindow().setContentView(R.layout.layout_by_shop1);
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.layout_by_shop1, null);
        edit_ss = (EditText) view.findViewById(R.id.edit_ss);
        TextView ss_submit = (TextView) view.findViewById(R.id.ss_submit);
        tv_zf = (TextView) view.findViewById(R.id.tv_zf);
        tv_zs = (TextView) view.findViewById(R.id.tv_zs);
        tv_idear = (TypographyView1) view.findViewById(R.id.tv_idear);
        RelativeLayout rr_sx = (RelativeLayout) view.findViewById(R.id.rr_sx);
        RelativeLayout yf_yl = (RelativeLayout) view.findViewById(R.id.yf_yl);
        ImageView ima_back_common = (ImageView) view.findViewById(R.id.ima_back_common);
        switch (str) {
            case "001":
                tv_zs.setText("请输入给药途径");
                edit_ss.setText(tj);
                mLight = 10;
                break;
            case "000":
                tv_zs.setText("请输用药频率");
                edit_ss.setText(pl);
                mLight = 10;
                break;
            case "002":
                tv_zs.setText("请输入单次剂量");
                edit_ss.setText(jl);
                mLight = 10;
                break;
            case "003":
                tv_zs.setText("请输入服用时间");
                edit_ss.setText(sj);
                mLight = 10;
                break;
            case "004":
                tv_zs.setText("用法用量");
                rr_sx.setVisibility(View.GONE);
                yf_yl.setVisibility(View.VISIBLE);
                tv_idear.setText(iDer);
                // The listener runs once, after tv_idear is laid out, and passes its text through
                // autoSplitText.
                tv_idear.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
                ss_submit.setVisibility(View.GONE);
                break;
            case "005":
                tv_zs.setText("备注");
                mLight = 50;
                edit_ss.setText(bz);
                break;
            default:
                break;
        }

        // Shows the limit before typing starts. The watcher then keeps it current.
        tv_zf.setText("您还可以输入了" + mLight + "个字符");
        // One watcher field is added to every new EditText. It reads the edit_ss and tv_zf fields,
        // which point at the latest dialog's views.
        edit_ss.addTextChangedListener(mTextWatcher);


        builder.getWindow().setContentView(view);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.GoodRightDialog);
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1920-pixel-tall screen gives a 1536-pixel dialog. These values take
        // effect only at the setAttributes call at the end.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = d.getWidth(); // 宽度设置为屏幕
        ss_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is accepted. An empty manual value leaves the effective field empty,
                // so the sheet's first confirm check rejects it.
                shoushu = edit_ss.getText().toString().trim();
                switch (str) {
                    case "001":
                        // The typed text becomes both tj and the effective drugTj. The label
                        // drugTjs stays at the manual entry, which is what the confirm check
                        // relies on.
                        tj = shoushu;
                        drugTj = tj;
                        mColorTagAdapter.clearAndAddAll1(tj);
                        mColorTagAdapter.clearAndAddAll2(tj);
                        break;
                    case "000":
                        pl = shoushu;
                        drugPl = pl;
                        mSizeTagAdapter.clearAndAddAll1(pl);
                        mSizeTagAdapter.clearAndAddAll2(pl);
                        break;
                    case "002":
                        jl = shoushu;
                        drugJl = jl;
                        mMobileTagAdapter.clearAndAddAll1(jl);
                        mMobileTagAdapter.clearAndAddAll2(jl);
                        break;
                    case "003":
                        sj = shoushu;
                        drugTime = sj;
                        mTimeTagAdapter.clearAndAddAll1(sj);
                        mTimeTagAdapter.clearAndAddAll2(sj);
                        break;
                    case "005":
                        // A remark has no tag row, so it is shown directly in bz_tv.
                        bz = shoushu;
                        bz_tv.setText(bz);
                        break;

                    default:
                        break;
                }
                builder.dismiss();
            }
        });
        ima_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        dialogWindow.setAttributes(p);
    }

    private String shoushu;

    /**
     * Remaining count = mLight minus text length, formatted "#.#". For example, limit 10 with 7
     * characters shows 3. When the text passes the limit, a toast appears and the character just
     * before the cursor is deleted.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the latest text for afterTextChanged to measure.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edit_ss.getSelectionStart();
            editEnd = edit_ss.getSelectionEnd();
            NumberFormat nf = new DecimalFormat("#.#");
            // Goes through doubles only so the result can be formatted. Past the limit the
            // difference turns negative.
            Double dou = MathDoubleUtil.sub(StringUtils.toDouble(mLight), StringUtils.toDouble(temp.length()));
            tv_zf.setText("您还可以输入了" + nf.format(dou) + "个字符");
            if (temp.length() > mLight) {
                Utils.showToast(mContext, "你最多输入" + mLight + "个字符");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edit_ss.setText(s);
                edit_ss.setSelection(tempSelection);
            }
        }
    };

    /**
     * Set by dialogEducation1 before the watcher reads it. "004" leaves it at its previous value.
     */
    private int mLight;

    /**
     * Returns the TextView's current text as it is. The paint and available width are read but do
     * not affect the result.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final int tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        return rawText;
    }

    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Removes itself first so the text is set only once, not on every later layout pass.
            // removeOnGlobalLayoutListener needs API 16, hence the TargetApi mark.
            tv_idear.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            String newText = autoSplitText(tv_idear);
            if (!TextUtils.isEmpty(newText)) {
                tv_idear.setText(newText);
            }
        }
    }

    //默认数量为1，最大不得超过100
    private String numdd = "1";
    /**
     * Second count, saved as drugJlNum. numdd is saved as drugNum, and both start at "1".
     */
    private String numone = "1";

    /**
     * Stores the reported count as text in numdd. mPosition is ignored.
     */
    private IChangeCoutCallback callback = new IChangeCoutCallback() {
        @Override
        public void change(int mPosition, int count) {
            numdd = String.valueOf(count);
        }
    };

    /**
     * Same as above, but for numone.
     */
    private IChangeCoutCallback callbackone = new IChangeCoutCallback() {
        @Override
        public void change(int mPosition, int count) {
            numone = String.valueOf(count);

        }
    };

    /**
     * Handles the reply to the mode-101 request and the error code 1004. success "true" with
     * statusCode "1" shows the server message and finishes the Activity. statusCode "0", or
     * success "false", only shows the message. String.valueOf lets the checks work whether the
     * JSON holds booleans or strings.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1228:
                    JSONObject response = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (String.valueOf(response.get("success")).equals("true")) {
                        if (String.valueOf(response.get("statusCode")).equals("1")) {
                            String s = response.get("message").toString();
                            Utils.showToast(mContext, s);
                            ((Activity) mContext).finish();
                        } else if (String.valueOf(response.get("statusCode")).equals("0")) {
                            String s = response.get("message").toString();
                            Utils.showToast(mContext, s);
                        }
                    } else if (String.valueOf(response.get("success")).equals("false")) {
                        String s = response.get("message").toString();
                        Utils.showToast(mContext, s);
                    }
                    break;

                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Parses the bound count text as an int and keeps it within 1 to 100, with a toast at either
     * bound. It then copies the shown value into numdd (first row) or numone (second row). For
     * example, "3" with reduce gives "2"; "100" with add stays "100" and shows the toast.
     */
    public class TextClick implements View.OnClickListener {
        TextView view;

        public TextClick(TextView textView) {
            this.view = textView;
        }

        @Override
        public void onClick(View v) {
            int num = Integer.parseInt(view.getText().toString());
            switch (v.getId()) {
                case R.id.bt_reduce_1:
                    if (num > 1) {
                        view.setText(--num + "");
                    } else {
                        view.setText("1");
                        Utils.showToast(mContext, "数量不能少于1");
                    }
                    // Read back from et_num_1, the same view this listener is bound to, so numdd
                    // always matches what is shown.
                    numdd = String.valueOf(et_num_1.getText().toString().trim());
                    break;
                case R.id.bt_add_1:
                    if (num < 100) {
                        view.setText(++num + "");
                    } else {
                        view.setText("100");
                        Utils.showToast(mContext, "数量不能超过100");
                    }
                    numdd = String.valueOf(et_num_1.getText().toString().trim());
                    break;
                case R.id.bt_reduce_2:
                    if (num > 1) {
                        view.setText(--num + "");
                    } else {
                        view.setText("1");
                        Utils.showToast(mContext, "数量不能少于1");
                    }
                    numone = String.valueOf(et_num_2.getText().toString().trim());
                    break;
                case R.id.bt_add_2:
                    if (num < 100) {
                        view.setText(++num + "");
                    } else {
                        view.setText("100");
                        Utils.showToast(mContext, "数量不能超过100");
                    }
                    numone = String.valueOf(et_num_2.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    }
}
