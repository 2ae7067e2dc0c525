/*
 * Shows the ImageItem list from the intent in a ViewPager, one page per picture, and lets the user
 * delete the current one. Each page is a new ImageView filled through ImagePicker's shared
 * ImageLoader at screen size. Deleting asks for confirmation, removes the current index from the
 * shared list, then tells the adapter. Because getItemPosition answers POSITION_NONE, the pager
 * rebuilds every page and the removed picture disappears. The title follows the pager as
 * "position/total". Back, the back button and deleting the last picture all go through
 * onBackPressed, which hands the current list back to the caller.
 */
package com.example.yimu.tdfdoc.view.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.ArrayList;

/**
 * Shows the chosen pictures (EXTRA_IMAGE_ITEMS, an ArrayList of ImageItem) one per page, from
 * EXTRA_SELECTED_IMAGE_POSITION, and lets the user delete them. Leaving (back or "返回") returns
 * RESULT_ITEMS with the remaining pictures under EXTRA_IMAGE_ITEMS.
 */
public class ImagePreviewDelActivity extends Activity {

    /**
     * Result code that onBackPressed always sets, whether or not anything was deleted.
     */
    public static final int RESULT_ITEMS = 1005;
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    private ArrayList<ImageItem> items;
    private ViewPager pager;
    private TextView title;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_preview_del);
        // A missing extra becomes an empty list, so the size checks and the adapter below never
        // see null.
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS);
        if (items == null) {
            items = new ArrayList<>();
        }
        title = (TextView) findViewById(R.id.ip_title);
        pager = (ViewPager) findViewById(R.id.ip_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        int start = getIntent().getIntExtra(EXTRA_SELECTED_IMAGE_POSITION, 0);
        // Clamps the start page into range. With 5 items and start 9, min(4, 9) gives 4. With no
        // items, min(-1, start) is -1 and max brings it back to 0.
        pager.setCurrentItem(Math.max(0, Math.min(items.size() - 1, start)), false);
        updateTitle();
        findViewById(R.id.ip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ip_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void updateTitle() {
        // Page index 2 of 5 shows "3/5". An empty list shows nothing.
        title.setText(items.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + items.size());
    }

    private void confirmDelete() {
        // Nothing to delete, so no dialog.
        if (items.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("要删除这张照片吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the picture on screen. The pager's current index is also its
                        // index in items.
                        items.remove(pager.getCurrentItem());
                        // Deleting the last picture leaves at once and returns the empty list.
                        if (items.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        // Makes the pager re-read getCount and, through POSITION_NONE, recreate
                        // its pages.
                        pager.getAdapter().notifyDataSetChanged();
                        updateTitle();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the caller always gets the possibly shortened
        // list.
        Intent data = new Intent();
        data.putExtra(EXTRA_IMAGE_ITEMS, items);
        setResult(RESULT_ITEMS, data);
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePreviewDelActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Without a configured loader the page stays a blank ImageView.
            ImagePicker.ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImagePreviewDelActivity.this, items.get(position).path, image,
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each data change, so all pages are rebuilt from the new
            // items order.
            return POSITION_NONE;
        }
    }
}
