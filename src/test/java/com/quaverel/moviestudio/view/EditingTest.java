/*
 * Runs each editing job end to end from the dashboard on a generated 4-second clip. Jobs.choose
 * picks the clip for a menu item, the test drives the screen that opens, and
 * Jobs.runStartedService runs the service that screen started. The result is read back from the
 * toast or from the screen's field. The outputs are then measured through the Jobs helpers for
 * duration, codec, size, container and frame statistics.
 */
package com.quaverel.moviestudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.VideoView;

import com.quaverel.moviestudio.Jobs;
import com.quaverel.moviestudio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 5 to 9, from the menu: trim, frame grab, video to photos, effects and convert. */
@RunWith(RobolectricTestRunner.class)
public class EditingTest
{
	/**
	 * Prefix of the success toast; everything after it is the output path.
	 */
	static final String DONE = "Video Edited successfully at ";
	File clip;

	@Before
	public void makeClip()
	{
		// Every test gets a fresh 4-second clip, and the durations below are measured against it.
		clip = Jobs.clip("clip.mp4", 4);
	}

	/** Runs the job that the screen started and returns the output that the toast names. */
	static String toldOutput() throws InterruptedException
	{
		Jobs.runStartedService();
		String told = ShadowToast.getTextOfLatestToast();
		// The toast text is the failure message, so an error toast shows up in the report.
		assertTrue(told, told.startsWith(DONE));
		return told.substring(DONE.length());
	}

	@Test
	public void trimCutsBetweenTheStartAndStopMarks() throws Exception
	{
		Jobs.choose("Trim Video", clip);
		ViewVideo player = Jobs.next(ViewVideo.class);
		VideoView video = player.findViewById(R.id.VideoView);
		// A start mark at 1.0 s and a stop mark at 3.5 s give 2.5 s of output, checked within 0.15
		// s.
		video.seekTo(1000);
		Jobs.click(player.getWindow(), "Start");
		video.seekTo(3500);
		Jobs.click(player.getWindow(), "Stop");
		Jobs.click(player.getWindow(), "Trim");
		String output = toldOutput();
		assertTrue(output.endsWith("trimmed-000-clip.mp4"));
		assertEquals(2.5, Jobs.duration(output), 0.15);
	}

	@Test
	public void frameGrabSavesTheShownFrameAsOneJpeg() throws Exception
	{
		Jobs.choose("Frame Grab", clip);
		ViewVideo player = Jobs.next(ViewVideo.class);
		((VideoView) player.findViewById(R.id.VideoView)).seekTo(2000);
		Jobs.click(player.getWindow(), "Grab");
		String output = toldOutput();
		assertTrue(output.endsWith(".jpg"));
		// One JPEG frame at the clip's 320x240 size.
		assertEquals("mjpeg,320,240", Jobs.probe(output, "v", "stream=codec_name,width,height"));
	}

	@Test
	public void videoToPhotosWritesOnePngPerFrame() throws Exception
	{
		Jobs.choose("Video to Photos", clip);
		ViewVideo player = Jobs.next(ViewVideo.class);
		Jobs.click(player.getWindow(), "Grab");
		File folder = new File(toldOutput()).getParentFile();
		// 100 files for 4 seconds means every frame at 25 frames a second, and the last one is
		// numbered 00100.
		assertEquals(100, folder.list().length);
		assertTrue(new File(folder, "Images of clip00100.png").exists());
	}

	@Test
	public void eachEffectWritesItsOutput() throws Exception
	{
		Jobs.choose("Effects", clip);
		VideoEffectActivity screen = Jobs.next(VideoEffectActivity.class);
		Jobs.click(screen.getWindow(), "Apply");
		// Apply with no effect chosen starts nothing and only asks for one.
		assertEquals("Please choose any effect before apply", ShadowToast.getTextOfLatestToast());
		// Each pair is a button label and the prefix its output file gets.
		String[][] effects = { { "Blur", "Blur-000" }, { "Compress", "Compressed-000" }, { "Fast", "Fast-000" },
				{ "Gray Scale", "Gray-000" }, { "Mirror", "Mirror-000" }, { "Negative", "Negative-000" },
				{ "Slow", "Slow-000" }, { "Rotate Left", "RotateLeft-000" }, { "Rotate Right", "RotateRight-000" } };
		for (String[] effect : effects)
		{
			Jobs.click(screen.getWindow(), effect[0]);
			Jobs.click(screen.getWindow(), "Apply");
			Jobs.runStartedService();
			// a job whose output outlasts the input (Slow) ends its progress early, and with it the
			// result dialog: the output name is the screen's
			String output = screen.OutputFileName;
			assertTrue(output, output.endsWith(effect[1] + "-clip.mp4") && new File(output).exists());
			// Rotating either way turns the 320x240 frame into 240x320.
			if (effect[0].startsWith("Rotate"))
				assertEquals("240,320", Jobs.probe(output, "v", "stream=width,height"));
		}
		// Only one result dialog is checked: the last one, for Rotate Right, which shows the
		// shared success text followed by that output.
		assertEquals(AudioOptionActivityTest.DONE + screen.OutputFileName,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String folder = clip.getParent() + "/";
		// From the 4 s clip, Slow doubles the length to 8 s, Fast halves it to 2 s, Gray Scale
		// leaves the average saturation near 0 at 1 s, and Compress writes fewer bytes.
		assertEquals(8, Jobs.duration(folder + "Slow-000-clip.mp4"), 0.3);
		assertEquals(2, Jobs.duration(folder + "Fast-000-clip.mp4"), 0.3);
		assertEquals(0, Jobs.frameStat(folder + "Gray-000-clip.mp4", 1, "SATAVG"), 1);
		assertTrue(new File(folder + "Compressed-000-clip.mp4").length() < clip.length());
	}

	@Test
	public void convertWritesEachFormat() throws Exception
	{
		// Dialog item i maps to ConvertFormat.values()[i + 1], and formats[i] is the container
		// name the probe must report for that item.
		String[] formats = { "avi", "mp4", "asf", "mov", "matroska", "mpeg", "3gp" };
		ListView list = (ListView) Jobs.choose("Convert", clip).findViewById(R.id.PhoneVideoList);
		for (int i = 0; i < formats.length; i++)
		{
			if (i > 0)
				Jobs.pick(list, "clip.mp4");
			AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(choice).clickOnItem(i);
			ApplicationController.ConvertFormat format = ((ApplicationController) RuntimeEnvironment.getApplication()).convertFormat;
			assertEquals(ApplicationController.ConvertFormat.values()[i + 1], format);
			String output = toldOutput();
			// The extension is the enum constant's name from its eighth character on, lowercased.
			assertTrue(output, output.endsWith("Converted-000-clip." + format.name().substring(7).toLowerCase()));
			assertTrue(output, Jobs.probe(output, "", "format=format_name").contains(formats[i]));
			// Converting keeps the full 4 s.
			assertEquals(4, Jobs.duration(output), 0.3);
		}
	}
}
