/*
 * Offers three audio effects on one video: replace its soundtrack with a chosen song, mute it, or
 * extract its audio. The chosen effect then runs in VideoTrimmingService. Each effect button
 * stores its mode in the static ApplicationController.state and puts an output file name on the
 * shared service intent. Apply then adds the input file, the song and a Messenger, and starts the
 * service. While the job runs, a worker thread polls the native trimmer for elapsed time to fill a
 * progress bar, and onStop posts an ongoing notification. Messages from the service reach
 * onCompletionHandler, which shows a result dialog if the screen is visible and replaces the
 * notification otherwise.
 */
package com.quaverel.moviestudio.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import com.quaverel.moviestudio.R;
import com.quaverel.moviestudio.natives.VideoTrimmer;
import com.quaverel.moviestudio.service.VideoTrimmingService;
import com.quaverel.moviestudio.util.FileUtils;
import com.quaverel.moviestudio.view.ApplicationController.State;

public class AudioOptionActivity extends Activity
{

	ApplicationController applicationController;

	Bundle extras;
	String inputFileName;
	/**
	 * Song path returned by AudioActivity. It stays null until a pick succeeds and is passed to
	 * the service as it is.
	 */
	String Audioname;
	/**
	 * Set by whichever effect button was pressed last. Used in the service intent, the result
	 * dialog and the done notification.
	 */
	String OutputFileName;

	int _screenHeight;
	private VideoTrimmer trimmer;

	ImageView thumbImage;
	Bitmap thumbBitmap;

	ProgressDialog progressBar;
	/**
	 * Last elapsed time read from the native trimmer. The worker thread writes it and runnables
	 * posted to the UI thread read it.
	 */
	private int progressBarStatus = 0;
	/**
	 * Created on the main thread when the activity is constructed, so runnables posted from the
	 * worker thread run on the UI thread.
	 */
	private Handler progressBarHandler = new Handler();
	/**
	 * Video length in whole seconds, used both as the progress bar maximum and as the polling loop
	 * bound. Stays 0 when onCreate skips reading the file.
	 */
	private int duration;
	/**
	 * Built once in onCreate and reused, so extras put by several effect presses overwrite each
	 * other and the last one wins.
	 */
	Intent intentService;

	private AlertDialog alert;
	/**
	 * True from onStart until onStop. It decides whether dialogs are shown or a notification is
	 * posted instead.
	 */
	public boolean VideoActivityActive;
	private Preferences pref;
	private int SIMPLE_NOTFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	/**
	 * One notification object reused by onStop and onCompletionHandler under the same ID, so the
	 * done notice replaces the in-progress one.
	 */
	Notification notifyDetails;
	public static final int PEN_SELECT = 2;
	public static final int SONG_SELECT = 1;

	private Dialog progressDialog;

