/*
 * Checks the Airtel screen's activation flow. The test copies an activation message to the
 * clipboard, pastes it into the screen's first dialog and presses Next. The screen then either
 * shows a remark and keeps the dialog up, or fills in the mobile number and loads the amounts for
 * that activation type. A tapped amount then goes through the shared confirm-and-recharge path
 * from RechargeActivityTest.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.RechargeActivityTest.amounts;
import static com.renverio.frcrech.RechargeActivityTest.confirm;
import static com.renverio.frcrech.RechargeActivityTest.dialogText;
import static com.renverio.frcrech.RechargeActivityTest.openOperator;
import static com.renverio.frcrech.RechargeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityAirtelTest extends AppTest {

	/** Copies the activation text, pastes it into the screen's first dialog and presses Next; returns that dialog. */
	private static Dialog paste(String msisdn, String agent, String type) {
		// Taken before any click, so the dialog returned is the one already open, not one that the
		// paste or Next may open.
		Dialog popup = ShadowDialog.getLatestDialog();
		// The message has three lines of the form "label : value", the shape the paste button
		// reads.
		RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("sms",
				"Customer Msisdn : " + msisdn + "\nAgent_Num : " + agent + "\nActivation_Type : " + type));
		popup.findViewById(R.id.btn_pastefrc).performClick();
		popup.findViewById(R.id.btn_nextfrc).performClick();
		return popup;
	}

	private static String remark(Dialog popup) {
		return ((TextView) popup.findViewById(R.id.txtremark)).getText().toString();
	}

	@Test
	public void activationTextIsChecked() {
		openOperator("9000000004", "4444", "Airtel");
		// A 5-digit msisdn is refused first. A valid msisdn with an agent other than the logged-in
		// mobile is refused next.
		assertEquals("Invalid Customer Msisdn", remark(paste("98765", "9000000004", "CYN")));
		assertEquals("Mismatched Agent Number", remark(paste("9876500020", "9000000006", "CYN")));
		Dialog popup = paste("9876500020", "9000000004", "PORT");
		assertEquals("Invalid Activation Type", remark(popup));
		// On a bad activation type the dialog stays open for another try.
		assertTrue(popup.isShowing());
	}

	@Test
	public void newActivationRechargesWithRr() {
		RechargeActivityAirtel screen = openOperator("9000000004", "4444", "Airtel");
		TextView balance = screen.findViewById(R.id.textuserbalance);
		// Starting balance; after the 149 recharge it must read 6602 - 149 = 6453.
		waitFor(() -> balance.getText().toString().equals("6602"));
		// A valid CYN message closes the dialog and copies the msisdn into the mobile field.
		assertFalse(paste("9876500020", "9000000004", "CYN").isShowing());
		assertEquals("9876500020", ((EditText) screen.findViewById(R.id.rechedtmobile)).getText().toString());
		GridView grid = screen.findViewById(R.id.grid_mobile);
		// CYN activation offers these amounts and recharges with the Rr command.
		assertEquals(List.of(99, 149, 199), amounts(grid));
		tap(grid, 1);
		assertEquals("Rr Airtel 9876500020 149 ****", dialogText());
		confirm();
		waitFor(() -> dialogText() != null && dialogText().startsWith("Recharge Successful"));
		waitFor(() -> balance.getText().toString().equals("6453"));
	}

	@Test
	public void mnpActivationRechargesWithStv() {
		RechargeActivityAirtel screen = openOperator("9000000004", "4444", "Airtel");
		paste("9876500021", "9000000004", "MNP");
		GridView grid = screen.findViewById(R.id.grid_mobile);
		// MNP activation offers a different set and uses the Stv command.
		assertEquals(List.of(249, 299), amounts(grid));
		tap(grid, 1);
		assertEquals("Stv Airtel 9876500021 299 ****", dialogText());
		confirm();
		waitFor(() -> dialogText() != null && dialogText().startsWith("Recharge Successful"));
		assertTrue(dialogText().contains("Airtel 9876500021 Rs.299"));
	}
}
