/*
 * Checks the dealer's profile screen: that it shows the state and city as names, and that its edit
 * dialog rejects a malformed Aadhaar or PAN number before saving through the backend. open()
 * reaches the screen through the grid in the side menu dialog and waits until the city name
 * appears, after which the other fields are read directly. The save test then builds a new profile
 * screen to confirm that the changed numbers were stored.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends AppTest {

	/** Logs in as ravi_stores and opens My Profile from the side menu; waits for the city name. */
	private static MyProfile open() {
		HomeScreenActivity home = next(logIn("9000000004", "4444"));
		// The menu opens as a dialog whose grid holds the items; position 2 is My Profile, the
		// same order as the side menu list used in the home screen tests.
		home.findViewById(R.id.imagemenu).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridviewfloat)).performItemClick(null, 2, 2);
		return shown(next(home));
	}

	private static MyProfile shown(MyProfile profile) {
		// The city name is the awaited value; the other fields are read after it without waiting.
		waitFor(() -> text(profile, R.id.textcity).equals("Surat"));
		return profile;
	}

	private static String text(MyProfile p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileWithStateAndCityNames() {
		MyProfile profile = open();
		assertEquals("Gujarat", text(profile, R.id.textstate));
		assertEquals("ravi_stores", text(profile, R.id.textusername));
		assertEquals("9000000004", text(profile, R.id.textmobileno));
		assertEquals("Ravi Mobile Stores", text(profile, R.id.textcompanyname));
	}

	@Test
	public void editChecksAadhaarAndPanThenSavesThroughUpdateUserInfo() {
		MyProfile profile = open();
		profile.findViewById(R.id.btncmnmenuabt).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		Spinner city = edit.findViewById(R.id.spincity);
		// The city spinner must first select the profile's own city, at index 1.
		waitFor(() -> city.getSelectedItemPosition() == 1); // Surat, the profile's city
		EditText aadhaar = edit.findViewById(R.id.edtaadhaarno), pan = edit.findViewById(R.id.edtpanno);
		// Eleven digits are rejected as an Aadhaar number; the twelve-digit value below passes.
		aadhaar.setText("12345678901");
		edit.findViewById(R.id.btnprofilesave).performClick();
		assertEquals("Invalid Aadhaar No.", ShadowToast.getTextOfLatestToast());
		aadhaar.setText("123456789012");
		// Nine characters are rejected as a PAN; the ten-character value below, five letters, four
		// digits and a letter, passes.
		pan.setText("ABCDE1234");
		edit.findViewById(R.id.btnprofilesave).performClick();
		assertEquals("Invalid PAN No.", ShadowToast.getTextOfLatestToast());
		pan.setText("ABCDE1234F");
		edit.findViewById(R.id.btnprofilesave).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Profile updated successfully."));
		// A newly built MyProfile must show the saved numbers, so the update reached the backend
		// and not only the dialog.
		MyProfile reopened = Robolectric.buildActivity(MyProfile.class).setup().get();
		waitFor(() -> text(reopened, R.id.textaadharno).equals("123456789012"));
		assertEquals("ABCDE1234F", text(reopened, R.id.textpanno));
	}
}
