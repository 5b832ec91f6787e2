/*
 * Holds the two labels a push button shows while pressed and while the pointer is over it. Both
 * are fixed at construction and not checked, so either may be null.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

// a push button that shows other labels while pressed and while the pointer is over it
public class PushBehavior {
	private final String downLabel;
	private final String rolloverLabel;

	public PushBehavior(String downLabel, String rolloverLabel) {
		this.downLabel = downLabel;
		this.rolloverLabel = rolloverLabel;
	}

	public String getDownLabel() {
		return downLabel;
	}

	public String getRolloverLabel() {
		return rolloverLabel;
	}
}
