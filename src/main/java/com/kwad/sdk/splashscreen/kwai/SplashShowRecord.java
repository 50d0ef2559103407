/*
 * Holds a splash's last show time and show count, checks the count against the configured limit,
 * and compares two timestamps by calendar date in the default time zone.
 */
package com.kwad.sdk.splashscreen.kwai;

import com.kwad.sdk.core.config.SdkConfig;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.kwai.BaseResponseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashShowRecord extends BaseResponseObject {

    /**
     * 展示时间
     */
    public long lastShowTime = -1;

    /**
     * 展示次数
     */
    public int showCount = -1;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SplashShowRecord() {
    }

    public SplashShowRecord(long lastShowTime, int showCount) {
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    public boolean reachedShowLimit() {
        int conf = SdkConfig.getSplashShowLimit();
        // A count of -1 or 0 never reaches the limit; for example, count 3 with limit 3 returns
        // true.
        return showCount > 0 && showCount >= conf;
    }

    public boolean isSameDay(long time) {
        // Unset (-1) or non-positive times count as different days.
        if (lastShowTime <= 0 || time <= 0) {
            return false;
        }
        try {
            String showDate = dateFormat.format(new Date(lastShowTime));
            String date = dateFormat.format(new Date(time));
            return showDate.equals(date);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

}
