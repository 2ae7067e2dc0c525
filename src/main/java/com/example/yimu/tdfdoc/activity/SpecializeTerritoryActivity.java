/*
 * Shows a fixed grid of eight specialty labels that the user toggles on and off, under a title bar
 * with back and save buttons. initView builds the label list and the listSelect position list, and
 * hands both to SpecializeAdapter. onItemClick then edits listSelect and listSum together and
 * calls notifyDataSetChanged, so the adapter redraws from the same listSelect instance it holds.
 * Back finishes the activity and save only shows a toast; the handler's case 1002 reads a success
 * flag and does nothing with it.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SpecializeAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;

public class SpecializeTerritoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mCommit;
    private Context mContext;
    private GridView mGridView;
    private SpecializeAdapter adapter;
    /**
     * Holds the label strings as raw objects; each of the four names is added twice, so a
     * selection is identified by position, not by name.
     */
    private ArrayList mList;

    private ArrayList<Integer> listSelect;//记录被点击的条目的position
    /**
     * Holds the label text of each selected item, in the order the items were picked.
     */
    private ArrayList listSum;//点击的所有

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject res = (JSONObject) msg.obj;
                    boolean success = res.getBoolean("success");
                    if (success) {
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.specialize_territory_activity);
        mContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title_common);
        mTitle.setText("擅长领域");

        mCommit = (TextView) findViewById(R.id.tv_more_common);
        mCommit.setVisibility(View.VISIBLE);
        mCommit.setText("保存");
        mCommit.setOnClickListener(this);


        mCommit.setOnClickListener(this);

        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        mList = new ArrayList();
        mList.add("急慢性咳嗽");
        mList.add("支气管炎");
        mList.add("呼吸道感染");
        mList.add("反复喘息");
        mList.add("急慢性咳嗽");
        mList.add("支气管炎");
        mList.add("呼吸道感染");
        mList.add("反复喘息");


        //记录被点击条目的一个集合
        listSelect = new ArrayList<Integer>();
        listSum = new ArrayList();


        mGridView = (GridView) findViewById(R.id.Specialize_GridView);
        // The adapter gets the very listSelect instance that onItemClick changes, so
        // notifyDataSetChanged alone is enough to show the new selection state.
        adapter = new SpecializeAdapter(mList, listSelect, mContext);

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // A transparent ColorDrawable replaces the grid's default pressed highlight.
        mGridView.setSelector(new ColorDrawable(0));
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                finish();

                break;
            case R.id.tv_more_common:
                Utils.showToast(mContext, "保存");
                break;
        }

    }


    /**
     * 每一个条目的一个点击事件监听器，
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //得到被点击条目button的文字内容
        String name = String.valueOf(mList.get(position));

        //如果当前被点击的position已经存在,则在这个集合里面删除这个position,如果不存在position,则添加这个position
        if (listSelect.contains(position)) {
            //remove--->删除指定角标的元素,返回被删除的元素
            //remove--->删除第一个出现的指定元素,返回值为Boolean
            for (int i = 0; i < listSelect.size(); i++) {
                // get(i) is unboxed, so this compares numbers; remove(i) below uses the int-index
                // overload and removes the entry at i, not an Integer value.
                if (position == listSelect.get(i)) {
                    listSelect.remove(i);
                    // Removes the first equal string: positions 0 and 4 both read "急慢性咳嗽", so
                    // deselecting either one removes the earlier-added copy, which has the same
                    // text.
                    listSum.remove(name);
                }
            }
        } else {
            // New positions go to the end, so listSelect keeps click order in step with listSum.
            listSelect.add(position);
            listSum.add(name);
        }
        //刷新当前适配器
        adapter.notifyDataSetChanged();
    }
}
