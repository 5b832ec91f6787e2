/*
 * Creates new child accounts from the create screen and checks each one by logging in as it.
 * Helpers come from other test classes: account opens the create screen from the dashboard, and
 * the dialog helpers read and confirm its dialogs. create fills the form and returns the reply,
 * and logsIn checks the type the new account receives.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.PaytransferActivityTest.children;
import static com.renverio.frcrech.RechEnqActivityTest.account;
import static com.renverio.frcrech.RechEnqActivityTest.row;
import static com.renverio.frcrech.RechargeActivityTest.confirm;
import static com.renverio.frcrech.RechargeActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateDownlineActivityTest extends AppTest {

	/** Types the new child, presses Create, checks the confirmation and confirms; returns the reply shown. */
	private static String create(CreateDownlineActivity screen, String mobile, String name, String under) {
		((EditText) screen.findViewById(R.id.rechedtmobile)).setText(mobile);
		((EditText) screen.findViewById(R.id.rechedtamount)).setText(name);
		screen.findViewById(R.id.rechbtnproceed).performClick();
		// Spaces in the name become underscores in the username that the dialog shows.
		assertEquals("You are creating Child under\n" + under + "\n\nNew Child Details\nMobile=" + mobile + "\nUserName="
				+ name.replace(' ', '_'), dialogText());
		confirm();
		waitFor(() -> dialogText() != null && dialogText().contains(mobile));
		return dialogText();
	}

	/** The new account logs in with the last four digits of its mobile, as the type one level below its parent. */
	private static void logsIn(String mobile, String type) {
		// logIn waits for any toast, so earlier toasts are cleared to make it wait for this
		// login's own answer.
		ShadowToast.reset();
		// For a ten-digit mobile, substring(6) gives its last four digits, which is the PIN that
		// the reply promises.
		HomeScreenActivity home = next(logIn(mobile, mobile.substring(6)));
		assertEquals(type, ((TextView) home.findViewById(R.id.usertypetext)).getText().toString());
	}

	@Test
	public void regAcCreatesAChildOfSelf() {
		// Logged in as the distributor, the child is created under the distributor itself and
		// comes out as a dealer.
		CreateDownlineActivity screen = account(next(logIn("9000000003", "3333")), 7);
		String reply = create(screen, "9000000011", "Sunil Traders", "Mobile=9000000003\nUserName=dist_patel");
		assertEquals("Account Created Successfully\n------------------------\nName: Sunil_Traders\n------------------------\n"
				+ "Mobile: 9000000011\n------------------------\nType: Dealer\n------------------------\n"
				+ "The login PIN is the last four digits of the mobile number.", reply);
		logsIn("9000000011", "Dealer");
	}

	@Test
	public void createUserUnderAChosenParent() {
		CreateDownlineActivity screen = account(next(logIn("9000000003", "3333")), 7);
		// The first child's transfer button chooses that child as the parent, and the header then
		// shows it.
		row(children(screen), 0).findViewById(R.id.btntransfer).performClick();
		assertEquals("You are creating Child under\nMobile=9000000004\nUserName=ravi_stores",
				((TextView) screen.findViewById(R.id.textundercreate)).getText().toString());
		String reply = create(screen, "9000000012", "Mina", "Mobile=9000000004\nUserName=ravi_stores");
		// This reply shows the backend's raw answer, so the check looks for its status field and
		// its message. The reply itself is the failure message.
		assertTrue(reply, reply.contains("\"Status\":\"True\"") && reply.contains("User Mina (9000000012) created under ravi_stores"));
		// A child of a dealer is a user.
		logsIn("9000000012", "User");
	}
}
