/*
 * Drives the account menu that the dashboard's bottom bar opens, for the dealer and distributor
 * logins that the test backend knows. The helpers chain together: account logs in and steps
 * through the screens each one starts, and menu reads the grid's labels from its adapter. choose
 * clicks an item at the position of its label. rows and text read the downline dialog shown most
 * recently. Each menu item is checked by the activity class it starts.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAccountTest extends AppTest {

	/** Logs in, then opens the account menu from the dashboard's bottom bar. */
	static ActivityAccount account(String mobile, String pin) {
		// logIn returns the login screen, and next opens the screen it started, the dashboard.
		// After the click, the second next opens the screen the dashboard starts.
		Activity dashboard = next(logIn(mobile, pin));
		dashboard.findViewById(R.id.textbalcode).performClick();
		return next(dashboard);
	}

	static List<String> menu(ActivityAccount account) {
		ListAdapter items = ((GridView) account.findViewById(R.id.grid_dth)).getAdapter();
		List<String> names = new ArrayList<>();
		// The adapter's items are the label strings, in the order the grid shows them.
		for (int i = 0; i < items.getCount(); i++) names.add((String) items.getItem(i));
		return names;
	}

	static void choose(ActivityAccount account, String item) {
		GridView grid = account.findViewById(R.id.grid_dth);
		// Clicks the adapter position of the label, so the label must appear in menu(account).
		grid.performItemClick(null, menu(account).indexOf(item), 0);
	}

	/** The rows of the downline dialog now shown, each row's view made by the screen's adapter. */
	static List<View> rows() {
		Dialog shown = ShadowDialog.getLatestDialog();
		ListView list = shown.findViewById(R.id.ListView01);
		List<View> rows = new ArrayList<>();
		// The adapter builds each row fresh, with no view to reuse, so every row shows its own
		// item even though the list was never laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	static String text(View row) {
		return ((TextView) row.findViewById(R.id.spinnerTarget1)).getText().toString();
	}

	@Test
	public void dealerMenuOpensItsReports() {
		ActivityAccount account = account("9000000004", "4444");
		assertEquals(List.of("Last25", "Txn Enquiry", "Credit", "Debit", "Complaint", "Status", "Outstanding"), menu(account));
		choose(account, "Txn Enquiry");
		// The check reads the intent that the click started; it does not open the screen.
		assertEquals(RechEnqActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void distributorMenuOpensTransferAndCreate() {
		ActivityAccount account = account("9000000003", "3333");
		assertEquals(List.of("Credit", "Debit", "Transfer", "Revert", "Complaint", "Status", "Downline List", "Create",
				"Outstanding"), menu(account));
		choose(account, "Create");
		assertEquals(CreateDownlineActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void distributorDrillsDownToChildrenOfAChild() {
		ActivityAccount account = account("9000000003", "3333");
		choose(account, "Downline List");
		// The dialog and its list appear only after the backend answers, so the test polls until
		// both are there.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ListView01) != null);
		Dialog first = ShadowDialog.getLatestDialog();
		// The title joins the account's mobile and its username.
		assertEquals("9000000003 - dist_patel", ((TextView) first.findViewById(R.id.texttitle110)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.rechbtnhghtariff).getVisibility());
		List<View> children = rows();
		assertEquals(2, children.size());
		// Each row's text has three lines: the name with the full name in brackets, the mobile,
		// and a number from the backend.
		assertEquals("ravi_stores (Ravi Shah)\n9000000004\n6602", text(children.get(0)));
		assertEquals("neha_mobile (Neha Desai)\n9000000006\n2500", text(children.get(1)));
		children.get(0).findViewById(R.id.btnchild).performClick();
		// Opening a child's children shows a new dialog, so the wait looks for a dialog other than
		// first.
		waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.ListView01) != null);
		assertEquals("9000000004 - ravi_stores",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.texttitle110)).getText().toString());
		List<View> grandchildren = rows();
		assertEquals(1, grandchildren.size());
		assertEquals("kiran_user (Kiran Joshi)\n9000000005\n901", text(grandchildren.get(0)));
		// a dealer's children have no children to open
		assertEquals(View.GONE, grandchildren.get(0).findViewById(R.id.btnchild).getVisibility());
	}
}
