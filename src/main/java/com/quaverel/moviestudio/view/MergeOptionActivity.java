/*
 * Keeps the two chosen paths in videos, indexed by the request code each image passes to the list,
 * and shows their file names in sequence; Join starts the merge job only once both are set.
 */
package com.quaverel.moviestudio.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.service.VideoTrimmingService;
import com.quaverel.moviestudio.util.FileUtils;
import com.quaverel.moviestudio.view.ApplicationController.State;

import java.io.File;

/**
 * Joins two videos: each image picks one through VideoActivity, Join writes the first followed by
 * the second into FileUtils.getTargetFileNameMerged of the first.
 */
public class MergeOptionActivity extends Activity
{
	/**
	 * Slot 0 is the first part of the joined video and slot 1 the second; each is null until
	 * picked.
	 */
	String[] videos = new String[2];
	TextView sequence;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_joiner_screen);
		sequence = findViewById(R.id.video_join_sequence);
		findViewById(R.id.imageView1).setOnClickListener(pick(0));
		findViewById(R.id.imageView2).setOnClickListener(pick(1));
	}

	View.OnClickListener pick(final int which)
	{
		return new View.OnClickListener() {
			public void onClick(View v)
			{
				// Set before opening the list because VideoActivity copies the static state into
				// its mode on creation and, for MERGE, returns the tapped path here instead of
				// opening another screen.
				ApplicationController.state = State.MERGE;
				startActivityForResult(new Intent(MergeOptionActivity.this, VideoActivity.class), which);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// requestCode is the 0 or 1 passed by pick, so it indexes videos directly; a cancelled
			// pick leaves the slot as it was.
			videos[requestCode] = data.getStringExtra("videofilename");
			sequence.setText(name(videos[0]) + " + " + name(videos[1]));
		}
	}

	static String name(String path)
	{
		// A slot not yet picked shows as "?", e.g. "a.mp4 + ?" after only the first pick.
		return path == null ? "?" : new File(path).getName();
	}

	public void Join(View v)
	{
		if (videos[0] == null || videos[1] == null)
		{
			Toast.makeText(this, "Please choose two videos to join", Toast.LENGTH_LONG).show();
			return;
		}
		// Set again because the service reads the static state only when its worker runs, and
		// another screen may have changed it since the picks.
		ApplicationController.state = State.MERGE;
		startService(VideoTrimmingService.jobIntent(this, videos[0], FileUtils.getTargetFileNameMerged(videos[0]))
				.putExtra("secondFileName", videos[1]));
	}
}
