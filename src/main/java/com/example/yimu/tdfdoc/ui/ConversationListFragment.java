/*
 * Shows the recent-conversations list. On each refresh it reads every conversation from the
 * EMClient chat manager, keeps those with messages, sorts them by last message time, newest first,
 * and binds them to a fresh LatestNewsAdapter. refresh runs when the fragment resumes, when it is
 * unhidden, and when called from outside; it does nothing until the view exists and the fragment
 * has an activity. conversationList is shared by refresh and the item click, so a list position
 * picks the same conversation that is displayed there.
 */
package com.example.yimu.tdfdoc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.LatestNewsAdapter;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表：所有有消息的会话，最近一条消息在前。点击进入 ChatActivity。
 * MainActivity 收到新消息时调用 refresh()。
 */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView lv_conversation;
    private TextView tv_no_conversation;
    /**
     * This is cleared and refilled in place by refresh; the item click indexes it by list
     * position.
     */
    private final List<EMConversation> conversationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        lv_conversation = (ListView) view.findViewById(R.id.lv_conversation);
        tv_no_conversation = (TextView) view.findViewById(R.id.tv_no_conversation);
        lv_conversation.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reloads the conversations and shows them again.
     */
    public void refresh() {
        // An outside call can arrive before onCreateView or after detach; without this guard the
        // views or the activity would be null.
        if (lv_conversation == null || getActivity() == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        lv_conversation.setAdapter(new LatestNewsAdapter(getActivity(), conversationList));
        boolean empty = conversationList.isEmpty();
        lv_conversation.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_no_conversation.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Every conversation that holds a message, newest last message first.
     */
    private List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        // The loop holds the map's own lock, so changes made under that lock cannot happen during
        // the iteration.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are left out; this also means getLastMessage in
                // the comparator always has a message.
                if (conversation.getAllMessages().size() != 0) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage().getMsgTime();
                // The order is descending by time. For example, t1 = 100 and t2 = 200 returns 1,
                // so c1 (older) is placed after c2.
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        });
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The conversation id is the peer id that ChatActivity expects as "userId"; the display
        // name comes from the app's data cache under the same id.
        String userId = conversationList.get(position).conversationId();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatType", EMMessage.ChatType.Chat);
        intent.putExtra("Name", SoftApplication.getInstance().getDataCache(userId));
        startActivity(intent);
    }
}
