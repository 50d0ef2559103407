// Stand-in for the Pangle ad SDK, which no registry serves: only the members this app calls.
// The video plays to its end at once, is rewarded and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdNative.post(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "sticker");
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
