/*
 * Shows a paged grid of drugs loaded from a REST service and lets the doctor add an item to their
 * own drug list. When checkCount is 2001 the list is split by department, which is picked from a
 * side popup. Otherwise one undivided start-drug list is shown. Every request goes through
 * NetUtil.executeHttpRequest with mHander and a numeric code, and the handler's switch routes each
 * reply: 1002 adds a drug page, 1131 loads departments and then the first department's drugs, 1128
 * starts an add request, and 1130 marks the added item. onResume, pull-to-refresh and closing the
 * popup all reset the page index and list before they fetch again.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoCheckOfficeAdapter;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.DrTaoDrugOfficeBeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 常用药-首页
 */

public class DrTaoDrugsOfficeAndStart extends BaseActivity implements DrTaoDrugLiscAdapter.CheckInterface {

    private String TAG = "DrTaoDrugsSearch";

    private Context mContext;
    private SoftApplication mApp;

    private TextView title;//标题
    private ImageView mBack, mCheckOffice;//返回按钮
    private Map<String, String> map;
    /**
     * Static handle to the running screen, set in setContentLayout and cleared in onDestroy, so it
     * is null whenever no instance is alive.
     */
    public static DrTaoDrugsOfficeAndStart instance = null;
    /**
     * Endpoint chosen by the most recent getDrugList or doCheckDrug call; it is rebuilt every time
     * and never read anywhere else.
     */
    private String checkUrl;

    /**
     * Read from the intent; 2001 turns on department mode (picker button, department fetch,
     * office-drug endpoint sent with key "docId"), and any other value uses the start-drug
     * endpoint with key "docid".
     */
    private int checkCount;//是否是医生常用药
    private String docId;
    /**
     * Comes from the "mAddDrug" extra; when true, the add bar is shown, this screen becomes the
     * adapter's CheckInterface, and tapping search closes this screen.
     */
    private boolean drugHomeFlag;
    private RelativeLayout mAddDrug_rl;
    private ImageView mAddDrug_img;

    private TextView qj_tv;
    private LinearLayout linNoCount;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    private boolean mAddDrugCommon;

    /**
     * 首页
     */
    private LinearLayout linSearch;
    private TextView tvSearch;
    private PullToRefreshLayout refreshLayout;
    private MyGridView mDrugListView;
    private DrTaoDrugLiscAdapter myAdapter;
    /**
     * Zero-based page number sent as "page"; onRefresh, onResume and popup dismissal reset it to
     * 0, and onLoadMore adds one.
     */
    private int index = 0;
    /**
     * Holds every page fetched so far, because reply 1002 appends to it; item clicks and the
     * 1128/1130 codes index into it by grid position.
     */
    private List<TaoDrugHomeSearchListsbeen> drTaoDrugBeens = new ArrayList<>();
    /**
     * Once a pull gesture has been used, each later 1002 reply ends both the refresh and the
     * load-more animation.
     */
    private boolean flag = false;
    private boolean flagDrug = false;
    private String myTitle;

    //科室
    private ImageView imgBg;
    private PopupWindow popupWindow, popupWindow1;
    private List<DrTaoDrugOfficeBeen> officeBeens = new ArrayList<>();
    private DrTaoCheckOfficeAdapter popuCheckAdapter;
    private MyGridView group_check;
    /**
     * Index into officeBeens of the chosen department; its starting value of 0 matches the
     * department that reply 1131 loads first.
     */
    private int checkPosition = 0;
    /**
     * Stays true until a non-empty department list arrives; onResume uses it to choose between
     * fetching departments and reloading the selected one.
     */
    private boolean firstFlag = true;
    private int mUpDataDrugCommon = 0;
    private String objId="";
    /**
     * Grid position taken from the last 1128 message, kept so the 1130 reply can mark that same
     * item.
     */
    private int position;

