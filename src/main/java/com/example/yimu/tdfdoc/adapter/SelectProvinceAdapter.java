package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import com.example.yimu.tdfdoc.been.ProvinceBeen;

import java.util.List;

/**
 * Provinces, then the cities of the chosen province, one name per row.
 */
public class SelectProvinceAdapter extends NameSelectAdapter<ProvinceBeen> {

    public SelectProvinceAdapter(Context context, List<ProvinceBeen> list) {
        super(context, list, null);
    }

    @Override
    String nameOf(ProvinceBeen item) {
        return item.getName();
    }
}
