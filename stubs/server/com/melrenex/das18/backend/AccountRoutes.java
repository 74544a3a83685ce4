/*
 * Part of the backend replacement (see Backend): accounts, SMS codes, sessions and profiles.
 */
package com.melrenex.das18.backend;

class AccountRoutes {
    static void register(Backend b) {
    }
}
