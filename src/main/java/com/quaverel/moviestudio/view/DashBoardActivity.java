/*
 * Serves as the main menu. Each handler plays a click sound, sets the app-wide static
 * ApplicationController.state to the chosen feature, and opens the screen for it. Most features
 * open VideoActivity, some adding a "Video" extra that names the mode. Merge opens
 * MergeOptionActivity instead, and shooting hands off to a camera app. Later screens read the
 * stored state. For example, AudioOptionActivity.Apply treats AUDIO or EFFECTS as no effect chosen
 * yet.
 */
package com.quaverel.moviestudio.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.view.ApplicationController.State;

public class DashBoardActivity extends Activity
{

	ApplicationController applicationController;
	Preferences pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dash_board_screen1);
		applicationController = (ApplicationController) getApplicationContext();
		pref = new Preferences(this);
							
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	/**
	 * Called when the activity is no longer visible to the user, because
	 * another activity has been resumed and is covering this one. This may
	 * happen because one activity is being started, or when one that was
	 * stopped is brought in front.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void showVideo(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		// Plain viewing sets ONLYVIDEO and passes no mode extra.
		ApplicationController.state=State.ONLYVIDEO;
			
			Intent showVideo = new Intent(getApplicationContext(), VideoActivity.class);
			startActivity(showVideo);
				
	}
	
	public void showAudioOption(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);	
		// AUDIO marks the audio effect flow before any effect is picked. AudioOptionActivity
		// refuses to apply while the state is still AUDIO.
		ApplicationController.state=State.AUDIO;
		
		
		Intent videoSelectIntent = new Intent(getApplicationContext(), VideoActivity.class);
		startActivity(videoSelectIntent);
	}
	
	public void showPhotoToVideo(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		 ApplicationController.state=State.PHOTOTOVIDEO;
		 
		Intent showVideo = new Intent(getApplicationContext(), VideoActivity.class);
		showVideo.putExtra("Video", "FrameGrab");		
		startActivity(showVideo);		
	}
	
	public void showTrimmingScreen(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		 ApplicationController.state=State.TRIMMING;
		
		Intent showVideo = new Intent(getApplicationContext(), VideoActivity.class);
		showVideo.putExtra("Video", "Trimming");		
		startActivity(showVideo);		
	}
		
	public void showFrameGrab(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		 ApplicationController.state=State.VIDEOTOPHOTOS;
		Intent showVideo = new Intent(getApplicationContext(), VideoActivity.class);
		showVideo.putExtra("Video", "videotophoto");		
		startActivity(showVideo);
	}
	
	public void showVideoEffect(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		// EFFECTS plays the same role for the video effect flow as AUDIO does for audio.
		ApplicationController.state=State.EFFECTS;
		Intent showVideo = new Intent(getApplicationContext(), VideoActivity.class);
		showVideo.putExtra("Video", "Effect");
		startActivity(showVideo);		
	}
	
	public void showConvertVideo(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		// Conversion relies on the CONVERT state alone and passes no "Video" extra.
		ApplicationController.state=State.CONVERT;
		Intent convertIntent = new Intent(getApplicationContext(), VideoActivity.class);
		startActivity(convertIntent);		
	}
	
	public void showMergeVideo(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		ApplicationController.state=State.MERGE;
		// Merging starts from its own option screen rather than VideoActivity.
		Intent convertIntent = new Intent(getApplicationContext(), MergeOptionActivity.class);
		startActivity(convertIntent);		
	}

	public void showShootVideo(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		// Leaves state as it was. Without an app that handles this action the user is told so.
		Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);       
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() 
	{
		 super.onResume();
			
			
	}
}
