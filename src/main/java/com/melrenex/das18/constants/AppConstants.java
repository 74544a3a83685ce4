package com.melrenex.das18.constants;

import com.melrenex.das18.endpoints.ApiUrls;

/**
 * App-wide constants.
 */
public class AppConstants {

    /** The lunch list; + "?page=". */
    public static String lunchListUrl = ApiUrls.apiUrl + "lunches";
}
