/*
 * Opens the private shared preferences file named "Preferences" for the given context and keeps
 * the handle in preferences.
 */
package com.quaverel.moviestudio.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file. The screens only open it.
 */
public class Preferences
{
	SharedPreferences preferences;

	public Preferences(Context context)
	{
		preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}
}
