/*
 * A bare id-and-name pair; both fields are text, start null and are stored unchanged by the
 * setters.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class Hospltal implements Serializable {

    private String id;
    private String name;

    public Hospltal() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
