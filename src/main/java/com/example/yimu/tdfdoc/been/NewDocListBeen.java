package com.example.yimu.tdfdoc.been;

/**
 * A doctor of the doctor list. It extends NewDocInfoCountBeen because NewMainDocActivity hands it on
 * under "doctor", where IntentDoctor reads a NewDocInfoCountBeen.
 */
public class NewDocListBeen extends NewDocInfoCountBeen {

    private String header;
    private String yushePrice;

    public NewDocListBeen() {
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getYushePrice() {
        return yushePrice;
    }

    public void setYushePrice(String yushePrice) {
        this.yushePrice = yushePrice;
    }
}
