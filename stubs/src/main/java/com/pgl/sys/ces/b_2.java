// Stand-in for the ad SDK's security component state (com.pgl.sys.ces.b_2). No app key is
// registered with it; its device id is made once per process.
package com.pgl.sys.ces;

import java.util.UUID;

public final class b_2 {
    /** Whether the token check passed. */
    public static boolean d;
    /** Whether the version check passed. */
    public static boolean c_4;

    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private b_2() {
    }

    /** The app key: none is registered. */
    public static String b() {
        return "";
    }

    /** The device id. */
    public static String c() {
        return DEVICE_ID;
    }
}
