/*
 * Drives the audio screens end to end under Robolectric. Each case makes a fresh 4 s clip on
 * storage, picks it through the menu and the video list with Jobs.choose, and opens the screen
 * that list started. It then taps an option and Apply, runs the recorded service with the native
 * library and inspects the file named in the result dialog. Other cases cover refusals, the
 * background notice, cancelling, plain playback and the empty list; running jobs and picker
 * results are set by hand where Robolectric does not track them.
 */
package com.quaverel.moviestudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.VideoView;

import com.quaverel.moviestudio.Jobs;
import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.service.VideoTrimmingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Collections;

/** Jobs 2 to 4: choose a video, watch it, and change, mute or extract its audio. */
@RunWith(RobolectricTestRunner.class)
public class AudioOptionActivityTest
{
	/**
	 * The path is read as everything after this text, so the result dialog must put the path right
	 * after it.
	 */
	static final String DONE = "Video Edited successfully at";
	File clip;

	@Before
	public void makeClip()
	{
		clip = Jobs.clip("clip.mp4", 4);
	}

	/** Applies the chosen effect, runs the service and returns the output the result dialog names. */
	static String apply(AudioOptionActivity screen) throws InterruptedException
	{
		Jobs.click(screen.getWindow(), "Apply");
		// The progress dialog must be up before the job runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Jobs.runStartedService();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		String message = shadowOf(result).getMessage().toString();
		// The message must both start with DONE and name a file that exists.
		assertTrue(message, message.startsWith(DONE) && new File(message.substring(DONE.length())).exists());
		return message.substring(DONE.length());
	}

