/*
 * Helpers for the outstanding tests. They log in and step through the menus to each screen, wait
 * for list rows, read row texts and the latest dialog, and pull out the intents and exported files
 * a screen shares. Exports are read back from external storage through the shared content URI.
 * This only works if FileProvider's root cache is cleared before each test.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Ways into the outstanding screens and out of their lists and share intents, for their tests. */
public abstract class OutstandingTest extends AppTest {

	/** FileProvider keeps the roots it read in a static cache; each test has a new external storage directory. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// The cache must be cleared so roots are read again for this test's directory; a root left
		// from an earlier test would map the URI to that test's storage.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Logs in and opens Outstanding from the account menu (its position in that user type's menu). */
	static OutstandingActivity openOutstanding(String mobile, String pin, int entry) {
		Activity home = next(logIn(mobile, pin));
		// The balance text opens the account menu.
		home.findViewById(R.id.textbalcode).performClick();
		ActivityAccount account = next(home);
		((GridView) account.findViewById(R.id.grid_dth)).performItemClick(null, entry, 0);
		return next(account);
	}

	/** dist_patel's downline outstanding list (ravi_stores, then neha_mobile), loaded. */
	static OutstandingDownlineActivity openDownline() {
		// Outstanding sits at position 8 in dist_patel's menu, unlike 6 for ravi_stores.
		OutstandingActivity outstanding = openOutstanding("9000000003", "3333", 8);
		outstanding.findViewById(R.id.btndownoutstanding).performClick();
		OutstandingDownlineActivity downline = next(outstanding);
		rows(downline, R.id.ListViewCrDr, 2);
		return downline;
	}

	/** Waits until the list holds the given number of rows; returns it. */
	static ListView rows(Activity screen, int listId, int count) {
		ListView list = screen.findViewById(listId);
		// The adapter is null before the first load, hence the null check.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	static View row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so any position
		// can be read whether or not it is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		// Robolectric's latest shown dialog, so call this only after the click that opens one.
		return ShadowDialog.getLatestDialog();
	}

	/** The intent the screen started last; a chooser gives the intent it offers. */
	static Intent started(Activity screen) {
		// getNextStartedActivity removes the intent it returns, so successive calls read
		// successive started intents.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	/** Picks an export in the screen's share dialog; returns the file behind the content URI it shares. */
	static byte[] export(Activity screen, int exportRow) throws Exception {
		screen.findViewById(R.id.imageViewshare).performClick();
		dialog().findViewById(exportRow).performClick();
		Uri uri = started(screen).getParcelableExtra(Intent.EXTRA_STREAM);
		// The path must begin with /external_files/, the 16 characters substring(16) removes to
		// leave the path under the storage root.
		assertTrue(uri.toString(), uri.toString().startsWith("content://com.renverio.frcrech.provider/external_files/"));
		// provider_paths.xml maps external_files to the external storage root
		return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(16)).toPath());
	}
}
