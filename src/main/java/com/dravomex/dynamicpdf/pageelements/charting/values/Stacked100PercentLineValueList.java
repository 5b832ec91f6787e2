/*
 * Holds the values of one series in a 100%-stacked line chart and draws that series' line, markers
 * and data labels. Values are added with addValue, and rebuildPositions then lays them into a
 * per-position array where Float.MAX_VALUE marks an empty slot. assignMarkers turns that array
 * into run markers. writeLines draws a segment between each pair of neighbouring filled positions,
 * scaled by cumulative sums over the lower stacked series and by per-position totals, and then
 * draws the markers. The calls must run in that order, since each step reads arrays built by the
 * one before it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stacked100PercentLineValueList
{

/**
 * Sums the position values of the stacked series up to and including the given series
 * 
 * @param seriesIndex
 * the index of the series object in the stacked series list
 * 
 * @param position
 * the position of the values to sum
 * 
 * @param stackedseries
 * an array list of stacked series objects
 * 
 * @return the sum of the values at the position
 */
 float cumulativeValue(int seriesIndex, int position, ArrayList stackedseries)
{
	// Empty slots (Float.MAX_VALUE) in lower series add nothing. For example, if series 0..2 hold
	// 10, empty and 5 at a position, seriesIndex 2 gives 15. The loop includes seriesIndex itself
	// and needs every list entry up to it to be a Stacked100PercentLineSeriesElement.
	float tempValue = 0;
	for(int counter = 0;counter<=seriesIndex;counter++)
	{
		float nextValue = ((Stacked100PercentLineSeriesElement) stackedseries.get(counter)).getValueList().getPositionValue(position);
		if(nextValue == Float.MAX_VALUE)
		{
			continue;
		}
		else
		{
			tempValue += nextValue;
		}
	}
	return tempValue;
}

/**
 * Gets the stacked value of the nearest lower series that has a value at the position
 * 
 * @param stackedSeries
 *          an arraylist of stacked series objects
 *          
 * @param currentStackLevel
 *          the current stacklevel
 * 
 * @param position
 *          the index of the value
 * 
 * @return the stacked value, or 0 if there is none
 */
 float previousValue(ArrayList stackedSeries, int currentStackLevel, int position)
{
	// Walks downward from the level just below the current one and stops at the first series with
	// a filled slot. If findValue then finds no matching value object there, the result is 0; the
	// search does not carry on to lower levels.
	for(int level = currentStackLevel - 1;level >= 0;level--)
	{
		Stacked100PercentLineSeriesElement series = (Stacked100PercentLineSeriesElement)stackedSeries.get(level);
		if(Float.compare(series.getValueList().getPositionValue(position), Float.MAX_VALUE) == 0)
		{
			continue;
		}
		else
		{
			Stacked100PercentLineValue stackedValue = series.getValueList().findValue(series.getValueList().getPositionValue(position), position);
			if(stackedValue !=null)
			{
				return stackedValue.getStackedValue();
			}
			else
			{
				return 0;
			}
			
		}
	}

	return 0;
}

/**
 * Gets the index of the first position holding the given value
 * @param positionValue
 * @return the index, or Integer.MAX_VALUE if not found
 */
int indexOfPosition(float positionValue)
{
	// Compares by float equality and returns the first matching position, so duplicate values
	// always resolve to the lowest index.
	int counter = 0;
	while(counter < positionValues.length) {
		if(positionValue == positionValues[counter])
		{
			return counter;
		}
		counter= counter+1;
	}
	return Integer.MAX_VALUE;
}

/**
 * The series that owns the values
 */
private Stacked100PercentLineSeriesElement series = null;

 Stacked100PercentLineSeriesElement getSeries()
{
	return series;
}

/**
 * The value of the Error Message
 */
