// Stand-in for Aliyun Sophix's SophixApplication: a plain Application; patches are never loaded.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
