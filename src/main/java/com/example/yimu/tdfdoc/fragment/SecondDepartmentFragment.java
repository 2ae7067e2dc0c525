/*
 * Shows the child departments of one AllDepartment received as a serialized argument and opens
 * DepartmentHealthEducationActivity for a tapped entry. onCreateView reads the argument and hands
 * its list to SecondDepartmentAdapter. A click stores the tapped index in the static mPosition,
 * refreshes the adapter, and passes that entry's tag code on as categoryCode.
 */
package com.example.yimu.tdfdoc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.DepartmentHealthEducationActivity;
import com.example.yimu.tdfdoc.adapter.SecondDepartmentAdapter;
import com.example.yimu.tdfdoc.been.AllDepartment;
import com.example.yimu.tdfdoc.been.Chilerentechnicalofficesinfo;

import java.util.List;

public class SecondDepartmentFragment extends Fragment {
    private ListView lv_second;
    public SecondDepartmentAdapter secondDepartmentAdapter;
    private List<Chilerentechnicalofficesinfo> chilerentechnicalofficesinfos;
    private AllDepartment allDepartment;
    public static final String TAG = "SecondDepartmentFragment";
    /**
     * Static, so every instance of this fragment shares it and it keeps the last tapped index
     * after the fragment is recreated; it starts at 0.
     */
    public static int mPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_department, null);
        lv_second = (ListView) view.findViewById(R.id.lv_second);
        // getArguments() must hold an AllDepartment under "allDepartment", and its child list must
        // be non-null, because the size call below dereferences it.
        allDepartment = (AllDepartment) getArguments().getSerializable("allDepartment");
        Log.e("allDepartment", allDepartment.getChilerentechnicalofficesinfo().size() + "");
        chilerentechnicalofficesinfos = allDepartment.getChilerentechnicalofficesinfo();
        secondDepartmentAdapter = new SecondDepartmentAdapter(getActivity(), chilerentechnicalofficesinfos);
        lv_second.setAdapter(secondDepartmentAdapter);
        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before notifyDataSetChanged so the rows redraw after mPosition has its new
                // value.
                mPosition = position;
                secondDepartmentAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), DepartmentHealthEducationActivity.class);
                intent.putExtra("categoryCode", chilerentechnicalofficesinfos.get(position).getTagCode());
                Log.e("categoryCode", chilerentechnicalofficesinfos.get(position).getTagCode());
                startActivity(intent);
            }
        });
        return view;
    }
}
