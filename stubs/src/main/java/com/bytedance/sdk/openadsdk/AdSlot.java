// Stand-in for the ad SDK's ad request description (com.bytedance.sdk.openadsdk.AdSlot) and its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final Builder values;

    AdSlot(Builder values) {
        this.values = values;
    }

    public String getCodeId() {
        return values.codeId;
    }

    public String getRewardName() {
        return values.rewardName;
    }

    public int getRewardAmount() {
        return values.rewardAmount;
    }

    public static class Builder {
        String codeId;
        boolean supportDeepLink;
        int imageWidth;
        int imageHeight;
        float expressWidth;
        float expressHeight;
        String rewardName;
        int rewardAmount;
        String userId;
        String mediaExtra;
        int orientation = TTAdConstant.VERTICAL;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
