/*
 * Checks the outstanding screen ravi_stores reaches as account menu entry 6: his single parent
 * row, the total below the list and the hidden downline button.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutstandingActivityTest extends OutstandingTest {

	@Test
	public void dealerSeesWhatItOwesItsParent() {
		OutstandingActivity screen = openOutstanding("9000000004", "4444", 6);
		// The list must hold exactly one row, the parent, and this row shows 1980 Dr with a View
		// Statement link.
		View parent = row(rows(screen, R.id.ListViewout, 1), 0);
		assertEquals("DIST_PATEL", text(parent, R.id.txtOpeningBal));
		assertEquals("1980 (Dr)", text(parent, R.id.txtCompayIn));
		assertEquals("View Statement", text(parent, R.id.txtCompayOut));
		assertEquals("Total Outstanding Balance :\nRs.1980.0 (Dr)", text(screen.getWindow().getDecorView(), R.id.textttlout));
		// Only dist_patel's login opens the downline list, through this button.
		assertEquals(View.GONE, screen.findViewById(R.id.btndownoutstanding).getVisibility());
	}
}
