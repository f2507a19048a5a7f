// Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant).
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    /** Where a reward video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
