/*
 * Acts as the launcher application that prepares hot-fix patching before the real application
 * starts. attachBaseContext installs MultiDex and then configures and initializes SophixManager,
 * and the nested stub names SoftApplication as the application that Sophix hands control to. A
 * listener receives the patch load results and records patch state in SharedPrefHelper under the
 * app's version name.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.example.yimu.tdfdoc.util.Utils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
	private final String TAG = "SophixStubApplication";
	public static final String appSecret = "YOUR_SOPHIX_APP_SECRET";
	public static final String rsaSecret = "YOUR_SOPHIX_RSA_SECRET";
	public static final String aesKey = "YOUR_SOPHIX_AES_KEY";
	public static final String appId = "YOUR_SOPHIX_APP_ID";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed before initSophix so that classes in secondary dex files can be
		// resolved during patch setup; attachBaseContext runs before any onCreate.
		MultiDex.install(this);
		initSophix();
	}

	@Keep
	@SophixEntry(SoftApplication.class)
	static class RealApplicationStub {}

	private void initSophix() {
		final String currentVersionName = Utils.getLocalVersionName(this);
		// This default is kept when the package lookup throws, because the catch block ignores the
		// exception.
		String appVersion = "0.0.0";
		try {
			appVersion = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		final SophixStubApplication application =this;
		SophixManager.getInstance().setContext(this)
				.setAppVersion(appVersion)
				.setSecretMetaData(appId, appSecret, rsaSecret)
				.setEnableDebug(true)
				.setEnableFullLog()
				.setAesKey(aesKey)
				.setPatchLoadStatusStub(new PatchLoadStatusListener() {
					// 补丁加载回调通知
					@Override
					public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
						// Code 1 copies the stored pre-patch code for the current version into the
						// patch code.
						if (code == 1) {
							// 表明补丁加载成功
							Log.e("HOTFIX", info);
							String version = Utils.getLocalVersionName(application);
							int precode = SharedPrefHelper.getInstance(application).getPrePatchCode(version);
							SharedPrefHelper.getInstance(application).setPatchCode(version,precode);
						} else if (code == 12) {
							// 表明新补丁生效需要重启. 开发者可提示用户或者强制重启;
							Log.e("HOTFIX", info);
							// Marks the version with 12 through setPatchOK, using the name
							// captured when initSophix ran, whereas the branch above reads the
							// version again.
							SharedPrefHelper.getInstance(application).setPatchOK(currentVersionName, 12);
						} else {
							Log.e("HOTFIX", info);
						}
					}
				}).initialize();
	}
}
