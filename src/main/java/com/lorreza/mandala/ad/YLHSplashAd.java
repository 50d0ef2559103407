/*
 * Fetches and shows a splash ad whose placement ID comes from a stored ad-switch value or a coin
 * flip on the clock, and counts down on the skip label while it plays. When the ad is dismissed,
 * or when no ad is returned, it opens MainActivity and finishes the splash activity, but only if
 * that activity is still on top. It clears message 0 on the caller's handler when an ad presents
 * or fails.
 */
package com.lorreza.mandala.ad;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.mandala.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * YLHSplashAd 负责获取ylh开屏ad
 **/
public class YLHSplashAd {

    public static void fetchSplashAD(final Activity activity, ViewGroup container, final TextView skipContainer, final Handler mHandler) {
        // A value of 100 forces placement A and 101 forces placement B. Any other value picks by
        // the parity of the current milliseconds, so a time ending in 7 ms selects B.
        int adChange = AdChangeFileUtil.getADChange(0);
        String posId;
        String hekumanPosId = "YOUR_SPLASH_POS_ID_A";
        String alibcPosId = "YOUR_SPLASH_POS_ID_B";
        if(adChange == 100){
            posId = hekumanPosId;
        }else if(adChange == 101){
            posId = alibcPosId;
        }else if(System.currentTimeMillis() % 2 == 1){
            posId =alibcPosId;
        }else{
            posId = hekumanPosId;
        }

        SplashAD splashAD = new SplashAD(activity, skipContainer, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // This skips navigation if the user has already left the splash screen.
                if(isTopActivity(activity)){
                    startCheckActivity(activity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("xcf", "----------onNoAD---------adError:" + adError.getErrorMsg());
                // Message 0 is cleared before navigating on the no-ad path.
                mHandler.removeMessages(0);
                startCheckActivity(activity);
            }

            @Override
            public void onADPresent() {
                Log.i("xcf", "----------onADPresent---------");
                skipContainer.setVisibility(View.VISIBLE);
                mHandler.removeMessages(0);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long leftTimeMillis) {
                // The remaining time is rounded to whole seconds for the label, so 3400 ms shows 3
                // and 3600 ms shows 4.
                skipContainer.setText(activity.getString(R.string.second, Math.round(leftTimeMillis / 1000f)));
            }

            @Override
            public void onADExposure() {
                Log.i("xcf","----------onADExposure---------");
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("xcf","----------onADLoaded---------");
            }
        },0);
        splashAD.fetchAndShowIn(container);
    }

    private static void startCheckActivity(Activity activity) {
        if (isTopActivity(activity)) {
            activity.startActivity(new Intent(activity,
                    com.lorreza.mandala.ui.MainActivity.class));
            // Finishing the splash activity keeps Back from returning to it.
            activity.finish();
        }
    }

    private static boolean haveWritePermission(Activity activity) {
        // Below API 23 there is no runtime check, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 判断当前界面是否是app界面
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested, and the code assumes the list is not empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName topActivity = tasks.get(0).topActivity;
        // The match is substring containment, so any top activity whose class name contains the
        // caller's class name also counts.
        if (!topActivity.getClassName().contains(context.getClass().getName())) {
            return false;
        }else{
            return true;
        }
    }
}
