/*
 * Holds a compile-time debug switch, fixed at false.
 */
package com.melrenex.das18;

public final class AppConfig {

    public static final boolean DEBUG = false;
}
