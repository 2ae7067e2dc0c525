/*
 * Shows the logged-in doctor's customers as a letter-indexed list and, on a tap, stores the chosen
 * patient and opens DrTaoDrugHome. initView wires the views, adds the inflated header to the list
 * and calls obtainPtData, whose reply comes back to mHandler as message 1002. The handler parses
 * the customer array and passes it to setDate, which derives pinyin and index letters, sorts the
 * list, builds the adapter and installs the side-bar and item listeners. The chosen patient
 * reaches the next screen through the static SoftApplication.orderListBean, not through the
 * Intent.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * description: 选择新开方病人
 */

public class OnlienHospitalPrescribingPatientsActivity extends BaseActivity {
    /**
     * Log tag used when a list item is tapped.
     */
    private String TGA="在线开方";
    //头部
    private View vHead;
    /**
     * iv_pt_report and rl_new_pt_report come from the header view vHead, not from the activity
     * layout.
     */
    private ImageView iv_back, iv_pt_report;
    private TextView tvTitle;
    private ImageView iv_add_pt;
    private RelativeLayout rl_new_pt_report;

    private TextView tv_center, tv_no_contact;
    private ListView lv_pt_contact;// 联系人列表
    private LSideBar sidebar;

    private int isHasNewCustomer;
    private PatientsContactAdapter patientsContactAdapter;// 适配器
    /**
     * Collects the A–Z initials found by setDate; items are appended on each call and never
     * cleared.
     */
    private List<String> allInitials = new ArrayList<String>();
    /**
     * Scratch values reused for each contact inside the setDate loop.
     */
    private String pinyin, Fpinyin;// 全拼&第一个字的首拼

    /**
     * Replaced wholesale by the handler with each parsed reply.
     */
    private List<PatientsContact> dateBeens = new ArrayList<>();

    private Context mContext;

