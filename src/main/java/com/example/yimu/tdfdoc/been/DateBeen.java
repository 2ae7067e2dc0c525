/*
 * Holds a week label and date text, optionally with two more time strings, as a Serializable
 * value. Its overloaded constructors fill progressively more of the four fields.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class DateBeen implements Serializable {
    private String week;
    private String date;
    private String dateTime;
    private String dateTimeAll;

    public DateBeen() {
    }

    /**
     * Only week and date are set here. dateTime and dateTimeAll stay null until set, and toString
     * shows them as 'null'.
     */
    public DateBeen(String week, String date) {
        this.week = week;
        this.date = date;
    }

    public DateBeen(String week, String date, String dateTime) {
        this.week = week;
        this.date = date;
        this.dateTime = dateTime;
    }

    /**
     * Each longer constructor repeats the assignments of the shorter ones instead of chaining to
     * them. A new field must therefore be added to every overload that should set it.
     */
    public DateBeen(String week, String date, String dateTime, String dateTimeAll) {
        this.week = week;
        this.date = date;
        this.dateTime = dateTime;
        this.dateTimeAll = dateTimeAll;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTimeAll() {
        return dateTimeAll;
    }

    public void setDateTimeAll(String dateTimeAll) {
        this.dateTimeAll = dateTimeAll;
    }

    @Override
    public String toString() {
        return "DateBeen{" +
                "week='" + week + '\'' +
                ", date='" + date + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", dateTimeAll='" + dateTimeAll + '\'' +
                '}';
    }
}
