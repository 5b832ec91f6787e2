/*
 * Lays out, clips, fills and labels one segment of a 100% stacked horizontal bar. drawValue turns
 * the value into a width proportional to its share of the category total, sizes and places the bar
 * inside its category slot, then fills it after the previous segment of the same stack. Segments
 * are chained through the previous value passed in. Its cumulative stackedEnd sets where this
 * segment starts, and its barBase carries the running total used when the axis minimum is above
 * zero, or the axis is wholly negative, and the plot area clips. drawBorder and drawDataLabel read
 * the x, y, width and height left by drawValue, so they only draw the right rectangle after it has
 * run.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;

import java.text.DecimalFormat;

/**
 * This class is one of the Value classes used to represent individual pieces of data in a series within a chart. 100% Stacked bar chart
 * creates stacked horizontal column. It can used to show various data in different colors.
 * @see com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement Stacked100PercentBarSeries Element
 */
public class Stacked100PercentBarValue {
	private float x = 0f;
	private float y = 0f;
	private float width = 0f;
	private float height = 0f;
	private Stacked100PercentBarSeriesElement series;
	private float value;
	/**
	 * Share of the category total, as |value| / totalValue, kept for the percentage label.
	 */
	private float ratio;
	private Color color;
	private BarColumnPercentageDataLabel dataLabel;
	/**
	 * After drawBar this is the segment's own width plus the previous segment's stackedEnd, which
	 * is the offset from the stack origin to this segment's far end.
	 */
	private float stackedEnd = 0f;
	private int index;
	/**
	 * Running total of the stack up to and including this segment, used to work out how much of
	 * each segment falls below an axis minimum that is clipped away.
	 */
	private float barBase;
	Stacked100PercentBarValue(float value) {
		this.value = value;
	}

	/**
	 * Trims a segment that crosses the plot area edge. A positive segment is cut at the right
	 * edge. A negative segment, whose width is negative, is cut at the left edge.
	 */
	private void clipWidthToPlotArea(float previousBarWidth) {
		if (this.value >= 0) {
			if (this.x + width > series.getPlotArea().getX()
					+ series.getPlotArea().getWidth()) {
				float dif = (this.x + width)
						- (series.getPlotArea().getX() + series.getPlotArea()
								.getWidth());
				width = width - dif;
				Float basewidth = new Float(width + previousBarWidth);
				Float widthComp = new Float(previousBarWidth);
				// If the trimmed end lands in the same whole point as the start, less than a point
				// is left, so nothing is drawn. For example, with previous 10.2 and trimmed width
				// 0.5, both truncate to 10.
				if (basewidth.intValue() == widthComp.intValue()) {
					width = 0;
				}
			}
		}
		if (this.value < 0) {
			if (this.x + width < series.getPlotArea().getX()) {
				width = width
						+ (series.getPlotArea().getX() - (this.x + width));
				Float basewidth = new Float(width + previousBarWidth);
				Float widthComp = new Float(previousBarWidth);
				if (basewidth.intValue() == widthComp.intValue()) {
					width = 0;
				}
			}
		}
	}

	/**
	 * The x origin is the axis zero. With a positive minimum and no clipping, zero lies left of
	 * the plot area. Otherwise the origin moves by the axis offset in scale units.
	 */
	private void setBarOrigin(int total, float offset) {
		x = series.getPlotArea().getX();
		if(series.getXAxis().getMin() > 0 && !series.getPlotArea().getClipToPlotArea()){
			x = x - series.getXAxis().getScale() * series.getXAxis().getMin()
			/ series.getXAxis().getInterval();
		}else{
			x = x + series.getXAxis().getScale() * series.getXAxis().getOffset();
		}
		// PDF y grows upward, so the bar's top is found by going up from the plot bottom by the
		// inner offset, the earlier bar heights and the category slot offset.
		y = series.getPlotArea().getY() + series.getPlotArea().getHeight()
				- (offset + height * total + computeOffset());
	}

	/**
	 * Splits one category slot, whose height is the y-axis scale, into a bar and gaps. For
	 * example, with scale 60 and i 1, the separator is 24 and the height is 36 less, which is 24.
	 * The offset is 18 when total is 0, and 24*1.5*2+18 = 90 when total is 2.
	 */
	private void layoutBar(int total, int i) {

		height = series.getYAxis().getScale();

		float seperator = height / (i + 1.5f);
		float offset;
		if (total == 0)
			offset = seperator * .75f;
		else
			offset = seperator * 1.5f * total + seperator * .75f;

		height -= seperator * 1.5f;

		setBarOrigin(total, offset);
	}

