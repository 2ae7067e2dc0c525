/*
 * Pairs one MySettingRecommendAddSettingBeen with a list of MySettingRecommendAddSettingFileBeen
 * items, and its toString prints both.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

public class MySettingRecommendLists  {
    private MySettingRecommendAddSettingBeen adSetting;
    /**
     * Starts as an empty ArrayList, so a no-arg instance returns an empty list, not null. The
     * two-arg constructor and setAdSettingFiles replace it with whatever is passed, null included.
     */
    private List<MySettingRecommendAddSettingFileBeen> adSettingFiles=new ArrayList<>();

    public MySettingRecommendLists() {
    }

    public MySettingRecommendLists(MySettingRecommendAddSettingBeen adSetting, List<MySettingRecommendAddSettingFileBeen> adSettingFiles) {
        this.adSetting = adSetting;
        this.adSettingFiles = adSettingFiles;
    }

    public MySettingRecommendAddSettingBeen getAdSetting() {
        return adSetting;
    }

    public void setAdSetting(MySettingRecommendAddSettingBeen adSetting) {
        this.adSetting = adSetting;
    }

    public List<MySettingRecommendAddSettingFileBeen> getAdSettingFiles() {
        // Returns the stored list itself, so adding to or removing from the result changes this
        // object.
        return adSettingFiles;
    }

    public void setAdSettingFiles(List<MySettingRecommendAddSettingFileBeen> adSettingFiles) {
        this.adSettingFiles = adSettingFiles;
    }

    @Override
    public String toString() {
        return "MySettingRecommendLists{" +
                "adSetting=" + adSetting +
                ", adSettingFiles=" + adSettingFiles +
                '}';
    }
}
