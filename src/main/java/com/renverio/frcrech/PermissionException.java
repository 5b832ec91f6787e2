/*
 * A checked exception that carries only a message string.
 */
package com.renverio.frcrech;

public class PermissionException extends Exception {
    public PermissionException(String s) {
        super(s);
    }
}
