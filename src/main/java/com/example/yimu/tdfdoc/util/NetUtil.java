/*
 * Checks whether the device has a usable network, and sends POST, GET, PUT and multipart upload
 * requests whose JSON results come back to the caller through an Android Handler. The four
 * single-request methods follow the same steps: call relese, fetch the HttpClientRequest instance
 * again, store the start time, log the URL and parameter keys, then send. On success the response
 * text is parsed with fastjson and delivered as msg.obj under the caller's what code; on failure
 * an empty Constant.UPFAILE message is sent. The multi-file upload goes through OkGo instead and
 * also posts progress messages, so callers must handle the caller's own code, Constant.UPFAILE
 * and, for that upload, 10001.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.network.HttpClientRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
public class NetUtil {
    private static final String TAG = "MobileUtils";
    /**
     * Start time in milliseconds of the most recently started request. It is one static value, so
     * when two requests overlap, both callbacks log an elapsed time measured from the later start.
     */
    private static double time;

    /**
     * Returns true only when an active network exists and reports itself available. Reading
     * ConnectivityManager needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetDeviceAvailable(Context context) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager)
                context.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );
        // Null when there is no active network, and in that case the flag stays false.
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            bisConnFlag =
                    conManager.getActiveNetworkInfo().isAvailable();
        }

        return bisConnFlag;
    }
   
  // 执行http请求，结果通过handler返回。
    public static void executeHttpRequest(Context act,
                                          Map<String, String> map, String url, final Handler handler, final int handlerFlg) {
        // One Message per request, captured by the callback. It is sent at most once, and only on
        // success; a failure sends Constant.UPFAILE instead.
        final Message message = new Message();


        // relese is called on the current instance before getInstance is called again, and the
        // request below uses whatever instance that second call returns.
        HttpClientRequest.getInstance(act).relese();
        HttpClientRequest httpClientRequest = HttpClientRequest.getInstance(act);
        // Overwrites the shared start time. The callbacks subtract it from the current time to log
        // the round trip, for example 1500 ms when the reply arrives 1.5 seconds later.
        time = System.currentTimeMillis();
        Log.e("timeHttp","--------------开始----------" + time);
        Log.e("http", "url:" + url);
        // map must be non-null because size() is read directly; an empty map is allowed and only
        // skips the key loop. Only the count and the keys are logged, never the values.
        Log.e("http", "map:" + map.size());
        if(map.size() > 0) {
        	for(Map.Entry<String, String> entry : map.entrySet()) {
        	    String mapKey = entry.getKey();
        	    Log.e("http", "参数:" + mapKey);
        	}
        }
        // map and url go to httpRequest unchanged, and the callback below is the only way the
        // result reaches the caller.
        httpClientRequest.httpRequest(map, url,
                new RequestCallBack<Object>() {

                    public void onSuccess(ResponseInfo<Object> arg0) {
                        Log.e("timeHttp","---------成功-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        // A null response sends nothing, so the handler gets neither the result
                        // nor the failure code.
                        if (arg0 != null) {

                            // The result is turned into text and parsed as a JSON object. A parse
                            // error is not caught in this method, so the handler gets no message
                            // for a body that is not a JSON object.
                            JSONObject jsonObject = JSON
                                    .parseObject(arg0.result
                                            .toString());
                            // The handler sees msg.what equal to handlerFlg and msg.obj as the
                            // parsed JSONObject. NetWorkUtils, for example, passes 1233 and casts
                            // obj back to JSONObject.
                            message.what = handlerFlg;
                            message.obj = jsonObject;
                            handler.sendMessage(message);
                        }
                    }

                    // Failure is logged and reported to the handler as Constant.UPFAILE (1004),
                    // with no object, so the caller can close its progress and tell the user.
                    public void onFailure(HttpException Exception,
                            String arg1) {
                        Log.e("timeHttp","--------error-------" + Exception.toString());
                        Log.e("timeHttp","---------msg---------" + arg1);
                        Log.e("timeHttp","---------失败-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        handler.sendEmptyMessage(Constant.UPFAILE);
                    }

                });
    }

    // 执行http GET请求，结果通过handler返回。
    public static void executeHttpRequestGet(Context act,
                                             Map<String, String> map, String url, final Handler handler, final int handlerFlg) {
        // Same flow as executeHttpRequest, sent through httpRequestGet. Failure likewise posts
        // Constant.UPFAILE to the handler.
        final Message message = new Message();


        HttpClientRequest.getInstance(act).relese();
        HttpClientRequest httpClientRequest = HttpClientRequest.getInstance(act);
        time = System.currentTimeMillis();
        Log.e("timeHttp","--------------开始----------" + time);
        Log.e("http", "url:" + url);
        Log.e("http", "map:" + map.size());
        if(map.size() > 0) {
            for(Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                Log.e("http", "参数:" + mapKey);
            }
        }
        // map and url go to httpRequestGet unchanged, and the callback matches the POST one, so
        // callers handle the same two outcomes.
        httpClientRequest.httpRequestGet(map, url,
                new RequestCallBack<Object>() {

                    public void onSuccess(ResponseInfo<Object> arg0) {
                        Log.e("timeHttp","---------成功-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        if (arg0 != null) {

                            JSONObject jsonObject = JSON
                                    .parseObject(arg0.result
                                            .toString());
                            message.what = handlerFlg;
                            message.obj = jsonObject;
                            handler.sendMessage(message);
                        }
                    }

                    public void onFailure(HttpException Exception,
                                          String arg1) {
                        Log.e("timeHttp","--------error-------" + Exception.toString());
                        Log.e("timeHttp","---------msg---------" + arg1);
                        Log.e("timeHttp","---------失败-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        handler.sendEmptyMessage(Constant.UPFAILE);
                    }

                });
    }

    // 执行http PUT请求，结果通过handler返回。
    public static void executeHttpRequestPut(Context act,
                                             Map<String, String> map, String url, final Handler handler, final int handlerFlg) {
        // Same flow as executeHttpRequest, sent through httpRequestPut. Failure likewise posts
        // Constant.UPFAILE to the handler.
        final Message message = new Message();


        HttpClientRequest.getInstance(act).relese();
        HttpClientRequest httpClientRequest = HttpClientRequest.getInstance(act);
        time = System.currentTimeMillis();
        Log.e("timeHttp","--------------开始----------" + time);
        Log.e("http", "url:" + url);
        Log.e("http", "map:" + map.size());
        if(map.size() > 0) {
            for(Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                Log.e("http", "参数:" + mapKey);
            }
        }
        // map and url go to httpRequestPut unchanged, and the callback matches the POST one, so
        // callers handle the same two outcomes.
        httpClientRequest.httpRequestPut(map, url,
                new RequestCallBack<Object>() {

                    public void onSuccess(ResponseInfo<Object> arg0) {
                        Log.e("timeHttp","---------成功-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        if (arg0 != null) {

                            JSONObject jsonObject = JSON
                                    .parseObject(arg0.result
                                            .toString());
                            message.what = handlerFlg;
                            message.obj = jsonObject;
                            handler.sendMessage(message);
                        }
                    }

                    public void onFailure(HttpException Exception,
                                          String arg1) {
                        Log.e("timeHttp","--------error-------" + Exception.toString());
                        Log.e("timeHttp","---------msg---------" + arg1);
                        Log.e("timeHttp","---------失败-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        handler.sendEmptyMessage(Constant.UPFAILE);
                    }

                });
    }
  
  // 执行http文件上传请求，结果通过handler返回。
    public static void executeHttpRequestFile(Context act, Map<String, String> map, File file,
                                              String fileName, String url, final Handler handler, final int handlerFlg) {
        // Single-file upload through httpSendFile: map, file and fileName are passed together, and
        // the reply is handled like a POST result. Unlike the other methods, the parameter keys
        // are not logged.
        final Message message = new Message();


        HttpClientRequest.getInstance(act).relese();
        HttpClientRequest httpClientRequest = HttpClientRequest.getInstance(act);
        time = System.currentTimeMillis();
        Log.e("timeHttp","--------------开始----------" + time);
        Log.e("http", "url:" + url);
        httpClientRequest.httpSendFile(map, file, fileName, url,
                new RequestCallBack<Object>() {

                    public void onSuccess(ResponseInfo<Object> arg0) {
                        // Here the end-of-request logs sit inside the null check, so a null
                        // response leaves no timing log and sends nothing.
                        if (arg0 != null) {
                            Log.e("timeHttp","---------成功-----结束----------" + System.currentTimeMillis());
                            Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                            JSONObject jsonObject = JSON
                                    .parseObject(arg0.result
                                            .toString());
                            message.what = handlerFlg;
                            message.obj = jsonObject;
                            handler.sendMessage(message);
                        }
                    }

                    public void onFailure(HttpException Exception,
                                          String arg1) {
                        Log.e("timeHttp","--------error-------" + Exception.toString());
                        Log.e("timeHttp","---------msg---------" + arg1);
                        Log.e("timeHttp","---------失败-----结束----------" + System.currentTimeMillis());
                        Log.e("timeHttp","--------相差--------" + (System.currentTimeMillis() - time));
                        handler.sendEmptyMessage(Constant.UPFAILE);
                    }

                });
    }

    /**
     * Uploads every path in files under the one multipart key "files". Paths are wrapped as File
     * without any existence check. This path uses OkGo, not HttpClientRequest, and does not touch
     * the shared time field. A failed request posts Constant.UPFAILE to the handler.
     */
    public static void executeHttpRequestFiles(final Context act, Map<String, String> map, List<String> files,
                                               final String fileName, String url, final Handler handler, final int handlerFlg) {

        // Used only on the success path. Progress callbacks build their own Message objects, so
        // repeated progress updates never send this one again.
        final Message message = new Message();

        Log.e("url",url);
        // Each path becomes a File exactly as given, in list order. An empty list gives
        // addFileParams an empty list.
        List<File> fileList = new ArrayList<>();
        for(int i=0;i<files.size();i++){
            fileList.add(new File(files.get(i)));
        }

        Log.e("url", "" + fileList.size());
        // Logs keys only. map must be non-null here because entrySet is read directly.
        for(Map.Entry<String, String> entry : map.entrySet()) {
            String mapKey = entry.getKey();
            Log.e("http", "httpSendFile参数:" + mapKey);
        }

        // tag(act) attaches the calling context to the request, so OkGo can cancel it by that tag.
        // The map entries go in as plain form fields alongside the files.
        OkGo.post(url)//
                .tag(act)//
                .params(map)//
                .isMultipart(true)// 强制使用multipart/form-data表单上传
                .addFileParams("files", fileList)// 这里支持一个key传多个文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The body string is parsed as a JSON object, and its statusCode field
                        // decides which outcome the caller gets.
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Only statusCode 1 sends the result under handlerFlg. Any other code
                        // shows a toast and sends nothing, so the handler sees neither a result
                        // nor Constant.UPFAILE.
                        if(((Integer) jsonObject.get("statusCode")) == 1) {
                            message.what = handlerFlg;
                            message.obj = jsonObject;
                            handler.sendMessage(message);
                        }else{
                            Utils.showToast(act,"上传失败!");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or HTTP errors reach the handler as an empty Constant.UPFAILE
                        // message, the same as in the other request methods.
                        handler.sendEmptyMessage(Constant.UPFAILE);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // A new Message is built for each progress tick. If currentSize is 512000
                        // and totalSize is 2048000, the handler receives those values as strings
                        // and can compute 25 percent.
                        Message message = new Message();
                        Log.e("OKGO","文件名称："+fileName+"+++++++++++当前大小："+currentSize+"+++++++总大小："+totalSize+"+++++++网络速度："+networkSpeed);
                        // This local map hides the map parameter of the same name. TreeMap keeps
                        // the three keys in sorted order.
                        Map<String,String> map = new TreeMap<String,String>();
                        map.put("currentSize",String.valueOf(currentSize));
                        map.put("totalSize",String.valueOf(totalSize));
                        map.put("fileName",String.valueOf(fileName));
                        // The handler must treat 10001 as a progress update that can arrive many
                        // times before the final result or the failure code. Every tick carries
                        // the same fileName for all files.
                        message.what=10001;//手动定义的一个给message赋值的标记
                        message.obj = map;
                        handler.sendMessage(message);
                    }
                });

    }

}
