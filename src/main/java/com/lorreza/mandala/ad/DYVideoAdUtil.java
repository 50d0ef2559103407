/*
 * Loads a rewarded video ad, shows it over the given screen, and then reports a finished reward to
 * the sticker popup's callback. The load listener attaches an interaction listener that records
 * two flags: whether the video played to its end and whether the reward was verified. The close
 * handler checks both flags. So the callback fires only when the ad is closed after both events
 * arrived; a load error is only logged.
 */
package com.lorreza.mandala.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorreza.mandala.dialog.StickerPopWindow;

/**
 * 激励视频广告: the callback runs once the video was watched to its end and rewarded.
 */
public class DYVideoAdUtil {

    /**
     * context must be an Activity, because the loaded ad is shown on it through a cast; the same
     * context also creates the ad loader.
     */
    public static void loadVideoAd(final Context context, final StickerPopWindow.ADCallBack callBack) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setOrientation(2)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "-------onError----code:" + code + ",message:" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // The flags belong to one ad, because a new listener is made for each loaded
                    // ad; skipping or closing early leaves completed false, so no reward is
                    // reported.
                    private boolean completed;
                    private boolean rewarded;

                    @Override
                    public void onVideoComplete() {
                        completed = true;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onAdClose() {
                        if (completed && rewarded) {
                            callBack.adFinish();
                        }
                    }
                });
                // Showing starts straight from the load callback, so the ad appears as soon as it
                // has loaded.
                ad.showRewardVideoAd((Activity) context);
            }
        });
    }
}
