/*
 * Shows a three-page swipeable intro and then hands off to login. setContentLayout fixes portrait
 * orientation and runs SignCheck against a fixed string. When the check passes and getLogin() is
 * true, it jumps to WelcomeActivity; when the check fails, a dialog's button closes this screen.
 * initView builds the pager from three inflated layouts, and dealLogicAfterInitView binds
 * low-memory bitmaps and the page dots. The enter and skip buttons both set the login flag and
 * open LoginNewActivity. The dot state lives in imgs and currentItem and changes only through
 * setCurrentPoint.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.SignCheck;
import com.example.yimu.tdfdoc.viewpageutil.OnViewChangeListener;
import com.example.yimu.tdfdoc.viewpageutil.ViewPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnViewChangeListener {

    private ViewPager viewPager;
    private List<View> viewList;
    private LayoutInflater inflater;
    private View viewPOne;
    private View viewPTwo;
    private View viewPThree;

    /**
     * This is the number of intro pages and also the number of dots read from pointLayout.
     */
    private int count = 3;// 计数
    private Button btn_enter;
    private TextView btnSkip;// 跳过按钮
    private int currentItem;// 记录当前view
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Bitmap d1;
    private Bitmap d2;
    private Bitmap d3;
    private LinearLayout pointLayout;
    /**
     * Dot views: the disabled dot marks the current page, and the rest stay enabled.
     */
    private ImageView[] imgs;// 图片圆点

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //判断是否直接跳过引导页
        Log.e("ggg", "判断是否跳过引导页:" + sharedPrefHelper.getLogin());
        SignCheck signCheck = new SignCheck(this, "B7:A4:B7:89:F9:25:71:EF:C6:EC:C4:DD:F1:F6:68:86:18:C5:4E:BD");
        boolean signpass = signCheck.check();
        if (signpass) {
            // If the check passes but getLogin() is false, nothing happens here and the intro is
            // shown.
            if (sharedPrefHelper.getLogin() == true) {
                // 不需要引导页，直接进入欢迎页
                Intent intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // On a failed check, the dialog appears over the intro, and its button finishes this
            // screen.
            new AlertDialog.Builder(this).setMessage("请前往官方渠道下载正版app").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btnSkip = (TextView) findViewById(R.id.tv_btn_skip);

        viewList = new ArrayList<View>();

        inflater = LayoutInflater.from(this);

        d1 = readBitMap(this, R.drawable.w01);
        d2 = readBitMap(this, R.drawable.w02);
        d3 = readBitMap(this, R.drawable.w03);

        viewPOne = inflater.inflate(R.layout.welcome_one, null);
        iv1 = (ImageView) viewPOne.findViewById(R.id.welcome_img_1);

        viewPTwo = inflater.inflate(R.layout.welcome_two, null);
        iv2 = (ImageView) viewPTwo.findViewById(R.id.welcome_img_2);

        viewPThree = inflater.inflate(R.layout.welcome_three, null);
        iv3 = (ImageView) viewPThree.findViewById(R.id.welcome_img_3);

        viewList.add(viewPOne);
        viewList.add(viewPTwo);
        viewList.add(viewPThree);

        viewPager.setAdapter(new ViewPagerAdapter(viewList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int postion, float arg1, int arg2) {
                // onPageScrolled fires while dragging and settling and passes the leftmost visible
                // page. The enter button is visible only while that page is the last one (index 2
                // with count 3), and the dots follow the same index.
                if (postion == count - 1) {
                    btn_enter.setVisibility(View.VISIBLE);
                } else {
                    btn_enter.setVisibility(View.INVISIBLE);
                }
                setCurrentPoint(postion);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    @Override
    public void dealLogicAfterInitView() {
        // 绑定图片资源
        iv1.setImageBitmap(d1);
        iv2.setImageBitmap(d2);
        iv3.setImageBitmap(d3);

        // 第一次进来的时候
        imgs = new ImageView[count];

        // 取出布局中的圆点并初始化状态
        for (int i = 0; i < count; i++) {
            // Takes the first count children of pointLayout as the dot ImageViews and tags each
            // one with its page index.
            imgs[i] = (ImageView) pointLayout.getChildAt(i);
            imgs[i].setEnabled(true);
            imgs[i].setTag(i);
        }

        currentItem = 0;
        // 设置imgs[0]的状态为false，此时这个点点处于选中的效果
        imgs[currentItem].setEnabled(false);

        // 点击按钮进入登录界面
        btn_enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setIsLogin(true) sets the login flag, and once getLogin() returns true,
                // setContentLayout skips the intro. The skip button below does the same.
                sharedPrefHelper.setIsLogin(true);
                Intent intent = new Intent(GuideActivity.this, LoginNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // 点击跳过按钮进入登录界面
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedPrefHelper.setIsLogin(true);
                Intent intent = new Intent(GuideActivity.this, LoginNewActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides and releases the three image views and requests a garbage collection before the
        // base teardown.
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv1 = null;
        iv2 = null;
        iv3 = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four and drops alpha.
        // inPurgeable and inInputShareable take effect only on older Android versions.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The stream is closed in finally whether decoding succeeds or throws. A failed close is
        // only logged, and decodeStream returns null if the data cannot be decoded.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("ggg", "close image stream failed", e);
            }
        }
    }

    @Override
    public void onViewChange(int postion) {
        setCurrentPoint(postion);
    }

    private void setCurrentPoint(int postion) {

        // Ignores out-of-range indexes and the page already marked. Example: moving from page 0 to
        // page 1 re-enables imgs[0], disables imgs[1] and sets currentItem to 1.
        if (postion < 0 || postion > count - 1 || currentItem == postion) {
            return;
        }
        imgs[currentItem].setEnabled(true);
        imgs[postion].setEnabled(false);
        currentItem = postion;
    }
}
