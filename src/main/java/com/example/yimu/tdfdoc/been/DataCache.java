/*
 * Describes one cached row keyed by openId, with nickName and avatarUrl columns, persisted through
 * ORMLite annotations. Table holds the matching table and column names as constants.
 */
package com.example.yimu.tdfdoc.been;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DataCache implements Serializable {


    /**
     * As the ORMLite id field, openId identifies the row, so a second object with the same openId
     * addresses the same row.
     */
    @DatabaseField(id = true)
    public String openId;//主键ID
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String avatarUrl;

    public DataCache() {

    }

    public DataCache(String openId, String nickName, String avatarUrl) {
        this.openId = openId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }


    public static class Table {

        /**
         * 表名
         */
        public static final String TABLE_NAME = "DataCache";
        /**
         * ID 主键
         */

        public static final String TABLE_FIELD_ID = "openId";

        public static final String TABLE_FIELD_NICKNAME = "nickName";

        /**
         * These constant strings must equal the annotated field names, because the columns take
         * the field names by default.
         */
        public static final String TABLE_FIELD_ACATARURL = "avatarUrl";
    }


}
