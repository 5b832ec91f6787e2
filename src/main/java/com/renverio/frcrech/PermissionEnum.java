/*
 * Lists the runtime permissions that PermissionManager can ask for, each wrapping the platform
 * permission string that toString returns.
 */
package com.renverio.frcrech;

public enum PermissionEnum {
    READ_CONTACTS("android.permission.READ_CONTACTS"),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE");

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /** The android permission string, as checkSelfPermission and requestPermissions take it. */
    @Override
    public String toString() {
        return permission;
    }
}
