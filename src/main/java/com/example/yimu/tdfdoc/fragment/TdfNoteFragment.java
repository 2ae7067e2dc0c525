/*
 * Fills a doctor's home page: a panel with the latest system notice, a panel with the latest
 * account news, and a grid of patient consultation messages. Each request goes through NetUtil
 * with a what code and the single Handler below, and each reply updates only the views for its own
 * code. The doctor id comes from the saved login info. onCreateView asks once for the message list
 * so that consultations in progress can be opened, while onResume and pull-down refresh call
 * fresh, which sends the notice, message and account requests together. Taps on a row open a chat,
 * detail or appointment screen, and a long press or the swipe menu sends a delete request whose
 * successful reply calls fresh again.
 */
package com.example.yimu.tdfdoc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AccoutActivity;
import com.example.yimu.tdfdoc.activity.CounselingInfoActivity;
import com.example.yimu.tdfdoc.activity.ServersDe;
import com.example.yimu.tdfdoc.activity.SystemActivity;
import com.example.yimu.tdfdoc.activity.TimeServesActivity;
import com.example.yimu.tdfdoc.adapter.BaseSwipeAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.AccoutBeen;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.been.MessageBeen;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.been.SystemBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Registered as `this` for the two summary panels' clicks and for long presses on the message
 * grid, so onClick and onItemLongClick below both receive those events.
 */
