/*
 * Exercises the notification message screen against its local message store and the push messaging
 * service. Before each test two messages are saved straight into the store; tests then open the
 * screen from the dealer's side menu, read its rows, and check that delete, search, clear-all and
 * the settings dialog act on both the visible list and the store. Pushed messages are fed through
 * the service's onMessageReceived, and posted notifications are read from the shadow
 * NotificationManager. After any list change the main looper is idled, so the adapter reflects the
 * change before rows are read.
 */
package com.renverio.frcrech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.messaging.RemoteMessage;

@RunWith(RobolectricTestRunner.class)
public class FCMmessageActivityTest extends AppTest {

	/**
	 * Opened in setup and kept so tests can check the stored messages apart from what the screen
	 * shows.
	 */
	private FcmMessageDataSource store;

	@Before
	public void saveTwoMessages() {
		store = new FcmMessageDataSource(RuntimeEnvironment.getApplication());
		store.open();
		// The second save carries the later timestamp and the screen must list it first, so the
		// Notice row sits above the Offer row.
		store.save("01-Dec-2026 10:00:00", "Airtel 199 now with 2GB/day", "", "Offer");
		store.save("02-Dec-2026 09:30:00", "Server maintenance tonight", "", "Notice");
	}

	/** Logs in as the dealer ravi_stores and opens this item of the dashboard's side menu. */
	static <T extends Activity> T openFromSideMenu(String item) {
		// Logs in with the dealer's mobile and PIN, takes the home screen reached next and picks
		// the item from its menu; the result type is inferred from the caller's variable.
		return fromSideMenu(next(logIn("9000000004", "4444")), item);
	}

