/*
 * Shows two fragments in a swipeable pager under two text tabs, with an indicator line half the
 * screen wide that follows the finger. onCreate must call findById before init and
 * initTabLineWidth, because both use the views it looks up. While a page is dragged,
 * onPageScrolled places the line with setX from the drag offset. When scrolling settles,
 * onPageScrollStateChanged moves that position into the line's left margin. currentIndex, set in
 * onPageSelected, is the page both scroll callbacks measure from, and tab clicks reach the same
 * callbacks by switching the pager page.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.FragmentAdapter;
import com.example.yimu.tdfdoc.fragment.LeftFragment;
import com.example.yimu.tdfdoc.fragment.RightFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager实现多页面切换
 **/

public class LeftActivity extends FragmentActivity implements
        View.OnClickListener
{
    private ViewPager mPageVp;
    private ImageView mTabLineIv;
    private TextView mTabContactsTv;
    private TextView mTabChatTv;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private RightFragment mRight;
    private LeftFragment mleft;
    private int screenWidth;
    private TextView title;
    private ImageView im_back_common;

    private Context mContext;

    private int currentIndex; //当前页卡编号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_new);
        mContext = this;
        findById(); // 查找id
        init(); // 初始化信息
        initTabLineWidth(); // 初始化线的宽度

        // FLAG_TRANSLUCENT_STATUS exists from API 19, so the flag is only set on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The tint manager is set up on every version and tints both the status bar and the
        // navigation bar with one color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#70000000"));

    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they are,
     * and writes the attributes back so the window applies the change.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        } else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void findById()
    {

        mTabContactsTv = (TextView) this
                .findViewById(R.id.id_contacts_tv);
        mTabChatTv = (TextView) this.findViewById(R.id.id_chat_tv);

        mTabChatTv.setOnClickListener(this);
        mTabContactsTv.setOnClickListener(this);

        mPageVp = (ViewPager) this.findViewById(R.id.id_page_vp);

        title = (TextView) this.findViewById(R.id.tv_title_common);
        title.setText(R.string.module_intent_treat_order);
        im_back_common = (ImageView) this.findViewById(R.id.btn_back_common);
        mTabLineIv = (ImageView) this.findViewById(R.id.id_tab_line_iv);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LeftActivity.this.finish();

            }
        });

    }

    private void init()
    {

        // The list order fixes the page order: the left fragment is page 0 (chat tab) and the
        // right fragment is page 1 (contacts tab), matching onClick and onPageSelected.
        mRight = new RightFragment(mContext);
        mleft = new LeftFragment(mContext);

        mFragmentList.add(mleft);
        mFragmentList.add(mRight);

        /*
        * 初始化适配器
		 */
        mFragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setCurrentItem(0);

        /*
         * 监听页面切换：移动底部指示线，并切换标签的文字颜色。
		 */
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                if (state == ViewPager.SCROLL_STATE_IDLE)
                {
                    // setX works through translationX, so after a drag the line sits at its margin
                    // plus a translation. Clearing the translation and setting leftMargin to
                    // currentIndex half-widths keeps the same spot but stores it in the layout;
                    // page 1 on a 1080-pixel screen gives 540.
                    lp.leftMargin = (int) (currentIndex * (screenWidth * 1.0 / 2));//vp滑动后，修复底部线的位置左间距。
                    mTabLineIv.setTranslationX(0);
                    mTabLineIv.setLayoutParams(lp);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                //position为当前View页面，offset为当前View页面偏移的百分比，offsetPixels为偏移了多少个像素
                Log.e("offset:", offset + "");
                // Dragging back one page reports the previous page as position, with offset
                // falling from 1 to 0. With a 1080-pixel screen and currentIndex 1, offset 0.25
                // gives -0.75*540 + 540 = 135. Any other pair of position and currentIndex leaves
                // the line where it is until the idle handler runs.
                if ((currentIndex > position) && ((currentIndex - position) == 1))   //手指往右滑
                {   //从当前页回到前一页
                    //offset: 1→0
                    int xOffset = (int) ((-(1.0f - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)));
                    mTabLineIv.setX(xOffset);   //根据View位置变化，改变底部线的位置。
                } else if (currentIndex == position)
                {   //从当前页到后一页
                    //offset : 0→1
                    int xOffset = (int) ((currentIndex * (screenWidth / 2) + offset * (screenWidth * 1.0 / 2)));
                    //0+0*(1080 * 1.0 / 2) = 0  0+0.5*(1080 * 1.0 / 2)=270
                    //540+0*(1080 * 1.0 / 2)=540 540+0.5*(1080 * 1.0 / 2)=810
                    mTabLineIv.setX(xOffset);   //根据View位置变化，改变底部线的位置。
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // Both tabs go back to the light color first, so only the selected one ends up
                // dark.
                resetTextView();
                switch (position)
                {

                    case 0:
                        mTabChatTv.setTextColor(getResources().getColor(
                                R.color.title_dark_black));
                        break;
                    case 1:
                        mTabContactsTv.setTextColor(getResources().getColor(
                                R.color.title_dark_black));
                        break;

                }

                // Stored after the recoloring so the next drag and idle callbacks measure from the
                // newly selected page.
                currentIndex = position;

            }
        });
    }


    /**
     * 初始化头标的宽
     */
    private void initTabLineWidth()
    {
        // The width is the default display's width in pixels. The line gets half of it because
        // there are two tabs, and screenWidth is kept for the scroll math above.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        // The cast needs the line's parent to be a LinearLayout, or it throws ClassCastException;
        // the scroll callbacks use the same cast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 重置导航字体变化的颜色
     */
    private void resetTextView()
    {

        mTabChatTv.setTextColor(getResources()
                .getColor(R.color.title_litle_black));


        mTabContactsTv.setTextColor(getResources().getColor(
                R.color.title_litle_black));
    }




    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_chat_tv:
                // Passing true scrolls smoothly, so the scroll and selection callbacks move the
                // line and recolor the tabs just as they do for a swipe.
                mPageVp.setCurrentItem(0, true);
                break;

            case R.id.id_contacts_tv:
                mPageVp.setCurrentItem(1, true);
                break;
            default:
                break;

        }

    }


}
