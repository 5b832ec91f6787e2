package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.Date;

// An axis of a chart. A value axis runs from min to max in steps of interval, each step scale
// points long, starting offset steps from the plot area's edge. A position axis has interval 1 and
// a position scale points long; its positions are counted from 0, and with a date-time scale the
// position of a date is the number of steps it lies after the start date. The value code of each
// chart type reads these under its own names, which are kept here side by side.
public abstract class Axis {
	private final float min;
	private final float max;
	private final float interval;
	private final float scale;
	private float offset;
	private float startPosition = 1f;
	private final AxisLabelList labels = new AxisLabelList();
	private Date startDate;
	private long dateStep;

	protected Axis(float min, float max, float interval, float scale) {
		this.min = min;
		this.max = max;
		this.interval = interval;
		this.scale = scale;
	}

	public float getMinimum() { return min; }
	public float getMin() { return min; }
	public float minValue() { return min; }

	public float getMaximum() { return max; }
	public float getMax() { return max; }
	public float maxValue() { return max; }

	public float getInterval() { return interval; }
	public float getRange() { return interval; }

	// points per interval, or per position
	public float getScale() { return scale; }
	public float getIntervalLength() { return scale; }
	public float getUnitLength() { return scale; }
	public float getLength() { return scale; }
	public float getPositionWidth() { return scale; }

	// the space before the first interval or position, in intervals
	public float getOffset() { return offset; }
	public float getOriginRatio() { return offset; }

	public void setOffset(float offset) {
		this.offset = offset;
	}

	// the centre of the first position, in positions from the edge (bars and columns)
	public float getStartPosition() { return startPosition; }
	public float getOffsetFactor() { return startPosition; }

	// the number of intervals, the positions of a position axis
	public int getCount() {
		return Math.round((max - min) / interval);
	}

	public int getPositionCount() {
		return getCount();
	}

	public AxisLabelList getLabels() { return labels; }
	public AxisLabelList getPositionLabels() { return labels; }

	// the length of the axis in points, and the values it spans (XY scatter)
	public float plotLength() {
		return scale * (max - min) / interval;
	}

	public float valueSpan() {
		return max - min;
	}

	// makes this a date-time position axis
	public void setDateTimeScale(Date startDate, long dateStep) {
		this.startDate = startDate;
		this.dateStep = dateStep;
	}

	// positions by date: position 0 is startDate, each next position dateStep milliseconds later
	public int getDatePosition(Date date) {
		return (int) ((date.getTime() - startDate.getTime()) / dateStep);
	}
}
