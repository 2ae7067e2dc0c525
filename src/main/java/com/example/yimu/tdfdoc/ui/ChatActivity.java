package com.example.yimu.tdfdoc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.FamilyMembersActivity;
import com.example.yimu.tdfdoc.activity.PersonInfoActivity;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：与 userId 指定的患者（customer_xx）或医生（doctor_xx）单聊。显示会话里的消息，
 * 底部输入框发送文字消息。患者会话可查看患者资料和就诊人。
 * Extras: "userId" 会话对方的 id, "chatType" EMMessage.ChatType, "Name" 对方名字。
 */
public class ChatActivity extends BaseActivity {

    private static final String CUSTOMER_PREFIX = "customer_";

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tv_chat_info;
    private TextView tv_chat_family;
    private ListView lv_chat;
    private EditText et_chat_input;
    private Button btn_chat_send;

    private String toChatUsername;
    private String name;
    private EMConversation conversation;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * True when the window has a decor view, the input method is active and a view holds the
     * focus.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm != null && imm.isActive() && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void dealLogicBeforeInitView() {
        toChatUsername = getIntent().getStringExtra("userId");
        name = getIntent().getStringExtra("Name");
        if (toChatUsername == null) {
            toChatUsername = "";
        }
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_chat_info = (TextView) findViewById(R.id.tv_chat_info);
        tv_chat_family = (TextView) findViewById(R.id.tv_chat_family);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText(TextUtils.isEmpty(name) ? toChatUsername : name);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_chat_send.setOnClickListener(this);
        // 患者资料和就诊人只对患者会话有意义
        if (toChatUsername.startsWith(CUSTOMER_PREFIX)) {
            tv_chat_info.setOnClickListener(this);
            tv_chat_family.setOnClickListener(this);
        } else {
            tv_chat_info.setVisibility(View.GONE);
            tv_chat_family.setVisibility(View.GONE);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv_chat.setAdapter(adapter);
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_chat_send:
                sendText();
                break;
            case R.id.tv_chat_info:
                Intent info = new Intent(this, PersonInfoActivity.class);
                info.putExtra("Person_ID", customerId());
                startActivity(info);
                break;
            case R.id.tv_chat_family:
                Intent family = new Intent(this, FamilyMembersActivity.class);
                family.putExtra("cusID", customerId());
                startActivity(family);
                break;
            default:
                break;
        }
    }

    private String customerId() {
        return toChatUsername.substring(CUSTOMER_PREFIX.length());
    }

    private void sendText() {
        String content = et_chat_input.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            showToast("不能发送空白消息");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        et_chat_input.setText("");
        refreshMessages();
    }

    /**
     * Shows every message of the conversation, oldest first, each prefixed with its sender.
     */
    private void refreshMessages() {
        rows.clear();
        String peer = TextUtils.isEmpty(name) ? toChatUsername : name;
        for (EMMessage message : conversation.getAllMessages()) {
            String who = toChatUsername.equals(message.getFrom()) ? peer : "我";
            rows.add(who + "：" + textOf(message));
        }
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        if (!rows.isEmpty()) {
            lv_chat.setSelection(rows.size() - 1);
        }
    }

    private static String textOf(EMMessage message) {
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) body).getMessage();
        }
        return "[" + message.getType() + "]";
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
