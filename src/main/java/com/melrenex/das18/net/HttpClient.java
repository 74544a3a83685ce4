package com.melrenex.das18.net;

import com.b.a.a.f;

/**
 * Plain GET client; the same request as {@link NetCache#sendRequest}.
 */
public class HttpClient {

    public void get(String url, f handler) {
        new NetCache().sendRequest(url, handler);
    }
}
