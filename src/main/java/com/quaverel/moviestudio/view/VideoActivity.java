/*
 * On creation, copies the static state into mode and walks external storage recursively for files
 * whose lowercased names end in one of extensions(). It then sorts the full paths and shows their
 * file names. A tap restores mode into the static state and routes by it: the audio and effect
 * screens get the path, CONVERT asks for a format and starts the job itself, MERGE returns the
 * path to its caller, and every other state opens ViewVideo with the "Video" extra passed on.
 */
package com.quaverel.moviestudio.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.service.VideoTrimmingService;
import com.quaverel.moviestudio.util.FileUtils;
import com.quaverel.moviestudio.view.ApplicationController.ConvertFormat;
import com.quaverel.moviestudio.view.ApplicationController.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the video files on the device's storage. A tap hands the chosen path on as
 * "videofilename" to the screen of the state that opened this list.
 */
public class VideoActivity extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Full paths, sorted in onCreate; row i of the list shows the name of files.get(i).
	 */
	List<String> files = new ArrayList<String>();
	// The state that opened this list; a screen opened from it may have changed the static one.
	State mode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mode = ApplicationController.state;
		findFiles(Environment.getExternalStorageDirectory());
		// Sorting by full path groups files by folder, e.g. /x/a/z.mp4 comes before /x/b/a.mp4, so
		// the rows read z.mp4 then a.mp4.
		Collections.sort(files);
		// Built only after sorting, so adapter positions match indexes into files.
		List<String> names = new ArrayList<String>();
		for (String file : files)
			names.add(new File(file).getName());
		ListView list = findViewById(R.id.PhoneVideoList);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		// kind() makes this "No video found" here and "No audio found" in AudioActivity.
		if (files.isEmpty())
			Toast.makeText(this, "No " + kind() + " found", Toast.LENGTH_LONG).show();
	}

	String kind()
	{
		return "video";
	}

	String[] extensions()
	{
		return new String[] { ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".mpg" };
	}

	void findFiles(File dir)
	{
		// listFiles gives null for an unreadable folder or a path that is not a folder, which ends
		// that branch of the walk.
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children)
		{
			// Recurses once per nested folder, so the depth follows the folder tree; the extension
			// test uses the lowercased name, so "CLIP.MP4" matches ".mp4".
			if (child.isDirectory())
				findFiles(child);
			else
				for (String extension : extensions())
					if (child.getName().toLowerCase().endsWith(extension))
						files.add(child.getPath());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String path = files.get(position);
		// Put back so that the screen or job started next sees this list's state.
		ApplicationController.state = mode;
		Intent next;
		switch (mode)
		{
		case AUDIO:
			next = new Intent(this, AudioOptionActivity.class);
			break;
		case EFFECTS:
			next = new Intent(this, VideoEffectActivity.class);
			break;
		case CONVERT:
			// No screen follows; the dialog starts the job itself.
			chooseFormat(path);
			return;
		case MERGE:
			// Answers the startActivityForResult of MergeOptionActivity, which stores the path
			// under its request code.
			setResult(RESULT_OK, new Intent().putExtra("videofilename", path));
			finish();
			return;
		default:
			// Every state without its own case plays the file; the incoming "Video" extra decides
			// which controls ViewVideo shows.
			next = new Intent(this, ViewVideo.class);
			next.putExtra("Video", getIntent().getStringExtra("Video"));
		}
		next.putExtra("videofilename", path);
		startActivity(next);
	}

	/** Asks for one of the ConvertFormats and converts the video to it. */
	void chooseFormat(final String path)
	{
		// formats[0] is left out of the dialog, so dialog row which maps back to formats[which +
		// 1].
		final ConvertFormat[] formats = ConvertFormat.values();
		final String[] names = new String[formats.length - 1];
		for (int i = 1; i < formats.length; i++)
			names[i - 1] = formats[i].name().substring("CONVERT".length());
		new AlertDialog.Builder(this).setTitle("Convert to").setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// The cast holds only while the app's Application class is ApplicationController.
				ApplicationController applicationController = (ApplicationController) getApplicationContext();
				// The format reaches the job only through this field; the intent carries just the
				// two paths, and the static state is still CONVERT from onItemClick, so the
				// service runs Convert_.
				applicationController.convertFormat = formats[which + 1];
				String extension = "." + names[which].toLowerCase();
				startService(VideoTrimmingService.jobIntent(VideoActivity.this, path,
						FileUtils.getTargetFileNameConverted(path, "Converted-", extension)));
			}
		}).show();
	}
}
