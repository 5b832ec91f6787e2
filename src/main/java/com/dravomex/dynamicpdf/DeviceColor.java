/*
 * Abstract base for colours set directly through device colour operators.
 */
package com.dravomex.dynamicpdf;

public abstract class DeviceColor extends Color {
}
