/*
 * Opens a target doctor's detail page by id and checks the loaded profile, the choose action and
 * the paged reviews. open() starts the backend, stores the login, passes the doctor id and image
 * path as extras and waits until the name appears. Choosing the doctor starts IntentDoctor with
 * the loaded profile and closes this page. The review test switches to the review tab, loads a
 * second page by calling the pull-to-refresh listener, and checks that rows from both pages are
 * shown.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewDocInfoCountBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A target doctor's page: loaded by id, and chosen for the referral back on the wish screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDocInfoActivityTest {

    /** Opens doctor 1002's page and waits for it to load. */
    private static NewDocInfoActivity open() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDocInfoActivity.class)
                .putExtra("id", "1002").putExtra("image", "/upload/header/1002.jpg");
        NewDocInfoActivity activity = Robolectric.buildActivity(NewDocInfoActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // The name fills only after the profile request returns, so every test reads the page
        // after that point.
        WelcomeActivityTest.idleUntil(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheDoctorAndChoosesHim() throws Exception {
        NewDocInfoActivity activity = open();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // Backend.last returns the most recent request recorded for that path.
        assertEquals("1002", Backend.last("doc/getDoctorById").getJSONObject("fields").getString("docid"));
        assertEquals("王磊", name.getText().toString());
        assertEquals("25年", ((TextView) activity.findViewById(R.id.tv_years)).getText().toString());

        // rel_submit starts IntentDoctor with the profile and finishes this page.
        activity.findViewById(R.id.rel_submit).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentDoctor.class.getName(), back.getComponent().getClassName());
        // The doctor travels as a serializable NewDocInfoCountBeen whose id is the one the page
        // opened with.
        assertEquals("1002", ((NewDocInfoCountBeen) back.getSerializableExtra("doctor")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsEveryReviewOfEachPage() throws Exception {
        NewDocInfoActivity activity = open();
        // rb_two switches to the reviews tab, which starts loading the first page.
        activity.findViewById(R.id.rb_two).performClick();
        ListView reviews = (ListView) activity.findViewById(R.id.list_my_impression);
        WelcomeActivityTest.idleUntil(() -> reviews.getAdapter().getCount() > 0);
        // The next page: the stand-in answers it with the same single review.
        PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        // The refresh listener sits in a private field, so reflection reads it and onLoadMore is
        // called directly in place of a pull gesture.
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullToRefreshLayout.OnRefreshListener) listener.get(refresh)).onLoadMore(refresh);
        // The test idles until the adapter holds more than two rows after the second page.
        WelcomeActivityTest.idleUntil(() -> reviews.getAdapter().getCount() > 2);
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a fresh row, so visibility and text come
            // straight from the adapter for each position.
            View row = reviews.getAdapter().getView(i, null, reviews);
            assertEquals(View.VISIBLE, row.findViewById(R.id.rel_father).getVisibility());
            assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        }
    }
}
