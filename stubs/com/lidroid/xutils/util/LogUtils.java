// Stand-in for xUtils 2's LogUtils: log lines tagged with the calling class and method.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void i(String content) {
        Log.i(tag(), content);
    }

    public static void w(String content) {
        Log.w(tag(), content);
    }

    public static void w(String content, Throwable tr) {
        Log.w(tag(), content, tr);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    public static void e(String content, Throwable tr) {
        Log.e(tag(), content, tr);
    }

    /** "SimpleClassName.method(Line)" of the code that called one of the methods above. */
    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        StackTraceElement caller = trace[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
