package com.example.yimu.tdfdoc.adapter;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map of request parameters through an Intent's Bundle, which only takes Serializable
 * values. The map itself must be serializable too (HashMap, TreeMap).
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
