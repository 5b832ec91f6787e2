/*
 * Holds the shared recharge-screen helpers and the RelianceJio FRC screen's tests. openOperator
 * logs in, waits for the home screen's services grid and opens the matching operator. amounts and
 * tap read and press the amount grid, while dialogText and confirm read and accept the custom
 * message dialog. A tapped amount is first checked against mobile length and balance, and a failed
 * check refuses with a toast and no dialog. Otherwise a confirmation shows the command, and OK
 * sends it.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends AppTest {

	/** Logs in, waits for the home screen's FRC services grid and taps the first tile of the service. */
	static <T extends Activity> T openOperator(String mobile, String pin, String service) {
		HomeScreenActivity home = next(logIn(mobile, pin));
		GridView tiles = home.findViewById(R.id.grid_mobile);
		waitFor(() -> tiles.getAdapter() != null);
		int i = 0;
		// Scans from position 0 for the first tile whose service name equals service exactly.
		while (!((BeanFRCServices) tiles.getAdapter().getItem(i)).getServiceName().equals(service)) {
			i++;
		}
		// Clicks the operator layout inside a freshly built tile view, because the listener the
		// adapter binds sits there.
		tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.rellayoutoperator).performClick();
		return next(home);
	}

	static List<Object> amounts(GridView grid) {
		List<Object> out = new ArrayList<>();
		ListAdapter a = grid.getAdapter();
		// Returns an empty list while the adapter is unset. The result is compared with Integer
		// lists, which List.equals allows because it compares element by element.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(a.getItem(i));
		}
		return out;
	}

	static void tap(GridView grid, int position) {
		// Each cell's click listener sits on its spinnerTarget view.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.spinnerTarget).performClick();
	}

	/** The message of the latest dialog built on customdialog (null for others, e.g. the progress dialog). */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null when there is no dialog or the dialog has no textViewmsg1.
		TextView msg = d == null ? null : d.findViewById(R.id.textViewmsg1);
		return msg == null ? null : msg.getText().toString();
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
	}

	@Test
	public void frcAmountRechargesAndRefreshesBalance() {
		RechargeActivity screen = openOperator("9000000004", "4444", "RelianceJio");
		TextView balance = screen.findViewById(R.id.textuserbalance);
		// Waits for the balance fetch; after the 125 recharge the balance is 6602 - 125 = 6477.
		waitFor(() -> balance.getText().toString().equals("6602"));
		GridView grid = screen.findViewById(R.id.grid_mobile);
		assertEquals(List.of(75, 125, 150), amounts(grid));
		((EditText) screen.findViewById(R.id.rechedtmobile)).setText("9876500010");
		tap(grid, 1);
		// The confirmation shows the command with operator, number and amount.
		assertEquals("Rr RelianceJio 9876500010 125 ****", dialogText());
		confirm();
		waitFor(() -> dialogText() != null && dialogText().startsWith("Recharge Successful"));
		assertTrue(dialogText().contains("RelianceJio 9876500010 Rs.125"));
		waitFor(() -> balance.getText().toString().equals("6477"));
	}

	@Test
	public void shortMobileNumberIsRefused() {
		RechargeActivity screen = openOperator("9000000004", "4444", "RelianceJio");
		((EditText) screen.findViewById(R.id.rechedtmobile)).setText("98765");
		// The same latest dialog before and after the tap proves that no confirmation opened.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(screen.findViewById(R.id.grid_mobile), 0);
		assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void amountAboveBalanceIsRefused() throws Exception {
		// ravi_stores reverts all but Rs.51 of kiran_user's balance (901)
		try (InputStream in = new URL("http://topup-api.example/ReCharge/APIs.aspx?Mob=9000000004"
				+ "&message=RET+9000000005+850+4444").openStream()) {
			// The whole reply is read so that the command has been handled before the login below.
			in.readAllBytes();
		}
		RechargeActivity screen = openOperator("9000000005", "5555", "RelianceJio");
		TextView balance = screen.findViewById(R.id.textuserbalance);
		// Only 51 is left, below the amount at position 0, so the tap is refused.
		waitFor(() -> balance.getText().toString().equals("51"));
		((EditText) screen.findViewById(R.id.rechedtmobile)).setText("9876500011");
		Dialog before = ShadowDialog.getLatestDialog();
		tap(screen.findViewById(R.id.grid_mobile), 0);
		assertEquals("Insufficient Balance. Recharge Amount is more than Balance.", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}
}
