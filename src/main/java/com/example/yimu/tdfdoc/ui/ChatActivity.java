/*
 * Runs a one-to-one chat screen with the peer given by the "userId" extra. The EMClient chat
 * manager supplies the conversation, and the two parallel lists rows and shown hold its messages.
 * The list is rebuilt in full by refreshMessages on start, after each send and whenever the
 * message listener fires. A local broadcast receiver handles two results from screens opened here:
 * a saved consultation summary, which unlocks the summary view, and a referral, which is sent to
 * the chosen doctor as a text message tagged with its order id. Tapping a tagged message in the
 * list opens that order. dealLogicAfterInitView uses the views found in initView and the id set in
 * dealLogicBeforeInitView, so it has to run after both; onDestroy removes the listener and
 * receiver it registers.
 */
package com.example.yimu.tdfdoc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.FamilyMembersActivity;
import com.example.yimu.tdfdoc.activity.OnlLineShowlOrderInfoActivity;
import com.example.yimu.tdfdoc.activity.PatientInfoActivity;
import com.example.yimu.tdfdoc.activity.PersonInfoActivity;
import com.example.yimu.tdfdoc.activity.SumActivity;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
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
 * 底部输入框发送文字消息。患者会话可查看患者资料、就诊人、患者首页，并按订单开处方、打电话、
 * 免单、写咨询总结（OrderListActivity 的 type 1-4）；总结保存后（"com.example.yimu.tdfdoc.sum"
 * 广播）可查看总结。从就诊人转诊给医生后（"com.example.yimu.tdfdoc.tranfers" 广播）病例作为
 * 一条消息发给该医生，点击该消息查看病例详情。
 * Extras: "userId" 会话对方的 id, "chatType" EMMessage.ChatType, "Name" 对方名字。
 */
public class ChatActivity extends BaseActivity {

    /**
     * Patient conversations are recognised by this id prefix; customerId() removes it to get the
     * patient's own id.
     */
    private static final String CUSTOMER_PREFIX = "customer_";
    private static final String ACTION_SUM = "com.example.yimu.tdfdoc.sum";
    /**
     * Both actions are registered on the one receiver; any broadcast that is not ACTION_SUM is
     * handled as a referral.
     */
    private static final String ACTION_TRANSFER = "com.example.yimu.tdfdoc.tranfers";
    /**
     * The message attribute that marks a referral message; onReceive sets it and the list's item
     * click reads it.
     */
    private static final String ORDER_ID = "orderId";
    /**
     * This is static, so it is shared by every chat screen on the stack and a referral is sent
     * only once even when several screens receive the broadcast. The key is orderId + "/" +
     * doctorID; for example, order 42 to doctor d1 gives "42/d1".
     */
    private static String lastTransfer;
    /**
     * These are the click targets handled in onClickEvent; they are wired only for customer_
     * conversations.
     */
    private static final int[] PATIENT_ENTRIES = {R.id.tv_chat_info, R.id.tv_chat_family, R.id.tv_chat_home,
            R.id.tv_chat_prescribe, R.id.tv_chat_call, R.id.tv_chat_free, R.id.tv_chat_summary, R.id.tv_chat_sum_view};

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tv_chat_sum_view;
    private ListView lv_chat;
    private EditText et_chat_input;
    private Button btn_chat_send;

