package com.example.yimu.tdfdoc.been;

import com.example.yimu.tdfdoc.viewpageutil.delepullview.SlidingDeleteSlideView;

/**
 * 出诊场所: one visiting place. slideView is the row view the list adapter attaches; it is never
 * sent or parsed.
 */
public class AddPhoneLocationBeen {

    private String id;
    private String hospname;
    private String depname;

    public transient SlidingDeleteSlideView slideView;

    public AddPhoneLocationBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospname() {
        return hospname;
    }

    public void setHospname(String hospname) {
        this.hospname = hospname;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }
}
