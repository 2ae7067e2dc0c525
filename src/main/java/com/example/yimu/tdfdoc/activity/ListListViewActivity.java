/*
 * Lets the signed-in doctor choose diseases from a two-level list and save them. onCreate only
 * requests the doctor record. The handler's 1002 branch seeds the selection from the '|'-separated
 * names and ids it gets back, then builds the category list and the first sub-list. checkList and
 * checkListid hold the current names and ids side by side, and temp holds the names the server
 * returned; sub-list clicks edit the first two. Saving joins both lists with '|' and posts them,
 * with the reply handled in the 1006 branch, and leaving with changes asks first.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.ClassifyMainAdapter;
import com.example.yimu.tdfdoc.adapter.ClassifyMoreAdapter;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.model.DataModel;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 二级联动
 **/

public class ListListViewActivity extends Activity implements View.OnClickListener
{
    //副列表各项的选中状态
    public static HashMap<Integer, Boolean> isSelected;
    //主ListView   甲列表  一级列表
    private ListView mainlist;
    //副ListView   丙列表
    private ListView morelist;
    //放置主ListView数据的集合
    private List<Map<String, Object>> mainList;
    //主ListView的适配器
    private ClassifyMainAdapter classifyMainAdapter;
    //副ListView的适配器
    private ClassifyMoreAdapter classifyMoreAdapter;

    private ImageView im_back_common;  //返回按钮
    private TextView tx_shanchang;
    private TextView mBtnShare;
    private TextView title;
    private String[] ksname;
    private ArrayList<String> ksnamelist;

    private String name;
    private String nameid;

    private String[] temp1;
    private String[] temp2;

    //主列表选中的位置
    private int mainSelectPostion = 0;

    //已选擅长疾病的名称集合
    private List<String> checkList = new ArrayList<>();
    //已选擅长疾病的id集合
    private List<String> checkListid = new ArrayList<>();
    private String sname = "";
    private String sid = "";
    //服务器返回的已选擅长疾病名称
    private ArrayList temp = new ArrayList<>();

