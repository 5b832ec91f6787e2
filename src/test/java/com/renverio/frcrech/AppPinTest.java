/*
 * Checks the App PIN in two places: turning it on and off from the PIN screen, and the PIN dialog
 * that the login screen shows on a restart after a remembered login. The toggle button's label
 * shows the state, reading DISABLE PIN while the PIN is on. The stored preference carries that
 * state to screens built later, including the login screens that restart creates.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppPinTest extends AppTest {

	/** Enters the PIN under enable/disable and submits; returns the toggle button's new label. */
	private static String toggle(Activity pins, String pin) {
		// Pressing the toggle button opens the PIN entry; the label read after the submit shows
		// the resulting state.
		pins.findViewById(R.id.btn_pindisable).performClick();
		((EditText) pins.findViewById(R.id.et_defaultpin)).setText(pin);
		pins.findViewById(R.id.btn_pindissubmit).performClick();
		return ((Button) pins.findViewById(R.id.btn_pindisable)).getText().toString();
	}

	@Test
	public void enableThenDisableTheAppPin() {
		PinsecurityActivity pins = fromSideMenu(next(logIn("9000000004", "4444")), "Change PIN");
		// A wrong PIN leaves the PIN off, so the label still offers to enable it.
		assertEquals("ENABLE PIN", toggle(pins, "9999"));
		assertEquals("OLD PIN NOT MATCH.", ShadowToast.getTextOfLatestToast());
		assertEquals("DISABLE PIN", toggle(pins, AppUtils.DEFAULT_PIN));
		assertEquals("PIN SECURITY ENABLE SUCCESSFULLY.", ShadowToast.getTextOfLatestToast());
		// The enabled state is kept in the default shared preferences, where a newly built screen
		// can read it.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(pins).getBoolean(AppUtils.PINYESNO_PREFERENCE, false));
		// A screen built directly, without an intent, starts in the stored state, so toggling it
		// now turns the PIN off.
		PinsecurityActivity reopened = Robolectric.buildActivity(PinsecurityActivity.class).setup().get();
		assertEquals("ENABLE PIN", toggle(reopened, AppUtils.DEFAULT_PIN));
		assertEquals("PIN SECURITY DISABLE SUCCESSFULLY.", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app again, as after a restart; returns the login screen. */
	private static LoginActivity restart() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Answers the login screen's App PIN dialog. */
	private static void answer(String pin) {
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.et_frgtmobile)).setText(pin);
		ask.findViewById(R.id.btn_frgtsubmit).performClick();
	}

	@Test
	public void restartAsksForTheAppPinBeforeARememberedLogin() {
		LoginActivity login = restart();
		((EditText) login.findViewById(R.id.et_un)).setText("9000000004");
		((EditText) login.findViewById(R.id.et_pw)).setText("4444");
		((CheckBox) login.findViewById(R.id.chkbxremember)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		PinsecurityActivity pins = fromSideMenu(next(login), "Change PIN");
		// Changes the App PIN from the default to a new value, then enables the PIN using that
		// value.
		pins.findViewById(R.id.btn_pinchange).performClick();
		((EditText) pins.findViewById(R.id.et_oldpin)).setText(AppUtils.DEFAULT_PIN);
		((EditText) pins.findViewById(R.id.et_newpin)).setText("2468");
		pins.findViewById(R.id.btn_pinchgsubmit).performClick();
		assertEquals("DISABLE PIN", toggle(pins, "2468"));

		LoginActivity refused = restart();
		// With the PIN on, a restarted login screen asks for the PIN first. A wrong answer empties
		// the password field and keeps the screen open.
		answer("1111");
		assertEquals("Wrong App PIN.", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) refused.findViewById(R.id.et_pw)).getText().toString());
		assertFalse(refused.isFinishing());

		LoginActivity allowed = restart();
		// The login screen does not finish on its own; the remembered login waits for the PIN
		// answer.
		assertFalse(allowed.isFinishing());
		answer("2468");
		waitFor(allowed::isFinishing);
		assertEquals(HomeScreenActivity.class, next(allowed).getClass());

		// Turning the PIN off again on the earlier screen lets the next restart log in straight
		// away, with no dialog.
		assertEquals("ENABLE PIN", toggle(pins, "2468"));
		LoginActivity unguarded = restart();
		waitFor(unguarded::isFinishing);
		assertEquals(HomeScreenActivity.class, next(unguarded).getClass());
	}
}