private static final String errorMessage = Stacked100PercentLineValueList.decodeString(
	1, Stacked100PercentLineValueList.decodeChars(""));

 Stacked100PercentLineValue findValue(float value, int position)
{
	// A match needs both an equal value and the same position. Each subtype is compared by its own
	// position, and the continue statements keep a subtype from falling through to the generic
	// positionIndex check. Plain values only get a positionIndex in rebuildPositions, so they can
	// only be found after that call.
	for(int counter = 0;counter<values.size();counter++)
	{
		Stacked100PercentLineValue stackedLineValue = ((Stacked100PercentLineValue)values.get(counter));	

		// date-time and indexed values are matched only by their own position
		if(stackedLineValue instanceof DateTime100PercentStackedLineValue)
		{
			DateTime100PercentStackedLineValue dateTimeLineValue = (DateTime100PercentStackedLineValue) stackedLineValue;
			if(dateTimeLineValue.getDateTimePosition() == position && dateTimeLineValue.getValue() == value)
			{
				return stackedLineValue;
			}
			continue;
		}
		if(stackedLineValue instanceof Indexed100PercentStackedLineValue)
		{
			Indexed100PercentStackedLineValue indexedLineValue = (Indexed100PercentStackedLineValue) stackedLineValue;
			if(indexedLineValue.getPosition() == position && indexedLineValue.getValue() == value)
			{
				return stackedLineValue;
			}
			continue;
		}
		if(stackedLineValue.getPositionIndex() == position && stackedLineValue.getValue() == value)
		{
			return stackedLineValue;
		}
	}
	return null;
}

/**
 * The value at each position, Float.MAX_VALUE marks an empty position
 */
private float[] positionValues = null;

private ArrayList extraValues = null;

/**
 * The marker character for each position ('x', 'm' or 'l')
 */
private char[] markers = null;

 /**
  * Only positions that are filled and have a matching value object get a label. A label set on the
  * value overrides the series label.
  */
 public void writeLabels(PageWriter writer, float[] heightTotals)
{
	PercentageDataLabel dataLabel = null;
	PlotArea plotArea = series.getPlotArea();

	for(int counter = 0;counter<positionValues.length;counter++)
	{
		if(Float.compare(positionValues[counter], Float.MAX_VALUE) != 0)
		{
			Stacked100PercentLineValue stackedLineValue = findValue(positionValues[counter], counter);

			if(stackedLineValue != null)
			{
				float x = stackedLineValue.getX();
				float y = stackedLineValue.getY();

				dataLabel = series.getDataLabel();
				if(stackedLineValue.getDataLabel() != null)
				{
					dataLabel = stackedLineValue.getDataLabel();
				}
				if(dataLabel != null)
				{
					// With clipping on, a label is drawn only when y lies inside the plot area's
					// vertical span, allowing a 0.001 tolerance at both edges. With clipping off,
					// every label is drawn.
					if(plotArea.getClipToPlotArea() && (y + 0.001F >= plotArea.getY() &&  y + 0.001F <= plotArea.getY() + plotArea.getHeight()) || !plotArea.getClipToPlotArea())
					{
						dataLabel.setChart(plotArea.getChart());
						StringBuffer labelBuffer = new StringBuffer();
						labelBuffer.append(dataLabel.getPrefix());
						DecimalFormat df = new DecimalFormat(series.getValueFormat());

						// The text is built in this order: prefix, value, x-axis position label,
						// series name, percentage, suffix. A separator is added before a part only
						// when the buffer already holds text.
						if(dataLabel.getShowValue() == true)
						{
							labelBuffer.append(df.format(stackedLineValue.getValue()));
						}
						if(dataLabel.getShowPosition() == true)
						{
							if(labelBuffer.length() > 0)
							{
								labelBuffer.append(dataLabel.getSeperator() + series.getXAxis().getLabels().getLabelText(counter));
							}
							else
							{
								labelBuffer.append(series.getXAxis().getLabels().getLabelText(counter));
							}
						}
						if(dataLabel.getShowSeries() == true)
						{
							if(labelBuffer.length() > 0)
							{
								labelBuffer.append(dataLabel.getSeperator() + series.getName());
							}
							else
							{
								labelBuffer.append(series.getName());
							}
						}
						if(dataLabel.getShowPercentage() == true)
						{
							// DecimalFormat multiplies by 100 when the pattern contains '%', so
							// the ratio is scaled by hand only when there is no '%'. For example,
							// value 25 with total 200 becomes 12.5 without '%', or 0.125 shown as
							// 12.5% with it. The pattern switch happens after the value was
							// formatted with the value format, so that text is unaffected.
							int index = series.getPercentageFormat().indexOf('%');
							double percentage = 0;
							df.applyPattern(series.getPercentageFormat());
							if(index == -1)
							{
								percentage = stackedLineValue.getValue() / heightTotals[counter] * 100;
							}
							else
							{
								percentage = stackedLineValue.getValue() / heightTotals[counter];
							}
							if(labelBuffer.length() > 0)
							{
								labelBuffer.append(dataLabel.getSeperator() + df.format(percentage));		
							}
							else
							{
								labelBuffer.append(df.format(percentage));
							}
						}
						labelBuffer.append(dataLabel.getSuffix());
						dataLabel.draw(writer, x, y, new String(labelBuffer));
					}
				}
			}
		}
	}
}

