// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): a small replacement,
// because the real package is not served here and needs Google's servers.
package com.google.firebase.iid;

/**
 * The real InstanceIdResult is an interface that also offers getId.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
