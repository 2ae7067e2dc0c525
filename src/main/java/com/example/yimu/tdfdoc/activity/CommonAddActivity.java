/*
 * Creates or edits a doctor's saved drug list (a "common prescription") and shows its drugs in a
 * grid. addCommonFlag is read from the intent in setContentLayout and picks the mode for the
 * title, onResume, the save click and the adapter. In add mode the rows come from the
 * application-wide list returned by SoftApplication.getMyAppcommon(), which the DrTaoDrugsSearch
 * screen can change; saving sends the name plus comma-joined drug ids. In edit mode the details
 * are fetched by id and shown, the name can be renamed, and single drugs are removed through
 * server calls. Every reply returns through mHander under its request code: 1223 add, 1224 detail,
 * 1229 remove drug, 1230 rename.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.MedicineName;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeTagbeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.MaxLengthWatcher;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.DrugRecipeTagListView;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.Tag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * app常用处方
 */
public class CommonAddActivity extends BaseActivity {
    private ImageView im_back_common;
    private RelativeLayout img_adddrug_submit;
    private TextView title, tv_more_common;
    private GridView mGridview;
    /**
     * Set to true only when the last drug is removed through the confirm dialog, and to false for
     * any other removal; case 1229 reads it to choose between closing the screen and reloading the
     * details.
     */
    private boolean flag = false;
    private Context mContext;
    /**
     * objid is the OBJID intent extra and is used only to request the details; the separate objId
     * field is filled from the detail reply.
     */
    private String doctorId, objid;
    private Dialog dia;
    /**
     * True for add mode, taken from the ADD_COMMON extra; it is a Boolean object, not a primitive,
     * and the rest of the screen branches on it.
     */
    private Boolean addCommonFlag;
    /**
     * objId and objname come from the detail reply; objname is kept so an unchanged name can close
     * the screen without a request.
     */
    private String objId, objname;
    private EditText editText;
    private SoftApplication myApp;
    /**
     * One listener is shared by every grid row, so the first-display fade is tracked per image
     * URI, not per row.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();
    private List<MedicineName> medicineName = new ArrayList<MedicineName>();
    /**
     * list holds the parsed detail array and list1 is a fresh copy used as the edit-mode adapter
     * data; the confirm dialog reads list, which has the same entries after a detail load.
     */
    private List<MedicineName> list, list1;
    /**
     * Receives the results of NetUtil.executeHttpRequest: msg.what is the request code passed to
     * that call and msg.obj is read as the reply JSONObject.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch, so the progress dialog is closed for every message,
            // including codes that no case handles.
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004://请求服务器失败

                    Utils.showToast(mContext,"请求服务器错误......");
                    break;
                /**
                 * 常用处方-添加
                 */

                case 1223:
                    JSONObject data = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    // success and statusCode are compared as strings through String.valueOf, so
                    // Boolean and string values both match; a missing key becomes "null", matches
                    // no branch, and shows nothing.
                    if (String.valueOf(data.get("success")).equals("true")) {
                        if (String.valueOf(data.get("statusCode")).equals("1")) {//请求成功
                            String message = data.get("message").toString();
                            Utils.showToast(mContext,message);
                            // After a successful save the shared list is emptied, so the next add
                            // screen starts with no drugs.
                            SoftApplication.getMyAppcommon().clear();
                            finish();
                        } else if (String.valueOf(data.get("statusCode")).equals("0")) {//请求逻辑错误
                            String message = data.get("message").toString();
                            Utils.showToast(mContext,message);
                        }
                    } else if (String.valueOf(data.get("success")).equals("false")) {//服务器连接错误
                        String message = data.get("message").toString();
                        Utils.showToast(mContext,message);
                    }
                    break;
                /**
                 * 常用处方-详细中删除
                 */

