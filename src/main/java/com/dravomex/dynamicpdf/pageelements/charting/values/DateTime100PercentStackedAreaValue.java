/*
 * Keeps a date beside the value and computes the value's position from that date.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Date;

// a 100 percent stacked area value at a date: its position is the date's on the series' x axis
public class DateTime100PercentStackedAreaValue extends Stacked100PercentAreaValue {
	private final Date date;

	public DateTime100PercentStackedAreaValue(float value, Date date) {
		super(value);
		this.date = date;
	}

	/**
	 * Goes through the element's x axis: with a one-day step, a date three days after the start
	 * date is position 3.
	 */
	int getComputedPosition() {
		return getSeriesElement().getXAxis().getDatePosition(date);
	}
}
