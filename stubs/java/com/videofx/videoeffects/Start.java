/*
 * Shows nothing: run stores its ids and posts onAdFinishedLoading to the main looper, and each
 * click method reports its ad finished unclicked.
 */
package com.videofx.videoeffects;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobiad.md.Interstitial;

/**
 * Stand-in for the ad SDK's entry point. It reaches no ad server and shows no ads: run keeps its
 * ids and, once the screen is up, reports that loading finished; each show call reports that its
 * ad finished unclicked, since none was shown.
 */
public class Start
{
	public static final int AdsProCtxFbUnTwoAms = 1;
	public static final int AdsPro123Landing = 2;

	public static String testingId;
	public static String appName;
	public static int typeAdsForThisApp;

	public static void run(Context cont, String testingId, String appName)
	{
		Start.testingId = testingId;
		Start.appName = appName;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if (Interstitial.listener != null)
					Interstitial.listener.onAdFinishedLoading();
			}
		});
	}

	static void finished(String name)
	{
		if (Interstitial.listener != null)
			Interstitial.listener.onAdFinished(name, false);
	}

	public static void clickAdBanner(Context context)
	{
		finished("banner");
	}

	public static void clickAdStart(Context context)
	{
		finished("start");
	}

	public static void clickAdButtonStyle2(Context context)
	{
		finished("buttonStyle2");
	}

	public static void exitApp(Activity activity)
	{
		activity.finish();
	}

	public static void setTypeAdsForThisApp(int type)
	{
		typeAdsForThisApp = type;
	}
}
