/*
 * Shows one doctor's detail page. The page is built from the doctor id and image path passed in
 * the launching intent. Every request goes through getHttpUtil, and its JSON reply comes back to
 * mHander under the code it was sent with: 1002 for doctor info and 1123 for a page of user
 * reviews. The doctor info fills the header and the impression tags, then opens the first of three
 * tabs. Scrolling fades in the title bar. It also moves the shared tab-bar view relAddSubView3
 * between mIndex2 and mIndex1 when the scroll offset crosses needLastY, which is measured once the
 * window has focus.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.UserAppraiseLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.ContentUserAppraiseBeen;
import com.example.yimu.tdfdoc.been.NewDocInfoBeen;
import com.example.yimu.tdfdoc.been.NewDocInfoLabelBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.view.ImpressionTagListView;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.Tag;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableScrollView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * needLastY = myPager.getHeight() + relHead.getHeight()
 + linImpression.getHeight()
 + line.getHeight()
 - rl_title.getHeight();
 这个是布局嵌套的公式 用来判断当时滚动的高度
 */
public class NewDocInfoActivity extends BaseActivity implements View.OnClickListener, PullableScrollView.OnScrollListener {
    private String TAG = "NewDocInfoActivity";
    /**
     * Read from the intent extra "id" and sent as "docid" on every request this screen makes.
     */
    private String docId = "";
    /**
     * Path taken from the intent extra "image" and appended to the server base address for both
     * header images.
     */
    private String imagHead = "";
    private Context mcontext;
    /**
     * myPager's height is both the fade range of the title bar and part of needLastY.
     */
    private ImageView btnBack, myPager, myShowImg;
    private TextView tvName, tvHospital, tvOffice, tvDepart, tvYears;
    private PullableScrollView scrollview;
    private ImpressionTagListView mTagImpression;
    private LinearLayout linNoTag;
    //定义父布局
    private RelativeLayout relAddView;
    /**
     * The two containers that relAddSubView3 is moved between; a view can have only one parent, so
     * it must be removed from one before being added to the other.
     */
    private RelativeLayout mIndex1, mIndex2;
    //定义子布局
    private View relAddSubView1, relAddSubView2, relAddSubView3, relAddSubView4;
    private RadioButton rbOne, rbTwo, rbThree;
    private RelativeLayout relOne, relTwo, relThree;
    /**
     * Parallel to radioBtn; both are indexed 0 to 2 by setCheck.
     */
    private RelativeLayout[] rels;
    private RadioButton[] radioBtn;
    private TextView tvDiease, tvMyInfo;
    private RelativeLayout rl_title,relHead;
    private ImageAware imageAware;
    private Map<String, String> map;
    private NewDocInfoBeen infoBeen;
    private MyListview mUserAppraiseListView;
    private View line;
    private LinearLayout linImpression;
    /**
     * Last review page requested. The first load asks for "0" from setCheck(1), and each load-more
     * increments it before the request, so the next one asks for "1".
     */
    private int index = 0;
    /**
     * The same list object is handed to myAdapter. After each successful load it ends with one
     * empty spacer entry.
     */
    private List<ContentUserAppraiseBeen> appraiseListBeens = new ArrayList<>();
    private UserAppraiseLiscAdapter myAdapter;
    /**
     * Turns true after the first successful review response; until then, every selection of the
     * second tab requests page "0" again.
     */
    private boolean flag = false;
    /**
     * Scroll offset at which the tab bar changes container; it stays 0 until onWindowFocusChanged
     * measures the layout.
     */
    private int needLastY = 0;
    private PullToRefreshLayout refreshLayout;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    private LinearLayout linNoCount;

    @Override
    public void setContentLayout() {
        Log.e(TAG, "------------------------------------");
        setContentView(R.layout.activity_doc_info_content);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mcontext = this;
        docId = getIntent().getStringExtra("id");
        imagHead = getIntent().getStringExtra("image");

        map = new HashMap<String, String>();
        map.put("docid", docId);
        getHttpUtil(map, ServerInterfaceDefinition.OPT_GET_DOCINFO.getOpt(), 1002);

    }

