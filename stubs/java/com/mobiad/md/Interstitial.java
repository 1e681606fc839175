/*
 * Only keeps the last listener set, in a static field.
 */
package com.mobiad.md;

/**
 * Stand-in for the ad SDK's interstitial listener registry. It shows no ads; it only keeps the
 * listener that com.videofx.videoeffects.Start reports to.
 */
public class Interstitial
{
	public interface AdsListener
	{
		void onAdClicked(String name);

		void onAdFinished(String name, boolean isAdClicked);

		void onAdFinishedLoading();
	}

	public static AdsListener listener;

	public static void setAdsListener(AdsListener adsListener)
	{
		listener = adsListener;
	}
}
