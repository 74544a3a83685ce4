package com.melrenex.das18.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.b.a.a.f;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Sends requests through one shared AsyncHttpClient. URLs are absolute; tokens travel in the URL
 * or the params, nothing is added here. Hooks run on the thread that built the handler.
 * <p>
 * A NetCache made with a name keeps response bodies in the SharedPreferences file of that name;
 * one made without a name stores nothing.
 */
public class NetCache {

    private static final AsyncHttpClient CLIENT = new AsyncHttpClient() {
        /**
         * Each request gets its own context over the shared one: the HTTP client keeps the
         * request's connection in its context, and requests running at the same time would
         * otherwise read each other's (already released) connection and fail.
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };
    private static final String TIME_SUFFIX = "#saved_at";

    /** The named store, or null. */
    private final SharedPreferences store;

    public NetCache() {
        store = null;
    }

    public NetCache(Context context, String name) {
        store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** GET. */
    public void sendRequest(String url, f handler) {
        CLIENT.get(url, handler);
    }

    /** GET with the params as query string. */
    public void sendGet(String url, RequestParams params, f handler) {
        CLIENT.get(url, params, handler);
    }

    /** POST; params holding a file go as multipart. */
    public void postRequest(String url, RequestParams params, f handler) {
        CLIENT.post(url, params, handler);
    }

    public void putRequest(String url, RequestParams params, f handler) {
        CLIENT.put(url, params, handler);
    }

    /**
     * Gives a stored copy younger than maxAge ms to onCacheLoaded, and sends no request.
     * Otherwise GETs, and the body goes to the success hooks but not to onCacheLoaded; the
     * handler stores it with {@link #saveCache}.
     */
    public void getWithCacheTimeout(String url, String cacheKey, RequestParams params, JsonResponseHandler handler, long maxAge) {
        if (store != null && store.contains(cacheKey)
                && System.currentTimeMillis() - store.getLong(cacheKey + TIME_SUFFIX, 0L) < maxAge) {
            handler.onCacheLoaded(store.getString(cacheKey, null));
            return;
        }
        handler.bodyToCacheHook = false;
        CLIENT.get(url, params, handler);
    }

    /**
     * GETs; the body goes to the success hooks but not to onCacheLoaded (the handler stores it
     * with {@link #saveCache}). When the request fails, the copy stored under cacheKey, or else
     * under cacheKey2, goes to onCacheLoaded before the failure hooks run.
     */
    public void getWithCacheSwitch(String url, final String cacheKey, final String cacheKey2, RequestParams params,
            final JsonResponseHandler handler) {
        handler.bodyToCacheHook = false;
        CLIENT.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handler.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String copy = store == null ? null : store.getString(cacheKey, store.getString(cacheKey2, null));
                if (copy != null) {
                    handler.onCacheLoaded(copy);
                }
                handler.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /** Stores body under key, with the time, in the named store. */
    public void saveCache(String body, String key) {
        if (store != null) {
            store.edit().putString(key, body).putLong(key + TIME_SUFFIX, System.currentTimeMillis()).apply();
        }
    }

    /** Removes the copy stored under key. */
    public void expireCache(String key) {
        if (store != null) {
            store.edit().remove(key).remove(key + TIME_SUFFIX).apply();
        }
    }
}
