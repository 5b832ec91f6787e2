/*
 * Drives the distributor's home screen through a real login and checks what it shows and where its
 * controls lead: the balance and its refresh, the day's summary tiles, the news ticker, the banner
 * list, the bottom bar and side menu, logout and sharing. Every test starts from home(), which
 * logs in with the distributor's mobile and PIN and takes the screen reached next. Values that
 * load asynchronously are awaited with waitFor before any exact assertion, so a test always waits
 * on one field first and then reads the rest directly.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistributorScreenActivityTest extends AppTest {

	/**
	 * Logs in with the distributor's mobile and PIN and returns the screen reached after the
	 * login.
	 */
	private static DistributorScreenActivity home() {
		return next(logIn("9000000003", "3333"));
	}

	/**
	 * Reads a view's current text; the cast assumes the id names a TextView or a subclass such as
	 * a button.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceRefreshShowsTheBackendsNewBalance() throws Exception {
		DistributorScreenActivity home = home();
		// The balance arrives asynchronously, so it is awaited first; the type and name fields are
		// then asserted without waiting, so they must be filled no later than the balance.
		waitFor(() -> text(home, R.id.balancetext).equals("\u20B9 58500"));
		assertEquals("Distributor", text(home, R.id.usertypetext));
		assertEquals("dist_patel", text(home, R.id.usernametext));
		// md_mehta transfers 100 to dist_patel meanwhile
		CustomHttpClient.executeHttpGet("http://topup-portal.example/ReCharge/APIs.aspx?Mob=9000000002&message=TFR+9000000003+100+2222");
		// The transfer of 100 goes straight to the backend, so the screen keeps showing 58500
		// until the refresh button asks again; 58500 + 100 gives the awaited 58600.
		home.findViewById(R.id.btnbalrefresh).performClick();
		waitFor(() -> text(home, R.id.balancetext).equals("\u20B9 58600"));
	}

	@Test
	public void todaysSummaryShowsTheDownlinesRecharges() {
		DistributorScreenActivity home = home();
		// Waiting on the success tile covers the whole summary, and the other tiles are read at
		// once; the refund tile's 4 recharges for 647 equal the 3 successes for 497 plus the 1
		// failure for 150.
		waitFor(() -> text(home, R.id.success).equals("3\n\u20B9 497"));
		assertEquals("1\n\u20B9 150", text(home, R.id.failed));
		assertEquals("4\n\u20B9 647", text(home, R.id.refund));
		assertEquals("\u20B9 50000", text(home, R.id.openbal));
		assertEquals("\u20B9 58500", text(home, R.id.closebal));
	}

	@Test
	public void newsTickerShowsTheNews() {
		DistributorScreenActivity home = home();
		// The ticker is awaited by a line it must contain and then checked to begin with the
		// welcome line, so it holds several news items joined into one text.
		waitFor(() -> text(home, R.id.textnews).contains("RelianceJio FRC amounts are 75, 125 and 149."));
		assertTrue(text(home, R.id.textnews).startsWith("Welcome to FRC Recharge."));
	}

	@Test
	public void bannersListTheActiveOnesFromTheBackend() {
		// bannerlist is static and so outlives each test's activities; emptying it keeps entries
		// left by an earlier test from meeting the size check of 2.
		AppUtils.bannerlist.clear(); // a fresh start of the app
		DistributorScreenActivity home = home();
		// Advances the main looper clock by 1.5 seconds so delayed work the screen posts on the
		// main thread runs before the wait begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Index 1 is the second of the two banners, so the order of the backend's list is part of
		// what is checked.
		waitFor(() -> AppUtils.bannerlist.size() == 2);
		assertEquals("http://topup-portal.example/Recharge/uploadimages/banner2.png", AppUtils.bannerlist.get(1).getBannerName());
	}

	@Test
	public void bottomBarAndSideMenuOpenTheirScreens() {
		DistributorScreenActivity home = home();
		// bar and barScreens are parallel arrays: a click on bar[i] must start an activity of
		// class barScreens[i].
		int[] bar = {R.id.textdashboard, R.id.textbalcode, R.id.textlogout};
		Class<?>[] barScreens = {ReportsActivity.class, ActivityAccount.class, ActivityMyFRC.class};
		for (int i = 0; i < bar.length; i++) {
			home.findViewById(bar[i]).performClick();
			assertEquals(barScreens[i], next(home).getClass());
		}
		// The third bar item is checked by its label as well as by the screen it opened.
		assertEquals("My FRC", text(home, R.id.textlogout));
		String[] menu = {"Notification", "Change PIN", "My Profile", "Bank Info", "About Us", "Payment Requests",
				"Complaint Status", "Logout"};
		Class<?>[] menuScreens = {FCMmessageActivity.class, PinsecurityActivity.class, MyProfile.class,
				BankinfoActivity.class, AboutusActivity.class, PaymentreqlistmyActivity.class,
				ComplaintStatusActivity.class, LoginActivity.class};
		// The text of every menu screen is collected into one string, each followed by a newline,
		// so the content checks below need not know which index shows it.
		String shown = "";
		for (int i = 0; i < menuScreens.length; i++) {
			// Items are picked by their label; the last one, Logout, must lead back to
			// LoginActivity.
			Activity screen = fromSideMenu(home, menu[i]);
			assertEquals(menuScreens[i], screen.getClass());
			shown += shown(screen) + "\n";
		}
		assertTrue(shown.contains("Bank Info\nDeposit to: Axis Bank, A/c 917020011112222, IFSC UTIB0000123, FRC Recharge HQ"));
		assertTrue(shown.contains("FRC Recharge\nVersion 1.0\nMobile and DTH recharges"));
	}

	@Test
	public void logoutForgetsRememberMe() {
		// commit writes synchronously, so the remember-me flag is stored before the login inside
		// home() runs.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("rememberme", true).commit();
		DistributorScreenActivity home = home();
		LoginActivity login = fromSideMenu(home, "Logout");
		// After logout the PIN field is empty even though remember-me was set before logging in.
		assertEquals("", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
		assertFalse(login.isFinishing()); // no automatic login
	}

	@Test
	public void shareOffersTheAppLink() {
		DistributorScreenActivity home = home();
		home.findViewById(R.id.textshopping).performClick();
		// The share button starts a chooser; the send intent it wraps is read from its
		// EXTRA_INTENT extra.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.renverio.frcrech"));
	}
}
