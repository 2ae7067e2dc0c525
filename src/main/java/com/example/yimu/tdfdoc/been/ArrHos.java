package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * One day of appointment slots. hos is "1" for a day with slots and "草" for an empty one.
 */
public class ArrHos implements Serializable {

    private String hos;
    private List<AppHos> appHoses;

    public ArrHos() {
    }

    public String getHos() {
        return hos;
    }

    public void setHos(String hos) {
        this.hos = hos;
    }

    public List<AppHos> getAppHoses() {
        return appHoses;
    }

    public void setAppHoses(List<AppHos> appHoses) {
        this.appHoses = appHoses;
    }
}
