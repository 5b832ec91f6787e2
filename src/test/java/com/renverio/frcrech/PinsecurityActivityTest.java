/*
 * Changes the PIN from the dashboard side menu. The form refuses a wrong old PIN and a three-digit
 * new one, and the stored PIN stays as it was. A four-digit PIN is then saved under pin_security.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change PIN from the dashboard's side menu (enabling/disabling the app PIN: AppPinTest). */
@RunWith(RobolectricTestRunner.class)
public class PinsecurityActivityTest extends AppTest {

	/** Submits the change form; returns the toast it shows. */
	private static String change(PinsecurityActivity screen, String oldPin, String newPin) {
		((EditText) screen.findViewById(R.id.et_oldpin)).setText(oldPin);
		((EditText) screen.findViewById(R.id.et_newpin)).setText(newPin);
		screen.findViewById(R.id.btn_pinchgsubmit).performClick();
		// The toast is read right after the click, with no wait, so the check runs straight after
		// submitting.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePinRefusesWrongOldPinAndSavesNewOne() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		PinsecurityActivity screen = FCMmessageActivityTest.openFromSideMenu("Change PIN");
		// btn_pinchange is pressed before the change form is filled.
		screen.findViewById(R.id.btn_pinchange).performClick();
		assertEquals("OLD PIN NOT MATCH.", change(screen, "9999", "8642"));
		// The correct old PIN is used so that only the length rule fails.
		assertEquals("NEW PIN LENGTH MUST BE MORE THAN 3 DIGIT.", change(screen, AppUtils.DEFAULT_PIN, "864"));
		// After both refusals the stored PIN is still the default.
		assertEquals(AppUtils.DEFAULT_PIN, prefs.getString("pin_security", AppUtils.DEFAULT_PIN));
		assertEquals("NEW PIN CHANGE SUCCESSFULLY.", change(screen, AppUtils.DEFAULT_PIN, "8642"));
		assertEquals("8642", prefs.getString("pin_security", ""));
	}
}
