// Stand-in for a carrier's one-key-login helper (com.unicom.xiaowo.account.shield.UniAccountHelper).
// Only its log switch is used; no carrier gateway is behind it.
package com.unicom.xiaowo.account.shield;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    boolean logEnabled;

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enabled) {
        this.logEnabled = enabled;
    }
}
