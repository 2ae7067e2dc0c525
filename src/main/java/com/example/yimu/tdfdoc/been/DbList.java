/*
 * Bundles several string ids with a nested Hospltal object and a nested AbteilungBeen object,
 * exposed only through getters and setters. It declares no constructor, so instances start with
 * every field null and are filled by setters.
 */
package com.example.yimu.tdfdoc.been;

public class DbList {
    private String id;
    /**
     * The object in hospItal and the id string in hostpiatl_id are stored independently; setting
     * one leaves the other unchanged.
     */
    private Hospltal hospItal;
    private String hostpiatl_id;
    private String doct_id;
    private String kid;
    private AbteilungBeen department;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Hospltal getHospItal() {
        return hospItal;
    }

    public void setHospItal(Hospltal hospItal) {
        this.hospItal = hospItal;
    }

    public String getHostpiatl_id() {
        return hostpiatl_id;
    }

    public void setHostpiatl_id(String hostpiatl_id) {
        this.hostpiatl_id = hostpiatl_id;
    }

    public String getDoct_id() {
        return doct_id;
    }

    public void setDoct_id(String doct_id) {
        this.doct_id = doct_id;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public AbteilungBeen getDepartment() {
        return department;
    }

    public void setDepartment(AbteilungBeen department) {
        this.department = department;
    }
}