/**
 * The values added to the list
 */
private ArrayList values = null;

 /**
  * Requires rebuildPositions to have run. The clipped branch also reads markers, so assignMarkers
  * must run before it whenever the plot area clips.
  */
 public void writeLines(PageWriter writer, float[] totalSeriesValue, int seriesIndex, ArrayList stackedSeriesElements)
{
	PlotArea plotArea = series.getPlotArea();

	if(positionValues == null)
	{
		return;
	}
	else if(positionValues.length <= 0)
	{
		return;
	}

	// Stroke settings are set once, so every segment of the series shares the same width, colour,
	// style, cap and join.
	writer.setGraphicsMode();
	writer.setLineWidth(series.getWidth());
	writer.setStrokeColor(series.getColor());
	writer.setLineStyle(series.getLineStyle());
	writer.setLineCap(series.getLineCap());
	writer.setLineJoin(series.getLineJoin());

	boolean BeginPath = false;

	if(positionValues != null)
	{
		if(positionValues.length > 0)
		{
			if(plotArea.getClipToPlotArea() == true)
			{
				BeginPath = false;	
				boolean first = true;

				// Pairs are walked up to length - 1, and a pair is skipped when either end is
				// empty, so gaps break the line. The flag first is true only for the first segment
				// actually drawn. The clipped path also receives both endpoints' run markers.
				for(int counter = 0;counter<positionValues.length - 1;counter++)
				{
					if(Float.compare(positionValues[counter], Float.MAX_VALUE) == 0)
					{
						continue;
					}
					if(Float.compare(positionValues[counter + 1], Float.MAX_VALUE) == 0)
					{
						continue;
					}

					Stacked100PercentLineValue stackedLineValue1 = findValue(positionValues[counter], counter);
					Stacked100PercentLineValue stackedLineValue2 = findValue(positionValues[counter + 1], counter + 1);

					if(stackedLineValue1 != null && stackedLineValue2 != null)
					{
						BeginPath = true;
						float previousStackedValue1 = cumulativeValue(seriesIndex, counter, stackedSeriesElements);
						float previousStackedValue2 = cumulativeValue(seriesIndex, counter + 1, stackedSeriesElements);
						float previousPercentageValue1 = totalSeriesValue[counter];
						float previousPercentageValue2 = totalSeriesValue[counter + 1];
						stackedLineValue1.drawClippedLine(
							writer, counter,
							stackedLineValue2, previousPercentageValue1, previousPercentageValue2,previousStackedValue1, previousStackedValue2, 
							first, markers[counter], markers[counter + 1]);
						first = false;
					}
				}
			}
			else
			{
				BeginPath = false;
				boolean first = true;

				for(int counter = 0;counter<positionValues.length - 1;counter++)
				{
					if(Float.compare(positionValues[counter], Float.MAX_VALUE) == 0)
					{
						continue;
					}
					if(Float.compare(positionValues[counter + 1], Float.MAX_VALUE) == 0)
					{
						continue;
					}

					Stacked100PercentLineValue stackedLineValue1 = findValue(positionValues[counter], counter);
					Stacked100PercentLineValue stackedLineValue2 = findValue(positionValues[counter + 1], counter + 1);

					if(stackedLineValue1 != null && stackedLineValue2 != null)
					{
						BeginPath = true;
						float previousStackedValue1 = cumulativeValue(seriesIndex, counter, stackedSeriesElements);	
						float previousStackedValue2 = cumulativeValue(seriesIndex, counter + 1, stackedSeriesElements);
						stackedLineValue1.drawLine(writer, counter, stackedLineValue2, totalSeriesValue[counter],
							totalSeriesValue[counter + 1], previousStackedValue1, previousStackedValue2, first);
						first = false;
					}
				}
			}
		}
	}
	// The path is stroked only if at least one segment was drawn and the line style is not none.
	// Markers are drawn afterwards, so they sit on top of the line.
	if(BeginPath == true)
	{
		if(series.getLineStyle() != LineStyle.getNone())
		{
			writer.write_S();
		}
	}
	writeMarkers(plotArea, writer);
}

