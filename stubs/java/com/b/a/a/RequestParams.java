// Readable name kept by the code for android-async-http's RequestParams (the same class as the
// obfuscated com.b.a.a.p); it hands on to com.loopj.android.http.RequestParams (1.4.11).
package com.b.a.a;

/**
 * The same parameters as {@link p}, used where the code calls {@code put(String,String)}.
 */
public class RequestParams extends p {

    public RequestParams() {
        super();
    }
}