    private String toChatUsername;
    private String name;
    private EMConversation conversation;
    /**
     * rows and shown are filled together, so rows.get(i) is the text of shown.get(i). The adapter
     * shows rows, and the item click looks up shown by the same position.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<EMMessage> shown = new ArrayList<>();
    private String sumId;
    private ArrayAdapter<String> adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // refreshMessages changes views and the adapter, so it runs on the UI thread.
                    // It reloads the open conversation for any incoming message, even one from
                    // another peer.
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
     * The summary saved by CousultNewActivity ("SumID") and the referral case sent by
     * OnlineSendOrderActivity ("uuID" to "doctorID"), both started from this chat.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The summary view can only be opened after this sets sumId, which SumActivity needs.
            if (ACTION_SUM.equals(intent.getAction())) {
                sumId = intent.getStringExtra("SumID");
                tv_chat_sum_view.setVisibility(View.VISIBLE);
                return;
            }
            String orderId = intent.getStringExtra("uuID");
            String transfer = orderId + "/" + intent.getStringExtra("doctorID");
            // A broadcast without an order id is ignored, as is a repeat of the last referral
            // sent.
            if (orderId == null || transfer.equals(lastTransfer)) {
                return;// 栈里的另一个聊天页已发出
            }
            lastTransfer = transfer;
            EMMessage message = EMMessage.createTxtSendMessage("转诊病例：" + intent.getStringExtra("info") + "  "
                    + intent.getStringExtra("nickName") + "\n" + intent.getStringExtra("mainInfo"),
                    intent.getStringExtra("doctorID"));
            // The message goes to doctorID, not to this chat's peer. The attribute lets a tap on
            // the message open the order.
            message.setAttribute(ORDER_ID, orderId);
            EMClient.getInstance().chatManager().sendMessage(message);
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
            // An absent id becomes "", so later calls such as startsWith and equals on it do not
            // throw.
            toChatUsername = "";
        }
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_chat_sum_view = (TextView) findViewById(R.id.tv_chat_sum_view);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The title falls back to the raw conversation id when there is no name.
        tv_title_common.setText(TextUtils.isEmpty(name) ? toChatUsername : name);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_chat_send.setOnClickListener(this);
        // 患者资料、就诊人和订单入口只对患者会话有意义
        if (toChatUsername.startsWith(CUSTOMER_PREFIX)) {
            for (int id : PATIENT_ENTRIES) {
                findViewById(id).setOnClickListener(this);
            }
        } else {
            // Non-patient chats hide both rows of patient entries, and their clicks are never
            // wired, so customerId() only runs for customer_ ids.
            findViewById(R.id.ll_chat_patient).setVisibility(View.GONE);
            findViewById(R.id.ll_chat_orders).setVisibility(View.GONE);
        }
        lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = shown.get(position);
                String orderId = message.getStringAttribute(ORDER_ID, "");
                if (!TextUtils.isEmpty(orderId)) {
                    Intent order = new Intent(ChatActivity.this, OnlLineShowlOrderInfoActivity.class);
                    order.putExtra("orderID", orderId);
                    // 收到的病例可接收或拒绝
                    order.putExtra("flag", toChatUsername.equals(message.getFrom()));
                    startActivity(order);
                }
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_SUM);
        filter.addAction(ACTION_TRANSFER);
        // The flags overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv_chat.setAdapter(adapter);
        // Passing true creates the conversation when there is none yet, so conversation is never
        // null for a new peer.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    public void onClickEvent(View view) {
        // Patient ids arrive here only in customer_ conversations, so customerId() has a prefixed
        // id to strip.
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
            case R.id.tv_chat_home://患者首页
                Intent home = new Intent(this, PatientInfoActivity.class);
                home.putExtra("customerId", customerId());
                home.putExtra("name", name);
                startActivity(home);
                break;
            case R.id.tv_chat_prescribe:
                openOrders("1");
                break;
            case R.id.tv_chat_call:
                openOrders("2");
                break;
            case R.id.tv_chat_free:
                openOrders("3");
                break;
            case R.id.tv_chat_summary:
                openOrders("4");
                break;
            case R.id.tv_chat_sum_view://查看咨询总结
                Intent sum = new Intent(this, SumActivity.class);
                sum.putExtra("id", sumId);
                startActivity(sum);
                break;
            default:
                break;
        }
    }

    /**
     * The doctor's orders with this patient, type 1 开处方, 2 打电话, 3 免单, 4 咨询总结.
     */
    private void openOrders(String type) {
        Intent orders = new Intent(this, OrderListActivity.class);
        // The doctor is the logged-in user, whose id is read from the saved login info.
        orders.putExtra("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        orders.putExtra("customerId", customerId());
        orders.putExtra("type", type);
        startActivity(orders);
    }

    private String customerId() {
        // This strips the prefix, so "customer_15" gives "15". It requires a customer_ id, because
        // a shorter string would make substring throw.
        return toChatUsername.substring(CUSTOMER_PREFIX.length());
    }

    private void sendText() {
        String content = et_chat_input.getText().toString();
        // Input made only of whitespace is refused, but a message that passes is sent exactly as
        // typed, without trimming.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("不能发送空白消息");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        et_chat_input.setText("");
        // The list is rebuilt from the conversation so it reflects the state after sending.
        refreshMessages();
    }

    /**
     * Shows every message of the conversation, oldest first, each prefixed with its sender.
     */
    private void refreshMessages() {
        rows.clear();
        shown.clear();
        String peer = TextUtils.isEmpty(name) ? toChatUsername : name;
        for (EMMessage message : conversation.getAllMessages()) {
            // Messages from the peer are labelled with the peer's name or id, and every other
            // message with "我".
            String who = toChatUsername.equals(message.getFrom()) ? peer : "我";
            rows.add(who + "：" + textOf(message));
            shown.add(message);
        }
        // Opening the chat marks all its messages read, so the conversation no longer counts them
        // as unread.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        if (!rows.isEmpty()) {
            // The list scrolls to the newest message; an empty list is skipped, because position
            // -1 has no row.
            lv_chat.setSelection(rows.size() - 1);
        }
    }

    private static String textOf(EMMessage message) {
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) body).getMessage();
        }
        // A body that is not text shows the message type's name in brackets instead of its
        // content.
        return "[" + message.getType() + "]";
    }

    @Override
    protected void onDestroy() {
        // This undoes both registrations from dealLogicAfterInitView, so the finished screen stops
        // receiving messages and broadcasts.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
