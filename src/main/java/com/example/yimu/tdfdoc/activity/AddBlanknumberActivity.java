/*
 * Shows the signed-in doctor's saved bank cards in a swipeable list, where the user can delete a
 * card, open the add-card screen, or pick a card to hand back to the caller. Each onResume sends a
 * query whose reply reaches mHander under code 1013. That reply refills four parallel lists
 * (nickname, bank name, card number, id), kept aligned by index, and then redraws the adapter.
 * Swiping a row reveals a menu whose click sends a delete request, answered under code 1008, and a
 * successful delete triggers a fresh 1013 query. Tapping a row returns that card's number, id and
 * bank name with result code 2 and closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.BaseSwipeAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.SeleteCankBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBlanknumberActivity extends BaseActivity {
    /**
     * Holds the nickname of each card; this list and the next three are filled together in the
     * 1013 handler, so index i in each refers to the same card.
     */
    private ArrayList listname;
    private ArrayList listcankname;
    /**
     * Holds the card numbers; its size is the adapter's row count, and a delete sends the entry at
     * the tapped row's position.
     */
    private ArrayList listcanknum;
    private ArrayList listid;
    private ListView list_add_num;
    private ImageView im_back_common;
    private TextView title;
    private Handler mHander;
    /**
     * Set to the row position whenever that row's delete menu is tapped.
     */
    private int item_count;
    private TextView tx_real_money;
    /**
     * Holds the trimmed card number of the row bound most recently by fillValues, because each
     * bind overwrites it.
     */
    private String card_num;
    private AddnumAdapter addnumAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_blank_num);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.showProgressDialog(AddBlanknumberActivity.this, "正在查询......");
        // The query runs on every resume, so coming back from the add-card screen reloads the
        // list; the saved login's doctor id is its only parameter.
        String getString = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        // The "" + prefix turns a null id into the text "null" instead of putting null into the
        // map.
        String did = "" + getString;
        Map<String, String> map_blank = new HashMap<>();
        map_blank.put("doctorId", did);
        // The reply comes back to mHander with what = 1013; the handler below treats code 1004 as
        // a failed request.
        NetUtil.executeHttpRequest(this, map_blank, "https://www.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_SELETE_BLANK.getOpt(), mHander, 1013);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // The handler writes to the lists and to the adapter, so replies must only arrive after
        // initView and dealLogicAfterInitView have created them.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1013: // 查询银行卡列表
                        // The lists are cleared before parsing, so a reply without cardList leaves
                        // an empty list instead of stale rows.
                        listname.clear();
                        listcanknum.clear();
                        listcankname.clear();
                        listid.clear();
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        JSONArray obj = jsonObject.getJSONArray("cardList");
                        // A reply with no cardList array is treated as an error, and its message
                        // field is shown as a toast instead.
                        if (obj == null) {
                            String ss = jsonObject.get("message").toString();
                            Utils.showToast(AddBlanknumberActivity.this, ss);
                        } else {
                            // toString is called on every getter's result, so each parsed card
                            // needs a nickname, bank name, number and id.
                            List<SeleteCankBeen> postDetailsBeenList = JSON.parseArray(obj.toJSONString(), SeleteCankBeen.class);
                            for (SeleteCankBeen postDetailsBeen : postDetailsBeenList) {
                                listname.add(postDetailsBeen.getNickName().toString());
                                listcankname.add(postDetailsBeen.getBankName().toString());
                                listcanknum.add(postDetailsBeen.getCardNumber().toString());
                                listid.add(postDetailsBeen.getId().toString());
                            }

                        }
                        // The adapter is redrawn on both branches, so the list always matches the
                        // cleared or refilled data.
                        addnumAdapter.notifyDataSetChanged();
                        Utils.dismissProgressDialog();
                        break;
                    case 1008: // 删除银行卡
                        // Only the exact status "YES" counts as success; any other status value
                        // shows the failure toast.
                        if (((JSONObject) msg.obj).get("status").equals("YES")) {
                            Utils.showProgressDialog(AddBlanknumberActivity.this, "正在查询......");
                            // On success the same doctor query as in onResume is sent again, and
                            // the rows are rebuilt when its 1013 reply arrives instead of the row
                            // being removed locally.
                            String getString = LoginReInfoSharedPrefHelper.getInstance(AddBlanknumberActivity.this).getLoginReInfo(AddBlanknumberActivity.this).getId();
                            String did = "" + getString;
                            Map<String, String> map_blank = new HashMap<>();
                            map_blank.put("doctorId", did);
                            NetUtil.executeHttpRequest(AddBlanknumberActivity.this, map_blank, "https://www.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_SELETE_BLANK.getOpt(), mHander, 1013);
                            Utils.showToast(AddBlanknumberActivity.this, "移除成功!");
                        } else {
                            Utils.showToast(AddBlanknumberActivity.this, "移除失败！");
                        }

                        addnumAdapter.notifyDataSetChanged();
                        Utils.dismissProgressDialog();
                        break;
                    // The default case sits before 1004, but switch matching does not depend on
                    // order, so 1004 still reaches its own case.
                    default:
                        break;
                    case 1004: // 请求失败
                        Utils.dismissProgressDialog();
                        Utils.showToast(AddBlanknumberActivity.this, "服务器错误！！！");
                        break;
                }
            }
        };
    }

    @Override
    public void initView() {
        listname = new ArrayList();
        listcankname = new ArrayList();
        listcanknum = new ArrayList();
        listid = new ArrayList();
        im_back_common = (ImageView) (findViewById(R.id.btn_back_common));
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("银行卡");
        list_add_num = (ListView) findViewById(R.id.add_list_addblank);
        findViewById(R.id.bt_add_blank_num).setOnClickListener(this);
        tx_real_money = (TextView) findViewById(R.id.tx_real_money);


    }

    @Override
    public void dealLogicAfterInitView() {
        // This is always true once initView has run; the adapter reads the lists live, so it can
        // be attached before any data arrives and shows zero rows until then.
        if (listcanknum != null) {
            addnumAdapter = new AddnumAdapter();
            list_add_num.setAdapter(addnumAdapter);
        }

    }

    @Override
    public void onClickEvent(View view) {
        // The two switches are independent, and any view id matches at most one of them.
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
        switch (view.getId()) {
            case R.id.bt_add_blank_num:
                // No result is awaited here; the list reloads through onResume when the user comes
                // back.
                startActivity(new Intent(AddBlanknumberActivity.this, AddBlanknewActivity.class));
                break;
        }

    }

    /**
     * Swipe-row adapter over the parallel lists: generateView builds a row and wires its gestures,
     * and fillValues binds the card data for a position.
     */
    public class AddnumAdapter extends BaseSwipeAdapter {

        @Override
        public void setHandler(int position) {
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every position uses the same swipe container id from the row layout.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(AddBlanknumberActivity.this).inflate(R.layout.mony_item, parent, false);
                holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
                holder.ll_menu = (LinearLayout) v.findViewById(R.id.ll_menu);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            // Double-tapping an open row closes it instead of acting on it.
            holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                    if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        holder.swipeLayout.close();
                        notifyDataSetChanged();
                    }
                }
            });
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single tap on an open row also just closes it.
                    if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        holder.swipeLayout.close();
                        notifyDataSetChanged();
                    }
                }
            });

            holder.ll_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the delete is sent, so the row is back in its
                    // normal state while the request runs.
                    holder.swipeLayout.close();

                    item_count = position;
                    String did;
                    String getString = LoginReInfoSharedPrefHelper.getInstance(AddBlanknumberActivity.this).getLoginReInfo(AddBlanknumberActivity.this).getId();
                    did = getString;
                    Utils.showProgressDialog(AddBlanknumberActivity.this, "正在删除......");
                    Map<String, String> map_detele_card = new HashMap<>();
                    map_detele_card.put("doctorId", did);
                    // The card is identified by the doctor id plus the card number at this row's
                    // position; the answer arrives under code 1008.
                    map_detele_card.put("cardNumber", listcanknum.get(position).toString());
                    NetUtil.executeHttpRequest(AddBlanknumberActivity.this, map_detele_card, "https://www.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_DETELE_CARD.getOpt(), mHander, 1008);
                    notifyDataSetChanged();
                }

            });
            // The menu gets a fixed width of 200 pixels, since FrameLayout.LayoutParams takes
            // pixels, and the full row height.
            android.widget.FrameLayout.LayoutParams layoutParam = new android.widget.FrameLayout.LayoutParams(200, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            holder.ll_menu.setLayoutParams(layoutParam);
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {
            TextView cankname = (TextView) convertView.findViewById(R.id.cankname);
            TextView username = (TextView) convertView.findViewById(R.id.username);
            TextView canknum = (TextView) convertView.findViewById(R.id.canknum);
            CircleImageView yinhang_pic = (CircleImageView) convertView.findViewById(R.id.yinhang_pic);
            cankname.setText(listcankname.get(position).toString());
            username.setText(listname.get(position).toString());
            canknum.setText(listcanknum.get(position).toString());
            // The icon is chosen by an exact match of the bank name against a fixed set of names;
            // a name outside that set leaves the icon unset by this method.
            if (listcankname.get(position).toString().equals("中国银行")) {
                yinhang_pic.setImageResource(R.drawable.zhongguo);
            }
            if (listcankname.get(position).toString().equals("农业银行")) {
                yinhang_pic.setImageResource(R.drawable.nongye);
            }
            if (listcankname.get(position).toString().equals("建设银行")) {
                yinhang_pic.setImageResource(R.drawable.jianshe);
            }
            if (listcankname.get(position).toString().equals("工商银行")) {
                yinhang_pic.setImageResource(R.drawable.gongshang);
            }
            if (listcankname.get(position).toString().equals("邮政储蓄")) {
                yinhang_pic.setImageResource(R.drawable.youzheng);
            }
            if (listcankname.get(position).toString().equals("中信银行")) {
                yinhang_pic.setImageResource(R.drawable.zhongxin);
            }
            if (listcankname.get(position).toString().equals("民生银行")) {
                yinhang_pic.setImageResource(R.drawable.minsheng);

            }
            if (listcankname.get(position).toString().equals("光大银行")) {
                yinhang_pic.setImageResource(R.drawable.guangda);
            }
            if (listcankname.get(position).toString().equals("招商银行")) {
                yinhang_pic.setImageResource(R.drawable.zhaoshang);
            }
            if (listcankname.get(position).toString().equals("兴业银行")) {
                yinhang_pic.setImageResource(R.drawable.xingye);
            }
            if (listcankname.get(position).toString().equals("浦发银行")) {
                yinhang_pic.setImageResource(R.drawable.pufa);
            }
            if (listcankname.get(position).toString().equals("北京银行")) {
                yinhang_pic.setImageResource(R.drawable.beijing);
            }
            if (listcankname.get(position).toString().equals("华夏银行")) {
                yinhang_pic.setImageResource(R.drawable.huaxia);
            }
            if (listcankname.get(position).toString().equals("深圳发展银行")) {
                yinhang_pic.setImageResource(R.drawable.shenzhenfazhan);

            }
            // Each bind overwrites card_num with this row's number.
            card_num = canknum.getText().toString().trim();
            // The ListView's click listener is replaced on every bind, but each replacement is
            // identical and reads the lists at the clicked position, not at the bound one.
            list_add_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String canknameuser = listcanknum.get(position).toString();
                    String blankid = listid.get(position).toString();
                    Intent intent = new Intent();
                    intent.putExtra("canknameuser", canknameuser);
                    intent.putExtra("blankid", blankid);
                    intent.putExtra("blankName", listcankname.get(position).toString());
                    // Result code 2 carries the card number under "canknameuser", plus the card id
                    // and bank name, for the caller to read after finish.
                    setResult(2, intent);
                    finish();
                }
            });

        }


        @Override
        public int getCount() {
            // The row count follows the card-number list, which depends on all four lists staying
            // the same length.
            return listcanknum.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {

            public SwipeLayout swipeLayout;
            public TextView position;
            public LinearLayout ll_menu;

        }


    }

}
