/*
 * Adds outstanding entries for neha_mobile from dist_patel's downline list. The tests check the
 * toast, the new outstanding in the reloaded list, and that a remark with symbols reaches the
 * statement unchanged. Each test fills the add form through addForNeha and then follows the
 * screens started after it.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutstandingAddActivityTest extends OutstandingTest {

	/** Adds an entry for neha_mobile (CR at 1, DR at 2) from dist_patel's downline list; returns the finished add screen. */
	private static OutstandingAddActivity addForNeha(int crDr, String amount, String remark) {
		OutstandingDownlineActivity downline = openDownline();
		downline.findViewById(R.id.imageaddoutstanding).performClick();
		OutstandingAddActivity add = next(downline);
		((EditText) add.findViewById(R.id.edtaddmobile)).setText("9000000006");
		((Spinner) add.findViewById(R.id.spinaddcrdr)).setSelection(crDr);
		((EditText) add.findViewById(R.id.edtaddamount)).setText(amount);
		((EditText) add.findViewById(R.id.edtaddremark)).setText(remark);
		add.findViewById(R.id.btnaddok).performClick();
		// The form finishes once the entry is saved, so the toast and the screens read after this
		// point belong to the save.
		waitFor(add::isFinishing);
		return add;
	}

	@Test
	public void addedEntryShowsInDownlineList() {
		// Spinner position 2 is DR: neha_mobile's -500 plus a 300 debit gives -200, still marked
		// Cr because it is below zero.
		OutstandingAddActivity add = addForNeha(2, "300", "");
		assertEquals("Outstanding DR of Rs.300 added for neha_mobile. Outstanding now Rs.-200.", ShadowToast.getTextOfLatestToast());
		assertEquals("-200 (Cr)", text(row(rows(next(add), R.id.ListViewCrDr, 2), 1), R.id.txtBookingIn));
	}

	@Test
	public void remarkWithSymbolsReachesTheStatementWhole() {
		// Position 1 is CR, and the entry of 50 becomes the second row of neha_mobile's statement.
		OutstandingDownlineActivity list = next(addForNeha(1, "50", "Cash & $5 coins"));
		row(rows(list, R.id.ListViewCrDr, 2), 1).findViewById(R.id.BTN_Statement).performClick();
		OutstandingStatementActivity statement = next(list);
		assertEquals("Cash & $5 coins", text(row(rows(statement, R.id.ListViewout, 2), 1), R.id.txtRevertOut));
	}
}
