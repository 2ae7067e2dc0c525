/*
 * Shows the post-consultation summary screen: the doctor enters a short patient description and
 * instructions, optionally flags the case for epidemic reporting, and submits both to the server.
 * initView reads the consultation ids, voice-file path and time range from the launching intent
 * and wires the views. onResume refreshes the prescription icon and requests the doctor's summary
 * templates. Network results come back through mHander, keyed by message code: 1020 fills the
 * template grid in the side drawer, and 1024 handles the submit result. The shared MediaPlayer is
 * created lazily, stopped in onPause and released in onDestroy, and StartVoice recreates it
 * whenever it is null.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MessageMobanAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.MessageMoban;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.Emoji;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Clicks on views registered with setOnClickListener(this) are dispatched by BaseActivity to
 * onClickEvent; onTouch is shared by the two multi-line inputs.
 */
public class CousultsumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {

    /* 用户的姓名 */
    private String name;
    /* 语音的起止时间 */
    private String time;
    /**
     * Sent as diseaseType on submit; it stays 029001 unless the epidemic-warning dialog is
     * confirmed, which sets 029002.
     */
    private String diseaseType = "029001";
    /* 医生的id */
    private String docid;
    /**
     * Consultation record id from the intent, sent as diseaseId and passed on as the bean id after
     * a successful submit.
     */
    private String disid;
    /* 用户的id */
    private String customid;
    /* 对话界面的几个标题 */
    private TextView title, two, consult_time;
    /* 对话界面的返回键 */
    private ImageView im_back_common;
    /**
     * Prescription button; its icon and click target depend on whether Constant.FLAG_PRESC_SUCESS
     * is empty.
     */
    private ImageView sc_presc;

