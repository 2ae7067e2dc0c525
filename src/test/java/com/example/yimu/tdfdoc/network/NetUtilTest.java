/*
 * Calls NetUtil's post, get and multipart helpers directly with a test Handler on the main looper.
 * It checks both what the recording backend received and what message came back. setUp starts and
 * empties the backend and installs a handler that copies each message into received, and await
 * drives the main looper until a message with the wanted flag is there. md5 rebuilds the expected
 * SIGN header. dataFile loads the backend's canned answer for a path, which the success tests
 * compare with the message object.
 */
package com.example.yimu.tdfdoc.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.util.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The network path every screen uses: NetUtil to the backend stand-in and back to the screen's Handler. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    private final List<Message> received = new ArrayList<>();
    private Handler handler;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        app = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because Android recycles a message after dispatch, which would
                // clear its what and obj.
                received.add(Message.obtain(msg));
            }
        };
    }

    /** Runs the main looper until a message with this flag came, or a few seconds passed. */
    static Message await(List<Message> received, int what) throws InterruptedException {
        return await(received, what, 8000);
    }

    /**
     * Each round idles the main looper so posted replies get dispatched, then scans everything
     * received. It returns the first match, or null once the time runs out, so callers assert
     * non-null.
     */
    static Message await(List<Message> received, int what, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : received) {
                if (message.what == what) {
                    return message;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zeros: a
        // digest starting with byte 0x0a gives "0a…" rather than "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Reads stubs/server/data/<path>.json, the answer the backend returns for that path, as a
     * JSONObject.
     */
    public static JSONObject dataFile(String path) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data/" + path + ".json").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void postSendsTheFormWithItsSignAndHandsTheAnswerToTheFlag() throws Exception {
        // A TreeMap keeps the keys sorted, id, loginUserId, time, which fixes the order the SIGN
        // text is built in.
        Map<String, String> map = new TreeMap<>();
        map.put("id", "1001");
        map.put("loginUserId", "1001");
        map.put("time", "2026-12-17 09:00:00");
        NetUtil.executeHttpRequest(app, map, "https://api.example:8443/service/rest/"
                + ServerInterfaceDefinition.OPT_SET_START_TIME.getOpt(), handler, 1138);

        Message answer = await(received, 1138);
        assertNotNull(answer);
        // The handler's obj is the parsed reply, equal to the canned file for this path.
        assertEquals(dataFile("service/rest/newDoctorBaseInfo/updateTime"), answer.obj);
        JSONObject sent = Backend.last("newDoctorBaseInfo/updateTime");
        assertEquals("POST", sent.getString("method"));
        assertEquals("1001", sent.getJSONObject("fields").getString("loginUserId"));
        assertEquals("2026-12-17 09:00:00", sent.getJSONObject("fields").getString("time"));
        assertEquals("TDFAPP", sent.getJSONObject("headers").getString("ACCESS"));
        // Each key goes into the SIGN with its capitals as "_" and the small letter, in the map's order.
        assertEquals(md5("id=1001&login_user_id=1001&time=2026-12-17 09:00:00"),
                sent.getJSONObject("headers").getString("SIGN"));
    }

    @Test
    public void getSendsTheMapAsQuery() throws Exception {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", "1001");
        // The URL already carries the doctor id in its path; the map adds it again as a query
        // field, which the record shows under fields.
        NetUtil.executeHttpRequestGet(app, map, "https://server.example:8443/service/rest/doctor/1001/authority",
                handler, 10086);

        Message answer = await(received, 10086);
        assertNotNull(answer);
        assertEquals(dataFile("service/rest/doctor/1001/authority"), answer.obj);
        JSONObject sent = Backend.last("doctor/1001/authority");
        assertEquals("GET", sent.getString("method"));
        assertEquals("1001", sent.getJSONObject("fields").getString("doctorId"));
        // Keys are converted for the SIGN the same way as for posts: doctorId becomes doctor_id.
        assertEquals(md5("doctor_id=1001"), sent.getJSONObject("headers").getString("SIGN"));
    }

    @Test
    public void filesGoAsMultipartWithProgress() throws Exception {
        File picture = File.createTempFile("card", ".jpg");
        // 4096 zero bytes give a known size to compare with what the backend recorded.
        Files.write(picture.toPath(), new byte[4096]);
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", "1001");
        map.put("type", "1");
        NetUtil.executeHttpRequestFiles(app, map, Arrays.asList(picture.getPath()), "files_1",
                "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(),
                handler, 1003);

        Message answer = await(received, 1003);
        assertNotNull(answer);
        // Progress messages come on their own flag, with a map naming the file group passed to the
        // call.
        Message progress = await(received, 10001);
        assertNotNull(progress);
        assertEquals("files_1", ((Map<?, ?>) progress.obj).get("fileName"));
        JSONObject sent = Backend.last("doctor/authenticationImgNew");
        assertEquals("1001", sent.getJSONObject("fields").getString("doctorId"));
        JSONObject part = sent.getJSONArray("files").getJSONObject(0);
        // The part is named files on the wire, while the call's files_1 name shows up only in the
        // progress map.
        assertEquals("files", part.getString("name"));
        assertEquals(picture.getName(), part.getString("filename"));
        assertEquals(4096, part.getIntValue("size"));
    }

    @Test
    public void aFailedRequestIsReportedAsUpfaile() throws Exception {
        Map<String, String> map = new TreeMap<>();
        map.put("id", "1001");
        // An operation the backend does not have (it answers 404), and a backend that is down.
        NetUtil.executeHttpRequest(app, map, "https://api.example:8443/service/rest/no/such/operation", handler, 1);
        // Port 8444 is not the backend's port, so this call and the multipart one below cannot
        // connect.
        NetUtil.executeHttpRequest(app, map, "https://api.example:8444/service/rest/"
                + ServerInterfaceDefinition.OPT_SET_START_TIME.getOpt(), handler, 2);
        NetUtil.executeHttpRequestFiles(app, map, Arrays.asList(File.createTempFile("card", ".jpg").getPath()), "files_1",
                "https://www.server.example:8444/app/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(),
                handler, 3);

        // Replies may arrive in any order, so the wait is on the count; every failure must come
        // back under UPFAILE with no object.
        WelcomeActivityTest.idleUntil(() -> received.size() == 3);
        assertEquals(3, received.size());
        for (Message message : received) {
            assertEquals(Constant.UPFAILE, message.what);
            assertNull(message.obj);
        }
        // The unknown operation still reached the backend, which recorded it before answering.
        assertNotNull(Backend.last("no/such/operation"));
    }
}
