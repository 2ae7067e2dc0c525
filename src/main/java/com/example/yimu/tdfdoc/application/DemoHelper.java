package com.example.yimu.tdfdoc.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.example.yimu.tdfdoc.utils.PreferenceManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the chat SDK for the app and keeps what the chat screens share: whether a chat user is
 * logged in, logout, the activities in the foreground and the new-message notifier.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private boolean sdkInited;
    private Notifier notifier;
    /** The app's activities that are resumed, newest last. */
    private final List<Activity> activityList = new ArrayList<Activity>();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Starts the chat SDK and the app settings (PreferenceManager) once, and follows which of the
     * app's activities are in the foreground.
     */
    public synchronized void init(Context context) {
        if (sdkInited) {
            return;
        }
        appContext = context.getApplicationContext();
        PreferenceManager.init(appContext);
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(true);
        options.setRequireAck(true);
        EMClient.getInstance().init(appContext, options);
        notifier = new Notifier(appContext);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
        sdkInited = true;
    }

    /** Whether a chat user is logged in. */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Logs the chat user out; unbindDeviceToken stops push to this device. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /** Takes the activity off the foreground list, as when it stops. */
    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    private void pushActivity(Activity activity) {
        synchronized (this) {
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
        if (notifier != null) {
            notifier.reset();
        }
    }

    private synchronized boolean hasForegroundActivity() {
        return !activityList.isEmpty();
    }

    /** The new-message notifier; null before init. */
    public Notifier getNotifier() {
        return notifier;
    }

    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            pushActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            popActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            popActivity(activity);
        }
    }

    /**
     * Tells the doctor about a new chat message with a system notification when none of the app's
     * screens is in the foreground; in the foreground the chat screens show it themselves.
     */
    public class Notifier {

        private static final String CHANNEL_ID = "chat_message";
        private static final int NOTIFY_ID = 0x0341;

        private final Context context;
        private int newMsgCount;

        Notifier(Context context) {
            this.context = context;
        }

        public synchronized void onNewMsg(EMMessage message) {
            if (message == null || hasForegroundActivity()) {
                return;
            }
            newMsgCount++;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            String from = message.getFrom() == null ? "" : message.getFrom();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon != 0
                            ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle("新消息")
                    .setContentText(from + "发来" + newMsgCount + "条消息")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch, flags));
            }
            nm.notify(NOTIFY_ID, builder.build());
        }

        /** Clears the count and the notification once a screen of the app is back in front. */
        synchronized void reset() {
            newMsgCount = 0;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(NOTIFY_ID);
            }
        }
    }
}
