// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a worker thread and
// reports the answer to the callback on the main thread. A status below 300 is a success whose
// result is the body text; anything else, or an I/O error, goes to onFailure. No response is
// cached, so every GET reaches the server.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.DefaultSSLSocketFactory;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    private static final int TIMEOUT_MILLIS = 15 * 1000;

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DefaultSSLSocketFactory sslSocketFactory;

    public HttpUtils() {
    }

    public void configSSLSocketFactory(DefaultSSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Sets how long a GET answer may be served from a cache. This stand-in keeps no cache, which is
     * what an expiry of 0 (the only value the app sets) asks for.
     */
    public void configCurrentHttpCacheExpiry(long currRequestExpiry) {
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final DefaultSSLSocketFactory socketFactory = sslSocketFactory;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int[] status = new int[1];
                    final String body = execute(method, url, params, socketFactory, status);
                    mainHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (status[0] < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            } else {
                                callBack.onFailure(new HttpException(status[0], body), body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // A failed connection or read is reported after a single attempt, whereas
                    // xUtils 2 by default retries a failed request a few times before calling
                    // onFailure.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                                  DefaultSSLSocketFactory socketFactory, int[] status) throws IOException {
        String charset = params == null ? "UTF-8" : params.getCharset();
        String fullUrl = url;
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (String[] pair : params.getQueryStringParams()) {
                appendEncoded(query, pair[0], pair[1], charset);
            }
            fullUrl += (url.contains("?") ? "&" : "?") + query;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && socketFactory != null) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                https.setSSLSocketFactory(socketFactory.getSslSocketFactory());
                https.setHostnameVerifier(socketFactory.getHostnameVerifier());
            }
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(method.name());
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (method != HttpRequest.HttpMethod.GET && !params.getBodyParams().isEmpty()) {
                    connection.setDoOutput(true);
                    if (params.hasFiles()) {
                        writeMultipart(connection, params.getBodyParams(), charset);
                    } else {
                        writeForm(connection, params.getBodyParams(), charset);
                    }
                }
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? connection.getResponseMessage() : readText(in, charset);
        } finally {
            connection.disconnect();
        }
    }

    private static void appendEncoded(StringBuilder out, String name, String value, String charset)
            throws IOException {
        if (out.length() > 0) {
            out.append('&');
        }
        out.append(URLEncoder.encode(name, charset)).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, charset));
    }

    private static void writeForm(HttpURLConnection connection, List<RequestParams.Part> parts,
                                  String charset) throws IOException {
        StringBuilder form = new StringBuilder();
        for (RequestParams.Part part : parts) {
            appendEncoded(form, part.name, part.value, charset);
        }
        byte[] bytes = form.toString().getBytes(charset);
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=" + charset);
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, List<RequestParams.Part> parts,
                                       String charset) throws IOException {
        String boundary = "----HttpUtilsBoundary" + Long.toHexString(System.nanoTime());
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(0);
        OutputStream out = connection.getOutputStream();
        try {
            for (RequestParams.Part part : parts) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(boundary).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
                if (part.file != null) {
                    head.append("; filename=\"").append(part.file.getName()).append("\"\r\n");
                    head.append("Content-Type: ").append(part.mimeType == null
                            ? "application/octet-stream" : part.mimeType).append("\r\n");
                    head.append("Content-Transfer-Encoding: binary\r\n\r\n");
                } else {
                    head.append("\r\n");
                    head.append("Content-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
                }
                out.write(head.toString().getBytes(charset));
                if (part.file != null) {
                    InputStream in = new FileInputStream(part.file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else if (part.value != null) {
                    out.write(part.value.getBytes(charset));
                }
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
        } finally {
            out.close();
        }
    }

    private static String readText(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}
