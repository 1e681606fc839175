/*
 * Holds the app-wide operation mode in a static field and a conversion format on the Application
 * instance. Static helpers check whether the app's own process is in the foreground and whether
 * the display is wide enough to show ads.
 */
package com.quaverel.moviestudio.view;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ApplicationController extends Application {

    /**
     * Being static, this one value is shared by every component that reads or writes it, and it
     * starts as NULL.
     */
    public static State state = State.NULL;

    public enum State {
        NULL, ONLYVIDEO, AUDIO, CHANGEAUDIO, MUTEAUDIO, CONVERTAUDIO, PHOTOTOVIDEO,
        TRIMMING, VIDEOTOPHOTOS, EFFECTS, EFFECTSBLUR, EFFECTSCOMPRESS, EFFECTSFAST,
        EFFECTSGRAY, EFFECTSMIRROR, EFFECTSNEGATIVE, EFFECTSSLOW, ROTATE, ROTATE90,
        ROTATE180, ROTATE270, COMPRESS, CONVERT, MERGE
    };

    public enum ConvertFormat {
        NULL, CONVERTAVI, CONVERTMP4, CONVERTWMV, CONVERTMOV, CONVERTMKV, CONVERTMPG, CONVERT3GP
    };

    /**
     * Unlike state, this is an instance field, so it is reached through the Application object.
     */
    public ConvertFormat convertFormat = ConvertFormat.NULL;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // check if the app's process is running in the foreground
    public static boolean isCurrentTaskInForground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> taskInfoList = activityManager
                .getRunningAppProcesses();
        // A process counts only when its name equals the package name; the loop stops at the first
        // such process that is in the foreground and returns false if there is none.
        for (ActivityManager.RunningAppProcessInfo taskInfo : taskInfoList) {
            if (taskInfo.processName.equals(getPackageName(context))) {
                if (taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }

    public static boolean isShowAd(Context context) {
        // widthPixels is the current display width, so the result can differ between portrait and
        // landscape.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        boolean isShow = false;
        // Ads show only at a width of 320 pixels or more, so 480 shows and 240 does not.
        if (widthPixels >= 320) {
            isShow = true;
        }
        Log.d("videofx", "density is:" + widthPixels + "is ad show:" + isShow);
        return isShow;
    }
}
