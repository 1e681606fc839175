/*
 * Reads the path and the "Video" mode from the intent, shows only the buttons that mode needs and
 * starts playback with a MediaController. Start and Stop record playback positions in
 * milliseconds, and Trim turns them into a start and a length for a job. Grab chooses between the
 * all-frames job and a one-frame trim by the static state. None of these buttons sets the state;
 * the service runs whatever call ApplicationController.state names when its worker starts.
 */
package com.quaverel.moviestudio.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.service.VideoTrimmingService;
import com.quaverel.moviestudio.util.FileUtils;
import com.quaverel.moviestudio.view.ApplicationController.State;

/**
 * Plays "videofilename". The "Video" extra adds the controls of its mode: "Trimming" marks a start
 * and a stop and trims between them, "FrameGrab" and "videotophoto" grab the current frame or all
 * frames. Without it (as with the "play" extra) the screen only plays.
 */
public class ViewVideo extends Activity
{
	VideoView videoView;
	String videoFileName;
	/**
	 * Both are playback positions in milliseconds and stay 0 until Start or Stop is tapped.
	 */
	int startMs;
	int stopMs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player1);
		videoFileName = getIntent().getStringExtra("videofilename");
		String mode = getIntent().getStringExtra("Video");
		// Comparing from the constant side lets a missing extra (null) fall through to plain
		// playback.
		if ("Trimming".equals(mode))
		{
			findViewById(R.id.Start).setVisibility(View.VISIBLE);
			findViewById(R.id.Stop).setVisibility(View.VISIBLE);
			findViewById(R.id.Trim).setVisibility(View.VISIBLE);
		}
		else if ("FrameGrab".equals(mode) || "videotophoto".equals(mode))
		{
			findViewById(R.id.Grab).setVisibility(View.VISIBLE);
		}
		videoView = findViewById(R.id.VideoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(videoFileName);
		videoView.start();
	}

	public void Start(View v)
	{
		startMs = videoView.getCurrentPosition();
		// E.g. 1500 ms shows as "Start at 1.5 s".
		Toast.makeText(this, "Start at " + startMs / 1000.0 + " s", Toast.LENGTH_SHORT).show();
	}

	public void Stop(View v)
	{
		stopMs = videoView.getCurrentPosition();
		Toast.makeText(this, "Stop at " + stopMs / 1000.0 + " s", Toast.LENGTH_SHORT).show();
	}

	public void Trim(View v)
	{
		// With Start at 1000 and Stop at 3500, the job gets start 1000 and length 2500; the values
		// are passed as they are.
		startService(VideoTrimmingService.jobIntent(this, videoFileName, FileUtils.getTargetFileNameTrimmed(videoFileName))
				.putExtra("start", startMs).putExtra("length", stopMs - startMs));
	}

	/** VIDEOTOPHOTOS writes every frame; PHOTOTOVIDEO saves the frame shown now (1 ms) as a .jpg. */
	public void Grab(View v)
	{
		// Chosen by the static state, not by the "Video" extra, so the state must already be
		// VIDEOTOPHOTOS or PHOTOTOVIDEO when this screen opens.
		if (ApplicationController.state == State.VIDEOTOPHOTOS)
			startService(VideoTrimmingService.jobIntent(this, videoFileName, FileUtils.getTargetFileNameVideoToImages(videoFileName)));
		else
			startService(VideoTrimmingService.jobIntent(this, videoFileName, FileUtils.getTargetFileNameFrameGrab(videoFileName))
					.putExtra("start", videoView.getCurrentPosition()).putExtra("length", 1));
	}
}
