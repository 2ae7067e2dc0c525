/*
 * Exercises the doctor's switch settings in OponSettingActivity against the Backend. Turning the
 * open-time switch off sends setOpenTimeStatusController at once and then refetches
 * doctor/getBaseInfo; turning it on again opens a dialog whose 确定 sends the change. The second
 * test cancels one dialog and feeds a rejected reply straight to the activity's handler, then
 * checks that the switch and the saved been keep their values. The static tap and find helpers
 * locate dialog buttons by their visible text, so no dialog view ids are needed.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Turning the open time off is sent at once, then the doctor's settings are fetched again; turning
 * it on again asks first, and the dialog's 确定 sends it. A cancelled or rejected change sends nothing
 * more and leaves the saved state.
 */
@RunWith(RobolectricTestRunner.class)
public class OponSettingActivityTest {

    @Test
    public void turningOpenTimeOffSendsIt() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OponSettingActivity activity = Robolectric.buildActivity(OponSettingActivity.class).setup().get();
        CompoundButton openTime = (CompoundButton) activity.findViewById(R.id.switchButton_opentime);

        // The invalidation flag is cleared first, so wasInvalidated below shows that this click
        // redrew the switch.
        shadowOf(openTime).clearWasInvalidated();
        openTime.performClick();
        assertTrue(shadowOf(openTime).wasInvalidated()); // the switch is drawn in its new state
        // getBaseInfo is fetched after the setting is sent, so waiting for it means the setting
        // request and its toast are already done.
        WelcomeActivityTest.awaitRequest("doctor/getBaseInfo");

        JSONObject fields = Backend.last("SheZhiController/setOpenTimeStatusController").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // Switching off sends enableOpenTime "0"; switching back on sends "1".
        assertEquals("0", fields.getString("enableOpenTime"));
        assertEquals("设置成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));
        // After the refetch the switch still shows off, matching what was sent.
        assertFalse(openTime.isChecked());

        // Cleared so the setOpenTimeStatusController request read below is the one the dialog
        // sent.
        Backend.clear();
        openTime.performClick();
        // Turning the switch back on asks first; only the dialog's 确定 sends the change.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        WelcomeActivityTest.awaitRequest("doctor/getBaseInfo");
        assertEquals("1", Backend.last("SheZhiController/setOpenTimeStatusController").getJSONObject("fields").getString("enableOpenTime"));
    }

    @Test
    public void aCancelledOrRejectedChangeLeavesTheSavedState() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OponSettingActivity activity = Robolectric.buildActivity(OponSettingActivity.class).setup().get();
        CompoundButton synTime = (CompoundButton) activity.findViewById(R.id.switchButton_syn_time);
        CompoundButton synOrder = (CompoundButton) activity.findViewById(R.id.switchButton_syn_order);

        synTime.performClick();
        // Cancelling the sync-time dialog must leave that switch checked as it was saved.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(synTime.isChecked());

        // Turning auto subscribe off is confirmed and sent; the server answers "NO".
        synOrder.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The reply goes straight to the activity's mHander field as message 1002 with status NO,
        // so the rejected case does not depend on what the Backend answers.
        Handler replies = ReflectionHelpers.getField(activity, "mHander");
        replies.handleMessage(replies.obtainMessage(1002, JSON.parseObject("{\"status\":\"NO\"}")));
        // A rejected change turns the switch back on and leaves been's enableAutoSubscribeModel at
        // "1".
        assertTrue(synOrder.isChecked());
        assertEquals("1", ((LoginReInfoBeen) ReflectionHelpers.getField(activity, "been")).getEnableAutoSubscribeModel());

        // Waiting for the refetch that follows the Backend's own reply makes sure the count below
        // runs after all traffic from the change.
        WelcomeActivityTest.awaitRequest("doctor/getBaseInfo"); // the stand-in's own answer to the sent change
        // Requests are counted by path suffix to prove the confirmed change went out exactly once,
        // even though a rejected reply was also handled.
        int sent = 0;
        for (JSONObject request : Backend.requests()) {
            sent += request.getString("path").endsWith("SheZhiController/setAutoSubscribeModelStatusController") ? 1 : 0;
        }
        assertEquals(1, sent);
        // The one request sent carries "0", the off state the dialog confirmed.
        assertEquals("0", Backend.last("SheZhiController/setAutoSubscribeModelStatusController")
                .getJSONObject("fields").getString("enableAutoSubscribeModel"));
        // The cancelled sync-time switch sent nothing.
        assertNull(Backend.last("Doctor/setEnableAutoSyncTimeStatus"));
    }

    /** Taps a visible word as a finger would: the nearest clickable view that shows it. */
    public static void tap(View root, String word) {
        // find returns null when no visible TextView shows the word, and the loop below then
        // throws a NullPointerException.
        View view = find(root, word);
        // Climbs from the text to its first clickable ancestor, since the click may be set on a
        // container around the text rather than on the text itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth first in child order and returns the first match, so when a word appears
     * twice the one earlier in layout order is tapped.
     */
    private static View find(View view, String word) {
        // Hidden views cut off their whole subtree, so invisible or gone copies of a word are
        // never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition doubles as the type check: a view that is not a ViewGroup runs no
        // iterations and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
