/*
 * Loads one interstitial express ad and shows it as soon as it renders. loadAd first asks
 * AdCountControl whether the cap allows another ad. After a successful load, the counter goes up
 * through getNetTime, the first ad is kept and rendered, and the render-success callback shows it.
 * The context must be an Activity, because both the cap check and the display cast it; destroyAd
 * releases the ad that is held.
 */
package com.lorreza.mandala.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 互动插屏广告
 */
public class DYInteractionAd {

    /**
     * Holds the most recently loaded ad so that destroyAd can release it.
     */
    private TTNativeExpressAd mTTAd;

    public void loadAd(final Context context) {

        if (!AdCountControl.get().isLoadAd((Activity)context)) {
            return;
        }

        loadAd(context, "948284029");

    }

    /**
     * 加载互动插屏
     */
    private void loadAd(final Context context, String codeId) {
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(300,300)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setOrientation(1)
                .build();


        //step5:请求广告，调用插屏广告异步请求接口，对于模板插屏广告，回调callback返回是一个模板插屏TTNativeExpressAd对象
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "-------onError----code:" +code+",message:"+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf","------onNativeExpressAdLoad-----ads:"+ads);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The count goes up when the ad arrives, before rendering, so an ad that fails to
                // render still counts toward the cap.
                AdCountControl.get().getNetTime((Activity)context);

                mTTAd = ads.get(0);
                // The render result comes back through the listener that bindAdListener attaches.
                mTTAd.render();

                bindAdListener(mTTAd,context);
            }
        });

    }

    /**
     * 与广告进行绑定，展示广告或者监听广告状态
     * @param ad
     */
    private void bindAdListener(final TTNativeExpressAd ad,final Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The ad is shown only after a successful render; a failed render is ignored, so
                // nothing appears.
                ad.showInteractionExpressAd((Activity)context);
            }

            @Override
            public void onAdDismiss() {

            }

        });
    }


    /**
     * 销毁广告
     */
    public void destroyAd() {
        // Clearing the field afterwards makes a second call do nothing.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
