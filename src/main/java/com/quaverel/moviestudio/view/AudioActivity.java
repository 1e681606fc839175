/*
 * Reuses VideoActivity's storage walk, sorting and list, changing only the word in the empty-list
 * toast, the extensions matched and what a tap does.
 */
package com.quaverel.moviestudio.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the audio files on the device's storage; a tap returns the chosen path as
 * "audiofilename".
 */
public class AudioActivity extends VideoActivity
{
	@Override
	String kind()
	{
		return "audio";
	}

	@Override
	String[] extensions()
	{
		return new String[] { ".mp3", ".aac", ".m4a", ".wav", ".ogg", ".amr" };
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes files because VideoActivity builds the shown names from files after
		// sorting it; finish hands the result to the screen that asked.
		setResult(RESULT_OK, new Intent().putExtra("audiofilename", files.get(position)));
		finish();
	}
}
