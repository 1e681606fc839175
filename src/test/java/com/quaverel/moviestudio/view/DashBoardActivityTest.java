/*
 * Clicks every dashboard button on a real Robolectric activity and checks, for each click, the
 * screen started, the shared ApplicationController.state and the Video extra. It then checks Shoot
 * New twice: once when the camera intent is accepted, and once when no activity can take it.
 */
package com.quaverel.moviestudio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import com.quaverel.moviestudio.Jobs;
import com.quaverel.moviestudio.view.ApplicationController.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: each menu button opens its screen in its mode; Shoot New asks for the camera, or says there is none. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest
{
	@Test
	public void eachButtonOpensItsScreenWithItsStateAndExtra()
	{
		// Each row holds the button label, the state it must set, and the Video extra it must add;
		// null means the button adds no such extra.
		Object[][] buttons = { { "Watch Video", State.ONLYVIDEO, null }, { "Audio", State.AUDIO, null },
				{ "Frame Grab", State.PHOTOTOVIDEO, "FrameGrab" }, { "Trim Video", State.TRIMMING, "Trimming" },
				{ "Video to Photos", State.VIDEOTOPHOTOS, "videotophoto" }, { "Effects", State.EFFECTS, "Effect" },
				{ "Convert", State.CONVERT, null }, { "Merge", State.MERGE, null } };
		DashBoardActivity menu = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		for (Object[] button : buttons)
		{
			Jobs.click(menu.getWindow(), (String) button[0]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Class<?> screen = button[1] == State.MERGE ? MergeOptionActivity.class : VideoActivity.class;
			assertEquals(screen.getName(), opened.getComponent().getClassName());
			assertEquals(button[1], ApplicationController.state);
			assertEquals(button[2], opened.getStringExtra("Video"));
		}
		Jobs.click(menu.getWindow(), "Shoot New");
		assertEquals(MediaStore.INTENT_ACTION_VIDEO_CAMERA,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// Shoot New leaves the state as the last button set it.
		assertEquals(State.MERGE, ApplicationController.state);
		// From here on, Robolectric refuses intents that no activity handles, so the camera intent
		// fails and the screen falls back to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Jobs.click(menu.getWindow(), "Shoot New");
		assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());
	}
}
