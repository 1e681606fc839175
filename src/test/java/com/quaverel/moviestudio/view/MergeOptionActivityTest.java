/*
 * Merges two generated clips through the merge screen and checks the order of the result by its
 * length and its brightness over time.
 */
package com.quaverel.moviestudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaverel.moviestudio.Jobs;
import com.quaverel.moviestudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 10: merge two videos picked on the merge screen. */
@RunWith(RobolectricTestRunner.class)
public class MergeOptionActivityTest
{
	/**
	 * Clicks the image slot, captures the intent sent for a result, and picks the clip in the
	 * VideoActivity chooser that opens. It then hands the chooser's result back to the merge
	 * screen by hand, since Robolectric does not pass it between activities on its own.
	 */
	static void choose(MergeOptionActivity screen, int image, File clip)
	{
		screen.findViewById(image).performClick();
		Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
		VideoActivity chooser = Jobs.next(VideoActivity.class);
		Jobs.pick(chooser.findViewById(R.id.PhoneVideoList), clip.getName());
		assertTrue(chooser.isFinishing());
		shadowOf(screen).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void joinWritesTheFirstVideoThenTheSecond() throws Exception
	{
		File first = Jobs.clip("first.mp4", 4), second = Jobs.clip("second.mp4", 2, "color");
		Jobs.click(Robolectric.buildActivity(DashBoardActivity.class).setup().get().getWindow(), "Merge");
		MergeOptionActivity screen = Jobs.next(MergeOptionActivity.class);
		choose(screen, R.id.imageView1, first);
		Jobs.click(screen.getWindow(), "Join");
		// With only one slot filled, Join shows a toast and starts no service.
		assertEquals("Please choose two videos to join", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		choose(screen, R.id.imageView2, second);
		Jobs.click(screen.getWindow(), "Join");
		String output = EditingTest.toldOutput();
		assertTrue(output.endsWith("merged-000-first.mp4"));
		// 4 s from the first clip plus 2 s from the second gives 6 s.
		assertEquals(6, Jobs.duration(output), 0.2);
		// At 1 s the frame comes from the first clip and is brighter than 50; at 5 s it comes from
		// the second clip, whose luma averages about 16, which proves the first video comes first.
		assertTrue(Jobs.frameStat(output, 1, "YAVG") > 50);
		assertEquals(16, Jobs.frameStat(output, 5, "YAVG"), 2);
	}
}
