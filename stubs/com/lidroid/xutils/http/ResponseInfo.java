// Stand-in for xUtils 2's ResponseInfo: the answer to a request; result holds the body text.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
