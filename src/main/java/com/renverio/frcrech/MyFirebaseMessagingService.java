/*
 * Receives Firebase Cloud Messaging events. A new token is kept in a static field and also in the
 * private "ah_firebase" preferences. Each data message is read into title, message and image
 * strings, which then go three ways in order. They are stored with a timestamp through
 * FcmMessageDataSource, posted to the main thread for FCMmessageActivity.addNotification, and,
 * when the popup preference allows, shown as a system notification that opens FCMmessageActivity.
 */
package com.renverio.frcrech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's push receiver: keeps the current token for the login screen and stores
 * every message it receives so the notifications screen (FCMmessageActivity) lists it.
 * A message carries "title", "message" and, optionally, "image" (an image URL, kept as
 * the sender that the notifications list shows as a picture). Each message is also added to
 * an open notifications list and, when "show popup" is Yes, shown as a system notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Only the in-memory copy: it stays null until onNewToken runs in this process, while the
	 * stored "regId" survives restarts.
	 */
	public static String refreshedToken;

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.e(TAG, "Refreshed token: " + token);
		refreshedToken = token;
		SharedPreferences.Editor editor = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
		editor.putString("regId", token);
		// commit writes synchronously, so the token is on disk before this method returns.
		editor.commit();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		// Stamped with the device clock at receipt. The US locale keeps the month abbreviation in
		// the dd-MMM-yyyy pattern in English whatever the device language.
		String dateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(new Date());
		// value() turns a missing key into "", so storage, the list and the notification never
		// receive null.
		final String title = value(data, "title"), message = value(data, "message"), image = value(data, "image");
		try {
			FcmMessageDataSource dataSource = new FcmMessageDataSource(this);
			dataSource.open();
			dataSource.save(dateTime, message, image, title);
			dataSource.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onMessageReceived runs on a worker thread, so the list update is handed to the main
		// looper, where view code may run; the Runnable uses the final locals above.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FCMmessageActivity.addNotification(title, message, image, "MyFirebaseMessagingService");
			}
		});
		// With no stored preference the default "Yes" applies, so popups are on until another
		// value is saved; the match ignores case.
		if (PreferenceManager.getDefaultSharedPreferences(this).getString(AppUtils.SHOWPOPUP_PREFERENCE, "Yes").equalsIgnoreCase("Yes")) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The channel id is TAG. Recreating an existing channel on every message does not
				// add a second one, and the builder below must use the same id.
				manager.createNotificationChannel(new NotificationChannel(TAG, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
			}
			Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? new Notification.Builder(this, TAG) : new Notification.Builder(this);
			PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, FCMmessageActivity.class), PendingIntent.FLAG_IMMUTABLE);
			builder.setSmallIcon(R.drawable.alert).setContentTitle(title).setContentText(message).setContentIntent(open).setAutoCancel(true);
			// The pre-increment gives ids 1, 2, 3 and so on, so each message gets its own
			// notification instead of replacing the last one. The static counter starts again at 1
			// after a process restart.
			manager.notify(++notificationId, builder.build());
		}
	}

	private static int notificationId;

	private static String value(Map<String, String> data, String key) {
		String v = data.get(key);
		return v == null ? "" : v;
	}
}
