/*
 * Duration (ms) comes from ffprobe on the file, rounded; other keys use Robolectric's shadow;
 * failure gives null.
 */
package com.quaverel.moviestudio.stubs;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.nio.charset.StandardCharsets;

/**
 * Host stand-in for Robolectric, whose MediaMetadataRetriever knows nothing of real files: the
 * duration (ms) is read from the file itself with the machine's ffprobe. Registered for every run
 * in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class FileMetadataRetriever extends ShadowMediaMetadataRetriever
{
	private String path;

	@Implementation
	@Override
	protected void setDataSource(String path)
	{
		this.path = path;
	}

	@Implementation
	@Override
	protected String extractMetadata(int keyCode)
	{
		if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION)
			return super.extractMetadata(keyCode);
		try
		{
			Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
					"-of", "csv=p=0", path).start();
			String seconds = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			return probe.waitFor() == 0 ? String.valueOf(Math.round(Double.parseDouble(seconds) * 1000)) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
