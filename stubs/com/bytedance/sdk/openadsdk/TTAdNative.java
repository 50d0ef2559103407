// Stand-in for the Pangle ad SDK, which no registry serves: only the members this app calls.
// Every request is answered on the main thread with an ad at once, or an error before init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Each load ignores its AdSlot and timeout, never calls onTimeout and builds its ad locally,
 * whereas the Pangle SDK requests ads from its servers under those settings and can time out.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        post(() -> {
            if (TTAdSdk.isInitialized()) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            } else {
                listener.onError(-1, "sdk not initialized");
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(() -> {
            if (TTAdSdk.isInitialized()) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            } else {
                listener.onError(-1, "sdk not initialized");
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        post(() -> {
            if (TTAdSdk.isInitialized()) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            } else {
                listener.onError(-1, "sdk not initialized");
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
