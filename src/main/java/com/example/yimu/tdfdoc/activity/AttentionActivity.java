/*
 * Shows the "重点关注" screen: a common title bar whose back button closes the activity, and a
 * PullToRefreshLayout wired to a RefreshMyListener. Both the pull-down and pull-up callbacks call
 * loadmoreFinish(0) on the layout and then pass the event to the listener's own handling.
 */
package com.example.yimu.tdfdoc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

public class AttentionActivity extends BaseActivity{

    private TextView title;
    private PullToRefreshLayout pullto_attention;
    private ImageView im_back_common;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_attention);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
       title= (TextView) findViewById(R.id.tv_title_common);
        title.setText("重点关注");
        im_back_common= (ImageView) findViewById(R.id.btn_back_common);
        // The back button's click goes to this activity, and onClickEvent closes it on
        // btn_back_common.
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        pullto_attention= (PullToRefreshLayout) findViewById(R.id.pullto_attention);
        pullto_attention.setOnRefreshListener(new RefreshMyListener() {
            @Override                                                     //下拉刷新
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Both callbacks call loadmoreFinish(0) before the superclass call, so the layout
                // state is set before RefreshMyListener handles the event.
                pullto_attention.loadmoreFinish(0);
                super.onRefresh(pullToRefreshLayout);
            }
            @Override                                                    //上拉加载
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullto_attention.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
}
