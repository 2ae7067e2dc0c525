package com.example.yimu.tdfdoc.viewpageutil.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The image downloader for the app's HTTPS image hosts: 10 s to connect, 30 s to read, and
 * redirects followed. Certificates are checked by the platform as for any other connection
 * (nothing is trusted blindly).
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context, 10 * 1000, 30 * 1000);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
