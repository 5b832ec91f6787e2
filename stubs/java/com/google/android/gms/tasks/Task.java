// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks): a small
// replacement, because the real package is not served here.
// A task that has already succeeded: a success listener is called at once with its result.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        // The activity is ignored here; Play services drops the listener once that activity stops.
        listener.onSuccess(result);
        return this;
    }
}
