/*
 * Adds a server lookup to the contact invitation screen. Once contacts are loaded, all their phone
 * numbers are sent in one request, and the reply marks the contacts who are already doctors on the
 * platform before the list is shown. With no contacts or no network, the list is shown unmarked
 * and no request is made.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PhoneInfo;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 从手机通讯录添加医生（添加医生页的"手机通讯录"和搜索）：通讯录里的手机号交给服务器
 * （tzz/getDoctorsByPhone），已是平台医生、已申请的标为"已邀请"并显示其头像；其余的可以用
 * 短信邀请加入。
 */
public class OnlienHospitalDocPhoneActivity extends PhoneNumInvitationActivity {

    /**
     * Holds the loaded contacts between the request and its reply, which is matched back onto
     * these same objects.
     */
    private List<PhoneInfo> pending = new ArrayList<>();

    @Override
    protected String screenTitle() {
        return "手机通讯录";
    }

    @Override
    protected String inviteText() {
        String name = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName();
        return "Hi，我是" + name + "医生，邀请您加入我的线上诊室，一起为患者服务：http://www.share.example/";
    }

    @Override
    protected void onContactsLoaded(List<PhoneInfo> list) {
        if (list.isEmpty() || !NetUtil.isNetDeviceAvailable(this)) {
            showContacts(list);
            return;
        }
        pending = list;
        // Numbers are joined with commas and no trailing separator; for example, three contacts
        // give "a,b,c".
        StringBuilder phones = new StringBuilder();
        for (PhoneInfo info : list) {
            if (phones.length() > 0) {
                phones.append(",");
            }
            phones.append(info.getPhone());
        }
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        map.put("phones", phones.toString());
        showProgressDialog();
        NetUtil.executeHttpRequest(this, map, "https://api.clinic.example:8443/clinic/rest/"
                + ServerInterfaceDefinition.OPT_GET_DOC_PHONE.getOpt(), mHandler, 1318);
    }

    /**
     * 1318: "data" lists the doctors found by phone ("phone", "header"); those contacts are marked
     * invited.
     */
    @Override
    protected void onServerMessage(Message msg) {
        // Other message codes are left alone; the progress dialog from onContactsLoaded is closed
        // only for this reply.
        if (msg.what != 1318) {
            return;
        }
        dismissProgressDialog();
        JSONObject response = (JSONObject) msg.obj;
        JSONArray data = response.getJSONArray("data");
        Map<String, JSONObject> found = new HashMap<>();
        // A missing "data" leaves found empty, so every contact is shown as not invited.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject doctor = data.getJSONObject(i);
                // If the reply repeats a phone number, the last doctor with that number wins.
                found.put(doctor.getString("phone"), doctor);
            }
        }
        for (PhoneInfo info : pending) {
            JSONObject doctor = found.get(info.getPhone());
            if (doctor != null) {
                // Matching is by exact string, so a contact number written differently from the
                // server's copy is not marked.
                info.setStatus("1");
                String header = doctor.getString("header");
                if (!TextUtils.isEmpty(header)) {
                    info.setHeader(header);
                }
            }
        }
        showContacts(pending);
    }
}