                case 1229:
                    JSONObject delete = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (String.valueOf(delete.get("success")).equals("true")) {
                        if (String.valueOf(delete.get("statusCode")).equals("1")) {//请求成功
                            String message = delete.get("message").toString();
                            Utils.showToast(mContext,message);
                            // flag is true only after the confirmed removal of the last drug, so
                            // the screen closes; otherwise DrugDesc reloads the details so the
                            // grid shows the shorter list.
                            if (flag) {
                                finish();
                            } else {
                                DrugDesc();
                            }
                        } else if (String.valueOf(delete.get("statusCode")).equals("0")) {//请求逻辑错误
                            String message = delete.get("message").toString();
                            Utils.showToast(mContext,message);
                        }
                    } else if (String.valueOf(delete.get("success")).equals("false")) {//服务器连接错误
                        String message = delete.get("message").toString();
                        Utils.showToast(mContext,message);
                    }
                    break;
                /**
                 * 常用处方-详细
                 */

                case 1224:
                    Utils.dismissProgressDialog();
                    JSONObject desc = (JSONObject) msg.obj;
                    // Unlike the other cases, success is checked with equals(true) and
                    // equals(false), so only a Boolean value matches; a string "true" shows
                    // nothing.
                    if (desc.get("success").equals(true)) {
                        // A new list1 is built on each load, so a reload replaces the rows instead
                        // of adding to them.
                        list1 = new ArrayList<MedicineName>();
                        mGridview = (GridView) findViewById(R.id.add_common_view);
                        JSONObject object = desc.getJSONObject("object");
                        if (object != null) {
                            // The name is put in the field and also kept in objname, which the
                            // save click compares against.
                            objname = String.valueOf(object.getString("prescriptionName"));
                            editText.setText(objname);
                            // This objId from the reply is the one used later for rename, removal
                            // and the search screen.
                            objId = String.valueOf(object.getString("objId"));
                            JSONArray med = object.getJSONArray("medicineName");
                            // When the reply has no medicineName array, the grid gets an empty
                            // adapter; when object is null, the old adapter stays.
                            if (med != null) {
                                list = JSON.parseArray(med.toJSONString(),
                                        MedicineName.class);
                                list1.addAll(list);
                                mGridview.setAdapter(new CommonAddAdapter(list1));
                            } else {
                                mGridview.setAdapter(new CommonAddAdapter(list1));
                            }
                        }
                    } else if (desc.get("success").equals(false)) {//服务器连接错误
                        String message = desc.get("message").toString();
                        Utils.showToast(mContext,message);
                    }
                    break;
                /**
                 * 常用处方-编辑
                 */

