/*
 * Checks that the dashboard's banner slider shows the backend's active banners in order, comparing
 * each bitmap shown pixel by pixel with the file the backend serves. Before each test the static
 * banner list is emptied, and the content providers named in the package info are built. The test
 * then moves the main looper's clock forward to step the slider.
 */
package com.renverio.frcrech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The dashboard's banner slider shows the active banners the backend lists, loaded through Picasso. */
@RunWith(RobolectricTestRunner.class)
public class DashboardBannerTest extends AppTest {

	/** A fresh app process: no banners kept yet, and the manifest's providers created as Android does at start. */
	@Before
	public void freshProcess() throws Exception {
		// The list is static, so without this step a list kept from an earlier test in the same
		// process would carry over.
		AppUtils.bannerlist.clear();
		Application app = RuntimeEnvironment.getApplication();
		for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS).providers) {
			// Each provider is loaded by its class name and created with its manifest entry.
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
		}
	}

	/**
	 * Waits until the slider shows the image the backend serves as this file. Picasso hands finished
	 * loads over in batches 200 ms later on its own looper: the clock moves on 2 ms a poll, far less than
	 * the slider's 5 s interval.
	 */
	private static void showsBanner(Activity dashboard, String file) {
		Bitmap served = BitmapFactory.decodeStream(BackendServer.class.getResourceAsStream("/backend/" + file));
		ImageView slide = (ImageView) ((ViewGroup) dashboard.findViewById(R.id.banner_slider1)).getChildAt(0);
		// after(2) always returns true, so its only effect is to move the clock forward before the
		// image checks. At most 750 polls of 20 ms fit in the 15 s wait, about 1.5 s of clock
		// time, well short of the 5 s slide interval.
		waitFor(() -> after(2) && slide.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) slide.getDrawable()).getBitmap().sameAs(served));
	}

	private static boolean after(long millis) {
		// idleFor moves the main looper's clock forward and runs everything due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return true;
	}

	@Test
	public void sliderShowsTheActiveBannersInTurn() {
		HomeScreenActivity home = next(logIn("9000000004", "4444"));
		// Gives the slider time to show its first slide before the checks start.
		after(1500);
		showsBanner(home, "banner1.png");
		// Each 5 s interval moves to the next banner. The third step returns to the first banner,
		// so two banners are active.
		after(5000);
		showsBanner(home, "banner2.png");
		after(5000);
		showsBanner(home, "banner1.png");
	}
}
