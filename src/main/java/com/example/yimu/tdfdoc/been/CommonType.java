/*
 * Flattens a title and its CommonData items into one indexed sequence with the title at position
 * 0, so size() is the item count plus one.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

public class CommonType {
    private String title;
    private List<CommonData> mList;

    public CommonType(String title) {
        this.title = title;
        mList = new ArrayList<>();
    }

    public void addItem(CommonData item){
        mList.add(item);
    }

    /**
     * Position p above 0 maps to item p-1. For example, with three items, size() is 4 and position
     * 3 returns the third item.
     */
    public Object getItem(int position){
        return position == 0 ? title : mList.get(position - 1);
    }

    public int size(){
        return mList.size() + 1;
    }
}
