package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import com.example.yimu.tdfdoc.been.DeparmentBeen;

import java.util.List;

/**
 * Departments to choose from, one name per row; the screen returns the tapped one.
 */
public class SelectDepartmentNewAdapter extends NameSelectAdapter<DeparmentBeen> {

    public SelectDepartmentNewAdapter(Context context, List<DeparmentBeen> list) {
        super(context, list, null);
    }

    @Override
    String nameOf(DeparmentBeen item) {
        return item.getName();
    }
}
