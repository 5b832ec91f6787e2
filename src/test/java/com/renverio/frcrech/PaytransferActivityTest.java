/*
 * Drives dist_patel's balance transfer screen, account menu item 2, and holds the helpers the
 * revert test shares. A child is picked in a browser dialog, the amount typed, the command
 * confirmed, and the reply read once it mentions Balance; the screen's balance then reloads.
 * drillDown walks from ravi_stores to his child kiran_user and checks that picking fills the
 * mobile field.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.RechEnqActivityTest.account;
import static com.renverio.frcrech.RechEnqActivityTest.row;
import static com.renverio.frcrech.RechEnqActivityTest.text;
import static com.renverio.frcrech.RechargeActivityTest.confirm;
import static com.renverio.frcrech.RechargeActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaytransferActivityTest extends AppTest {

	/** Waits for the child browser dialog that the screen opens and returns its list. */
	static ListView browser() {
		// The dialog must be showing and its list must have an adapter, so a dismissed older
		// dialog or an unloaded list does not end the wait.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			ListView l = d == null ? null : d.findViewById(R.id.ListView01);
			return l != null && l.getAdapter() != null && d.isShowing();
		});
		// The latest dialog is fetched again after the wait, giving the list that met it.
		return ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
	}

	/** Opens the child browser of the screen. */
	static ListView children(Activity screen) {
		screen.findViewById(R.id.rechbtnchild).performClick();
		return browser();
	}

	/** dist_patel opens the account menu item; waits for the balance the screen shows. */
	static <T extends Activity> T open(int item, String balance) {
		// The shown balance is awaited, so each test starts from the loaded value.
		T screen = account(next(logIn("9000000003", "3333")), item);
		TextView shown = screen.findViewById(R.id.textuserbalance);
		waitFor(() -> shown.getText().toString().equals(balance));
		return screen;
	}

	/** Picks the child in the browser's row, types the amount, proceeds and confirms; returns the reply shown. */
	static String send(Activity screen, int row, String amount, String command) {
		// A row's btntransfer picks that child and closes the browser.
		row(children(screen), row).findViewById(R.id.btntransfer).performClick();
		((EditText) screen.findViewById(R.id.rechedtamount)).setText(amount);
		screen.findViewById(R.id.rechbtnproceed).performClick();
		// The confirmation shows the command before anything is sent.
		assertEquals(command, dialogText());
		confirm();
		// The wait ends when the text contains Balance, which marks the reply and not the
		// confirmation.
		waitFor(() -> dialogText() != null && dialogText().contains("Balance"));
		return dialogText();
	}

	/** The browser drills from the caller's children to a grandchild and fills in the picked mobile. */
	static void drillDown(Activity screen) {
		ListView list = children(screen);
		assertEquals(2, list.getAdapter().getCount());
		View ravi = row(list, 0);
		assertEquals("ravi_stores (Ravi Shah)\n9000000004\n6602", text(ravi, R.id.spinnerTarget1));
		// btnchild opens a second browser for ravi_stores' children, titled with his mobile and
		// username.
		ravi.findViewById(R.id.btnchild).performClick();
		list = browser();
		assertEquals("9000000004 - ravi_stores",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.texttitle110)).getText().toString());
		View kiran = row(list, 0);
		assertEquals("kiran_user (Kiran Joshi)\n9000000005\n901", text(kiran, R.id.spinnerTarget1));
		// kiran_user has no drill button, so the walk ends at this level.
		assertEquals(View.GONE, kiran.findViewById(R.id.btnchild).getVisibility());
		kiran.findViewById(R.id.btntransfer).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("9000000005", ((EditText) screen.findViewById(R.id.rechedtmobile)).getText().toString());
	}

	@Test
	public void childBrowserPicksAGrandchild() {
		drillDown(open(2, "58500"));
	}

	@Test
	public void transferMovesBalanceToTheChild() {
		PaytransferActivity screen = open(2, "58500");
		// Row 0 is ravi_stores.
		String reply = send(screen, 0, "500", "TFR 9000000004 500 ****");
		assertTrue(reply, reply.startsWith("Transfer Successful\n------------------------\nRs.500 transferred to ravi_stores"));
		TextView balance = screen.findViewById(R.id.textuserbalance);
		// The balance reloads to 58500 − 500 = 58000, and ravi_stores' row goes from 6602 to 7102.
		waitFor(() -> balance.getText().toString().equals("58000"));
		assertEquals("ravi_stores (Ravi Shah)\n9000000004\n7102", text(row(children(screen), 0), R.id.spinnerTarget1));
	}
}
