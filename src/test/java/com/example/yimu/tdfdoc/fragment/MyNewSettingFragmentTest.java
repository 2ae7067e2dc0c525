/*
 * Builds MainActivity as doctor 1001, switches to the "me" tab, and finds MyNewSettingFragment by
 * its class-name tag. The first test clicks every entry and checks the activity each one starts,
 * then sends the MyNewSettingFragment broadcast to change the status line. The second checks that
 * the withdrawal broadcast from HaveBankActivity leaves the status alone. The third follows the
 * homepage entry into PersonalHomepageActivity and its certification row. openMeTab does not clear
 * Backend, and no test here reads recorded requests.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AboutUsActivity;
import com.example.yimu.tdfdoc.activity.DonateActivity;
import com.example.yimu.tdfdoc.activity.EvaluationActivity;
import com.example.yimu.tdfdoc.activity.FamilyDocActivity;
import com.example.yimu.tdfdoc.activity.FragmentHostActivity;
import com.example.yimu.tdfdoc.activity.HaveBankActivity;
import com.example.yimu.tdfdoc.activity.LeftActivity;
import com.example.yimu.tdfdoc.activity.MainActivity;
import com.example.yimu.tdfdoc.activity.Money;
import com.example.yimu.tdfdoc.activity.NewAppointmentTime;
import com.example.yimu.tdfdoc.activity.NewHealthAdvice;
import com.example.yimu.tdfdoc.activity.NewInternetMedicalRecrd;
import com.example.yimu.tdfdoc.activity.NewMyCreditsActivity;
import com.example.yimu.tdfdoc.activity.NewNoticeActivity;
import com.example.yimu.tdfdoc.activity.NewRecordPractice;
import com.example.yimu.tdfdoc.activity.NewTransferZzActivity;
import com.example.yimu.tdfdoc.activity.OnlienHospitalPrescribingPatientsActivity;
import com.example.yimu.tdfdoc.activity.OponSettingActivity;
import com.example.yimu.tdfdoc.activity.PersonalHomepageActivity;
import com.example.yimu.tdfdoc.activity.SetAvatarActivity;
import com.example.yimu.tdfdoc.activity.SetInfoActivity;
import com.example.yimu.tdfdoc.activity.UpdatePasActivity;
import com.example.yimu.tdfdoc.activity.ZzHtml;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyNewSettingFragmentTest {

    /** Doctor 1001 logged in, MainActivity's "me" tab shown. */
    private static MyNewSettingFragment openMeTab() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btn_setting switches MainActivity to the tab. Idling the main looper lets the fragment
        // transaction run before the lookup by tag.
        main.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup gives null if the tab was never added under that tag.
        return (MyNewSettingFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MyNewSettingFragment.class.getName());
    }

    @Test
    public void eachEntryOpensItsScreenAndTheStatusFollowsMainsBroadcast() throws Exception {
        MyNewSettingFragment me = openMeTab();
        MainActivity main = (MainActivity) me.getActivity();
        assertNotNull(me);
        TextView name = (TextView) me.getView().findViewById(R.id.tv_me_name);
        // The name comes from the stored login answer.
        assertEquals("张明", name.getText().toString());

        // Each pair maps an entry's view id to the activity class its click must start. Two
        // entries both open SetInfoActivity, and the time and message entries both open
        // FragmentHostActivity.
        Object[][] entries = {
                {R.id.ll_me_head, SetInfoActivity.class}, {R.id.tv_me_set_info, SetInfoActivity.class},
                {R.id.tv_me_homepage, PersonalHomepageActivity.class},
                {R.id.tv_me_record, NewInternetMedicalRecrd.class},
                {R.id.tv_me_appointment, NewAppointmentTime.class},
                {R.id.tv_me_health_advice, NewHealthAdvice.class},
                {R.id.tv_me_family_doc, FamilyDocActivity.class},
                {R.id.tv_me_prescribe, OnlienHospitalPrescribingPatientsActivity.class},
                {R.id.tv_me_transfer_intro, ZzHtml.class},
                {R.id.tv_me_transfer_setting, NewTransferZzActivity.class},
                {R.id.tv_me_open_setting, OponSettingActivity.class},
                {R.id.tv_me_practice, NewRecordPractice.class}, {R.id.tv_me_time, FragmentHostActivity.class},
                {R.id.tv_me_message, FragmentHostActivity.class}, {R.id.tv_me_wallet, Money.class},
                {R.id.tv_me_gesture, UpdatePasActivity.class}, {R.id.tv_me_credits, NewMyCreditsActivity.class},
                {R.id.tv_me_evaluation, EvaluationActivity.class}, {R.id.tv_me_donate, DonateActivity.class},
                {R.id.tv_me_notice, NewNoticeActivity.class}, {R.id.tv_me_referral, LeftActivity.class},
                {R.id.tv_me_about, AboutUsActivity.class}};
        for (Object[] entry : entries) {
            me.getView().findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own click's start. A click that starts nothing gives null, and the next line then
            // throws.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }

        // A broadcast with action MyNewSettingFragment and data ok switches the status to 等待审核
        // once the looper delivers it.
        main.sendBroadcast(new Intent("MyNewSettingFragment").putExtra("data", "ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("等待审核", ((TextView) me.getView().findViewById(R.id.tv_me_status)).getText().toString());
    }

    @Test
    public void aWithdrawalLeavesTheCertificationStatus() throws Exception {
        // The status starts as 认证医生, taken from the login answer.
        TextView status = (TextView) openMeTab().getView().findViewById(R.id.tv_me_status);
        assertEquals("认证医生", status.getText().toString());
        // The applied-for screen's done button broadcasts "tixian".
        Robolectric.buildActivity(HaveBankActivity.class, new Intent().putExtra("price", "100.50")).setup().get()
                .findViewById(R.id.tv_more_common).performClick();
        // Idling delivers the tixian broadcast before the status is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证医生", status.getText().toString());
    }

    @Test
    public void theHomepagesCertificationRowOpensWhatTheStatusAllows() throws Exception {
        MyNewSettingFragment me = openMeTab();
        me.getView().findViewById(R.id.tv_me_homepage).performClick();
        // The homepage is built from the intent the homepage entry started, read from the
        // fragment's activity.
        PersonalHomepageActivity homepage = Robolectric.buildActivity(PersonalHomepageActivity.class,
                shadowOf(me.getActivity()).getNextStartedActivity()).setup().get();
        homepage.findViewById(R.id.ll_doc).performClick(); // 认证医生: change the avatar
        // The started screen is read from the homepage, not from MainActivity, because the
        // homepage is the one that started it.
        assertEquals(SetAvatarActivity.class.getName(),
                shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
    }
}
