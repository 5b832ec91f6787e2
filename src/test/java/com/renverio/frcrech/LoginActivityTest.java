/*
 * Tests the login screen: what the launcher opens, the input checks made before any request, where
 * each user type lands, a wrong PIN, the agreement dialog, remember-me, new registration and PIN
 * reset. Most tests use the inherited logIn helper, which returns the login activity after
 * submitting; the rest build LoginActivity directly to drive its dialogs. A successful login is
 * confirmed by the class of the next started activity, and toasts are reset before a second login
 * so an earlier toast cannot satisfy a later wait.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	/**
	 * Starts the app as the launcher would: takes the package's launch intent, loads its component
	 * class, and runs it through the full lifecycle with setup, so the test does not name the
	 * first activity itself.
	 */
	private Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> first = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(first, start).setup().get();
	}

	@Test
	public void launcherShowsLoginFormWithSavedMobile() throws Exception {
		// A mobile number already stored under username must fill the mobile field on start, while
		// the PIN field stays empty.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "9800000004").commit();
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		assertEquals("9800000004", ((EditText) login.findViewById(R.id.et_un)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
		assertEquals("Version : 1.0", ((TextView) login.findViewById(R.id.txtversion)).getText().toString());
	}

	@Test
	public void emptyMobileOrPinSendsNoRequest() throws Exception {
		Activity login = launch();
		EditText mobile = login.findViewById(R.id.et_un);
		EditText pin = login.findViewById(R.id.et_pw);
		// Two attempts, one with an empty mobile and one with an empty PIN; neither may send a
		// request.
		mobile.setText("");
		pin.setText("1234");
		login.findViewById(R.id.btn_login).performClick();
		mobile.setText("9800000004");
		pin.setText("");
		login.findViewById(R.id.btn_login).performClick();
		// the progress dialog opens with every request the screen sends
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// No login completed, so the screen stays open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void dealerOpensHomeScreenWithBalance() {
		LoginActivity login = logIn("9000000004", "4444");
		// After a dealer login the login screen finishes itself and the home screen shows the
		// balance once it loads.
		assertTrue(login.isFinishing());
		final HomeScreenActivity home = next(login);
		final TextView balance = home.findViewById(R.id.balancetext);
		waitFor(() -> balance.getText().toString().contains("6602"));
	}

	@Test
	public void distributorOpensDistributorScreen() {
		LoginActivity login = logIn("9000000003", "3333");
		// Only the started intent is checked; the distributor screen is not built here.
		assertEquals(DistributorScreenActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPinShowsServerMessageAndStays() {
		LoginActivity login = logIn("9000000004", "9999");
		// The toast shows the server's message, and no next activity is started.
		assertEquals("Invalid Mobile No or PIN.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call consumes one started
	 * activity.
	 */
	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void masterDistributorAgreesThenOpensDistributorScreen() {
		LoginActivity login = logIn("9000000002", "2222");
		// This user must accept the agreement first, so the login screen stays open until
		// BTN_agree is pressed, after which yes is stored under agreementpref.
		assertFalse(login.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.BTN_agree).performClick();
		assertEquals(DistributorScreenActivity.class.getName(), started(login));
		assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(login).getString("agreementpref", ""));
	}

	@Test
	public void rememberedUserLogsInAgainOnResume() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_un)).setText("9000000005");
		((EditText) login.findViewById(R.id.et_pw)).setText("5555");
		((CheckBox) login.findViewById(R.id.chkbxremember)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		// The login reply arrives asynchronously, so isFinishing is polled.
		waitFor(login::isFinishing);
		assertEquals(HomeScreenActivity.class.getName(), started(login)); // type User
		// A second LoginActivity, built after remember-me was chosen, refills the PIN and logs in
		// again without a click.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("5555", ((EditText) again.findViewById(R.id.et_pw)).getText().toString());
		waitFor(again::isFinishing);
		assertEquals(HomeScreenActivity.class.getName(), started(again));
	}

	@Test
	public void newRegistrationListsStatesAndCitiesAndTheAccountCanLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtnewreg).performClick();
		Dialog reg = ShadowDialog.getLatestDialog();
		Spinner state = reg.findViewById(R.id.spinstate), city = reg.findViewById(R.id.spincity);
		// The first state is selected by default and has three cities; picking state 1 gives two,
		// with Pune at index 1.
		waitFor(() -> city.getCount() == 3); // Gujarat's cities
		state.setSelection(1);
		waitFor(() -> city.getCount() == 2);
		assertEquals("Pune", ((MyProfileCityBean) city.getItemAtPosition(1)).getName());
		city.setSelection(1);
		// fields and ids are parallel; the email is left blank, so registration must accept an
		// empty email.
		String[] fields = {"9000000100", "new_shop", "Nila", "Rao", "", "FC Road"};
		int[] ids = {R.id.rechedtmobile, R.id.rechedtamount, R.id.rechedtfirstname, R.id.rechedtlastname,
				R.id.rechedtemailid, R.id.rechedtaddress};
		for (int i = 0; i < ids.length; i++) {
			((EditText) reg.findViewById(ids[i])).setText(fields[i]);
		}
		reg.findViewById(R.id.rechbtnproceed).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Registration Successful"));
		// Clearing toasts keeps the registration toast from being taken for a reply to the next
		// login.
		ShadowToast.reset();
		// The new account logs in with PIN 0100, the last four digits of its mobile 9000000100,
		// and reaches the home screen.
		assertEquals(HomeScreenActivity.class.getName(), started(logIn("9000000100", "0100")));
	}

	@Test
	public void forgotPinResetsItToTheMobilesLastFourDigits() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtforgetpin).performClick();
		Dialog reset = ShadowDialog.getLatestDialog();
		((EditText) reset.findViewById(R.id.et_frgtmobile)).setText("9000000004");
		reset.findViewById(R.id.btn_frgtsubmit).performClick();
		// After the reset the login screen finishes and starts LoginActivity again.
		waitFor(login::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your PIN has been reset."));
		assertEquals(LoginActivity.class.getName(), started(login));
		ShadowToast.reset();
		// The reset PIN is 0004, the last four digits of 9000000004.
		assertEquals(HomeScreenActivity.class.getName(), started(logIn("9000000004", "0004")));
	}
}
