/*
 * Wraps the query's data object in a Serializable holder; DataBean keeps the trial end time,
 * level, level name and status exactly as received, with no conversion or checks.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the doctor's authority query.
 */
public class AuthorithBean implements Serializable {

    private DataBean data;

    public AuthorithBean() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as a long, so values beyond the int range (above 2147483647) are held without
         * overflow; it stays 0 when never set.
         */
        private long tryoutEndTime;
        /**
         * An unset level or status reads as 0, the same as a real 0, so these fields alone cannot
         * tell a missing value from zero.
         */
        private int level;
        private String levelName;
        private int status;

        public DataBean() {
        }

        public long getTryoutEndTime() {
            return tryoutEndTime;
        }

        public void setTryoutEndTime(long tryoutEndTime) {
            this.tryoutEndTime = tryoutEndTime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
