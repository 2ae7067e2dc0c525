/*
 * Tests NewPatientInfo, the referral case form, using two pieces of static state.
 * ThumbnailCreatorUtil.selectPaths holds the chosen pictures, and Constant.orderInfobeen holds the
 * current order. The first test fills in the case and is refused while the main complaint is too
 * short. It then submits and checks the addPatientDisease fields, the NewAdvanceOrder intent and
 * the disease name written into the order. The second test puts one picture in selectPaths before
 * the screen is built and checks that opening it shows the delete entry. Each test clears
 * selectPaths first, and the second also clears it when it ends.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The referred patient's case: checked, sent for the referral, then its order opens for payment; a picture added opens with 删除. */
@RunWith(RobolectricTestRunner.class)
public class NewPatientInfoTest {

    @Test
    public void sendsTheCaseAndOpensTheOrder() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // Audio recording is granted so that the voice button goes on to speech input and does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ThumbnailCreatorUtil.selectPaths.clear();
        // The current order starts without a disease name. The last assertion shows that a submit
        // writes the disease name into it.
        Constant.orderInfobeen = JSON.parseObject("{\"detail\":{\"orderId\":\"9001\"}}", ConsultationDetailBeen.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPatientInfo.class)
                .putExtra("patientName", "赵敏").putExtra("transferTreatId", "9001");
        NewPatientInfo activity = Robolectric.buildActivity(NewPatientInfo.class, intent).setup().get();
        assertEquals("赵敏", ((TextView) activity.findViewById(R.id.tv_patient_name)).getText().toString());
        EditText main = (EditText) activity.findViewById(R.id.edt_main_info);
        ((EditText) activity.findViewById(R.id.edt_ill)).setText("冠心病");
        main.setText("胸闷气短");
        ((EditText) activity.findViewById(R.id.edt_treat_info)).setText("建议完善冠脉CTA检查后住院");

        // Speech input: the stand-in's recogniser fails at once and the typed words stay.
        activity.findViewById(R.id.img_main_info_voice).performClick();
        // Speech input changed nothing; the typed complaint is still there.
        assertEquals("胸闷气短", main.getText().toString());
        activity.findViewById(R.id.lin_submit).performClick();
        // The complaint "胸闷气短" is 4 characters, under the 10-character minimum, so submit shows
        // this toast and sends nothing.
        assertEquals("主诉描述不能少于10个字符！", ShadowToast.getTextOfLatestToast());

        // This complaint is 13 characters, so the next submit gets past the length check.
        main.setText("胸闷气短一个月，活动后加重");
        activity.findViewById(R.id.lin_submit).performClick();
        Intent next = WelcomeActivityTest.awaitNext(activity);
        // awaitNext has already waited for the order screen to start, so the request has been sent
        // and Backend.last can read it.
        JSONObject fields = Backend.last("transfertreat/addPatientDisease").getJSONObject("fields");
        assertEquals("9001", fields.getString("transferTreatId"));
        assertEquals("冠心病", fields.getString("diseaseName"));
        assertEquals("胸闷气短一个月，活动后加重", fields.getString("treatDescription"));
        assertEquals("建议完善冠脉CTA检查后住院", fields.getString("advice"));
        assertEquals(NewAdvanceOrder.class.getName(), next.getComponent().getClassName());
        // The order screen gets the same transferTreatId that was passed into the case form.
        assertEquals("9001", next.getStringExtra("transferTreatId"));
        assertEquals("冠心病", Constant.orderInfobeen.getDetail().getDiseaseName());
    }

    @Test
    public void aPictureAddedOpensWithDelete() throws Exception {
        Backend.start();
        // Backend is not cleared here, because this test checks no request.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ThumbnailCreatorUtil.selectPaths.clear();
        ImgAndVoiceBeen picture = new ImgAndVoiceBeen();
        picture.setImgPath("/sdcard/DCIM/ecg.jpg");
        // The picture must be in selectPaths before the activity is built, so that the grid shows
        // it at position 0.
        ThumbnailCreatorUtil.selectPaths.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPatientInfo.class)
                .putExtra("patientName", "赵敏").putExtra("transferTreatId", "9001");
        NewPatientInfo activity = Robolectric.buildActivity(NewPatientInfo.class, intent).setup().get();

        ((GridView) activity.findViewById(R.id.gv_publish_img)).performItemClick(null, 0, 0);
        NewCheckBigPicVoiceActivity big = Robolectric.buildActivity(NewCheckBigPicVoiceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // In the big-picture screen, tv_more_common is the 删除 entry. It is visible here because
        // the picture was opened from the case form.
        assertEquals(View.VISIBLE, big.findViewById(R.id.tv_more_common).getVisibility());
        // Cleared again so that other tests do not start with this picture selected.
        ThumbnailCreatorUtil.selectPaths.clear();
    }
}
