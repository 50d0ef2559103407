/*
 * Static helpers used across the app: dp-to-pixel conversion, toasts, blank-string and
 * top-activity checks, install-age tests, the channel meta-data lookup, runtime permissions, and
 * bitmap creation, saving and recycling. Both install-age tests read this app's PackageInfo
 * through MyApp.mContext and compare one of its times with TWO_DAYS. Draft saving pairs
 * createDraftName with the short saveBitmap, which creates the drafts folder and passes the
 * caller's bitmap to the full saveBitmap for writing and recycling.
 */
package com.lorreza.mandala.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toast;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.ad.AdChangeFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UiUtil {
    /**
     * Two days in milliseconds, 172,800,000.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1 dp at density 1.5 gives 2 px, where
        // plain truncation would give 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isStringNull(String string) {
        // Text made only of spaces also counts as empty, so "  " gives true.
        return string == null || string.trim().length() == 0;
    }

    /**
     * True when the running task list has this activity on top.
     */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Only the front task is fetched; an empty list or a missing top activity gives false, and
        // full class names are compared.
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * More than two days since the app was first installed.
     */
    public static boolean isMoreTwoDay() {
        PackageInfo info = getPackageInfo();
        // The comparison is strict: an install three days ago gives 259,200,000 > 172,800,000, so
        // true; a missing PackageInfo gives false.
        return info != null && System.currentTimeMillis() - info.firstInstallTime > TWO_DAYS;
    }

    /**
     * More than two days since the app was last installed or updated.
     */
    public static boolean isMoreTwoDayForApprec() {
        PackageInfo info = getPackageInfo();
        return info != null && System.currentTimeMillis() - info.lastUpdateTime > TWO_DAYS;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // MyApp.mContext must be set before either install-age check runs.
            return MyApp.mContext.getPackageManager().getPackageInfo(MyApp.mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "" without one.
     */
    public static String getChannelName(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getString also returns null for a value that is not a string, so that case, a
            // missing key and a failed lookup all end in the empty string.
            if (metaData != null && metaData.getString("UMENG_CHANNEL") != null) {
                return metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when every permission is granted already; otherwise requests the missing ones with
     * request code 0 and returns false.
     */
    public static boolean checkAndRequestPermission(Activity activity, String[] permissions) {
        List<String> lack = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            return true;
        }
        // The outcome arrives in the activity's permission-result callback with request code 0,
        // where hasAllPermissionsGranted can check it; an empty permissions array returns true
        // without any request.
        activity.requestPermissions(lack.toArray(new String[0]), 0);
        return false;
    }

    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A PNG file name from the current time, so drafts sort by age.
     */
    public static String createDraftName(Context context) {
        return "mandala_" + System.currentTimeMillis() + ".png";
    }

    /**
     * Saves into the drafts folder, <sd>/mandala/draft/.
     */
    public static int saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // DraftActivity lists this same folder.
        String dirPath = AdChangeFileUtil.getSdPath(context) + "/mandala/draft/";
        FileUtil.mkDirs(dirPath);
        // PNG is lossless, so quality 100 changes nothing; recycling is on, so the caller's bitmap
        // is unusable afterwards.
        return saveBitmap(context, bitmap, dirPath, fileName, Bitmap.CompressFormat.PNG, 100, true);
    }

    /**
     * Writes the bitmap to dirPath + fileName, recycling it afterwards when isRecycle is set.
     *
     * @return 3 when the file was written, 0 when it failed
     */
    public static int saveBitmap(Context context, Bitmap bitmap, String dirPath, String fileName,
                                 Bitmap.CompressFormat format, int quality, boolean isRecycle) {
        int code = 0;
        // A missing folder or any other failure to open the file is an IOException here, so the
        // result is 0 in that case too.
        try (OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            if (bitmap.compress(format, quality, out)) {
                code = 3;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled whether or not the write worked.
        if (isRecycle) {
            clearBmp(bitmap);
        }
        return code;
    }

    public static Bitmap getBitmap(int width, int height, int color) {
        // Four bytes per pixel; eraseColor fills every pixel with the given colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap copy(Context context, Bitmap bitmap, boolean isMutable) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, isMutable);
    }

    public static boolean isBitmapNotNull(Bitmap bitmap) {
        // A recycled bitmap counts the same as null.
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void clearBmp(Bitmap bitmap) {
        if (isBitmapNotNull(bitmap)) {
            // UnRedoPlugin frees its dropped snapshots through this; calling it twice on one
            // bitmap, or on null, does nothing.
            bitmap.recycle();
        }
    }

    /**
     * An anti-aliased stroke paint with round ends and joins.
     */
    public static Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }
}
