package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import com.example.yimu.tdfdoc.activity.DifferentSelectContactsActivity;
import com.example.yimu.tdfdoc.been.PatientsContact;

import java.util.Arrays;
import java.util.List;

/**
 * SelectContactAdapter for changing the members of an existing label: rows whose record id is
 * listed in DifferentSelectContactsActivity.defaultSelect (ids joined by commas) start checked.
 * The checked state is SelectContactAdapter's static map, read and written through getIsSelected().
 */
public class DifferentSelectContactAdapter extends SelectContactAdapter {

    /** Starts with the label's present members checked and every other row unchecked. */
    public DifferentSelectContactAdapter(Context context, List<PatientsContact> ptData) {
        super(context, ptData);
        if (DifferentSelectContactsActivity.defaultSelect != null) {
            List<String> chosen = Arrays.asList(DifferentSelectContactsActivity.defaultSelect.split(","));
            for (int i = 0; i < ptData.size(); i++) {
                getIsSelected().put(i, chosen.contains(ptData.get(i).getId()));
            }
        }
    }
}
