/*
 * Inherits AudioOptionActivity's fields, Apply and result handling, but swaps in the effect layout
 * after the parent's onCreate. Every effect button goes through effect. It sets the static state
 * the service will read, decodes and scales the matching thumbnail, and stores the output name
 * both in OutputFileName and in the extras of intentService. The last button tapped therefore
 * decides the job that Apply starts.
 */
package com.quaverel.moviestudio.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.util.FileUtils;
import com.quaverel.moviestudio.view.ApplicationController.State;

/**
 * The video effect screen. Each effect button sets its state, thumbnail and output name as the
 * audio screen's buttons do, and Apply, the progress and the result are the audio screen's.
 */
public class VideoEffectActivity extends AudioOptionActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces the layout the parent set, so thumbImage is looked up again in the new one
		// before scaleimage uses it.
		setContentView(R.layout.video_effect_screen1);
		thumbImage = findViewById(R.id.Thumb_image_Audio);
		scaleimage();
	}

	void effect(View v, State state, int thumb, String outputFileName)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		ApplicationController.state = state;
		thumbBitmap = BitmapFactory.decodeResource(getResources(), thumb);
		scaleimage();
		OutputFileName = outputFileName;
		// Overwrites any name put there by an earlier tap, so only the last effect's output name
		// reaches the job.
		intentService.putExtra("outputFileName", OutputFileName);
	}

	public void Blur(View v)
	{
		// Written beside the source with the first free counter, e.g. Blur-000-a.mp4 for a.mp4, or
		// Blur-001-a.mp4 once that file exists.
		effect(v, State.EFFECTSBLUR, R.drawable.thumb_blur, FileUtils.getTargetFileNameEffect(inputFileName, "Blur-"));
	}

	public void Compress(View v)
	{
		// Compress has its own name helper, giving names such as Compressed-000-a.mp4.
		effect(v, State.EFFECTSCOMPRESS, R.drawable.thumb_compress, FileUtils.getTargetFileNameCompress(inputFileName));
	}

	public void Fast(View v)
	{
		effect(v, State.EFFECTSFAST, R.drawable.thumb_fast, FileUtils.getTargetFileNameEffect(inputFileName, "Fast-"));
	}

	public void GrayScale(View v)
	{
		effect(v, State.EFFECTSGRAY, R.drawable.thumb_grayscale, FileUtils.getTargetFileNameEffect(inputFileName, "Gray-"));
	}

	public void Mirror(View v)
	{
		effect(v, State.EFFECTSMIRROR, R.drawable.thumb_mirror, FileUtils.getTargetFileNameEffect(inputFileName, "Mirror-"));
	}

	public void Negative(View v)
	{
		effect(v, State.EFFECTSNEGATIVE, R.drawable.thumb_negative, FileUtils.getTargetFileNameEffect(inputFileName, "Negative-"));
	}

	public void Slow(View v)
	{
		effect(v, State.EFFECTSSLOW, R.drawable.thumb_slow, FileUtils.getTargetFileNameEffect(inputFileName, "Slow-"));
	}

	public void RotateLeft(View v)
	{
		// Left is 270 degrees and right is 90 in the state names; ROTATE180 has no button here.
		effect(v, State.ROTATE270, R.drawable.thumb_rotate_left, FileUtils.getTargetFileNameEffect(inputFileName, "RotateLeft-"));
	}

	public void RotateRight(View v)
	{
		effect(v, State.ROTATE90, R.drawable.thumb_rotate_right, FileUtils.getTargetFileNameEffect(inputFileName, "RotateRight-"));
	}
}
