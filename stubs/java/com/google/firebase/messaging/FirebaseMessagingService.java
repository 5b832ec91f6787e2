// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a small
// replacement, because the real package is not served here and needs Google's servers.
// A plain Service whose hooks the app overrides; a test delivers a message by calling
// onMessageReceived(new RemoteMessage(data)) and a token by calling onNewToken(token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