	private void drawBar(PageWriter pageWriter,
			Stacked100PercentBarValue previousSubject, int total, int i,
			int seriesTotal, int seriesIndex) {
		// The slot height is shared among i bars. With i of 0 the float division does not throw;
		// it gives an infinite height.
		height = height / i;
		if (previousSubject != null) {
			if (series.getXAxis().getMin() < 0
					&& series.getXAxis().getMax() < 0
					&& series.getPlotArea().getClipToPlotArea()) {
				adjustNegativeBar(previousSubject, seriesIndex);
			}
			// Starts this segment where the previous one ended, since stackedEnd is cumulative.
			x = x + previousSubject.getStackedEnd();
			if(series.getPlotArea().getClipToPlotArea()){
				clipWidthToPlotArea(previousSubject.getStackedEnd());
			}
		}else{
			if (series.getXAxis().getMin() < 0
					&& series.getXAxis().getMax() < 0
					&& series.getPlotArea().getClipToPlotArea()) {
				adjustNegativeBar(previousSubject, seriesIndex);
			}
			if(series.getPlotArea().getClipToPlotArea()){
				clipWidthToPlotArea(0);
			}
		}

		stackedEnd = this.width;
		// Moves y from the top edge down to the bottom-left corner that write_re expects, one bar
		// height per earlier stack.
		this.y = this.y - (height + total * height);
		// Zero-width segments, such as those clipped away, are not filled, and their colour is not
		// defaulted.
		if (stackedEnd != 0) {
			if (this.color == null) {
				this.color = series.getColor();
			}
			pageWriter.setFillColor(this.color);
			pageWriter.write_re(this.x, this.y, this.width, this.height);
			pageWriter.write_f();
		}
		
		// Makes stackedEnd cumulative so the next segment can start from it.
		if (previousSubject != null) {
			stackedEnd += previousSubject.getStackedEnd();
		}
	}

	/**
	 * Scales a raw value into points as scale/interval per unit, removing the part below a
	 * positive axis minimum. For example, with min 10, value 30, scale 50 and interval 20, the
	 * width is (30-10)*50/20 = 50. Here barBase is kept in value units.
	 */
	private void computeWidth(Stacked100PercentBarValue previousSubject,
			int seriesIndex) {

		this.width = value;

		if (series.getXAxis().getMin() > 0
				&& seriesIndex == 0
				&& series.getPlotArea().getClipToPlotArea()) {
			if (value > series.getXAxis().getMin()) {
				this.width = this.width - series.getXAxis().getMin();
				this.width = this.width * series.getXAxis().getScale()
						/ series.getXAxis().getInterval();
			} else {
				this.width = 0;
			}
			this.barBase = value;
		} else if (series.getXAxis().getMin() > 0 && seriesIndex > 0 && series.getPlotArea().getClipToPlotArea()) {
			float barBase = 0;
			if(previousSubject != null){
				barBase = previousSubject.getBarBase();
			}			
			if(series.getXAxis().getMin() >=  barBase){
				this.width = this.width - (series.getXAxis().getMin() - barBase);
				if(this.width > 0){
					this.width = this.width * series.getXAxis().getScale()
					/ series.getXAxis().getInterval();
				}else{
					this.width =  0;
				}
			}else{
				this.width = this.width * series.getXAxis().getScale()
				/ series.getXAxis().getInterval();
			}
			this.barBase = barBase + value;
		}else {
			this.width = this.width * series.getXAxis().getScale()
					/ series.getXAxis().getInterval();
		}
	}

