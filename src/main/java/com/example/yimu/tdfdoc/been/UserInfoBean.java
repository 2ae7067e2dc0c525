/*
 * Wraps a success flag and one ObjBean of three strings, openId, nickName and avatarUrl. The flag
 * and the object are separate fields, so obj can be null whatever the flag says, and getObj
 * returns the stored object itself, not a copy.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the WeChat user query.
 */
public class UserInfoBean implements Serializable {

    private boolean success;
    private ObjBean obj;

    public UserInfoBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static and Serializable, so it can be created without an outer instance and serialized along
     * with the outer object.
     */
    public static class ObjBean implements Serializable {

        private String openId;
        private String nickName;
        private String avatarUrl;

        public ObjBean() {
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

    }
}
