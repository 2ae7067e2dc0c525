package com.example.yimu.tdfdoc.picturecrop;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the result of a crop screen (request code 6709): the cropped picture's Uri is in the
 * result's MediaStore.EXTRA_OUTPUT extra.
 */
public class Crop {

    /** The cropped picture's Uri, or null when the result has none. */
    public static Uri getOutput(Intent result) {
        if (result == null) {
            return null;
        }
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
