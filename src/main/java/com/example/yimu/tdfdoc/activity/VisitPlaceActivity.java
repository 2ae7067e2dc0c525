/*
 * Lets a doctor manage the on-time appointment service: the hospitals where they see patients,
 * whether the service is open, and its price. One request, keyed by the stored doctor id, loads
 * the hospital list, the open flag, the price and a service description URL. mHander turns each
 * server reply into screen updates, showing the first hospital in two fixed text views and the
 * rest in a swipe-to-delete list. Loading, deleting and saving are each one request whose reply
 * code (1006, 1113 or 1121, with 1004 for a server error) picks a branch in mHander. positionId
 * and flagIsOpen carry state from the user's action to the handling of its reply.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyOffiersListViewAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneLocationBeen;
import com.example.yimu.tdfdoc.been.AddVisitePlaceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CashierInputFilter;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.viewpageutil.delepullview.PlaceSlidingDeleteListView;
import com.example.yimu.tdfdoc.viewpageutil.delepullview.SlidingDeleteSlideView;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 准时预约
 */

public class VisitPlaceActivity extends BaseActivity {

    private ImageView im_back_common;
    private TextView title, tv_more_common, tx_add;
    private CustomDialog dialog;
    /**
     * Set by the list's refresh callback so that the reply to that load stops the refresh header;
     * other loads leave it unchanged.
     */
    private boolean flag = false;
    private Context mContext;
    private PlaceSlidingDeleteListView mListView;
    /**
     * The row whose delete button is currently slid open, kept so that sliding another row can
     * close it first.
     */
    private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
    private LayoutInflater mInflater;
    private MyOffiersListViewAdapter listViewAdapter;
    /**
     * Index into locationBeens of the row awaiting deletion; it is set before the confirm dialog
     * and read when a successful delete reply (1113) arrives.
     */
    private int positionId; //删除位置
    /**
     * Holds the hospitals other than the first one: after a load, refreshUi removes the first
     * entry, which is shown in tvHos and tvOffice instead.
     */
    private List<AddPhoneLocationBeen> locationBeens = new ArrayList<>();
    private SwitchNewButton switchButton_openTime;
    private LinearLayout linServiceIntroduction;//服务介绍
    /**
     * The whole parsed load reply; the price, the open flag and the service description URL are
     * read from it.
     */
    private AddVisitePlaceBeen placeBeen = new AddVisitePlaceBeen();
    /**
     * "1" when open and "0" when closed; it is sent as status with the price, and written to
     * shared preferences after a load and after a successful save.
     */
    private String flagIsOpen = "0"; //标记医生是否开启服务
    private TextView tvHos, tvOffice; //展示第一所医院信息
    /**
     * Counts every loaded hospital, including the one shown outside the list; it caps additions at
     * five and drops by one per successful delete.
     */
    private int hosCount;//医院个数
    private int startEventY, endEventY;//记录Y坐标用来控制上拉显示服务描述界面
    private EditText edtSetPrice; //设置价格
    private String docId; //医生id

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_hosp);
        mContext = this;
        // docId comes from the saved login info and is sent with both the load and the save
        // request, so it has to be set before getHospitalLocation runs.
        docId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The load starts here, and its reply is handled in mHander case 1006, which fills the
        // views looked up in initView.
        getHospitalLocation();
    }

    @Override
    public void initView() {
        tx_add = (TextView) findViewById(R.id.tx_add);
        tx_add.setOnClickListener(this);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("准时预约");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        tvHos = (TextView) findViewById(R.id.only_tvhosp);
        tvOffice = (TextView) findViewById(R.id.only_tvks);
        switchButton_openTime = (SwitchNewButton) findViewById(R.id.switchButton_note_time);
        edtSetPrice = (EditText) findViewById(R.id.edt_set_price);
        linServiceIntroduction = (LinearLayout) findViewById(R.id.lin_service_introduce);

    }

    @Override
    public void dealLogicAfterInitView() {
        edtSetPrice.clearFocus();
        mListView = (PlaceSlidingDeleteListView) findViewById(R.id.xListView);
        //初始化医院数据
        locationBeens = new ArrayList<>();
        mInflater = getLayoutInflater();
        // The adapter gets the slide listener, which closes the previously opened row, and the
        // delete listener, which asks for confirmation before deleting.
        listViewAdapter = new MyOffiersListViewAdapter(mContext, locationBeens, mInflater, new onSlideListener(), new onDeleteListen());
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(new PlaceSlidingDeleteListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                flag = true;
                // A pull refresh reloads the whole list; flag tells the reply handler to stop the
                // refresh header.
                getHospitalLocation();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollListener(int count) {
            }

            @Override
            public void onScrollListenerBottom() {
            }
        });
        mListView.setPullRefreshEnable(false);
        mListView.setEnableSlidingDelete(true);
        mListView.setPullLoadEnable(false);
        //服务是否开启
        switchButton_openTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on takes effect at once, while turning it off only opens a
                // confirmation in which showSwitchDialog decides the final value; neither reaches
                // the server until the user saves.
                if (isChecked) {
                    flagIsOpen = "1";
                } else {
                    showSwitchDialog();
                }
            }
        });
        //跳转到服务介绍界面
        linServiceIntroduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen Y is recorded on down and on each move, and endEventY starts equal to
                // startEventY so that a plain tap measures a distance of zero.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startEventY = (int) event.getRawY();
                        endEventY = startEventY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endEventY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //上滑距离大于100时开启服务描述界面
                        if (startEventY - endEventY > 100) {
                            Intent intent = new Intent(VisitPlaceActivity.this, AddPlaceServiceIntroduction.class);
                            intent.putExtra("url", placeBeen.getServiceDescription());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_bottom, 0);
                        }
                        break;
                }
                // Returning true for the down event is what keeps the move and up events of the
                // same gesture arriving here.
                return true;
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one above the matching index in locationBeens, so one is
                // subtracted before storing positionId and fetching the hospital; a long press on
                // an empty list does nothing.
                if (locationBeens.size() > 0) {
                    positionId = (position - 1);
                    showDialog(locationBeens.get((position - 1)));
                }
                return true;
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Five hospitals at most: with hosCount 4 the add page opens and is told the current
            // count, with 5 a toast refuses; request code 2 makes onActivityResult reload the
            // list.
            case R.id.tx_add:
                //判断医院数量
                if (hosCount < 5) {
                    Intent intent = new Intent(this, AddPlaceActivity.class);
                    intent.putExtra("hosCount", hosCount);
                    startActivityForResult(intent, 2);
                } else {
                    showToast("最多只能添加5所医院");
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
            // Saves the price together with the current open flag in one request.
            case R.id.tv_more_common:
                //保存价格
                savePrice();
                break;
        }
    }

    /**
     * 显示删除的dialog
     */
    private void showDialog(final AddPhoneLocationBeen been) {
        // Uses the shared dialog field. Confirming sends the delete for this hospital's id, while
        // the row later dropped from the list is positionId, which each caller sets before calling
        // here.
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);

        tv_title.setText("温馨提示！");
        tv_count.setText("确定删该场所吗");
        tvSure.setText("确定");
        tvCncle.setText("不了");

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list itself changes only when the 1113 reply reports success.
                deleHospitalLocation(been.getId());
                dialog.dismiss();

            }
        });
        //取消删除
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击外部关闭
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 开启关闭设置弹框
     */
    private void showSwitchDialog() {
        // Shown when the switch is turned off; the switch already shows off while the dialog
        // waits.
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);

        tv_title.setText("温馨提示！");
        tv_count.setText("关闭后患者将看不到您的预约时间，确定要关闭吗？");
        tvSure.setText("确定");
        tvCncle.setText("不了");

        dialog.setCanceledOnTouchOutside(true);
        // Touching outside cancels the dialog, which is handled like 不了: the flag goes back to "1"
        // and the switch back on.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                flagIsOpen = "1";
                switchButton_openTime.setChecked(true);
            }
        });
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button keeps the service closed, and the change still reaches the
                // server only through savePrice.
                flagIsOpen = "0";
                dialog.dismiss();
            }
        });
        //取消关闭
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagIsOpen = "1";
                switchButton_openTime.setChecked(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理侧滑栏
     */
    private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

        @Override
        public void onSlide(View view, int status) {
            // When a different row slides, the remembered open row is shrunk first.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // Only a row reporting status 2 becomes the remembered open row; other statuses leave
            // the previous reference in place.
            if (status == 2) {
                mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
            }
        }
    }

    /**
     * 处理删除
     */
    private class onDeleteListen implements MyOffiersListViewAdapter.OnDeleteListener {

        @Override
        public void onDelete(View view, int position) {
            // Here position indexes locationBeens directly with no offset, unlike the long-press
            // path.
            positionId = position;
            showDialog(locationBeens.get(position));
        }
    }

    /**
     * 获取地址列表
     */
    private void getHospitalLocation() {
        // Without a network only a toast is shown; otherwise the doctor id is posted and the reply
        // arrives in mHander as 1006.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("docid", docId);
            NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_AUTO_SSELETE_YY.getOpt(), mHander, 1006);
        }
    }

    /**
     * 删除此医院
     */
    private void deleHospitalLocation(String id) {
        // The reply comes back as 1113; the row removed on success is taken from positionId at
        // that time, not from this id.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_DELE_PLACE.getOpt(), mHander, 1113);
        }
    }

    /**
     * 处理handler消息
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every reply first takes focus off the price field.
            edtSetPrice.clearFocus();
            switch (msg.what) {
                // 1004 is the error reply: only the progress dialog is closed and a toast shown.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1006:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // When success is not "true", nothing on screen changes, but a running refresh
                    // is still stopped below.
                    if (res.getString("success").equals("true")) {
                        // The whole reply is parsed into placeBeen, so the price, the open flag
                        // and the description all come from this one object.
                        placeBeen = JSON.parseObject(res.toString(), AddVisitePlaceBeen.class);
                        //当地址列表不为空时添加信息
                        if (res.getJSONArray("data") != null) {
                            // locationBeens now points at the parsed list, which still includes
                            // the first hospital; hosCount is taken before refreshUi removes it,
                            // so with three hospitals hosCount is 3 and the list shows two.
                            locationBeens = placeBeen.getData();
                            hosCount = placeBeen.getData().size();
                            refreshUi();
                        }
                    }
                    if (flag) {
                        mListView.stopRefresh();
                    }
                    break;
                case 1113:
                    Utils.dismissProgressDialog();
                    JSONObject resDelete = (JSONObject) msg.obj;
                    if (resDelete.getString("success").equals("true")) {
                        // The count and the local list are updated only on success, so no reload
                        // is needed; positionId must still point at the row that was confirmed.
                        hosCount--;
                        Utils.showToast(mContext, "删除成功......");

                        //在此删除，无需再次请求地址列表
                        locationBeens.remove(positionId);
                        listViewAdapter.notifyDataSetChanged();
                        ViewUtil.setListViewHeightBasedOnChildren1(mListView);
                    } else {
                        Utils.showToast(mContext, "删除失败......");
                    }

                    break;
                case 1121:
                    Utils.dismissProgressDialog();
                    JSONObject resUpdate = (JSONObject) msg.obj;
                    if (resUpdate.getString("success").equals("true")) {
                        Utils.showToast(mContext, "设置成功......");
                        // The open flag is stored locally only when the save succeeded.
                        SharedPrefHelper.getInstance(VisitPlaceActivity.this).setOpenVisitTime(flagIsOpen);
                    } else {
                        // On failure the server's message text is shown as received.
                        Utils.showToast(mContext, resUpdate.getString("message"));
                    }
                    break;
            }
        }
    };

    /**
     * 更新页面
     */
    private void refreshUi() {
        // The price input filter is rebuilt and applied on every refresh.
        InputFilter[] filters = {new CashierInputFilter()};
        // The first hospital moves into the fixed tvHos and tvOffice fields and out of
        // locationBeens, so the sliding list holds only the rest; with a single hospital the list
        // ends up empty.
        if (locationBeens.size() > 0) {
            tvHos.setText(locationBeens.get(0).getHospname());
            tvOffice.setText(locationBeens.get(0).getDepname());
            locationBeens.remove(0);
        }
        // The server's open flag replaces whatever the switch held, and is also written to shared
        // preferences at the end.
        flagIsOpen = placeBeen.getIsOpenVisitTime();
        listViewAdapter.upData(locationBeens);
        ViewUtil.setListViewHeightBasedOnChildren1(mListView);
        switchButton_openTime.setChecked(flagIsOpen.equals("1") ? true : false);
        edtSetPrice.setFilters(filters);
        // The price arrives in fen and is shown in yuan: "2550" becomes 25.5 and "2500" becomes
        // 25.0.
        edtSetPrice.setText((Double.parseDouble(placeBeen.getSerivcePrice()) / 100) + "");
        // Puts the cursor after the shown price.
        edtSetPrice.setSelection(edtSetPrice.length());
        SharedPrefHelper.getInstance(VisitPlaceActivity.this).setOpenVisitTime(flagIsOpen);
    }

    /**
     * 设置价格
     */
    private void savePrice() {
        // The network is checked first and emptiness second, each with its own toast.
        String price = edtSetPrice.getText().toString().trim();
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else if(TextUtils.isEmpty(price)) {
            showToast("请输入价格");
        } else {
            Utils.showProgressDialog(this, "正在保存......");
            Map<String, String> map = new HashMap<>();
            map.put("docid", docId);
            // status carries the switch state as last set by the switch or its dialog; the price
            // below is multiplied by 100 and rounded, so 25.5 becomes 2550, and 0.29, whose
            // product is 28.999999999999996, becomes 29.
            map.put("status", flagIsOpen);
            //将元转换为分
            map.put("price", Math.round(Double.parseDouble(price)*100)+"");
            // The reply arrives in mHander as 1121.
            NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.UPADE_PRICE.getOpt(), mHander, 1121);
        }
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the add page with request code 2 reloads the list, whatever the result
        // code, so a cancelled add also reloads.
        if (requestCode == 2) {
            getHospitalLocation();
        }
    }

}