	/**
	 * Scans every running service for one whose class name matches VideoTrimmingService. This is
	 * the only check the screen makes for a job still in progress.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (VideoTrimmingService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	protected void onStart() 
	{
		super.onStart();
		VideoActivityActive = true;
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
		VideoActivityActive = false;
		// Leaving the screen posts a persistent notice that brings this activity back, but only
		// while a job runs.
		if (isMyServiceRunning()) {
			Context context = getApplicationContext();
			CharSequence contentTitle = "Video Editor";
			CharSequence contentText = "Your Video editing is in process";
			Intent notifyIntent = new Intent(this, AudioOptionActivity.class);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The "bool" marker makes onCreate skip reading a video file name and duration from
			// the extras.
			notifyIntent.putExtra("bool", "bool");
			PendingIntent intentnot = PendingIntent.getActivity(this, 0,
					notifyIntent, 1048576);
			notifyDetails.flags = Notification.FLAG_NO_CLEAR;
			notifyDetails.setLatestEventInfo(context, contentTitle,
					contentText, intentnot);
			mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
		}
	}

	/**
	 * This field initializer runs on the main thread, so messages sent through the Messenger given
	 * to the service are handled on the UI thread.
	 */
	protected Handler onCompletionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			// The dialog is shown only when the user is on this screen with the progress dialog
			// up. Otherwise the result goes to the notification and a toast.
			if (VideoActivityActive == true && progressBar.isShowing()) 
			{
				progressBar.dismiss();
				showMessage();
			} 
			else 
			{
				CharSequence contentTitle = "Video Editing Done";
				CharSequence contentText = "Open Application to see your video";

				Context context = getApplicationContext();
				Intent notifyIntent = new Intent(AudioOptionActivity.this,
						ViewVideo.class);
				// Opens ViewVideo with the output file name and the "play" extra.
				notifyIntent.putExtra("play", "play");
				notifyIntent.putExtra("videofilename", OutputFileName);
				PendingIntent intentnot = PendingIntent.getActivity(
						AudioOptionActivity.this, 0, notifyIntent,
						1048576);
				// Drops onStop's FLAG_NO_CLEAR from the reused notification, so the done notice
				// clears when tapped or swiped.
				notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
				notifyDetails.setLatestEventInfo(context, contentTitle,
						contentText, intentnot);
				mNotificationManager.notify(SIMPLE_NOTFICATION_ID,
						notifyDetails);
			Toast.makeText(AudioOptionActivity.this,"Video Edited successfully at"+OutputFileName , Toast.LENGTH_LONG).show();
				
			  trimmer.ImagesToVideo_(inputFileName, 5, "ejdoe");
			}
		}
	};
	
	/**
	 * Builds a dialog that can't be cancelled. Both buttons stop the service, set
	 * HomeActivity.firstTime and finish this screen. They differ in where they go next and in the
	 * state they set.
	 */
	public void showMessage()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(AudioOptionActivity.this).create();
		alertDialog.setTitle("Video Editor");
		alertDialog.setCancelable(false);
		alertDialog.setMessage("Video Edited successfully at"+OutputFileName);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
            public void onClick(DialogInterface dialog, int which) {

              
                // stopService takes a fresh intent naming the same service class. The extras kept
                // on intentService are not involved.
                stopService(VideoIntentService());
          
        		alertDialog.dismiss();
        		HomeActivity.firstTime = true;
				Intent notifyIntent = new Intent(AudioOptionActivity.this,DashBoardActivity.class);
				notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notifyIntent);
                finish();
               
                  trimmer.ImagesToVideo_("vhgj", 5, "ejdoe");	
                return;
            }
        });
		alertDialog.setButton2("Play Video", new DialogInterface.OnClickListener() 
		{
            public void onClick(DialogInterface dialog, int which) {

              
                stopService(VideoIntentService());
          
                // Play Video sets the state to ONLYVIDEO and opens ViewVideo on the output file.
                ApplicationController.state=State.ONLYVIDEO;
                
                HomeActivity.firstTime = true;
        		
				Intent notifyIntent = new Intent(AudioOptionActivity.this,
									ViewVideo.class);	
				notifyIntent.putExtra("videofilename", OutputFileName);
				notifyIntent.putExtra("play", "play");
                
				startActivity(notifyIntent);
				
				finish();
              
                  trimmer.ImagesToVideo_("vhgj", 5, "ejdoe");	
                return;
            }
        });
		// The dialog is built even when the screen is hidden, but shown only while it is visible.
		if(VideoActivityActive ==true)
		{
			alertDialog.show();
		}
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_effect_screen1);

		 extras = getIntent().getExtras();
		// Launches from the notification carry "bool" and skip reading the input file, while any
		// other launch must supply "videofilename". getExtras() must not return null here.
		if(extras.getString("bool")==null ||!extras.getString("bool").equals("bool"))
		{
		inputFileName = extras.getString("videofilename");
		}
		applicationController = (ApplicationController) getApplicationContext();
		thumbImage = findViewById(R.id.Thumb_image_Audio);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumbnail);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		_screenHeight = metrics.heightPixels;
		scaleimage();
		intentService = VideoIntentService();
		trimmer = new VideoTrimmer();
		
		System.loadLibrary("ffmpeg");
		System.loadLibrary("video-trimmer");
		if(extras.getString("bool")==null ||!extras.getString("bool").equals("bool"))
		{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(inputFileName);
		// The duration comes back as a millisecond string. If it is missing, parseLong throws.
		String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try
		{
			retriever.release();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		long timeInmillisec = Long.parseLong( time );
		// The cast binds before the division, so 65432 ms becomes 65 seconds with the fraction
		// dropped.
		duration = (int) timeInmillisec/1000; 
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Created once here so that onStop and the completion handler share it.
		notifyDetails= new Notification(R.drawable.icon, "Processing!", System.currentTimeMillis());
		
		pref = new Preferences(this);
		
	}

	/**
	 * Selects song replacement: swaps the thumbnail, opens AudioActivity for a result, and names
	 * the output with an "AudioChanged-" prefix taken from the launch "videofilename" extra.
	 */
	public void ChangeSong(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);	
		 ApplicationController.state=State.CHANGEAUDIO;
		 
		  thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumb_audio_change);
		  scaleimage();
		 
		 Intent songIntent = new Intent();
		 songIntent.setClass(AudioOptionActivity.this, AudioActivity.class);
		 // The output name is set right after the picker starts, before a song comes back.
		 // Cancelling the picker leaves Audioname unchanged.
		 startActivityForResult(songIntent, SONG_SELECT);
		 
		 OutputFileName = FileUtils.getTargetFileNameEffect(extras.getString("videofilename"),"AudioChanged-");
		 intentService.putExtra("outputFileName", OutputFileName);
	}
	
	/**
	 * Selects muting. It needs no song, so only the state, the thumbnail and a "Mute-" output name
	 * change.
	 */
	public void MuteSong(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);
		ApplicationController.state=State.MUTEAUDIO;
		
		 thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumb_mute);
		  scaleimage();
		 OutputFileName = FileUtils.getTargetFileNameEffect(extras.getString("videofilename"),"Mute-");
		 intentService.putExtra("outputFileName", OutputFileName);
		
	}
	
	public void ConvertToAudio(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);	
		ApplicationController.state=State.CONVERTAUDIO;
		
		 thumbBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.thumb_convert_to_audio);
		  scaleimage();
		 // Unlike the other two effects, this one derives the output name from inputFileName
		 // through the audio-file helper.
		 OutputFileName = FileUtils.getTargetFileNameOfAudio(inputFileName);
		 intentService.putExtra("outputFileName", OutputFileName);
		
	}
	
	/**
	 * Each call returns a new intent for the service. Apply sends the one kept in intentService,
	 * while the stop calls use fresh ones.
	 */
	public Intent VideoIntentService()
	{
		return	new Intent(AudioOptionActivity.this, VideoTrimmingService.class); 
		
	}
	/**
	 * Starts the chosen effect only when no job is running and an effect has been chosen.
	 * Otherwise it toasts the condition that blocked it.
	 */
	public void Apply(View v)
	{
		v.playSoundEffect(SoundEffectConstants.CLICK);	
	
		// State.AUDIO (EFFECTS on the video effect screen) is what the dashboard sets on entry, so
		// it means no effect has been picked yet.
		if(!isMyServiceRunning() && ApplicationController.state!=State.AUDIO && ApplicationController.state!=State.EFFECTS)
		{
		intentService.putExtra("inputFileName", inputFileName);
		intentService.putExtra("audiofilename", Audioname);
		// The service's messages come back through this Messenger to onCompletionHandler.
		intentService.putExtra("messenger", new Messenger(onCompletionHandler));
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("Video Editing");
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setProgress(0);
		// Progress is counted in seconds, matching duration.
		progressBar.setMax(duration);

			if (VideoActivityActive == true) 
			{
				progressBar.show();
			}

		progressBarStatus = 0;
		// Polls once a second until the native elapsed time reaches duration, posting each reading
		// to the UI thread. With a duration of 0 the loop body never runs.
		new Thread(new Runnable() {
			public void run() 
			{
				while (progressBarStatus < duration) 
				{

					progressBarStatus = trimmer.ReturnTime_("bgh", 5, "ejdoe");
					try 
					{
						Thread.sleep(1000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					progressBarHandler.post(new Runnable() {
						public void run() 
						{
							progressBar.setProgress(progressBarStatus);
						}
					});
				}
				// The dialog is dismissed here only when the reading overshoots duration. An exact
				// match leaves it open for onCompletionHandler.
				if (progressBarStatus > duration) 
				{
					progressBar.dismiss();
				}
			}
		}).start();

		progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() 
		{
		@Override
		public boolean onKey(DialogInterface paramDialogInterface,int keyCode, KeyEvent paramKeyEvent) 
		{
			// Every key is consumed, so keys never close the progress dialog. On Back release,
			// "Yes" shows the home screen and leaves the service running, "No" closes this
			// chooser, and "Cancel Process" returns to the dashboard, stops the service and removes
			// the notification.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& paramKeyEvent.getAction() == KeyEvent.ACTION_UP
					&& !paramKeyEvent.isCanceled()) 
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						AudioOptionActivity.this);
				builder.setTitle("Run that in Background").setCancelable(
						true)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int id) 
							{

								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);
								
							}
						}).setNeutralButton("No",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface paramDialogInterface,int paramInt) 
							{

								if (VideoActivityActive == true)
									alert.dismiss();
							}
						}).setNegativeButton("Cancel Process",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface paramDialogInterface,int paramInt) 
							{
								HomeActivity.firstTime = true;
								Intent notifyIntent = new Intent(AudioOptionActivity.this,DashBoardActivity.class);
								notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(notifyIntent);
                                stopService(VideoIntentService());
                                mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
                                
                                  trimmer.ImagesToVideo_(inputFileName, 5, "ejdoe");

							}
						});
				alert = builder.create();
				alert.show();
			}
			return true;
		}
		});
		
		// The service starts last, after the progress dialog, the polling thread and the key
		// listener are in place.
		startService(intentService);
		}
	else if(isMyServiceRunning() )
	{
		Toast.makeText(this, "Previous process is in progress", Toast.LENGTH_LONG).show();
	}
	
	else if(ApplicationController.state==State.AUDIO || ApplicationController.state==State.EFFECTS)
	{
		Toast.makeText(this, "Please choose any effect before apply", Toast.LENGTH_LONG).show();
	}
}
	
	 /**
	  * Only a successful song pick updates Audioname. Other results and request codes are ignored.
	  */
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
	        if (requestCode == SONG_SELECT && resultCode == RESULT_OK) 
	        {
	        	
	        Audioname = data.getStringExtra("audiofilename");
			Toast.makeText(this, "Song Selected ", Toast.LENGTH_LONG).show();
	            
	        }
		}

	 @Override
	protected void onResume() 
	{
		 super.onResume();
			
			
	}
	 
	 /**
	  * Scales thumbBitmap to a square chosen by screen height, keeps the scaled copy and shows it.
	  * A height of 320 or less gives 240 by 240, 800 hits the third branch for 480 by 480, and 900
	  * hits the fourth for 600 by 600.
	  */
	 public ImageView scaleimage()
	 {	
			if (_screenHeight <= 320) {
				thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 240, 240,true);
				thumbImage.setImageBitmap(thumbBitmap);
				
			}
			else if (_screenHeight > 320 && _screenHeight <= 480) {
				thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 320, 320,true);
				thumbImage.setImageBitmap(thumbBitmap);
			} 
			else if (_screenHeight > 480 && _screenHeight <= 854) {
				thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 480, 480,true);
				thumbImage.setImageBitmap(thumbBitmap);
				
			} 
			else if (_screenHeight > 600 && _screenHeight <= 1024) {
				thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 600, 600,true);
				thumbImage.setImageBitmap(thumbBitmap);
			} 
			else if (_screenHeight >= 1024) {
				thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 600, 600,true);
				thumbImage.setImageBitmap(thumbBitmap);
			} 	
			
					
		 	// Rotating by zero degrees about the drawable's centre leaves the image as it was. The
		 	// MATRIX scale type draws it through this matrix at its own size.
		 	Matrix matrix = new Matrix();
			thumbImage.setScaleType(ImageView.ScaleType.MATRIX);

			matrix.postRotate(0, thumbImage.getDrawable().getBounds()
					.width()/2,thumbImage.getDrawable().getBounds().height()/2);
			thumbImage.setImageMatrix(matrix);
			
			return thumbImage;
			
			
	 }
}
