package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.UserInfoBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 最新消息的适配器
 *
 */
public class LatestNewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<EMConversation> list;

    public LatestNewsAdapter(Context context, List<EMConversation> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_latest_news, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            viewHolder.tv_patient_type = (TextView) convertView.findViewById(R.id.tv_patient_type);
            viewHolder.tv_patient_time = (TextView) convertView.findViewById(R.id.tv_patient_time);
            viewHolder.tv_patient_state_ing = (TextView) convertView.findViewById(R.id.tv_patient_state_ing);
            viewHolder.tv_patient_state_end = (TextView) convertView.findViewById(R.id.tv_patient_state_end);
            viewHolder.iv_patient_avater = (CircleImageView) convertView.findViewById(R.id.iv_patient_avater);
            viewHolder.tvCount1 = (TextView) convertView.findViewById(R.id.tv_count_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = viewHolder;

        // Created on every bind on the UI thread's Looper. The reply writes into the holder
        // captured here, so it updates whatever conversation that recycled row shows when the
        // reply arrives.
        Handler mHander=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Must match the what code passed to executeHttpRequest below.
                    case 1233:
                        JSONObject response=(JSONObject)msg.obj;
                        Gson gson=new Gson();
                        UserInfoBean bean= gson.fromJson(response.toString(), UserInfoBean.class);

                                if(bean.isSuccess()&&bean.getObj()!=null ) {
                                    // Caches nickname and avatar under the openId, so later binds
                                    // of this conversation skip the request.
                                    SoftApplication.getInstance().addDataCache(bean.getObj().getOpenId(),bean.getObj().getNickName(),
                                            bean.getObj().getAvatarUrl());
                                    finalHolder.tv_patient_name.setText(bean.getObj().getNickName());
                                    Glide.with(mContext).load(bean.getObj().getAvatarUrl()).placeholder(R.drawable.tdf_patient_head)
                                            .error(R.drawable.tdf_patient_head)
                                            .dontAnimate()
                                            .into(finalHolder.iv_patient_avater);
                                }
                        break;
                }
            }
        };

        EMConversation emConver = list.get(position);
        Log.d("LatestNewsAdapter",list.size()+"");

        // The badge shows only when the unread count is above zero. INVISIBLE keeps its space, so
        // the row layout does not shift.
        if(emConver.getUnreadMsgCount()>0){
            viewHolder.tvCount1.setText(String.valueOf(emConver.getUnreadMsgCount()));
            viewHolder.tvCount1.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvCount1.setVisibility(View.INVISIBLE);
        }

        emConver.conversationId();
        // For a conversation with no messages, time, digest, name and avatar are not set here. A
        // recycled row keeps what it last showed.
        if(emConver.getAllMessages().size()!=0){
            viewHolder.tv_patient_time.setText(DateUtils.getTimestampString(new Date(emConver.getLastMessage()
                    .getMsgTime())));
            EMMessage msg=emConver.getLastMessage();
            // The digest goes through the smiley converter and is set as SPANNABLE, so emoji codes
            // render as images.
            viewHolder.tv_patient_type.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(msg,mContext)),
                    TextView.BufferType.SPANNABLE);
            Log.d("ChatUserNick", "getView: .d");
            String chatSign= SoftApplication.getInstance().getDataCache(emConver.conversationId());
            // isEmpty is true for null as well. Both operands of | are always evaluated.
            if(chatSign==null|TextUtils.isEmpty(chatSign)){
                // The conversation id is sent as the openId, and the reply is cached under that
                // same key.
                Map<String,String> map=new TreeMap<String,String>();
                map.put("openId",list.get(position).conversationId());
                // A request is sent on every bind while the cache has no entry. Scrolling before
                // the reply lands can send several requests for the same id.
                NetUtil.executeHttpRequest(mContext, map,"https://www.clinic-app.example:8443/clinicapp/rest/"+
                        ServerInterfaceDefinition.OPT_REQUEST_IM_INFO.getOpt(), mHander, 1233);
            }else{
                // Cache hit: name and avatar URL come straight from the application cache, with no
                // network call.
                viewHolder.tv_patient_name.setText(SoftApplication.getInstance().getDataCache(list.get(position).conversationId()));
                Glide.with(mContext).load(SoftApplication.getInstance().getDataCacheUrl(list.get(position).conversationId()))
                        .placeholder(R.drawable.tdf_patient_head)
                        .error(R.drawable.tdf_patient_head)
                        .dontAnimate()
                        .into(viewHolder.iv_patient_avater);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_patient_name, tv_patient_type, tv_patient_time, tv_patient_state_ing, tv_patient_state_end,tvCount1;
        private CircleImageView iv_patient_avater;

    }
}
