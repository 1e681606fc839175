/*
 * Builds the demo MainActivity to resumed and drains the main looper so its posted SDK work runs.
 * It then checks the logged SDK events and what each button changes in the static fields of Start.
 */
package com.calbevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaverel.moviestudio.Jobs;
import com.videofx.videoeffects.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 12: the SDK demo starts the SDK, logs its events, and each button makes its SDK call. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Scans every entry logged under the tag "SdkPlay" for an exact match of the message.
	 */
	static boolean logged(String message)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkPlay"))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	@Test
	public void eachButtonMakesItsSdkCall()
	{
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks the activity queued on the main thread, which the log and field checks
		// below rely on.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("testsdk", Start.testingId);
		assertTrue(logged("Main: ----->  finished loading SDK for first open"));
		// Each pair holds the button's text and the name that its finished log line carries.
		String[][] ads = { { "Banner Ad", "banner" }, { "Start Ad", "start" }, { "Ad Button", "buttonStyle2" } };
		for (String[] ad : ads)
		{
			Jobs.click(demo.getWindow(), ad[0]);
			// The button text is the failure message, so a failing run names the ad.
			assertTrue(ad[0], logged("Main: ----> Ads finished: " + ad[1] + " | We clicked ads: false"));
		}
		Jobs.click(demo.getWindow(), "Ads Type 1");
		assertEquals(Start.AdsProCtxFbUnTwoAms, Start.typeAdsForThisApp);
		Jobs.click(demo.getWindow(), "Ads Type 2");
		assertEquals(Start.AdsPro123Landing, Start.typeAdsForThisApp);
		Jobs.click(demo.getWindow(), "Exit");
		// Exit only has to call finish; isFinishing is true from then on.
		assertTrue(demo.isFinishing());
	}
}
