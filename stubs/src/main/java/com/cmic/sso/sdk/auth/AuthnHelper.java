// Stand-in for a carrier's one-key-login helper (com.cmic.sso.sdk.auth.AuthnHelper). Only its debug
// switch is used; no carrier gateway is behind it.
package com.cmic.sso.sdk.auth;

public final class AuthnHelper {
    static boolean debugMode;

    private AuthnHelper() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
