/*
 * Covers listing, deleting and adding FRC operators against the test backend, reading each list
 * row as one string. myFrc opens the screen and waits for its list adapter, and rows renders every
 * row fresh from that adapter. The add test goes from the list to the add screen and back again,
 * so the new row is read from a list loaded a second time.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ActivityMyFRC (the user's own FRC operators) and ActivityAddFRC. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyFRCTest extends AppTest {

	/** Opens My FRC from the dashboard's bottom bar and waits for its list. */
	static ActivityMyFRC myFrc(Activity dashboard) {
		dashboard.findViewById(R.id.textlogout).performClick();
		ActivityMyFRC screen = next(dashboard);
		ListView list = screen.findViewById(R.id.ListViewcredit);
		// Rows can be read only once the adapter is set, which comes after the screen's request
		// returns.
		waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	/** Each row as shown: "operator | type | amounts". */
	static List<String> rows(ActivityMyFRC screen) {
		ListView list = screen.findViewById(R.id.ListViewcredit);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with no view to reuse, so it shows its own item.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txtoperatorname)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.txtrechargetype)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.txtamountslab)).getText());
		}
		return rows;
	}

	@Test
	public void dealerSeesOwnListAndNoAddButton() {
		ActivityMyFRC screen = myFrc(next(logIn("9000000004", "4444")));
		assertEquals(List.of("Airtel | Recharge | Amount : 99,149,199", "Airtel | STV | Amount : 249,299",
				"RelianceJio | Recharge | Amount : 75,125,150", "VI | Recharge | Amount : 98,148"), rows(screen));
		// A dealer gets no add button.
		assertEquals(View.GONE, screen.findViewById(R.id.imageaddfrc).getVisibility());
	}

	@Test
	public void deleteTakesTheRowOffTheList() {
		ActivityMyFRC screen = myFrc(next(logIn("9000000004", "4444")));
		ListView list = screen.findViewById(R.id.ListViewcredit);
		// Deletes the third row. The wait ends when the count drops from four to three.
		list.getAdapter().getView(2, null, list).findViewById(R.id.imgdelete).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("FRC operator deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Airtel | Recharge | Amount : 99,149,199", "Airtel | STV | Amount : 249,299",
				"VI | Recharge | Amount : 98,148"), rows(screen));
	}

	@Test
	public void distributorAddsAnOperatorThatTheListThenShows() {
		ActivityMyFRC screen = myFrc(next(logIn("9000000003", "3333")));
		// This distributor starts with an empty list, so afterwards the added operator is the only
		// row.
		assertEquals(List.of(), rows(screen));
		screen.findViewById(R.id.imageaddfrc).performClick();
		ActivityAddFRC add = next(screen);
		Spinner type = add.findViewById(R.id.spinrechtype);
		Spinner operator = add.findViewById(R.id.spinoperator);
		// The type spinner fills from the backend with three types. Choosing one reloads the
		// operator spinner, so the test waits for that type's first operator before selecting it.
		waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 3);
		type.setSelection(2); // Recharge, STV, DTH
		waitFor(() -> operator.getAdapter() != null && "TataSky".equals(operator.getAdapter().getItem(0)));
		operator.setSelection(0);
		((EditText) add.findViewById(R.id.edtfrcamount)).setText("150, 300");
		add.findViewById(R.id.btnaddfrc).performClick();
		// Adding finishes the add screen. next(add) then opens the screen it started, and myFrc
		// waits for that list's own load before reading it.
		waitFor(add::isFinishing);
		assertEquals("Info !! FRC operator TataSky (DTH) added with amounts 150,300.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("TataSky | DTH | Amount : 150,300"), rows(myFrc(next(add))));
	}
}
