// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks): a small
// replacement, because the real package is not served here.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