                case 1230:
                    JSONObject update = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (String.valueOf(update.get("success")).equals("true")) {
                        if (String.valueOf(update.get("statusCode")).equals("1")) {//请求成功
                            String message = update.get("message").toString();
                            Utils.showToast(mContext,message);
                            // A successful rename closes the screen; a logical error or a
                            // connection error only shows the server message.
                            finish();
                        } else if (String.valueOf(update.get("statusCode")).equals("0")) {//请求逻辑错误
                            String message = update.get("message").toString();
                            Utils.showToast(mContext,message);
                        }
                    } else if (String.valueOf(update.get("success")).equals("false")) {//服务器连接错误
                        String message = update.get("message").toString();
                        Utils.showToast(mContext,message);
                    }
                    break;
            }
        }
    };

    /**
     * 设置布局
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_common);
        mContext = this;
        // The doctor id comes from the saved login info and is sent with every request on this
        // screen.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        myApp = (SoftApplication) this.getApplication();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getBoolean gives false when the key is missing, so a bundle without ADD_COMMON opens
            // edit mode.
            addCommonFlag = bundle.getBoolean("ADD_COMMON");
        }
        if (!addCommonFlag) {
            // In edit mode the prescription id must come from the OBJID extra, since DrugDesc
            // sends it.
            objid = bundle.getString("OBJID");
            Log.e("objid-------", objid);
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including back from DrTaoDrugsSearch: edit mode
        // reloads the details from the server, and add mode rebuilds the grid from the shared
        // list, which that screen may have changed.
        if (!addCommonFlag) {
            DrugDesc();
        } else {
            if (SoftApplication.getMyAppcommon() != null) {
                setadapter();
            }
        }

    }
    /**
     * 设置适配器
     */
    private void setadapter() {
        // An empty list is enough because in add mode the adapter reads the shared list instead;
        // creating a new adapter makes the grid redraw with the current contents.
        List<MedicineName> list = new ArrayList<>();
        mGridview.setAdapter(new CommonAddAdapter(list));
    }
    /**
     * 常用处方详细列表
     */

    private void DrugDesc() {
        Utils.showProgressDialog(this, "加载更多数据...");
        // TreeMap keeps the parameters sorted by key; code 1224 sends the reply to the detail case
        // of mHander.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("objId", objid);
        NetUtil.executeHttpRequest(mContext, params, "https://api.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_COMMON_DESC.getOpt(), mHander, 1224);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        // The right-hand title text serves as the save button and is handled under tv_more_common
        // in onClickEvent.
        tv_more_common.setOnClickListener(this);
        if (addCommonFlag) {
            title.setText("添加常用处方");
        } else {
            title.setText("编辑常用处方");
        }
        mGridview = (GridView) findViewById(R.id.add_common_view);
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        img_adddrug_submit = (RelativeLayout) findViewById(R.id.img_adddrug_submit);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        img_adddrug_submit.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.cf_zd_add);
        // MaxLengthWatcher gets the value 15 and the name field it watches.
        editText.addTextChangedListener(new MaxLengthWatcher(15, editText, this));
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_adddrug_submit:
                // Both modes open the same search screen; the mUpDataDrugCommon extra is 100 in
                // add mode and 101 in edit mode, and edit mode also passes the server objId.
                if (addCommonFlag) {
                    Intent i = new Intent(mContext, DrTaoDrugsSearch.class);
                    i.putExtra("title", "我的常用药");
                    i.putExtra("checkCount", 1001);
                    i.putExtra("mAddDrugCommon", true);
                    i.putExtra("mUpDataDrugCommon", 100);
                    startActivity(i);
                } else {
                    Intent i = new Intent(mContext, DrTaoDrugsSearch.class);
                    i.putExtra("title", "我的常用药");
                    i.putExtra("objId", objId);
                    i.putExtra("checkCount", 1001);
                    i.putExtra("mAddDrugCommon", true);
                    i.putExtra("mUpDataDrugCommon", 101);
                    startActivity(i);
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                // isFastClick filters repeated taps, so one save does not send several requests.
                if (!NoFastClickUtils.isFastClick()) {
                    if (addCommonFlag) {
                        AddCommon();
                    } else {
                        String submit = editText.getText().toString().trim();
                        // In edit mode only the name is sent; if the trimmed text equals the
                        // loaded name, the screen closes with no request.
                        if (submit.equals(objname)) {
                            finish();
                        } else {
                            submitName();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 常用处方-编辑-修改名称
     */

    private void submitName() {
        // Relies on objId from the detail reply, so a rename can only work after case 1224 has
        // filled it.
        String submit = editText.getText().toString().trim();
        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> params = new TreeMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("objId", objId);
        params.put("prescriptionName", submit);
        NetUtil.executeHttpRequest(mContext, params, "https://api.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_UPDATE_NAME_DESC.getOpt(), mHander, 1230);
    }

    /**
     * 常用处方-添加
     */

    private void AddCommon() {
        // The name is checked first, then the shared drug list; either failure shows a toast and
        // sends nothing.
        String mDrugName = String.valueOf(editText.getText().toString().trim());
        if (TextUtils.isEmpty(mDrugName)) {
            Utils.showToast(this,"处方名字不能为空");
        } else if (SoftApplication.getMyAppcommon() == null || SoftApplication.getMyAppcommon().size() == 0) {
            Utils.showToast(mContext,"请添加药品");

        } else {
            // Joins the drug ids with commas and then drops the trailing comma, e.g. ids a, b, c
            // give "a,b,c," and then "a,b,c"; the list was checked to be non-empty, so the
            // substring always has a comma to drop.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < SoftApplication.getMyAppcommon().size(); i++) {
                sb.append(SoftApplication.getMyAppcommon().get(i).getObjId() + ",");
            }
            String sbd = sb.toString();
            String medicineIds = sbd.substring(0, sbd.length() - 1);
            Utils.showProgressDialog(this, "加载更多数据...");
            Map<String, String> params = new TreeMap<String, String>();
            params.put("doctorId", doctorId);
            params.put("prescriptionName", mDrugName);
            params.put("medicineIds", medicineIds);
            NetUtil.executeHttpRequest(mContext, params, "https://api.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_COMMON_ADD.getOpt(), mHander, 1223);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Serves two data sources: in add mode every method reads the shared application list, and in
     * edit mode the list passed to the constructor.
     */
    private class CommonAddAdapter extends BaseAdapter {

        private List<MedicineName> list;


        public CommonAddAdapter(List<MedicineName> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // In add mode the count ignores the constructor list, so setadapter can pass an empty
            // one.
            int count = 0;
            if (addCommonFlag) {
                count = SoftApplication.getMyAppcommon().size();
            } else {
                count = list.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (addCommonFlag) {
                object = SoftApplication.getMyAppcommon().get(position);
            } else {
                object = list.get(position);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            // The position is the row id, so ids are not stable across removals.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Each row view is inflated once, and its child views are cached in a ViewHolder set
            // as the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_add_common, null);
                viewHolder.tx_name = (TextView) convertView
                        .findViewById(R.id.add_common_drug_name);
                viewHolder.tx_content = (TextView) convertView
                        .findViewById(R.id.add_common_drug_guige);
                viewHolder.img_head = (ImageView) convertView
                        .findViewById(R.id.add_common_drug_img);
                viewHolder.adress = (TextView) convertView
                        .findViewById(R.id.add_common_drug_adress);
                viewHolder.tagname = (DrugRecipeTagListView) convertView
                        .findViewById(R.id.add_common_drug_tagname);
                viewHolder.price = (TextView) convertView
                        .findViewById(R.id.add_common_drug_price);
                viewHolder.add_common_drug_delete = (TextView) convertView
                        .findViewById(R.id.add_common_drug_delete);
                viewHolder.add_tagview = (TextView) convertView.findViewById(R.id.add_tagview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (addCommonFlag) {
                // 图片加载
                ImageAware imageAware = new ImageViewAware(
                        viewHolder.img_head, false);
                ImageLoader.getInstance().displayImage(SoftApplication.getMyAppcommon().get(position).getFilePath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);
                viewHolder.tx_name.setText(SoftApplication.getMyAppcommon().get(position)
                        .getUsualName());
                viewHolder.tx_content.setText(SoftApplication.getMyAppcommon().get(position)
                        .getGuiGe());
                viewHolder.adress.setText(SoftApplication.getMyAppcommon().get(position)
                        .getProduceAddress());
                viewHolder.add_common_drug_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the row was bound, then builds a
                        // new adapter so every row is bound again with up-to-date positions.
                        SoftApplication.getMyAppcommon().remove(position);
                        setadapter();
                    }
                });

                // The tag view is hidden first and shown only when the drug has at least one tag,
                // so a recycled row never keeps the tags of an earlier drug.
                viewHolder.tagname.setVisibility(View.GONE);
                if (SoftApplication.getMyAppcommon().get(position).getTagInfoList() != null) {
                    if (SoftApplication.getMyAppcommon().get(position).getTagInfoList()
                            .size() > 0) {
                        List<Tag> label = new ArrayList<Tag>();
                        for (TaoDrugHomeTagbeen bean : SoftApplication.getMyAppcommon().get(position)
                                .getTagInfoList()) {
                            Tag tagTitle = new Tag();
                            tagTitle.setTitle(bean.getTagName());
                            label.add(tagTitle);
                        }
                        viewHolder.tagname.setTags(label, false);
                        viewHolder.tagname.setVisibility(View.VISIBLE);
                    }
                }
                viewHolder.price.setText("¥ " + SoftApplication.getMyAppcommon().get(position)
                        .getPrice());
            } else {
                // 图片加载
                ImageAware imageAware = new ImageViewAware(
                        viewHolder.img_head, false);
                ImageLoader.getInstance().displayImage(list.get(position).getFilePath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);
                viewHolder.tx_name.setText(list.get(position)
                        .getUsualName());
                viewHolder.tx_content.setText(list.get(position)
                        .getGuiGe());
                // The address field shows the factory name in edit mode but getProduceAddress in
                // add mode.
                viewHolder.adress.setText(list.get(position)
                        .getFactoryName());
                /**
                 * 移除单条药品
                 */
                viewHolder.add_common_drug_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removing the only remaining drug goes through a confirm dialog; any
                        // other drug is removed from the server at once.
                        if (list.size() == 1) {
                            shouloginActivationDialog(position);
                        } else {
                            // flag false makes the 1229 reply reload the details instead of
                            // closing the screen.
                            flag = false;
                            String objIds = list.get(position).getObjId();
                            Utils.showProgressDialog(CommonAddActivity.this, "加载更多数据...");
                            Map<String, String> params = new TreeMap<String, String>();
                            params.put("doctorId", doctorId);
                            // objId names the prescription and relObjId names the drug to take out
                            // of it.
                            params.put("objId", objId);
                            params.put("relObjId", objIds);
                            NetUtil.executeHttpRequest(mContext, params, "https://api.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_DELETE_TDRUG_DESC.getOpt(), mHander, 1229);
                        }
                    }
                });
                // In edit mode the tags come as one getTags value shown as text in add_tagview,
                // and the tag list view stays hidden.
                viewHolder.add_tagview.setVisibility(View.VISIBLE);
                viewHolder.tagname.setVisibility(View.GONE);
                viewHolder.add_tagview.setText(list.get(position).getTags());
                viewHolder.price.setText("¥ " + list.get(position)
                        .getPrice());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tx_name;
            ImageView img_head;
            TextView tx_content;
            TextView adress;
            Button btn_lable;
            DrugRecipeTagListView tagname;
            TextView price;
            TextView add_common_drug_delete;
            TextView add_tagview;
        }
    }

    private void shouloginActivationDialog(final int position) {
        // Builds a confirmation dialog for removing the last drug; cancel only closes it.
        dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView text = (TextView) dia.findViewById(R.id.dialog_text);
        text.setText("确定移除此常用处方吗？");
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Moves the dialog window from its default place by setting its y offset to -300 and x to
        // 0 in the window layout params.
        lp.x = 0;// 新位置X坐标
        lp.y = -300; // 新位置Y坐标
        dia.onWindowAttributesChanged(lp);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }

                });
        dia.findViewById(R.id.ll_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dia.dismiss();
                        // Setting flag to true makes a successful 1229 reply close the screen,
                        // because the prescription now has no drugs left to show.
                        flag = true;
                        // Reads the activity's list field, which holds the same entries as the
                        // adapter's list after the last detail load.
                        String objIds = list.get(position).getObjId();
                        Utils.showProgressDialog(CommonAddActivity.this, "加载更多数据...");
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("doctorId", doctorId);
                        params.put("objId", objId);
                        params.put("relObjId", objIds);
                        NetUtil.executeHttpRequest(mContext, params, "https://api.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_DELETE_TDRUG_DESC.getOpt(), mHander, 1229);
                    }
                });
    }


    /**
     * Fades an image in the first time each URI finishes loading, and shows it without the fade
     * after that.
     */
    public static class AnimateFirstDisplayLister extends
            SimpleImageLoadingListener {

        /**
         * The list is static, so it is shared by all listeners and kept as long as the class is
         * loaded; the synchronized wrapper guards the contains and add calls when they come from
         * different threads.
         */
        static final List<String> displayImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed load with no bitmap is skipped, so its URI is not recorded and can still
            // fade in later.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 ms fade on the view, then records the URI so later loads of the
                    // same image appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }

}
