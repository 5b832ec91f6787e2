package com.renverio.frcrech;

import android.content.Context;
import android.content.SharedPreferences;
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
 * the sender that the notifications list shows as a picture).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	public static String refreshedToken;

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.e(TAG, "Refreshed token: " + token);
		refreshedToken = token;
		SharedPreferences.Editor editor = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
		editor.putString("regId", token);
		editor.commit();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String dateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(new Date());
		try {
			FcmMessageDataSource dataSource = new FcmMessageDataSource(this);
			dataSource.open();
			dataSource.save(dateTime, value(data, "message"), value(data, "image"), value(data, "title"));
			dataSource.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String value(Map<String, String> data, String key) {
		String v = data.get(key);
		return v == null ? "" : v;
	}
}
