/*
 * Declares a permission-request hook whose nested UserResponse receives whether the request was
 * granted.
 */
package com.renverio.frcrech;

public interface AskagainCallback {

    interface UserResponse {
        void result(boolean granted);
    }

    void showRequestPermission(UserResponse callback);

}
