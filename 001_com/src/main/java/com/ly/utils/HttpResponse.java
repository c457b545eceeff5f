package com.ly.utils;

/**
 * An HTTP status code and body. A timeout gives 408, a failed connection -1.
 */
public class HttpResponse {
    private final int mCode;
    private final String mBody;

    public HttpResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }
}
