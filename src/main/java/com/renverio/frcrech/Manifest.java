/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.renverio.frcrech;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.renverio.frcrech.permission.C2D_MESSAGE";
    }
}
