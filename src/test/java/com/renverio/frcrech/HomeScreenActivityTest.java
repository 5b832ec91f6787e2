/*
 * Drives the dealer's home screen through a real login and checks the balance and its refresh, the
 * day's summary, the news ticker, the banner list, the operator grid, the bottom bar and side
 * menu, logout and sharing. Each test starts from home(), which logs in with the dealer's mobile
 * and PIN and takes the screen reached next. Asynchronous values are awaited with waitFor on one
 * field, after which the others are asserted directly. The operator grid test also checks the
 * preference written when an operator is chosen, since the recharge screen that opens is picked
 * per operator.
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
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest extends AppTest {

	/**
	 * Logs in with the dealer's mobile and PIN and returns the screen reached after the login.
	 */
	private static HomeScreenActivity home() {
		return next(logIn("9000000004", "4444"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceRefreshShowsTheBackendsNewBalance() throws Exception {
		HomeScreenActivity home = home();
		// The balance is awaited before the type and name are read directly, so those must be set
		// no later than it.
		waitFor(() -> text(home, R.id.balancetext).equals("\u20B9 6602"));
		assertEquals("Dealer", text(home, R.id.usertypetext));
		assertEquals("ravi_stores", text(home, R.id.usernametext));
		// dist_patel transfers 100 to ravi_stores meanwhile
		CustomHttpClient.executeHttpGet("http://topup-portal.example/ReCharge/APIs.aspx?Mob=9000000003&message=TFR+9000000004+100+3333");
		// The backend transfer of 100 shows only after refresh: 6602 + 100 gives the awaited 6702.
		home.findViewById(R.id.btnbalrefresh).performClick();
		waitFor(() -> text(home, R.id.balancetext).equals("\u20B9 6702"));
	}

	@Test
	public void todaysSummaryShowsTheDownlinesRecharges() {
		HomeScreenActivity home = home();
		// Once the success tile is filled the rest of the summary is read without waiting; 3
		// successes for 497 plus 1 failure for 150 make the refund tile's 4 for 647.
		waitFor(() -> text(home, R.id.success).equals("3\n\u20B9 497"));
		assertEquals("1\n\u20B9 150", text(home, R.id.failed));
		assertEquals("4\n\u20B9 647", text(home, R.id.refund));
		assertEquals("\u20B9 5000", text(home, R.id.openbal));
		assertEquals("\u20B9 6602", text(home, R.id.closebal));
	}

	@Test
	public void newsTickerShowsTheNews() {
		HomeScreenActivity home = home();
		waitFor(() -> text(home, R.id.textnews).contains("RelianceJio FRC amounts are 75, 125 and 149."));
		assertTrue(text(home, R.id.textnews).startsWith("Welcome to FRC Recharge."));
	}

	@Test
	public void bannersListTheActiveOnesFromTheBackend() {
		// bannerlist is static, so entries from an earlier test would otherwise already meet the
		// size check of 2.
		AppUtils.bannerlist.clear(); // a fresh start of the app
		HomeScreenActivity home = home();
		// Runs delayed main-thread work due within 1.5 seconds before the banner list is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		waitFor(() -> AppUtils.bannerlist.size() == 2);
		assertEquals("http://appserver.example/Recharge/uploadimages/banner2.png", AppUtils.bannerlist.get(1).getBannerName());
	}

	@Test
	public void frcGridListsOwnOperatorsAndOpensTheirRechargeScreens() {
		HomeScreenActivity home = home();
		GridView grid = home.findViewById(R.id.grid_mobile);
		// The adapter is set only when the operator list arrives, so both its presence and its
		// count of 4 are awaited.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		// getView with a null convertView builds a fresh row, so the row's click listener is
		// reached without relying on the grid's laid-out children.
		View jio = grid.getAdapter().getView(2, null, grid);
		assertEquals("RelianceJio", ((TextView) jio.findViewById(R.id.textViewgrid)).getText().toString());
		jio.findViewById(R.id.rellayoutoperator).performClick();
		// The third operator opens RechargeActivity and its name is stored under operator_name;
		// the first operator opens RechargeActivityAirtel, so the target screen depends on the
		// operator chosen.
		assertTrue(next(home) instanceof RechargeActivity);
		assertEquals("RelianceJio", PreferenceManager.getDefaultSharedPreferences(home).getString("operator_name", ""));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rellayoutoperator).performClick();
		assertTrue(next(home) instanceof RechargeActivityAirtel);
	}

	@Test
	public void bottomBarAndSideMenuOpenTheirScreens() {
		HomeScreenActivity home = home();
		// bar and barScreens are parallel arrays: a click on bar[i] must start barScreens[i].
		int[] bar = {R.id.textdashboard, R.id.textbalcode, R.id.textlogout};
		Class<?>[] barScreens = {ReportsActivity.class, ActivityAccount.class, ActivityMyFRC.class};
		for (int i = 0; i < bar.length; i++) {
			home.findViewById(bar[i]).performClick();
			assertEquals(barScreens[i], next(home).getClass());
		}
		assertEquals("My FRC", text(home, R.id.textlogout));
		String[] menu = {"Notification", "Change PIN", "My Profile", "Bank Info", "About Us", "Payment Requests",
				"Complaint Status", "Logout"};
		Class<?>[] menuScreens = {FCMmessageActivity.class, PinsecurityActivity.class, MyProfile.class,
				BankinfoActivity.class, AboutusActivity.class, PaymentreqlistmyActivity.class,
				ComplaintStatusActivity.class, LoginActivity.class};
		// Each menu screen's text is appended with a newline, so the two content checks below need
		// not know which index shows it.
		String shown = "";
		for (int i = 0; i < menuScreens.length; i++) {
			Activity screen = fromSideMenu(home, menu[i]);
			assertEquals(menuScreens[i], screen.getClass());
			shown += shown(screen) + "\n";
		}
		assertTrue(shown.contains("Bank Info\nDeposit to: Axis Bank, A/c 917020011112222, IFSC UTIB0000123, FRC Recharge HQ"));
		assertTrue(shown.contains("FRC Recharge\nVersion 1.0\nMobile and DTH recharges"));
	}

	@Test
	public void logoutForgetsRememberMe() {
		// commit stores the flag synchronously, before the login in home() reads preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("rememberme", true).commit();
		HomeScreenActivity home = home();
		LoginActivity login = fromSideMenu(home, "Logout");
		// The PIN field stays empty and the login screen stays open after logout, though
		// remember-me was set.
		assertEquals("", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
		assertFalse(login.isFinishing()); // no automatic login
	}

	@Test
	public void shareOffersTheAppLink() {
		HomeScreenActivity home = home();
		home.findViewById(R.id.textshopping).performClick();
		// The share click starts a chooser whose EXTRA_INTENT holds the actual send intent.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.renverio.frcrech"));
	}
}
