/*
 * Keeps a date beside a line value and turns it into an x position only when asked, through its
 * series' x axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Date;

// a line value at a date: its position is the date's on the series' x axis
public class DateTimeLineValue extends LineValue {
	private final Date date;

	public DateTimeLineValue(float value, Date date) {
		super(value);
		this.date = date;
	}

	/**
	 * Needs setSeries first, since the series is null until then.
	 */
	int getDatePosition() {
		return getSeries().getXAxis().getDatePosition(date);
	}
}
