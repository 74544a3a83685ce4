package com.melrenex.das18.net;

import com.b.a.a.f;

/**
 * Base of the app's response handlers. Subclasses override the one success hook and the one
 * failure hook they need; every hook here is a no-op, so {@code super} calls are safe.
 * <p>
 * A success runs every success hook: onSuccess(int,String), onResult, onResponse(int,String),
 * then onSuccess(String), onResponse(String), onText, and onCacheLoaded unless the body came from
 * {@link NetCache#getWithCacheTimeout} or {@link NetCache#getWithCacheSwitch}, where onCacheLoaded
 * gets only the stored copy. A failure runs onFailure(int,Throwable,String), onError and
 * onFailure(Throwable,String). onError also gets successes whose status is not 200 (e.g. 201).
 */
public class JsonResponseHandler extends f {

    /** False when onCacheLoaded is kept for the stored copy (set by NetCache). */
    boolean bodyToCacheHook = true;

    public JsonResponseHandler() {
        super();
    }

    @Override
    public void a(int statusCode, String content) {
        onSuccess(statusCode, content);
        onResult(statusCode, content);
        onResponse(statusCode, content);
        if (statusCode != 200) {
            onError(statusCode, content);
        }
        super.a(statusCode, content);
    }

    @Override
    public void b(String content) {
        onSuccess(content);
        onResponse(content);
        onText(content);
        if (bodyToCacheHook) {
            onCacheLoaded(content);
        }
        super.b(content);
    }

    @Override
    public void a(int statusCode, Throwable error, String content) {
        onFailure(statusCode, error, content);
        onError(statusCode, content);
        super.a(statusCode, error, content);
    }

    @Override
    public void a(Throwable error, String content) {
        onFailure(error, content);
        super.a(error, content);
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
    }

    public void onResult(int statusCode, String content) {
    }

    public void onResponse(int statusCode, String content) {
    }

    public void onResponse(String content) {
    }

    public void onText(String content) {
    }

    /** The body of a plain request, or the stored copy of a cached GET. */
    public void onCacheLoaded(String content) {
    }

    public void onFailure(int statusCode, Throwable error, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    /** A failure, or a success whose status is not 200. */
    public void onError(int statusCode, String content) {
    }
}
