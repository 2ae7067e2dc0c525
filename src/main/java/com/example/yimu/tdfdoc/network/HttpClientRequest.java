/*
 * Sends signed HTTP requests through an xUtils HttpUtils client, reached through a lazily created
 * singleton. Each send method copies the caller's map into RequestParams and builds a key=value
 * string joined by & from the same entries. The MD5 of that string goes into a SIGN header, next
 * to a fixed ACCESS header. The request and the caller's RequestCallBack are then passed to
 * HttpUtils.send, which reports the result asynchronously. POST, PUT and the file methods reuse
 * the httpUtils field, while GET builds its own client. relese clears the singleton so that the
 * next getInstance creates a new one.
 */
package com.example.yimu.tdfdoc.network;

import android.content.Context;

import com.example.yimu.tdfdoc.util.MD5Util;
import com.example.yimu.tdfdoc.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.DefaultSSLSocketFactory;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 网络访问类
 */
public class HttpClientRequest {
    /**
     * 实例
     */
    private static HttpClientRequest httpClientRequest;

    /**
     * 域名
     */
    private static String urlHost;

    /**
     * Used by every send method except httpRequestGet, so settings made on it, such as the socket
     * factory, carry over to later calls on this instance.
     */
    protected HttpUtils httpUtils = new HttpUtils();

    /**
     * The context argument is not used.
     */
    public HttpClientRequest(Context context) {

    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance. urlHost is reset on every call, whether or not a new instance is made.
     */
    public static HttpClientRequest getInstance(Context context) {
        urlHost = HttpClientConfig.SERVER_BASE_URL_API_HOST;
        if (httpClientRequest == null) {
            synchronized (HttpClientRequest.class) {
                if (httpClientRequest == null) {
                    httpClientRequest = new HttpClientRequest(context);
                }
            }
        }
        return httpClientRequest;
    }

    /**
     * 方法描述：POST提交网络请求
     *
     * @param map 请求参数
     * @param url 请求地址
     */
    public void httpRequest(Map<String, String> map,
                            String url,
                            RequestCallBack<Object> mainPageCallBack) {

        // The signed string follows the map's iteration order, so the caller's map type decides
        // it. With entries a=1 then b=2, the loop builds K(a)=1&K(b)=2&, where K is the key after
        // Utils.parseUpperTo_Lower; the values are appended as they are.
        StringBuffer sb = new StringBuffer();
        RequestParams params = new RequestParams("UTF-8");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            sb.append(Utils.parseUpperTo_Lower(entry.getKey()) + "=" + entry
                    .getValue());
            sb.append("&");

        }
        // The trailing & is removed only when something was appended. For an empty map the buffer
        // is empty, so deleteCharAt would throw; in that case no SIGN header is sent. trim drops
        // surrounding whitespace before hashing.
        if (map.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setHeader("SIGN", MD5Util.getMD5Code(sb.toString()
                    .trim()));
        }
        // Added to every request, whether or not it has parameters.
        params.setHeader("ACCESS", "TDFAPP");

        DefaultSSLSocketFactory sslSocketFactory = DefaultSSLSocketFactory.getSocketFactory();
        // The strict host-name verifier is set on the shared factory before each send.
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        httpUtils.configSSLSocketFactory(sslSocketFactory);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                mainPageCallBack);
    }

    /**
     * 方法描述：GET提交网络请求
     */
    public void httpRequestGet(Map<String, String> map,
                               String url,
                               RequestCallBack<Object> mainPageCallBack) {

        StringBuffer sb = new StringBuffer();
        RequestParams params = new RequestParams("UTF-8");
        // A fresh client for each GET. A cache expiry of 0 means an earlier cached GET response is
        // not served, and the shared httpUtils field is left untouched.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
            sb.append(Utils.parseUpperTo_Lower(entry.getKey()) + "=" +
                    entry
                            .getValue());
            sb.append("&");

        }
        if (map.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setHeader("SIGN", MD5Util.getMD5Code(sb.toString()
                    .trim()));
        }
        params.setHeader("ACCESS", "TDFAPP");
        DefaultSSLSocketFactory sslSocketFactory = DefaultSSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        httpUtils.configSSLSocketFactory(sslSocketFactory);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                mainPageCallBack);
    }

    /**
     * 方法描述：PUT提交网络请求
     */
    public void httpRequestPut(Map<String, String> map,
                               String url,
                               RequestCallBack<Object> mainPageCallBack) {

        StringBuffer sb = new StringBuffer();
        RequestParams params = new RequestParams("UTF-8");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // PUT puts the parameters in the query string rather than the body, but signs them the
            // same way.
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
            sb.append(Utils.parseUpperTo_Lower(entry.getKey()) + "=" +
                    entry
                            .getValue());
            sb.append("&");
        }
        if (map.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setHeader("SIGN", MD5Util.getMD5Code(sb.toString()
                    .trim()));
        }
        params.setHeader("ACCESS", "TDFAPP");

        DefaultSSLSocketFactory sslSocketFactory = DefaultSSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        httpUtils.configSSLSocketFactory(sslSocketFactory);
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params,
                mainPageCallBack);

    }

    /**
     * 方法描述：上传文件请求
     */
    public void httpSendFile(Map<String, String> map,
                             File file,
                             String fileNane,
                             String url,
                             RequestCallBack<Object>
                                     mainPageCallBack) {

        StringBuffer sb = new StringBuffer();
        RequestParams params = new RequestParams("UTF-8");
        // The file is added as a multipart part named by fileNane with type image/png, whatever
        // the file's real format.
        params.addBodyParameter(fileNane,
                file, "image/png");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            sb.append(Utils.parseUpperTo_Lower(entry.getKey()) + "=" +
                    entry
                            .getValue());
            sb.append("&");

        }
        if (map.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setHeader("SIGN", MD5Util.getMD5Code(sb.toString()
                    .trim()));
        }
        params.setHeader("ACCESS", "TDFAPP");
        // No socket factory is configured here, so the send uses whatever the shared httpUtils
        // already holds.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                mainPageCallBack);
    }

    /**
     * 多文件上传
     */

    public void httpSendFiles(Map<String, String> map,
                              List<String> files,
                              String fileNane,
                              String url,
                              RequestCallBack<Object>
                                      mainPageCallBack) {
        StringBuffer sb = new StringBuffer();
        RequestParams params = new RequestParams("UTF-8");
        // Each path becomes its own part under the same name fileNane. An empty list adds no
        // parts, and the files never enter the signed string.
        for (int i = 0; i < files.size(); i++) {

            params.addBodyParameter(fileNane, new File(files.get(i)), "image/png");

        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            sb.append(Utils.parseUpperTo_Lower(entry.getKey()) + "=" +
                    entry
                            .getValue());
            sb.append("&");
        }
        if (map.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setHeader("SIGN", MD5Util.getMD5Code(sb.toString()
                    .trim()));
        }
        params.setHeader("ACCESS", "TDFAPP");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                mainPageCallBack);

    }

    /**
     * 方法描述：退出时回收不需要网络访问时回收资源
     */
    public void relese() {
        // Only the static reference is cleared. Requests already handed to HttpUtils keep running,
        // and the next getInstance builds a new object.
        httpClientRequest = null;
    }
}
