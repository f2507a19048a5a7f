// Stand-in for a carrier's one-key-login helper (com.cmic.sso.sdk.auth.AuthnHelper). Only its debug
// switch is called; no carrier gateway is behind it, so there is nothing for it to log.
package com.cmic.sso.sdk.auth;

public final class AuthnHelper {

    private AuthnHelper() {
    }

    public static void setDebugMode(boolean debug) {
    }
}