	private void computeWidthForPercentage(Stacked100PercentBarValue previousSubject,
			int seriesIndex , float totalValue) {

		float minWidthToOfsett = 0;
		if(series.getXAxis().getMin() > 0 && series.getPlotArea().getClipToPlotArea()){			 
			minWidthToOfsett = series.getXAxis().getScale() * (series.getXAxis().getMin()
					/ series.getXAxis().getInterval());
		}
		// Width in points of 100 axis units, that is of a full 100% bar. For example, scale 50 and
		// interval 20 give 250, so value 30 of total 120 gives a width of 62.5 and a ratio of
		// 0.25.
		float oneOfTotalValue = series.getXAxis().getScale() * 100f / series.getXAxis().getInterval();
		this.width = (oneOfTotalValue * (value / totalValue));
		ratio = Math.abs(value) / totalValue;
		// The first segment keeps its full width as barBase. It then loses the part hidden below
		// the minimum, and a remainder under 0.1 point counts as empty.
		if(series.getXAxis().getMin() > 0 && seriesIndex == 0 && series.getPlotArea().getClipToPlotArea()){
					this.barBase = this.width;
					if(minWidthToOfsett > this.width){
						this.width = 0;
						return;
					}else{
						this.width = this.width - minWidthToOfsett;
						if(this.width < 0.1){
							this.width = 0;
							return;
						}
					}
		}else if(series.getXAxis().getMin() > 0 && seriesIndex > 0 && series.getPlotArea().getClipToPlotArea()){
			float barBase = 0;
			if(previousSubject != null){
				barBase = previousSubject.getBarBase();
			}			
			// Only the part of the hidden region not already covered by earlier segments is taken
			// from this segment. Once barBase passes the hidden width, the segment keeps its full
			// width.
			if(minWidthToOfsett >=  barBase){
				this.barBase = barBase + this.width;
				float diff = minWidthToOfsett - barBase;
				if(diff > this.width){
					this.width = 0;
					return;
				}else{
					this.width = this.width - diff;
					if(this.width < 0.1){
						this.width = 0;
						return;
					}
				}
				return;
			}else{
				 this.barBase = barBase + this.width;
			}
		}

	}
	
	/**
	 * Used when the whole axis is negative and the plot clips. It moves x left by the gap from
	 * zero to the maximum, and shortens negative widths by that gap, which is differenceWithZero
	 * and is itself negative.
	 */
	private void adjustNegativeBar(Stacked100PercentBarValue previousSubject, int seriesIndex) {
		this.x = this.x
				+ series.getXAxis().getMax()
				* series.getXAxis().getScale()
				/ series.getXAxis().getInterval();
		float differenceWithZero = (series.getXAxis().getMax() * series.getXAxis().getScale() / series
				.getXAxis().getInterval());
		if (seriesIndex == 0) {
			this.barBase = this.width;
			if (this.width < differenceWithZero) {
				this.width = this.width - differenceWithZero;
			} else {
				this.width = 0;
			}

		}
		if (seriesIndex > 0) {						
			if(previousSubject != null){
				float prevBarBase = previousSubject.getBarBase();				
				this.barBase =  previousSubject.getBarBase() + this.width;
				// The gap is only removed from a segment whose previous segment drew nothing,
				// because a drawn predecessor has already absorbed it.
				if (previousSubject.getWidth2() == 0
						&& ((prevBarBase + this.width) < differenceWithZero)) {
					this.width = this.width + prevBarBase - differenceWithZero;
				} else if (previousSubject.getWidth2() == 0
						&& ((prevBarBase + this.width) > differenceWithZero)) {
					this.width = 0;
				}
			}else{
				this.barBase = this.width;
				if (this.width < differenceWithZero) {
					this.width = this.width - differenceWithZero;
				} else {
					this.width = 0;
				}
			}
		}
		// Anything not at least 0.1 point to the left, including any positive leftover, is
		// dropped.
		if(this.width > -0.1){
			this.width = 0;
		}
	}

	// Vertical offset of the bar group within its category slot
	private float computeOffset() {
		// For example, start position 1 and scale 60 give 60 - 30 = 30.
		float offset = ((series.getYAxis().getStartPosition() * series.getYAxis().getScale()) - (series
				.getYAxis().getScale() / 2));
		return offset;
	}

	Stacked100PercentBarSeriesElement getSeries() {
		return series;
	}

	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Insets the stroked outline by half the border width so the border stays inside the filled
	 * bar. For a negative width, x moves left and adding the border width shrinks the magnitude.
	 */
	void drawBorder(PageWriter pageWriter) {
		if (value >= 0) {
			pageWriter.write_re(this.x + this.series.getBorderWidth() / 2, this.y
					+ this.series.getBorderWidth() / 2, this.width
					- this.series.getBorderWidth(), this.height
					- this.series.getBorderWidth());
			pageWriter.write_S();
		} else {
			pageWriter.write_re(this.x - this.series.getBorderWidth() / 2, this.y
					+ this.series.getBorderWidth() / 2, this.width
					+ this.series.getBorderWidth(), this.height
					- this.series.getBorderWidth());
			pageWriter.write_S();
		}
	}