    //处理网络请求的结果
    private Handler mHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The what code is the one passed to NetUtil.executeHttpRequest: 1002 for the doctor
            // record and 1006 for the save; 1004 is shown here as a server error.
            switch (msg.what)
            {
                case 1002:

                    JSONObject respon_k = (JSONObject) msg.obj;
                    boolean success_k = respon_k.getBoolean("success");
                    if (success_k)
                    {
                        // The whole response is parsed into LoginReInfoBeenAll, whose object
                        // supplies the disease names and ids as single strings.
                        LoginReInfoBeenAll all = JSON.parseObject(respon_k.toString(), LoginReInfoBeenAll.class);
                        nameid = all.getObject().getDiseaseId();
                        name = all.getObject().getDiseaseName();
                        // With no saved names nothing is seeded and temp stays empty, so
                        // inintAdapter never calls set.
                        if (name != null && !name.equals(""))
                        {

                            Log.e("shanchang", name);
                            Log.e("shanchang", nameid);
                            // The pattern [|] matches a literal pipe, where a bare "|" would mean
                            // regex alternation. String.split drops trailing empty strings, so
                            // "A|B|" gives ["A","B"].
                            temp1 = name.toString().trim().split("[|]");
                            temp2 = nameid.toString().trim().split("[|]");

                            // The summary dialog reads temp1, so it has to come after the split.
                            shourezhengActivationDialog();
                            if (temp1.length != 0)
                            {
                                for (int i = 0; i < temp1.length; i++)
                                {
                                    temp.add(temp1[i]);
                                    // temp keeps the names as returned, for marking rows in set.
                                    // checkList starts as a copy, and clicks then edit it before
                                    // it is joined on save.
                                    checkList.add(temp1[i]);
                                }
                            }
                            if (temp2.length != 0)
                            {
                                for (int i = 0; i < temp2.length; i++)
                                {
                                    checkListid.add(temp2[i]);
                                }
                            }
                        }

                        // Runs only when success is true. initModelData must come first because
                        // initView hands mainList to the main adapter.
                        initModelData();
                        initView();
                    }
                    break;

                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(ListListViewActivity.this, "服务器错误！！！");
                    break;

                // The activity closes only on success, and the progress dialog is dismissed in
                // both outcomes.
                case 1006:
                    JSONObject respon = (JSONObject) msg.obj;
                    boolean success = respon.getBoolean("success");
                    if (success)
                    {
                        Utils.showToast(ListListViewActivity.this, "保存成功！！！");
                        finish();
                    } else
                    {
                        Utils.showToast(ListListViewActivity.this, "保存失败！！！");
                    }
                    Utils.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void shourezhengActivationDialog()
    {
        // Joins the names with a full-width comma between them and none after the last, so
        // ["A","B"] becomes "A，B".
        StringBuffer shangchuan = new StringBuffer();


        for (int i = 0; i < temp1.length; i++) {
            if (i == temp1.length - 1) {
                shangchuan.append(temp1[i]);
            } else {
                shangchuan.append(temp1[i] + "，");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ListListViewActivity.this);
        builder.setTitle("您已选择擅长领域");
        builder.setMessage(shangchuan);
        builder.setPositiveButton("确定", new
                DialogInterface.
                        OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.
                                dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listlistview_layout);
        ksnamelist = new ArrayList<>();
        // The list created above is replaced by the intent extra, which is null when the caller
        // sent no ksname list.
        ksnamelist = getIntent().getStringArrayListExtra("ksname");


        Intent intent = new Intent();

        // No views are set up here; the lists are built later, when the 1002 response arrives.
        getDocIMF();
    }

    private void getDocIMF()
    {

        // The only parameter is the stored login id, under the key docid.
        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(ListListViewActivity.this).getLoginReInfo(ListListViewActivity.this).getId());


        NetUtil.executeHttpRequest(ListListViewActivity.this, map,
                "https://api.server.example:8443/rest/" + ServerInterfaceDefinition.OPT_GET_DOC.getOpt(),
                mHander,
                1002);
    }

    //反复去掉字符串首尾的element字符
    public static String trimFirstAndLastChar(String source, char element)
    {

        // Each pass cuts at most one element off each end, and the loop repeats until neither end
        // is element. For ("||a|b||", '|'), pass one gives "|a|b|" and pass two gives "a|b", where
        // it stops.
        boolean beginIndexFlag = true;
        boolean endIndexFlag = true;
        do
        {
            int beginIndex = source.indexOf(element) == 0 ? 1 : 0;
            int endIndex = source.lastIndexOf(element) + 1 == source.length() ? source.lastIndexOf(element) : source.length();
            source = source.substring(beginIndex, endIndex);
            beginIndexFlag = (source.indexOf(element) == 0);
            endIndexFlag = (source.lastIndexOf(element) + 1 == source.length());
        } while (beginIndexFlag || endIndexFlag);
        return source;
    }

    private void initView()
    {

        // The title bar's right-hand text becomes the save button, and both it and the back button
        // are handled in onClick.
        mBtnShare = (TextView) findViewById(R.id.tv_more_common);
        mBtnShare.setVisibility(View.VISIBLE);
        mBtnShare.setText("保存");
        mBtnShare.setOnClickListener(this);


        title = (TextView) this.findViewById(R.id.tv_title_common);
        title.setText("擅长疾病设置");
        im_back_common = (ImageView) this.findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        mainlist = (ListView) this.findViewById(R.id.main_view);
        morelist = (ListView) this.findViewById(R.id.more_view);
        //为主ListView创建适配器
        classifyMainAdapter = new ClassifyMainAdapter(this, mainList);
        //为ListView设置适配器
        mainlist.setSelection(0);
        mainlist.setAdapter(classifyMainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The sub-list click handler uses this row index into MORELISTVIEWTXT and
                // MORELISTVIEWTXTID, so it must match the sub-list being shown.
                mainSelectPostion = position;
                //初始化副ListView的数据
                inintAdapter(DataModel.MORELISTVIEWTXT[position]);

                //通知适配器更改样式
                classifyMainAdapter.setSelectItem(position);
                classifyMainAdapter.notifyDataSetChanged();
            }
        });

        // 将ListView的模式修改为单选模式
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        /********************将主列表与副列表明确绑定在一起，形成--一对多-- 关联*********************/
        inintAdapter(DataModel.MORELISTVIEWTXT[0]);
        //为副ListView设置点击的监听，用于切换选中状态并记录所选疾病
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row's tag must be a MyViewHoler. Its cb is toggled, and the new state is
                // stored under the row position in the adapter's isSelected map.
                MyViewHoler myViewHoler = (MyViewHoler) view.getTag();
                myViewHoler.cb.toggle();
                classifyMoreAdapter.isSelected.put(position, myViewHoler.cb.isChecked());
                if (myViewHoler.cb.isChecked())
                {
                    // The name and the id are appended together so the two lists stay in step,
                    // unless the name is already selected (a row redrawn unchecked after switching
                    // the main list).
                    if (!checkList.contains(DataModel.MORELISTVIEWTXT[mainSelectPostion][position]))
                    {
                        checkList.add(DataModel.MORELISTVIEWTXT[mainSelectPostion][position]);
                        checkListid.add(DataModel.MORELISTVIEWTXTID[mainSelectPostion][position]);
                    }
                } else
                {
                    // List.remove(Object) drops the first equal entry, by value and separately in
                    // each list.
                    checkList.remove(DataModel.MORELISTVIEWTXT[mainSelectPostion][position]);
                    checkListid.remove(DataModel.MORELISTVIEWTXTID[mainSelectPostion][position]);
                }
                Log.e("----", "---------" + checkList.toString());
                Log.e("----", "---------" + checkListid.toString());
                classifyMainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void set(String[] list)
    {
        // A new map replaces the static isSelected on every call. Each row is compared with every
        // name in temp, and a match stores true and stops the scan. For rows ["A","B"] and temp
        // ["B"] the map becomes {0=false, 1=true}, and null or empty rows get false. With an empty
        // temp the inner loop would never run and no row would get an entry.
        isSelected = new HashMap<>();
        // 初始化数据
        for (int p = 0; p < list.length; p++)
        {
            Log.e("dd", "-------p=" + p + "v=" + list[p]);
            for (int v = 0; v < temp.size(); v++)
            {
                if (list[p] == null || TextUtils.isEmpty(list[p]))
                {
                    isSelected.put(p, false);
                    continue;
                } else
                {
                    if (list[p].toString().equals(temp.get(v)))
                    {
                        isSelected.put(p, true);
                        break;
                    } else
                    {
                        isSelected.put(p, false);
                    }
                }
            }
        }
        adapter.set(isSelected, list);
        adapter.notifyDataSetChanged();
    }


