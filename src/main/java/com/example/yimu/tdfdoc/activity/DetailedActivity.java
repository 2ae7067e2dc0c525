/*
 * Presents two swipeable pages, balance details and transaction details, under a tab strip and a
 * shared header whose back icon closes the screen. initView only looks up the header views.
 * dealLogicAfterInitView then builds the pages and tabs and sets the title and back action.
 */
package com.example.yimu.tdfdoc.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.Find_tab_Adapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.fragment.BalanceFragment;
import com.example.yimu.tdfdoc.fragment.TransactionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细
 */
public class DetailedActivity extends BaseActivity {

    private ImageView btn_back_common;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private android.support.design.widget.TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private Find_tab_Adapter fAdapter;
    private List<String> list_title;
    private BalanceFragment balanceFragment;
    private TransactionFragment transactionFragment;
    /**
     * Pages in display order; list_title keeps their tab names at the same indexes, so entry 0 of
     * each is the balance page and entry 1 the transaction page.
     */
    private List<Fragment> list_fragment;   //定义要装fragment的列表

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_detailed);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }
    private void initControls() {
        tab_FindFragment_title = (android.support.design.widget.TabLayout) findViewById(R.id.top_tab_layout);
        vp_FindFragment_pager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        //创建fragment
        balanceFragment=new BalanceFragment();
        transactionFragment=new TransactionFragment();
        //创建一个list对象，盛装要循环的fragment
        list_fragment=new ArrayList<>();
        list_fragment.add(balanceFragment);
        list_fragment.add(transactionFragment);
        //创建list盛装tab名称
        list_title = new ArrayList<>();
        list_title.add("余额明细");
        list_title.add("交易明细");
        //添加tab，默认选中第一个
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)),true);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)),false);
        //创建适配器
        fAdapter = new Find_tab_Adapter(getSupportFragmentManager(),list_fragment,list_title);
        //viewpager加载适配器
        vp_FindFragment_pager.setAdapter(fAdapter);
        //TabLayout加载viewpager
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
    }
    @Override
    public void initView() {

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Called after initView, so the tab and pager views are looked up in a fully inflated
        // layout.
        initControls();
        tv_title_common.setText("明细");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
        @Override
    public void onClickEvent(View v) {
    }

}