	/**
	 * Uses the series label when none is set here. It builds the text from the prefix, then
	 * whichever of value, percentage, category and series name are enabled, with separators only
	 * between present parts, then the suffix.
	 */
	void drawDataLabel(PageWriter pageWriter, int category) {
		if (dataLabel == null && series.getDataLabel() != null) {
			dataLabel = series.getDataLabel();
		}
		if (dataLabel != null) {
			StringBuffer resultBuffer = new StringBuffer();
			resultBuffer.append(dataLabel.getPrefix());

			if (dataLabel.getShowValue()) {
				resultBuffer.append(new DecimalFormat(series.getValueFormat())
						.format(value));
			}

			if (dataLabel.getShowPercentage()) {
				if (dataLabel.getShowValue()) {
					resultBuffer.append(dataLabel.getSeperator());
				}
				// DecimalFormat multiplies by 100 itself when the pattern has '%'. So ratio 0.25
				// gives "25%" with "0%", and ratio*100 gives "25.0" with "0.0".
				if (series.getPercentageFormat().indexOf('%') != -1) {
					resultBuffer.append(new DecimalFormat(series
							.getPercentageFormat()).format(ratio));
				} else {
					resultBuffer
							.append(new DecimalFormat(series
									.getPercentageFormat()).format(ratio * 100));
				}
			}

			if (dataLabel.getShowPosition()) {
				if (dataLabel.getShowValue() || dataLabel.getShowPercentage()) {
					resultBuffer.append(dataLabel.getSeperator());
				}
				resultBuffer.append(" "
						+ series.getYAxis().getLabels().getLabel(category));
			}

			if (dataLabel.getShowSeries()) {
				if (dataLabel.getShowPosition() || dataLabel.getShowValue()
						|| dataLabel.getShowPercentage()) {
					resultBuffer.append(dataLabel.getSeperator());
				}
				resultBuffer.append(" " + series.getName());
			}
			resultBuffer.append(dataLabel.getSuffix());

			dataLabel.setChart(series.getPlotArea().getChart());

			DataLabelLocation location = dataLabel.getLocation();
			if (location == DataLabelLocation.DEFAULT) {
					location = DataLabelLocation.MIDDLE;
			}
			
			// The anchor starts at the bar's far end and vertical centre. Location value 1 moves
			// it to the middle, and 2 moves it to the start. Any other value keeps the end.
			Float x = this.x + width;
			Float y = this.y + this.height / 2;			
			int locationValue = location.getValue();
				if (locationValue == 1) {
					x -= width / 2;
				} else if (locationValue == 2) {
					x -= width;
				}			
			// A negative segment runs left, so its label is placed the other way along it.
			boolean invertText = (this.width < 0);
			dataLabel.draw(pageWriter, x, y, resultBuffer.toString(), true,
					true, invertText, location);		
		}
	}

	/**
	 * Runs the width, layout and fill steps in that order, since each relies on fields set by the
	 * one before. The total argument is passed as the series index to computeWidthForPercentage
	 * and drawBar, and seriesIndex is passed as the bar count to layoutBar and drawBar.
	 */
	void drawValue(PageWriter pageWriter,
			Stacked100PercentBarValue previousSubject, int startCategory,
			int stackSize, int seriesIndex, int total, float totalValue) {
		computeWidthForPercentage(previousSubject, total,totalValue);
		layoutBar(startCategory, seriesIndex);
		drawBar(pageWriter, previousSubject, stackSize, seriesIndex,
				startCategory, total);
	}

	void setSeries(Stacked100PercentBarSeriesElement series) {
		this.series = series;
	}

	/**
	 * Returns the width after clipping. It is negative for segments drawn leftward.
	 */
	float getWidth2() {
		return width;
	}

	int getIndex() {
		return index;
	}

	float getBarBase() {
		return barBase;
	}
	
	float getStackedEnd(){
		return stackedEnd;
	}

	public Color getColor() {
		return color;
	}
	public BarColumnPercentageDataLabel getDataLabel() {
		return dataLabel;
	}
	
	public float getValue() {
		return value;
	}
	public void setColor(Color color) {
		this.color = color;
	}

	public void setDataLabel(BarColumnPercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}
}
