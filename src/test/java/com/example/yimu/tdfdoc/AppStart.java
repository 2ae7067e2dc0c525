package com.example.yimu.tdfdoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yimu.tdfdoc.activity.WelcomeActivity;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): {@code mvn -B test -Dtest=AppStart}. It does the host's part: starts the
 * backend stand-in, launches the manifest's launcher activity under Robolectric and prints each screen it
 * reaches (class, visible texts, any dialog). The signature check stays in force, so the guide shows its
 * dialog; then, behind the check, WelcomeActivity is started with no login stored and followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== The launcher ==");
        follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("== Behind the signature check: WelcomeActivity, no login stored ==");
        follow(new Intent(app, WelcomeActivity.class));
    }

    /** Starts the screen the intent names, prints it, and follows the screen it starts next, if any. */
    private static void follow(Intent intent) throws Exception {
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int dialogs = ShadowDialog.getShownDialogs().size();
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            run(1000);
            System.out.println("[" + type.getName() + "]");
            System.out.println("  shows: " + texts(activity.getWindow().getDecorView(), new StringBuilder()));
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(dialogs, shown.size())) {
                if (dialog.isShowing()) {
                    System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
                }
            }
            intent = null;
            long until = System.currentTimeMillis() + 5000;
            while (intent == null && System.currentTimeMillis() < until) {
                run(50);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("  asks for " + Arrays.toString(
                            next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                } else {
                    intent = next;
                }
            }
            System.out.println(intent == null ? "  (stays)" : "  -> opens " + intent.getComponent().getClassName());
        }
    }

    /** Lets the main looper run for a while, as the device would. */
    private static void run(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < until);
    }

    /** The texts (or, when empty, the hints) of the visible text views in the tree, in order, and pagers' sizes. */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(shown);
            }
        }
        if (view instanceof ViewPager) {
            out.append(out.length() > 0 ? " | " : "").append("[").append(((ViewPager) view).getAdapter().getCount())
                    .append(" pages]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
