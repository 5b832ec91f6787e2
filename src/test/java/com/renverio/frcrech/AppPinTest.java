package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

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
		pins.findViewById(R.id.btn_pindisable).performClick();
		((EditText) pins.findViewById(R.id.et_defaultpin)).setText(pin);
		pins.findViewById(R.id.btn_pindissubmit).performClick();
		return ((Button) pins.findViewById(R.id.btn_pindisable)).getText().toString();
	}

	@Test
	public void enableThenDisableTheAppPin() {
		HomeScreenActivity home = next(logIn("9000000004", "4444"));
		home.findViewById(R.id.imagemenu).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridviewfloat)).performItemClick(null, 1, 1);
		PinsecurityActivity pins = next(home);
		assertEquals("ENABLE PIN", toggle(pins, "9999"));
		assertEquals("OLD PIN NOT MATCH.", ShadowToast.getTextOfLatestToast());
		assertEquals("DISABLE PIN", toggle(pins, AppUtils.DEFAULT_PIN));
		assertEquals("PIN SECURITY ENABLE SUCCESSFULLY.", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(pins).getBoolean(AppUtils.PINYESNO_PREFERENCE, false));
		PinsecurityActivity reopened = Robolectric.buildActivity(PinsecurityActivity.class).setup().get();
		assertEquals("ENABLE PIN", toggle(reopened, AppUtils.DEFAULT_PIN));
		assertEquals("PIN SECURITY DISABLE SUCCESSFULLY.", ShadowToast.getTextOfLatestToast());
	}
}
