// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a small
// replacement, because the real package is not served here and needs Google's servers.
// Keeps the subscribed topics in memory; nothing is sent anywhere.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The topics currently subscribed to. */
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // There is no topic name check and no Task is returned; the real method rejects invalid
        // topic names.
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