    //-----------------------设置数据入口------------------------
    private void setDate(final List<PatientsContact> dateBeens) {
        // An empty reply gets an adapter with no data, and no side-bar or item listeners are
        // installed.
        if (dateBeens.size() > 0) {
            //执行汉字转拼音操作，及设置first
            for (int i = 0; i < dateBeens.size(); i++) {

                // Reset for each contact so that an empty pinyin leaves "" and falls through to
                // "#".
                Fpinyin = "";
                // The customer name is preferred for sorting; the patient name is used only when
                // the customer name is empty.
                if (dateBeens.get(i).getCustomerName().equals("")) {
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getPatientName());
                    Log.e("pinyin", "" + pinyin);
                    if (pinyin.length() > 0) {
                        // Only the first character is kept and upper-cased, e.g. "zhangsan" gives
                        // "Z".
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                    }
                } else {
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getCustomerName());
                    if (pinyin.length() > 0) {
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                    }
                }

                dateBeens.get(i).setPinYin(pinyin);
                // Only a single Latin capital counts as a section; a digit, symbol or empty
                // initial such as "3" or "" is filed under "#".
                if (Fpinyin.matches("[A-Z]")) {
                    dateBeens.get(i).setFirstPinYin(Fpinyin);
                    allInitials.add("" + Fpinyin);//添加进集合中
                } else {
                    dateBeens.get(i).setFirstPinYin("#");
                }
            }
            // Removes duplicate initials, e.g. ["Z","L","Z"] becomes ["Z","L"], which the sort and
            // the appended "#" then turn into ["L","Z","#"].
            List<String> mList = new ArrayList<>();
            for (int i = 0; i < allInitials.size(); i++) {
                if (!mList.contains(allInitials.get(i))) {
                    mList.add(allInitials.get(i));
                }
            }
            // 排序
            Collections.sort(mList);
            // 往右侧导航索引列表从底部添加一个#号
            mList.add("#");
            String[] sections = mList.toArray(new String[0]);
            // Sorting before the adapter is built makes row order follow PinyinComparator, which
            // getPositionForSelection relies on.
            Collections.sort(dateBeens, new PinyinComparator());
            patientsContactAdapter = new PatientsContactAdapter(
                    getApplicationContext(), dateBeens);
            lv_pt_contact.setAdapter(patientsContactAdapter);
            // 侧边栏 - 字母选择

            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                    // -1 means no row has that initial, so the list is left where it is.
                    if (position != -1) {
                        lv_pt_contact.setSelection(position);
                    }
                }
            });
            // ListView - Item - 单击事件
            lv_pt_contact.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Position 0 is the header view vHead, so tapping it does nothing and real
                    // rows are shifted by one.
                    if (position < 1) {
                        return;
                    }
                    // position-1 maps the list position back to the data index, e.g. the first
                    // patient row at position 1 reads dateBeens.get(0).
                    Log.e(TGA, "-----patientsContacts--------------" + dateBeens.get(position-1).toString());
                    //点击添加新待开方
                    OrderListBean.ObjBean been=new OrderListBean.ObjBean();
                    been.setCustomerId(dateBeens.get(position-1).getCustomerId());
                    // The doctor id comes from the stored login info, as in the request built by
                    // obtainPtData.
                    been.setDoctorId(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
                    been.setCustomerName(dateBeens.get(position-1).getCustomerName());
                    // DrTaoDrugHome receives the chosen patient through this static field; it is
                    // overwritten on every tap.
                    SoftApplication.orderListBean=been;

                    Intent intent=new Intent(mContext, DrTaoDrugHome.class);
                    // The ADD_HOME flag is the only value passed in the Intent itself.
                    intent.putExtra("ADD_HOME",true);
                    mContext.startActivity(intent);
                }
            });
        } else {
            lv_pt_contact.setAdapter(new PatientsContactAdapter(getApplicationContext()));
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_all_patients);
        // vHead must be inflated here because initView reads its child views and adds it as the
        // list header.
        vHead=View.inflate(this, R.layout.online_hos_prescrebing_head,null);
        // mContext is needed by the listeners and by obtainPtData, which initView calls.
        mContext=this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_pt_report=(ImageView) vHead.findViewById(R.id.iv_pt_report);

        tvTitle=(TextView) findViewById(R.id.titleMiddle);
        tvTitle.setText("选择开方患者");
        vHead.findViewById(R.id.lin_search).setOnClickListener(this);

        // The shared layout's search row and add button are hidden; search is reached through the
        // header's lin_search instead.
        findViewById(R.id.ll_search_pt).setVisibility(View.GONE);
        iv_add_pt=(ImageView) findViewById(R.id.iv_add_pt);
        iv_add_pt.setVisibility(View.GONE);
        rl_new_pt_report=(RelativeLayout) vHead.findViewById(R.id.rl_new_pt_report);
        lv_pt_contact = (ListView) findViewById(R.id.lv_search_contact);//listivew
        sidebar = (LSideBar) findViewById(R.id.sidebar);//首拼侧边栏
        //-----------监听-------------
        rl_new_pt_report.setOnClickListener(this);

        // 添加头部
        lv_pt_contact.addHeaderView(vHead);



        obtainPtData();
    }
    private void obtainPtData() {
        //根据登陆得到的id，查询对应的联系人
        boolean netState = NetUtil.isNetDeviceAvailable(mContext);
        // Without a network only a toast is shown, no request is sent and the list stays empty.
        if (netState == false) {
            Utils.showToast(mContext, "网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(this, "正在加载...");
            // Parameters sent: doctorId plus idx "0" and pagesize "200" as strings.
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("idx", "0");
            map.put("pagesize", "200");
            // 1002 is the message code the reply arrives under in mHandler.
            NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(), mHandler, 1002);
        }
    }

    // 依次传送参数：doctorId ；idx；pagesize
    //绑定数据的回调函数
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, including the 1004 error case.
            Utils.dismissProgressDialog();
            JSONObject jobj = null;
            switch (msg.what) {

                case 1002:
                    jobj = (JSONObject) msg.obj;
                    // A statusCode of 1 is the only value treated as success; any other shows the
                    // no-patients toast.
                    int res = jobj.getIntValue("statusCode");

                    if (res == 1) {
                        JSONObject jsobj = jobj.getJSONObject("object");
                        // The contacts sit under object.allCustomerByDoctorId; the array is
                        // re-serialised so fastjson can map it onto PatientsContact.
                        JSONArray array = new JSONArray(jsobj.getJSONArray("allCustomerByDoctorId"));
                        dateBeens = JSON.parseArray(array.toJSONString(), PatientsContact.class);
                        // The fresh list replaces the field and is passed on for pinyin indexing
                        // and display.
                        setDate(dateBeens);

                    } else {
                        Utils.showToast(mContext, "没有患者！！！");
                    }

                    break;
                case 1004:
                    Utils.showToast(mContext, "服务器错误！！！");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.iv_back:
                finish();
                break;
            // 搜索
            case R.id.lin_search:
                // Opens the search screen, which lets the user pick a patient in the same way.
                startActivity(new Intent(this,OnlienHospitalPrescribingSearchPatientsActivity.class));
                break;
            // 新建病历
            case R.id.rl_new_pt_report:
                startActivity(new Intent(this, OnlienHospitalPrescribingActivity.class));
                break;
            default:
                break;
        }
    }
}
