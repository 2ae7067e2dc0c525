/*
 * Lets the logged-in doctor turn three account settings on and off with switches, sends each
 * change to the server, and keeps the switches, the cached login info and shared preferences in
 * step. The switches start from the login info read from shared preferences, and flag1 to flag3
 * hold the last confirmed state. A switch change either posts at once or first asks through one
 * shared dialog. Replies come back to mHander as message 1002, and a success starts a refresh of
 * the authentication info (message 5636). A rejection, or a cancel (1102), sets the switches back
 * from the stored state while restoring keeps their listeners quiet.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class OponSettingActivity extends BaseActivity {

    private TextView title;
    private ImageView mBack;
    /**
     * Login info from shared preferences. The listeners write the requested setting into it before
     * posting, so it holds the pending value while a request is in flight.
     */
    private LoginReInfoBeen been;
    /**
     * Starts with an empty ObjectBean so the listeners can call getObject() before any refresh has
     * arrived. It is replaced by the parsed refresh reply in message 5636.
     */
    private LoginReInfoBeenAll beenAll;
    private Handler mHander;
    private SwitchNewButton switchButton_openTime, switchButton_synTime, switchButton_synOrder;
    /**
     * Last confirmed states of open time, sync time and sync order, in that order. They are
     * reloaded by setFlag only after a refresh reply or on cancel, and never when a change is
     * sent.
     */
    private boolean flag1, flag2, flag3;
    /**
     * Set while a failed or cancelled change puts the switches back, so that their change
     * listeners neither open the dialog nor send anything.
     */
    private boolean restoring;
    /**
     * One confirmation dialog shared by all three switches. Its buttons are rebound on every
     * switch change.
     */
    private CustomDialog dialog;
    private TextView tv_title, tv_content, btnSure, btnCancel;
    private TextView mTv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_opon_setting);
    }

    @Override
    public void dealLogicBeforeInitView() {

        been = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this);

        beenAll = new LoginReInfoBeenAll();
        beenAll.setObject(new LoginReInfoBeenAll.ObjectBean());

        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);

        // Seeds the flags from the stored login info, so a rejection that comes before any refresh
        // can still restore the switches.
        setFlag();

        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Reply to the authentication-info refresh sent after a successful change. If
                    // it carries an object, the whole reply is parsed into beenAll and stored in
                    // shared preferences. setFlag runs either way and reads been, not beenAll, so
                    // the flags take the value the listener wrote into been before posting.
                    case 5636:
                        JSONObject allResponse = (JSONObject) msg.obj;
                        // fastjson returns null here when the key is absent or its value is null.
                        // In that case beenAll and the stored preferences stay as they were.
                        if (allResponse.getString("object") != null) {
                            beenAll = JSON.parseObject(allResponse.toString(), LoginReInfoBeenAll.class);
                            LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                                    .setLoginReInfo(beenAll);
                        }

                        setFlag();

                        break;
                    case 1002:
                        Utils.dismissProgressDialog();

                        JSONObject response = (JSONObject) msg.obj;
                        Log.e("open", "res:" + response.toJSONString());


                        // A "NO" status means the server rejected the change. The switches and
                        // `been` go back to the flags, which still hold the state from before this
                        // change because setFlag ran neither when sending nor on failure.
                        if (response.getString("status").equals("NO")) {

                            showToast("设置失败！！！");

                            // Example: flag2 is true, and the user turns sync time off and
                            // confirms. been gets the off value and the post goes out. On a "NO"
                            // reply, been goes back to the value from flag2 and the switch is
                            // checked again.
                            been.setEnableOpenTime("" + Utils.setCheckCountInt(flag1));
                            been.setEnableAutoSyncTime("" + Utils.setCheckCountInt(flag2));
                            been.setEnableAutoSubscribeModel("" + Utils.setCheckCountInt(flag3));
                            // restoring must wrap the setChecked calls. Without it each listener
                            // would fire again, showing the dialog or posting the old value.
                            restoring = true;
                            switchButton_openTime.setChecked(flag1);
                            switchButton_synTime.setChecked(flag2);
                            switchButton_synOrder.setChecked(flag3);
                            restoring = false;

                            dialog.dismiss();

                            break;
                        }
                        showToast("设置成功！！！");

                        // The refresh is keyed by docid, read freshly from shared preferences, and
                        // its reply arrives as 5636.
                        Map<String, String> maps = new TreeMap<>();
                        maps.put("docid", LoginReInfoSharedPrefHelper.getInstance(OponSettingActivity.this).getLoginReInfo(OponSettingActivity.this).getId());
                        NetUtil.executeHttpRequest(OponSettingActivity.this, maps, "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 5636);



                        break;
                    // 1004 is never sent within this class. It only dismisses the progress dialog
                    // and reports an error, leaving been, the flags and the switches unchanged.
                    case 1004:

                        Utils.dismissProgressDialog();

                        showToast("服务器错误！！！");
                        break;
                    // Sent by the dialog's cancel button. been was not changed on that path, so
                    // setFlag reloads the state from before the change and the switches are set
                    // back to it.
                    case 1102:

                        setFlag();
                        restoring = true;
                        switchButton_openTime.setChecked(flag1);
                        switchButton_synTime.setChecked(flag2);
                        switchButton_synOrder.setChecked(flag3);
                        restoring = false;

                        dialog.dismiss();

                        break;
                }
            }
        };
    }

    /**
     * Converts the three setting strings of been into booleans through Utils.setCheckSwithcButton.
     * Code that edits been before a change is confirmed must not call this, or the flags lose the
     * state needed for a restore.
     */
    private void setFlag() {
        flag1 = Utils.setCheckSwithcButton(been.getEnableOpenTime());
        flag2 = Utils.setCheckSwithcButton(been.getEnableAutoSyncTime());
        flag3 = Utils.setCheckSwithcButton(been.getEnableAutoSubscribeModel());
    }

    @Override
    public void initView() {

        title = (TextView) findViewById(R.id.tv_title_common);
        mTv = (TextView) findViewById(R.id.tv_member);
        mBack = (ImageView) findViewById(R.id.btn_back_common);

        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btnSure = (TextView) dialog.findViewById(R.id.tv_ok);
        btnCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        switchButton_openTime = (SwitchNewButton) findViewById(R.id.switchButton_opentime);
        switchButton_synTime = (SwitchNewButton) findViewById(R.id.switchButton_syn_time);
        switchButton_synOrder = (SwitchNewButton) findViewById(R.id.switchButton_syn_order);

        Log.e("open", "res:open---1---" + been.getEnableOpenTime());
        Log.e("open", "res:open---2---" + been.getEnableAutoSyncTime());
        Log.e("open", "res:open---3---" + been.getEnableAutoSubscribeModel());


        // Initial positions come from been, the same source setFlag used, so the switches and the
        // flags agree at start.
        switchButton_openTime.setChecked(Utils.setCheckSwithcButton(been.getEnableOpenTime()));
        switchButton_synTime.setChecked(Utils.setCheckSwithcButton(been.getEnableAutoSyncTime()));
        switchButton_synOrder.setChecked(Utils.setCheckSwithcButton(been.getEnableAutoSubscribeModel()));

    }

    @Override
    public void dealLogicAfterInitView() {

        mBack.setVisibility(View.VISIBLE);
        title.setText("开放设置");


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Open time asks for confirmation when switched on and posts at once when switched off.
        // The two sync switches below do the reverse and ask only when switched off.
        switchButton_openTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Ignores changes made by the handler while it puts the switches back.
                if (restoring) {
                    return;
                }

                if (isChecked) {
                    tv_title.setText(R.string.warning);
                    tv_content.setText(R.string.open_time_info);
                    dialog.show();
                } else {

                    // beenAll and been both get the new value before the post. been keeps it until
                    // the reply decides whether it stays.
                    beenAll.getObject().setEnableopentime(Utils.setCheckCountInt(isChecked));
                    been.setEnableOpenTime("" + Utils.setCheckCountInt(isChecked));


                    Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                    setHttpPost(ServerInterfaceDefinition.OPT_NOT_OPENTIME.getOpt(), been.getId(), "enableOpenTime", Utils.setCheckCount(isChecked));

                }

                // The shared dialog's buttons are rebound on every change, in either branch. They
                // therefore act on the switch that changed last, using its captured isChecked.
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        // Confirming applies the same update as the direct branch: write the
                        // value, show progress, and post with the reply going to 1002.
                        beenAll.getObject().setEnableopentime(Utils.setCheckCountInt(isChecked));
                        been.setEnableOpenTime("" + Utils.setCheckCountInt(isChecked));

                        Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                        setHttpPost(ServerInterfaceDefinition.OPT_NOT_OPENTIME.getOpt(), been.getId(), "enableOpenTime", Utils.setCheckCount(isChecked));
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        // Cancelling hands over to message 1102, which puts every switch back from
                        // been.
                        mHander.sendEmptyMessage(1102);
                    }
                });

            }
        });

        switchButton_synTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (restoring) {
                    return;
                }

                // Sync time asks for confirmation only when switched off. Switching it on posts
                // immediately.
                if (!isChecked) {
                    tv_title.setText(R.string.warning);
                    tv_content.setText(R.string.syn_time_info);
                    dialog.show();

                } else {

                    beenAll.getObject().setEnableautosynctime(Utils.setCheckCountInt(isChecked));
                    been.setEnableAutoSyncTime("" + Utils.setCheckCountInt(isChecked));


                    Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                    setHttpPost(ServerInterfaceDefinition.OPT_AUTO_SYNCTIME.getOpt(), been.getId(), "enableAutoSyncTime", Utils.setCheckCount(isChecked));
                }

                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        beenAll.getObject().setEnableautosynctime(Utils.setCheckCountInt(isChecked));
                        been.setEnableAutoSyncTime("" + Utils.setCheckCountInt(isChecked));

                        Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                        setHttpPost(ServerInterfaceDefinition.OPT_AUTO_SYNCTIME.getOpt(), been.getId(), "enableAutoSyncTime", Utils.setCheckCount(isChecked));

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        mHander.sendEmptyMessage(1102);
                    }
                });

            }
        });

        switchButton_synOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (restoring) {
                    return;
                }

                // Sync order follows the same rule as sync time: a warning when switched off, an
                // immediate post when switched on.
                if (!isChecked) {
                    tv_title.setText(R.string.warning);
                    tv_content.setText(R.string.syn_order_info);
                    dialog.show();

                } else {

                    beenAll.getObject().setEnableautosubscribemodel(Utils.setCheckCountInt(isChecked));
                    been.setEnableAutoSubscribeModel("" + Utils.setCheckCountInt(isChecked));

                    Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                    setHttpPost(ServerInterfaceDefinition.OPT_AUTO_SUBSCRIBEMODEL.getOpt(), been.getId(), "enableAutoSubscribeModel", Utils.setCheckCount(isChecked));
                }

                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        beenAll.getObject().setEnableautosubscribemodel(Utils.setCheckCountInt(isChecked));
                        been.setEnableAutoSubscribeModel("" + Utils.setCheckCountInt(isChecked));

                        Utils.showProgressDialog(OponSettingActivity.this, "设置中......");
                        setHttpPost(ServerInterfaceDefinition.OPT_AUTO_SUBSCRIBEMODEL.getOpt(), been.getId(), "enableAutoSubscribeModel", Utils.setCheckCount(isChecked));

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        mHander.sendEmptyMessage(1102);
                    }
                });
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Posts one setting of the doctor to the server; the reply arrives at the handler as message 1002.
     */
    private void setHttpPost(String opt, String docId, String key, String enable) {
        Map<String, String> maps = new HashMap<>();

        maps.put("doctorId", docId);
        // key is the server field name passed by the caller, for example "enableAutoSyncTime".
        // enable is the string form of the switch from Utils.setCheckCount.
        maps.put(key, enable);
        // All three settings share message 1002, so the handler cannot tell which switch a reply
        // belongs to. On a rejection it restores all three.
        NetUtil.executeHttpRequest(this, maps, "https://api.example:8443/app/rest/" + opt, mHander, 1002);

    }

}
