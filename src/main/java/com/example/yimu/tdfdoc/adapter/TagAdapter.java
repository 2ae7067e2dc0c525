package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of one usage group (route, frequency, dose unit, timing) in a FlowTagLayout. The tag
 * "手动输入" opens a text input; once text is entered, that tag shows the text instead of its
 * label, while getItem still answers "手动输入" so the screens can recognise it.
 * A group can start with a saved choice: the tag at the saved index, or the manual tag when a
 * manual text was restored, is drawn selected when the tags are built.
 */
public class TagAdapter<T> extends BaseAdapter {

    /** The label of the tag that opens the text input. */
    public static final String MANUAL = "手动输入";

    private Context mContext;
    private List<T> mDataList = new ArrayList<>();
    /** Whether a saved choice is shown as selected. */
    private boolean showSaved;
    /** The saved choice's position; null when there is none. */
    private Integer savedIndex;
    /** The text shown on the manual tag; empty shows the label. */
    private String manualText = "";

    /**
     * @param showSaved  true to draw the tag at savedIndex selected
     * @param savedIndex the saved choice, or null for none
     */
    public TagAdapter(Context context, boolean showSaved, Integer savedIndex) {
        this.mContext = context;
        this.showSaved = showSaved;
        this.savedIndex = savedIndex;
    }

    /** Appends tags. */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Restores a manual text as the group's choice: with a text, the manual tag becomes the saved
     * selection.
     */
    public void clearAndAddAll1(String text) {
        if (!TextUtils.isEmpty(text)) {
            int manual = indexOfManual();
            if (manual >= 0) {
                showSaved = true;
                savedIndex = manual;
            }
        }
        notifyDataSetChanged();
    }

    /** Sets the text shown on the manual tag; an empty text shows "手动输入" again. */
    public void clearAndAddAll2(String text) {
        manualText = text == null ? "" : text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        String label = String.valueOf(mDataList.get(position));
        if (MANUAL.equals(label) && !TextUtils.isEmpty(manualText)) {
            textView.setText(manualText);
        } else {
            textView.setText(label);
        }
        // The layout marks the chosen tag with View.setSelected; these draw the two states.
        textView.setBackgroundDrawable(stateBackground());
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, Color.parseColor("#666666")}));
        view.setSelected(showSaved && savedIndex != null && savedIndex == position);
        return view;
    }

    private int indexOfManual() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (MANUAL.equals(String.valueOf(mDataList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static StateListDrawable stateBackground() {
        GradientDrawable on = new GradientDrawable();
        on.setCornerRadius(30);
        on.setColor(Color.parseColor("#42d7e7"));
        GradientDrawable off = new GradientDrawable();
        off.setCornerRadius(30);
        off.setColor(Color.WHITE);
        off.setStroke(2, Color.parseColor("#cccccc"));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, on);
        states.addState(new int[]{}, off);
        return states;
    }
}
