/*
 * Starts the app's launcher activity under Robolectric and saves what it draws. The launch intent
 * comes from the package manager, and its component class is built and taken through setup. The
 * window's decor view is then drawn into a bitmap and written as a PNG, named after the activity
 * class, under target/screens.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the backend replacement on a loopback port, the launcher activity
 * opened under Robolectric against it, and a PNG of the screen it shows in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved at run time, so the test follows whichever activity the manifest marks as
		// launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		waitFor(() -> true);
		View screen = first.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view; native graphics mode makes the drawing
		// produce real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File out = new File("target/screens/" + first.getClass().getSimpleName() + ".png");
		// Creates target/screens, relative to the working directory, when it is missing.
		out.getParentFile().mkdirs();
		try (FileOutputStream png = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screen saved: " + out.getAbsolutePath());
	}
}
