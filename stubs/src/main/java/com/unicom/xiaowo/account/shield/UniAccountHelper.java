// Stand-in for a carrier's one-key-login helper (com.unicom.xiaowo.account.shield.UniAccountHelper).
// Only its log switch is called; no carrier gateway is behind it, so there is nothing for it to log.
package com.unicom.xiaowo.account.shield;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enabled) {
    }
}
