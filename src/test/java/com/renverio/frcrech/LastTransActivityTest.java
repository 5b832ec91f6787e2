/*
 * Checks the last-transactions screen that the dealer opens from the account menu: its rows,
 * copying the operator transaction id, filing a complaint, sharing a row as text and sharing a
 * receipt as a PDF. The row, text, complaint, sharing and receipt helpers come from
 * RechEnqActivityTest, so both screens are driven through the same row layout ids. open() stores
 * the screen in a field because the sharing checks need the activity, not only the list.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.RechEnqActivityTest.account;
import static com.renverio.frcrech.RechEnqActivityTest.assertPdfShared;
import static com.renverio.frcrech.RechEnqActivityTest.complain;
import static com.renverio.frcrech.RechEnqActivityTest.receipt;
import static com.renverio.frcrech.RechEnqActivityTest.row;
import static com.renverio.frcrech.RechEnqActivityTest.shared;
import static com.renverio.frcrech.RechEnqActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LastTransActivityTest extends AppTest {

	private LastTransActivity screen;

	/** ravi_stores opens Last25 from the account menu; returns its list once loaded. */
	private ListView open() {
		// Index 0 of the account menu opens this screen; the list is returned once its adapter
		// exists.
		screen = account(next(logIn("9000000004", "4444")), 0);
		ListView list = screen.findViewById(R.id.ListViewlast);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsRechargesOfSelfAndDownlineNewestFirst() {
		ListView list = open();
		// Four rows, newest first: row 0 is Recharge ID 4 and row 3 is the oldest, ID 1, as the
		// share test shows.
		assertEquals(4, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("9876500004", text(first, R.id.textmobileno));
		assertEquals("Recharge ID: 4", text(first, R.id.texttransactionid2));
		assertEquals("SUCCESS", text(first, R.id.textstatus));
		assertEquals(View.GONE, first.findViewById(R.id.tableRowmds).getVisibility());
		assertEquals("FAILURE", text(row(list, 2), R.id.textstatus));
		assertEquals("Txn. ID: OP100001", text(row(list, 3), R.id.texttransactionid1));
	}

	@Test
	public void copiesTheOperatorTxnId() {
		// The copy icon of row 3 puts its operator id onto the system clipboard as the first item
		// of the primary clip and confirms with a toast.
		row(open(), 3).findViewById(R.id.imgcopytxnid).performClick();
		assertEquals("OP100001", RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
				.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("ID copy successfully. Now you can paste anywhere.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintFromARow() {
		// complain files the complaint against row 0, Recharge ID 4, and returns the reply with
		// its HTML line breaks kept.
		String reply = complain(row(open(), 0), "Not credited");
		assertEquals("Complaint Registered Successfully</br>Complaint ID: 3</br>Recharge ID: 4</br>Status: Pending", reply);
	}

	@Test
	public void sharesTheRowAsText() {
		row(open(), 3).findViewById(R.id.btntxnshare).performClick();
		// The text is passed to assertTrue as the message so a failure prints what was shared.
		String text = shared(screen).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Status : Success\n"));
		// Opening-Closing 7000 - 6851 is the balance before and after the 149 recharge.
		assertTrue(text, text.contains("\nOperator : Airtel\nMobile No : 9876500001\nAmount : 149\nRecharge ID : 1\n"
				+ "Txn. ID : OP100001\nOpening-Closing : 7000 - 6851\n"));
	}

	/**
	 * Native graphics mode and the WebView and PDF document shadows from RechEnqActivityTest apply
	 * to this test only.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = {RechEnqActivityTest.RenderingWebView.class, RechEnqActivityTest.ImagePdfDocument.class})
	public void receiptIsSharedAsPdf() throws Exception {
		// The receipt for row 1 must name the operator, the recharged number and the dealer with
		// its mobile.
		String html = receipt(row(open(), 1));
		assertTrue(html, html.contains("<td>Airtel</td>") && html.contains("<td>9876500003</td>")
				&& html.contains("ravi_stores (9000000004)"));
		// TxnReceipts is passed to assertPdfShared along with the screen the share starts from.
		assertPdfShared(screen, "TxnReceipts");
	}
}
