/*
 * Serves a fake phone book through a content provider registered under the contacts authority,
 * then opens the phone-contacts screen with the read-contacts permission granted. It checks the
 * numbers sent to the backend and the invite label of each row after sorting. The invite helper
 * reads a row by asking the adapter for a fresh view.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding doctors from the phone book: the numbers go out, and a contact who is a doctor already shows as invited. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalDocPhoneActivityTest {

    /** The phone's contacts: a doctor of the platform and one who is not. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same two rows whatever the URI, selection or order;
         * MatrixCursor.addRow needs one value per projection column, so this only works when the
         * activity asks for exactly two columns, name then number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The spaced number checks that spaces are removed before it is sent.
            cursor.addRow(new Object[] {"王磊", "138 0000 1002"});
            cursor.addRow(new Object[] {"刘洋", "13900009999"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * getView with a null convertView inflates a new row, so the label can be read even for rows
     * the ListView has not laid out.
     */
    private static String invite(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_sent)).getText().toString();
    }

    @Test
    public void aContactWhoIsADoctorShowsAsInvited() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY sends the activity's contacts queries to
        // the provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        OnlienHospitalDocPhoneActivity phones =
                Robolectric.buildActivity(OnlienHospitalDocPhoneActivity.class).setup().get();
        ListView list = (ListView) phones.findViewById(R.id.lv_phone_contact);

        JSONObject fields = WelcomeActivityTest.awaitRequest("tzz/getDoctorsByPhone").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The numbers go out in cursor order, 王磊's and then 刘洋's, joined by commas.
        assertEquals("13800001002,13900009999", fields.getString("phones"));
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 2);
        // Sorted by pinyin: 刘洋 (L) before 王磊 (W).
        assertEquals("邀请", invite(list, 0));
        // 王磊's number belongs to a doctor in the backend's answer, so that row shows 已邀请, while
        // 刘洋's shows 邀请.
        assertEquals("已邀请", invite(list, 1));
    }
}
