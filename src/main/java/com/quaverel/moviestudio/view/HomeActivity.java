/*
 * One static flag shared by the screens, true again each time the process starts.
 */
package com.quaverel.moviestudio.view;

/**
 * Holds firstTime, which the audio screen sets when a job ends and it goes back to the menu.
 */
public class HomeActivity
{
	public static boolean firstTime = true;
}
