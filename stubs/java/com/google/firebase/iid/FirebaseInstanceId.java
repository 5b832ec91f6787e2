// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): a small replacement,
// because the real package is not served here and needs Google's servers.
// The token is made here from a random UUID, once per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final InstanceIdResult result = new InstanceIdResult("standin-" + UUID.randomUUID());

    public static FirebaseInstanceId getInstance() {
        // This needs no FirebaseApp, while the real one throws IllegalStateException when none is
        // initialized.
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(result);
    }
}
