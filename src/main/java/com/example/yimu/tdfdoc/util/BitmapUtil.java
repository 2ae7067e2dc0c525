package com.example.yimu.tdfdoc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on external storage: where the app keeps them, reading them scaled down, turning them
 * upright and saving compressed copies for upload.
 */
public class BitmapUtil {

    /** The app's folder on external storage, ending in "/". */
    public static final String path = Environment.getExternalStorageDirectory().getPath() + "/tdfdoc/";

    /** Longest side, in pixels, of a picture read by getSmallBitmap or saved by saveImgToSD. */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /** Whether external storage is mounted for writing. */
    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the path names an existing file. */
    public static boolean isFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    /** A new file name for an upload: the current time in milliseconds, e.g. "1551749400000". */
    public static String getUpLoadFilseName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The picture name + ".png" at the root of external storage (the signature is "sign"), or null. */
    public static Bitmap getImageFromSDCard(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** The picture at filePath read at a reduced size (at most about 480x800), or null. */
    public static Bitmap getSmallBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }
        return Math.max(inSampleSize, 1);
    }

    /** The clockwise rotation, 0, 90, 180 or 270, that the picture's EXIF data asks for. */
    public static int readPictureDegree(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves a reduced, upright JPEG copy (quality 80) of the picture at srcPath as
     * path + fileName + ".jpg", turned by its EXIF rotation plus the extra clockwise degrees,
     * and returns the copy's path; returns srcPath when the picture cannot be read or written.
     */
    public static String saveImgToSD(String srcPath, String fileName, Context context, int degree) {
        Bitmap bitmap = getSmallBitmap(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        bitmap = rotate(bitmap, readPictureDegree(srcPath) + degree);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return out.getPath();
        } catch (IOException e) {
            return srcPath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /** The file path behind a file:// or content:// Uri, or null when there is none. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Universal Image Loader options showing the drawable while loading, when empty and on
     * failure, cached in memory and on disk; rounded draws the picture with rounded corners.
     */
    public static DisplayImageOptions initImageLoaderOptions(boolean rounded, int drawableId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(rounded ? new RoundedBitmapDisplayer(20) : new SimpleBitmapDisplayer())
                .build();
    }
}
