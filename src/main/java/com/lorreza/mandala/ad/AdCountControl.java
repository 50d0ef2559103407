/*
 * Caps ad loading by keeping a load counter and the time of the first load since the last reset,
 * each in a hidden file in the getSdPath directory. The singleton reads both files on the first
 * get. Each successful ad load calls getNetTime, which increments and saves the counter. Only when
 * the counter reaches 1 does it fetch server time on a background thread and store it as the date.
 * isLoadAd(Activity) refuses ads once the counter exceeds MAX_COUNT and starts compareTime, which
 * resets the counter when the server time is more than 13 hours after the stored date.
 */
package com.lorreza.mandala.ad;

import android.app.Activity;

import com.lorreza.mandala.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class AdCountControl {

    private static final String fileNameDate = ".system_datfl";

    private static final String fileNameCount = ".system_confl";

    /**
     * Created on the first get; the constructor reads both files, so that first call does disk
     * I/O.
     */
    private static AdCountControl adCountControl;

    /**
     * Number of ads loaded since the last reset; it stays 0 when the file is missing or cannot be
     * parsed.
     */
    private int count = 0;

    /**
     * Server time in milliseconds of the first load after a reset; it stays 0 until written.
     */
    private long date = 0;

    /**
     * Loading is allowed while count is at most 12, so after the 13th successful load further
     * loads are refused.
     */
    public static final int MAX_COUNT = 12;

    private AdCountControl() {
        this.readCount();
        this.readDate();
    }

    public static AdCountControl get() {
        if (adCountControl == null) {
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }

    // 获取计数器
    public int getCount() {
        return count;
    }

    /**
     * 计数加一，并保存广告文件
     * @return
     */
    public boolean saveCount() {
        // The in-memory count advances before the write, so it stays incremented even if saving
        // fails and false is returned.
        count ++;
        return writeCount();
    }

    public boolean refreshCount() {
        count = 0;
        return writeCount();
    }

    /**
     * 广告计数文件保存
     * @return
     */
    public boolean writeCount() {
        // Overwrites the file with the count in decimal, for example "7".
        File file = new File(AdChangeFileUtil.getSdPath(MyApp.mContext), fileNameCount);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(count + "");

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 读取计数
     */
    public void readCount() {
        File file = new File(AdChangeFileUtil.getSdPath(MyApp.mContext), fileNameCount);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = br.readLine();
            // For an empty file readLine returns null, and parseInt(null) throws
            // NumberFormatException, which is caught; count keeps its previous value.
            br.close();
            count = Integer.parseInt(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public long getDate() {
        return date;
    }

    /**
     * 写入日期
     *
     * @param dateL 日期
     * @return
     */
    public boolean writeDate(long dateL) {
        // Memory is updated before the write, so getDate returns dateL even if saving fails.
        this.date = dateL;
        File file = new File(AdChangeFileUtil.getSdPath(MyApp.mContext), fileNameDate);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(date + "");

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 读取日期
     */
    public void readDate() {
        File file = new File(AdChangeFileUtil.getSdPath(MyApp.mContext), fileNameDate);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = br.readLine();
            br.close();
            date = Long.parseLong(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否加载广告，当加载超过次数，不加载广告
     * @return
     */
    public boolean isLoadAd(Activity activity) {
        // Over the cap, the background check may reset the counter, but this call still returns
        // false; only later calls gain from a reset.
        if (getCount() > MAX_COUNT) {
            compareTime(activity);
            return false;
        }
        return true;
    }

    /**
     * 获取网络时间
     */
    public void getNetTime(final Activity activity) {
        get().saveCount();
        // saveCount has already incremented the counter, so only the load that takes it from 0 to
        // 1 fetches a time; later loads keep the first date.
        if (count > 1) {
            return;
        }
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate is the server's Date header in milliseconds, or 0 if it is absent;
                    // the Calendar round trip returns the same value.
                    long ld = uc.getDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(ld);
                    final long time = calendar.getTimeInMillis();
                    // The date is stored on the activity's UI thread rather than on this worker
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            get().writeDate(time);
                        }
                    });

                } catch (Exception e) {
                    // A network failure is only logged and date keeps its old value. After a fresh
                    // install that value is 0, so a later successful compareTime always resets the
                    // counter.
                    e.printStackTrace();

                }
            }

        }.start();
    }

    /**
     *  广告加载时，与之前加载记录的时间进行比较，如果间隔超过13个小时，会清空计数器
     * @param activity
     */
    public void compareTime(final Activity activity) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    long ld = uc.getDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(ld);
                    final long time = calendar.getTimeInMillis();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a date of 08:00 and a server time of 21:30 differ by
                            // 13.5 hours, which is over 46800000 ms. The counter then returns to
                            // 0, and the next isLoadAd allows ads.
                            if(time - get().getDate() > 46800000) { // 46800秒(13小时)
                                get().refreshCount();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 距离给定时间是否已超过12小时
     * @param currDate
     * @return
     */
    public boolean isLoadAd(long currDate) {
        // Unlike the server-time checks, this uses the device clock. It returns true for a
        // timestamp more than 43200000 ms old, for example one from 12 hours 1 minute ago.
        if (System.currentTimeMillis() - currDate > 43200000) { // 12小时
            return true;
        } else {
            return false;
        }
    }

}