    @Override
    public void setContentLayout() {
        // Intent extras are read before setContentView, so later lifecycle steps can count on
        // myTitle, checkCount and the flags.
        mContext = this;
        instance = DrTaoDrugsOfficeAndStart.this;
        mApp = (SoftApplication) getApplication();
        myTitle = getIntent().getStringExtra("title");
        checkCount = getIntent().getIntExtra("checkCount", 0);
        drugHomeFlag = getIntent().getBooleanExtra("mAddDrug", false);
        mAddDrugCommon = getIntent().getBooleanExtra("mAddDrugCommon", false);
        setContentView(R.layout.activity_dr_tao_drugs_search);

        // Taken from the stored login record, this doctor id goes with every request this screen
        // sends.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();

        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        qj_tv = (TextView) findViewById(R.id.qj_tv);
        mAddDrug_rl = (RelativeLayout) findViewById(R.id.rl_layout_add_drug);
        mAddDrug_img = (ImageView) findViewById(R.id.rl_layout_add_drug_img);
        mAddDrug_img.setOnClickListener(this);

        if (drugHomeFlag) {
            mAddDrug_rl.setVisibility(View.VISIBLE);
            mAddDrug_img.setOnClickListener(this);
            // The basket count comes from SoftApplication.getMyApp() and is only read when myApp
            // is non-null; onResume and checkGroup refresh it the same way.
            if (SoftApplication.myApp != null) {
                qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
            }
        } else {
            mAddDrug_rl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mCheckOffice = (ImageView) findViewById(R.id.btn_more_common);
        // The title bar's right button is reused as the department picker; it is only made visible
        // at the end of dealLogicAfterInitView, in department mode.
        mCheckOffice.setImageResource(R.drawable.tdf_pharmacy_keshi);
        mBack.setVisibility(View.VISIBLE);

        title.setText(myTitle);

        mCheckOffice.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // This one adapter instance is reused by every popup, which then just gives it the current
        // department list.
        popuCheckAdapter = new DrTaoCheckOfficeAdapter(mContext);
    }

    @Override
    public void initView() {
        imgBg = (ImageView) findViewById(R.id.image_bg);
        tvSearch = (TextView) findViewById(R.id.tv_search_common);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mDrugListView = (MyGridView) findViewById(R.id.list_my_drug);
        linSearch = (LinearLayout) findViewById(R.id.lin_my_search);
        // The adapter is handed mHander, the same handler that processes the 1128 add request and
        // its carried position.
        myAdapter = new DrTaoDrugLiscAdapter(mContext, drTaoDrugBeens, mHander);
        mDrugListView.setAdapter(myAdapter);

        linSearch.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        if (drugHomeFlag) {
            myAdapter.setCheckInterface(DrTaoDrugsOfficeAndStart.this);
        }

        imgNoDate.setBackgroundResource(R.drawable.tdf_defaultpage_yaopin);
        tvNoDate.setText(R.string.no_date_drug);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts from page 0 with a new list, so the 1002 reply will not add
                // onto old rows.
                flag = true;
                index = 0;
                drTaoDrugBeens = new ArrayList<>();
                // This filters by the selected department only if officeBeens has that index. For
                // example, before any departments load, the size is 0, so the request goes out
                // with no departStr.
                if (officeBeens.size() > checkPosition) {
                    getDrugList("0", officeBeens.get(checkPosition).getDepartmentId());
                } else {
                    getDrugList("0", "");
                }

                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // Asks for the next page: right after a refresh the index goes from 0 to 1 and "1"
                // is sent, and the reply adds onto the existing list.
                index = index + 1;

                // Any department list that is loaded makes the request filter by the checkPosition
                // department.
                if (officeBeens.size() > 0) {
                    getDrugList(index + "", officeBeens.get(checkPosition).getDepartmentId());
                } else {
                    getDrugList(index + "", "");
                }
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        mDrugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A guard against taps while the list is empty; position indexes the shared drug
                // list directly.
                if (drTaoDrugBeens.size() > 0) {
                    Log.e(TAG, "onItemClick" + drTaoDrugBeens.get(position));
                    Intent intent = new Intent(mContext, DrTaoDrugInfo.class);

                    intent.putExtra("meId", drTaoDrugBeens.get(position).getDirId());
                    intent.putExtra("objId", drTaoDrugBeens.get(position).getObjId());
                    intent.putExtra("isDocMedic", drTaoDrugBeens.get(position).getIsDocMedic());
                    intent.putExtra("mAddDrug", drugHomeFlag);
                    intent.putExtra("flagCheck", false);
                    startActivity(intent);
                }

            }
        });


        // Only department mode shows the picker button.
        if (checkCount == 2001) {
            mCheckOffice.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lin_my_search:
                Intent intent = new Intent(mContext, DrTaoDrugSearch.class);
                intent.putExtra("mAddDrug", drugHomeFlag);
                startActivity(intent);
                // In add mode, the search screen replaces this one rather than stacking on top of
                // it.
                if (drugHomeFlag) {
                    finish();
                }
                break;
            case R.id.btn_back_common:
                // Back starts DrTaoDrugHome instead of finishing this screen.
                startActivity(new Intent(mContext, DrTaoDrugHome.class));
                break;
            case R.id.btn_more_common:
                // With no departments loaded yet, the first tap only fetches them; reply 1131 then
                // loads the first department, so the popup needs another tap.
                if (officeBeens.size() == 0) {

                    getDrugOfficeList();
                } else {
                    // This background overlay stays shown while the popup is open, and the popup's
                    // dismiss listener hides it again.
                    imgBg.setVisibility(View.VISIBLE);
                    showSelecteOfficePopupWindow(checkPosition, officeBeens);
                }
                break;
            case R.id.rl_layout_add_drug_img:
                //跳转到提交处方
                Intent drugIntent = new Intent(this, PrescDrugActivity.class);
                startActivity(drugIntent);
                // This screen is closed after opening the prescription screen.
                finish();
                break;

        }
    }

    /**
     * 获取全部药茶列表
     */
    private void getDrugList(String index, String officeId) {
        Log.e(TAG, "------------getDrugList--------");
        // A new TreeMap is made per request so that no keys from earlier calls carry over; TreeMap
        // also keeps the parameter keys in sorted order.
        map = new TreeMap<>();
        if (checkCount == 2001) {
            map.put("docId", docId);
            checkUrl = "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_GETOFFICEDRUGLISTS.getOpt();
        } else {
            map = new TreeMap<>();
            map.put("docid", docId);
            checkUrl = "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_GETSTARTDRUGLISTS.getOpt();
        }
        // When offline only a toast is shown and no request or progress dialog is started.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            // An empty officeId leaves out departStr, which requests the list without a department
            // filter.
            if (!TextUtils.isEmpty(officeId)) {
                map.put("departStr", officeId);
            }
            map.put("page", index);
            map.put("pageSize", "10");
            // The reply comes back to mHander with code 1002.
            NetUtil.executeHttpRequest(mContext, map, checkUrl, mHander, 1002);
        }
    }

    /**
     * 获取全部字典表-科室
     */
    private void getDrugOfficeList() {
        Log.e(TAG, "------------getDrugOfficeList--------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            map = new TreeMap<>();
            map.put("docId", docId);
            // The department list reply comes back with code 1131.
            NetUtil.executeHttpRequest(mContext, map, "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_GETOFFICEDRUG.getOpt(), mHander, 1131);
        }
    }


    /**
     * Sends the doctor id and the tapped drug's dirId as medicineId; the reply comes back as code
     * 1130.
     */
    private void doCheckDrug(String dirId) {
        Log.e(TAG, "------------对药品的处理--------");
        map = new TreeMap<>();
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            checkUrl = "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_ADDDRUG.getOpt();
            Utils.showProgressDialog(this, "正在加载......");
            map.put("doctorId", docId);
            map.put("medicineId", dirId);

            NetUtil.executeHttpRequest(mContext, map, checkUrl, mHander, 1130);
        }
    }

    /**
     * A Handler built without a Looper binds to the creating thread, here the UI thread, so every
     * reply and view update runs there in order.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message code, including the ones where no progress dialog was
            // started.
            Utils.dismissProgressDialog();

            switch (msg.what) {
                case 1002:
                    JSONObject res = (JSONObject) msg.obj;
                    // Data is parsed only when success is the string "true" and statusCode is the
                    // string "1".
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            List<TaoDrugHomeSearchListsbeen> docBeens = new ArrayList<>();
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            docBeens = JSON.parseArray(arr.toJSONString(), TaoDrugHomeSearchListsbeen.class);
                            // Pages are appended, so load-more grows the list; the refresh paths
                            // swap in an empty list before they request.
                            drTaoDrugBeens.addAll(docBeens);
                        }

                        // Emptiness is judged on the whole built-up list, so an empty later page
                        // keeps earlier rows visible, while an empty first page shows the no-data
                        // view and hides the search bar.
                        if (drTaoDrugBeens.size() > 0) {
                            linSearch.setVisibility(View.VISIBLE);
                            linNoCount.setVisibility(View.GONE);
                            myAdapter.upData(drTaoDrugBeens, false, drugHomeFlag, mApp, mAddDrugCommon, mUpDataDrugCommon, objId);
                        } else {
                            Utils.showToast(mContext, "暂无此药品数据......");
                            linNoCount.setVisibility(View.VISIBLE);
                            linSearch.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }

                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    break;

                case 1130:

                    JSONObject resRe = (JSONObject) msg.obj;
                    Log.e("ddd","操作常用药的结果"+resRe);
                    String testTitle = "";
                    if (resRe.getString("success").equals("true")) {
                        testTitle = "添加常用药成功";
                        // The success marks the item at the saved position as already in the
                        // doctor's list and redraws the grid.
                        drTaoDrugBeens.get(position).setIsDocMedic("true");
                        myAdapter.upData(drTaoDrugBeens, false, drugHomeFlag, mApp, mAddDrugCommon, mUpDataDrugCommon, objId);
                    } else {
                        testTitle = "添加常用药失败";
                    }
                    ViewUtil.showToastTop(mContext, testTitle);

                    break;

                case 1131:
                    JSONObject resOffice = (JSONObject) msg.obj;
                    Log.e("keshi", "res:" + resOffice.toJSONString());

                    Log.e("keshi", "success:" + resOffice.getString("success"));
                    Log.e("keshi", "statusCode:" + resOffice.getString("statusCode"));

                    if (resOffice.getString("success").equals("true")) {
                        if (resOffice.getString("statusCode").equals("1")) {

                            JSONArray arr = new JSONArray(resOffice.getJSONArray("data"));
                            // Replaces the department list; firstFlag is cleared only when it is
                            // non-empty, and index 0 is loaded to match checkPosition's starting
                            // value.
                            officeBeens = JSON.parseArray(arr.toJSONString(), DrTaoDrugOfficeBeen.class);

                            if (officeBeens.size() > 0) {
                                firstFlag = false;
                                getDrugList("0", officeBeens.get(0).getDepartmentId());
                                title.setText(myTitle + "    " + officeBeens.get(0).getDescription());
                            }
                        } else {
                            Utils.showToast(mContext, "暂无此科室数据......");
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    break;

                case 1128:
                    // msg.obj carries a grid position as an Integer; it is saved so the 1130 reply
                    // can find the item again.
                    position = (Integer) msg.obj;
                    doCheckDrug(drTaoDrugBeens.get(position).getDirId());
                    break;

                case 1004:
                    // Code 1004 signals a failed server request, and only a toast is shown.
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, for example returning from the drug detail screen, starts again at page 0
        // with a new list.
        if (checkCount == 2001) {
            index = 0;
            drTaoDrugBeens = new ArrayList<>();
            // Before any departments exist the department list is fetched, and its 1131 reply then
            // loads the drugs.
            if (firstFlag) {
                getDrugOfficeList();
            } else {
                getDrugList("0", officeBeens.get(checkPosition).getDepartmentId());
            }
        } else {
            index = 0;
            drTaoDrugBeens = new ArrayList<>();
            getDrugList("0", "");
        }


        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
        if(myAdapter!=null){
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void checkGroup() {
        // Callback through the adapter's CheckInterface; it only refreshes the basket count label.
        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
    }


    /**
     * 科室
     */
    private void showSelecteOfficePopupWindow(int checkPositionId, final List<DrTaoDrugOfficeBeen> officeLiset) {
        // 一个自定义的布局，作为显示的内容
        View view = getLayoutInflater().inflate(
                R.layout.activity_dr_show_select_office_popup, null);

        // The popup is two thirds of the screen wide and full height, for example 720 px on a 1080
        // px screen; focusable true lets outside taps and Back close it.
        popupWindow1 = new PopupWindow(view, ViewUtil.getScreenWidth(mContext) * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 设置动画
        popupWindow1.setAnimationStyle(R.style.AnimationRightFade);
        // 设置背景颜色
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());

        group_check = (MyGridView) view.findViewById(R.id.list_my_check);

        popuCheckAdapter.setStr(officeLiset);
        group_check.setAdapter(popuCheckAdapter);
        // Highlights the department chosen last time before the popup shows.
        popuCheckAdapter.setSeclection(checkPositionId);
        group_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only changes the selection and title; the drug reload waits until the
                // popup closes.
                popuCheckAdapter.setSeclection(position);
                popuCheckAdapter.notifyDataSetChanged();


                checkPosition = position;
                title.setText(myTitle + "    " + officeLiset.get(position).getDescription());
                Log.e("科室", "科室：" + officeLiset.get(position).toString());
            }
        });

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal resets paging and reloads page 0 of the checkPosition department,
                // even when the selection did not change.
                index = 0;
                drTaoDrugBeens = new ArrayList<>();
                imgBg.setVisibility(View.GONE);
                getDrugList("0", officeBeens.get(checkPosition).getDepartmentId());
            }
        });
        // 设置好参数之后再show
        popupWindow1.showAsDropDown(title, -5, 5);
    }


}
