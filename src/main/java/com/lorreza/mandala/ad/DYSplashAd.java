/*
 * Requests a full-screen splash ad, places it in a container, and moves to MainActivity when the
 * ad is skipped or its time runs out. The public loadSplashAd checks the ad cap and picks one of
 * two slot ids from entry 0 of the ad switch table. It then hands off to the private overload,
 * which sizes the request to the display and retries with the other id on an error or timeout. A
 * successful load counts toward the cap, hides the skip view and removes message 0 from the
 * caller's handler; if the ad view cannot be shown, the activity goes straight to MainActivity.
 */
package com.lorreza.mandala.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.util.UiUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class DYSplashAd {

    /**
     * Retry counter shared by every load in the process; this class increments it on failures and
     * never resets it, so at most two retries happen in total.
     */
    public static int count = 0;
    /**
     * 加载开屏广告
     *
     * @param activity
     * @param mSplashContainer
     */
    public static void loadSplashAd(final Context activity, final ViewGroup mSplashContainer, final TextView skipContainer, final Handler handler) {

        // When the cap refuses the ad, the method returns without touching the skip view or the
        // handler, leaving both to the caller.
        if (!AdCountControl.get().isLoadAd((Activity)activity)) {
            return;
        }
        int adNumChoice = AdChangeFileUtil.getADChange(0);
        String codeId; // 开屏广告
        if (adNumChoice == 1) {
            // 使用第一个ID
            codeId = "887382409"; // 开屏广告
        } else if (adNumChoice == 2) {
            // 使用第二个ID
            codeId = "887517823"; // 开屏广告
        } else {
            // 其他值：随机使用其中一个
            long currTime = System.currentTimeMillis();
            // The random choice uses the parity of the clock: an odd millisecond value picks the
            // second id and an even one picks the first.
            if(currTime % 2 == 1) {
                codeId = "887517823"; // 开屏广告
            } else {
                codeId = "887382409"; // 开屏广告
            }
        }

        loadSplashAd(activity, mSplashContainer, skipContainer, handler, codeId);
    }

    /**
     * Swaps one splash id for the other; any other input maps to the first id.
     */
    private static String getOtherCodeid(String codeId) {
        String otherCodeid;
        if("887382409".equals(codeId)) {
            otherCodeid = "887517823";
        } else {
            otherCodeid = "887382409";
        }
        return otherCodeid;
    }

    private static void loadSplashAd(final Context activity, final ViewGroup mSplashContainer, final TextView skipContainer, final Handler handler, final String codeid) {
        //step4:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        DisplayMetrics dm = new DisplayMetrics();
        // The request uses the full display size in pixels as the accepted image size.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        //step5:请求广告，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("xcf", "onError:" + message+ ",code"+code);
                // 失败时换另一个ID重试，最多重试2次
                if(count < 2) {
                    // For example, a first failure on id A retries with B (count 1), a second
                    // failure retries with A (count 2), and a third failure makes no request.
                    count++;
                    loadSplashAd(activity, mSplashContainer, skipContainer, handler, getOtherCodeid(codeid));
                }
            }

            @Override
            public void onTimeout() {
                Log.d("xcf", "onTimeout");
                if(count < 2) {
                    count++;
                    loadSplashAd(activity, mSplashContainer, skipContainer, handler, getOtherCodeid(codeid));
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("xcf", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                // The ad counts toward the cap as soon as it arrives, whether or not it can be
                // shown.
                AdCountControl.get().getNetTime((Activity)activity);
                skipContainer.setVisibility(View.INVISIBLE);
                // Removing what 0 stops a message the caller queued on this handler from arriving
                // once the ad has loaded.
                handler.removeMessages(0);
                //获取SplashView
                View view = ad.getSplashView();
                // If there is no view or container, or the activity is finishing, the ad is not
                // shown and the app moves on.
                if (view != null && mSplashContainer != null && !((Activity)activity).isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    // 进入主页面
                    startCheckActivity((Activity)activity);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xcf", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xcf", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xcf", "onAdSkip");
                        // 进入主页面
                        startCheckActivity((Activity)activity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xcf", "onAdTimeOver");
                        // 进入主页面
                        startCheckActivity((Activity)activity);
                    }
                });
            }
        }, 3000);
    }

    /**
     * 检查进入首页
     */
    private static void startCheckActivity(Activity activity) {
        // The app moves to MainActivity only when UiUtil.isTopActivity returns true; the splash
        // activity is then finished, so back does not return to it.
        if (UiUtil.isTopActivity(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
