// Stand-in for the ad SDK's security component (com.pgl.sys.ces.a_2). No security server or native
// library is behind it: meta() only decodes the server's answer as UTF-8 text.
package com.pgl.sys.ces;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class a_2 {
    private a_2() {
    }

    /** Reads a server answer of the given kind; the result is its text. */
    public static Object meta(int kind, Context context, byte[] content) {
        return new String(content, StandardCharsets.UTF_8);
    }
}
