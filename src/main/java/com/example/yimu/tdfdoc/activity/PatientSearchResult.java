/*
 * Filters a patient list handed over by the caller and shows the patients whose names match. The
 * full list arrives as the serializable extra "files". A text watcher on the search box toggles
 * the clear icon, the result list and the button label, and records in flag whether the box holds
 * text. Pressing the button then either runs the name filter and passes the matches and the key to
 * the adapter, or, when the box is empty, closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyFragmentPatientLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.PatientBeen;

import java.util.ArrayList;
import java.util.List;

/**搜索结果页*/
public class PatientSearchResult extends BaseActivity {

    private EditText edtSearch;
    private TextView tvBtnSearch;
    private ImageView imgDele;

    private LinearLayout linNoCount;
    private ImageView imgNoDate;
    private TextView tvNoDate;

    private Context mContext;
    //获得数据集合
    private List<PatientBeen> lists;
    //搜索结果集合
    private List<PatientBeen> listSelects;
    //搜索list展示
    private ListView mySearchResult;
    private MyFragmentPatientLiscAdapter mFragment;
    /**
     * True while the search box holds text. It decides whether the right-hand button searches or
     * cancels.
     */
    private boolean flag = false;///触发搜索按钮
    @Override
    public void setContentLayout() {
        //设置布局文件
        setContentView(R.layout.activity_patient_search_result);
        mContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle bu = getIntent().getExtras();
        // Raw cast of the serialized extra. The filter later iterates it as PatientBeen items, so
        // the caller must put a list of those under "files".
        lists=(List)bu.getSerializable("files");
        // The empty-result views are looked up here and given the search-specific picture and text
        // once.
        linNoCount = (LinearLayout)findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView)findViewById(R.id.no_data_img);
        tvNoDate = (TextView)findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_search);
        tvNoDate.setText(R.string.no_date_search);
    }

    @Override
    public void initView() {
        edtSearch = (EditText)findViewById(R.id.edt_search_common);
        tvBtnSearch = (TextView)findViewById(R.id.tv_btn_search);
        imgDele = (ImageView)findViewById(R.id.img_dele);
        mySearchResult = (ListView)findViewById(R.id.list_serch_result);

        //设置点击事件
        imgDele.setOnClickListener(this);
        tvBtnSearch.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        mFragment = new MyFragmentPatientLiscAdapter(mContext);
        mySearchResult.setAdapter(mFragment);
        //编辑框监听输入内容
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text turns the button into 搜索. Clearing the box hides both the results and
                // the empty view, and turns the button back into 取消.
                if(s.length()>0){
                    imgDele.setVisibility(View.VISIBLE);
                    tvBtnSearch.setText("搜索");
                    flag = true;
                }else{
                    linNoCount.setVisibility(View.GONE);
                    imgDele.setVisibility(View.GONE);
                    mySearchResult.setVisibility(View.GONE);
                    tvBtnSearch.setText("取消");
                    flag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_btn_search:
                //点击触发，搜索事件
                String key = edtSearch.getText().toString().trim();
                if(flag){
                    mySearchResult.setVisibility(View.VISIBLE);
                    getSearchResultList(key);
                }else{
                    finish();
                }

                break;
            case R.id.img_dele:
                //清空编辑框
                edtSearch.setText("");
                break;
        }
    }

    //搜索方法
    private void getSearchResultList(String str){
        //添加出来
        listSelects = new ArrayList<>();
        // Scans every patient and keeps those whose name contains the key as a case-sensitive
        // substring. Example: the key 张 keeps 张三 and 小张 but not 李四.
        for(PatientBeen been : lists){
            //按name过滤
            if(been.getName().contains(str)){
                //将符合条件的放进新的集合
                listSelects.add(been);
            }
        }
        //在对搜索结果进行操作
        if(listSelects.size()>=0){
            //是否有无删除图标
            imgDele.setVisibility(View.VISIBLE);
        }else{
            imgDele.setVisibility(View.GONE);
        }


        //是否搜索结果
        if(listSelects.size()>0){
            linNoCount.setVisibility(View.GONE);
        }else{
            linNoCount.setVisibility(View.VISIBLE);
        }

        mFragment.upData(listSelects,str);
    }
}