public class TdfNoteFragment extends Fragment  implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	private View mBaseView;
	private GridView listView;
	private TextView desc1;
	/**
	 * Confirmation dialog, created again on every long press; the 1031 reply dismisses it only
	 * after flag has been set by its confirm button.
	 */
	private Dialog dia;
	/**
	 * Application context set in onCreateView; the Intents built with it are still launched
	 * through the fragment's own startActivity, which uses the host activity.
	 */
	private Context mcontext;
	private LinearLayout xt_gg;
	private LinearLayout zh_dt;
	private LinearLayout no_data_bg;
	private ImageView no_data_img;
	private TextView no_data_tv;
	private MessageAdapter adapter;
	/**
	 * Messages from the latest 1044 or 1019 reply; item clicks and long presses index into this
	 * field by grid position, while the adapter keeps the list it was built with.
	 */
	private List<MessageBeen> list;
	/**
	 * Written by item clicks on unfinished appointments; if the service type matches neither known
	 * name it keeps its previous value.
	 */
	private String type;
	/**
	 * Creation times and titles of system notices, and creation times and contents of account
	 * news; rebuilt on each non-empty reply, and only index 0 is read.
	 */
	private ArrayList listtime,listtimezh,listdesc,listdesczh;
	/**
	 * NetUtil replies arrive here keyed by the what code passed with each request: 1025 system
	 * notices, 1030 account news, 1044 the message list, 1019 the same message endpoint asked once
	 * when the page is created, to open the consultation in progress; 1031
	 * deletes; 1004 is handled as a server error.
	 */
	private Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject response;
			// Every case casts msg.obj to the parsed JSON reply and compares "success" with both
			// true and false, so any other value leaves the views as they were.
			switch (msg.what) {
				case 1025://公告
					response = (JSONObject) msg.obj;
					Utils.dismissProgressDialog();
					// These views are looked up again on every reply rather than cached in fields.
					TextView time1=(TextView) mBaseView.findViewById(R.id.time_sys);
					desc1 = (TextView) mBaseView.findViewById(R.id.desc_sysy);
					if (response.get("success").equals(true)) {
						JSONArray jsonArray = response.getJSONArray("data");
						if (jsonArray==null||jsonArray.isEmpty())
						{
							time1.setText("");
							desc1.setText("没有系统公告");
						}
						else {
							listtime = new ArrayList<>();
							listdesc = new ArrayList<>();
							List<SystemBeen> list1=JSON.parseArray(jsonArray.toJSONString(),SystemBeen.class);
							for (SystemBeen s:list1)
							{
								listtime.add(s.getCreateTime());
								listdesc.add(s.getMessageTitle());
							}
							// Only entry 0 is shown; an entry without a creation time shows no time.
							String timedata=listtime.get(0)==null?"":getStrTime(String.valueOf(listtime.get(0)));
							time1.setText(timedata);
							desc1.setText(String.valueOf(listdesc.get(0)));
						}
					}
					else if(response.get("success").equals(false))
					{
						time1.setText("");
						desc1.setText("没有系统公告");
					}
					break;
				// Same flow as 1025, but it reads account content instead of a notice title and
				// fills the account panel.
				case 1030://账户
					response = (JSONObject) msg.obj;
					Utils.dismissProgressDialog();
					TextView time=(TextView) mBaseView.findViewById(R.id.zhtime);
					TextView desc2 = (TextView) mBaseView.findViewById(R.id.zhdesc);
					if (response.get("success").equals(true)) {
						JSONArray jsonArray = response.getJSONArray("data");
						if (jsonArray==null||jsonArray.isEmpty())
						{
							time.setText("");
							desc2.setText("没有账户动态");
						}
						else {
							listtimezh = new ArrayList<>();
							listdesczh = new ArrayList<>();
							List<AccoutBeen> list1=JSON.parseArray(jsonArray.toJSONString(),AccoutBeen.class);
							for (AccoutBeen s:list1)
							{
								listtimezh.add(s.getCreateTime());
								listdesczh.add(s.getAccountContent());
							}
							// The creation time is in milliseconds since the epoch; for example
							// 86400000 becomes "1970-01-02 00:00" when the device time zone is
							// UTC.
							String timedata=listtimezh.get(0)==null?"":getStrTime(String.valueOf(listtimezh.get(0)));
							time.setText(timedata);
							desc2.setText(String.valueOf(listdesczh.get(0)));
						}
					}
					else if(response.get("success").equals(false))
					{
						time.setText("");
						desc2.setText("没有账户动态");
					}
					break;
				case 1031://删除订单

					response = (JSONObject) msg.obj;
					if (response.get("success").equals(true))
					{
						// flag turns true only when the dialog's confirm button is pressed, which
						// is what guarantees dia exists here.
						if (flag)
						{
							dia.dismiss();
						}
						String msg2 = response.get("message").toString();
						// A successful delete reloads all three sections, so the removed row goes
						// away when the 1044 reply builds a new adapter.
						fresh();
						Toast.makeText(mcontext,msg2,Toast.LENGTH_SHORT).show();
					}
					else if (response.get("success").equals(false))
					{
						String msg1 = response.get("message").toString();
						Toast.makeText(mcontext,msg1,Toast.LENGTH_SHORT).show();
					}

					break;

				case 1019:

					response = (JSONObject) msg.obj;
					if (response.get("success").equals(true))
					{
						JSONArray jsonArray = response.getJSONArray("data");
						String msg2 = response.get("message").toString();
						listView.setFocusable(false);
						listView.setOverScrollMode(View.OVER_SCROLL_NEVER) ;
						// Unlike 1044, this stores the list without building a new adapter, so the
						// grid keeps the rows it already shows, then opens each order in progress.
						if (jsonArray==null)
						{
							// Only a null array shows the placeholder; an empty array takes the
							// other branch, where creat finds nothing to open.
							listView.setVisibility(View.GONE);
							no_data_bg.setVisibility(View.VISIBLE);
							Toast.makeText(mcontext,msg2,Toast.LENGTH_SHORT).show();
							listView.setVisibility(View.GONE);
						}else {
							no_data_bg.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							list = JSON.parseArray(jsonArray.toJSONString(), MessageBeen.class);
							creat();
						}
					}
					else if(response.get("success").equals(false)){
						String msg1 = response.get("message").toString();
						Utils.showToast(mcontext, msg1);
					}

					break;

				case 1004:
					// Ends the pull-to-refresh state so the header does not stay stuck after a
					// failed request.
					swipe_refresh.loadmoreFinish(0);
					Utils.showToast(mcontext, "请求服务器错误......");
					break;
				case 1044:
					response = (JSONObject) msg.obj;
					// Called before the success check, so the refresh animation ends whatever the
					// reply says.
					swipe_refresh.loadmoreFinish(0);
					if (response.get("success").equals(true))
					{
						JSONArray jsonArray = response.getJSONArray("data");
						String msg2 = response.get("message").toString();
						listView.setFocusable(false);
						if (jsonArray==null)
						{
							// getResources needs the fragment to be attached, and the reply may
							// arrive after the fragment has left its activity.
							if (isAdded()) {
								listView.setVisibility(View.GONE);
								no_data_bg.setVisibility(View.VISIBLE);
								no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_xiaoxi));
								no_data_tv.setText("您还没有消息哦~");
							}
						}else {
							listView.setVisibility(View.VISIBLE);
							no_data_bg.setVisibility(View.GONE);
							list = JSON.parseArray(jsonArray.toJSONString(), MessageBeen.class);
							// setting builds a new adapter around the new list; drawing a row in
							// generateView dismisses the progress dialog shown by fresh.
							setting();
						}
					}
					else if(response.get("success").equals(false)){
						String msg1 = response.get("message").toString();
						Utils.showToast(mcontext, msg1);
					}
					break;
			}
		};
	};
	private PullToRefreshLayout swipe_refresh;
	private SharedPrefHelper sharedPrefHelper;
	private LoginReInfoBeen been;
	/**
	 * Starts empty here; onRefresh1 passes it to ECDevice.login only when validate() accepts it.
	 */
	private ECInitParams params = ECInitParams.createParams();
	/**
	 * Binds the current list to a new adapter and routes item taps on service type and schedule. A
	 * finished phone consultation opens CounselingInfoActivity with a PatientInfoBeen, one in
	 * progress opens ChatActivity, and a finished or unfinished appointment opens
	 * TimeServesActivity with the ids and a TYPE. Any other combination only shows a toast.
	 */
	private void setting()
	{
		 adapter=new MessageAdapter(mcontext,list);
          listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
         // ColorDrawable(0) is fully transparent, which hides the grid's default press highlight.
         listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before routing, so even a tap on an unsupported type overwrites the
				// cached "TIME".
				CacheUtils.putString(mcontext,"TIME",String.valueOf(list.get(position).getAddTime()));
				if ((list.get(position).getServiceType()).equals("电话咨询服务"))
				{
					if (list.get(position).getAskSchedule().equals("已完成")) {
						PatientInfoBeen been=new PatientInfoBeen();
						been.setName(String.valueOf(list.get(position).getName()));
						been.setCustomerId(String.valueOf(list.get(position).getCustomerId()));
						been.setDoctorId(String.valueOf(list.get(position).getDoctorId()));
						been.setId(String.valueOf(list.get(position).getDiseaseId()));
						been.setServiceType(String.valueOf(list.get(position).getServiceType()));
						Intent intent = new Intent(mcontext, CounselingInfoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("been",been);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if (list.get(position).getAskSchedule().equals("正在进行"))
					{
						String docid = String.valueOf(list.get(position).getDoctorId());
						String customid = String.valueOf(list.get(position).getCustomerId());
						String disid = String.valueOf(list.get(position).getDiseaseId());
						String servestype = String.valueOf(list.get(position).getServiceType());
						String order=String.valueOf(list.get(position).getOrderId());
						Log.d("环信接收消息用户ID",customid);
						Intent intent = new Intent(mcontext, ChatActivity.class);
						// The chat peer id is the customer id with a prefix, e.g. customer id 42
						// gives "customer_42".
						intent.putExtra("userId", "customer_" +customid);
						intent.putExtra("chatType", EMMessage.ChatType.Chat);
						intent.putExtra("Name",list.get(position).getName());
						startActivity(intent);
					}else{
						Toast.makeText(mcontext,"没有此类型",Toast.LENGTH_SHORT).show();
					}

				}else if ((list.get(position).getServiceType()).equals("准时预约服务"))
				{
					if (list.get(position).getAskSchedule().equals("已完成")) {
						Intent intent = new Intent(mcontext, TimeServesActivity.class);
						String docid = String.valueOf(list.get(position).getDoctorId());
						String customid = String.valueOf(list.get(position).getCustomerId());
						String disid = String.valueOf(list.get(position).getDiseaseId());
						String servestype = String.valueOf(list.get(position).getServiceType());
						// Finished appointments always send TYPE "accurate".
						String type = "accurate";
						intent.putExtra("DOCID", docid);
						intent.putExtra("CUSID", customid);
						intent.putExtra("DISID", disid);
						intent.putExtra("TYPE", type);
						startActivity(intent);
					}
					else if (list.get(position).getAskSchedule().equals("未完成"))
					{
						Intent intent = new Intent(mcontext, TimeServesActivity.class);
						String docid = String.valueOf(list.get(position).getDoctorId());
						String customid = String.valueOf(list.get(position).getCustomerId());
						String disid = String.valueOf(list.get(position).getDiseaseId());
						String servestype = String.valueOf(list.get(position).getServiceType());
						// In this branch the service type is already the appointment type, so type
						// is set to "accurate".
						if (servestype.equals("电话咨询服务"))
						{
							type = "call";
						}else if(servestype.equals("准时预约服务"))
						{
							type = "accurate";
						}
						intent.putExtra("DOCID", docid);
						intent.putExtra("CUSID", customid);
						intent.putExtra("DISID", disid);
						intent.putExtra("TYPE", type);
						startActivity(intent);
					}else{
						Toast.makeText(mcontext,"没有此类型",Toast.LENGTH_SHORT).show();
					}

				} else{
					Toast.makeText(mcontext,"没有此服务",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
    /**
     * Parses cc_time as milliseconds since the epoch and formats it to the minute in the device's
     * default time zone; a non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
         long lcc_time = Long.valueOf(cc_time);
          return sdf.format(new Date(lcc_time));
     }
	@Override
	public void onResume() {
		super.onResume();
		// The network is checked on every resume; when offline, the grid is hidden and no request
		// is sent.
		if (!NetUtil.isNetDeviceAvailable(mcontext))
		{
			if (isAdded())
			{
				no_data_bg.setVisibility(View.VISIBLE);
				no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
				no_data_tv.setText("没有网络连接哦~");
				listView.setVisibility(View.GONE);
				Utils.showToast(mcontext, "无网络");
			}
		}else {
			// Each resume reloads notices, messages and account news. onCreateView only shows the
			// offline placeholder, or asks once for the order in progress, and leaves loading to this method.
			fresh();
		}
	}
	/**
	 * Sends only doctorId, with no page or pageSize parameters, unlike the notice and account
	 * requests.
	 */
	private void initData2() {

		Map<String,String> map = new TreeMap<String,String>();
		String name = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId();
		map.put("doctorId", name);

		NetUtil.executeHttpRequest(mcontext, map,
				"https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE.getOpt(),
				mHander, 1019);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.e("tt","-----------2--------------" );
		Constant.FLAG_FRAG = true;
		mBaseView = inflater.inflate(R.layout.fragment_main_tdf, null);
		mcontext = getActivity().getApplication();
		//下拉刷新
		initView();
		xt_gg = (LinearLayout) mBaseView.findViewById(R.id.xt_gg);
		xt_gg.setOnClickListener(this);
		zh_dt = (LinearLayout) mBaseView.findViewById(R.id.zh_dt);
		no_data_bg = (LinearLayout) mBaseView.findViewById(R.id.no_data_bg);
		no_data_img= (ImageView) mBaseView.findViewById(R.id.no_data_img);
		no_data_tv= (TextView) mBaseView.findViewById(R.id.no_data_tv);
		listView= (GridView) mBaseView.findViewById(R.id.conpon_list);
		zh_dt.setOnClickListener(this);
		// Same offline handling as onResume; when online, only the 1019 message request is sent
		// from here.
		if(!NetUtil.isNetDeviceAvailable(mcontext))
		{
			if (isAdded())
			{
				no_data_bg.setVisibility(View.VISIBLE);
				no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
				no_data_tv.setText("没有网络连接哦~");
				listView.setVisibility(View.GONE);
				Utils.showToast(mcontext, "无网络");
			}
		}else {
			initData2();
		}
		return mBaseView;
	}
/**
 * Walks the whole list and starts one ServersDe screen for each entry whose schedule is 正在进行,
 * passing TYPE "call" for any service type along with the order id; two such entries start two
 * screens.
 */
private void creat()
{
	for (int i=0;i<list.size();i++)
	{
		if (list.get(i).getAskSchedule().equals("正在进行"))
		{
			Intent intent = new Intent(mcontext, ServersDe.class);
			String docid = String.valueOf(list.get(i).getDoctorId());
			String customid = String.valueOf(list.get(i).getCustomerId());
			String disid = String.valueOf(list.get(i).getDiseaseId());
			String servestype = String.valueOf(list.get(i).getServiceType());
			String orderId=String.valueOf(list.get(i).getOrderId());
			String type = "call";
			intent.putExtra("DOCID", docid);
			intent.putExtra("CUSID", customid);
			intent.putExtra("DISID", disid);
			intent.putExtra("TYPE", type);
			intent.putExtra("ORDER",orderId);
			startActivity(intent);
		}
	}

}
	/**
	 * A pull-down checks the network again before reloading, a load-more ends at once because
	 * there is no paging, and setPullToRefreshLayout turns pull-up off.
	 */
	private void initView() {
		swipe_refresh = (PullToRefreshLayout) mBaseView
				.findViewById(R.id.swipe_refresh);
		swipe_refresh
				.setOnRefreshListener(new RefreshMyListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						if (!NetUtil.isNetDeviceAvailable(mcontext))
						{
							if (isAdded()){
								no_data_bg.setVisibility(View.VISIBLE);
								no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
								no_data_tv.setText("没有网络连接哦~");
								listView.setVisibility(View.GONE);
								// Without this call the refresh header would stay open while
								// offline.
								swipe_refresh.loadmoreFinish(0);
								Utils.showToast(mcontext, "无网络");
							}
						}else {
							onRefresh1();
						}

						super.onRefresh(pullToRefreshLayout);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						swipe_refresh.loadmoreFinish(0);

						super.onLoadMore(pullToRefreshLayout);
					}

					@Override
					public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
						swipe_refresh.setPullUp(false);
					}
				});
	}
	//初始化数据
	private void initdata1() {
		Map<String,String> map = new TreeMap<String,String>();
		String doctorId = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId();
		String page="0";
		String pageSize="8";
		map.put("doctorId", doctorId);
		map.put("page", page);
		map.put("pageSize", pageSize);
		NetUtil.executeHttpRequest(mcontext, map,
				"https://www.clinic.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_MESSAGE_ZH_GG.getOpt(),
				mHander, 1030);
	}
	/**
	 * Shows the progress dialog and requests the first eight system notices, which do not take a
	 * doctor id; the reply is handled by case 1025.
	 */
	private void initData() {
		Utils.showProgressDialog(getActivity(), "正在加载...");
		String doctorId = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId();
		String doctorName = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getName();
		if (TextUtils.isEmpty(doctorName)||doctorName==null)
		{
			String diseaseName = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getDiseaseName();

		}

		Map<String,String> map1 = new TreeMap<String,String>();
		String page="0";
		String pageSize="8";
		map1.put("page", page);
		map1.put("pageSize", pageSize);
		NetUtil.executeHttpRequest(mcontext, map1,
				"https://www.clinic.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_MESSAGE_SYSTEM_GG.getOpt(),
				mHander, 1025);
	}

	@Override
	public void onClick(View v) {
		// The notice panel opens SystemActivity and the account panel opens AccoutActivity.
		switch (v.getId()) {
			case R.id.xt_gg:
				Intent intent=new Intent(mcontext, SystemActivity.class);
				startActivity(intent);
				break;
			case R.id.zh_dt:
				Intent intent1=new Intent(mcontext, AccoutActivity.class);

				startActivity(intent1);
				break;

		}
	}
	/**
	 * Pull-down path: reloads everything, then attempts the ECDevice login.
	 */
	public void onRefresh1() {
		fresh();
		if(params.validate()){
			ECDevice.login(params);
		}
	}
	/**
	 * Shows one progress dialog and sends three requests at once: system notices (1025), messages
	 * for this doctor (1044) and account news (1030). The replies can come back in any order, and
	 * each one fills its own views.
	 */
	private void fresh() {
		Utils.showProgressDialog(getActivity(), "正在加载...");
		String doctorId = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId();
		String doctorName = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getName();
		if (TextUtils.isEmpty(doctorName)||doctorName==null)
		{
			String diseaseName = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getDiseaseName();
		}

		Map<String,String> map1 = new TreeMap<String,String>();
		String page="0";
		String pageSize="8";
		map1.put("page", page);
		map1.put("pageSize", pageSize);
		NetUtil.executeHttpRequest(mcontext, map1,
				"https://www.clinic.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_MESSAGE_SYSTEM_GG.getOpt(),
				mHander, 1025);

		Map<String,String> map = new TreeMap<String,String>();
		map.put("doctorId", doctorId);

		NetUtil.executeHttpRequest(mcontext, map,
				"https://www.clinic.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_MESSAGE.getOpt(),
				mHander, 1044);
		Map<String,String> map2 = new TreeMap<String,String>();
		map2.put("doctorId", doctorId);

		String page2="0";
		String pageSize2="8";
		map2.put("page", page2);
		map2.put("pageSize", pageSize2);

		NetUtil.executeHttpRequest(mcontext, map2,
				"https://www.clinic.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_MESSAGE_ZH_GG.getOpt(),
				mHander, 1030);
	}
	private boolean flag=false;
	/**
	 * Returning true consumes the long press, so the item click listener does not also fire for
	 * it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		dia = new Dialog(getActivity(), R.style.dialog);
		dia.setContentView(R.layout.activity_dialog_login_out);
		((TextView) dia.findViewById(R.id.dialog_text)).setText("确定移除此订单吗？");
		dia.setCanceledOnTouchOutside(true);
		dia.show();
		// 获取Dialog的window窗口
		Window w = dia.getWindow();
		// 获取window的属性,
		WindowManager.LayoutParams lp = w.getAttributes(); // 修改mDialog的显示位置
		lp.x = 0; // 新位置X坐标
		// Window offsets are in pixels from the dialog's gravity position, so -300 moves it up.
		lp.y = -300; // 新位置Y坐标
		dia.onWindowAttributesChanged(lp);
		dia.findViewById(R.id.ll_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
		dia.findViewById(R.id.ll_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flag=true;
						// Rows in progress or unfinished are refused with a toast and the dialog
						// stays open; any other row sends doctorId and diseaseId to the delete
						// endpoint.
						if ((list.get(position).getAskSchedule().equals("正在进行"))||(list.get(position).getAskSchedule().equals("未完成")))
						{
							Utils.showToast(mcontext,"正在进行和未完成的订单不能删除");
						}else {
							Map<String, String> map = new TreeMap<String, String>();
							map.put("doctorId", String.valueOf(list.get(position).getDoctorId()));
							map.put("diseaseId", String.valueOf(list.get(position).getDiseaseId()));
							NetUtil.executeHttpRequest(mcontext, map,
									"https://www.clinic.example:8443/app/rest/"
											+ ServerInterfaceDefinition.OPT_GET_MESSAGE_DELETE_DD.getOpt(),
									mHander, 1031);
						}
					}
				});
		return true;
	}

	/**
	 * Swipe-row adapter: each row shows the patient name, add time, service type, colored schedule
	 * and avatar, and its swipe menu button sends the same delete request as the dialog.
	 */
	class MessageAdapter extends BaseSwipeAdapter {
		/**
		 * Position of the row whose swipe menu was last tapped.
		 */
		private int item_count;
		private Context mContext;
		/**
		 * The cast in the constructor throws ClassCastException if a List other than an ArrayList
		 * is passed.
		 */
		private ArrayList<MessageBeen> list;
		public MessageAdapter( Context mcontext,List<MessageBeen> list) {
			this.mContext=mcontext;
			this.list=(ArrayList<MessageBeen>)list;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe1;
		}

		@Override
		public View generateView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			if (v == null) {
				holder=new ViewHolder();
				v = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent, false);
				holder.message_name= (TextView) v.findViewById(R.id.message_name);
				holder.message_time= (TextView) v.findViewById(R.id.message_time);
				holder.message_type= (TextView) v.findViewById(R.id.message_type);
				holder.message_zt= (TextView) v.findViewById(R.id.message_zt);
				holder.message_photo= (ImageView) v.findViewById(R.id.message_photo);
				holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe1);
				holder.ll_menu1 = (LinearLayout) v.findViewById(R.id.ll_menu1);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// A null, blank or all-digit name shows 匿名患者; for example "12345" shows 匿名患者, while
			// "Li 3" is shown trimmed as is.
			if (list.get(position).getName()==null||(TextUtils.isEmpty(list.get(position).getName().toString().trim())||(list.get(position).getName().toString().trim()==null)))
			{
				holder.message_name.setText("匿名患者");
			}else if (isNumeric1(list.get(position).getName().toString().trim()))
			{
				holder.message_name.setText("匿名患者");
			}else {
				holder.message_name.setText(list.get(position).getName().toString().trim());
			}
			holder.message_time.setText(list.get(position).getAddTime());
			holder.message_type.setText(list.get(position).getServiceType());
			holder.message_zt.setText(list.get(position).getAskSchedule());
			ImageViewAware imageAware=new ImageViewAware(holder.message_photo,false);
			// The avatar URL is the app base followed by the relative path stored on the message;
			// the display options come from Utils.getOptions with the default head drawable.
			ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app"+list.get(position).getHeaderImage(),imageAware, Utils.getOptions(R.drawable.tdf_head_default), null);
			// In-progress rows are pink, finished rows gray and unfinished rows cyan; any other
			// schedule keeps whatever color the view already has.
			if (list.get(position).getAskSchedule().equals("正在进行"))
			{
				holder.message_zt.setTextColor(Color.parseColor("#f4848f"));
				}else if (list.get(position).getAskSchedule().equals("已完成"))
			{
				holder.message_zt.setTextColor(Color.parseColor("#666666"));
			}else if (list.get(position).getAskSchedule().equals("未完成"))
			{
				holder.message_zt.setTextColor(Color.parseColor("#42d7e7"));
			}
			Utils.dismissProgressDialog();
			final ViewHolder holder1 = holder;
			holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});
			// A double tap or a single tap on an open row closes it and redraws the grid.
			holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
					//对点击双击事件的监听
					if (holder1.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
						holder1.swipeLayout.close();
						MessageAdapter.this.notifyDataSetChanged();
					}
				}

			});
			holder.swipeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (holder1.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
						holder1.swipeLayout.close();
						MessageAdapter.this.notifyDataSetChanged();
					}
				}

			});
			// Closes the row first; in-progress and unfinished orders are refused, and any other
			// order's deletion is handled by the fragment's 1031 case.
			holder.ll_menu1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					holder1.swipeLayout.close();
					item_count = position;
					if ((list.get(position).getAskSchedule().equals("正在进行"))||(list.get(position).getAskSchedule().equals("未完成")))
					{
						Utils.showToast(mcontext,"正在进行和未完成的订单不能删除");
					}else {
						Map<String, String> map = new TreeMap<String, String>();
						map.put("doctorId", String.valueOf(list.get(position).getDoctorId()));
						map.put("diseaseId", String.valueOf(list.get(position).getDiseaseId()));
						NetUtil.executeHttpRequest(mContext, map,
								"https://www.clinic.example:8443/app/rest/"
										+ ServerInterfaceDefinition.OPT_GET_MESSAGE_DELETE_DD.getOpt(),
								mHander, 1031);
						MessageAdapter.this.notifyDataSetChanged();
					}


				}
			});
			// The menu is fixed at 200 pixels wide and fills the row's height.
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.ll_menu1.setLayoutParams(layoutParam);
			return v;
		}
		//  判断字符串是否全由数字组成
		public boolean isNumeric1(String str) {
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}
		@Override
		public void fillValues(int position, View view) {

		}
		@Override
		public void setHandler(int position) {

		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public class ViewHolder{
			public TextView position;
			public TextView message_name,message_time,message_type,message_zt;
			public ImageView message_photo;
			public SwipeLayout swipeLayout;
			public LinearLayout ll_menu1;
		}
	}



}
