// Stand-in for the ad SDK's ad request description (com.bytedance.sdk.openadsdk.AdSlot) and its
// Builder. Only the reward a reward video grants is kept; the other settings describe how an ad
// network should pick and size its ad, and no ad network is behind the stand-in.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String rewardName;
    final int rewardAmount;

    AdSlot(Builder values) {
        this.rewardName = values.rewardName;
        this.rewardAmount = values.rewardAmount;
    }

    public static class Builder {
        String rewardName;
        int rewardAmount;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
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
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
