/*
 * Lets a logged-in doctor create a named text template and submit it to the server. The
 * BaseActivity hooks build the Handler first and then wire the views. Two EditChangedListener
 * watchers cap the name at 15 characters and the content at 200. A NoDoubleClickListener on the
 * submit button checks the trimmed fields and posts doctorId, modelName and modelContent with
 * message code 1021. The Handler gets that reply, shows the server's message and closes the screen
 * on success, while code 1004 shows a request error toast.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.Emoji;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class AddMobanActivity extends BaseActivity{
	private TextView title;
	private ImageView im_back_common;
	private RelativeLayout addmoban_submit;
    private EditText moban_name_edit,moban_add_edit;
    private String mobanname,mobannr;
    /**
     * Receives NetUtil replies by what code; it is created in dealLogicBeforeInitView, so it
     * exists before the submit listener in initView passes it to a request.
     */
    private Handler mHander;
    /**
     * Read from the saved login info in initView and sent as doctorId with each submission.
     */
    private String doctorId;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_moban);

	}

	@Override
	public void dealLogicBeforeInitView() {
		mHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1004:
					Utils.showToast(AddMobanActivity.this, "请求服务器错误......");
					break;
				case 1021:
					JSONObject res = (JSONObject) msg.obj;
					// Compares with Boolean true, so only a JSON boolean success shows the message
					// and closes the screen; any other value falls through with no toast and the
					// screen stays open.
					if (res.get("success").equals(true)) {
						String message=res.get("message").toString();				
						Toast.makeText(AddMobanActivity.this, message, Toast.LENGTH_SHORT).show();
						AddMobanActivity.this.finish();
					}
					break;
				default:
					break;
				}
			}
		};
		
	}

	@Override
	public void initView() {
		doctorId = LoginReInfoSharedPrefHelper.getInstance(
				AddMobanActivity.this).getLoginReInfo(AddMobanActivity.this).getId();
		title = (TextView) findViewById(R.id.tv_title_common);
		moban_name_edit =(EditText) findViewById(R.id.moban_name_edit);
		moban_add_edit=(EditText) findViewById(R.id.moban_add_edit);
		title.setText("新增模板");
		im_back_common = (ImageView) findViewById(R.id.btn_back_common);
		addmoban_submit = (RelativeLayout) findViewById(R.id.addmoban_submit);
		im_back_common.setVisibility(View.VISIBLE);
		im_back_common.setOnClickListener(this);
		// Type 1 binds a watcher to the name field with the 15 limit, and type 2 binds one to the
		// content field with the 200 limit.
		moban_name_edit.addTextChangedListener(new EditChangedListener(1));
		moban_add_edit.addTextChangedListener(new EditChangedListener(2));
		addmoban_submit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				mobannr = moban_add_edit.getText().toString().trim();
				mobanname = moban_name_edit.getText().toString().trim();
				// Both fields are checked after trim, so input made only of whitespace counts as
				// empty and no request is sent.
				if (TextUtils.isEmpty(mobanname)  || TextUtils.isEmpty(mobannr)) {
					Utils.showToast(AddMobanActivity.this, "请完善模板内容");	
				} 
				else if(Emoji.containsEmoji(mobanname)||Emoji.containsEmoji(mobannr)){
					Utils.showToast(AddMobanActivity.this, "不允许emoji输入");	
				}
				else {
					// TreeMap orders the keys alphabetically as doctorId, modelContent, modelName.
					Map<String, String> map = new TreeMap<String, String>();
					map.put("doctorId",doctorId );
					map.put("modelName", mobanname);
					map.put("modelContent", mobannr);
					NetUtil
							.executeHttpRequest(
									AddMobanActivity.this,
									map,
									"https://api.doctorapp.example:8443/taodoctor/rest/"
											+ ServerInterfaceDefinition.OPT_GET_MESSAGE_ADD_MOBAN
													.getOpt(), mHander,
									1021);
				}

			}
		});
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

		default:
			break;
		}
	}
	
	
    //监测编辑框输入字数的监听器
  	class EditChangedListener implements TextWatcher {
  		private CharSequence temp;//监听前的文本
  		private int editStart;//光标开始位置
  		private int editEnd;//光标结束位置
  		private final int charMaxNum = 15;//最大输入字数
  		private final int charMaxNum2 = 200;
  		private int type=0;

  		/**
  		 * type selects which EditText and which limit afterTextChanged uses; a value other than 1
  		 * or 2 makes the watcher do nothing.
  		 */
  		public EditChangedListener(int type) {
  			this.type=type;
  		}
  		
  		@Override
  		public void beforeTextChanged(CharSequence s, int start, int count,
  				int after) {
  			// Keeps a reference to s, whose length afterTextChanged reads to decide whether the
  			// limit was passed.
  			temp = s;
  		}

  		@Override
  		public void onTextChanged(CharSequence s, int start, int before,
  				int count) {
  		}

  		@Override
  		public void afterTextChanged(Editable s) {
  			if (type==1) {
  				editStart = moban_name_edit.getSelectionStart();
  				editEnd = moban_name_edit.getSelectionEnd();
  				if (temp.length() > charMaxNum) {
  					Utils.showToast(AddMobanActivity.this, "你输入的字数已经超过了限制！");
  					// Removes the one character before the cursor, then writes the text back and
  					// puts the cursor at editStart. For example, typing a 16th name character with
  					// the cursor at 16 deletes the range 15 to 16.
  					s.delete(editStart - 1, editEnd);
  					int tempSelection = editStart;
  					moban_name_edit.setText(s);
  					moban_name_edit.setSelection(tempSelection);
  				}
  			}else if(type==2){
  	  			editStart = moban_add_edit.getSelectionStart();
  	  			editEnd = moban_add_edit.getSelectionEnd();
  	  			if (temp.length() > charMaxNum2) {
  	  				Utils.showToast(AddMobanActivity.this, "你输入的字数已经超过了限制！");
  	  				s.delete(editStart - 1, editEnd);
  	  				int tempSelection = editStart;
  	  				moban_add_edit.setText(s);
  	  				moban_add_edit.setSelection(tempSelection);
  	  			}
  			}
  			
  			
  		}
  	}
   //防止重复点击
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		// 两次点击按钮之间的点击间隔不能少于1000毫秒
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		/**
		 * Timestamp is kept per listener instance; because it starts at 0, the first click always
		 * passes, since the current time is far above 1000.
		 */
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// The test is strictly greater: after a click accepted at 5000 ms, clicks at 5800 or
			// 6000 are dropped and one at 6001 runs onNoDoubleClick. Dropped clicks do not move
			// lastClickTime.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}
}
