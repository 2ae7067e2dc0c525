/*
 * Shows the images in the shared static list ThumbnailCreatorUtil.selectPaths in a swipeable
 * pager. It starts at the position given by the "ID" extra and shows an "n/total" counter in the
 * title. A button shows the clip length when the current item has a voice clip. initView relies on
 * flagDele already being set by dealLogicBeforeInitView, and showViewPager relies on the views
 * looked up in initView. The page listener keeps viewpageIndex in step with the visible page;
 * voice playback and deletion both act on the list entry at that index. Every exit stops playback
 * if it is running and returns result code 3.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class NewCheckBigPicVoiceActivity extends BaseActivity implements MatrixImageView.OnSingleTapListener {
    private NewCheckBigPicVoiceActivity mContext;
    // view
    private AlbumViewPager viewpager;
    private View pagerContainer;
    private TextView tvShowCount;
    private TextView tvShowVice;
    private ImageView im_back_common;
    private TextView tv_more_common;
    private PlayAudio playAudio;
    /**
     * Index into selectPaths of the page on screen; it starts at 0 and is updated only in
     * onPageSelected.
     */
    private int viewpageIndex;
    /**
     * Starting page taken from the "ID" extra, defaulting to 0.
     */
    private int index;
    /**
     * After dealLogicBeforeInitView this holds the same list object as
     * ThumbnailCreatorUtil.selectPaths, so removals made through either name are seen by both.
     */
    public List<ImgAndVoiceBeen> picturePaths = new ArrayList<ImgAndVoiceBeen>();
    /**
     * When true, voice paths are treated as server-relative and prefixed with the media base URL;
     * it is also passed to the pager adapter.
     */
    private boolean flag = false;
    /**
     * Controls whether the delete action is shown; it defaults to shown.
     */
    private boolean flagDele = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_check_pic_voidc);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
        index = getIntent().getIntExtra("ID", 0);
        flag = getIntent().getBooleanExtra("flag", false);
        flagDele = getIntent().getBooleanExtra("flagDele", true);
        // Assigns the shared list itself rather than a copy, so deleting here changes the caller's
        // selection.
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
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        // The delete button is hidden only when the caller passes flagDele as false.
        tv_more_common.setVisibility(flagDele ? View.VISIBLE : View.GONE);
        im_back_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("删除");
        im_back_common.setOnClickListener(this);
        tv_more_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        showViewPager(index);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_show_voice://语音
                Log.e("voice", "---------------语音--------viewpageIndex------------" + viewpageIndex);
                Log.e("voice", "been--:" + ThumbnailCreatorUtil.selectPaths.get(viewpageIndex));
                // flag chooses between a remote URL built from the stored path and the stored path
                // used as is.
                if (flag)
                    playAudio.startAudio(this, "https://media.example:8443/app" + ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath(), findViewById(R.id.parent));
                else
                    playAudio.startAudio(this, ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath(), findViewById(R.id.parent));
                break;
            case R.id.btn_back_common://返回
                // Stops playback only if audio is still playing, so an idle player is left alone.
                if (!playAudio.isFinishing()) {
                    playAudio.stopPlay();
                }
                // Result code 3 is returned on every way out of this screen.
                setResult(3);
                finish();
                break;
            case R.id.tv_more_common://删除
                new AlertDialog.Builder(this).setTitle("提示").setMessage("要删除这张照片吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the only remaining item would leave the pager empty, so
                                // the list is cleared and the screen closes instead.
                                if (picturePaths.size() == 1) {
                                    ThumbnailCreatorUtil.selectPaths.clear();
                                    if (!playAudio.isFinishing()) {
                                        playAudio.stopPlay();
                                    }
                                    setResult(3);
                                    finish();
                                    return;
                                }
                                // Removes the entry for the page shown; later entries shift down,
                                // so the same pager position now shows the next image.
                                ThumbnailCreatorUtil.selectPaths.remove(viewpageIndex);
                                // Uses the shrunken size. For example, deleting page 2 of 5 shows
                                // "2/4".
                                tvShowCount.setText((viewpager.getCurrentItem() + 1) + "/" + picturePaths.size());
                                // Makes the pager re-read the shared list after the removal.
                                viewpager.getAdapter().notifyDataSetChanged();
                                // The voice button appears only when the entry has a non-empty
                                // voice path and a duration other than "0", and it shows the
                                // duration in seconds.
                                if (!TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(viewpager.getCurrentItem()).getVoicPath()) && !ThumbnailCreatorUtil.selectPaths.get(viewpager.getCurrentItem()).getVoiceTime().equals("0")) {
                                    tvShowVice.setVisibility(View.VISIBLE);
                                    tvShowVice.setText(ThumbnailCreatorUtil.selectPaths.get(viewpager.getCurrentItem()).getVoiceTime() + "s");
                                } else {
                                    tvShowVice.setVisibility(View.GONE);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                // Pager positions are zero-based, so position 2 of 5 shows "3/5".
                String text = "" + (position + 1) + "/" + viewpager.getAdapter().getCount();
                tvShowCount.setText(text);
                // Records the visible page so that voice playback and deletion act on the right
                // list entry.
                viewpageIndex = viewpager.getCurrentItem();
                Log.e("voic", "------------------------------");
                Log.e("voic", "---position----:" + position);
                Log.e("voic", "----viewpageIndex--------------------------" + ThumbnailCreatorUtil.selectPaths.get(viewpageIndex));

                // Uses the same rule as elsewhere: hide the button if there is no path or the
                // duration is "0".
                if (TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath()) || ThumbnailCreatorUtil.selectPaths.get(viewpager.getCurrentItem()).getVoiceTime().equals("0")) {
                    tvShowVice.setVisibility(View.GONE);
                } else {
                    tvShowVice.setVisibility(View.VISIBLE);
                    tvShowVice.setText(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime() + "s");
                }
            } else {
                // Without an adapter there is nothing to count.
                tvShowCount.setText("0/0");
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void showViewPager(int index) {
        // The adapter reads picturePaths, which is the shared selection list.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(picturePaths, flag));
        viewpager.setCurrentItem(index);
        // The counter is one-based. For example, index 0 with 3 items shows "1/3".
        tvShowCount.setText((index + 1) + "/" + picturePaths.size());
        // Checks the voice fields of the entry at viewpageIndex with the same show or hide rule as
        // the page listener.
        if (!TextUtils.isEmpty(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoicPath()) && !ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime().equals("0")) {
            tvShowVice.setVisibility(View.VISIBLE);
            tvShowVice.setText(ThumbnailCreatorUtil.selectPaths.get(viewpageIndex).getVoiceTime() + "s");
        } else {
            tvShowVice.setVisibility(View.GONE);
        }
        Animation anim = null;
        // The true argument makes both animations share one interpolator, so they run in step.
        AnimationSet set = new AnimationSet(true);
        // Scales from 90% to full size about the container's centre. If the container has not yet
        // been laid out, its size is 0 and the pivot falls at its top-left corner.
        anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        anim.setDuration(200);
        set.addAnimation(anim);
        // Fades in from 10% opacity over the same 200 ms as the scale.
        anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(200);
        set.addAnimation(anim);
        pagerContainer.startAnimation(set);
    }

    /**
     * Single taps on an image are ignored.
     */
    @Override
    public void onSingleTap() {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back button: stop any playing audio, return code 3 and close.
        if (!playAudio.isFinishing()) {
            playAudio.stopPlay();
        }
        setResult(3);
        finish();
    }
}
