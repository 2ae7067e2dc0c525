/*
 * Bundles a list of NewDocInfoLabelBeen with one NewDocInfoCountBeen behind getters and setters.
 * Both fields start non-null, so a default-built object can be read without null checks until a
 * setter or the two-argument constructor puts in null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes both referenced objects, so it fails unless the
 * list items and the count object are serializable too.
 */
public class NewDocInfoBeen implements Serializable{

    private List<NewDocInfoLabelBeen> docLabel = new ArrayList<>();
    private NewDocInfoCountBeen doc = new NewDocInfoCountBeen();

    public NewDocInfoBeen() {
    }

    public NewDocInfoBeen(List<NewDocInfoLabelBeen> docLabel, NewDocInfoCountBeen doc) {
        this.docLabel = docLabel;
        this.doc = doc;
    }

    public List<NewDocInfoLabelBeen> getDocLabel() {
        return docLabel;
    }

    public void setDocLabel(List<NewDocInfoLabelBeen> docLabel) {
        this.docLabel = docLabel;
    }

    public NewDocInfoCountBeen getDoc() {
        return doc;
    }

    public void setDoc(NewDocInfoCountBeen doc) {
        this.doc = doc;
    }

    @Override
    public String toString() {
        return "DocInfoBeen{" +
                "docLabel=" + docLabel +
                ", doc=" + doc +
                '}';
    }
}
