/*
 * Exercises dist_patel's downline outstanding list: the per-child rows and total, search, each row
 * action (commission, adjustment, collection with or without transfer, transfer) and the WhatsApp,
 * template and file shares. Every test starts from openDownline and works a row through its
 * dialog. It then waits for the toast and for the list to reload with the new outstanding.
 * ravi_stores' 2% commission drives the amounts, so a collection of 500 credits 510.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** dist_patel's downline outstanding screen: ravi_stores (1980 Dr, commission 2) and neha_mobile (-500 Cr). */
@RunWith(RobolectricTestRunner.class)
public class OutstandingDownlineActivityTest extends OutstandingTest {

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** ravi_stores' row shows the outstanding the backend holds, once the list has reloaded. */
	private static void waitForRavi(OutstandingDownlineActivity screen, String outstanding) {
		ListView list = screen.findViewById(R.id.ListViewCrDr);
		// Both the count and the text must match, because the row keeps its old value until the
		// list reloads after the action.
		waitFor(() -> list.getAdapter().getCount() == 2 && text(row(list, 0), R.id.txtBookingIn).equals(outstanding));
	}

	private static void waitForToast(String message) {
		// Only the latest toast counts, so a toast shown after this one would hide it from the
		// wait.
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the collection dialog on ravi_stores' row, picks the first bank, enters 500 (+2% = 510) and presses the button. */
	private static void collect(OutstandingDownlineActivity screen, int button) {
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.BTN_Collection).performClick();
		Dialog collection = dialog();
		Spinner banks = collection.findViewById(R.id.spinpcbank);
		// The spinner has loaded once it holds three entries; position 1 is the first bank after
		// the entry at position 0.
		waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
		banks.setSelection(1);
		type(collection, R.id.edtpcamount, "500");
		// The advance field follows the typed amount and the 2% commission: 500 + 500 × 2 / 100 =
		// 510.0.
		assertEquals("510.0", ((EditText) collection.findViewById(R.id.edtpcamountadv)).getText().toString());
		collection.findViewById(button).performClick();
	}

	@Test
	public void listShowsEachChildAndSearchFilters() {
		OutstandingDownlineActivity screen = openDownline();
		ListView list = screen.findViewById(R.id.ListViewCrDr);
		assertEquals("1980 (Dr)", text(row(list, 0), R.id.txtBookingIn));
		assertEquals("-500 (Cr)", text(row(list, 1), R.id.txtBookingIn));
		// The total is the sum of the rows, 1980 + (-500) = 1480, shown as a debit.
		assertEquals("Total Outstanding Balance :\nRs.1480.0 (Dr)", text(screen.getWindow().getDecorView(), R.id.textttlout));
		((EditText) screen.findViewById(R.id.EditText01search)).setText("NEHA");
		// The filter ignores case: NEHA leaves only neha_mobile.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("neha_mobile", text(row(list, 0), R.id.txtCompayIn));
	}

