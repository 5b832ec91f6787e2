/*
 * Collects the values of one stacked area series, turns them into one total per position, and
 * draws the series' filled area, markers and data labels. Values come in through addValue.
 * fillTotals places each value at a position in the totals array, and buildStackedValues then
 * makes one drawing value per position, either the stored value matching that total or a zero
 * placeholder. cumulativeValue adds up the totals of this series and the ones before it in a list
 * to give the stack height at a position. fillTotals must run before buildStackedValues, and
 * buildStackedValues before any draw method, because both read their arrays without a null check.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackedAreaValueList {
	/**
	 * Message for the exception addValue throws when the value is already in the list.
	 */
	private static final String errorMessage = decode(69, toChars(""));
	/**
	 * Values in the order they were added; addValue refuses one that is already present.
	 */
	private ArrayList values;
	/**
	 * Indexed by position and filled by fillTotals; a position with no value holds 0.
	 */
	private float[] totals;
	/**
	 * One entry per position, built from totals; an entry is null when findValue finds no match,
	 * and drawArea skips such entries.
	 */
	private ArrayList stackedValues;
	private StackedAreaSeriesElement series;

	public StackedAreaValueList(StackedAreaSeriesElement series) {
		this.series = series;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for(int i = 0; length > i; ++i) {
			char c = chars[i];
			switch(i % 7) {
				case 0:
					c = (char)(c ^ 96);
					break;
				case 1:
					c = (char)(c ^ 6);
					break;
				case 2:
					c = (char)(c ^ 90);
					break;
				case 3:
					c = (char)(c ^ 13);
					break;
				case 4:
					c = (char)(c ^ 111);
					break;
				case 5:
					c = (char)(c ^ 24);
					break;
				default:
					c = (char)(c ^ 101);
			}

			chars[i] = (char)(c ^ key);
		}

		String result = new String(chars);
		return result.intern();
	}

	/**
	 * Swaps totals for an array of exactly position + 1 slots, with the old entries copied in and
	 * the new slots at 0; with 3 totals and a value at position 5 it grows to 6, leaving slots 3
	 * and 4 at 0. Callers use it only when position is at or past the current length, since a
	 * shorter target array could not take the copy.
	 */
	private void growTotals(int position) {
		float[] grown = new float[position + 1];
		System.arraycopy(this.totals, 0, grown, 0, this.totals.length);
		this.totals = grown;
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 101);
		}

		return chars;
	}

	private static GeneratorException rethrow(GeneratorException exception) {
		return exception;
	}

	/**
	 * Returns the stack height at a position by adding getTotal(position) for every series from
	 * index 0 through seriesIndex inclusive; with totals 4, 1 and 3 and seriesIndex 1 the result
	 * is 5. A series with no total at that position adds 0.
	 */
	float cumulativeValue(int seriesIndex, int position, ArrayList seriesList) {
		Resource[] resources = StackedLineValue.getResources();
		float total = 0.0F;
		int index = 0;

		while(index <= seriesIndex) {
			StackedAreaSeriesElement element = (StackedAreaSeriesElement)seriesList.get(index);
			total += element.getValueList().getTotal(position);
			++index;
			if(resources == null) {
				break;
			}
		}

		return total;
	}

	StackedAreaSeriesElement getSeries() {
		return this.series;
	}

	/**
	 * Returns the first stored value that sits at the given position and holds exactly the given
	 * number. Exact float equality is enough here because buildStackedValues passes a total that
	 * fillTotals copied from that same value's getValue.
	 */
	StackedAreaValue findValue(float value, int position) {
		Resource[] resources = StackedLineValue.getResources();
		int index = 0;

		while(index < this.values.size()) {
			StackedAreaValue current = (StackedAreaValue)this.values.get(index);
			try {
				boolean checked = false;
				if(current instanceof DateTimeStackedAreaValue) {
					DateTimeStackedAreaValue dateTimeValue = (DateTimeStackedAreaValue)current;
					// Date-time values are matched by their position index.
					if(dateTimeValue.getPositionIndex() == position && dateTimeValue.getValue() == value) {
						return current;
					}
					checked = resources != null;
				}

				if(!checked && current instanceof IndexedStackedAreaValue) {
					IndexedStackedAreaValue indexedValue = (IndexedStackedAreaValue)current;
					// Indexed values are matched by their explicit position.
					if(indexedValue.getPosition() == position && indexedValue.getValue() == value) {
						return current;
					}
					checked = resources != null;
				}

				// Plain values are matched by the index fillTotals gave them, so this branch
				// depends on fillTotals having run.
				if(!checked && current.getIndex() == position && current.getValue() == value) {
					return current;
				}
			} catch (GeneratorException e) {
				throw rethrow(e);
			}

			++index;
			if(resources == null) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Fills the series area with the series color, then draws the markers. If the plot area does
	 * not clip, each position draws its own piece. If it clips, each pair of neighbouring
	 * positions draws one segment, using the stack heights at both ends.
	 */
	public void drawArea(PageWriter writer, PlotArea plotArea, StackedAreaSeriesElement element, float[] offsets, int seriesIndex, ArrayList seriesList) {
		Resource[] resources = StackedLineValue.getResources();
		int count = this.stackedValues.size();
		int positionCount = this.series.getParentSeries().getPositionCount();
		// Pads stackedValues with zero values until there is one per parent position; with 2
		// entries and 4 positions, 2 zeros are added. This needs values to be non-empty, because
		// the first value supplies the series.
		if(count < positionCount) {
			StackedAreaSeriesElement valueSeries = ((StackedAreaValue)this.values.get(0)).getSeries();
			int position = this.stackedValues.size() + 1;

			while(position <= this.series.getParentSeries().getPositionCount()) {
				StackedAreaValue value = new StackedAreaValue(0.0F);
				value.setSeries(valueSeries);
				this.stackedValues.add(value);
				++position;
				if(resources == null) {
					break;
				}
			}
		}

		try {
			// Nothing is drawn and no markers are drawn when no totals exist.
			if(this.totals == null) {
				return;
			}

			if(this.totals.length <= 0) {
				return;
			}
		} catch (GeneratorException e) {
			throw rethrow(e);
		}

		StackedAreaValue elementValue = null;
		writer.setGraphicsMode();
		// The fill color is set once here and applies to every piece drawn below.
		writer.setFillColor(this.series.getColor());
		if(!plotArea.getClipToPlotArea()) {
			int position = 0;

			while(position < this.stackedValues.size()) {
				StackedAreaValue value = (StackedAreaValue)this.stackedValues.get(position);
				if(element != null) {
					// The value at the same position in the passed element is handed to draw along
					// with this value.
					elementValue = element.getValueList().getStackedValue(position);
				}

				if(value != null) {
					// The stack height through this series at this position is what draw uses.
					float base = this.cumulativeValue(seriesIndex, position, seriesList);
					value.draw(writer, plotArea, position, this.stackedValues.size(), elementValue, element, base);
				}

				++position;
				if(resources == null) {
					break;
				}
			}
		} else {
			StackedAreaValue currentElementValue = null;
			boolean drawn = false;

			// The loop runs positionCount - 1 times, so 4 positions give the pairs 0–1, 1–2 and
			// 2–3. The padding above ensures position + 1 is always within stackedValues.
			for(int position = 0; position < this.series.getParentSeries().getPositionCount() - 1; ++position) {
				StackedAreaValue value = (StackedAreaValue)this.stackedValues.get(position);
				StackedAreaValue nextValue = (StackedAreaValue)this.stackedValues.get(position + 1);
				if(element != null) {
					currentElementValue = element.getValueList().getStackedValue(position);
				}

				if(value != null && nextValue != null) {
					float base = this.cumulativeValue(seriesIndex, position, seriesList);
					float nextBase = this.cumulativeValue(seriesIndex, position + 1, seriesList);
					// Every segment also gets the first value and its stack height, not just the
					// two ends of the current pair.
					float firstBase = this.cumulativeValue(seriesIndex, 0, seriesList);
					StackedAreaValue firstValue = (StackedAreaValue)this.stackedValues.get(0);
					value.drawClipped(writer, position, this.series.getParentSeries().getPositionCount(), nextValue, element, base, nextBase, currentElementValue, firstValue, firstBase);
					drawn = true;
				}

				if(resources == null) {
					break;
				}
			}

			// write_f is issued once, after the loop, and only if at least one segment was drawn.
			if(drawn) {
				try {
					writer.write_f();
				} catch (GeneratorException e) {
					throw rethrow(e);
				}
			}
		}

		// Markers are written after the area, so they paint over the fill.
		this.drawMarkers(plotArea, writer);
	}

	/**
	 * Builds and draws one label per stacked value at that value's stored point. The label text is
	 * the prefix, then the formatted value, the position label and the series name, each only when
	 * its flag is on, then the suffix.
	 */
	public void drawDataLabels(PageWriter writer, float[] offsets) {
		Resource[] resources = StackedLineValue.getResources();
		ValuePositionDataLabel dataLabel = null;

		PlotArea plotArea = this.series.getPlotArea();

		int position = 0;
		while(position < this.stackedValues.size()) {
			StackedAreaValue value = (StackedAreaValue)this.stackedValues.get(position);
			float pointX = value.getPointX();
			float pointY = value.getPointY();
			// A label set on the value replaces the series' label for that point only.
			dataLabel = this.series.getDataLabel();
			if(value.getDataLabel() != null) {
				dataLabel = value.getDataLabel();
			}

			if(dataLabel != null) {
				boolean visible = true;
				if(plotArea.getClipToPlotArea()) {
					// When clipping, the test uses pointY + 0.001 against the span from getY() to
					// getY() + getHeight(). With Y 100 and height 200, a point at exactly 300
					// becomes 300.001 and is hidden.
					float y = 0.001F + pointY;
					visible = plotArea.getClipToPlotArea() && y >= plotArea.getY() && y <= plotArea.getY() + plotArea.getHeight();
				}

				if(visible) {
					dataLabel.setChart(plotArea.getChart());
					StringBuffer text = new StringBuffer();
					text.append(dataLabel.getPrefix());
					// The format pattern comes from the series, and a new DecimalFormat is built
					// for each label.
					DecimalFormat format = new DecimalFormat(this.series.getValueFormat());

					try {
						if(dataLabel.getShowValue()) {
							text.append(format.format(value.getValue()));
						}
					} catch (GeneratorException e) {
						throw rethrow(e);
					}

					try {
						if(dataLabel.getShowPosition()) {
							boolean appended = false;
							// A separator is added only when text already exists, so a non-empty
							// prefix puts a separator before the position label even when the
							// value is hidden. With value 12.5, pattern 0.0, separator ", " and
							// position label Q1, the text is "12.5, Q1".
							if(text.length() > 0) {
								text.append(dataLabel.getSeperator() + this.series.getParentSeries().getPositionLabels().getLabel(position));
								appended = resources != null;
							}

							if(!appended) {
								text.append(this.series.getParentSeries().getPositionLabels().getLabel(position));
							}
						}
					} catch (GeneratorException e) {
						throw rethrow(e);
					}

					try {
						if(dataLabel.getShowSeries()) {
							boolean appended = false;
							if(text.length() > 0) {
								text.append(dataLabel.getSeperator() + this.series.getName());
								appended = resources != null;
							}

							if(!appended) {
								text.append(this.series.getName());
							}
						}
					} catch (GeneratorException e) {
						throw rethrow(e);
					}

					StringBuffer fullText = text.append(dataLabel.getSuffix());
					String label = new String(fullText);
					dataLabel.draw(writer, pointX, pointY, label);
				}
			}

			++position;
			if(resources == null) {
				break;
			}
		}

	}

	/**
	 * Draws the series marker at each stacked value's stored point, using the same clipping test
	 * as the data labels; nothing is drawn when the series has no marker.
	 */
	public void drawMarkers(PlotArea plotArea, PageWriter writer) {
		Resource[] resources = StackedLineValue.getResources();
		int position = 0;

		while(position < this.stackedValues.size()) {
			StackedAreaValue value = (StackedAreaValue)this.stackedValues.get(position);
			float pointX = value.getPointX();
			float pointY = value.getPointY();

			try {
				if(this.series.getMarker() != null) {
					if(this.series.getMarker().getBorderColor() == null) {
						// Giving the marker a border color changes the series' own marker object,
						// so the default stays for later calls.
						this.series.getMarker().setBorderColor(this.series.getColor());
					}

					boolean visible = true;
					if(plotArea.getClipToPlotArea()) {
						float y = 0.001F + pointY;
						visible = plotArea.getClipToPlotArea() && y >= plotArea.getY() && y <= plotArea.getY() + plotArea.getHeight();
					}

					if(visible) {
						this.series.getMarker().draw(writer, pointX, pointY);
					}
				}
			} catch (GeneratorException e) {
				throw rethrow(e);
			}

			++position;
			if(resources == null) {
				break;
			}
		}
	}

	/**
	 * Links the value to this series and appends it. A value already in the list, by equals, gets
	 * a GeneratorException.
	 */
	void addValue(StackedAreaValue value) {
		Resource[] resources = StackedLineValue.getResources();
		try {
			value.setSeries(this.series);
			if(this.values == null) {
				this.values = new ArrayList();
				this.values.add(value);
				return;
			}

			if(!this.values.contains(value)) {
				this.values.add(value);
				if(resources != null) {
					return;
				}
			}

			throw new GeneratorException(errorMessage);
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	void setValues(ArrayList values) {
		this.values = values;
	}

	StackedAreaValue getStackedValue(int position) {
		try {
			// Returns null before buildStackedValues has run or when the position is past the end.
			if(this.stackedValues != null && position < this.stackedValues.size()) {
				return (StackedAreaValue)this.stackedValues.get(position);
			}
		} catch (GeneratorException e) {
			throw rethrow(e);
		}

		return null;
	}

	/**
	 * Builds totals from values. Indexed and date-time values go to their own position, growing
	 * the array when that position is past the end. Any other value goes to its list index, which
	 * is also stored on it for findValue. When two values share a position, the later one wins.
	 */
	public void fillTotals() {
		// The starting length equals the number of values; explicit positions can make it longer.
		this.totals = new float[this.values.size()];
		Resource[] resources = StackedLineValue.getResources();
		int index = 0;

		while(index < this.values.size()) {
			StackedAreaValue value = (StackedAreaValue)this.values.get(index);
			boolean done = false;
			try {
				if(value instanceof IndexedStackedAreaValue) {
					IndexedStackedAreaValue indexedValue = (IndexedStackedAreaValue)value;
					if(indexedValue.getPosition() < this.totals.length) {
						this.totals[indexedValue.getPosition()] = indexedValue.getValue();
						done = resources != null;
					}

					if(!done) {
						this.growTotals(indexedValue.getPosition());
						this.totals[indexedValue.getPosition()] = indexedValue.getValue();
						done = resources != null;
					}
				}

				if(!done && value instanceof DateTimeStackedAreaValue) {
					DateTimeStackedAreaValue dateTimeValue = (DateTimeStackedAreaValue)value;
					int position = dateTimeValue.getPositionIndex();
					boolean stored = false;
					if(position < this.totals.length) {
						this.totals[position] = dateTimeValue.getValue();
						stored = resources != null;
					}

					if(!stored) {
						this.growTotals(position);
						this.totals[position] = dateTimeValue.getValue();
					}

					done = resources != null;
				}

				if(!done) {
					this.totals[index] = value.getValue();
					value.setIndex(index);
				}
			} catch (GeneratorException e) {
				throw rethrow(e);
			}

			++index;
			if(resources == null) {
				break;
			}
		}
	}

	public float getTotal(int position) {
		try {
			// A null array or a position past the end gives 0, so series of different lengths can
			// be summed by cumulativeValue.
			return this.totals != null && position < this.totals.length?this.totals[position]:0.0F;
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	ArrayList getValues() {
		return this.values;
	}

	public int getTotalCount() {
		try {
			// Counts slots that growTotals added, including empty ones.
			return this.totals != null?this.totals.length:0;
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Makes one stacked value per totals slot. A non-zero total reuses the stored value found by
	 * findValue, and a zero total gets a fresh zero value linked to this series.
	 */
	public void buildStackedValues() {
		this.stackedValues = new ArrayList();
		Resource[] resources = StackedLineValue.getResources();
		int position = 0;

		do {
			if(position >= this.totals.length) {
				return;
			}

			boolean added = false;
			if(this.totals[position] != 0.0F) {
				StackedAreaValue value = this.findValue(this.totals[position], position);
				this.stackedValues.add(value);
				added = resources != null;
			}

			if(!added) {
				StackedAreaValue value = new StackedAreaValue(0.0F);
				value.setSeries(this.series);
				this.stackedValues.add(value);
			}

			++position;
		} while(resources != null);
	}

	ArrayList getStackedValues() {
		return this.stackedValues;
	}

	public StackedAreaValue getValue(int index) {
		try {
			// Returns null for an index past the end or when nothing has been added.
			return this.values != null && index < this.values.size()?(StackedAreaValue)this.values.get(index):null;
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	public int size() {
		try {
			return this.values != null?this.values.size():0;
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
	}
}
