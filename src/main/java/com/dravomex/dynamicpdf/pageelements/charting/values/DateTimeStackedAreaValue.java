/*
 * Keeps a date beside a stacked area value and turns it into an x position only when asked,
 * through its series' x axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Date;

// a stacked area value at a date: its position is the date's on the series' x axis
public class DateTimeStackedAreaValue extends StackedAreaValue {
	private final Date date;

	public DateTimeStackedAreaValue(float value, Date date) {
		super(value);
		this.date = date;
	}

	/**
	 * Needs setSeries first, since the series is null until then.
	 */
	int getPositionIndex() {
		return getSeries().getXAxis().getDatePosition(date);
	}
}
