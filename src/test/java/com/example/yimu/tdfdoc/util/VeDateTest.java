package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date strings that go into requests and the times the add-time screens parse and compare. */
public class VeDateTest {

    @Test
    public void nowGoesOutAsTheServersDateTime() {
        long before = System.currentTimeMillis() / 1000 * 1000;
        String time = VeDate.getNowStringDateApp(); // WelcomeActivity's "time"
        String date = VeDate.getNowStringDate1(); // OnLineDocFragment's "date"
        String day = VeDate.getStringNowDate(); // the day the add-time screens put before a time
        long after = System.currentTimeMillis();

        for (String now : new String[]{time, date}) {
            assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            long millis = VeDate.getStringToDate(now);
            assertTrue(now, millis >= before && millis <= after);
        }
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(after - VeDate.getStringToDate(day) < 24 * 3600 * 1000L);
    }

    @Test
    public void pickedTimesParseAndShowBack() {
        // AddPhoneTime joins day and "HH:mm", the other add-time screens "HH:mm:00".
        long start = VeDate.getStringToDate("2019-03-05 21:07");
        assertEquals(start, VeDate.getStringToDate("2019-03-05 21:07:00"));
        assertEquals(10 * 60 * 1000L, VeDate.getStringToDate("2019-03-05 21:17:00") - start);
        assertEquals("21:07", VeDate.getLongToDate(start));
        assertEquals("2019-03-05 21:07", VeDate.getBirthDateToString1(start));
        assertEquals("2019-03-05", VeDate.getBirthDateToString(start));
        assertEquals("2019年03月05日", VeDate.getDateToString(start));
        assertEquals("星期二", VeDate.getWeek("2019-03-05"));
        assertEquals(0, VeDate.getStringToDate("21:07"));
        assertEquals(0, VeDate.getStringToDate(null));
    }
}