	@Test
	public void muteGivesTheVideoWithoutAudioAndPlayVideoPlaysIt() throws Exception
	{
		Jobs.choose("Audio", clip);
		AudioOptionActivity screen = Jobs.next(AudioOptionActivity.class);
		Jobs.click(screen.getWindow(), "Mute");
		String output = apply(screen);
		// A single line, "video", means the output has one video stream and no audio stream.
		assertEquals("video", Jobs.probe(output, "", "stream=codec_type"));
		Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getWindow(), "Play Video");
		// Play Video finishes the edit screen and opens ViewVideo on the output path.
		assertTrue(screen.isFinishing());
		ViewVideo player = Jobs.next(ViewVideo.class);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoView));
		assertEquals(output, video.getVideoPath());
		// START means playback was started, not only prepared.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void convertToAudioGivesAnAacOfTheClipsLength() throws Exception
	{
		Jobs.choose("Audio", clip);
		AudioOptionActivity screen = Jobs.next(AudioOptionActivity.class);
		Jobs.click(screen.getWindow(), "Convert to Audio");
		String output = apply(screen);
		// Convert to Audio writes an .aac file whose only stream is audio and whose length stays
		// within 0.3 s of the 4 s clip.
		assertTrue(output.endsWith(".aac"));
		assertEquals("audio", Jobs.probe(output, "", "stream=codec_type"));
		assertEquals(4, Jobs.duration(output), 0.3);
		Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getWindow(), "OK");
		// OK leads back to the menu.
		Jobs.next(DashBoardActivity.class);
	}

	@Test
	public void changeSongPutsThePickedSongUnderTheVideo() throws Exception
	{
		File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
		// A 1 s tone at 22050 Hz, unlike the clip's 44.1 kHz, so the sample rate shows which audio
		// ended up in the output.
		Jobs.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=1", "-ar", "22050", song.getPath());
		Jobs.choose("Audio", clip);
		AudioOptionActivity screen = Jobs.next(AudioOptionActivity.class);
		Jobs.click(screen.getWindow(), "Change Song");
		// Peeked rather than removed, so Jobs.next can still take the same intent and the result
		// can be matched to it.
		Intent pickSong = shadowOf(screen).peekNextStartedActivityForResult().intent;
		AudioActivity songs = Jobs.next(AudioActivity.class);
		ListView list = songs.findViewById(R.id.PhoneVideoList);
		// Only song.mp3 is listed, because clip.mp4 has no audio extension.
		assertEquals(1, list.getAdapter().getCount());
		Jobs.pick(list, "song.mp3");
		// Robolectric does not route the picker's result back by itself, so it is handed over here
		// with the picker's own code and intent.
		shadowOf(screen).receiveResult(pickSong, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
		String output = apply(screen);
		assertEquals("22050", Jobs.probe(output, "a", "stream=sample_rate"));
		assertEquals("h264", Jobs.probe(output, "v", "stream=codec_name"));
		// The 4 s length shows that the video, not the 1 s song, sets the output's duration.
		assertEquals(4, Jobs.duration(output), 0.3);
	}

	@Test
	public void applyIsRefusedWithoutAnEffectOrWhileAJobRuns()
	{
		Jobs.choose("Audio", clip);
		AudioOptionActivity screen = Jobs.next(AudioOptionActivity.class);
		Jobs.click(screen.getWindow(), "Apply");
		assertEquals("Please choose any effect before apply", ShadowToast.getTextOfLatestToast());
		Jobs.click(screen.getWindow(), "Mute");
		runningJob();
		Jobs.click(screen.getWindow(), "Apply");
		assertEquals("Previous process is in progress", ShadowToast.getTextOfLatestToast());
		// null shows that neither refused tap recorded a service intent.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** Robolectric lists running services only as a test sets them. */
	static void runningJob()
	{
		// Lists VideoTrimmingService as running so that the screen's check for a running job finds
		// it.
		ActivityManager.RunningServiceInfo job = new ActivityManager.RunningServiceInfo();
		job.service = new ComponentName(RuntimeEnvironment.getApplication(), VideoTrimmingService.class);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(job));
	}

	@Test
	public void aJobLeftRunningIsShownInTheNotificationsAndBackOffersTheBackground() throws Exception
	{
		Jobs.choose("Audio", clip);
		// Opened by hand rather than through Jobs.next, to keep the ActivityController for pause
		// and stop.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<AudioOptionActivity> screen = Robolectric.buildActivity(AudioOptionActivity.class, open).setup();
		Jobs.click(screen.get().getWindow(), "Mute");
		Jobs.click(screen.get().getWindow(), "Apply");
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back on the progress dialog offers to run the job in the background.
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Run that in Background", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		runningJob();
		// Leaving the screen while the job is listed posts notification 1.
		screen.pause().stop();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Your Video editing is in process", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
		Jobs.runStartedService();
		assertEquals("Open Application to see your video", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
		// Once the job ends, the same notification changes its text and cancels itself when
		// tapped.
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(notifications).getNotification(1).flags);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	@Test
	public void cancelProcessStopsTheJobAndGoesBackToTheMenu() throws Exception
	{
		Jobs.choose("Audio", clip);
		AudioOptionActivity screen = Jobs.next(AudioOptionActivity.class);
		Jobs.click(screen.getWindow(), "Mute");
		Jobs.click(screen.getWindow(), "Apply");
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Cancel Process returns to the menu and stops the service.
		Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getWindow(), "Cancel Process");
		Jobs.next(DashBoardActivity.class);
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(VideoTrimmingService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void watchVideoPlaysThePickedClipAndAnEmptyListSaysSo()
	{
		Jobs.choose("Watch Video", clip);
		ViewVideo player = Jobs.next(ViewVideo.class);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoView));
		assertEquals(clip.getPath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Plain "Watch Video" shows neither Trim nor Grab.
		assertFalse(player.findViewById(R.id.Trim).isShown() || player.findViewById(R.id.Grab).isShown());
		clip.delete();
		// With the only clip deleted, a new list finds no file and says so.
		Robolectric.buildActivity(VideoActivity.class).setup();
		assertEquals("No video found", ShadowToast.getTextOfLatestToast());
	}
}
