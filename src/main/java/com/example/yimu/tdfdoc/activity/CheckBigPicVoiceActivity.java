/*
 * Shows images full screen in a swipeable pager built over ThumbnailCreatorUtil.selectPaths,
 * starting at the page given by the "ID" extra. The title shows the page as position over total. A
 * voice label appears for pages whose entry has a voice path and a voice time other than "0";
 * tapping it plays that page's audio. A fixed server address is prepended when the "flag" extra
 * marks the entries as network ones. The back arrow and the back key both stop playback if it is
 * still running, set result code 3 and finish.
 */
package com.example.yimu.tdfdoc.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.viewpageutil.grideview.AlbumViewPager;
import com.example.yimu.tdfdoc.viewpageutil.grideview.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class CheckBigPicVoiceActivity extends BaseActivity implements MatrixImageView.OnSingleTapListener {
    private CheckBigPicVoiceActivity mContext;
    private ImageView im_back_common;
    private TextView tvShowCount,tvShowVice;
    private int index;
    private int viewpageIndex;//当前展示图片下标
    private View pagerContainer;
    /**
     * Reassigned in dealLogicBeforeInitView to the very list object held by
     * ThumbnailCreatorUtil.selectPaths, so changes through either are seen by both.
     */
    public List<ImgAndVoiceBeen> picturePaths = new ArrayList<ImgAndVoiceBeen>();
    private AlbumViewPager viewpager;
    private PlayAudio playAudio;
    /**
     * 判断是网络图片还是本地图片
     * true 为网络图片
     */
    private boolean flag = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_check_pic_voidc);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
        // Starting page; 0 when the extra is absent.
        index = getIntent().getIntExtra("ID", 0);
        flag = getIntent().getBooleanExtra("flag", false);
        // Only the reference is copied; the pager adapter and the click and page handlers all read
        // this one shared list.
        picturePaths = ThumbnailCreatorUtil.selectPaths;
        playAudio = new PlayAudio();
    }

    @Override
    public void initView() {
        tvShowCount = (TextView) findViewById(R.id.tv_title_common);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        tvShowVice = (TextView) findViewById(R.id.tv_show_voice);

        viewpager.setOnPageChangeListener(pageChangeListener);
        tvShowVice.setOnClickListener(this);
        viewpager.setOnSingleTapListener(this);
        im_back_common = (ImageView)findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        showViewPager(index);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_show_voice:
                Log.e("voice","---------------语音--------viewpageIndex------------"+viewpageIndex);
                Log.e("voice","been--:"+String.valueOf(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex)));
                if(flag){
                    // Network entries get the stored voice path appended to a fixed server
                    // address; local entries pass the path unchanged. Both use viewpageIndex, the
                    // page last reported by onPageSelected.
                    playAudio.startAudio(this, "https://media.example:8443/server" + ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath(),findViewById(R.id.parent));
                }else{
                    playAudio.startAudio(this, ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath(),findViewById(R.id.parent));
                }
                break;
            case R.id.btn_back_common:
                // Playback is stopped only while it is still running; result code 3 is then
                // returned with no data intent.
                if (!playAudio.isFinishing()) {
                    playAudio.stopPlay();
                }
                setResult(3);
                finish();
                break;
        }
    }

    /**
     * 初始化ViewPager
     * @param index 要初始化显示的页面序号
     */
    private void showViewPager(int index) {
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(picturePaths,flag));
        viewpager.setCurrentItem(index);
        // Int addition runs before string concatenation, so index 0 with 5 pictures gives "1/5".
        tvShowCount.setText(index + 1 + "/" + picturePaths.size());
        //判断是否有语音 如果有就显示
        if(!TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath())
                && !ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime().equals("0")){
            // Reached when the entry at viewpageIndex has a non-empty voice path and its voice
            // time is not the string "0"; a time of "12" shows "12s".
            tvShowVice.setVisibility(View.VISIBLE);
            tvShowVice.setText(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime()+ "s");
        }else {
            tvShowVice.setVisibility(View.GONE);
        }

        // Scales from 90% to 100% about the view's centre and fades from 10% to full opacity, both
        // over 200 ms, played together on the pager container.
        AnimationSet set = new AnimationSet(true);
        //设置缩放和透明度动画的播放时间
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }



    /*在ACtivity中监听Viewpager的页面变化*/
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageSelected(int position) {
            // Without an adapter there is nothing to count, so the title falls back to "0/0".
            if(viewpager.getAdapter()!=null){
                String text = position + 1 + "/" + viewpager.getAdapter().getCount();
                tvShowCount.setText(text);
                // Stored so the voice click handler plays audio for the page now shown.
                viewpageIndex = viewpager.getCurrentItem();
                Log.e("voic","------------------------------");
                Log.e("voic","---position----:"+position);
                Log.e("voic","----viewpageIndex--------------------------"+String.valueOf(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex)));
                if(!TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath())){ //判断是否有语音，如果有语音就展示给它
                    // A voice time of "0" hides the label even when a voice path exists.
                    if(!ThumbnailCreatorUtil.selectPaths.get(viewpager.getCurrentItem()).getVoiceTime().equals("0")){
                        tvShowVice.setVisibility(View.VISIBLE);
                        tvShowVice.setText(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime() + "s");
                    }else {
                        tvShowVice.setVisibility(View.GONE);
                    }
                }else {
                    tvShowVice.setVisibility(View.GONE);
                }
            }else {
                tvShowCount.setText("0/0");
            }
        }
    };

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onBackPressed() { //按返回键时停止音频播放
        // The back key does the same as the back arrow: it stops running audio, returns result
        // code 3 and finishes.
        if (!playAudio.isFinishing()) {
            playAudio.stopPlay();
        }
        setResult(3);
        finish();
    }
}
