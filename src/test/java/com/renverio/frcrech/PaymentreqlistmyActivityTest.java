/*
 * Opens Payment Requests from the dashboard side menu and checks its one entry, the NEFT
 * collection from the parent.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentreqlistmyActivityTest extends OutstandingTest {

	/** Opened from the dashboard's side menu. */
	@Test
	public void listsCollectionsFromParent() {
		PaymentreqlistmyActivity screen = FCMmessageActivityTest.openFromSideMenu("Payment Requests");
		View payment = row(rows(screen, R.id.lazyList, 1), 0);
		assertEquals("Payment Collected", text(payment, R.id.txtOpeningBal));
		// The row shows the mode, the 1000 paid, the 1020 credited with commission and the
		// transfer id; 1980 is the outstanding after it.
		assertEquals("NEFT 1000 1020 UTR1001", text(payment, R.id.txtCompayIn) + " " + text(payment, R.id.txtCompayOut) + " "
				+ text(payment, R.id.txtBookingIn) + " " + text(payment, R.id.txtSurchargeIn));
		assertEquals("1980", text(payment, R.id.txtoutst));
	}
}
