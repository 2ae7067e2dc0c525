package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import com.example.yimu.tdfdoc.been.TitleBeen;

import java.util.List;

/**
 * Job titles to choose from. The row of the title the doctor has now (current) is marked.
 */
public class SelectTitleAdapter extends NameSelectAdapter<TitleBeen> {

    public SelectTitleAdapter(Context context, List<TitleBeen> list, String current) {
        super(context, list, current);
    }

    @Override
    String nameOf(TitleBeen item) {
        return item.getDicValue();
    }
}
