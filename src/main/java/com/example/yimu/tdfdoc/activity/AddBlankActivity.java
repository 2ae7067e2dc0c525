/*
 * Withdrawal screen: it shows the chosen bank card and the withdrawable balance, checks a typed
 * amount and posts a withdrawal request. Every server call goes through NetUtil.executeHttpRequest
 * with mHander and a message code, and mHander switches on that code: 1002 loads the wallet
 * balance, 1013 the first linked card and 1014 the withdrawal result. The card shown can come from
 * the "hang" intent extra, from the card list fetched when the "is" extra is present, or from a
 * result sent back by AddBlanknumberActivity. Each of these writes the same id, id_num and card
 * views that tixian later reads. price starts as the "price" extra and is replaced by the wallet's
 * available amount once the 1002 response succeeds.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.SeleteCankBeen;
import com.example.yimu.tdfdoc.been.Wallet;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.EditIn;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddBlankActivity extends BaseActivity {

    //顶部相关
    private ImageView im_back_common;
    private TextView title;
    private TextView tv_more_common;


    /**
     * id_num holds the full card number used for the tail-digits label, id is the card id sent as
     * bankId on withdrawal, and name is the bank name matched against blankName to pick an icon.
     */
    private String id_num,id,name;
    private ImageView im_blank;
    private TextView tx_id;
    private TextView ed_addplank;
    //通过Intent传入的已选银行卡
    private SeleteCankBeen seleteCankBeen;
    //可提现余额
    private String price;
    //账户余额
    private TextView tx_real_money;
    private Wallet wallet;

    /**
     * Only result code 2 is handled, reading the extras canknameuser (card number), blankid and
     * blankName; the request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==2){
            id_num=data.getStringExtra("canknameuser");
            id=data.getStringExtra("blankid");
            id=data.getStringExtra("blankid");
            // substring(11) keeps every character from index 11 on, so a 19-digit number shows its
            // last 8 digits and a 16-digit one its last 5; a number shorter than 11 characters
            // makes substring throw.
            tx_id.setText("尾号" + id_num.substring(11, id_num.length())+"储蓄卡");

            name = data.getStringExtra("blankName");
            ed_addplank.setText(name);
            // Linear search over blankName: j ends at the last matching index and stays 0 when
            // nothing matches, so an unknown bank falls back to the first icon. For example 招商银行
            // is index 8, giving R.drawable.zhaoshang.
            int j=0;
            for(int i=0;i<blankName.length;i++){
                if(name.equals(blankName[i])){
                    j=i;
                }
            }
            im_blank.setImageDrawable(getResources().getDrawable(bankIcons[j]));
        }
    }

    /**
     * Receives NetUtil results keyed by the message code passed with each request; in each
     * response case msg.obj is cast to a fastjson JSONObject.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    // The balance is replaced only on success, but the progress dialog opened by
                    // initData is dismissed either way.
                    if (response.getBoolean("success")) {
                        wallet = JSON.parseObject(response.getString("data"), Wallet.class);
                        // tixian compares the typed amount against price, so from here on the live
                        // wallet value replaces the intent extra.
                        price=""+wallet.getAvailableAmount();
                        tx_real_money.setText("可提现金额" + wallet.getAvailableAmount()+"元");
                    }
                    dismissProgressDialog();
                    break;
                case 1013:
                    JSONObject respons = (JSONObject) msg.obj;
                    JSONArray jsonArray  = respons.getJSONArray("cardList");
                    // A cardList of "[]" leaves the current card untouched; otherwise the first
                    // card in the list becomes the withdrawal target, overwriting id, id_num and
                    // the card views.
                    if(!respons.getString("cardList").equals("[]")) {
                        //将后台返回的数据，添加到到集合中
                        List<SeleteCankBeen> list = JSON.parseArray(jsonArray.toJSONString(), SeleteCankBeen.class);
                        ed_addplank.setText(list.get(0).getBankName());
                        id_num = list.get(0).getCardNumber();
                        id = list.get(0).getId();
                        tx_id.setText("尾号" + id_num.substring(11, id_num.length())+"储蓄卡");
                        int j=0;
                        for(int i=0;i<blankName.length;i++){
                            if(list.get(0).getBankName().equals(blankName[i])){
                                j=i;
                            }
                        }
                        //显示对应银行的图标
                        im_blank.setImageDrawable(getResources().getDrawable(bankIcons[j]));
                    }

                    break;
                case 1014:
                    JSONObject responses = (JSONObject) msg.obj;
                    // statusCode 1001 counts as success: a broadcast with action
                    // MyNewSettingFragment and data=success goes out, HaveBankActivity opens with
                    // the typed amount under the key price, and this screen finishes. Any other
                    // status only toasts the server message and keeps the form.
                    if(responses.get("statusCode").equals("1001")){
                        Utils.showToast(AddBlankActivity.this, responses.get("message").toString());
                        Intent intent = new Intent();
                        intent.putExtra("data", "success");
                        intent.setAction("MyNewSettingFragment");
                        sendBroadcast(intent);
                        Intent i = new Intent(AddBlankActivity.this, HaveBankActivity.class);
                        i.putExtra("price",ed_addplank_name.getText().toString().trim());
                        startActivity(i);
                        finish();
                    }else{
                        Utils.showToast(AddBlankActivity.this, responses.get("message").toString());
                    }
                    break;
                //服务器错误
                case 1004:
                    // Also closes the progress dialog opened by initData.
                    dismissProgressDialog();
                    Utils.showToast(AddBlankActivity.this, "服务器错误！！！");
                    break;

            }

        }

    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_blank);
    }

    @Override
    public void dealLogicBeforeInitView() {
        //获取页面传入的参数
        Intent intent=getIntent();
        // price may be absent here. flag is only tested for null in initData, so any value of the
        // is extra triggers the card-list fetch; AddBlanknewActivity passes "1".
        price=intent.getStringExtra("price");
        flag=intent.getStringExtra("is");
        // hang carries a Serializable SeleteCankBeen card; canshuinfo displays it when present.
        seleteCankBeen= (SeleteCankBeen) intent.getSerializableExtra("hang");

    }

    @Override
    public void initView() {
        ed_addplank = (TextView) findViewById(R.id.ed_addplank);
        tx_id = (TextView) findViewById(R.id.tx_id);
        im_blank = (ImageView) findViewById(R.id.im_blank);

        tx_real_money = (TextView) findViewById(R.id.tx_real_money);
        ed_addplank_name = (EditText) findViewById(R.id.ed_addplank_name);
        ed_addplank_name.setFilters(new InputFilter[]{new EditIn()});

        // This activity is the click listener for the withdraw, add-card, back and help views;
        // onClickEvent tells them apart by id.
        findViewById(R.id.tixian).setOnClickListener(this);

        im_back_common= (ImageView) findViewById(R.id.btn_back_common);
        findViewById(R.id.im_add_blank_add).setOnClickListener(this);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("提现");
        tv_more_common= (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("帮助");
        tv_more_common.setTextSize(18);

    }

    /**
     * Holds the is extra; non-null means the linked card list is fetched from the server.
     */
    private String flag=null;

    /**
     * 向服务器获取钱包余额*/
    private void initData() {
        // Opens the progress dialog that the 1002 or 1004 handler case dismisses.
        showProgressDialog();
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/backend/rest/" + ServerInterfaceDefinition.OPT_info.getOpt(), mHander, 1002);

        //传入了flag时，要再加载一次银行卡的信息
        if(flag!=null){
            getYinhang();
        }

    }

    /**
     * 获取服务器数据  拿到用户提交的数据库中已经有关联的银行卡信息，得到后展示出来
     */
    private void getYinhang(){
        String did = "" + LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("doctorId", did);
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/backend/rest/" + ServerInterfaceDefinition.OPT_SELETE_BLANK.getOpt(), mHander, 1013);
    }
    /**
     * 用于展示和赋值页面传入的用户选择的银行卡
     */
    private void canshuinfo(){
        // Without the hang extra nothing is set, so id stays null until a card arrives from the
        // server or from onActivityResult, and tixian rejects a withdrawal with 卡号为空.
        if(seleteCankBeen!=null)
        {
            ed_addplank.setText(seleteCankBeen.getBankName());
            id_num = seleteCankBeen.getCardNumber();
            id = seleteCankBeen.getId();
            tx_id.setText("尾号" + id_num.substring(11, id_num.length())+"储蓄卡");
            int j = 0;
            for (int i = 0; i < blankName.length; i++) {
                if (seleteCankBeen.getBankName().equals(blankName[i])) {
                    j = i;
                }
            }
            //显示对应银行的图标
            im_blank.setImageDrawable(getResources().getDrawable(bankIcons[j]));
        }
    }
    /**
     * 银行卡对应银行图片*/
    private int[] bankIcons = {R.drawable.nongye, R.drawable.jianshe, R.drawable.zhongguo, R.drawable.gongshang,
            R.drawable.youzheng, R.drawable.zhongxin,
            R.drawable.minsheng,R.drawable.guangda,R.drawable.zhaoshang,R.drawable.xingye,
            R.drawable.pufa,R.drawable.beijing,R.drawable.huaxia,R.drawable.shenzhenfazhan};
    private String blankName[]= {"农业银行","建设银行","中国银行","工商银行","邮政银行",
            "中信银行","民生银行","光大银行","招商银行","兴业银行","浦发银行","北京银行","华夏银行","深圳发展银行"};
    /**
     * Relies on the views bound in initView, since canshuinfo and the handler cases write into
     * ed_addplank, tx_id and im_blank.
     */
    @Override
    public void dealLogicAfterInitView() {
        //加载后台数据
        initData();
        //展示选择的银行卡户头
        canshuinfo();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            //添加银行卡
            case R.id.im_add_blank_add:
                // Started with request code 2; the picked card comes back through
                // onActivityResult.
                Intent intent=new Intent(this,AddBlanknumberActivity.class);
                startActivityForResult(intent,2);
                break;
            case R.id.tixian:
                tixian();
                break;
            //返回时退出当前页面
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                // Opens a static help page in WebViewStaticsShowActivity through the title and url
                // extras.
                Intent helpIntent = new Intent(this, WebViewStaticsShowActivity.class);
                helpIntent.putExtra("title", "帮助");
                helpIntent.putExtra("url", "https://api.example:8443/backend/statichtml/putCashHelp.html");
                startActivity(helpIntent);
                break;
        }

    }

    private EditText ed_addplank_name;
    //提现
    private void tixian() {
        LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        TextView ed_addplank = (TextView) findViewById(R.id.ed_addplank);
        ed_addplank_name = (EditText) findViewById(R.id.ed_addplank_name);

        // The filter is already attached in initView, so it governs everything typed.
        InputFilter[] filters = {new EditIn()};
        ed_addplank_name.setFilters(filters);

        String money = ed_addplank_name.getText().toString().trim();
        ed_addplank.getText().toString().trim();
        if(money.isEmpty()){
            Utils.showToast(this, "金额不能为空");
        }else{
            // Float.parseFloat throws on non-numeric text, and on a null price. Example: price
            // 100.5 with 200 typed gives 200 > 100.5, so 余额不足 is shown and nothing is sent.
            Float moneys = Float.parseFloat(money);
            Float myMoney = Float.parseFloat(price);

            // Checks run in order: missing card id, amount above balance, then zero; the first one
            // that fails shows its toast. Typing 0 or 0.00 both unbox to 0 and hit 不能为0.
            if(id==null){
                Utils.showToast(this, "卡号为空");
            }else if(moneys>myMoney){
                Utils.showToast(this, "余额不足");
            }
            else if(moneys==0){
                Utils.showToast(this, "不能为0");
            }
            else {
                Map<String, String> map2 = new TreeMap<String, String>();
                map2.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                // changeAmount is the trimmed text as typed, not the parsed Float, so 50.00 is
                // sent as 50.00.
                map2.put("changeAmount", money);
                map2.put("bankId", id);
                PackageManager mpm = getPackageManager();
                // If the package lookup fails, appVersion is left out and the request is still
                // sent.
                try {
                    PackageInfo info = mpm.getPackageInfo(
                            getPackageName(), 0);
                    map2.put("appVersion", info.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                map2.put("appType", "1");
                NetUtil.executeHttpRequest(this, map2, "https://api.example:8443/backend/rest/" + ServerInterfaceDefinition.OPT_withdrawCash.getOpt(), mHander, 1014);
            }
        }

    }
}
