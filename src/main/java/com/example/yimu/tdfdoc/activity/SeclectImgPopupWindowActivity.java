/*
 * Screen that only inflates the activity_seclect_img_popup_window layout in onCreate; it adds no
 * listeners, data or other behaviour of its own.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yimu.tdfdoc.R;

public class SeclectImgPopupWindowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_img_popup_window);
    }
}
