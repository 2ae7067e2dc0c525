package com.example.yimu.tdfdoc.adapter;

import android.content.Context;

import java.util.List;

/**
 * The doctor's reply templates, each cell showing the template's name and content; tapping one
 * opens it for editing or deleting. The cells are those of MessageMobanAdapter.
 */
public class MessageMangerMobanAdapter extends MessageMobanAdapter {

    public MessageMangerMobanAdapter(Context context, List<String> listName, List<String> listText) {
        super(context, listName, listText);
    }
}
