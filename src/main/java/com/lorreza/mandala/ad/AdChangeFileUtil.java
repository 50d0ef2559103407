/*
 * Keeps a remotely configured ad switch table as a string array, which callers read by index
 * through getADChange. downladActionSwitch first applies any copy already saved on the device,
 * then downloads a fresh file to the same path and re-reads it on success, so earlier values stay
 * in force until the new file arrives. getSdPath chooses the storage directory, and AdCountControl
 * keeps its files in the same place.
 */
package com.lorreza.mandala.ad;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdChangeFileUtil {

    // 互联网上广告开关配置文件的下载地址
    public static final String AD_URL_DETAIL = "http://config.example/mandala/mandala_change_ad1.txt";

    // 广告开关配置文件下载到本地SD卡名称
    public static final String DISMISS_FILE = ".symadfile3";

    /*
    广告开关配置，以"|"分隔:
    第0项 穿山甲开屏广告，1：ID1，2：ID2，其他：随机
     */
    public static String[] adChange = new String[]{"3", "0", "0", "0", "0"};

    /**
     * 广告开关配置
     *
     * @param index 配置项序号
     * @return 配置值，无法解析时返回0
     */
    public static int getADChange(int index) {
        // An index past the end or a non-numeric entry gives 0; for example, an entry "x" is
        // logged and 0 is returned.
        if (adChange != null && adChange.length > index) {
            try {
                return Integer.parseInt(adChange[index]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 下载广告开关配置文件
     */
    public static void downladActionSwitch() {
        // The saved copy is applied at once, so the current launch does not wait for the network.
        readAdChangeFile();

        String downloadFile = AdChangeFileUtil.getSdPath(MyApp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(AdChangeFileUtil.AD_URL_DETAIL, downloadFile, AdChangeFileUtil.DISMISS_FILE,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("xcf", "--------onDownloadSuccess--------");
                        // The file is re-read so the new values take effect; a failed download
                        // leaves the earlier values in place.
                        readAdChangeFile();
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                    }

                });

    }

    public static void readAdChangeFile() {

        File file = new File(AdChangeFileUtil.getSdPath(MyApp.mContext), AdChangeFileUtil.DISMISS_FILE);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = br.readLine();

            if (line != null) {
                // The pipe is a regex metacharacter, so it is escaped. "1|0|0|0|0" splits into
                // five fields and replaces adChange, while "1|0" gives two and is ignored.
                String[] ss = line.split("\\|");

                if (ss != null && ss.length >= 5) {
                    adChange = ss;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getSdPath(Context context) {
        final String cacheDir;
        // The external storage root is used when it is mounted, or when it is not removable even
        // if the mount check fails; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }

        return cacheDir;
    }

    private static boolean isExternalStorageRemovable() {
        // Environment.isExternalStorageRemovable is only available from API 9; older devices are
        // treated as removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
}
