/*
 * Runs in one of two modes chosen by the TAKE extra. Grid mode asks for media read permission,
 * loads picture paths on a background thread into images, and lets taps toggle them into selected.
 * Take mode skips the grid and starts the camera at once. Both modes finish through returnItems,
 * which sends back selected with any successful shot added. A shot is saved through a media store
 * entry made before the camera starts and kept in photoUri across recreation; onActivityResult
 * then reads the entry's path or deletes it.
 */
package com.example.yimu.tdfdoc.view.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yimu.tdfdoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's media store: a grid of all pictures, newest first, with a
 * camera cell first when the ImagePicker shows one. Up to the ImagePicker's select limit can be
 * ticked; "完成" returns them. With the extra "TAKE" set it opens the camera at once and returns
 * the shot. The result code is RESULT_ITEMS with the pictures (an ArrayList of ImageItem) under
 * EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {

    /**
     * This code is returned instead of RESULT_OK, so callers must check for it.
     */
    public static final int RESULT_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final int REQUEST_READ = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_TAKE = 3;
    private static final String STATE_PHOTO_URI = "photo_uri";

    /**
     * Only the file path column is read, so each ImageItem carries just a path.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA};

    /**
     * Touched only on the main thread. The loader thread fills its own list and hands it over
     * through runOnUiThread.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Kept in tap order and sent whole as the result extra.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private GridAdapter adapter;
    private boolean takeOnly;
    /**
     * The entry the camera writes into. It is non-null from takePicture until the shot is read or
     * the entry deleted, and it is saved in onSaveInstanceState so a recreated activity can still
     * find it.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_grid);
        takeOnly = getIntent().getBooleanExtra("TAKE", false);
        if (savedInstanceState != null) {
            // Restores the pending camera entry after recreation.
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        findViewById(R.id.ip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards any selection.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.ip_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnItems();
            }
        });
        GridView grid = (GridView) findViewById(R.id.ip_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Shows the count and limit before anything is picked.
        updateTitle();
        if (takeOnly) {
            // Only on a fresh start: after recreation the camera launched earlier is still
            // pending, and its result comes to onActivityResult.
            if (savedInstanceState == null) {
                takePicture();
            }
        } else if (hasReadPermission()) {
            loadImages();
        } else {
            requestPermissions(new String[]{readPermission()}, REQUEST_READ);
        }
    }

    private static String readPermission() {
        // From API 33, reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasReadPermission() {
        // Below API 23, permissions are granted at install, so no runtime check is made.
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_READ) {
            if (granted) {
                loadImages();
            } else {
                // Without the permission the grid stays empty.
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                takePicture();
            } else {
                Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
                // Take mode has no grid to fall back on, so it closes with the default cancelled
                // result.
                if (takeOnly) {
                    finish();
                }
            }
        }
    }

    /** Reads the media store off the main thread, then shows the pictures. */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Rows are ordered by DATE_ADDED descending, so the newest pictures come
                    // first.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        ImageItem item = readItem(cursor);
                        // Rows with no path are skipped.
                        if (item.path != null) {
                            found.add(item);
                        }
                    }
                } finally {
                    // The cursor is closed even if reading it throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced wholesale on the main thread before the adapter is
                        // told.
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static ImageItem readItem(Cursor cursor) {
        ImageItem item = new ImageItem();
        // Column 0 is DATA, the only column in COLUMNS.
        item.path = cursor.getString(0);
        return item;
    }

    private boolean cameraCell() {
        return ImagePicker.getInstance().isShowCamera();
    }

    private void onCellClick(int position) {
        // With a camera cell, position 0 takes a picture and every other position shifts down by
        // one, so position 3 maps to images[2].
        if (cameraCell() && position == 0) {
            takePicture();
            return;
        }
        ImageItem item = images.get(cameraCell() ? position - 1 : position);
        // Tapping a picked picture unpicks it. A new one is added only below the limit; at the
        // limit a toast shows and nothing changes.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= ImagePicker.getInstance().getSelectLimit()) {
            Toast.makeText(this, "最多选择" + ImagePicker.getInstance().getSelectLimit() + "张图片",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        ((TextView) findViewById(R.id.ip_done)).setText(
                "完成(" + selected.size() + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
    }

    /** Opens the camera, which writes the shot into a new media store entry. */
    private void takePicture() {
        // A shot is added to selected, so the camera is refused when the selection is already
        // full; take mode then closes.
        if (selected.size() >= ImagePicker.getInstance().getSelectLimit()) {
            Toast.makeText(this, "最多选择" + ImagePicker.getInstance().getSelectLimit() + "张图片",
                    Toast.LENGTH_SHORT).show();
            if (takeOnly) {
                finish();
            }
            return;
        }
        ContentValues values = new ContentValues();
        // The display name comes from the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // The entry is created first so the camera has a URI to write to. A SecurityException
            // here can come from the insert or from starting the capture intent without a needed
            // permission.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE);
        } catch (SecurityException e) {
            // The half-made entry is removed before permission is asked for.
            deletePhotoEntry();
            if (Build.VERSION.SDK_INT >= 23) {
                // Below API 29 a missing storage write permission is asked for first, otherwise
                // the camera permission. Once it is granted, onRequestPermissionsResult calls
                // takePicture again, which may then ask for the other one.
                String permission = Build.VERSION.SDK_INT < 29
                        && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        ? android.Manifest.permission.WRITE_EXTERNAL_STORAGE : android.Manifest.permission.CAMERA;
                requestPermissions(new String[]{permission}, REQUEST_CAMERA_PERMISSION);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException | UnsupportedOperationException e) {
            // Covers no camera app being present, and the insert or the launch failing in other
            // ways.
            deletePhotoEntry();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            if (takeOnly) {
                finish();
            }
        }
    }

    private void deletePhotoEntry() {
        if (photoUri != null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null photoUri is saved as null, so nothing is restored after recreation.
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE) {
            return;
        }
        ImageItem shot = null;
        // The camera's returned data is not used; the path is read back from the entry it wrote.
        if (resultCode == RESULT_OK && photoUri != null) {
            Cursor cursor = getContentResolver().query(photoUri, COLUMNS, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    shot = readItem(cursor);
                }
                cursor.close();
            }
        }
        // On a cancelled or unreadable shot the entry is deleted. Grid mode stays open, and take
        // mode closes as cancelled.
        if (shot == null || shot.path == null) {
            deletePhotoEntry();
            if (takeOnly) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        // Cleared so the entry now holding the photo is not deleted later.
        photoUri = null;
        // takePicture only starts below the limit, so this add stays within it.
        selected.add(shot);
        returnItems();
    }

    private void returnItems() {
        Intent data = new Intent();
        // Sends selected whole; tapping done with nothing picked returns an empty list.
        data.putExtra(EXTRA_RESULT_ITEMS, selected);
        setResult(RESULT_ITEMS, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count includes the camera cell when one is shown.
            return images.size() + (cameraCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself. onCellClick maps positions to images directly, not
            // through this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row height is a third of the screen width, e.g. 360 for 1080 px, and the same
            // size is asked of the image loader.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            // Recycled cells keep the image at child 0 and the mark at child 1, as built below.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setTextColor(0xFFFFFFFF);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            // The camera cell clears any recycled picture and selection shading.
            if (cameraCell() && position == 0) {
                image.setImageDrawable(null);
                image.setBackgroundColor(0xFF444444);
                mark.setText("拍照");
                mark.setBackgroundColor(0x00000000);
                return cell;
            }
            ImageItem item = images.get(cameraCell() ? position - 1 : position);
            ImagePicker.ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, image, size, size);
            }
            // The tick and shading are set on every bind, because cells are reused for other
            // pictures.
            boolean on = selected.contains(item);
            mark.setText(on ? "✓" : "");
            mark.setBackgroundColor(on ? 0x66000000 : 0x00000000);
            return cell;
        }
    }
}
