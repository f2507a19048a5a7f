// Stand-in for the ad SDK's configuration (com.bytedance.sdk.openadsdk.TTAdConfig) and its Builder.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final Builder values;

    TTAdConfig(Builder values) {
        this.values = values;
    }

    public static class Builder {
        String appId;
        String appName;
        boolean useTextureView;
        int titleBarTheme;
        boolean allowShowNotify;
        boolean allowShowPageWhenScreenLock;
        boolean debug;
        int[] directDownloadNetworkType = new int[0];
        boolean supportMultiProcess;
        String[] needClearTaskReset = new String[0];

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            this.directDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            this.needClearTaskReset = activities;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
