// Obfuscated name kept by the code for android-async-http's RequestParams; it hands on to
// com.loopj.android.http.RequestParams (android-async-http 1.4.11).
package com.b.a.a;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Request parameters under the short names the app calls. A null value is left out.
 */
public class p extends com.loopj.android.http.RequestParams {

    public p() {
        super();
    }

    /** Puts a text value. */
    public void a(String key, String value) {
        put(key, value);
    }

    /** Puts a file; the request is then sent as multipart. */
    public void a(String key, File file) throws FileNotFoundException {
        put(key, file);
    }

    /** Adds a text value (kept beside earlier ones of the same key). */
    public void b(String key, String value) {
        add(key, value);
    }
}
