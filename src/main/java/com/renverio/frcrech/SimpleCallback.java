/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.renverio.frcrech;

public interface SimpleCallback  {
    public void result(boolean success);
}
