/*
 * A Dialog that builds its own view in onCreate: a list with one centred row per string in names,
 * then a separate cancel row below a thin grey gap. The window is pinned to the bottom of the
 * screen at full width. A row tap dismisses the dialog first and then passes the adapter
 * callback's arguments unchanged to the listener, so position is the index into names. The cancel
 * row or a touch outside close the dialog without calling the listener.
 */
package com.example.yimu.tdfdoc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom action sheet: one row per name and a cancel row. Tapping a name closes the sheet and
 * reports the name's position to the listener.
 */
public class SelectDialog extends Dialog {

    /**
     * The parameters match AdapterView.OnItemClickListener, so callers receive the dialog's own
     * list and row view.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final SelectDialogListener listener;
    private final List<String> names;

    /**
     * names is handed to the adapter in onCreate. A null listener is allowed, and then a row tap
     * only closes the dialog.
     */
    public SelectDialog(Context context, int themeResId, SelectDialogListener listener, List<String> names) {
        super(context, themeResId);
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float d = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        ListView list = new ListView(getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. Each row is centred
                // and recoloured after the adapter sets its text.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(0xFF333333);
                return tv;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so anything the listener opens
                // appears with the sheet already gone.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF333333);
        cancel.setBackgroundColor(0xFFFFFFFF);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel row is 48 dp tall with an 8 dp top margin; the root's grey shows through that
        // margin as a divider.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d));
        lp.topMargin = (int) (8 * d);
        root.addView(cancel, lp);
        setContentView(root);

        // The window is moved to the bottom and stretched to full width, with its height following
        // the content; getWindow can return null, so it is checked first.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A touch on the area outside the sheet closes it, like cancel.
        setCanceledOnTouchOutside(true);
    }
}
