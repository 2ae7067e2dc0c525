// Stand-in for OkGo 2's PostRequest: a POST built from form parameters and file parts, sent with
// okhttp3 as multipart/form-data (its one caller asks for that). Upload progress and the result
// reach the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class PostRequest {

    /** Progress is passed on at most this often, and always once the body is fully sent. */
    private static final long PROGRESS_INTERVAL_MILLIS = 200;

    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<String> fileKeys = new ArrayList<String>();
    private final List<File> files = new ArrayList<File>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /** Always multipart here. */
    public PostRequest isMultipart(boolean multipart) {
        // The argument is ignored. In OkGo, passing false with no file parts sends the parameters
        // url-encoded, but this stub builds a multipart/form-data body in every case.
        return this;
    }

    /** Adds every file as a part under the same key. */
    public PostRequest addFileParams(String key, List<File> files) {
        if (files != null) {
            for (File file : files) {
                fileKeys.add(key);
                this.files.add(file);
            }
        }
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        RequestBody body = new ProgressRequestBody(buildBody(), callback, mainHandler);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (tag != null) {
            builder.tag(tag);
        }
        OkGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final String text = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                callback.onSuccess(text, call, response);
                            } else {
                                callback.onError(call, response,
                                        new IOException("HTTP " + response.code() + " " + response.message()));
                            }
                        }
                    });
                } catch (final IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody buildBody() {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipartBody.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipartBody.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(mediaType, file));
        }
        return multipartBody.build();
    }

    /** Passes the wrapped body on, counting the bytes written to report upload progress. */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;
        private final Handler mainHandler;

        ProgressRequestBody(RequestBody delegate, StringCallback callback, Handler mainHandler) {
            this.delegate = delegate;
            this.callback = callback;
            this.mainHandler = mainHandler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.nanoTime() / 1000000;
            Sink counting = new ForwardingSink(sink) {
                private long written;
                private long lastReport = start;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS || written == total) {
                        lastReport = now;
                        report(written, total, now - start);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }

        private void report(final long current, final long total, long elapsedMillis) {
            final float progress = total > 0 ? current * 1.0f / total : 0f;
            final long speed = elapsedMillis > 0 ? current * 1000 / elapsedMillis : current;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.upProgress(current, total, progress, speed);
                }
            });
        }
    }
}
