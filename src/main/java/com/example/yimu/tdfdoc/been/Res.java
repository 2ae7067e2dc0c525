package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Which keys of the certificate answer hold an image's path (name) and status (flag); map is the
 * image id.
 */
public class Res implements Serializable {

    private String name;
    private String map;
    private String flag;

    public Res() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
