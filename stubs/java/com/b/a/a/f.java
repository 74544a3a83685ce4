// Obfuscated name kept by the code for android-async-http's AsyncHttpResponseHandler; it hands on
// to com.loopj.android.http.TextHttpResponseHandler (android-async-http 1.4.11).
package com.b.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Text response handler with the old hook chain: a success runs {@link #a(int, String)}, which
 * hands on to {@link #b(String)}; a failure (no response, or a status of 300 or more) runs
 * {@link #a(int, Throwable, String)}, which hands on to {@link #a(Throwable, String)}. Overrides
 * call {@code super} to keep the chain going. Hooks run on the thread that built the handler
 * (its Looper), so on the main thread for handlers made there.
 */
public class f extends TextHttpResponseHandler {

    public f() {
        super();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(statusCode, throwable, responseString);
    }

    /** Success with its status code. */
    public void a(int statusCode, String content) {
        b(content);
    }

    /** Success. */
    public void b(String content) {
    }

    /** Failure with its status code (0 when no response came); content is the body, if any. */
    public void a(int statusCode, Throwable error, String content) {
        a(error, content);
    }

    /** Failure; content is the body, if any. */
    public void a(Throwable error, String content) {
    }
}
