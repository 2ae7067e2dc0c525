/*
 * Converts between slot numbers 24 to 71 and quarter-hour text ranges from 06:00 to 18:00, in the
 * form "HH:MM-HH:MM". Each slot number is the count of quarter-hours since midnight, so 24 is
 * 06:00. day0ChangeTime picks one of four three-hour bands and indexes a list built by setTime,
 * which assembles its text from setTimeHour and setTimeSecent. timeChangeDay maps each of the 48
 * exact strings back to its number, so the two methods are inverses over that range.
 */
package com.example.yimu.tdfdoc.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段编号与15分钟时间区间之间的互相转换
 */

public class DayChangeTime {

    /**
     * Builds twelve ranges covering three hours from sh, with j counting quarters within the hour
     * and k holding the hour. Every fourth entry ends on the next hour, for example "06:45-07:00"
     * at index 3 of setTime(6), and j then resets to 0.
     */
    private List<String> setTime(int sh){
        /* 传入起始小时，得到从该小时起以15分钟为单位的十二个时间区*/
        List<String> list = new ArrayList<>();
        int k = sh,j=0;
        for (int i = 1; i <13 ; i++) {
            if (i%4!=0){
                list.add(setTimeHour(k)+setTimeSecent(j*15)+"-"+setTimeHour(k)+setTimeSecent((j+1)*15));
                j++;
            }else {
                list.add(setTimeHour(k)+setTimeSecent(j*15)+"-"+setTimeHour(k+1)+setTimeSecent((j+1)*15));
                k++;
                j = 0;
            }
        }

        return list;
    }

    /**
     * Pads hours below 10 with a leading zero and appends the colon; for example, 6 gives "06:"
     * and 12 gives "12:".
     */
    private String setTimeHour(int i){
        if (i<10){
            return "0"+i+":";
        }else {
            return i+":";
        }
    }

    /**
     * Renders both 0 and 60 as "00": 0 for a range that starts on the hour, and 60 for the end of
     * the fourth quarter, which setTime pairs with the following hour.
     */
    private String setTimeSecent(int t){
        if (t==0|t==60){
            return "00";
        }else {
            return t+"";
        }
    }

    /**
     * parseInt throws NumberFormatException on non-numeric input, and numbers outside 24 to 71
     * return null. For example, "50" falls in 48 to 59, so setTime(12) is indexed at 2, giving
     * "12:30-12:45".
     */
    public String day0ChangeTime(String day){
        /*传入值为 24-71 的编号字符串
         *返回对应的时间区间，超出范围时返回 null
         * */
        String theDayTime = null;
        int day0 = Integer.parseInt(day);
        Log.d("--I",day0+"");
        if (day0<=35&day0>=24){
            List<String> list = setTime(6);
            // Logs the list entry by entry, for the first band only.
            for (int s = 0; s<list.size(); s++){
                Log.d("--times",list.get(s));
            }
            theDayTime = list.get(day0-24);
        }else if (day0<=47&day0>=36){
            List<String> list = setTime(9);
            theDayTime = list.get(day0-36);
        }else if (day0<=59&day0>=48){
            List<String> list = setTime(12);
            theDayTime = list.get(day0-48);
        }else if (day0<=71&day0>=60){
            List<String> list = setTime(15);
            theDayTime = list.get(day0-60);
        }
        return theDayTime;
    }

    /**
     * Only exact string matches count, so any other spacing or format returns null, and a null
     * argument throws. For example, "07:30-07:45" starts 90 minutes, or six quarters, after 06:00,
     * giving 24 + 6 = "30".
     */
    public String timeChangeDay(String time){
        String baseTime = null;//时间转day API
        if (time.equals("06:00-06:15")){
            baseTime = "24";
        }else if (time.equals("06:15-06:30")){
            baseTime = "25";
        }else if (time.equals("06:30-06:45")){
            baseTime = "26";
        }else if (time.equals("06:45-07:00")){
            baseTime = "27";
        }else if (time.equals("07:00-07:15")){
            baseTime = "28";
        }else if (time.equals("07:15-07:30")){
            baseTime = "29";
        }else if (time.equals("07:30-07:45")){
            baseTime = "30";
        }else if (time.equals("07:45-08:00")){
            baseTime = "31";
        }else if (time.equals("08:00-08:15")){
            baseTime = "32";
        }else if (time.equals("08:15-08:30")){
            baseTime = "33";
        }else if (time.equals("08:30-08:45")){
            baseTime = "34";
        }else if (time.equals("08:45-09:00")){
            baseTime = "35";
        }else if (time.equals("09:00-09:15")){
            baseTime = "36";
        }else if (time.equals("09:15-09:30")){
            baseTime = "37";
        }else if (time.equals("09:30-09:45")){
            baseTime = "38";
        }else if (time.equals("09:45-10:00")){
            baseTime = "39";
        }else if (time.equals("10:00-10:15")){
            baseTime = "40";
        }else if (time.equals("10:15-10:30")){
            baseTime = "41";
        }else if (time.equals("10:30-10:45")){
            baseTime = "42";
        }else if (time.equals("10:45-11:00")){
            baseTime = "43";
        }else if (time.equals("11:00-11:15")){
            baseTime = "44";
        }else if (time.equals("11:15-11:30")){
            baseTime = "45";
        }else if (time.equals("11:30-11:45")){
            baseTime = "46";
        }else if (time.equals("11:45-12:00")){
            baseTime = "47";
        }else if (time.equals("12:00-12:15")){
            baseTime = "48";
        }else if (time.equals("12:15-12:30")){
            baseTime = "49";
        }else if (time.equals("12:30-12:45")){
            baseTime = "50";
        }else if (time.equals("12:45-13:00")){
            baseTime = "51";
        }else if (time.equals("13:00-13:15")){
            baseTime = "52";
        }else if (time.equals("13:15-13:30")){
            baseTime = "53";
        }else if (time.equals("13:30-13:45")){
            baseTime = "54";
        }else if (time.equals("13:45-14:00")){
            baseTime = "55";
        }else if (time.equals("14:00-14:15")){
            baseTime = "56";
        }else if (time.equals("14:15-14:30")){
            baseTime = "57";
        }else if (time.equals("14:30-14:45")){
            baseTime = "58";
        }else if (time.equals("14:45-15:00")){
            baseTime = "59";
        }else if (time.equals("15:00-15:15")){
            baseTime = "60";
        }else if (time.equals("15:15-15:30")){
            baseTime = "61";
        }else if (time.equals("15:30-15:45")){
            baseTime = "62";
        }else if (time.equals("15:45-16:00")){
            baseTime = "63";
        }else if (time.equals("16:00-16:15")){
            baseTime = "64";
        }else if (time.equals("16:15-16:30")){
            baseTime = "65";
        }else if (time.equals("16:30-16:45")){
            baseTime = "66";
        }else if (time.equals("16:45-17:00")){
            baseTime = "67";
        }else if (time.equals("17:00-17:15")){
            baseTime = "68";
        }else if (time.equals("17:15-17:30")){
            baseTime = "69";
        }else if (time.equals("17:30-17:45")){
            baseTime = "70";
        }else if (time.equals("17:45-18:00")){
            baseTime = "71";
        }
        return baseTime;
    }

}
