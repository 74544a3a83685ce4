/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): keeps the
 * channel name the app reports under.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    private static volatile String channel;

    private AnalyticsConfig() {
    }

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }
}
