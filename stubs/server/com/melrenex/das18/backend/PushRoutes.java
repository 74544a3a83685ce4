/*
 * Part of the backend replacement (see Backend).
 */
package com.melrenex.das18.backend;

class PushRoutes {
    static void register(Backend b) {
    }
}
