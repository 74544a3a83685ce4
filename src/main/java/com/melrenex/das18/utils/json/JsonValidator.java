package com.melrenex.das18.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks whether a text is JSON.
 */
public class JsonValidator {

    /** True when the text is one JSON object or array with nothing but blanks after it. */
    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            return (value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
