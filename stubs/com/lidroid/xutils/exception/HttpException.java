// Stand-in for xUtils 2's HttpException: why a request failed, with the HTTP status code when the
// server answered (0 when it did not).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    @Override
    public String toString() {
        return "HttpException{code=" + exceptionCode + ", message=" + getMessage() + "}";
    }
}
