/*
 * Lists the phone's contacts whose number passes the mobile-number check, sorted by pinyin, and
 * invites one of them, or a number typed into the box, by opening the SMS app with a prepared
 * text. After the views are set up, the contacts permission is requested. When it is granted,
 * readContacts builds one PhoneInfo per distinct number and onContactsLoaded passes them to
 * showContacts, which sorts them into the contacts list behind the adapter. Both invite paths end
 * in invite. Handler messages other than the list's invite tap go to onServerMessage, and the
 * protected hooks let a subclass change the title, the text and the loading.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.PhoneContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PhoneInfo;
import com.example.yimu.tdfdoc.util.PinyinDocPhoneComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机号邀请患者（添加患者页的"手机号邀请"）：列出手机通讯录，按拼音分组，点"邀请"用短信把
 * 医生的在线医馆发给对方；也可以直接输入一个手机号邀请。
 */
public class PhoneNumInvitationActivity extends BaseActivity {

    protected TextView tv_title_common;
    protected ImageView btn_back_common;
    protected EditText et_invite_phone;
    protected Button btn_invite_send;
    protected ListView lv_phone_contact;
    protected TextView tv_no_contact;
    /**
     * The adapter holds this same list, so showContacts only refills it in place.
     */
    protected final List<PhoneInfo> contacts = new ArrayList<>();
    protected PhoneContactAdapter adapter;

    /**
     * Built on the main thread, so messages from the adapter are handled there. For what 1147,
     * msg.obj is an index into contacts; that row gets status "1" and is redrawn only when invite
     * found an SMS app.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1147) {//列表里点了"邀请"
                PhoneInfo info = contacts.get((Integer) msg.obj);
                if (invite(info.getPhone())) {
                    info.setStatus("1");
                    adapter.notifyDataSetChanged();
                }
            } else {
                onServerMessage(msg);
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_phone_num_invitation);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        et_invite_phone = (EditText) findViewById(R.id.et_invite_phone);
        btn_invite_send = (Button) findViewById(R.id.btn_invite_send);
        lv_phone_contact = (ListView) findViewById(R.id.lv_phone_contact);
        tv_no_contact = (TextView) findViewById(R.id.tv_no_contact);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText(screenTitle());
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_invite_send.setOnClickListener(this);
        adapter = new PhoneContactAdapter(this, contacts, mHandler);
        lv_phone_contact.setAdapter(adapter);
        // The second callback also fills the list, with nothing, so the no-contact hint shows
        // instead of an empty screen.
        requestPermission(9, Manifest.permission.READ_CONTACTS, new Runnable() {
            @Override
            public void run() {
                onContactsLoaded(readContacts());
            }
        }, new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.setPtession));
                showContacts(new ArrayList<PhoneInfo>());
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_invite_send:
                // The box is cleared only when an SMS app was opened, so a number that could not
                // be sent stays for another try.
                String phone = et_invite_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!LoginNewActivity.isMobileNO(phone)) {
                    showToast("请输入正确的手机号");
                } else if (invite(phone)) {
                    et_invite_phone.setText("");
                }
                break;
            default:
                break;
        }
    }

    protected String screenTitle() {
        return "手机号邀请";
    }

    protected String inviteText() {
        // The name is read from the saved login info on each call, so the text follows whoever is
        // logged in.
        String name = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName();
        return "Hi，我是" + name + "医生，这是我的在线医馆，如有什么问题可以随时线上咨询：http://www.doctorsite.example/";
    }

    /**
     * The contacts are read; by default they are shown as they are.
     */
    protected void onContactsLoaded(List<PhoneInfo> list) {
        showContacts(list);
    }

    /**
     * Replies of a subclass's own requests.
     */
    protected void onServerMessage(Message msg) {
    }

    protected void showContacts(List<PhoneInfo> list) {
        // Sorts the caller's list itself, in place, then copies it; the hint shows exactly when no
        // contact is left.
        Collections.sort(list, new PinyinDocPhoneComparator());
        contacts.clear();
        contacts.addAll(list);
        adapter.notifyDataSetChanged();
        tv_no_contact.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the SMS app with the invitation; false when there is none.
     */
    protected boolean invite(String phone) {
        // smsto: fills in the recipient and sms_body the text; resolveActivity is checked first
        // because startActivity throws when no app handles the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", inviteText());
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("没有可以发送短信的应用");
            return false;
        }
        startActivity(intent);
        return true;
    }

    /**
     * Each mobile number of the phone's contacts once, with its name and pinyin.
     */
    protected List<PhoneInfo> readContacts() {
        List<PhoneInfo> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Only name and number are queried, in that order, which getString(0) and getString(1)
        // rely on.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = normalize(cursor.getString(1));
                // Numbers are compared after normalize, so "+86 139 0000 0000" and "13900000000"
                // are one entry. seen.add returns false for a repeat, which is skipped, as is any
                // number that fails isMobileNO.
                if (!LoginNewActivity.isMobileNO(phone) || !seen.add(phone)) {
                    continue;
                }
                // A contact without a name is listed under its number.
                list.add(newContact(TextUtils.isEmpty(name) ? phone : name, phone));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps only the digits and drops a leading 86 only when 13 digits remain. For example, "+86
     * 139-0000-0000" gives "8613900000000" and then "13900000000", while an 11-digit number
     * starting with 86 is kept whole. Null gives "", which fails isMobileNO.
     */
    private static String normalize(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.startsWith("86") && digits.length() == 13 ? digits.substring(2) : digits;
    }

    private static PhoneInfo newContact(String name, String phone) {
        PhoneInfo info = new PhoneInfo();
        info.setName(name);
        info.setPhone(phone);
        // Every new entry starts with status "0"; the list's invite sets it to "1".
        info.setHeader("");
        info.setStatus("0");
        String pinyin = PinyinUtils.getPingYin(name);
        info.setPinYin(pinyin);
        // The group letter is the first pinyin character upper-cased; anything outside A–Z,
        // including an empty pinyin, is grouped under "#".
        String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
        info.setFirstPinYin(first.matches("[A-Z]") ? first : "#");
        return info;
    }
}