/**
 * Renders the markers for a series
 * 
 * @param inPlotArea
 * the plot area
 * 
 * @param writer
 * the page writer
 */
 void writeMarkers(PlotArea inPlotArea, PageWriter writer)
{
	if(series.getMarker() == null)
	{
		return;
	}
	// Fills in a missing border colour with the series colour. This changes the shared marker
	// object, so the default persists after this call.
	if(series.getMarker().getBorderColor() == null)
	{
		series.getMarker().setBorderColor(series.getColor());
	}
	for(int counter = 0;counter<positionValues.length;counter++)
	{
		if(Float.compare(positionValues[counter], Float.MAX_VALUE) != 0)
		{
			Stacked100PercentLineValue stackedLineValue = findValue(positionValues[counter],counter);

			if(stackedLineValue != null)
			{
				float x = stackedLineValue.getX();
				float y = stackedLineValue.getY();

				// no coordinates yet, so compute them from the axes
				if(x == 0 & y==0)
				{
					float chartValue = stackedLineValue.getValue();
					float pixel = ((chartValue - series.getYAxis().getMinimum()) * series.getYAxis().getUnitLength() / series.getYAxis().getInterval()) + (series.getYAxis().getOffset() * series.getYAxis().getUnitLength());					
					y = inPlotArea.getY() + inPlotArea.getHeight() - pixel;
					x = inPlotArea.getX() + (series.getXAxis().getOffset() * series.getXAxis().getUnitLength()) + (series.getXAxis().getUnitLength() * indexOfPosition(stackedLineValue.getValue()));
				}			
				// Unlike labels, markers are clipped to the plot area's vertical span with no
				// tolerance.
				if(inPlotArea.getClipToPlotArea() && y <= inPlotArea.getY() + inPlotArea.getHeight() && y >= inPlotArea.getY() ||
					!inPlotArea.getClipToPlotArea())
				{
					series.getMarker().draw(writer, x, y);
				}
			}
		}
	}
}

/**
 * Binds the value to this list's series before storing it. The list is created on the first add. A
 * value already present (as judged by contains, that is equals) raises a GeneratorException
 * instead of being stored twice.
 */
void addValue(Stacked100PercentLineValue stackValue)
{
	stackValue.setSeries(series);
	if(values == null)
	{
		values = new ArrayList();
		values.add(stackValue);
	}
	else if(values.contains(stackValue) == false)
	{
		values.add(stackValue);
	}
	else
	{
		throw new GeneratorException(errorMessage);
	}
}


public Stacked100PercentLineValueList(Stacked100PercentLineSeriesElement inSeries)
{
	series = inSeries;
}

