/*
 * Outer level above the drug rows: it pairs an id with a list of DrTaoDrugItemBeen rows. toString
 * nests each row's own toString inside the list's brackets.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

//备用药最外层的实体类
public class DrTaoHaveDrugBeen {
    private String id;
    /**
     * A no-arg instance returns an empty ArrayList. The constructor and the setter keep the
     * caller's list by reference, null included, so later edits to that list show through here.
     */
    private List<DrTaoDrugItemBeen> drTaoDrugBeens = new ArrayList<>();

    public DrTaoHaveDrugBeen() {
    }

    public DrTaoHaveDrugBeen(String id, List<DrTaoDrugItemBeen> drTaoDrugBeens) {
        this.id = id;
        this.drTaoDrugBeens = drTaoDrugBeens;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public List<DrTaoDrugItemBeen> getDrTaoDrugBeens() {
        return drTaoDrugBeens;
    }

    public void setDrTaoDrugBeens(List<DrTaoDrugItemBeen> drTaoDrugBeens) {
        this.drTaoDrugBeens = drTaoDrugBeens;
    }

    @Override
    public String toString() {
        return "DrTaoHaveDrugBeen{" +
                "id='" + id + '\'' +
                ", drTaoDrugBeens=" + drTaoDrugBeens +
                '}';
    }
}