    @Override
    public void initView() {
        infoBeen = new NewDocInfoBeen();
        mIndex1 = (RelativeLayout) findViewById(R.id.rel_index1);
        mIndex2 = (RelativeLayout) findViewById(R.id.rel_index2);

        relAddSubView1 = View.inflate(this, R.layout.activity_doc_info_content_fragment1, null);
        relAddSubView2 = View.inflate(this, R.layout.activity_doc_info_content_fragment2, null);
        relAddSubView4 = View.inflate(this, R.layout.activity_doc_info_content_fragment3, null);
        relAddSubView3 = View.inflate(this, R.layout.activity_doc_info_content_exuser, null);
        // The tab-bar view starts inside mIndex2; onScroll and setCheck(1) move it afterwards.
        mIndex2.addView(relAddSubView3);


        scrollview = (PullableScrollView) findViewById(R.id.listview_placemore);
        myPager = (ImageView) findViewById(R.id.image_head);
        myShowImg = (ImageView) findViewById(R.id.image_head_show);
        rl_title = (RelativeLayout) findViewById(R.id.rel_top);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvOffice = (TextView) findViewById(R.id.tv_department);
        tvDepart = (TextView) findViewById(R.id.tv_doc_head);
        tvYears = (TextView) findViewById(R.id.tv_years);
        mTagImpression = (ImpressionTagListView) findViewById(R.id.tagimpression);
        linNoTag = (LinearLayout) findViewById(R.id.lin_tag);

        relAddView = (RelativeLayout) findViewById(R.id.rel_addView);

        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);
        rbThree = (RadioButton) findViewById(R.id.rb_three);
        relOne = (RelativeLayout) findViewById(R.id.rel_one);
        relTwo = (RelativeLayout) findViewById(R.id.rel_two);
        relThree = (RelativeLayout) findViewById(R.id.rel_three);


        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);

        rels = new RelativeLayout[]{relOne, relTwo, relThree};
        radioBtn = new RadioButton[]{rbOne, rbTwo, rbThree};
        // The title background starts fully transparent over the header image; onScrollChanged
        // raises its alpha.
        rl_title.getBackground().setAlpha(0);
        scrollview.setOnScrollListener(this);
        btnBack = (ImageView) findViewById(R.id.image_left);
        btnBack.setOnClickListener(this);

        relHead = (RelativeLayout) findViewById(R.id.head1);
        linImpression = (LinearLayout) findViewById(R.id.lin_impression);

        line = findViewById(R.id.view_line);
        findViewById(R.id.rel_submit).setOnClickListener(this);

        // These views are looked up inside relAddSubView1 itself, because that view is not
        // attached to the window until setCheck(0) adds it.
        tvDiease = (TextView) relAddSubView1.findViewById(R.id.tv_disease);
        tvMyInfo = (TextView) relAddSubView1.findViewById(R.id.tv_myself_info);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mUserAppraiseListView = (MyListview) relAddSubView2.findViewById(R.id.list_my_impression);
        // The adapter shares appraiseListBeens, so the handler edits this list in place and then
        // calls upData.
        myAdapter = new UserAppraiseLiscAdapter(this, appraiseListBeens);
        mUserAppraiseListView.setAdapter(myAdapter);

    }

    @Override
    public void dealLogicAfterInitView() {

        linNoCount = (LinearLayout) relAddSubView2.findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) relAddSubView2.findViewById(R.id.no_data_img);
        tvNoDate = (TextView) relAddSubView2.findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_dpj);
        tvNoDate.setText(R.string.no_date_pingjia);

        //网络加载头像
        imageAware = new ImageViewAware(myShowImg, false);
        ImageLoader.getInstance().displayImage("https://www.server.example:8443/app" + imagHead, imageAware, Utils.getOptions(R.drawable.tdf_patient_card_photo), null);
        imageAware = new ImageViewAware(myPager, false);
        ImageLoader.getInstance().displayImage("https://www.server.example:8443/app" + imagHead, imageAware, Utils.getOptions(R.drawable.bg_img), null);


        //滚动
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {


                if (myPager != null) {
                    if (myPager.getHeight() > 0) {
                        int lHeight = myPager.getHeight();
                        if (t < lHeight) {
                            btnBack.setImageResource(R.drawable.detailsdocto_back);
                            int progress = (int) (new Float(t) / new Float(lHeight) * 250);
                            rl_title.getBackground().setAlpha(progress);

                        } else {
                            btnBack.setImageResource(R.drawable.docto_back_on);
                            rl_title.getBackground().setAlpha(255);
                        }

                    }
                }
            }
        });


        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                refreshLayout.refreshFinish(0);
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                index++;
                getDocContent(index + "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.image_left:
                finish();
                break;
            case R.id.rel_submit:
                Intent intent = new Intent(mcontext, IntentDoctor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctor", infoBeen.getDoc());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;

            case R.id.rb_one:
                setCheck(0);
                break;
            case R.id.rb_two:
                setCheck(1);
                break;
            case R.id.rb_three:
                setCheck(2);
                break;
            default:
                break;
        }
    }


    /**
     * Resets all three tab colours and indicators, then highlights only the selected one, and
     * swaps the matching sub view into relAddView. Case 0 reads infoBeen.getDoc(), so it relies on
     * the doctor info reply; UpDateUi is what first calls it.
     */
    private void setCheck(int index) {
        for (int i = 0; i < 3; i++) {

            radioBtn[i].setTextColor(getResources().getColor(R.color.choose_color));
            rels[i].setVisibility(View.INVISIBLE);

            if (i == index) {
                radioBtn[i].setTextColor(getResources().getColor(R.color.red_color_bg));
                rels[i].setVisibility(View.VISIBLE);
            }

        }
        switch (index) {
            case 0:
                relAddView.removeAllViews();
                relAddView.addView(relAddSubView1);
                tvDiease.setText(infoBeen.getDoc().getDiseaseName());
                tvMyInfo.setText(infoBeen.getDoc().getRemark());
                break;
            case 1:
                if (!flag) {
                    getDocContent("0");
                }
                relAddView.removeAllViews();
                relAddView.addView(relAddSubView2);

                // Clearing mIndex2 and also removing the view from mIndex1 covers both places the
                // tab bar can be. addView throws IllegalStateException if the child still has a
                // parent.
                mIndex2.removeAllViews();
                mIndex1.removeView(relAddSubView3);
                mIndex2.addView(relAddSubView3);
                break;
            case 2:
                Utils.showToast(mcontext, "功能开发中.....");
                relAddView.removeAllViews();
                relAddView.addView(relAddSubView4);
                break;
            default:
                break;
        }

        relAddView.invalidate();
    }


    /**
     * Requests one page of user reviews; index is the page number as a string, sent as "idx".
     */
    private void getDocContent(String index) {
        map = new HashMap<String, String>();
        map.put("docid", docId);
        map.put("idx", index);
        getHttpUtil(map, ServerInterfaceDefinition.OPT_GET_IMPRESSION.getOpt(), 1123);
    }

    /**
     * Does nothing when no network device is available. Otherwise it shows a progress dialog and
     * posts to the REST base address plus kind, and the reply reaches mHander with handerCode as
     * its what.
     */
    private void getHttpUtil(Map<String, String> map, String kind, int handerCode) {
        Log.e("fff", "TimeCallDocActivity--------获取信息------------");
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showProgressDialog(this, "正在加载......");
            NetUtil.executeHttpRequest(mcontext, map, "https://www.server.example:8443/app/rest/" + kind,
                    mHander, handerCode);
        }
    }


    /**
     * Every message first dismisses the progress dialog. A reply counts as successful only when
     * its statusCode is non-empty and parses to a positive integer; Integer.parseInt throws if it
     * is not numeric.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {

                case 1002:// get_doc_info
                    JSONObject res1 = (JSONObject) msg.obj;
                    if (!TextUtils.isEmpty(res1.getString("statusCode"))
                            && Integer.parseInt(res1.getString("statusCode")) > 0) {

                        // Replaces the empty NewDocInfoBeen created in initView with the parsed
                        // data object.
                        infoBeen = JSON.parseObject(res1.getString("data").toString(), NewDocInfoBeen.class);
                        UpDateUi();
                    }
                    break;
                case 1123:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("sss", "获取用户评价--------" + res.toString());
                    if (!TextUtils.isEmpty(res.getString("statusCode"))
                            && Integer.parseInt(res.getString("statusCode")) > 0) {
                        flag = true;
                        linNoCount.setVisibility(View.GONE);
                        List<ContentUserAppraiseBeen> mBeen = new ArrayList<>();
                        mBeen = JSON.parseArray(
                                res.getJSONArray("data").toJSONString(),
                                ContentUserAppraiseBeen.class);
                        // The adapter draws the last row invisible, so one empty review is kept
                        // only at the end of the list as its spacer.
                        if (!appraiseListBeens.isEmpty()) {
                            appraiseListBeens.remove(appraiseListBeens.size() - 1);
                        }
                        // For example, [a, b, spacer] with a new page [c, d] becomes [a, b] after
                        // the removal, then [a, b, c, d], and then [a, b, c, d, spacer].
                        appraiseListBeens.addAll(mBeen);
                        appraiseListBeens.add(new ContentUserAppraiseBeen());

                        myAdapter.upData(appraiseListBeens);
                        ViewUtil.setListViewHeightBasedOnChildren1(mUserAppraiseListView);

                    } else if (appraiseListBeens.isEmpty()) {
                        linNoCount.setVisibility(View.VISIBLE);
                    }
                    // Runs on both success and failure so the pull-up loading state always ends.
                    refreshLayout.loadmoreFinish(0);
                    break;

                // Code 1004 only shows a server-error toast.
                case 1004:
                    Utils.showToast(mcontext, "请求服务器错误......");
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Fills the header text and appends "年" to the years of work. Impression tags are built only
     * when the label list is non-empty, and only then is linNoTag made visible. The call to
     * setCheck(0) at the end shows the first tab now that the doctor data exists.
     */
    private void UpDateUi() {
        tvName.setText(infoBeen.getDoc().getName());
        tvHospital.setText(infoBeen.getDoc().getHospitalName());
        tvOffice.setText(infoBeen.getDoc().getDepartment());
        tvDepart.setText(infoBeen.getDoc().getShanchang());
        tvYears.setText(infoBeen.getDoc().getWorkingTimeOfYear() + "年");

        if (infoBeen.getDocLabel().size() > 0) {
            linNoTag.setVisibility(View.VISIBLE);
            List<Tag> label = new ArrayList<Tag>();
            for (NewDocInfoLabelBeen been : infoBeen.getDocLabel()) {
                Tag tag = new Tag();
                tag.setTitle(been.getContent());
                label.add(tag);
            }

            mTagImpression.setTags(label, false);

        }

        setCheck(0);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            needLastY = line.getHeight() + myPager.getHeight() + relHead.getHeight() + linImpression.getHeight()-rl_title.getHeight();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= needLastY) {
            if (relAddSubView3.getParent() != mIndex1) {
                mIndex2.removeView(relAddSubView3);
                mIndex1.addView(relAddSubView3);
            }
        } else {
            if (relAddSubView3.getParent() != mIndex2) {
                mIndex1.removeView(relAddSubView3);
                mIndex2.addView(relAddSubView3);
            }
        }
    }


}
