/*
 * Caches process-wide state in static fields when the app starts: the application context, the
 * screen size and density, the version name and the default shared preferences. At startup
 * analytics is only pre-initialised. Full analytics and both ad SDKs start through initRes, which
 * onCreate calls only when the stored agreement flag is true, so a first consent given later must
 * call initRes itself. getAppVersionName and the ad classes read mContext, so they depend on
 * onCreate having run first.
 */
package com.lorreza.mandala;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * MyApp
 */
public class MyApp extends Application {

    /**
     * Preference key for the boolean that records acceptance of the privacy agreement; a missing
     * key reads as false.
     */
    public static final String AGREE_SECRET = "agree_secret";

    /**
     * Assigned in onCreate; getAppVersionName and the ad helpers read it, so they must not run
     * before onCreate.
     */
    public static Context mContext;
    public static String currVersion = "";

    public static SharedPreferences mSettings;

    /**
     * The longer screen side is always stored as width, whatever the orientation at startup;
     * mDensity holds densityDpi and stays 1 until onCreate runs.
     */
    private static int mSWidth;
    private static int mSHeight;
    private static int mDensity = 1;

    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    public static int getmDensity() {
        return mDensity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        getScreenWidthHeight();
        // This must come after mContext is assigned, because getAppVersionName reads that field.
        currVersion = getAppVersionName();

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        UMConfigure.preInit(this, null, null);
        // 用户同意隐私协议后才初始化统计和广告SDK
        if (mSettings.getBoolean(AGREE_SECRET, false)) {
            initRes(this);
        }
    }

    /**
     * Runs the full analytics init and then both ad SDK inits. It is public so it can run when
     * consent arrives after startup, not only from onCreate.
     */
    public static void initRes(Context context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 设置页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        initDYAD(context);
        initKSSDK(context);
    }

    public static void initKSSDK(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("706700005")
                .appName("曼达拉")
                .showNotification(true)
                .debug(BuildConfig.DEBUG)
                .build());
    }

    /**
     * 初始化穿山甲SDK
     */
    private static void initDYAD(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("5106549")
                .useTextureView(true) //使用TextureView播放视频
                .appName("曼达拉")
                .titleBarTheme(1)
                //是否允许sdk展示通知栏提示
                .allowShowNotify(false)
                //是否在锁屏场景支持展示广告落地页
                .allowShowPageWhenScreenLock(false)
                .debug(BuildConfig.DEBUG)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)//是否支持多进程
                .asyncInit(true)
                .build());
    }

    /**
     * Returns versionName, or an empty string when it is null or empty or the lookup throws. A
     * null mContext also lands in the catch and yields an empty string.
     */
    public static String getAppVersionName() {
        String versionNameString = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String versionName = info.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return versionNameString;
            }
            versionNameString = versionName;
        } catch (Exception e) {
        }
        return versionNameString;
    }

    private void getScreenWidthHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // Swapping puts the larger side in width: a 1080x2340 portrait display is stored as width
        // 2340 and height 1080.
        if (metrics.widthPixels > metrics.heightPixels) {
            mSWidth = metrics.widthPixels;
            mSHeight = metrics.heightPixels;
        } else {
            mSWidth = metrics.heightPixels;
            mSHeight = metrics.widthPixels;
        }
        mDensity = metrics.densityDpi;
    }
}
