// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a small
// replacement, because the real package is not served here and needs Google's servers.
// A received message: its data payload only.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * The real RemoteMessage is built from a Bundle, not a Map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
