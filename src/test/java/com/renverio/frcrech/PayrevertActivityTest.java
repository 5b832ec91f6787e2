/*
 * Runs the transfer test's helpers on the revert screen, dist_patel's account menu item 3. One
 * test drills down the child browser; the other reverts 300 from neha_mobile.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.PaytransferActivityTest.children;
import static com.renverio.frcrech.PaytransferActivityTest.drillDown;
import static com.renverio.frcrech.PaytransferActivityTest.open;
import static com.renverio.frcrech.PaytransferActivityTest.send;
import static com.renverio.frcrech.RechEnqActivityTest.row;
import static com.renverio.frcrech.RechEnqActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayrevertActivityTest extends AppTest {

	@Test
	public void childBrowserPicksAGrandchild() {
		drillDown(open(3, "58500"));
	}

	@Test
	public void revertMovesBalanceBackFromTheChild() {
		PayrevertActivity screen = open(3, "58500");
		// Row 1 of the browser is neha_mobile, and the confirmation shows the RET command.
		String reply = send(screen, 1, "300", "RET 9000000006 300 ****");
		assertTrue(reply, reply.startsWith("Revert Successful\n------------------------\nRs.300 reverted from neha_mobile"));
		TextView balance = screen.findViewById(R.id.textuserbalance);
		// The screen's balance reloads to 58500 + 300 = 58800.
		waitFor(() -> balance.getText().toString().equals("58800"));
		// neha_mobile's row in the browser shows 2200 after the revert.
		assertEquals("neha_mobile (Neha Desai)\n9000000006\n2200", text(row(children(screen), 1), R.id.spinnerTarget1));
	}
}
