/*
 * Displays the activity_good_field layout and does nothing else; it extends AppCompatActivity
 * directly rather than BaseActivity.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.yimu.tdfdoc.R;

public class GoodFieldActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_field);
    }

}
