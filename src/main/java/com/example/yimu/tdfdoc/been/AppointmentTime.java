/*
 * Holds an addrid, an hname and seven numbered groups of string lists: day, id and st for indexes
 * 0 through 6, plus times0 through times6, each reached through its own getter and setter. No
 * field has an initializer and only the empty constructor exists, so every list is null until its
 * setter runs. The class does not tie the lists of one index together, so keeping their sizes and
 * positions in step is left to whoever fills them.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

public class AppointmentTime implements Serializable {
    private String addrid;
    private String hname;
    /**
     * day0, id0 and st0 form group 0, and the same pattern repeats up to group 6. Code that walks
     * all groups must name each field, since there is no array or map to loop over.
     */
    private List<String> day0;
    private List<String> id0;
    private List<String> st0;
    private List<String> day1;
    private List<String> id1;
    private List<String> st1;
    private List<String> day2;
    private List<String> id2;
    private List<String> st2;
    private List<String> day3;
    private List<String> id3;
    private List<String> st3;
    private List<String> day4;
    private List<String> id4;
    private List<String> st4;
    private List<String> day5;
    private List<String> id5;
    private List<String> st5;
    private List<String> day6;
    private List<String> id6;
    private List<String> st6;
    //预约填单
    private List<String> times0;
    /**
     * times1 through times6 continue the series begun by times0, and like every other list here
     * they stay null until set.
     */
    private List<String> times1;
    private List<String> times2;
    private List<String> times3;
    private List<String> times4;
    private List<String> times5;
    private List<String> times6;

    /**
     * Leaves all 28 lists and both strings null, because none of the fields has an initializer.
     */
    public AppointmentTime() {
    }

    /**
     * addrid is plain text with no check on format or emptiness.
     */
    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    /**
     * hname is likewise stored as given, with no trimming or validation.
     */
    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    /**
     * Returns the stored reference, not a copy, so edits made through it change this object
     * directly.
     */
    public List<String> getDay0() {
        return day0;
    }

    /**
     * Stores the caller's list as is. Passing null is accepted and resets the field to its unset
     * state.
     */
    public void setDay0(List<String> day0) {
        this.day0 = day0;
    }

    public List<String> getId0() {
        return id0;
    }

    public void setId0(List<String> id0) {
        this.id0 = id0;
    }

    public List<String> getSt0() {
        return st0;
    }

    public void setSt0(List<String> st0) {
        this.st0 = st0;
    }

    public List<String> getDay1() {
        return day1;
    }

    public void setDay1(List<String> day1) {
        this.day1 = day1;
    }

    public List<String> getId1() {
        return id1;
    }

    public void setId1(List<String> id1) {
        this.id1 = id1;
    }

    public List<String> getSt1() {
        return st1;
    }

    public void setSt1(List<String> st1) {
        this.st1 = st1;
    }

    public List<String> getDay2() {
        return day2;
    }

    public void setDay2(List<String> day2) {
        this.day2 = day2;
    }

    public List<String> getId2() {
        return id2;
    }

    public void setId2(List<String> id2) {
        this.id2 = id2;
    }

    public List<String> getSt2() {
        return st2;
    }

    public void setSt2(List<String> st2) {
        this.st2 = st2;
    }

    public List<String> getDay3() {
        return day3;
    }

    public void setDay3(List<String> day3) {
        this.day3 = day3;
    }

    public List<String> getId3() {
        return id3;
    }

    public void setId3(List<String> id3) {
        this.id3 = id3;
    }

    public List<String> getSt3() {
        return st3;
    }

    public void setSt3(List<String> st3) {
        this.st3 = st3;
    }

    public List<String> getDay4() {
        return day4;
    }

    public void setDay4(List<String> day4) {
        this.day4 = day4;
    }

    public List<String> getId4() {
        return id4;
    }

    public void setId4(List<String> id4) {
        this.id4 = id4;
    }

    public List<String> getSt4() {
        return st4;
    }

    public void setSt4(List<String> st4) {
        this.st4 = st4;
    }

    public List<String> getDay5() {
        return day5;
    }

    public void setDay5(List<String> day5) {
        this.day5 = day5;
    }

    public List<String> getId5() {
        return id5;
    }

    public void setId5(List<String> id5) {
        this.id5 = id5;
    }

    public List<String> getSt5() {
        return st5;
    }

    public void setSt5(List<String> st5) {
        this.st5 = st5;
    }

    public List<String> getDay6() {
        return day6;
    }

    public void setDay6(List<String> day6) {
        this.day6 = day6;
    }

    public List<String> getId6() {
        return id6;
    }

    public void setId6(List<String> id6) {
        this.id6 = id6;
    }

    public List<String> getSt6() {
        return st6;
    }

    public void setSt6(List<String> st6) {
        this.st6 = st6;
    }

    /**
     * getTimes0 returns null unless setTimes0 has been called, so readers should check before
     * iterating.
     */
    public List<String> getTimes0() {
        return times0;
    }

    public void setTimes0(List<String> times0) {
        this.times0 = times0;
    }

    public List<String> getTimes1() {
        return times1;
    }

    public void setTimes1(List<String> times1) {
        this.times1 = times1;
    }

    public List<String> getTimes2() {
        return times2;
    }

    public void setTimes2(List<String> times2) {
        this.times2 = times2;
    }

    public List<String> getTimes3() {
        return times3;
    }

    public void setTimes3(List<String> times3) {
        this.times3 = times3;
    }

    public List<String> getTimes4() {
        return times4;
    }

    public void setTimes4(List<String> times4) {
        this.times4 = times4;
    }

    public List<String> getTimes5() {
        return times5;
    }

    public void setTimes5(List<String> times5) {
        this.times5 = times5;
    }

    /**
     * times6 is the last of the series. Adding an index 7 would need a new field, a new getter and
     * setter pair, and a new toString entry.
     */
    public List<String> getTimes6() {
        return times6;
    }

    public void setTimes6(List<String> times6) {
        this.times6 = times6;
    }

    /**
     * Concatenates all 30 fields. A list that was never set prints as null, and a set list prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "AppointmentTime{" +
                "addrid='" + addrid + '\'' +
                ", hname='" + hname + '\'' +
                ", day0=" + day0 +
                ", id0=" + id0 +
                ", st0=" + st0 +
                ", day1=" + day1 +
                ", id1=" + id1 +
                ", st1=" + st1 +
                ", day2=" + day2 +
                ", id2=" + id2 +
                ", st2=" + st2 +
                ", day3=" + day3 +
                ", id3=" + id3 +
                ", st3=" + st3 +
                ", day4=" + day4 +
                ", id4=" + id4 +
                ", st4=" + st4 +
                ", day5=" + day5 +
                ", id5=" + id5 +
                ", st5=" + st5 +
                ", day6=" + day6 +
                ", id6=" + id6 +
                ", st6=" + st6 +
                ", times0=" + times0 +
                ", times1=" + times1 +
                ", times2=" + times2 +
                ", times3=" + times3 +
                ", times4=" + times4 +
                ", times5=" + times5 +
                ", times6=" + times6 +
                '}';
    }
}
