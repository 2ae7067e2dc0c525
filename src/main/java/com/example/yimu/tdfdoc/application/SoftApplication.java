/*
 * Sets up process-wide state when the app starts: onCreate starts loading the X5 web kernel, then
 * initializes push, sharing, QR scanning, image loading and image picking, starts a keep-alive
 * service and publishes this instance through several static fields. Those statics also hold
 * search lists, order and patient objects and permission callback maps that other code can read or
 * replace. The local consultation cache methods all share one DataCacheDao, which onCreate creates
 * and each method recreates if it is null, and the lookup and delete methods normalize the id
 * before querying.
 */
package com.example.yimu.tdfdoc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.yimu.tdfdoc.been.DataCache;
import com.example.yimu.tdfdoc.been.OrderInfoDetails;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.db.DataCacheDao;
import com.example.yimu.tdfdoc.keeplive.MyLiveService;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.imagepicker.CropImageView;
import com.example.yimu.tdfdoc.view.imagepicker.GlideImageLoader;
import com.example.yimu.tdfdoc.view.imagepicker.ImagePicker;
import com.example.yimu.tdfdoc.viewpageutil.imageloader.AuthImageDownloader;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftApplication extends Application {
	// 登录用户名
	public final String PREF_USERNAME = "username";
	/**
	 * Assigned by setContext in onCreate, so it is null until the application has been created.
	 */
	public static Context CONTEXT;
	// 存放最近搜索的list购物车邮费
	public static List<TaoDrugHomeSearchListsbeen> myApp = new ArrayList<TaoDrugHomeSearchListsbeen>();
	// 存放最近搜索的list
	public static List<TaoDrugHomeSearchListsbeen> myAppcommon = new ArrayList<TaoDrugHomeSearchListsbeen>();
	private int mFinalCount;
	public static boolean X5WebViewInitFinished = false;
	/**
	 * quit() finishes each non-null entry; nothing in this class adds entries to or removes them
	 * from this list.
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
	public static Context applicationContext;
	/**
	 * Read once from SharedPrefHelper in onCreate; nothing here updates it afterwards, so
	 * isLogin() reports the value from start-up.
	 */
	private boolean isLogin;
	public static SoftApplication softApplication;
	private static SoftApplication instance;
	private static final String TAG = "JPush";
	public static OrderInfoDetails orderInfoDetails = new OrderInfoDetails();
	public static OrderListBean.ObjBean orderListBean = new OrderListBean.ObjBean();
	public static PatientInfoBeen patientInfoBeen=new PatientInfoBeen();
	public static Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
	public static Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();
	public static String currentUserNick = "";
	public static Context getContext() {
		return CONTEXT;
	}

	private static void setContext(Context mContext) {
		CONTEXT = mContext;
	}

	public static List<TaoDrugHomeSearchListsbeen> getMyApp() {
		return myApp;
	}

	public static void setMyApp(List<TaoDrugHomeSearchListsbeen> myApp) {
		SoftApplication.myApp = myApp;
	}

	/**
	 * Replaces myApp with a new empty list rather than clearing the old one, so callers still
	 * holding the previous list keep its contents.
	 */
	public static List<TaoDrugHomeSearchListsbeen> myApp1() {
		myApp = new ArrayList<TaoDrugHomeSearchListsbeen>();
		return myApp;
	}

	public static List<TaoDrugHomeSearchListsbeen> getMyAppcommon() {
		return myAppcommon;
	}

	public static void setMyAppcommon(List<TaoDrugHomeSearchListsbeen> myAppcommon) {
		SoftApplication.myAppcommon = myAppcommon;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The X5 kernel loads asynchronously, so X5WebViewInitFinished stays false until the
		// callback below reports a successful load.
		X5WebView();
		setContext(this);
		//jpush init;
		Log.d(TAG, "[SoftApplication] onCreate");
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		JPushInterface.initCrashHandler(this);  //初始化JPush奔溃崩溃日志捕获

	
		softApplication = this;
		Utils.init(this);
		isLogin = SharedPrefHelper.getInstance(getApplicationContext()).getLogin();
		initImageLoader(getApplicationContext());
		applicationContext = this;
		// instance must be set before DataCacheDao is built from it, because the lazy fallbacks in
		// the cache methods also pass getInstance() to the DAO constructor.
		instance = this;
		dataCacheDao = new DataCacheDao(instance);
		DemoHelper.getInstance().init(this);
		//初始化友盟分享
		UMShareAPI.get(this);
		MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		Config.DEBUG = false;
		//初始化二维码扫描类
		ZXingLibrary.initDisplayOpinion(this);

		// 启动service
		Intent intent = new Intent(this, MyLiveService.class);
		startService(intent);
		photo();

		initImagePicker();


	}

	/**
	 * 初始化图片选择控件配置信息
	 */
	private void initImagePicker() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setCrop(false);        //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		imagePicker.setSelectLimit(4);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
	}


	/**
	 * 替换为空的 VmPolicy，避免 FileUriExposedException
	 *
	 */
	private void photo() {
		// The policy is changed only on API 18 and above; on older devices the current StrictMode
		// policy is left as it is.
		if (Build.VERSION.SDK_INT >= 18) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}
	}



	private void X5WebView() {
		// 首次初始化调用
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				X5WebViewInitFinished=arg0;
				Log.d("X5WEBVIEW", "APP--- onViewInitFinished is ---"+arg0);

			}

			@Override
			public void onCoreInitFinished() {
				Log.d("X5WEBVIEW", "APP--- onCoreInitFinished");
			}
		};
		// x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), cb);

	}


	/**
	 * 加载图片
	 * 
	 * @param context
	 */
	private void initImageLoader(Context context) {
		// Images are cached in a "docimageloader/Cache" folder obtained through
		// StorageUtils.getOwnCacheDirectory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "docimageloader/Cache");
		DiskCache discCache;
		// Tries a bounded LRU cache of 5 MB and at most 100 files; if that constructor throws
		// IOException, an unlimited cache in the same directory is used instead, so disk use has
		// no cap in that case.
		try {
			discCache = new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 5 * 1024 * 1024, 100);
		} catch (IOException e) {
			discCache = new UnlimitedDiscCache(cacheDir);
		}

		// Priority is NORM_PRIORITY - 1 = 4; LIFO loads the newest request first; 5 * 1024 * 1024
		// = 5,242,880 bytes; the AuthImageDownloader set last replaces the 10 s / 30 s
		// BaseImageDownloader; memory-cached bitmaps are capped at 480x800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(discCache)//自定义缓存路径路径
				.discCacheSize(5 * 1024 * 1024)//自定义缓存大小
				.imageDownloader(new BaseImageDownloader(context,10*1000, 30*1000))  // connectTimeout (10 s), readTimeout (30 s)
				.memoryCacheExtraOptions(480, 800)
				.imageDownloader(new AuthImageDownloader(this))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.discCacheFileCount(100) //缓存的文件数量
				.writeDebugLogs() // Remove for releaseAPP
				.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 关闭所有界面
	 *
	 */
	public void quit() {
		// The list is not cleared here, so a second call calls finish() again on the same Activity
		// objects.
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				Log.e("activity", "activity=" + activity.getClass().getName());
				activity.finish();
			}
		}
	}
	public boolean isLogin() {
		return isLogin;
	}


    /**
     	 * 保存现有的本地问诊
	 */
	public void addDataCache(String id, String name, String Url) {
		// Recreates the DAO if it is null, using the static instance; this needs onCreate to have
		// run first.
		if (dataCacheDao == null) {
			dataCacheDao = new DataCacheDao(getInstance());
		}
		// DataCache
		DataCache dataCache = new DataCache(id, name, Url);
		dataCacheDao.addOrUpdate(dataCache);
	}
	private DataCacheDao dataCacheDao;;

	public static SoftApplication getInstance() {
		return instance;
	}

	/**
	 * 问诊id,查询问诊名称
	 *
	 *
	 */
	public String getDataCache(String id) {
		// Normalizes the id by keeping the part before the first "_" and upper-casing the rest, so
		// "ab_cd12" becomes "ab_CD12". The id must contain "_": with none, indexOf returns -1 and
		// substring(0, -1) throws StringIndexOutOfBoundsException; a null id throws
		// NullPointerException.
		String su = id.substring(id.indexOf("_") + 1).toUpperCase();
		String top = id.substring(0, id.indexOf("_"));
		Log.d("su1",top+ "_"+su);
		if (dataCacheDao == null) {
			dataCacheDao = new DataCacheDao(getInstance());
		}
		return dataCacheDao.getDataCache(top+ "_"+su);
	}


	/**
	 * 问诊id,查询图片url
	 *
	 *
	 */
	public String getDataCacheUrl(String id) {
		// Uses the same normalization as getDataCache, so a mixed-case suffix finds the same
		// stored entry.
		String su = id.substring(id.indexOf("_") + 1).toUpperCase();
		String top = id.substring(0, id.indexOf("_"));
		Log.d("su1",top+ "_"+su);
		if (dataCacheDao == null) {
			dataCacheDao = new DataCacheDao(getInstance());
		}
		return dataCacheDao.getDataCacheUrl(top+ "_"+su);
	}
	/**
	 * 删除问诊id
	 *
	 *
	 */
	public boolean deleteDataCache(String id) {
		// Normalizes the id the same way as the lookups, so it deletes the entry that they would
		// return.
		String su = id.substring(id.indexOf("_") + 1).toUpperCase();
		String top = id.substring(0, id.indexOf("_"));
		Log.d("su1",top+ "_"+su);
		if (dataCacheDao == null) {
			dataCacheDao = new DataCacheDao(getInstance());
		}
		return dataCacheDao.deleteDataCache(top+ "_"+su);
	}
	/**
	 * Returns every stored entry without any id normalization and creates the DAO first if needed.
	 */
	public List<DataCache> getAll() {
		if (dataCacheDao == null) {
			dataCacheDao = new DataCacheDao(getInstance());
		}
		return dataCacheDao.getAll();
	}
}