	/**
	 * Idles the main looper after finding the list so pending adapter updates and layout finish
	 * before rows are read through getChildAt.
	 */
	private static ListView list(FCMmessageActivity screen) {
		ListView list = screen.findViewById(R.id.listmsg);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * getChildAt indexes laid-out children only, so the row asked for must be on screen.
	 */
	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.titleTxt)).getText().toString();
	}

	@Test
	public void listsSavedMessagesNewestFirstAndDeletesOne() {
		ListView list = list(openFromSideMenu("Notification"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Notice", title(list, 0));
		assertEquals("Server maintenance tonight",
				((TextView) list.getChildAt(0).findViewById(R.id.messageTxt)).getText().toString());
		// Deleting the top row removes Notice; both the list and the store must then hold only
		// Offer.
		list.getChildAt(0).findViewById(R.id.imgdelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Offer", title(list, 0));
		// The store must hold exactly one message, and it must be the Offer one.
		assertEquals("Offer", store.get("10").get(0).getTitle());
		assertEquals(1, store.get("10").size());
	}

	@Test
	public void searchShowsOnlyMatchingMessages() {
		FCMmessageActivity screen = openFromSideMenu("Notification");
		ListView list = list(screen);
		((EditText) screen.findViewById(R.id.EditText01search)).setText("airtel");
		// The search text is lower case while the stored message starts with a capital, so
		// matching must ignore case; the filter may apply later, hence the wait.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Offer", title(list, 0));
	}

	@Test
	public void messageDeletedFromSearchStaysGoneWhenSearchIsCleared() {
		FCMmessageActivity screen = openFromSideMenu("Notification");
		ListView list = list(screen);
		EditText search = screen.findViewById(R.id.EditText01search);
		search.setText("airtel");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The delete happens while the filter shows only Offer; clearing the search must rebuild
		// from what remains, so one row, Notice, returns rather than two.
		list.getChildAt(0).findViewById(R.id.imgdelete).performClick();
		search.setText("");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Reading through list(screen) idles the looper again before the row is read.
		assertEquals("Notice", title(list(screen), 0));
	}

	@Test
	public void clearAllEmptiesListAndStore() {
		FCMmessageActivity screen = openFromSideMenu("Notification");
		ListView list = list(screen);
		// Clear-all asks for confirmation first; nothing is removed until the positive button is
		// pressed.
		screen.findViewById(R.id.imagedeletemsg).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to clear all Messages?.", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(store.get("10").isEmpty());
	}

	@Test
	public void settingsSaveNoPopupChoice() {
		openFromSideMenu("Notification").findViewById(R.id.imagesettings).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		// Choosing the medium radio button and then OK stores No under showpopuppref, the setting
		// the last test uses to stop notifications.
		settings.findViewById(R.id.radioButtonMedium).performClick();
		settings.findViewById(R.id.BTN_OK1).performClick();
		assertEquals("No", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("showpopuppref", ""));
	}

	/** The device as Firebase and Android set it up: an id, and a token given to the app's service. */
	private void registeredDevice() {
		// Stores a fixed device id and then hands a token to a newly created messaging service, so
		// the unregister buttons have one registered device to act on.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"a1b2c3d4e5f60718");
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-ravi");
	}

	/**
	 * Opens the settings dialog, presses the given button and waits for a toast containing the
	 * answer, since the reply comes back asynchronously.
	 */
	private static void pressInSettings(int button, String answer) {
		FCMmessageActivity screen = openFromSideMenu("Notification");
		screen.findViewById(R.id.imagesettings).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains(answer));
	}

	@Test
	public void unregisterRemovesThisDevice() {
		registeredDevice();
		pressInSettings(R.id.BTN_unregister, "Device unregistered.");
	}

	@Test
	public void unregisterAllRemovesEveryDevice() {
		registeredDevice();
		// With the one device registered above, unregistering all reports a count of 1.
		pressInSettings(R.id.BTN_unregisterall, "1 device(s) unregistered.");
	}

	@Test
	public void pushedMessageShowsWithItsImageThroughGlide() {
		// Empties the store so the pushed message is the only row.
		store.deleteall();
		// The map plays the message's data payload; its image entry must make the row's image
		// visible.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
				Map.of("title", "Cashback", "message", "5% back on DTH", "image",
						"http://appserver.example/Recharge/uploadimages/banner2.png")));
		ListView list = list(openFromSideMenu("Notification"));
		assertEquals("Cashback", title(list, 0));
		ImageView image = list.getChildAt(0).findViewById(R.id.img);
		assertEquals(View.VISIBLE, image.getVisibility());
		// Glide loads the image asynchronously, so the test waits until the ImageView holds a
		// drawable.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void messagesArrivingWhileOpenAreListedAndShownAsPopupWhenChosen() {
		FCMmessageActivity screen = openFromSideMenu("Notification");
		ListView list = list(screen);
		// One service instance delivers all three messages while the screen stays open.
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage(Map.of("title", "Cashback", "message", "5% back on DTH")));
		service.onMessageReceived(new RemoteMessage(Map.of("title", "Holiday", "message", "Office closed on Friday")));
		// Re-reading idles the looper so both pushed messages reach the adapter: 2 from setup plus
		// 2 pushed gives 4, newest on top.
		list = list(screen);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Holiday", title(list, 0));
		assertEquals("Cashback", title(list, 1));
		// With the popup choice left at its default, each pushed message also posts a
		// notification, and the second posted is the later message.
		List<Notification> shown = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(2, shown.size());
		assertEquals("Office closed on Friday", shadowOf(shown.get(1)).getContentText() + "");
		assertEquals("Holiday", shadowOf(shown.get(1)).getContentTitle() + "");

		// Switches the choice to No in the still-open screen; getLatestDialog returns the same
		// settings dialog for both clicks.
		screen.findViewById(R.id.imagesettings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonMedium).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
		// After choosing No the message is still saved and listed first, but the notification
		// count stays at 2.
		service.onMessageReceived(new RemoteMessage(Map.of("title", "Quiet", "message", "Saved only")));
		assertEquals("Quiet", title(list(screen), 0));
		assertEquals(2, shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
	}
}
