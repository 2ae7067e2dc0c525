/*
 * A dialog that shows caller-supplied text from the activity_dialog_wall layout and reports a
 * cancel tap to an optional listener. onCreate inflates the layout with the stored context, binds
 * the text and click handling through bindItemClickEvent, then sets the layout as content. onClick
 * maps the tapped view to an id, notifies the listener and dismisses the dialog.
 */
package com.example.yimu.tdfdoc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

/**
 * 自定义的提示确认框
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Set only by the four-argument constructor; when it is null, a tap still dismisses the dialog
     * without a callback.
     */
    private ConfirmDialog.ICustomDialogEventListener mCustomDialogEventListener;
    /**
     * Also set only by the four-argument constructor, and written into tv_content when the view is
     * bound.
     */
    private  String content;

    public ConfirmDialog(Context context){
        super(context);
        mContext = context;
    }
    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ConfirmDialog(Context context, ConfirmDialog.ICustomDialogEventListener customDialogEventListener, int themeResId,String content) {
        super(context, themeResId);
        mContext = context;
        mCustomDialogEventListener = customDialogEventListener;
        this.content=content;
    }

    /**
     * 创建提示框UI，并绑定按钮的触发事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //获取系统本地窗口视图的界面，从而设置样式
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.activity_dialog_wall, null);

        //为layout的按钮绑定触发事件
        bindItemClickEvent(layout);

        setContentView(layout);
    }

    /**
     * 为提示框内button设置起功能点击事件
     */
    private void bindItemClickEvent(View view){
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 设置触发事件的点击id
     */
    @Override
    public void onClick(View view){
        // -1 means no known control was tapped; the cancel label maps to 0, the only id ever
        // passed to customDialogEvent.
        int textID = -1;

        //根据点击的控件id找到相应的textID
        switch (view.getId()){
            case R.id.tv_cancel:
                //取消按钮
                textID = 0;
                break;
        }

        //如果有选项点击，则激活点击dialog的事件反应
        if (textID != -1 && mCustomDialogEventListener != null){
            mCustomDialogEventListener.customDialogEvent(textID);
        }
        // Dismissal happens on every click, whether or not a listener was told.
        dismiss();
    }

    /**
     * 创建监听接口
     */
    public interface ICustomDialogEventListener
    {
        public void customDialogEvent(int id);
    }

}
