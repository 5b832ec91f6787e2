/*
 * Robolectric tests that log in, open each entry of the Reports menu and read the texts of the
 * first list row once the backend has answered. logIn, next and waitFor come from AppTest.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard's Reports menu: daily statement, statement and recharge report of the logged-in dealer. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest extends AppTest {

	/** Logs in as ravi_stores and opens the report behind the given entry of the Reports menu. */
	private static <T extends Activity> T openReport(int entry) {
		HomeScreenActivity home = next(logIn("9000000004", "4444"));
		home.findViewById(R.id.textdashboard).performClick();
		ReportsActivity reports = next(home);
		reports.findViewById(entry).performClick();
		return next(reports);
	}

	/** The first row of the screen's list, once the backend has answered. */
	private static View firstRow(Activity screen) {
		ListView list = screen.findViewById(R.id.ListViewCrDr);
		// The adapter is set only in the handler, after the background request, so the test waits
		// for it.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// With a null convertView, a fresh row is inflated.
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dailyStatementSumsTodaysMovementsAndFollowsTheDates() {
		DailyStatementReportsActivity screen = openReport(R.id.relDailyStatement);
		View day = firstRow(screen);
		assertEquals("Opening Bal: 5000.00", text(day, R.id.txtOpeningBal));
		assertEquals("Payment In: 2000.00", text(day, R.id.txtPaymentIn));
		assertEquals("Booking: 548.00", text(day, R.id.txtBookingIn));
		assertEquals("Refund In: 150.00", text(day, R.id.txtRefundIn));
		// 5000 + 2000 − 548 + 150 gives 6602.
		assertEquals("Closing Bal: 6602.00", text(day, R.id.txtClosingBal));
		((EditText) screen.findViewById(R.id.edtStartDT)).setText("2001-01-01");
		((EditText) screen.findViewById(R.id.edtEndDT)).setText("2001-01-31");
		// Dates with no entries leave an empty adapter and raise the info dialog.
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ((ListView) screen.findViewById(R.id.ListViewCrDr)).getAdapter().getCount() == 0);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1);
		assertEquals("Daily Statement not available.", message.getText().toString());
	}

	@Test
	public void statementReportListsEveryBalanceChangeNewestFirst() {
		StatementReportActivity screen = openReport(R.id.relStatementReport);
		View last = firstRow(screen);
		assertEquals(5, ((ListView) screen.findViewById(R.id.ListViewCrDr)).getAdapter().getCount());
		assertEquals("Recharge (Dr)", text(last, R.id.textTxnType));
		assertEquals("Airtel 9876500003 Rs.249 Success", text(last, R.id.textCrDrName));
		// 6851 − 249 gives 6602, the Recharge amount of this row.
		assertEquals("Open:6851.00  Close:6602.00", text(last, R.id.textCurrentAmt));
	}

	@Test
	public void statementReportClosedBeforeItsAnswerShowsNothing() throws InterruptedException {
		// setup runs onCreate, which sends the first request with empty dates.
		ActivityController<StatementReportActivity> screen = Robolectric.buildActivity(StatementReportActivity.class).setup();
		// Lets the first request finish, so only the submit's answer is still pending at destroy.
		answerRequests();
		screen.get().findViewById(R.id.btnSubmit).performClick();
		screen.destroy();
		answerRequests();
		// The handler returned at isDestroyed, so no info dialog came after the submit's progress
		// dialog.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1));
	}

	/** Lets the screen's request threads end and their handlers run. */
	private static void answerRequests() throws InterruptedException {
		// Joins each thread whose class is nested in StatementReportActivity, then idles the main
		// looper so their queued messages run.
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request.getClass().getName().startsWith(StatementReportActivity.class.getName() + "$")) {
				request.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rechargeReportListsOwnAndDownlineRecharges() {
		RechargeReportActivity screen = openReport(R.id.relRechargeReport);
		View last = firstRow(screen);
		// Four rows are expected in the recharge report.
		assertEquals(4, ((ListView) screen.findViewById(R.id.ListViewCrDr)).getAdapter().getCount());
		assertEquals("Airtel (Recharge)", text(last, R.id.textoperatornm));
		assertEquals("9876500004  Gujarat", text(last, R.id.textmobileno));
		assertEquals("Recharge ID: 4  (ANDROID)", text(last, R.id.texttransactionid2));
	}
}
