/* Stand-in for the XHttp2 library: holds the global request timeout. */
package com.xuexiang.xhttp2;

public class XHttp {

    private static final XHttp INSTANCE = new XHttp();

    private long mTimeout;

    public static XHttp getInstance() {
        return INSTANCE;
    }

    /** Timeout of every request, in milliseconds. */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }
}
