/*
 * Shows the logged-in doctor's saved common prescriptions in a grid and lets the user open, delete
 * or, in drug-picking mode, load one into a shared drug selection. onResume checks the network and
 * calls freshData, whose response reaches mHander as message 1221 and is bound to the grid through
 * a new DrugAdapter. Item clicks either open CommonAddActivity for editing or request the clicked
 * prescription's drugs (1224), which are appended to softApplication.myApp and counted in qj_tv.
 * Deletion from the long-press dialog or the swipe menu sends request 1222 and reloads the list on
 * success. The mAddDrug intent extra decides which of these paths each click takes.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.BaseSwipeAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.CommonPrescBeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommonPrescActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView title;
    private ImageView im_back_common, btn_more_common;
    private LinearLayout no_bg;//判断没有网络或没数据时显示的组件和文字
    private ImageView no_data_img;
    private TextView no_data_tv;
    private TextView qj_tv;//分阶段或药的数量
    private GridView tdf_cf_common;
    private Context mContext;
    /**
     * Read once from the stored login info and sent as a parameter with every request this screen
     * makes.
     */
    private String doctorId;
    private List<TaoDrugHomeSearchListsbeen> been = new ArrayList();
    /**
     * Kept as a field so the two button listeners created in onItemLongClick can dismiss the same
     * dialog they belong to.
     */
    private Dialog dia;
    /**
     * Rebuilt from scratch for every row in generateView, so its contents only matter while one
     * row's summary is being built.
     */
    private StringBuffer sb;
    private int index;
    /**
     * Circled numerals placed before each drug in a row's summary, indexed by the drug's position
     * in that prescription.
     */
    private String[] Circle = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩"};
    private String[] Titleitem = {"阿司匹林阿司匹林", "丹红阿司匹林颗粒", "脑心通", "丹红颗粒", "丹红颗粒刷卡机"};
    /**
     * Replaced with a fresh map for each drug handled in message 1224, so no two drugs in the
     * selection share one map.
     */
    private Map<String, Integer> checkCountMap = new Hashtable<String, Integer>();
    /**
     * Parsed from the 1221 response; grid positions from clicks and long clicks index straight
     * into it.
     */
    public List<CommonPrescBeen> list;
    /**
     * Drugs of the one prescription requested in onItemClick, parsed from the 1224 response.
     */
    public List<TaoDrugHomeSearchListsbeen> list1;
    private RelativeLayout rl_layout_add_drug;//添加用法组件
    private ImageView mAddDrug_img;

    /**
     * True when the screen is opened to pick drugs; it hides the add button, shows the drug
     * counter, skips the long-press listener and blocks swipe deletion.
     */
    private Boolean mAddDrug;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_common_preasc);
        mContext = this;
        // Defaults to false when the starting intent carries no such extra, giving the plain
        // management mode.
        mAddDrug = this.getIntent().getBooleanExtra("mAddDrug", false);
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("常用处方");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_more_common = (ImageView) findViewById(R.id.btn_more_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        btn_more_common.setOnClickListener(this);
        // In management mode this button opens CommonAddActivity with ADD_COMMON true, so a new
        // prescription is created rather than an existing one edited.
        btn_more_common.setImageDrawable(getResources().getDrawable(R.drawable.tdf_pharmacy_add));

        no_bg = (LinearLayout)findViewById(R.id.no_data_bg);
        no_data_img = (ImageView)findViewById(R.id.no_data_img);
        no_data_tv = (TextView)findViewById(R.id.no_data_tv);

        qj_tv = (TextView)findViewById(R.id.qj_tv);
        tdf_cf_common = (GridView)findViewById(R.id.tdf_cf_common);
        rl_layout_add_drug = (RelativeLayout)findViewById(R.id.rl_layout_add_drug);
        mAddDrug_img = (ImageView)findViewById(R.id.rl_layout_add_drug_img);

        // initView unboxes this Boolean, so it relies on setContentLayout having stored it first.
        if (mAddDrug) {
            rl_layout_add_drug.setVisibility(View.VISIBLE);
            btn_more_common.setVisibility(View.GONE);
            if (softApplication.myApp != null) {

                // Shows how many drugs the shared selection already holds; left untouched when
                // myApp is null.
                qj_tv.setText(String.valueOf(softApplication.getMyApp().size()));
            }
            // Tapping the bar's image goes back to PrescDrugActivity with the current selection.
            mAddDrug_img.setOnClickListener(this);

        }else{
            rl_layout_add_drug.setVisibility(View.GONE);
            btn_more_common.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Reloads on every return to the screen, so additions or edits made in CommonAddActivity
     * appear without extra signalling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the placeholder image and text replace the grid and no request is sent at all.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            no_bg.setVisibility(View.VISIBLE);
            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
            no_data_tv.setText("没有网络连接哦~");
            tdf_cf_common.setVisibility(View.GONE);
            Utils.showToast(this, "无网络");
        }else{
            freshData();
        }

    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common://回退
                finish();
                break;
            case R.id.btn_more_common://添加常用处方
                Intent intent = new Intent(mContext, CommonAddActivity.class);
                intent.putExtra("ADD_COMMON", true);
                startActivity(intent);
                break;

            case R.id.rl_layout_add_drug_img:
                Intent intent1 = new Intent(this,PrescDrugActivity.class);
                startActivity(intent1);
                // Finishing removes this screen from the back stack once the user moves on to the
                // selected drugs.
                finish();
                break;
        }
    }

    /**
     * Receives NetUtil responses, told apart by the what code passed with each request; the
     * progress dialog is dismissed before any code is examined, including the 1004 error case.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage (Message msg){
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1221://list
                    Utils.dismissProgressDialog();
                    JSONObject received = (JSONObject) msg.obj;
                    // The success flag is compared with the Boolean values true and false, so a
                    // response whose flag is neither shows nothing and keeps the current grid.
                    if (received.get("success").equals(true)) {
                        JSONArray arr = received.getJSONArray("object");
                        // A missing or empty array shows the no-prescriptions placeholder instead
                        // of an empty grid.
                        if (arr != null && !arr.isEmpty()) {
                            tdf_cf_common.setVisibility(View.VISIBLE);
                            no_bg.setVisibility(View.GONE);
                            // Each reload replaces both list and adapter; the adapter keeps its
                            // own reference to the list it was built with.
                            list = JSON.parseArray(arr.toJSONString(), CommonPrescBeen.class);
                            DrugAdapter adapter = new DrugAdapter(mContext, list);
                            tdf_cf_common.setAdapter(adapter);
                            tdf_cf_common.setOnItemClickListener(CommonPrescActivity.this);
                            // Long press is registered only in management mode, so in picking mode
                            // a long press opens no delete dialog.
                            if (!mAddDrug) {
                                tdf_cf_common.setOnItemLongClickListener(CommonPrescActivity.this);
                            }
                        } else {
                            tdf_cf_common.setVisibility(View.GONE);
                            no_bg.setVisibility(View.VISIBLE);
                            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_xiaoxi));
                            no_data_tv.setText("暂无常用处方哦~");
                        }
                    } else if (received.get("success").equals(false)) {
                        String s = received.get("message").toString();
                        Utils.showToast(mContext, s);
                    }

                    break;
                case 1222://删除常用处方
                    JSONObject responseDelete = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (responseDelete.get("success").equals(true)) {
                        String s = responseDelete.get("message").toString();
                        Utils.showToast(mContext, s);
                        // After a successful delete the whole list is fetched again rather than
                        // removing the row locally.
                        freshData();
                    } else if (responseDelete.get("success").equals(false)) {
                        String s = responseDelete.get("message").toString();
                        Utils.showToast(mContext, s);
                    }
                    break;

                case 1224://获取常用处方中单个药的信息
                    Utils.dismissProgressDialog();
                    JSONObject received1 = (JSONObject) msg.obj;
                    if (received1.get("success").equals(true)) {

                        // Worked case: onItemClick clears myApp before the request, so if the
                        // response holds two drugs the loop appends two beans and qj_tv shows "2".
                        JSONObject object = received1.getJSONObject("object");
                        if (object != null) {
                            JSONArray arr = object.getJSONArray("medicineName");
                            list1 = JSON.parseArray(arr.toJSONString(), TaoDrugHomeSearchListsbeen.class);

                            for(TaoDrugHomeSearchListsbeen been:list1){
                                // Each drug starts with the same four keys set to -1 before it is
                                // added to the shared selection.
                                checkCountMap = new Hashtable<String, Integer>();
                                checkCountMap.put("drug1",-1);
                                checkCountMap.put("drug2",-1);
                                checkCountMap.put("drug3",-1);
                                checkCountMap.put("drug4",-1);

                                been.setCheckCountMap(checkCountMap);
                                softApplication.myApp.add(been);
                            }
                            qj_tv.setText(String.valueOf(softApplication.getMyApp().size()));
                        }
                    } else if (received1.get("success").equals(false)) {
                        String s = received1.get("message").toString();
                        Utils.showToast(mContext, s);
                    }


                    break;
                case 1004://请求服务器错误
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }

        }

    };

    /**
     * In picking mode the click fetches the prescription's drugs for the shared selection;
     * otherwise it opens CommonAddActivity in edit mode with ADD_COMMON false and the
     * prescription's objId.
     */
    @Override
    public void onItemClick (AdapterView < ? > parent, View view,final int position,long id){
        if (mAddDrug) {
            softApplication.myApp.clear();//每次都清空列表，防止出现数据紊乱
            final String objid = list.get(position).getObjId();
            Utils.showProgressDialog(this, "加载更多数据...");

            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", doctorId);
            map.put("objId", objid);
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_COMMON_DESC.getOpt(), mHander, 1224);
        } else {
            Intent intent = new Intent(mContext, CommonAddActivity.class);
            String obiId = list.get(position).getObjId();
            intent.putExtra("ADD_COMMON", false);
            intent.putExtra("OBJID", obiId);

            startActivity(intent);
        }
    }

    /**
     * Returning true consumes the long press, so onItemClick is not also fired for the same touch.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView textView = (TextView)dia.findViewById(R.id.dialog_text);
        textView.setText("您确定要将常用处方中移除吗？");
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoFastClickUtils reports as a quick repeat is ignored and leaves the
                // dialog open, so one confirmation sends one delete.
                if (!NoFastClickUtils.isFastClick()) {
                    deleteData(String.valueOf(list.get(position).getObjId()));
                    dia.dismiss();
                }
            }
        });
            return true;
        }

    /**
     * Requests every common prescription for the doctor; the reply is handled in mHander under
     * code 1221.
     */
    private void freshData () {
        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);
        NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_COMMON_PRESC.getOpt(), mHander, 1221);
    }

    /**
     * Sends the delete for one prescription by objId; the reply is handled under code 1222, which
     * reloads the list on success.
     */
    private void deleteData (String objId){
        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);
        map.put("objId", objId);
        NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_COMMON_PRESC_DELETE.getOpt(), mHander, 1222);
    }

    /**
     * Binds each CommonPrescBeen to a swipe row showing its name, a numbered drug summary and a
     * delete menu revealed by swiping.
     */
    class DrugAdapter extends BaseSwipeAdapter {
        private Context mContext;
        private List<CommonPrescBeen> list;

        public DrugAdapter (Context mContext, List < CommonPrescBeen > list){
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public void setHandler ( int position){

        }

        @Override
        public void fillValues ( int position, View convertView){

        }

        @Override
        public long getItemId ( int position){
            return position;
        }

        public class ViewHolder {
            public LinearLayout ll_menu1;
            public LinearLayout comm_ll;
            public SwipeLayout swipeLayout;
            public TextView position;
            public TextView common_title;
            public TextView common_item;
        }

        @Override
        public int getCount () {
            return list.size();
        }

        @Override
        public Object getItem ( int position){
            // Returns the position itself rather than the bean; callers in this class read beans
            // from list directly.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId ( int position){
            // Tells the swipe base class which view inside each row layout is the SwipeLayout.
            return R.id.swipe1;
        }

        /**
         * Inflates list_title_item when no view is offered for reuse, otherwise takes the holder
         * from the reused view's tag, then fills and wires the row.
         */
        @Override
        public View generateView ( int position, View v, ViewGroup parent){
            final ViewHolder holder;

            if (v == null) {

                holder = new ViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.list_title_item, parent, false);
                holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe1);
                holder.ll_menu1 = (LinearLayout) v.findViewById(R.id.ll_menu1_drug);
                holder.comm_ll = (LinearLayout) v.findViewById(R.id.comm_ll);
                holder.common_title = (TextView) v.findViewById(R.id.common_title);
                holder.common_item = (TextView) v.findViewById(R.id.common_item);

            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The delete menu is hidden while picking drugs, matching the toast given if it is
            // reached anyway.
            if (mAddDrug) {
                holder.ll_menu1.setVisibility(View.GONE);

            }else{
                holder.ll_menu1.setVisibility(View.VISIBLE);
            }
            holder.common_title.setText(String.valueOf(list.get(position).getPrescriptionName()));
            // Worked case: drugs A and B give "①  A     ②  B     "; with no drugs the summary text
            // is left as it was.
            if (list.get(position).getMedicineName().size() > 0) {
                sb = new StringBuffer();
                for (int i = 0; i < list.get(position).getMedicineName().size(); i++) {
                    sb.append(Circle[i] + "  " + list.get(position).getMedicineName().get(i).getUsualName() + "     ");
                }
                holder.common_item.setText(sb.toString());
            }

            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen (SwipeLayout layout){

                }
            });
           // Final alias so the anonymous listeners below can reach this row's views.
           final ViewHolder holder1 =holder;
            // A double click or a plain tap on an open row only closes it and refreshes the grid.
            holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick (SwipeLayout layout,boolean surface){
                    if (holder1.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        holder1.swipeLayout.close();
                        notifyDataSetChanged();
                    }
                }
            });
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick (View view){
                    if (holder1.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        holder1.swipeLayout.close();
                        notifyDataSetChanged();
                    }
                }
            });
            // The swipe delete runs without the confirmation dialog used by long press; in picking
            // mode it shows a toast and deletes nothing.
            holder.ll_menu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick (View view){
                    holder1.swipeLayout.close();
                    if (mAddDrug) {
                        Utils.showToast(mContext, "正在选药，不能进行删除");
                        holder1.swipeLayout.close();
                    } else {
                        deleteData(String.valueOf(list.get(position).getObjId()));
                    }
                    notifyDataSetChanged();
                }
            });
            // Fixes the menu at 200 pixels wide and the row's full height, since FrameLayout
            // params take raw pixels.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.ll_menu1.setLayoutParams(layoutParam);

            return v;
        }
    }
}
