/*
 * Covers the statement dist_patel opens from ravi_stores' row in the downline list. The tests
 * check its three entries, the date filter, that it survives recreation, the collection's payment
 * details, and the text, row and file shares. openStatement waits for all three rows, so each test
 * reads a loaded list. The closing balance runs 2000, 3000, then 1980 across the rows.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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

/**
 * ravi_stores' outstanding statement as dist_patel sees it: the transfer (Dr 2000), the opening entry (Dr 1000)
 * and the NEFT collection (Cr 1020, closing 1980).
 */
@RunWith(RobolectricTestRunner.class)
public class OutstandingStatementActivityTest extends OutstandingTest {

	private static OutstandingStatementActivity openStatement() {
		OutstandingDownlineActivity downline = openDownline();
		row(downline.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.BTN_Statement).performClick();
		OutstandingStatementActivity statement = next(downline);
		// Waiting for three rows here means no test reads a half-loaded list.
		rows(statement, R.id.ListViewout, 3);
		return statement;
	}

	private static ListView list(OutstandingStatementActivity screen) {
		return screen.findViewById(R.id.ListViewout);
	}

	@Test
	public void listsEntriesAndFollowsTheDates() {
		OutstandingStatementActivity screen = openStatement();
		// Row 2 is the collection: an opening of 3000 less 1020 leaves 1980.
		View collection = row(list(screen), 2);
		assertEquals("Collection Cr 1020", text(collection, R.id.txtCompayOut) + " " + text(collection, R.id.txtPaymentIn)
				+ " " + text(collection, R.id.txtSurchargeIn));
		assertEquals("3000 (Dr) 1980 (Dr)", text(collection, R.id.txtBookingIn) + " " + text(collection, R.id.txtSurchargeOut));
		assertEquals("First payment", text(collection, R.id.txtRevertOut));
		((EditText) screen.findViewById(R.id.edtStartDT)).setText("2001-01-01");
		((EditText) screen.findViewById(R.id.edtEndDT)).setText("2001-01-31");
		// A range with no entries empties the list and shows a toast instead of keeping the old
		// rows.
		screen.findViewById(R.id.btnSubmit).performClick();
		rows(screen, R.id.ListViewout, 0);
		assertEquals("Data Not Available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statementStaysWhenTheScreenIsRecreated() {
		OutstandingDownlineActivity downline = openDownline();
		row(downline.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.BTN_Statement).performClick();
		// The controller is built from the intent the downline screen started, so recreate() can
		// be driven on it.
		ActivityController<OutstandingStatementActivity> screen = Robolectric.buildActivity(OutstandingStatementActivity.class,
				shadowOf(downline).getNextStartedActivity()).setup();
		screen.recreate();
		// All three rows are back after recreation.
		rows(screen.get(), R.id.ListViewout, 3);
	}

	@Test
	public void paymentInfoOfCollection() {
		OutstandingStatementActivity screen = openStatement();
		// Only the prefix is compared, because the created date follows it.
		row(list(screen), 2).findViewById(R.id.txtPaymentOut).performClick();
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.textViewmsg1).startsWith(
				"Parent BankDetails: HDFC Bank, A/c 50100011112222, Branch Name: Surat\nChild BankName: Bank of Baroda\n"
						+ "Child AccountNo: 12340100004444\nTransfer Id: UTR1001\nPayment Type: NEFT\nCreated Date: "));
	}

	@Test
	public void statementTextIsSharedAndSentOnWhatsApp() {
		OutstandingStatementActivity screen = openStatement();
		screen.findViewById(R.id.imageViewshare).performClick();
		// started() takes each intent off the queue, so the second share further down reads the
		// WhatsApp intent, not this one.
		dialog().findViewById(R.id.tblsharetextoth).performClick();
		String shared = started(screen).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("Dear ravi_stores\n------------------------\nOpening Balance : Rs.0\nOn Date  "));
		String end = "Payment of Rs.1020\nOn Date ";
		// The end string anchors the check to the collection entry, and the text closes on its
		// closing balance of 1980.
		assertTrue(shared, shared.contains(end) && shared.endsWith("\nTxn Type : Collection\nClosing Balance : 1980\n------------------------\n"));
		screen.findViewById(R.id.imageViewshare).performClick();
		dialog().findViewById(R.id.tblsharetextwhats).performClick();
		Uri whatsApp = started(screen).getData();
		assertEquals("919000000004", whatsApp.getQueryParameter("phone"));
		assertTrue(whatsApp.getQueryParameter("text").contains(end));
	}

	@Test
	public void rowsAreSharedWithPaymentAndPurchaseTemplates() {
		OutstandingStatementActivity screen = openStatement();
		// Rows are shared with a payment template for the Cr collection (row 2) and a purchase
		// template for the Dr transfer (row 0). Each message ends with that row's closing balance
		// and amount.
		row(list(screen), 2).findViewById(R.id.imageViewsharewhats).performClick();
		Uri whatsApp = started(screen).getData();
		assertEquals("919000000004", whatsApp.getQueryParameter("phone"));
		assertTrue(whatsApp.getQueryParameter("text").endsWith(" is Rs.1980. Thank you for your Payment of Rs.1020"));
		row(list(screen), 0).findViewById(R.id.imageViewshareother).performClick();
		assertTrue(started(screen).getStringExtra(Intent.EXTRA_TEXT).endsWith(" is Rs.2000. Thank you for your Purchase of Rs.2000"));
	}

	@Test
	public void csvExportIsShared() throws Exception {
		String[] lines = new String(export(openStatement(), R.id.tblsharecsv), StandardCharsets.UTF_8).split("\n");
		assertEquals("Date,Parent Username,Child Username,Txn Type,Opening Bal,Amount,Closing Bal,CR/DR,PayReq ID,PayTfr ID,Remark", lines[0]);
		// One header line and three entries.
		assertEquals(4, lines.length);
		// substring(19) skips the date column; PayReq ID is 1 and PayTfr ID is empty.
		assertEquals(",dist_patel,ravi_stores,Collection,3000,1020,1980,Cr,1,,First payment", lines[3].substring(19));
	}

	@Test
	public void excelExportIsShared() throws Exception {
		HSSFRow transfer = new HSSFWorkbook(new ByteArrayInputStream(export(openStatement(), R.id.tblshareexcel))).getSheetAt(0).getRow(1);
		// Going by the CSV header, cells 3 to 7 are type, opening, amount, closing and CR/DR; cell
		// 9 is the transfer's PayTfr ID, 2.
		assertEquals("Transfer 0 2000 2000 Dr 2", transfer.getCell(3) + " " + transfer.getCell(4) + " " + transfer.getCell(5) + " "
				+ transfer.getCell(6) + " " + transfer.getCell(7) + " " + transfer.getCell(9));
	}
}
