/*
 * Reports whether a network is active by asking ConnectivityManager for its active network info
 * and treating any non-null result as connected.
 */
package com.quaverel.moviestudio.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnectio {

	/**
	 * Static, so every instance uses the context passed to the most recent constructor.
	 */
	static Context _context;
	public CheckInternetConnectio(Context context)
	{
		_context = context;
	}
	
	public boolean checkInterntConnection()
	{
		ConnectivityManager cm =
		        (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null)
			return true;
		else
			return false;
	}
}
