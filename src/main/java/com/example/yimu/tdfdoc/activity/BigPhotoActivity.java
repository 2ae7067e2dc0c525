/*
 * Shows one image full screen in a zoomable PhotoView. The "URL" extra is appended to a fixed
 * server base, Glide loads the result into the view, and the progress bar is hidden once the
 * drawable has arrived.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.yimu.tdfdoc.R;
import com.github.chrisbanes.photoview.PhotoView;

public class BigPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        final PhotoView photoView = (PhotoView)findViewById(R.id.photoview);
        final ProgressBar  progressbar= (ProgressBar) findViewById(R.id.progressbar);
        // Nothing is inserted between the base and this value, so the value must carry its own
        // leading path separator.
        String url = getIntent().getStringExtra("URL");
        // Glide gets the application context, so the load follows the application's lifecycle
        // rather than this activity's; dontAnimate sets the image without a transition.
        Glide.with(this.getApplicationContext()).load("https://www.clinic-service.example:8443/clinic"+url).dontAnimate().into(new GlideDrawableImageViewTarget(photoView){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The super call puts the drawable on photoView; this is the only place the bar is
                // hidden, so it stays visible if the load never completes.
                super.onResourceReady(resource, animation);
                progressbar.setVisibility(View.GONE);

            }
        });
    }
}
