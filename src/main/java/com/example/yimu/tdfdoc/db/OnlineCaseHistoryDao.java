/*
 * Thin facade over the DemoDBManager singleton for case-history records: each method fetches
 * DemoDBManager.getInstance() and forwards its arguments, keeping no state here, and the
 * constructor does not store its context. The constants hold the table name and column names for
 * online case history.
 */
package com.example.yimu.tdfdoc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.yimu.tdfdoc.domain.OnlineCaseHistory;

import java.util.List;

/**
 * 通知回复 dao
 */
public class OnlineCaseHistoryDao {

    /**
     * 通知人相关的表
     */
    static final String TABLE_NAME = "online_case_history";


    /**
     * 患者姓名
     */
    static final String CASE_PAITINET_NAME = "patientName";
    static final String CASE_PAITINET_ONE = "one";
    static final String CASE_PAITINET_TWO = "two";
    static final String CASE_PAITINET_THREE = "three";
    static final String CASE_PAITINET_WORDS = "patientWords";
    
    /**
     * 数量
     */
    static final String CASE_COUNT = "count";

    /**
     * 通知消息ID
     */
    static final String CASE_ID = "id";
    /**
     * 时间
     */
    static final String CASE_TIME = "time";


    public OnlineCaseHistoryDao(Context context) {
    }

    /**
     * 保存通知回复提醒
     *
     * @param message
     */
    public void saveCaseHistory(SQLiteDatabase sqLiteDatabase, OnlineCaseHistory message) {
        // Only this call takes a database handle from the caller, passed through unchanged, so the
        // caller decides which open database receives the record.
        DemoDBManager.getInstance().saveCase(sqLiteDatabase, message);
    }

    /**
     * 获取通知回复的列表
     */
    public List<OnlineCaseHistory> getCaseList() {
        return DemoDBManager.getInstance().getCaseHistoryList();
    }

    /**
     * 删除指定消息
     *
     * @param messageId
     */
    public void deleteMessage(String messageId) {
        DemoDBManager.getInstance().deleteCase(messageId);
    }

    public int getUnreadMessagesCount() {

        return DemoDBManager.getInstance().getUnreadNotifyCount();
    }

    public void saveUnreadMessageCount(int count) {

        // The count is handed on as given; no range check is made here.
        DemoDBManager.getInstance().setUnreadNotifyCount(count);
    }
}
