/*
 * Carries one editing job from a screen to the native VideoTrimmer and carries its outcome back. A
 * screen builds the intent with jobIntent, which holds the two paths and a Messenger bound to the
 * calling thread, and then starts the service. IntentService hands each intent in turn to
 * onHandleIntent on its worker thread. There the VideoTrimmer call is picked from the static
 * ApplicationController.state as it stands at that moment, not as it stood when the intent was
 * built.
 */
package com.quaverel.moviestudio.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.quaverel.moviestudio.natives.VideoTrimmer;
import com.quaverel.moviestudio.view.ApplicationController;

/**
 * Runs the VideoTrimmer call of ApplicationController.state on "inputFileName" and
 * "outputFileName" on its own worker thread, then sends a Message (arg1: the call's result, 0 on
 * success) to the "messenger" of the intent and stops itself.
 */
public class VideoTrimmingService extends IntentService
{
	static
	{
		// Runs once when the class is first loaded, so the native methods of VideoTrimmer are
		// bound before any job reaches them; ffmpeg is loaded ahead of video-trimmer.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("video-trimmer");
	}

	public VideoTrimmingService()
	{
		// The name given to IntentService names its worker thread.
		super("VideoTrimmingService");
	}

	/**
	 * An intent for this service whose completion tells the user where the output went, for the
	 * screens that have no result dialog of their own.
	 */
	public static Intent jobIntent(final Context context, String inputFileName, final String outputFileName)
	{
		Intent intent = new Intent(context, VideoTrimmingService.class);
		intent.putExtra("inputFileName", inputFileName);
		intent.putExtra("outputFileName", outputFileName);
		// A Handler made with no Looper binds to the calling thread's Looper, so jobIntent must be
		// called on a thread that has one (the main thread for the screens), and the toast runs
		// there.
		intent.putExtra("messenger", new Messenger(new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				// Only arg1 == 0 counts as success; the -1 of an unhandled state, or any non-zero
				// native result, shows the failure text.
				String text = msg.arg1 == 0 ? "Video Edited successfully at " : "Video editing failed for ";
				Toast.makeText(context, text + outputFileName, Toast.LENGTH_LONG).show();
			}
		}));
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		VideoTrimmer trimmer = new VideoTrimmer();
		String in = intent.getStringExtra("inputFileName");
		String out = intent.getStringExtra("outputFileName");
		// Stays -1 when the state matches no case, so the caller sees a failure.
		int result = -1;
		// Read on the worker thread when the job runs; a screen that changes the static state
		// between startService and this point changes which call is made.
		switch (ApplicationController.state)
		{
		// Extra inputs come from the intent: CHANGEAUDIO reads "audiofilename" here, and MERGE
		// reads "secondFileName" below.
		case CHANGEAUDIO: result = trimmer.ChangeThisAudio_(in, intent.getStringExtra("audiofilename"), out); break;
		case MUTEAUDIO: result = trimmer.RemoveAudio_(in, out); break;
		case CONVERTAUDIO: result = trimmer.VideoToAudio_(in, out); break;
		case TRIMMING:
		// TRIMMING and PHOTOTOVIDEO share trim_; start and length default to 0 when absent, and
		// ViewVideo sends them as millisecond values, e.g. a frame grab sends the current position
		// and a length of 1.
		case PHOTOTOVIDEO: result = trimmer.trim_(in, out, intent.getIntExtra("start", 0), intent.getIntExtra("length", 0)); break;
		case VIDEOTOPHOTOS: result = trimmer.Video_To_Images_(in, out); break;
		case EFFECTSBLUR: result = trimmer.BlurEffect_(in, out); break;
		case EFFECTSCOMPRESS: result = trimmer.Compress_(in, out); break;
		case EFFECTSFAST: result = trimmer.FastEffect_(in, out); break;
		case EFFECTSGRAY: result = trimmer.GrayScaleEffect_(in, out); break;
		case EFFECTSMIRROR: result = trimmer.MirrorEffect_(in, out); break;
		case EFFECTSNEGATIVE: result = trimmer.NegativeEffect_(in, out); break;
		case EFFECTSSLOW: result = trimmer.SlowEffect_(in, out); break;
		case ROTATE90: result = trimmer.Rotate90_(in, out); break;
		case ROTATE180: result = trimmer.Rotate180_(in, out); break;
		case ROTATE270: result = trimmer.Rotate270_(in, out); break;
		case CONVERT: result = trimmer.Convert_(in, out); break;
		case MERGE: result = trimmer.Concat_(in, intent.getStringExtra("secondFileName"), out); break;
		default: break;
		}
		Messenger messenger = intent.getParcelableExtra("messenger");
		try
		{
			// what is 0 and arg2 is unused; arg1 carries the result that jobIntent's Handler
			// tests.
			messenger.send(Message.obtain(null, 0, result, 0));
		}
		catch (RemoteException e)
		{
			// The edit has already finished by now; only the notice to the caller is lost.
			e.printStackTrace();
		}
	}
}
