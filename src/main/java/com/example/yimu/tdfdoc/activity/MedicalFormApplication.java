/*
 * Runs the referral application form screen, where images are collected in a grid and uploaded one
 * at a time. A grid tap either adds an image (the cell whose index equals the list size) or
 * changes an existing one. Adding first goes through storage and camera permission requests, and
 * then a popup offers camera, gallery or cancel/delete. Results pass from onActivityResult to
 * doGetImg, which posts message 1122 so the shared Handler compresses the picture and edits the
 * static ThumbnailCreatorUtil.selectPaths list that the adapter shows. Message 1002 starts the
 * upload chain, and each 1125 reply advances count until every entry has been sent.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoAddDrugImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CheckEditChangedCountListener;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalFormApplication extends BaseActivity {
	/**
	 * Static, so one path is shared by every instance of this class. It names the camera output
	 * file or the resolved gallery file, and message 1122 reads it when compressing.
	 */
	private static String mCurrentPhotoPath;//文件路径的保存
	/**
	 * Handler message code that the storage permission callback posts; handling it starts the
	 * camera permission request.
	 */
	private static final int PRESSION = 1001010;
	private TextView title,tvTitle,tvMessage;
	private ImageView imgBack;
	private TextView tvName, tvAge, tvSex, tvPhone, tvAddress, tvOtherName,
			tvOtherPhone, tvNickName;
	private CustomDialog mDialog;
	private String TAG = "预约转诊申请单";
	/**
	 * docId is read from the saved login info during setup; imgBackupId is taken from the first
	 * data entry of a 1002 reply.
	 */
	private String imgBackupId, docId;
	private File mTempDir;
	private Uri fileUri;
	private Context mContext;
	private EditText edtMainInfo;
	private CheckEditChangedCountListener myEdtTextView;
	private EditText edtDocWords;
    private DrTaoAddDrugImageAdapter mAdapter;
    private GridView gridImgs;
    /**
     * fileName is regenerated each time the popup opens and is passed with mCurrentPhotoPath to
     * BitmapUtil.saveImgToSD; imgPath holds the compressed result.
     */
    private String imgPath, fileName;
    /**
     * Index of the image currently being uploaded; message 1002 resets it to 0 and each 1125
     * advances it.
     */
    private int count = 0;
    /**
     * True when an existing cell was tapped, so a picked image replaces the entry at checkPosition
     * and the popup's cancel button deletes it; false for the add cell.
     */
    private boolean flagDelete = true;
    private int checkPosition;
	public static List<String> DrugStrings = new ArrayList<String>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_medical_application_form);
		mContext = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		title = (TextView) findViewById(R.id.tv_title_common);
		imgBack = (ImageView) findViewById(R.id.btn_back_common);
		imgBack.setVisibility(View.VISIBLE);
		title.setText("预约转诊申请单");
		LoginReInfoSharedPrefHelper userSharedPref = LoginReInfoSharedPrefHelper
				.getInstance(mContext);
		docId = userSharedPref.getLoginReInfo(mContext).getId();
		mTempDir = getExternalCacheDir();
		// Upload progress dialog; sendFile fills its title and content views with the message and
		// an n/total counter.
		mDialog = new CustomDialog(mContext, R.layout.dialog_show_upfiles_count, R.style.Theme_dialog_set);
		tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
		tvMessage = (TextView) mDialog.findViewById(R.id.tv_content);
	}

	@Override
	public void initView() {
		gridImgs = (GridView) findViewById(R.id.gv_img);
		// The adapter receives mHander; the handler's code 3 does nothing but refresh this
		// adapter.
		mAdapter = new DrTaoAddDrugImageAdapter(mContext, mHander, true);
		gridImgs.setAdapter(mAdapter);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvOtherName = (TextView) findViewById(R.id.tv_name_service);
		tvOtherPhone = (TextView) findViewById(R.id.tv_phone_service);
		tvNickName = (TextView) findViewById(R.id.tv_nickName);
		edtMainInfo = (EditText) findViewById(R.id.edt_main_info);
		edtMainInfo = (EditText) findViewById(R.id.edt_main_info);
	}

	@Override
	public void dealLogicAfterInitView() {
		gridImgs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming move events keeps the grid from scrolling on drag, while down and up
				// events still pass through so item clicks keep working.
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});
		gridImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkPosition = position;
				// A position equal to the list size is the trailing add cell; with 2 images,
				// positions 0 and 1 are images and 2 is add. Add mode goes through the permission
				// requests first, and a fresh URI replaces this one in the camera permission
				// callback.
				if (position == ThumbnailCreatorUtil.selectPaths.size()) {
					flagDelete = false;
					String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
					File cropFile = new File(mTempDir, fileName + ".jpeg");
					fileUri = Uri.fromFile(cropFile);
					mCurrentPhotoPath = fileUri.getPath();
					checkPression();
				} else {
					// Tapping an existing image opens the popup straight away in replace mode,
					// with no permission requests.
					flagDelete = true;
					String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
					File cropFile = new File(mTempDir, fileName + ".jpeg");
					fileUri = Uri.fromFile(cropFile);
					mCurrentPhotoPath = fileUri.getPath();
					showSelecteImgPopupWindow(fileUri);
				}
			}
		});
		gridImgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long-pressing an image opens the large viewer with its index; long-pressing the
				// add cell does nothing, though returning true still consumes the event.
				if (position != ThumbnailCreatorUtil.selectPaths.size()) {
					Intent intent = new Intent(mContext,
							CheckBigPicVoiceActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("flag", false);
					startActivity(intent);
				}
				return true;
			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Requests storage with code 3. The first Runnable posts PRESSION, whose handling requests the
	 * camera with code 4; the second shows the setPtession string.
	 */
	private void checkPression() {
		requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
			@Override
			public void run() {
				mHander.sendMessage(mHander.obtainMessage(MedicalFormApplication.PRESSION));
			}
		}, new Runnable() {
			@Override
			public void run() {
				Utils.showToast(mContext, getString(R.string.setPtession));
			}
		});
	}
	/**
	 * Built as a field of the activity, so its messages are handled on the thread that created the
	 * activity, network replies included. Every message first dismisses any progress dialog shown
	 * through Utils.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Utils.dismissProgressDialog();
			switch (msg.what) {
				case 1004:
					Utils.showToast(mContext, "上传失败.......");
					mDialog.dismiss();
					// Message 1004 closes the upload dialog and then tells a lost connection apart
					// from a server error.
					if (!NetUtil.isNetDeviceAvailable(mContext)) {
						Utils.showToast(mContext, "网络断开，请连接网络");
					} else {
						Utils.showToast(mContext, "服务器错误！！！");
					}
					break;
				case 3:
                    mAdapter.notifyDataSetChanged();
                    break;
                case PRESSION:
                    requestPermission(4, Manifest.permission.CAMERA, new Runnable() {
                        @Override
                        public void run() {
                            // A new timestamped name is made here, so each capture writes to its
                            // own file in the external cache directory.
                            String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                            File cropFile = new File(mTempDir, fileName + ".jpeg");//拍照后图片位置
                            fileUri = Uri.fromFile(cropFile);
                            mCurrentPhotoPath = fileUri.getPath();//文件路径
                            showSelecteImgPopupWindow(fileUri);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToast(mContext, getString(R.string.setPtession));
                        }
                    });
                    break;

				// A new compressed copy is appended only while fewer than 4 images exist. In replace
				// mode the old entry is removed and the new one appended. For example, with 3
				// images, replacing index 0 leaves the new image at index 2.
				case 1122:
					// Compression runs even when nothing will be added, for example in add mode
					// when 4 images are already listed.
					imgPath = BitmapUtil.saveImgToSD(mCurrentPhotoPath, fileName, mContext,0);//压缩后的路径
					if (flagDelete || ThumbnailCreatorUtil.selectPaths.size() < 4) {
						if(flagDelete){
							ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
						}
						ImgAndVoiceBeen imgAndVoiceBeen = new ImgAndVoiceBeen();
						imgAndVoiceBeen.setImgPath(imgPath);
						ThumbnailCreatorUtil.selectPaths.add(imgAndVoiceBeen);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case 1002:
					JSONObject mJsonObject = (JSONObject) msg.obj;
					// Only a reply with success "true" and statusCode "1" can start the upload;
					// any other reply only shows a toast.
					if (mJsonObject.getString("success").equals("true")) {
						if (mJsonObject.getString("statusCode").equals("1")) {
							JSONArray array = new JSONArray(
									mJsonObject.getJSONArray("data"));
							// Reading the first data entry fails on an empty array; the exception
							// is caught and printed, and no upload starts.
							try {
								JSONObject jsonObject = JSON.parseObject(array.get(0).toString());
								imgBackupId = jsonObject.getString("BackupId");
								if (ThumbnailCreatorUtil.selectPaths.size() > 0) {
									if (!mDialog.isShowing()) {
										mDialog.show();
									}
									// The upload starts at index 0; each file's reply arrives as
									// 1125, which sends the next file.
									count = 0;
									sendFile("正在上传图片....", count,ThumbnailCreatorUtil.selectPaths.size());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Utils.showToast(mContext, "数据为空......");
						}
					} else {
						Utils.showToast(mContext, "请求数据失败......");
					}
					break;
				case 1125:
					// With 3 images, the replies after indexes 0, 1 and 2 raise count to 1, 2 and
					// 3. At 3 the count equals the size and the dialog closes.
					count++;
					if (count < ThumbnailCreatorUtil.selectPaths.size()) {
						sendFile("正在上传图片....",count,ThumbnailCreatorUtil.selectPaths.size());
					} else {
						mDialog.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * Shows a full-screen popup anchored at the bottom, with camera, gallery and cancel actions
	 * tied to the given output URI, and dims the window while it is open.
	 */
	private void showSelecteImgPopupWindow(final Uri cropFileuri) {
		// 隐藏软键盘
		Utils.dismissSoftKeyboard(this);
        // The name for the compressed copy is chosen now, before a source is picked, and message
        // 1122 reads it later.
        fileName = ""+BitmapUtil.getUpLoadFilseName();
		View view = View.inflate(mContext,R.layout.show_select_img_head_popup, null);
		final TextView tvDelete = (TextView) view.findViewById(R.id.tv_show_cancel);
		final TextView tvDeleteTitle = (TextView) view.findViewById(R.id.tv_title);
		//弹出图片后的视图
		final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		//背景半透明
		darkenBackgroud(0.4f);
		popupWindow.showAtLocation(gridImgs, Gravity.BOTTOM, 0, 10);
		//点击空白处关闭弹窗
		view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		// Restores full window opacity however the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkenBackgroud(1f);
			}
		});
		view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用系统相机并指定图片存储文件
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//设定拍照后图片保存路径
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cropFileuri);
				// 检查SD存储卡是否准备好
				if (BitmapUtil.isSDCardReady()) {
					// Request code 1 marks a camera result in doGetImg. The photo lands at
					// cropFileuri, whose path mCurrentPhotoPath already holds.
					startActivityForResult(intentFromCapture, 1);
				} else {
					Utils.showToast(mContext,R.string.no_sdcard_no_support_error);
				}
				popupWindow.dismiss();
			}
		});
		//选择图片
		view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开到相册的连接
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_PICK);
				intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 marks a gallery result; the picked URI comes back in the result
				// Intent.
				startActivityForResult(intentFromGallery,0);
				popupWindow.dismiss();
			}
		});
		// In replace mode the cancel button is relabelled as a delete button.
		if(flagDelete) {
			tvDelete.setText("删除");
			tvDeleteTitle.setText("请更改");
		}
		view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flagDelete) {
					ViewUtil.showToastTop(mContext,"删除成功");
					// Removes the tapped entry directly, with no compression or upload message
					// involved.
					ThumbnailCreatorUtil.selectPaths.remove(checkPosition);
					mAdapter.notifyDataSetChanged();
				}
				popupWindow.dismiss();
			}
		});
	}


	/**
	 * A gallery result first resolves the picked URI into a file path, while a camera result uses
	 * the path set before capture; both then post 1122. A gallery result without data posts
	 * nothing.
	 */
	private void doGetImg(int requestCode, Intent data) {
		switch (requestCode) {
			// 相册选取
		case 0:
			Log.e(TAG, "相册------");
			if (data != null && data.getData() != null) {
				Uri originalUri = data.getData();
				String path = BitmapUtil.getRealFilePath(mContext, originalUri);
				mCurrentPhotoPath = path;
				mHander.sendEmptyMessage(1122);			}
			break;
			// 相机拍照
		case 1:
			Log.e(TAG, "相机------" + mCurrentPhotoPath);
			mHander.sendEmptyMessage(1122);
			break;
		}
	}

    /**
     * Sends the entry at index count as a file part named "file" with an empty parameter map, and
     * asks NetUtil to reply with code 1125. The counter shows count+1, so count 0 of 3 reads
     * "1/3". Without a network it only shows a toast and posts nothing, so the chain stops at that
     * file.
     */
    private void sendFile( String title, int count, int totalCount) {
        tvTitle.setText(title);
        tvMessage.setText(count+1+"/"+totalCount);
        Log.e("dd", "上传文件：" + ThumbnailCreatorUtil.selectPaths.get(count).toString());
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            String fileName = ThumbnailCreatorUtil.selectPaths.get(count).getImgPath();
            String httpUrl = "https://www.clinic-service.example:8443/service/rest/"+ServerInterfaceDefinition.OPT_SEARCH_SENTPREPAREDRUGIMG.getOpt();
            int handerCunt = 1125;
            File file = new File(fileName);
            Map<String, String> map = new HashMap<String, String>();
            NetUtil.executeHttpRequestFile(mContext, map, file, "file", httpUrl, mHander, handerCunt);
        } else {
            Utils.showToast(mContext, "网络断开，请连接网络");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        // Only RESULT_OK results are handled, so a cancelled camera or gallery screen leaves the
        // list unchanged.
        switch (resultCode) {
            // 'RESULT_OK'= -1
            case RESULT_OK:
                doGetImg(requestCode, data);
                break;
        }
    }
    /**
     * Sets the whole window's alpha: 0.4 while the popup is up and 1 after it closes.
     * FLAG_DIM_BEHIND is added on each call and never cleared here.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
	/**
	 * 触摸界面时，收起输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on every finger-down, then dispatches normally so the views still
		// receive the touch.
		if (ev.getAction()== MotionEvent.ACTION_DOWN){
			dismissSoftKeyboard(this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