/**
 * Gets the anchor's position value
 * 
 * @param index
 * @return the value, or Float.MAX_VALUE if there is none
 */
 float getPositionValue(int index)
{
	// Returns Float.MAX_VALUE, the empty-slot mark, both before positions are built and for an
	// index past the end, so callers treat these cases as empty.
	if(positionValues != null)
	{
		if(index < positionValues.length)
		{
			return positionValues[index];
		}
	}
	return Float.MAX_VALUE;
}

 /**
  * Assigns a marker character to every position
  */
 public void assignMarkers()
{
	// Every slot starts as 'x', then one left-to-right pass relabels filled slots from the marker
	// just before them. For example, values [5, empty, 3, 4] give m, x, m, l.
	markers = new char[positionValues.length];
	int counter = 0;
	while(counter<markers.length)
	{
		markers[counter] = 'x';
		counter = counter+1;
	}
	counter = 0;
	while(counter < markers.length)
	{
		// Position 0 has no predecessor, so when it is filled it is handled here, before the
		// general rule reads markers[counter - 1].
		if(counter == 0)
		{
			if(positionValues[counter] != Float.MAX_VALUE)
			{
				markers[counter] = 'm';
				counter = counter+1;
				continue;
			}
		}
		if(positionValues[counter] != Float.MAX_VALUE)
		{
			if(markers[counter - 1] == 'm')
			{
				markers[counter] = 'l';
			}
			else if(markers[counter - 1] == 'x')
			{
				markers[counter] = 'm';
			}
			else if(markers[counter - 1] == 'l')
			{
				markers[counter] = 'l';
			}
		}
		counter = counter + 1;
	}
}

 /**
  * Gets the anchors's position value, or 0 if there is none
  * @param index
  * @return float
  */
  public float getSafeValue(int index)
 {
	 // Like getPositionValue, but it reports 0 instead of Float.MAX_VALUE, so the result can be
	 // summed directly.
	 if(positionValues == null)
	 {
		 return 0;
	 }
	 if(index >= positionValues.length)
	 {
		 return 0;
	 }
	 if(Float.compare(positionValues[index], Float.MAX_VALUE) != 0)
	 {
		 return positionValues[index];
	 }
	 else
	 {
		 return 0;
	 }
 }

 /**
  * Rebuilds the position values from the added values
  */
 public void rebuildPositions()
 {
	 // Needs at least one prior addValue call, because values is created lazily there. The array
	 // starts with one empty slot per value.
	 positionValues = new float[values.size()];
	 for(int initCounter = 0;initCounter < values.size();initCounter++)
	 {
		 positionValues[initCounter] = Float.MAX_VALUE;
	 }

	 for(int counter = 0;counter<values.size();counter++)
	 {
		 Stacked100PercentLineValue stackedLineValue = (Stacked100PercentLineValue) values.get(counter);

		 // Indexed and date-time values go to their own position, and the array grows when that
		 // position lies past the end. Plain values take their list index, which is also recorded
		 // as their positionIndex for findValue. For example, [indexed at position 4 with value 7,
		 // plain with value 3] gives [empty, 3, empty, empty, 7]. A later value written to the
		 // same slot overwrites an earlier one.
		 if(stackedLineValue instanceof Indexed100PercentStackedLineValue)
		 {
			 Indexed100PercentStackedLineValue indexedLineValue = (Indexed100PercentStackedLineValue)stackedLineValue;
			 if(indexedLineValue.getPosition() < positionValues.length)
			 {
				 positionValues[indexedLineValue.getPosition()] = indexedLineValue.getValue();
			 }
			 else
			 {
				 ensureCapacity(indexedLineValue.getPosition());
				 positionValues[indexedLineValue.getPosition()] = indexedLineValue.getValue();
			 }
			 continue;
		 }
		 if(stackedLineValue instanceof DateTime100PercentStackedLineValue)
		 {
			 DateTime100PercentStackedLineValue dateTimeLineValue = (DateTime100PercentStackedLineValue) stackedLineValue;
			 int dateTimePosition = dateTimeLineValue.getDateTimePosition();
			 if(dateTimePosition < positionValues.length)
			 {
				 positionValues[dateTimePosition] = dateTimeLineValue.getValue();
			 }
			 else
			 {
				 ensureCapacity(dateTimePosition);
				 positionValues[dateTimePosition] = dateTimeLineValue.getValue();
			 }
			 continue;
		 }
		 positionValues[counter] = stackedLineValue.getValue();
		 stackedLineValue.setPositionIndex(counter);
	 }
 }

 private void ensureCapacity(int position)
 {
	 // Makes the array exactly position + 1 long, fills it with empty marks, and copies the old
	 // contents over the front. Callers only reach this when position is at or past the current
	 // length, so existing slots are kept.
	 float[] newPositionValues = new float[position + 1];
	 for(int counter = 0;counter < newPositionValues.length;counter++)
	 {
		 newPositionValues[counter] = Float.MAX_VALUE;
	 }
	 System.arraycopy(positionValues, 0, newPositionValues,0, positionValues.length);
	 positionValues = newPositionValues;
 }	

 ArrayList getValues()
 {
	 return this.values;
 }

 int positionArrayLength()
 {
	 // Unlike getPositionCount, this assumes rebuildPositions has already run.
	 return positionValues.length;
 }

 /**
  * returns as position count
  * @return int
  */
 public int getPositionCount() 
 {
	 if(positionValues != null)
	 {
		 return positionValues.length;
	 }
	 else
	 {
		 return 0;
	 }	
 }

 ArrayList getExtraValues()
 {
	 return extraValues;
 }

 /**
  * Get a Value entry in a Value List object
  * 
  * @param index
  * The index of a value entry in a Value List object
  * 
  * @return A value object
  */
 public Stacked100PercentLineValue getValue(int index)
 {
	 // Returns null both when nothing has been added and when the index is at or past the number
	 // of values.
	 if(values != null)
	 {
		 if(index < values.size())
		 {
			 return (Stacked100PercentLineValue)values.get(index);
		 }
	 }
	 return null;
 }

 /**
  * The number of values that were added to the list
  * 
  * @return The size of the value list
  */
 public int size()
 {
	 // Counts the values that were added, not positions, so it can differ from getPositionCount
	 // once indexed or date-time values have grown the array.
	 if(values == null)
	 {
		 return 0;
	 }
	 else
	 {
		 return values.size();
	 }
 }



