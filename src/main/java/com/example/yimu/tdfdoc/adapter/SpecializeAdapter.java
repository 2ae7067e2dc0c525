package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid of specialties. A cell is drawn selected when its position is in the caller's list of
 * selected positions, which the screen edits on each tap. The cells are those of MyCancelAdapter.
 */
public class SpecializeAdapter extends MyCancelAdapter {

    public SpecializeAdapter(List list, List<Integer> listSelect, Context context) {
        super(list, listSelect, context);
    }
}
