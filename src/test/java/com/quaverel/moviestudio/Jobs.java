/*
 * clip, probe, duration and frameStat run the host's ffmpeg and ffprobe through run, which fails
 * on a non-zero exit and returns the merged output. click, find, next, pick and choose drive
 * Robolectric screens the way a user would, draining the main looper after each tap.
 * runStartedService takes the next recorded service intent and starts VideoTrimmingService with
 * it. It waits for the worker to stop the service, then drains the main looper so the Messenger's
 * reply is handled.
 */
package com.quaverel.moviestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.quaverel.moviestudio.service.VideoTrimmingService;
import com.quaverel.moviestudio.view.DashBoardActivity;
import com.quaverel.moviestudio.view.VideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helpers: clips made with ffmpeg, ffprobe, and a user's taps through the app's screens. */
public final class Jobs
{
	/** A 320x240, 25 fps mp4 of testsrc on the device's storage, with a 440 Hz tone at 44.1 kHz. */
	public static File clip(String name, int seconds)
	{
		return clip(name, seconds, "testsrc");
	}

	/** The same with another lavfi video source, such as color (black). */
	public static File clip(String name, int seconds, String source)
	{
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// -y overwrites a clip left by an earlier run; the video and the tone both last seconds,
		// and -shortest ends the file at the shorter stream.
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source + "=duration=" + seconds + ":size=320x240:rate=25",
				"-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast",
				"-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath());
		return file;
	}

	/** ffprobe's values for one stream selector ("v", "a" or "" for the container) and entries. */
	public static String probe(String file, String streams, String entries)
	{
		// csv=p=0 prints bare values joined by commas, e.g. "320,240" for stream=width,height.
		List<String> command = new ArrayList<String>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
		// An empty selector adds no -select_streams, which suits format= entries such as
		// format=duration.
		if (!streams.isEmpty())
			command.addAll(Arrays.asList("-select_streams", streams));
		command.addAll(Arrays.asList("-show_entries", entries, file));
		// trim drops the trailing newline; when several streams match, their lines stay separated
		// by newlines.
		return run(command.toArray(new String[0])).trim();
	}

	public static double duration(String file)
	{
		// Throws NumberFormatException if ffprobe printed no duration.
		return Double.parseDouble(probe(file, "", "format=duration"));
	}

	/** A signalstats value (such as SATAVG, the mean saturation) of the frame at seconds. */
	public static double frameStat(String file, double seconds, String key)
	{
		// file=- sends the metadata lines to stdout, where run collects them; -ss seeks to seconds
		// before the one frame is analysed.
		String output = run("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", file, "-vf",
				"signalstats,metadata=print:key=lavfi.signalstats." + key + ":file=-", "-frames:v", "1", "-f", "null", "-");
		// Takes the text after the first "KEY=" up to the next whitespace, e.g.
		// lavfi.signalstats.YAVG=123.4 gives 123.4 for the key YAVG.
		String value = output.substring(output.indexOf(key + "=") + key.length() + 1).split("\\s")[0];
		return Double.parseDouble(value);
	}

	public static String run(String... command)
	{
		try
		{
			// Error output is merged, so a failing command's messages land in output.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// All output is read before waitFor, so the child cannot stall on a full pipe.
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// A non-zero exit fails with the command's output as the message.
			assertEquals(output, 0, process.waitFor());
			return output;
		}
		catch (Exception e)
		{
			// Checked exceptions become failures; the AssertionError from the exit check is an
			// Error and passes through unwrapped.
			throw new AssertionError(e);
		}
	}

	/** Taps the shown control with this text in the window of a screen or dialog. */
	public static void click(Window window, String text)
	{
		// find searches the whole decor tree, so dialogs are reached through their own window.
		View view = find(window.getDecorView(), text);
		if (view == null)
			fail("no control " + text);
		// performClick returns true only when a click listener ran, so a control with no handler
		// fails here.
		assertTrue(view.performClick());
		// Drains the main looper so that work posted by the click, such as dialogs or toasts, is
		// done before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View view, String text)
	{
		// Only shown TextViews count, and Buttons are TextViews; contentEquals compares the text
		// itself, whatever CharSequence type holds it.
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
			return view;
		// Depth-first in child order, so when two shown controls share a text, the first one in
		// the tree wins.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens the screen that the app started last, as Android would, checking its class. */
	public static <T extends Activity> T next(Class<T> type)
	{
		// Removes the recorded intent, so each started screen can be opened only once; with none
		// recorded, the next line fails with a NullPointerException.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built with the same intent so its extras reach onCreate; setup runs create through
		// resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the list entry named name. */
	public static void pick(ListView list, String name)
	{
		// Matches the adapter's items, which are file names, not paths.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(list.getAdapter().getItem(i)))
			{
				// A null view still reaches onItemClick with the position; the id is the position
				// too.
				list.performItemClick(null, i, i);
				return;
			}
		fail(name + " not listed");
	}

	/** From the menu: taps menuButton, then the clip in the video list. */
	public static VideoActivity choose(String menuButton, File clip)
	{
		// Builds a new DashBoardActivity on each call rather than reusing one.
		click(Robolectric.buildActivity(DashBoardActivity.class).setup().get().getWindow(), menuButton);
		// The menu button must open VideoActivity, or next fails.
		VideoActivity chooser = next(VideoActivity.class);
		pick(chooser.findViewById(R.id.PhoneVideoList), clip.getName());
		return chooser;
	}

	/** Runs the service that the app started last, as Android would, and delivers its message. */
	public static void runStartedService() throws InterruptedException
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(VideoTrimmingService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, and IntentService
		// queues the intent for its worker thread.
		ServiceController<VideoTrimmingService> service = Robolectric.buildService(VideoTrimmingService.class, intent)
				.create().startCommand(0, 1);
		// Polls every 100 ms, at most 600 times, so a job may take up to 60 s.
		for (int i = 0; i < 600 && !shadowOf(service.get()).isStoppedBySelf(); i++)
			Thread.sleep(100);
		assertTrue("the job did not end", shadowOf(service.get()).isStoppedBySelf());
		// The Messenger's reply is queued on the main looper; draining it delivers the result to
		// the Handler on the screen's side.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
