/*
 * Lets the user write one section of a consultation summary and hands it back to the caller
 * through setResult. The section is picked by the integer extra "Type" (1 to 5).
 * dealLogicBeforeInitView reads the extras and initView builds the views and image grid.
 * dealLogicAfterInitView then fills in the section texts, length filter and any earlier text or
 * images, using both the extras and the views. Saving (commitTv) returns the trimmed text, plus
 * the image list for type 5, under a result code equal to the type; leaving goes through
 * updateDialog, which closes directly or asks whether to save. Only type 5 shows and edits images,
 * through picker and preview screens whose results arrive in onActivityResult.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.ImagePickerAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.view.imagepicker.ImageGridActivity;
import com.example.yimu.tdfdoc.view.imagepicker.ImageItem;
import com.example.yimu.tdfdoc.view.imagepicker.ImagePicker;
import com.example.yimu.tdfdoc.view.imagepicker.ImagePreviewDelActivity;
import com.example.yimu.tdfdoc.widget.SelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewSumDescActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Upper bound on images in the grid; each picker launch is limited to this minus the images
     * already chosen, e.g. 4 - 1 = 3.
     */
    private int maxImgCount = 4;               //允许选择图片最大数

    private ImagePickerAdapter adapter;
    private List<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Images handed in by the caller for type 5; kept as the baseline that updateDialog compares
     * the current grid against.
     */
    private List<ImageItem> listImgShow = new ArrayList<>();
    private TextView title;
    private TextView desc_title;
    private EditText desc_desc;
    private Context mContext;
    private Dialog dialog;
    /**
     * Section selector from the "Type" extra, 0 when absent; it picks the texts and length limit
     * in dealLogicAfterInitView and the result code in commitTv.
     */
    private int type;
    /**
     * Text saved earlier for this section, or null on first entry; also the baseline for detecting
     * edits on leaving.
     */
    private String result;
    private LinearLayout sum_show;
    /**
     * Position value that onItemClick treats as the add tile rather than an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_sum_desc);
        mContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        type = getIntent().getIntExtra("Type", 0);
        result = getIntent().getStringExtra("result");
        // Read for every type but used only in type 5 paths; the caller in this document always
        // supplies a list for type 5, possibly empty, so the isEmpty call later has a list to act
        // on.
        listImgShow= (ArrayList<ImageItem>) getIntent().getSerializableExtra("resultIMG");

    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        ImageView im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        TextView tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        desc_title = (TextView) findViewById(R.id.desc_title);
        desc_desc = (EditText) findViewById(R.id.desc_desc);
        sum_show= (LinearLayout) findViewById(R.id.sum_show);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        tv_more_common.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter starts on the empty selImageList with maxImgCount as its cap; type 5 images
        // are loaded into it later in dealLogicAfterInitView.
        adapter = new ImagePickerAdapter(NewSumDescActivity.this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(NewSumDescActivity.this);
        recyclerView.setLayoutManager(new GridLayoutManager(NewSumDescActivity.this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        openInputMethod(desc_desc);


    }

    public void openInputMethod(final EditText editText) {
        // Requests the soft keyboard for editText once, 200 ms later, from the Timer's own thread
        // rather than the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }


    @Override
    public void dealLogicAfterInitView() {
        // Each case sets the heading, prompt, hint and character limit; only type 5 reveals the
        // image section (sum_show) and loads images. Type 3 gets a limit of 10, the others 200, as
        // passed to the filter; any other type leaves the texts as laid out and installs no
        // filter.
        switch (type) {
            case 1:
                title.setText("现病史");
                desc_title.setText("请填写患病后的全过程，即发生、发展、演变和诊治经过");
                desc_desc.setHint("如发病情况、症状、伴随症状，发病以来诊疗经过及结果");
                desc_desc.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(200, "您最多可输入200字")});

                break;
            case 2:
                title.setText("既往史");
                desc_title.setText("请填写过去的疾病和健康状况");
                desc_desc.setHint("如预防接种及传染病史、药物及其他过敏史、手术史、外伤史及输血史、过去健康状况及疾病的系统回顾");
                desc_desc.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(200, "您最多可输入200字")});

                break;

            case 3:
                title.setText("初步建议");
                desc_title.setText("请填写初步建议");
                desc_desc.setHint("如高血压");
                desc_desc.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(10, "您最多可输入10个字")});
                break;
            case 4:
                title.setText("处理建议");
                desc_title.setText("请填写您的处理建议");
                desc_desc.setHint("如饮食清淡，注意睡眠(最多200字)");
                desc_desc.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(200, "您最多可输入200字")});
                break;
            case 5:
                title.setText("病历原件及检查单");
                desc_title.setText("简单描写病历内容");
                desc_desc.setHint("如胃炎引起的恶心");
                sum_show.setVisibility(View.VISIBLE);
                desc_desc.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(200, "您最多可输入200字")});
                if (!listImgShow.isEmpty()){
                    adapter.setImages(listImgShow);
                    // selImageList is a copy, so listImgShow keeps the images passed in for the
                    // comparison on back.
                    selImageList = new ArrayList<>(listImgShow);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Restores earlier text with the cursor placed at its end, so typing continues after it.
        if (!TextUtils.isEmpty(result)) {
            desc_desc.setText(result);
            desc_desc.setSelection(result.length());
        }

    }

    @Override
    public void onClickEvent(View view) {
        // The back arrow checks for unsaved edits first, while the title-bar save text commits at
        // once.
        switch (view.getId()) {
            case R.id.btn_back_common:
                updateDialog();
                break;
            case R.id.tv_more_common:
                commitTv();
                break;
            default:
                break;
        }
    }

    /**
     * Closes straight away when nothing was changed, otherwise asks whether to save. Text is
     * compared trimmed, the same way commitTv stores it; with no saved text, any text typed counts
     * as a change.
     */
    private void updateDialog() {
        // Type 5 also counts the image grid: it is unchanged when getDiffrent reports the same
        // items as listImgShow.
        if (type==5){
            if (!TextUtils.isEmpty(result)) {
                // b is true when the images are unchanged; closing without asking needs both that
                // and the same trimmed text.
                boolean b=getDiffrent(listImgShow, adapter.getImages());
                if (result.equals(desc_desc.getText().toString().trim())&&b){
                    showClose();
                }else {
                    showDialog();
                }
            } else {//数据为空判断
                // Images were passed in but no text: close only when the images are unchanged and
                // the field is still empty, e.g. both images kept and nothing typed.
                if (listImgShow.size()!=0){
                    showToast(""+getDiffrent(listImgShow, adapter.getImages()));
                    boolean a=getDiffrent(listImgShow, adapter.getImages());
                    if (a && desc_desc.getText().toString().trim().isEmpty()) {
                        showClose();
                    } else {
                        showDialog();
                    }
                }else if (adapter.getImages().isEmpty() && desc_desc.getText().toString().trim().isEmpty()) {
                    showClose();
                }else {
                    showDialog();
                }

            }
        }else {
            // Other types compare the text alone.
            if (!TextUtils.isEmpty(result)) {
               if (result.equals(desc_desc.getText().toString().trim())){
                   showClose();
               }else {
                   showDialog();
               }
            } else if (desc_desc.getText().toString().trim().isEmpty()) {//数据为空判断
                showClose();
            } else {
                showDialog();
            }
        }


    }

    /**
     * Returns true when both lists have the same size and every item of list1 is found in list2 by
     * contains, so by ImageItem.equals; order is ignored. Items are not matched one to one: [a, a]
     * against [a, b] gives true, while lists of sizes 2 and 3 give false at once. The nanoTime
     * readings only feed the printed timings.
     */
    private static boolean getDiffrent(List<ImageItem> list1, List<ImageItem> list2) {
        final long st = System.nanoTime();
          /*循环查找有区别的元素*/
        if (list1.size()==list2.size()){
            for (ImageItem item : list1) {
                if (!list2.contains(item)) {
                    System.out.println("getDiffrent total times " + (System.nanoTime() - st));
                    return false;
                }
            }
            System.out.println("getDiffrent total times " + (System.nanoTime() - st));
            return true;
        }else {
            System.out.println("getDiffrent total times " + list1.size()+list2.size());
            return false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key runs the check, so key repeats don't stack
        // several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            updateDialog();
        }
        return false;
    }

    /**
     * Sends the trimmed text under "result" with a result code equal to type (1 to 5), then
     * closes; any other type closes without setting a result.
     */
    private void commitTv() {
        String Desc = desc_desc.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("result", Desc);
        switch (type) {
            case 1:
                setResult(1, intent);
                break;
            case 2:
                setResult(2, intent);
                break;
            case 3:
                setResult(3, intent);
                break;
            case 4:
                setResult(4, intent);
                break;
            case 5:
                // The image list is always put, empty when the grid has none, so the caller reads
                // a list rather than null; for a non-empty grid the adapter's own list is put,
                // cast to Serializable.
                Bundle bundle = new Bundle();
                if (adapter.getImages().size() != 0) {
                    bundle.putSerializable("resultIMG", (Serializable) adapter.getImages());
                } else {
                    bundle.putSerializable("resultIMG", new ArrayList<ImageItem>());
                }
                intent.putExtras(bundle);
                setResult(5, intent);
                break;
            default:
                break;
        }
        showClose();
    }

    /**
     * Hides the keyboard first when isSoftInputShow reports it up, then finishes either way.
     * isSoftInputShow returns true only when the window has a focused view, so getCurrentFocus()
     * is non-null on that branch.
     */
    private void showClose() {
        if (isSoftInputShow(this)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Position IMAGE_ITEM_ADD opens a camera/album chooser; any other position is an image tile,
     * where the delete icon removes that image and the rest of the tile opens the preview.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(NewSumDescActivity.this, ImageGridActivity.class);
                                intent.putExtra("TAKE", true);  //标志是否是拍照
                                startActivityForResult(intent, REQUEST_CODE_SELECT);

                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(NewSumDescActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);

                                break;
                            default:
                                break;
                        }
                    }
                }, names);

                break;
            default:
                if (view.getId() == R.id.delete_img) {

                    // selImageList is refilled from the adapter's current list before removing
                    // position, so the removal index matches what the grid shows; with an empty
                    // list only a redraw happens.
                    selImageList.clear();
                    selImageList.addAll(adapter.getImages());
                    if (selImageList.size() > 0) {
                        selImageList.remove(position);
                        adapter.setImages(selImageList);
                        adapter.notifyDataSetChanged();
                        Log.e("adapter1", "" + adapter.getImages().size());
                        Log.e("adapter1", "" + selImageList.size());
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    //打开预览
                    Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                    // The whole current list goes to the preview with the tapped position; the
                    // edited list comes back in onActivityResult under REQUEST_CODE_PREVIEW.
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_from_items", true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                    Log.e("adapter", "" + adapter.getImages().size());
                    Log.e("adapter", "" + adapter.getImages().get(0).path);
                }

                break;
        }
    }

    /**
     * Asks whether to keep edits: save runs commitTv, which also closes; don't-save dismisses and
     * closes with no result set; tapping rel_father or outside the dialog only dismisses, leaving
     * the screen open.
     */
    private void showDialog() {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("是否保存修改？");
        tvSure.setText("保存");
        tvCncle.setText("不保存");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitTv();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showClose();
            }
        });
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Shows the chooser only while the activity isn't finishing; the dialog is returned in either
     * case.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Last list received from the picker or the preview; only read inside onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Returns true when the input method manager is active and the window has a focused view;
     * before the decor view exists it returns false.
     */
    public static boolean isSoftInputShow(Activity activity) {
        boolean isShow = false;
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()
                    && activity.getWindow().getCurrentFocus() != null) {
                isShow = true;
            }

        }
        return isShow;
    }

    /**
     * Length cap used by every section; the constructor stores max - 1, so at most max - 1
     * characters fit, e.g. 199 for a limit of 200.
     */
    public class MaxTextLengthFilterUtils implements InputFilter {
        private int mMaxLength;
        private String mToast;
        public MaxTextLengthFilterUtils(int max,String toast) {
            mMaxLength = max - 1;
            mToast=toast;
        }
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range (dend - dstart) is taken out of dest.
            // With a limit of 10 (stored 9), 7 characters present and 5 typed: keep = 9 - 7 = 2,
            // so a toast is shown and only the first 2 are inserted. keep <= 0 drops the input,
            // and null accepts it unchanged.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end-start)){
                NewSumDescActivity.this.showToast(mToast);
            }
            return keep <= 0 ? "" : keep >= end - start ? null : source.subSequence(start, start + keep);
        }
    }

}
