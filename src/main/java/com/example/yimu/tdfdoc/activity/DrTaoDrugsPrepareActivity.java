/*
 * Shows a two-tab screen whose pages are two fragments in a ViewPager, with a sliding indicator
 * line under two tab labels. onCreate finds the views, builds the fragment list and adapter,
 * registers a page listener, then sizes the indicator from the screen width. Tab clicks and swipes
 * both go through the ViewPager. Its page callbacks move the indicator, recolour the labels and
 * record the selected page in currentIndex, which later scroll callbacks read to tell swipe
 * direction.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugPrepareFragmentAdapter;
import com.example.yimu.tdfdoc.fragment.MyHaveDrugsFragment;
import com.example.yimu.tdfdoc.fragment.MyPrepareDrugFragment;
import com.example.yimu.tdfdoc.util.BackHandlerHelper;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class DrTaoDrugsPrepareActivity extends FragmentActivity implements View.OnClickListener{

    private TextView mTabChatTv; //我要备药
    private TextView mTabContactsTv;  //备药记录
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    /**
     * Index of the last selected page, 0 or 1, written only by onPageSelected; it starts at 0,
     * matching the initial page.
     */
    private int currentIndex;
    private List<Fragment> mFragmentList=new ArrayList<Fragment>();
    private DrTaoDrugPrepareFragmentAdapter mDrTaoDrugPrepareFragmentAdapter;
    private TextView title;
    /**
     * Screen width in pixels, set by initTabLineWidth; every indicator position is a multiple of
     * half of it.
     */
    private int screenWidth;
    private ImageView im_back_common;
    private Context mContext;
    private MyPrepareDrugFragment myPrepareDrugFragment;
    private MyHaveDrugsFragment myHaveDrugsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_tao_drug_fragment);
        mContext=this;
        // Sets a static flag on a shared utility class before either fragment is created.
        ThumbnailCreatorUtil.flagCheck=true;
        // The order matters: intView must find the ViewPager and indicator before doChencView and
        // initTabLineWidth use them.
        intView();
        doChencView();
        initTabLineWidth();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }
    private void intView() {
        title=(TextView) findViewById(R.id.tv_title_common);
        title.setText("备药");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        mTabChatTv = (TextView) findViewById(R.id.id_chat_tv);
        mTabContactsTv = (TextView) findViewById(R.id.id_contacts_tv);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mTabChatTv.setText("我要备药");
        mTabContactsTv.setText("备药记录");
        mTabChatTv.setOnClickListener(this);
        mTabContactsTv.setOnClickListener(this);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

    }
    /**
     * 将页卡切换过程中的状态进行设置
     */
    private void doChencView() {
        // Both fragments take this activity as their context; adding them in this order makes
        // index 0 the prepare page and index 1 the record page, which the switch cases and click
        // handler rely on.
        myPrepareDrugFragment = new  MyPrepareDrugFragment(mContext);
        myHaveDrugsFragment = new  MyHaveDrugsFragment(mContext);
        mFragmentList.add(myPrepareDrugFragment);
        mFragmentList.add(myHaveDrugsFragment);
        mDrTaoDrugPrepareFragmentAdapter=new DrTaoDrugPrepareFragmentAdapter(getSupportFragmentManager(),mFragmentList);
        mPageVp.setAdapter(mDrTaoDrugPrepareFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                if (state == 0) {
                    lp.leftMargin = (int) (screenWidth * 1.0 / 2);
                }
            }
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Log.e("offset:", offset + "");
                // A position one below currentIndex means a right-to-left swipe, so the line
                // starts one half-width left of its current slot. For example, with a 1080px
                // screen, currentIndex 1, position 0 and offset 0.25, x = -(0.75 × 540) + 540 =
                // 135.
                if (currentIndex > position && (currentIndex - position == 1)) {
                    //从右向左滑
                    int xOffset = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));  //线移动的数学关系
                    mTabLineIv.setX(xOffset);
                } else if (currentIndex == position) {
                    //从左向右滑
                    int xOffset = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                    mTabLineIv.setX(xOffset);
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Both labels are greyed first, so only the case below restores the dark colour to
                // the selected tab.
                resetTextView();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                switch (position) {
                    case 0:  //我要备药
                        mTabChatTv.setTextColor(getResources().getColor(R.color.title_dark_black));
                        lp.leftMargin = (int) (screenWidth * 1.0 / 2);
                        break;
                    case 1: //备药记录
                        lp.rightMargin = (int) (screenWidth * 1.0 / 2);
                        mTabContactsTv.setTextColor(getResources().getColor(R.color.title_dark_black));
                        break;

                    default:
                        break;
                }
                // Stored only after selection completes, so scroll callbacks during the swipe
                // still compare against the previous page.
                currentIndex = position;
            }
        });

    }
    private void initTabLineWidth() {

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //整个屏幕宽度的二分之一
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);

    }

    private void resetTextView() {
        // Also called on every page change, so any open keyboard closes when the user switches
        // tabs.
        Utils.dismissSoftKeyboard(this);
        mTabChatTv.setTextColor(getResources().getColor(R.color.title_litle_black));
        mTabContactsTv.setTextColor(getResources().getColor(R.color.title_litle_black));
    }

    @Override
    public void onClick(View v) {
        Utils.dismissSoftKeyboard(this);
        switch (v.getId()) {
            case R.id.id_chat_tv:
                mPageVp.setCurrentItem(0,true);
                break;
            case R.id.id_contacts_tv:
                // Re-adds the record fragment and pushes the list to the adapter only when the
                // list holds a single page; this happens before the switch to index 1, so that
                // index exists.
                if(mFragmentList.size()==1){
                    mFragmentList.add(myHaveDrugsFragment);
                    mDrTaoDrugPrepareFragmentAdapter.upUi(mFragmentList);
                }
                mPageVp.setCurrentItem(1,true);
                break;
            default:
                break;
        }

    }

    /**
     * 用来处理物理键返回事件的
     */
    @Override
    public void onBackPressed() {
        // The helper handles the back press first; the default behaviour runs only when it returns
        // false.
        if (!BackHandlerHelper.handleBackPress(this)){
            super.onBackPressed();
        }
    }

}
