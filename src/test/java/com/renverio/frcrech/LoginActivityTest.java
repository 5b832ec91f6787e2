package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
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

	private Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> first = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(first, start).setup().get();
	}

	@Test
	public void launcherShowsLoginFormWithSavedMobile() throws Exception {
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
		mobile.setText("");
		pin.setText("1234");
		login.findViewById(R.id.btn_login).performClick();
		mobile.setText("9800000004");
		pin.setText("");
		login.findViewById(R.id.btn_login).performClick();
		// the progress dialog opens with every request the screen sends
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void dealerOpensHomeScreenWithBalance() {
		LoginActivity login = logIn("9000000004", "4444");
		assertTrue(login.isFinishing());
		final HomeScreenActivity home = next(login);
		final TextView balance = home.findViewById(R.id.balancetext);
		waitFor(() -> balance.getText().toString().contains("6602"));
	}

	@Test
	public void distributorOpensDistributorScreen() {
		LoginActivity login = logIn("9000000003", "3333");
		assertEquals(DistributorScreenActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPinShowsServerMessageAndStays() {
		LoginActivity login = logIn("9000000004", "9999");
		assertEquals("Invalid Mobile No or PIN.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
