package com.example.yimu.tdfdoc.viewpageutil.itemcheck;

import java.io.Serializable;

/**
 * One tag of a TagListView: an id (a dictionary code), its title and whether it is checked.
 */
public class Tag implements Serializable {

    private String id;
    private String title;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Tag{id='" + id + "', title='" + title + "', checked=" + checked + "}";
    }
}