    private TextView moban_text;
    private RelativeLayout sum_moban;
    private RelativeLayout relat_addname_submit;
    private DrawerLayout mDrawerLayout;
    private GridView listView;
    /* 用户描述的一个主述 */
    private EditText edit_user_qk;
    /* text嘱咐 */
    private EditText text_zhuyishixiang;
    /* 疫情预警的开关按钮 */
    private SwitchView switchView;
    private Dialog dia;
    /* 语音 */
    private LinearLayout voice;
    /**
     * Created eagerly, but onDestroy nulls it and a failed isPlaying check replaces it, so
     * StartVoice null-checks before use.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /* 一个语音图片 */
    private ImageView voice_con;
    private String path; // 语音文件的地址
    /* 总结模板的collection */
    private ArrayList listname, listtext;
    /* 处理网络请求的结果 */
    private Handler mHander;
    /**
     * doctorId comes from the stored login info and is used for the template request; docid from
     * the intent is what the submit sends.
     */
    private String doctorId, type;
    private String status = "0";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_coulutsum);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // Each what code matches the code passed to NetUtil.executeHttpRequest; msg.obj is
        // expected to be the parsed response JSONObject with a boolean success field.
        mHander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Code 1004 only shows a generic server-error toast; no view state is changed.
                    case 1004:
                        Utils.showToast(CousultsumActivity.this, "请求服务器错误......");
                        break;
                    case 1020:
                        JSONObject jsonObject12 = (JSONObject) msg.obj;
                        if (jsonObject12.get("success").equals(true)) {
                            JSONArray jsonArray = jsonObject12.getJSONArray("data");
                            // A successful response without a data array leaves the grid as it
                            // was.
                            if (jsonArray == null) {
                                String aa = jsonObject12.get("message").toString();
                                break;
                            }
                            List<MessageMoban> list = JSON.parseArray(
                                    jsonArray.toJSONString(), MessageMoban.class);
                            // listname and listtext are rebuilt on every response as parallel
                            // lists, so index i of both belongs to the same template and matches
                            // grid position i.
                            listView = (GridView) findViewById(R.id.conpon_list1);
                            listname = new ArrayList();
                            listtext = new ArrayList();
                            for (MessageMoban messageMoban : list) {

                                listname.add(messageMoban.getModelName());
                                listtext.add(messageMoban.getModelContent());
                            }
                            MessageMobanAdapter adapter = new MessageMobanAdapter(
                                    CousultsumActivity.this, listname, listtext);
                            listView.setAdapter(adapter);
                            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

                            // Choosing a template closes the drawer and replaces the instructions
                            // field with that template's content; the description field is
                            // untouched.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    mDrawerLayout.closeDrawers();
                                    text_zhuyishixiang.setText(String.valueOf(listtext.get(position)));
                                }
                            });
                        } else if (jsonObject12.get("success").equals(false)) {

                        }
                        break;
                    // Code 1024 is the submit result; on success the screen moves to the
                    // counseling info page built from the intent values.
                    case 1024:
                        JSONObject jsonObject3 = (JSONObject) msg.obj;
                        if (jsonObject3.get("success").equals(true)) {
                            PatientInfoBeen been = new PatientInfoBeen();
                            been.setName(name);
                            been.setCustomerId(customid);
                            been.setDoctorId(docid);
                            been.setId(disid);
                            been.setServiceType("电话咨询服务");
                            Intent intent = new Intent(CousultsumActivity.this, CounselingInfoActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("been", been);
                            intent.putExtras(b);
                            startActivity(intent);
                            finish();

                            // The prescription flag is cleared so the next summary screen starts
                            // with the add-prescription icon.
                            Constant.FLAG_PRESC_SUCESS = "";
                            // ServersDe exposes a static instance; it is finished only if still
                            // alive, so submitting also closes that screen.
                            if (ServersDe.instance != null && !ServersDe.instance.isFinishing()) {
                                ServersDe.instance.finish();
                            }
                        } else if (jsonObject3.get("success").equals(false)) {
                            // On failure the server message is shown and the form stays filled so
                            // the doctor can retry.
                            String errorMsg = jsonObject3.get("message").toString();
                            Toast.makeText(CousultsumActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the drug screen after a prescription is saved
        // switches the icon to the recipe image.
        if (TextUtils.isEmpty(Constant.FLAG_PRESC_SUCESS)) {
            sc_presc.setImageDrawable(getResources().getDrawable(R.drawable.tdf_consult_add));
        } else {
            sc_presc.setImageDrawable(getResources().getDrawable(R.drawable.tdf_consult_recipe));
        }
        super.onResume();
        // The templates are fetched again on each resume, so edits made in MangerMoBanActivity
        // appear in the drawer on return.
        Map<String, String> paramsZz = new TreeMap<String, String>();
        paramsZz.put("doctorId", doctorId);
        NetUtil.executeHttpRequest(this, paramsZz, "https://www.clinic.example:8443/app/rest/"
                + ServerInterfaceDefinition.OPT_GET_MESSAGE_SUM_MOBAN.getOpt(), mHander, 1020);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped but the player is kept, so it can be restarted if the screen
        // returns.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling here makes StartVoice build a new player if it is ever called
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 这个方法是获取语音时间的
     */
    private String getVoiceTime(String voiceTime) {
        // An empty or null input gives an empty string, so the time label is blank.
        String time = "";
        if (!TextUtils.isEmpty(voiceTime)) {
            String[] splite = voiceTime.split(",");
            // Each part must be at least 14 characters and there must be at least two
            // comma-separated parts. Characters 8 to 13 of each give hh:mm:ss; for example a first
            // part whose characters 8–13 are 083015 and a second with 084500 yield
            // 08:30:15-08:45:00.
            time = splite[0].substring(8, 10) + ":" + splite[0].substring(10, 12)
                    + ":" + splite[0].substring(12, 14) + "-" + splite[1].substring(8, 10) +
                    ":" + splite[1].substring(10, 12) + ":" + splite[1].substring(12, 14);
        }
        return time;
    }

    @Override
    public void initView() {
        // 获取上一个页面传入的值。
        Intent intent = getIntent();
        // All values come from string extras and are null if the launcher did not set them.
        docid = intent.getStringExtra("DOCID");
        disid = intent.getStringExtra("DISID");
        path = intent.getStringExtra("PATH");
        customid = intent.getStringExtra("CUSID");
        type = intent.getStringExtra("TYPE");
        name = intent.getStringExtra("NAME");
        time = intent.getStringExtra("TIME");


        // The application-wide patient bean is updated so other screens read the same doctor,
        // consultation and customer ids.
        SoftApplication.patientInfoBeen.setDoctorId(docid);
        SoftApplication.patientInfoBeen.setId(disid);
        SoftApplication.patientInfoBeen.setCustomerId(customid);
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(
                CousultsumActivity.this).getId();

        title = (TextView) findViewById(R.id.tv_title_common);
        //抽屉
        sum_moban = (RelativeLayout) findViewById(R.id.sum_moban);
        sum_moban.setOnClickListener(this);

        two = (TextView) findViewById(R.id.two);

        consult_time = (TextView) findViewById(R.id.consult_time);
        sc_presc = (ImageView) findViewById(R.id.sc_presc);
        sc_presc.setOnClickListener(this);
        // time must already be set, so this runs after the intent extras are read.
        consult_time.setText(getVoiceTime(time));

        /** 下面是页面中的嘱咐信息 **/
        text_zhuyishixiang = (EditText) findViewById(R.id.text_zhuyishixiang);
        // Both inputs share onTouch so that they can scroll their own text inside the page.
        text_zhuyishixiang.setOnTouchListener(this);
        edit_user_qk = (EditText) findViewById(R.id.edit_user_qk);
        edit_user_qk.setOnTouchListener(this);
        relat_addname_submit = (RelativeLayout) findViewById(R.id.relat_addname_submit);
        // NoDoubleClickListener drops taps within one second of the last accepted one, so one
        // submit cannot fire two requests.
        relat_addname_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String v_edit_user_qk = edit_user_qk.getText().toString().trim();
                String v_text_zhuyishixiang = text_zhuyishixiang.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and
                // triggers the completion toast.
                if (!TextUtils.isEmpty(v_edit_user_qk) && !TextUtils.isEmpty(v_text_zhuyishixiang)) {

                    // Emoji in either field blocks the request and only shows a toast.
                    if (!Emoji.containsEmoji(v_edit_user_qk) && !Emoji.containsEmoji(v_text_zhuyishixiang)) {
                        Map<String, String> paramsZj = new TreeMap<String, String>();
                        String docid = CousultsumActivity.this.docid;
                        String disid = CousultsumActivity.this.disid;
                        paramsZj.put("doctorId", docid);
                        paramsZj.put("diseaseId", disid);
                        paramsZj.put("diseaseDescription", v_edit_user_qk);
                        paramsZj.put("attention", v_text_zhuyishixiang);
                        paramsZj.put("diseaseType", diseaseType);
                        // The reply arrives in mHander as code 1024, which navigates on success.
                        NetUtil.executeHttpRequest(CousultsumActivity.this, paramsZj,
                                "https://www.clinic.example:8443/app/rest/"
                                        + ServerInterfaceDefinition.OPT_GET_MESSAGE_SUBMIT_ZJ.getOpt(),
                                mHander, 1024);
                    } else {
                        Utils.showToast(CousultsumActivity.this, "不允许emoji输入");
                    }

                } else {
                    Utils.showToast(CousultsumActivity.this, "请完成咨询总结信息");
                }
            }
        });

        two.setOnClickListener(this);

        title.setText("咨询总结");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        voice_con = (ImageView) findViewById(R.id.voice_con);
        voice = (LinearLayout) findViewById(R.id.voice);
        voice.setOnClickListener(this);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        /** 下面是抽屉的页面的初始化 **/

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout2);
        // Unlocked so the template drawer can be opened by swipe as well as by the two view.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // The argument selects the limit inside EditChangedListener: 1 is the description field, 3
        // the instructions field.
        edit_user_qk.addTextChangedListener(new EditChangedListener(1));
        text_zhuyishixiang.addTextChangedListener(new EditChangedListener(3));

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });


        switchView = (SwitchView) findViewById(R.id.switchView);
        switchView.setOnClickListener(this);
        // Turning on does not set diseaseType directly; the dialog decides, so the value changes
        // only on confirmation.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                shouloginActivationDialog(switchView);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                // Turning off always resets diseaseType to the default code.
                switchView.toggleSwitch(false);
                diseaseType = "029001";
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    /**
     * Asks the doctor to confirm that the case will be reported to health authorities; the switch
     * and diseaseType are set only by the two buttons.
     */
    private void shouloginActivationDialog(final SwitchView switchView) {
        dia = new Dialog(CousultsumActivity.this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView dialog_modify_psd = (TextView) dia.findViewById(R.id.dialog_text);
        dialog_modify_psd.setText("您已打开疫情预警，此病情将上传给国家相关卫生防疫部门。");
        // Dismissing by touching outside runs neither button handler, so diseaseType keeps its
        // earlier value.
        dia.setCanceledOnTouchOutside(true);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Offsets the dialog window 300 pixels upward from its default position; the new
        // attributes are applied on the next line.
        lp.x = 0;
        lp.y = -300;

        dia.onWindowAttributesChanged(lp);

        // Cancel leaves the switch off and the default disease type.
        View ll_cancel = dia.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchView.toggleSwitch(false);
                diseaseType = "029001";
                dia.dismiss();
            }
        });
        // Confirm turns the switch on and sets the epidemic disease type used by the next submit.
        View ll_sure = dia.findViewById(R.id.ll_sure);
        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switchView.toggleSwitch(true);
                diseaseType = "029002";
                dia.dismiss();

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.sc_presc:
                // With no saved prescription, the drug screen is opened in add mode and the
                // customer id is stored in Constant for it to read; otherwise the saved
                // prescription is shown.
                if (TextUtils.isEmpty(Constant.FLAG_PRESC_SUCESS)) {
                    Intent intent = new Intent(CousultsumActivity.this, DrTaoDrugHome.class);
                    Constant.CUSTOMID_ID = customid;
                    intent.putExtra("ADD_HOME", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CousultsumActivity.this, PerdcRecordDescActivity.class);
                    intent.putExtra("PRESC_SESC", Constant.FLAG_PRESC_SUCESS);
                    startActivity(intent);
                }
                break;
            // The template drawer slides in from the end edge, where the grid filled by code 1020
            // lives.
            case R.id.two:
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.voice:
                StartVoice(path);
                break;
            // Only logs the current state; the value that matters is set through the state-changed
            // listener and dialog.
            case R.id.switchView:
                boolean isOpened = switchView.isOpened();
                LogUtils.e("switch button-----" + isOpened);
                break;
            // The drawer is closed before leaving, so it is shut on return, when onResume reloads
            // the templates.
            case R.id.sum_moban:
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(CousultsumActivity.this, MangerMoBanActivity.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        mDrawerLayout.closeDrawers();
    }


    /**
     * lastClickTime starts at 0, so the first click always passes; the time is per listener
     * instance.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Clicks exactly 1000 ms apart are also dropped because the test is strictly greater
            // than.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }

    //开始语音播放的方法
    private void StartVoice(String path) {
        // A missing path only shows a toast; the player is not touched.
        if (TextUtils.isEmpty(path)) {
            Utils.showToast(this, "没有语音文件......");
        } else {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            boolean isPlaying = false;
            // isPlaying throws IllegalStateException on a player in a bad state; a fresh player is
            // swapped in and treated as not playing.
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }

            // A tap while playing stops playback, shows the stopped icon and replaces the player
            // with a new one, so the next tap starts from the beginning.
            if (isPlaying) {
                mediaPlayer.stop();
                voice_con.setBackgroundDrawable(getResources().getDrawable(R.drawable.tdf_stop_piay));
                mediaPlayer.release();  //释放资源
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            } else {
                try {
                    // reset returns the player to idle so setDataSource is allowed even after an
                    // earlier play.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    // prepare is synchronous and blocks the UI thread until the file is ready; any
                    // failure is only printed and the icon is not changed.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    voice_con.setBackgroundDrawable(getResources().getDrawable(R.drawable.tdf_play));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class EditChangedListener implements TextWatcher {

        /**
         * The text as passed to beforeTextChanged, whose length is compared with the limit after
         * each edit.
         */
        private CharSequence temp;//监听前的文本
        private final int charMaxNum = 15;
        private final int charMaxNum2 = 200;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        /**
         * Selects which field and limit this watcher handles; values other than 1 and 3 do
         * nothing.
         */
        private final int inti;

        public EditChangedListener(int i) {
            this.inti = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Limits are 15 characters for edit_user_qk (listener 1) and 200 for text_zhuyishixiang
         * (listener 3). Past the limit, the character just before the cursor is removed. For
         * example, typing a 16th character with the cursor at 16 deletes the range [15, 16), and
         * the cursor is put back at 15.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (inti == 1) {
                editStart = edit_user_qk.getSelectionStart();
                editEnd = edit_user_qk.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    Utils.showToast(CousultsumActivity.this, "你输入的字数已经超过了限制！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // Setting the text moves the cursor, so the saved start position is restored
                    // right after.
                    edit_user_qk.setText(s);
                    edit_user_qk.setSelection(tempSelection);
                }

            } else if (inti == 3) {

                    editStart = text_zhuyishixiang.getSelectionStart();
                    editEnd = text_zhuyishixiang.getSelectionEnd();
                    if (temp.length() > charMaxNum2) {
                        Utils.showToast(CousultsumActivity.this, "你输入的字数已经超过了限制！");
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        text_zhuyishixiang.setText(s);
                        text_zhuyishixiang.setSelection(tempSelection);
                }

            }


        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the two multi-line inputs are handled; other views pass through unchanged.
        if (view.getId() == R.id.edit_user_qk ||
                (view.getId() == R.id.text_zhuyishixiang)) {
            // Stops the scrolling parent from taking the gesture while the finger is down, so the
            // field scrolls its own text; ACTION_UP hands control back.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still process the touch for focus and cursor
        // placement.
        return false;
    }
}