	@Test
	public void commissionIsSaved() {
		OutstandingDownlineActivity screen = openDownline();
		// The commission column itself opens the commission dialog.
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.txtSurchargeIn).performClick();
		type(dialog(), R.id.edtcommadv, "3");
		dialog().findViewById(R.id.btncommok).performClick();
		waitForToast("Advance commission of ravi_stores set to 3%.");
		ListView list = screen.findViewById(R.id.ListViewCrDr);
		// The column shows the saved 3 only after the list reloads.
		waitFor(() -> text(row(list, 0), R.id.txtSurchargeIn).equals("3"));
	}

	@Test
	public void adjustmentCreditLowersOutstanding() {
		OutstandingDownlineActivity screen = openDownline();
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.BTN_Adjust).performClick();
		Dialog adjust = dialog();
		((Spinner) adjust.findViewById(R.id.spinadjcrdr)).setSelection(1);
		type(adjust, R.id.edtadjamount, "80");
		// Spinner position 1 is CR, and a credit of 80 lowers 1980 to 1900 with no commission
		// added.
		adjust.findViewById(R.id.btnadjok).performClick();
		waitForToast("Adjustment CR of Rs.80 done for ravi_stores. Outstanding now Rs.1900.");
		waitForRavi(screen, "1900 (Dr)");
	}

	@Test
	public void collectionCreditsAmountWithCommission() {
		OutstandingDownlineActivity screen = openDownline();
		// The full 510 is credited, so 1980 − 510 = 1470.
		collect(screen, R.id.btnpccoll);
		waitForToast("Payment of Rs.500 collected from ravi_stores (credited Rs.510). Outstanding now Rs.1470.");
		waitForRavi(screen, "1470 (Dr)");
	}

	@Test
	public void collectionWithTransferSendsItBack() {
		OutstandingDownlineActivity screen = openDownline();
		// The 510 credit is transferred back as a debit, so 1980 − 510 + 510 = 1980. The row does
		// not change, so only the toast is awaited.
		collect(screen, R.id.btnpccollwithtrf);
		waitForToast("Payment of Rs.500 collected from ravi_stores (credited Rs.510). Rs.510 transferred. Outstanding now Rs.1980.");
	}

	@Test
	public void collectionWithPartialTransferSendsThePartOnly() {
		OutstandingDownlineActivity screen = openDownline();
		collect(screen, R.id.btnpccollwithtrfpartial);
		// A second dialog asks for the part to transfer: 1980 − 510 + 200 = 1670.
		Dialog partial = dialog();
		type(partial, R.id.edttfrptamount, "200");
		partial.findViewById(R.id.btntrfptoutok).performClick();
		waitForToast("Payment of Rs.500 collected from ravi_stores (credited Rs.510). Rs.200 transferred. Outstanding now Rs.1670.");
		waitForRavi(screen, "1670 (Dr)");
	}

	@Test
	public void transferAddsAmountWithCommission() {
		OutstandingDownlineActivity screen = openDownline();
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.BTN_Transfer).performClick();
		type(dialog(), R.id.edttrfoutamount, "100");
		dialog().findViewById(R.id.btntrfoutok).performClick();
		// The transfer carries the 2% commission: 1980 + 100 + 2 = 2082.
		waitForRavi(screen, "2082 (Dr)");
	}

	@Test
	public void whatsAppSendsOutstandingMessageToChild() {
		OutstandingDownlineActivity screen = openDownline();
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.imageViewsharewhats).performClick();
		Uri uri = started(screen).getData();
		// The child's mobile 9000000004 is sent with 91 in front.
		assertEquals("919000000004", uri.getQueryParameter("phone"));
		String message = uri.getQueryParameter("text");
		// Only the two fixed ends are compared; the 19 characters from index 50 to 69 that follow
		// "on Date" are skipped.
		assertEquals("Dear ravi_stores, Your Oustanding Balance on Date ", message.substring(0, 50));
		assertEquals(" is Rs.1980. From dist_patel", message.substring(69));
	}

	@Test
	public void editedTemplateIsShared() {
		OutstandingDownlineActivity screen = openDownline();
		screen.findViewById(R.id.imagesettingsms).performClick();
		dialog().findViewById(R.id.imageouttempedit).performClick();
		// The placeholders <child>, <amnt> and <parent> are filled for each row when it is shared.
		type(dialog(), R.id.edtsmstemp, "Hi <child>, please clear Rs.<amnt> to <parent>");
		// The template dialog's OK button has the id btnadjok.
		dialog().findViewById(R.id.btnadjok).performClick();
		assertEquals("Outstanding Template Edit Successfully.", ShadowToast.getTextOfLatestToast());
		// Sharing to other apps sends the edited template filled for ravi_stores.
		row(screen.findViewById(R.id.ListViewCrDr), 0).findViewById(R.id.imageViewshareother).performClick();
		assertEquals("Hi ravi_stores, please clear Rs.1980 to dist_patel", started(screen).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void excelExportIsShared() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(export(openDownline(), R.id.tblshareexcel)));
		// Row 0 of the sheet holds the headers, so row 1 is ravi_stores; cell 2 is his commission
		// of 2.
		HSSFRow ravi = book.getSheetAt(0).getRow(1);
		assertEquals("ravi_stores 1980 2 dist_patel Dealer", ravi.getCell(0) + " " + ravi.getCell(1) + " " + ravi.getCell(2)
				+ " " + ravi.getCell(3) + " " + ravi.getCell(4));
	}

	@Test
	public void csvExportIsShared() throws Exception {
		// There is one line per child in list order, each ending in a newline; neha_mobile's
		// commission is 0.
		assertEquals("Child Username,Outstanding,Advance Commision,Parent Username,Type\n"
				+ "ravi_stores,1980,2,dist_patel,Dealer\nneha_mobile,-500,0,dist_patel,Dealer\n",
				new String(export(openDownline(), R.id.tblsharecsv), StandardCharsets.UTF_8));
	}
}
