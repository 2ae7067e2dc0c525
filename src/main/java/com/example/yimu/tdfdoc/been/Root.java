/*
 * Wraps a list of DbList entries; the list is null until setDbList runs.
 */
package com.example.yimu.tdfdoc.been;

import java.util.List;

public class Root {

    private List<DbList> dbList;

    public void setDbList(List<DbList> dbList) {
        this.dbList = dbList;
    }
    public List<DbList> getDbList() {
        return dbList;
    }

}
