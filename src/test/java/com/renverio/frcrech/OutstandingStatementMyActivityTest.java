/*
 * Runs the parent-side statement checks against ravi_stores' own statement, reached from the View
 * Statement cell of the parent row on his outstanding screen. The entries are the same transfer,
 * opening outstanding and collection, so the closing balances are again 2000, 3000 and 1980.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** ravi_stores' own outstanding statement towards dist_patel: Dr 2000 (transfer), Dr 1000, Cr 1020 (NEFT collection). */
@RunWith(RobolectricTestRunner.class)
public class OutstandingStatementMyActivityTest extends OutstandingTest {

	private static OutstandingStatementMyActivity openMyStatement() {
		// Entry 6 is Outstanding in ravi_stores' account menu.
		OutstandingActivity outstanding = openOutstanding("9000000004", "4444", 6);
		// This cell reads View Statement and starts this screen.
		row(rows(outstanding, R.id.ListViewout, 1), 0).findViewById(R.id.txtCompayOut).performClick();
		OutstandingStatementMyActivity statement = next(outstanding);
		rows(statement, R.id.ListViewout, 3);
		return statement;
	}

	private static ListView list(OutstandingStatementMyActivity screen) {
		return screen.findViewById(R.id.ListViewout);
	}

	@Test
	public void listsEntriesAndFollowsTheDates() {
		OutstandingStatementMyActivity screen = openMyStatement();
		View opening = row(list(screen), 1);
		// Row 1 is the opening entry, typed Outstanding: 2000 + 1000 Dr = 3000.
		assertEquals("Outstanding Dr 1000", text(opening, R.id.txtCompayOut) + " " + text(opening, R.id.txtPaymentIn)
				+ " " + text(opening, R.id.txtSurchargeIn));
		assertEquals("2000 (Dr) 3000 (Dr)", text(opening, R.id.txtBookingIn) + " " + text(opening, R.id.txtSurchargeOut));
		assertEquals("Opening outstanding", text(opening, R.id.txtRevertOut));
		((EditText) screen.findViewById(R.id.edtStartDT)).setText("2001-01-01");
		((EditText) screen.findViewById(R.id.edtEndDT)).setText("2001-01-31");
		screen.findViewById(R.id.btnSubmit).performClick();
		// An empty range clears the list and shows the toast.
		rows(screen, R.id.ListViewout, 0);
		assertEquals("Data Not Available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statementStaysWhenTheScreenIsRecreated() {
		OutstandingActivity outstanding = openOutstanding("9000000004", "4444", 6);
		row(rows(outstanding, R.id.ListViewout, 1), 0).findViewById(R.id.txtCompayOut).performClick();
		// The controller is built from the started intent so the screen can be recreated.
		ActivityController<OutstandingStatementMyActivity> screen = Robolectric.buildActivity(OutstandingStatementMyActivity.class,
				shadowOf(outstanding).getNextStartedActivity()).setup();
		screen.recreate();
		rows(screen.get(), R.id.ListViewout, 3);
	}

	@Test
	public void paymentInfoOfCollection() {
		OutstandingStatementMyActivity screen = openMyStatement();
		// The child sees the same payment details the parent sees.
		row(list(screen), 2).findViewById(R.id.txtPaymentOut).performClick();
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.textViewmsg1).startsWith(
				"Parent BankDetails: HDFC Bank, A/c 50100011112222, Branch Name: Surat\nChild BankName: Bank of Baroda\n"
						+ "Child AccountNo: 12340100004444\nTransfer Id: UTR1001\nPayment Type: NEFT\nCreated Date: "));
	}

	@Test
	public void statementTextIsShared() {
		OutstandingStatementMyActivity screen = openMyStatement();
		screen.findViewById(R.id.imageViewshare).performClick();
		dialog().findViewById(R.id.tblsharetextoth).performClick();
		String shared = started(screen).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("Dear ravi_stores\n------------------------\nOpening Balance : Rs.0\nOn Date  "));
		// The Dr opening entry of 1000 is worded as a purchase.
		assertTrue(shared, shared.contains("Purchase of Rs.1000\nOn Date ")
				&& shared.endsWith("\nTxn Type : Collection\nClosing Balance : 1980\n------------------------\n"));
	}

	@Test
	public void csvExportIsShared() throws Exception {
		String[] lines = new String(export(openMyStatement(), R.id.tblsharecsv), StandardCharsets.UTF_8).split("\n");
		assertEquals(4, lines.length);
		assertEquals(",dist_patel,ravi_stores,Outstanding,2000,1000,3000,Dr,,,Opening outstanding", lines[2].substring(19));
	}

	@Test
	public void excelExportIsShared() throws Exception {
		HSSFRow collection = new HSSFWorkbook(new ByteArrayInputStream(export(openMyStatement(), R.id.tblshareexcel))).getSheetAt(0).getRow(3);
		// Sheet row 3 is the collection, and cell 8 is its payment request id, 1.
		assertEquals("Collection 1020 1980 Cr 1", collection.getCell(3) + " " + collection.getCell(5) + " " + collection.getCell(6)
				+ " " + collection.getCell(7) + " " + collection.getCell(8));
	}
}
