/*
 * Shows full-size pictures in a ViewPager, filtered by the id from the launching Intent. The
 * pictures come from static lists on two other activities: the network list on
 * ProfessionalInformationActivity is used when it is not null, and otherwise the local list on
 * IdentityAuthenticationActivity. The filtered list also backs the click handler, which reads the
 * entry at the pager's current position.
 */
package com.example.yimu.tdfdoc.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.Image;

import java.util.ArrayList;
import java.util.List;

public class LookPictureActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private TextView tv_more_common;
	private MyImageAdapter myImageAdapter;
	private String id;
	private ViewPager view_pager_show_pic;
	/**
	 * Pictures shown by the pager, in the adapter's page order, so a pager position indexes this
	 * list directly.
	 */
	private List<Image> imagess;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_look_picture);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The id selects the pictures to show; look() compares every picture's id to it with
		// equals.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) this.findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) this.findViewById(R.id.tv_title_common);
		tv_more_common = (TextView) this.findViewById(R.id.tv_more_common);
		view_pager_show_pic = (ViewPager) this
				.findViewById(R.id.view_pager_show_pic);
	}

	@Override
	public void dealLogicAfterInitView() {
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		tv_more_common.setVisibility(View.GONE);
		tv_more_common.setText("删除");
		tv_more_common.setOnClickListener(this);
		tv_title_common.setText("查看大图");
		look();
	}

	// 调用查看大图的方法
	private void look() {
		Log.e("id", id);
		Log.e("id", "" + (ProfessionalInformationActivity.imagesForNetwork == null
				? null : ProfessionalInformationActivity.imagesForNetwork.size()));
		// Only a null network list selects the local source; an empty network list still takes the
		// else branch and ends with nothing shown.
		if (ProfessionalInformationActivity.imagesForNetwork == null) {
			if (IdentityAuthenticationActivity.images.size() != 0) {
				imagess = new ArrayList<Image>();
				for (Image i : IdentityAuthenticationActivity.images) {
					if (i.getId().equals(id)) {
						imagess.add(i);
					}
				}
				if (imagess.size() != 0) {
					myImageAdapter = new MyImageAdapter(imagess, this);
					view_pager_show_pic.setAdapter(myImageAdapter);
				}else {
					Log.e("请先上传图片","请先上传图片1");
				}
			} else {
				Log.e("请先上传图片","请先上传图片2");
			}
		} else {
			tv_more_common.setVisibility(View.GONE);
			imagess = new ArrayList<Image>();
			for (Image i : ProfessionalInformationActivity.imagesForNetwork) {
				if (i.getId().equals(id)) {
					imagess.add(i);
				}
			}
			Log.e("size",""+imagess.size());
			if (imagess.size() != 0) {
				Log.e("size",""+imagess.get(0).getPath());
			}
			// For ids 2, 4 and 7, only the first match is used: its path holds several paths
			// joined by '|', and each becomes its own Image, so 'a.jpg|b.jpg' gives two pages.
			if (imagess.size() != 0 && (id.equals("2")||id.equals("4")||id.equals("7"))) {
				String[] paths = imagess.get(0).getPath().split("\\|");
				Log.e("pathsize",""+paths.length);
				// Clearing first drops the combined entry so only the split paths remain; the new
				// Images carry no id or parent id.
				imagess.clear();
				for (int i = 0; i < paths.length; i++) {
					Image image = new Image();
					image.setPath(paths[i]);
					imagess.add(image);
				}
			}
			Log.e("pathsize",""+imagess.size());
			if(imagess.size() != 0){
				myImageAdapter = new MyImageAdapter(imagess, this);
				view_pager_show_pic.setAdapter(myImageAdapter);
			}else {
				Log.e("请先上传图片","请先上传图片3");
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back_common:
			this.finish();
			break;
		case R.id.tv_more_common:
			// Both lookups index imagess with the pager position, which lines up because the
			// adapter was built from this same list.
			Log.e("i", view_pager_show_pic.getCurrentItem() + "");
			Log.e("id",
					imagess.get(view_pager_show_pic.getCurrentItem()).getId());
			Log.e("far_id",
					imagess.get(view_pager_show_pic.getCurrentItem())
							.getFather_id());
			break;
		}
	}
}
