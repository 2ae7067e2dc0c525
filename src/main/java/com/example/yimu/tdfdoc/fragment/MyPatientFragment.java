/*
 * Shows the doctor's recent chats from the Hyphenate chat SDK in a list, along with a row of
 * shortcut buttons that open other screens. Whenever the fragment resumes, is shown again, or
 * receives the "com.itheima.fragement.change" broadcast, requestList rebuilds the list. It calls
 * loadConversationList, which keeps only conversations that have messages and sorts them newest
 * first, then drops admin, group-chat and doctor conversations. conversationsList is shared state:
 * item clicks and the long-press delete both index into it by list position, so it must stay in
 * step with the adapter. The receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.example.yimu.tdfdoc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AllPatientsActivity;
import com.example.yimu.tdfdoc.activity.GroupSendingActivity;
import com.example.yimu.tdfdoc.activity.HealthEducationCenterActivity;
import com.example.yimu.tdfdoc.activity.QuickReplyActivity;
import com.example.yimu.tdfdoc.activity.SearchPatientsActivity;
import com.example.yimu.tdfdoc.adapter.LatestNewsAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyPatientFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private MyListview lv_patient;
    private LinearLayout ll_all_patient,ll_group_sending,ll_inquiry_form,ll_quick_reply,ll_health_center,ll_doc_assistant,lin_my_search;
    private View mBaseView;
    private Context mContext;
    private LatestNewsAdapter latestNewsAdapter;
    private MyReceiver receiver;
    /**
     * Rebuilt by every requestList call; list positions in the click handlers refer to this list.
     */
    private List<EMConversation> conversationsList = new ArrayList<>();
    private String  docId;
    /**
     * Kept in a field so the dialog's button listeners can dismiss it.
     */
    private Dialog upDateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the host that adds the
        // returned view.
        mBaseView = inflater.inflate(R.layout.fragment_patient,null);
        // The application context outlives the activity; it is used to build intents, toasts and
        // the adapter.
        mContext = getActivity().getApplication();
        receiver= new MyReceiver();
        // Registered on the hosting activity; onDestroyView must unregister it on the same
        // activity, or the receiver leaks.
        getActivity().registerReceiver(receiver,new IntentFilter("com.itheima.fragement.change"));
        docId = LoginReInfoSharedPrefHelper.getInstance(getActivity()).getLoginReInfo(getActivity()).getId();
        initView(mBaseView);
        return mBaseView;
    }

    private void initView(View mBaseView) {
        lv_patient = (MyListview) mBaseView.findViewById(R.id.lv_patient);
        ll_all_patient = (LinearLayout) mBaseView.findViewById(R.id.ll_all_patient);
        ll_group_sending = (LinearLayout) mBaseView.findViewById(R.id.ll_group_sending);
        ll_inquiry_form = (LinearLayout) mBaseView.findViewById(R.id.ll_inquiry_form);
        ll_quick_reply = (LinearLayout) mBaseView.findViewById(R.id.ll_quick_reply);
        ll_health_center = (LinearLayout) mBaseView.findViewById(R.id.ll_health_center);
        ll_doc_assistant = (LinearLayout) mBaseView.findViewById(R.id.ll_doc_assistant);
        lin_my_search = (LinearLayout) mBaseView.findViewById(R.id.lin_my_search);
        // The search row has its own listener; the other shortcuts share onClick and are told
        // apart by view id.
        lin_my_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchPatientsActivity.class));
            }
        });
        ll_all_patient.setOnClickListener(this);
        ll_group_sending.setOnClickListener(this);
        ll_inquiry_form.setOnClickListener(this);
        ll_quick_reply.setOnClickListener(this);
        ll_health_center.setOnClickListener(this);
        ll_doc_assistant.setOnClickListener(this);
        lv_patient.setOnItemClickListener(this);
        lv_patient.setOnItemLongClickListener(this);
    }

    /**
     * 获取会话列表
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Each pair holds a conversation and its last message time, so sorting does not call into
        // the SDK again.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        Log.e("conversationsList", conversations+"");
        // Locks the SDK's map while its values are iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped because they have no last message to give a
                // time.
                if (conversation.getAllMessages().size() != 0) {
                    Log.e("conversationsList", conversation.getLastMessage()+"");
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }else {
                    Log.e("conversationsList", "--------------");
                }
            }
            Log.e("conversationsList", "-------+++-------");
        }
        Log.e("conversationsList", "-------=====-------");
        // If sorting throws, the error is printed and the list keeps the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Strips the times, leaving the conversations in sorted order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts newest first. For times 100 and 200, compare returns 1, which puts the 200
                // conversation first. Because the times are boxed Longs, equals compares their
                // values.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_patient:
                //全部患者页面
                startActivity(new Intent(mContext, AllPatientsActivity.class));
                break;
            case R.id.ll_group_sending:
                //群发页面
                startActivity(new Intent(mContext, GroupSendingActivity.class));
                break;
            case R.id.ll_inquiry_form:
                //问卷页面
                Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_quick_reply:
                //快捷回复页面
                startActivity(new Intent(mContext, QuickReplyActivity.class));
                break;
            case R.id.ll_health_center:
                //健康宣教页面
                startActivity(new Intent(mContext,HealthEducationCenterActivity.class));
                // Constant.FLAGH5 is cleared as the health-education screen starts.
                Constant.FLAGH5 = false;
                break;
            case R.id.ll_doc_assistant:
                //医生助手页面
                Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume so new messages and deletions show up.
        requestList();
        super.onResume();
    }

    private void requestList() {
        conversationsList = loadConversationList();
        Log.e("conversationsList",conversationsList.size()+"");

        // The first empty check covers the case where there are no conversations with messages at
        // all.
        if (conversationsList.size() != 0){
            // Filters in place. After a remove, i-- makes the item that shifted into slot i get
            // checked next. For [admin, p1], admin is removed, i becomes -1, and the loop reads p1
            // at index 0.
            for (int i = 0;i < conversationsList.size();i++){

                // Marks the conversation with id "admin" and any group chat for removal.
                boolean isremove  = conversationsList.get(i).getLastMessage().conversationId().equals("admin")
                        | conversationsList.get(i).getLastMessage().getChatType().toString().equals("GroupChat");

                // Conversations whose id contains "doctor" are removed as well.
                if (isremove | conversationsList.get(i).getLastMessage().conversationId().contains("doctor")){
                    conversationsList.remove(i);
                    // 删除后下一项移到当前位置
                    i--;
                }
            }
            if (conversationsList.size() != 0){
                Log.e("conversationsList",conversationsList.size()+"");
                lv_patient.setVisibility(View.VISIBLE);
                // A new adapter is built on each reload instead of updating the old one.
                latestNewsAdapter = new LatestNewsAdapter(mContext, conversationsList);
                lv_patient.setAdapter(latestNewsAdapter);
            }else {
                Log.e("conversationsList",conversationsList.size()+"");
                // The list is hidden when filtering leaves nothing.
                lv_patient.setVisibility(View.GONE);
            }
        }else {
            lv_patient.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Under show/hide tab switching, onResume is not called, so becoming visible triggers a
        // reload here.
        if (!hidden) {
            requestList();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Hides the soft keyboard using the window token of the given EditText.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    /**
     * Gives an estimate only: it returns true when the decor view exists, the input method manager
     * reports active, and the window has a focused view.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean isSoftInputShow(Activity activity) {
        // 判断view是否为空
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()
                    && activity.getWindow().getCurrentFocus() != null) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // Asks for confirmation before deleting the pressed conversation.
        upDateDialog = new Dialog(getActivity(), R.style.dialog);
        upDateDialog.setContentView(R.layout.voice_sms_dialog1);
        Window w = upDateDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Zero offsets leave the dialog at the position its window gravity gives it.
        lp.x = 0;
        lp.y = 0;
        upDateDialog.onWindowAttributesChanged(lp);
        TextView tvCount = (TextView) upDateDialog.findViewById(R.id.tv_date);
        TextView tvCancle = (TextView) upDateDialog.findViewById(R.id.tv_cancle);
        tvCancle.setText("取消");
        tvCancle.setTextColor(tvCancle.getResources().getColor(R.color.color_999999));
        TextView tvSure = (TextView) upDateDialog.findViewById(R.id.tv_sure);
        tvSure.setText("确定");
        tvSure.setTextColor(tvSure.getResources().getColor(R.color.color_52a3ff));
        tvCount.setText("您确定删除此会话记录吗?");
        upDateDialog.show();

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateDialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateDialog.dismiss();

                // Deletes by the id taken from the conversation's last message; the true argument
                // also deletes its stored messages.
                EMClient.getInstance().chatManager()
                        .deleteConversation(conversationsList.get(position)
                                .getLastMessage().conversationId(), true);
                // Reloading builds a fresh adapter, so the list drops the deleted row.
                requestList();

                latestNewsAdapter.notifyDataSetChanged();
            }
        });

      // Returning true consumes the long press, so onItemClick does not also fire.
      return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes conversationsList, which is the list the adapter was built from.
        Intent i = new Intent(mContext, ChatActivity.class);
        Log.e("NULL______", conversationsList.get(position).getLastMessage().conversationId());

        // The display name comes from SoftApplication's cache, keyed by the conversation id.
        i.putExtra("Name", SoftApplication.getInstance().getDataCache(conversationsList.get(position).getLastMessage().conversationId()));
        i.putExtra("userId", conversationsList.get(position).getLastMessage().conversationId());
        // Always opened as a one-to-one chat, since group chats are filtered out of the list.
        i.putExtra("chatType", EMMessage.ChatType.Chat);
        startActivity(i);
    }

    /**
     * Reloads the list whenever the change broadcast arrives.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestList();
        }
    }
}