/**
 * Converts an encoded string to characters for decodeString
 * @param encodedValue
 * @return char[]
 */
private static char[] decodeChars(String encodedValue)
{

// Works on a fresh char array from toCharArray. For input shorter than two characters, the first
// character is also XORed with 105 before decodeString runs.
char[] decodedChars = encodedValue.toCharArray();
if (decodedChars.length < 2)
{
	decodedChars[0] ^= 105;
}

return decodedChars;

}

/**
 * Decodes the characters with the key and a repeating 7 character mask
 * 
 * @param key
 * @param encodedChars
 * @return String
 */
private static String decodeString(int key, char[] encodedChars)
{
// Each character is XORed with the key and with one of seven mask constants chosen by its index
// modulo 7, so the mask repeats every seven characters. The decoded text is interned, so equal
// results share one String instance.
for (
 int counter = 0 ; counter < 
	 encodedChars.length ; counter++ )
{
 switch (counter % 7)
 {
case 0:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 12 ^
 key
 );
break;

case 1:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 14 ^
 key
 );
break;

case 2:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 64 ^
 key
 );
break;

case 3:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 37 ^
 key
 );
break;

case 4:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 102 ^
 key
 );
break;

case 5:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 113 ^
 key
 );
break;

default:
encodedChars[counter] = (char)
 (
 encodedChars[counter] ^ 105 ^
 key
 );
break;
}
}
return new String(encodedChars).intern();
}


}
