// Stand-in for xUtils 2's DefaultSSLSocketFactory: the SSL socket factory of the platform's default
// TLS set-up, so certificates are checked against the default trust store (javax.net.ssl.trustStore
// when set). HttpUtils uses its sockets and its host name verifier for https requests.
package com.lidroid.xutils.http.client;

import org.apache.http.conn.ssl.SSLSocketFactory;

import javax.net.ssl.HttpsURLConnection;

public class DefaultSSLSocketFactory extends SSLSocketFactory {

    private static DefaultSSLSocketFactory instance;

    private final javax.net.ssl.SSLSocketFactory sslSocketFactory;

    private DefaultSSLSocketFactory(javax.net.ssl.SSLSocketFactory sslSocketFactory) {
        super(sslSocketFactory);
        this.sslSocketFactory = sslSocketFactory;
    }

    public static synchronized DefaultSSLSocketFactory getSocketFactory() {
        if (instance == null) {
            instance = new DefaultSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        }
        return instance;
    }

    /** The factory for the sockets of an HttpsURLConnection. */
    public javax.net.ssl.SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
