/*
 * Runs under Robolectric on a fixed 411 by 891 dp screen with native graphics, so the launcher
 * screen can really be drawn. It asks the package manager for the app's launcher activities and
 * keeps the one whose class name contains the screen property. That activity is built to resumed
 * and its decor view is drawn into a bitmap. The bitmap is written as a PNG, and the text of every
 * shown, clickable TextView is printed.
 */
package com.quaverel.moviestudio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README), not a test: opens the app's launcher activity (or, with
 * -Dscreen=NAME, the launcher entry whose class name contains NAME, such as sdk) to resumed, saves its screen
 * as target/NAME.png and prints the words of its controls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartScreen
{
	@Test
	public void start() throws Exception
	{
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		ActivityInfo launcher = null;
		// Without -Dscreen, the pattern is the package name plus ".", which any activity in the
		// package contains; the loop keeps the last match, and with no match launcher stays null
		// and the lookup below throws.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			if (info.activityInfo.name.contains(System.getProperty("screen", packageName + ".")))
				launcher = info.activityInfo;
		Class<? extends Activity> type = Class.forName(launcher.name).asSubclass(Activity.class);
		// setClassName aims the launcher intent at exactly the chosen component, as a tap on its
		// icon would.
		Activity activity = Robolectric.buildActivity(type, main.setClassName(launcher.packageName, launcher.name)).setup().get();
		View screen = activity.getWindow().getDecorView();
		// setup has already laid out the decor view, so its width and height come from the
		// configured qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// since FileOutputStream does not create it.
		String file = "target/" + type.getSimpleName() + ".png";
		try (OutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(launcher.name + " resumed; screen saved as " + file + "; its controls:");
		printWords(screen);
	}

	static void printWords(View view)
	{
		// Only clickable, shown TextViews are printed, so plain labels are left out; the walk
		// still continues into groups.
		if (view instanceof TextView && view.isClickable() && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printWords(((ViewGroup) view).getChildAt(i));
	}
}
