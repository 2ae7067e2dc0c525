/*
 * Lists the card-issuing banks passed in by the caller and returns the one chosen. Names and ids
 * arrive as parallel string lists in the "blankname" and "blankid" extras. CardHankAdapter shows
 * each name with the logo at the same index, and a tap sends back the matching id and name with
 * result code 1, then finishes.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

import java.util.ArrayList;

/**
 * 发卡银行
 */

public class CardBlankActivity extends BaseActivity {
    // [ 1 ] 控件初始化

    private ListView lsit_card_hank;//listview初始化
    private ImageView im_back_common;//返回上级
    private TextView title;//头标题

    // [ 2 ] 变量
    private ArrayList blankname;//银行卡名字
    private ArrayList ididid;//银行卡id
    /**
     * Logos are paired with names by position only, so the caller's list must follow this order
     * and may hold at most 14 banks.
     */
    private int[] bankLogos = new int[]{
            R.drawable.nongye,
            R.drawable.jianshe,
            R.drawable.zhongguo,
            R.drawable.gongshang,
            R.drawable.youzheng,
            R.drawable.zhongxin,
            R.drawable.minsheng,
            R.drawable.guangda,
            R.drawable.zhaoshang,
            R.drawable.xingye,
            R.drawable.pufa,
            R.drawable.beijing,
            R.drawable.huaxia,
            R.drawable.shenzhenfazhan
    };//银行logo
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_card_blank);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // [ 2 ] 传值
        ididid = new ArrayList<>();
        // The empty lists are replaced by the extras. ididid must hold an id for every position in
        // blankname, since a tap reads both lists at the same index.
        ididid = getIntent().getStringArrayListExtra("blankid");//银行卡id
        blankname = new ArrayList<>();
        blankname = getIntent().getStringArrayListExtra("blankname");//银行卡名字
        // [ 1 ] 获取id
        lsit_card_hank = (ListView) findViewById(R.id.list_card_hank);
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title_common);
        // [ 2 ] 标题设置
        title.setText("发卡行");
    }

    @Override
    public void dealLogicAfterInitView() {
        lsit_card_hank.setAdapter(new CardHankAdapter());
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
    //[2] listview适配器
    private class CardHankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from the names alone, so the blankname extra must be present.
            return blankname.size();
        }
        /**
         * The tap handler reads the lists by position, so no item object or id is needed here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; a reused row has its text
            // and logo overwritten below.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.add_list_itemcardhank, null);
            }
//            银行列表名
            TextView tv_blank = (TextView) convertView.findViewById(R.id.blank_newblank);
            final String blanks = (String) blankname.get(position);
//            获得银行logo
            ImageView imageView =(ImageView) convertView.findViewById(R.id.im_blank);
            imageView.setImageResource(bankLogos[position]);
//            设置银行名字
            tv_blank.setText(blanks);
//            点击事件
            lsit_card_hank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name=blankname.get(position).toString();
                    String blankid=ididid.get(position).toString();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("id",blankid);
                    mIntent.putExtra("name",name);
                    // The caller receives result code 1 with the "id" and "name" extras in its
                    // activity result.
                    CardBlankActivity.this.setResult(1, mIntent);
                    finish();
                }

            });
            return convertView;
        }
    }
}
