/*
 * Sends transfer or recharge commands straight to the backend, then logs in and opens the credit,
 * debit or refund lists to check their first row. command builds the request the way the app's
 * screens send it. fromAccountMenu and fromReports reach a list through the dashboard's account or
 * Reports menu, and firstRow waits for rows before building row 0. Each test issues its command
 * before logging in, so the list loads with the new entry already present.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Credit and debit lists (account menu and Reports menu) and the refund report, after a transfer or a failed recharge. */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportsTest extends AppTest {

	/** Sends a text command as the transfer and recharge screens send it. */
	private static void command(String mobile, String message) throws Exception {
		// The message is URL-encoded (spaces become +), and source marks the request as coming
		// from the app.
		CustomHttpClient.executeHttpGet("http://topup-service.example/ReCharge/APIs.aspx?Mob=" + mobile
				+ "&message=" + URLEncoder.encode(message, "UTF-8") + "&source=ANDROID");
	}

	/** Logs in and opens the account menu's entry at the given position. */
	private static <T extends Activity> T fromAccountMenu(String mobile, String pin, int entry) {
		Activity home = next(logIn(mobile, pin));
		home.findViewById(R.id.textbalcode).performClick();
		ActivityAccount account = next(home);
		((GridView) account.findViewById(R.id.grid_dth)).performItemClick(null, entry, 0);
		return next(account);
	}

	/** Logs in and opens the Reports menu's given entry. */
	private static <T extends Activity> T fromReports(String mobile, String pin, int entry) {
		Activity home = next(logIn(mobile, pin));
		home.findViewById(R.id.textdashboard).performClick();
		ReportsActivity reports = next(home);
		reports.findViewById(entry).performClick();
		return next(reports);
	}

	private static View firstRow(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void creditListShowsTransferReceived() throws Exception {
		command("9000000003", "TFR 9000000004 700 3333");
		View row = firstRow(fromAccountMenu("9000000004", "4444", 2), R.id.ListViewcredit);
		// Receiver's balance after the transfer: 6602 + 700 = 7302.
		assertEquals("\u20B9 700", text(row, R.id.textamount));
		assertEquals("DebitUserName : dist_patel", text(row, R.id.textCrDrName));
		assertEquals("CurrAmt: \u20B9 7302", text(row, R.id.textCurrentAmt));
	}

	@Test
	public void debitListShowsTransferSent() throws Exception {
		command("9000000003", "TFR 9000000004 700 3333");
		View row = firstRow(fromAccountMenu("9000000003", "3333", 1), R.id.ListViewdebit);
		assertEquals("\u20B9 700", text(row, R.id.textamount));
		assertEquals("CreditUserName : ravi_stores", text(row, R.id.textCrDrName));
		// Sender's balance after sending 700.
		assertEquals("CurrAmt: \u20B9 57800", text(row, R.id.textCurrentAmt));
	}

	@Test
	public void creditReportShowsTransferReceived() throws Exception {
		command("9000000003", "TFR 9000000004 700 3333");
		View row = firstRow(fromReports("9000000004", "4444", R.id.relCreditReport), R.id.ListViewCrDr);
		assertEquals("\u20B9 700", text(row, R.id.textamount));
		assertEquals("Debit UserName : dist_patel", text(row, R.id.textCrDrName));
	}

	@Test
	public void debitReportShowsTransferSent() throws Exception {
		command("9000000003", "TFR 9000000004 700 3333");
		View row = firstRow(fromReports("9000000003", "3333", R.id.relDebitReport), R.id.ListViewCrDr);
		// This report shows the amount without the rupee sign.
		assertEquals("700", text(row, R.id.textamount));
		assertEquals("Credit UserName : ravi_stores", text(row, R.id.textCrDrName));
	}

	@Test
	public void refundReportShowsFailedRecharge() throws Exception {
		// 100 is not one of VI's FRC amounts, so this recharge fails and appears in the refund
		// report.
		command("9000000004", "Rr VI 9876500010 100 4444");
		View row = firstRow(fromReports("9000000004", "4444", R.id.relRrfundReport), R.id.ListViewCrDr);
		assertEquals("\u20B9 100", text(row, R.id.textTxnType));
		assertEquals("Recharge Info: Recharge - VI - 9876500010- \u20B9 100 - Failure", text(row, R.id.textPaymentType));
		// The reason lists the operator's allowed amounts.
		assertEquals("Reason: Rs.100 is not an FRC amount of VI (98,148)", text(row, R.id.textCrDrName));
		assertEquals("Recharge Id: 5", text(row, R.id.textRemark));
	}
}
