/*
 * Covers registering a complaint, looking one up by ID, and the complaint list with its search
 * box, all against the test backend's data for the dealer login. Screens open through the
 * account-menu helpers of ActivityAccountTest, or for the lookup through a side-menu helper.
 * Answers are read from the Info dialog or from row views that the list's adapter builds.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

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

/** ComplaintActivity, ComplaintStatusActivity and ComplainListFragment, as the dealer ravi_stores. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest extends AppTest {

	/** Opens an item of the account menu (dashboard, then its bottom bar's account entry). */
	static <T extends Activity> T fromAccountMenu(String item) {
		ActivityAccount account = ActivityAccountTest.account("9000000004", "4444");
		ActivityAccountTest.choose(account, item);
		// The type of the opened screen is inferred from the caller's variable, so a mismatched
		// type fails with a ClassCastException.
		return next(account);
	}

	/** Waits for the screen's Info dialog and gives its message. */
	static String info() {
		// The dialog appears after the backend answers; waiting for its message view ensures the
		// Info dialog is the one read.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1)).getText().toString();
	}

	static String cell(ListView list, int row, int id) {
		// Builds a fresh row view on each call, so each cell read shows that row alone.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void complaintOnARechargeIsRegistered() {
		ComplaintActivity screen = fromAccountMenu("Complaint");
		((EditText) screen.findViewById(R.id.rechedttxnid)).setText("3");
		((EditText) screen.findViewById(R.id.rechedtrmk)).setText("Pack not active");
		screen.findViewById(R.id.rechbtnproceed).performClick();
		// The message keeps its </br> separators as plain text in the view.
		assertEquals("Complaint Registered Successfully</br>Complaint ID: 3</br>Recharge ID: 3</br>Status: Pending", info());
	}

	@Test
	public void statusOfAComplaintIsShown() {
		ComplaintStatusActivity screen = FCMmessageActivityTest.openFromSideMenu("Complaint Status");
		((EditText) screen.findViewById(R.id.rechedttxnid)).setText("2");
		screen.findViewById(R.id.rechbtnproceed).performClick();
		assertEquals("Complaint ID: 2</br>Recharge ID: 2</br>Remark: Amount deducted</br>Status: Solved"
				+ "</br>Resolve Remark: Recharge failed; Rs.150 already refunded.", info());
	}

	@Test
	public void complaintListShowsNewestFirstWithStatus() {
		ComplainListFragment screen = fromAccountMenu("Status");
		ListView list = screen.findViewById(R.id.ListView01);
		waitFor(() -> list.getAdapter() != null);
		// Both of this dealer's complaints are listed, with complaint 2 above complaint 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", cell(list, 0, R.id.tv_username));
		assertEquals("SOLVED", cell(list, 0, R.id.tv_last));
		assertEquals("Recharge failed; Rs.150 already refunded.", cell(list, 0, R.id.tv_address));
		assertEquals("1", cell(list, 1, R.id.tv_firstname));
		assertEquals("PENDING", cell(list, 1, R.id.tv_last));
	}

	@Test
	public void complaintSearchKeepsMatchingRows() {
		ComplainListFragment screen = fromAccountMenu("Status");
		ListView list = screen.findViewById(R.id.ListView01);
		waitFor(() -> list.getAdapter() != null);
		((EditText) screen.findViewById(R.id.EditText01)).setText("not received");
		// Typing filters the list, and only one complaint's text contains "not received".
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Recharge not received", cell(list, 0, R.id.tv_mobile));
		((EditText) screen.findViewById(R.id.EditText01)).setText("");
		// Clearing the search brings both rows back.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}
}
