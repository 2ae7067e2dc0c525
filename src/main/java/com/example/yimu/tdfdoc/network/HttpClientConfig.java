/*
 * Base URLs that request code joins endpoint paths onto: the REST API root, the image host root
 * and a separate host for advertisement images.
 */
package com.example.yimu.tdfdoc.network;

public class HttpClientConfig {
    /**
     * 服务端的域名
     */
    public static final String SERVER_BASE_URL_API_HOST = "https://www"
            + ".medapp.example:8443/medapp/rest/";


    /**
     * 服务端的图片访问
     */
    public static final String SERVER_BASE_URL_API_HOST_IMG = "https://www"
            + ".medapp.example:8443/medapp";

    /**
     * 广告图片服务器
     */
    public static final String SERVER_BASE_URL_API_HOST_GG_IMG =
            "https://www"
            + ".medapp.example:8180/";
}