    ClassifyMoreAdapter adapter = new ClassifyMoreAdapter(this);

    private boolean set(String s)
    {
        return false;
    }

    //副ListView的初始化适配器方法
    private void inintAdapter(String[] s)
    {
        // After logging the rows, a fresh adapter built from this category's row texts replaces
        // the previous one on every main-list click.
        for (int p = 0; p < s.length; p++)
        {
            Log.e("dd", "p=" + p + "v=" + s[p]);
        }
        //传入适配器的参数为新的数据s,用于更改副ListView的数据
        classifyMoreAdapter = new ClassifyMoreAdapter(this, s);
        //设置副ListView的新的适配器
        morelist.setAdapter(classifyMoreAdapter);
        classifyMoreAdapter.notifyDataSetChanged();

        // set is only reached when the server returned names, because it needs a non-empty temp to
        // give every row an entry.
        if (temp.size() != 0)
        {

            set(s);
        }

    }

    //主ListView的数据初始化方法
    private void initModelData()
    {
        //将数据放入主ListView使用的集合
        mainList = new ArrayList<Map<String, Object>>();
        // One map per category, holding its text under the key txt, in DataModel order.
        for (int i = 0; i < DataModel.LISTVIEWTXT.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("txt", DataModel.LISTVIEWTXT[i]);
            mainList.add(map);
        }
    }

    //点击的监听函数
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back_common:
                // The joined string puts '|' after every non-null name, so ["A","B"] becomes
                // "A|B|". The screen closes without a prompt only when this equals the server's
                // name string exactly, order and trailing pipe included. A null name never
                // matches, so the dialog is shown.
                sname = "";
                for (int i = 0; i < checkList.size(); i++)
                {
                    if (checkList.get(i) != null)
                    {
                        sname += checkList.get(i) + "|";
                    }

                }

                if (sname.equals(name))
                {
                    finish();
                } else
                {
                    showPhoneDialog();
                }

                break;
            case R.id.tv_more_common:
                iniydata();
                break;
        }

    }

    private void iniydata()
    {

        // Names and ids are joined the same way, in list order and with a trailing '|'.
        sname = "";
        for (int i = 0; i < checkList.size(); i++)
        {
            if (checkList.get(i) != null)
            {
                sname += checkList.get(i) + "|";
            }

        }
        Log.e("qqqqqq", "---------" + sname);
        sid = "";
        for (int i = 0; i < checkListid.size(); i++)
        {
            if (checkListid.get(i) != null)
            {
                sid += checkListid.get(i) + "|";
            }

        }

        for (int m = 0; m < temp.size(); m++)
        {
        }
        // The result extra is named sid but holds the joined names, and it is set before the
        // request is sent.
        Intent intent = new Intent();
        intent.putExtra("sid", sname);
        setResult(RESULT_OK, intent);

        Log.e("qqqqqq", "---------" + sid);
        String did = LoginReInfoSharedPrefHelper.getInstance(ListListViewActivity.this).getLoginReInfo(ListListViewActivity.this).getId();
        // The progress dialog is dismissed in the handler's 1004 and 1006 branches.
        Utils.showProgressDialog(ListListViewActivity.this, "正在加载......");

        // The save posts the doctor id, the joined ids and the joined names, and the reply comes
        // back as 1006.
        Map<String, String> map = new HashMap<String, String>();
        map.put("did", did);
        map.put("sick", sid);
        map.put("sickstrName", sname);


        NetUtil.executeHttpRequest(ListListViewActivity.this, map,
                "https://api.server.example:8443/rest/" + ServerInterfaceDefinition.OPT_SAVE_DISEASE.getOpt(),
                mHander,
                1006);
    }

    private void showPhoneDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("是否保存");

        builder.setMessage("您已经修改，是否进行保存!");

        // Confirming saves through iniydata, which closes the screen only if the save succeeds.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                iniydata();

            }
        });


        //设置弹出框右边按钮的属性和添加点击事件处理

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            // Declining closes the screen without saving.
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();

            }
        });

        // Cancelling the dialog does nothing, so the user stays on this screen.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override

            public void onCancel(DialogInterface dialog)
            {

            }
        });

        //记得显示弹出框

        AlertDialog dialog = builder.create();

        dialog.show();

    }


}
