package com.melrenex.das18;

public final class Permissions {

    public static final class JPushPermissions {

        /**
         * Permission name scoped by the app package com.melrenex.das18.
         */
        public static final String JPUSH_MESSAGE = "com.melrenex.das18.permission.JPUSH_MESSAGE";
    }
}
