/*
 * Keeps a date beside a 100 percent stacked line value and turns it into an x position only when
 * asked, through its series' x axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Date;

// a 100 percent stacked line value at a date: its position is the date's on the series' x axis
public class DateTime100PercentStackedLineValue extends Stacked100PercentLineValue {
	private final Date date;

	public DateTime100PercentStackedLineValue(float value, Date date) {
		super(value);
		this.date = date;
	}

	/**
	 * Needs setSeries to have been called first, since the series is null until then.
	 */
	int getDateTimePosition() {
		return getSeries().getXAxis().getDatePosition(date);
	}
}
