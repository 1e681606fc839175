/*
 * Calls VideoTrimmer directly on 2 s clips after loading its native libraries, and checks the
 * outputs with ffprobe and ffmpeg through Jobs.
 */
package com.quaverel.moviestudio.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.quaverel.moviestudio.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 13: the VideoTrimmer calls that no screen reaches, the progress time, and failures. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest
{
	VideoTrimmer trimmer = new VideoTrimmer();
	String clip;
	String dir;

	@Before
	public void loadAndMakeClip()
	{
		// Loaded before each case so the native methods are bound; loading the same library again
		// in one process has no further effect.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("video-trimmer");
		clip = Jobs.clip("clip.mp4", 2).getPath();
		// Ends with a slash so output names can be appended directly.
		dir = new File(clip).getParent() + "/";
	}

	@Test
	public void framesGoBackIntoAVideoFromTheirStartNumber()
	{
		// A 2 s clip at 25 fps gives 50 frames, written from f00001.png on by ffmpeg's default
		// numbering.
		assertEquals(0, trimmer.Video_To_Images_(clip, dir + "f%05d.png"));
		// The string arguments are passed as they stand; after the successful call, the reported
		// value is 2.
		assertEquals(2, trimmer.ReturnTime_("bgh", 5, "ejdoe"));
		// Starting at frame 26 leaves f00026 to f00050, so the rebuilt video has 25 frames.
		trimmer.ImagesToVideo_(dir + "f%05d.png", 26, dir + "back.mp4");
		assertEquals("h264,25", Jobs.probe(dir + "back.mp4", "v", "stream=codec_name,nb_frames"));
	}

	@Test
	public void rotate180KeepsThe3gpFormatAndSize()
	{
		String bars = Jobs.clip("bars.mp4", 2, "smptebars").getPath();
		assertEquals(0, trimmer.Convert_(bars, dir + "clip.3gp"));
		// Rotating must keep the 320x240 size, the AAC audio and about 2 s of length.
		assertEquals(0, trimmer.Rotate180_(dir + "clip.3gp", dir + "turned.3gp"));
		assertEquals("320,240", Jobs.probe(dir + "turned.3gp", "v", "stream=width,height"));
		assertEquals("aac", Jobs.probe(dir + "turned.3gp", "a", "stream=codec_name"));
		assertEquals(2, Jobs.duration(dir + "turned.3gp"), 0.2);
		// the bars are brighter at the top than at the bottom; turned over, the top is the bottom
		Jobs.run("ffmpeg", "-v", "error", "-i", dir + "turned.3gp", "-vf", "crop=320:40:0:0", "-frames:v", "1", dir + "top.png");
		// The turned video's rows 0 to 39 are set against the original's rows 200 to 239; a
		// 180-degree turn moves the bottom strip to the top, so the mean luma (YAVG) should agree
		// within 8.
		Jobs.run("ffmpeg", "-v", "error", "-i", bars, "-vf", "crop=320:40:0:200", "-frames:v", "1", dir + "bottom.png");
		assertEquals(Jobs.frameStat(dir + "bottom.png", 0, "YAVG"), Jobs.frameStat(dir + "top.png", 0, "YAVG"), 8);
	}

	@Test
	public void aFailingCallReturnsNonZeroAndLeavesNoOutput()
	{
		// A missing input, a null audio path and an unknown output extension each give a non-zero
		// result.
		assertNotEquals(0, trimmer.MirrorEffect_(dir + "missing.mp4", dir + "out.mp4"));
		assertNotEquals(0, trimmer.ChangeThisAudio_(clip, null, dir + "out.mp4"));
		assertNotEquals(0, trimmer.RemoveAudio_(clip, dir + "out.unknown"));
		// Failed calls leave neither output file behind.
		assertFalse(new File(dir + "out.mp4").exists() || new File(dir + "out.unknown").exists());
		// After the failures, the same query reports 0.
		assertEquals(0, trimmer.ReturnTime_("bgh", 5, "ejdoe"));
	}
}
