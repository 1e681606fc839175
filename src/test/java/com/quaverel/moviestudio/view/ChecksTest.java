/*
 * Drives ApplicationController's foreground and ad-width checks and CheckInternetConnectio under
 * Robolectric. Each input is set through the framework, not through the code under test: the
 * process list on the shadow ActivityManager, the screen size through resource qualifiers, and the
 * active network on the shadow ConnectivityManager.
 */
package com.quaverel.moviestudio.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 14: ApplicationController's foreground and ad-size checks, CheckInternetConnectio. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest
{
	static RunningAppProcessInfo process(String name, int importance)
	{
		// The tests vary only the name and the importance of each entry; the pid and the null
		// package list stay the same in every case.
		RunningAppProcessInfo info = new RunningAppProcessInfo(name, 1, null);
		info.importance = importance;
		return info;
	}

	@Test
	public void onlyTheAppsOwnProcessInTheForegroundCounts()
	{
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		String name = app.getPackageName();
		// A foreground process whose name only starts with the package must not count, nor may the
		// package's own process while it is in the background, so the check needs both an exact
		// name match and foreground importance.
		shadowOf(manager).setProcesses(Arrays.asList(process(name + ":remote", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
				process(name, RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));
		assertFalse(ApplicationController.isCurrentTaskInForground(app));
		shadowOf(manager).setProcesses(Arrays.asList(process(name, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
		assertTrue(ApplicationController.isCurrentTaskInForground(app));
	}

	@Test
	public void adsShowFrom320PixelsWide()
	{
		// At mdpi one dp is one pixel, so 320 dp is 320 px wide; the 319 dp case shows that the
		// bound is inclusive.
		RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
		assertTrue(ApplicationController.isShowAd(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("w319dp-h480dp-mdpi");
		assertFalse(ApplicationController.isShowAd(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void anyActiveNetworkCountsAsConnected()
	{
		Context app = RuntimeEnvironment.getApplication();
		CheckInternetConnectio check = new CheckInternetConnectio(app);
		// Robolectric starts with a connected active network; clearing it makes the check report
		// no connection.
		assertTrue(check.checkInterntConnection());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(check.checkInterntConnection());
	}
}
