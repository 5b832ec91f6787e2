/*
 * Holds the data points of one line series and draws them on a page. addValue collects LineValue
 * objects, rebuildPositions lays their values out in an array indexed by category position, and
 * computeSegmentCodes marks each slot as a move, a line or a gap. write strokes the line between
 * neighbouring filled slots, breaks the path at empty or NaN slots, and then draws markers;
 * writeDataLabels draws the labels in a separate pass. Markers and labels compute a point's page
 * coordinates only while the value still holds 0,0, and store the result back on the value.
 * Float.MAX_VALUE is the mark for a slot with no value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

import java.util.ArrayList;

/**
 * Each list belongs to the series passed to its constructor, which supplies the style, axes, plot
 * area, marker and labels for every drawing call.
 */
public class LineValueList
{
    /**
     * LineValue objects in insertion order. This stays null until the first addValue call, so
     * methods that call values.size() need at least one value added first.
     */
    private ArrayList values;
    /**
     * Values laid out by category index and built by rebuildPositions. A slot holding
     * Float.MAX_VALUE has no point, and a NaN slot also breaks the line in write.
     */
    private float[] positionValues;
    private ArrayList pendingValues;
    /**
     * One code per slot of positionValues, built by computeSegmentCodes and read only by the
     * clipped branch of write, so it must be rebuilt after positionValues changes and before a
     * clipped write.
     */
    private char[] segmentCodes;
    private LineSeries series;
    /**
     * Message of the exception addValue throws for a value already in the list.
     */
    private static final String duplicateMessage =
        decodeString(22, toKeyedChars(""));
    public LineValueList(LineSeries series) {
        this.series = series;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 78; break;
                case 1: mask = 62; break;
                case 2: mask = 97; break;
                case 3: mask = 20; break;
                case 4: mask = 116; break;
                case 5: mask = 95; break;
                default: mask = 75; break;
            }
            chars[i] = (char) (chars[i] ^ (mask ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toKeyedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * Returns the stacked value of the nearest earlier series in lineSeriesList that has a point
     * at xCategoryIndex. For example, with position 2, if series 1 has no value at that index and
     * series 0 does, series 0's stacked value is returned. The search stops at the first series
     * with a filled slot even when findValue returns null there, and the result is 0 if nothing is
     * found.
     */
    float findPreviousValue(
        ArrayList lineSeriesList, int position, int xCategoryIndex)
    {
        float xValue = 0f;
        LineSeries pvSeries;
        LineValue prevValue;
        for (int i = position - 1; i >= 0; i--) {
            pvSeries = (LineSeries)lineSeriesList.get(i);
            if (Float.compare(pvSeries.getValueList().getPositionValue(xCategoryIndex),
                              Float.MAX_VALUE) != 0) {
                prevValue = pvSeries.getValueList().findValue(
                    pvSeries.getValueList().getPositionValue(xCategoryIndex), xCategoryIndex);
                if (prevValue != null) {
                    xValue = prevValue.getStackedValue();
                }
                break;
            }
        }
        return xValue;
    }

    /**
     * Replaces positionValues with an array of length position+1 whose new slots are empty,
     * keeping the old values in front. A length of 3 and a position of 5 give length 6, with slots
     * 3 to 5 set to Float.MAX_VALUE. The position must not be less than the current length, or the
     * copy overruns.
     */
    private void growPositions(int position) {
        float[] tempPositions = new float[position+1];
        for (int i = 0; i < tempPositions.length; i++) {
            tempPositions[i] = Float.MAX_VALUE;
        }
        System.arraycopy(this.positionValues, 0, tempPositions, 0,
            this.positionValues.length);
        this.positionValues = tempPositions;
    }

    /**
     * Attaches the value to this list's series and appends it, creating the list on first use.
     */
    void addValue(LineValue value) {
        value.setSeries(this.series);
        // contains uses equals, so a value equal to any stored one is rejected, though its series
        // has already been set by then.
        if ((values != null) && (values.contains(value))) {
            throw new GeneratorException(duplicateMessage);
        }

        if (values == null) {
            values = new ArrayList();
            values.add(value);
        }
        else {
            values.add(value);
        }

    }

    /**
     * Draws the series line, then always hands over to writeMarkers. A null or empty position
     * array skips only the line.
     */
    public void write(PageWriter pw) {

        PlotArea pa = this.series.getPlotArea();
        if (this.positionValues != null && this.positionValues.length > 0) {
            // Width, color, dash style, cap and join are taken from the series once and apply to
            // every segment drawn below.
            pw.setGraphicsMode();
            pw.setLineWidth(this.series.getWidth());
            pw.setStrokeColor(this.series.getColor());
            pw.setLineStyle(this.series.getLineStyle());
            pw.setLineCap(this.series.getLineCap());
            pw.setLineJoin(this.series.getLineJoin());

            boolean lineDrawn = false;

            // If we are clipping to the plot area, then we
            // need to adjust the line size.
            if (pa.getClipToPlotArea()) {
                float clippedLineSize;
                if (this.positionValues.length <
                    pa.getPositionAxis().getPositionCount()) {
                    clippedLineSize = this.positionValues.length;
                }
                else {
                    clippedLineSize = pa.getPositionAxis().getPositionCount();
                }

                // The last drawable segment starts one slot before the shorter of the array and
                // the axis position count. Five slots on a three-position axis give
                // clippedLineSize 2, so only segments 0-1 and 1-2 are tried.
                clippedLineSize = clippedLineSize - 1.0f;

                int currentIndex = 0;
                boolean firstPass = true;
                while (currentIndex < clippedLineSize) {
                    if (currentIndex > this.positionValues.length - 1)
                    {
                        break;
                    }
                    // A segment from currentIndex to currentIndex+1 is drawn only when both slots
                    // are filled, neither is NaN and findValue finds a LineValue for each. Any
                    // other case strokes the open path with write_S and sets firstPass again.
                    if (Float.compare(
                        this.positionValues[currentIndex],
                        Float.MAX_VALUE) != 0) {
                        if (Float.compare(
                            this.positionValues[currentIndex + 1],
                            Float.MAX_VALUE) != 0)
                        {
                            if ((!Float.isNaN(this.positionValues[currentIndex])))
                            {
                                if ((!Float.isNaN(this.positionValues[currentIndex + 1])))
                                {
                                    // find values
                                    LineValue startValue = this.findValue(
                                        this.positionValues[currentIndex], currentIndex);

                                    LineValue endValue = this.findValue(
                                        this.positionValues[currentIndex + 1], currentIndex + 1);

                                    if ((startValue != null) && (endValue != null)) {
                                        // Unlike the unclipped branch, this call also passes the
                                        // codes computeSegmentCodes gave to both ends of the
                                        // segment.
                                        startValue.drawLineTo(pw, currentIndex, endValue,
                                            this.segmentCodes[currentIndex],
                                            this.segmentCodes[currentIndex + 1],
                                                firstPass);
                                        lineDrawn = true;
                                    }
                                    // firstPass is cleared even when one end was not found, so
                                    // later segments are drawn with firstPass false until a gap
                                    // resets it.
                                    firstPass = false;
                                }
                                else {
                                    if (!firstPass)
                                    {
                                        pw.write_S();
                                        firstPass = true;
                                    }
                                }
                            }
                            else {
                                if (!firstPass)
                                {
                                    pw.write_S();
                                    firstPass = true;
                                }
                            }
                        }
                        else {
                            if (!firstPass)
                            {
                                pw.write_S();
                                firstPass = true;
                            }
                        }
                    }
                    else {
                        if (!firstPass)
                        {
                            pw.write_S();
                            firstPass = true;
                        }
                    }
                    currentIndex++;
                }
            }
            else {
                int currentIndex = 0;
                boolean firstPass = true;
                // Without clipping every adjacent pair of slots is tried; five slots give segments
                // 0-1 through 3-4.
                while (currentIndex < this.positionValues.length - 1) {

                    if (Float.compare(
                        this.positionValues[currentIndex],
                        Float.MAX_VALUE) != 0) {
                        if (Float.compare(
                                this.positionValues[currentIndex + 1],
                                Float.MAX_VALUE) != 0)
                        {
                            if ((!Float.isNaN(this.positionValues[currentIndex])))
                            {
                                if ((!Float.isNaN(this.positionValues[currentIndex + 1])))
                                {
                                    // find values
                                    LineValue startValue = this.findValue(
                                        this.positionValues[currentIndex], currentIndex);

                                    LineValue endValue = this.findValue(
                                        this.positionValues[currentIndex + 1], currentIndex + 1);

                                    if ((startValue != null) && (endValue != null)) {
                                        startValue.drawLineTo(pw, currentIndex, endValue,
                                            firstPass);

                                        lineDrawn = true;
                                    }
                                    firstPass = false;
                                }
                                else {
                                    if (!firstPass)
                                    {
                                        pw.write_S();
                                        firstPass = true;
                                    }
                                }
                            }
                            else {
                                if (!firstPass)
                                {
                                    pw.write_S();
                                    firstPass = true;
                                }
                            }
                        }
                        else {
                            if (!firstPass)
                            {
                                pw.write_S();
                                firstPass = true;
                            }
                        }
                    }
                    else {
                        if (!firstPass)
                        {
                            pw.write_S();
                            firstPass = true;
                        }
                    }
                    currentIndex++;
                }
            }

            // Strokes whatever path is still open after the last segment, unless the series line
            // style is the none style.
            if (lineDrawn)
            {
                if (this.series.getLineStyle() != LineStyle.getNone())
                {
                    pw.write_S();
                }
            }
        } // end if

        writeMarkers( pa, pw );
    } // end write

    /**
     * Draws the series marker at each filled slot whose LineValue can be found, computing and
     * storing coordinates where needed. It returns at once when the series has no marker.
     */
    void writeMarkers( PlotArea pa, PageWriter pw ) {

        if( this.series.getMarker() == null ) {
            return;
        }

        if( this.series.getMarker().getBorderColor() == null ) {
            // A marker without a border color takes the series color. This changes the marker
            // object itself, so the color stays set on later calls.
            this.series.getMarker().setBorderColor( this.series.getColor() );
        }

        int currentIndex = 0;

        while (currentIndex < this.positionValues.length)
        {

            LineValue value = null;
            float valueX = 0f;
            float valueY = 0f;

            if (Float.compare(
                    this.positionValues[currentIndex],
                    Float.MAX_VALUE) != 0) {
                    value = this.findValue(this.positionValues[currentIndex], currentIndex);
                    if( value != null ) {
                        valueX = value.getXCoordinate();
                        valueY = value.getYCoordinate();
                        // Coordinates of 0,0 count as not yet computed, so a point that really
                        // sits at the page origin is recomputed on every call.
                        if( valueX == 0f && valueY == 0f ) {
                            float actualValue = value.getValue();
                            float categoryValue = 0.0f;
                            float xValue = 0.0f;
                            float yValue = 0.0f;

                            // x coordinate
                            if( value instanceof IndexedLineValue ) {

                                categoryValue =
                                    ( (IndexedLineValue)value ).getPosition() *
                                        this.series.getXAxis().getScale();
                            }
                            else {

                                categoryValue =
                                    ( (DateTimeLineValue)value ).getDatePosition() *
                                        this.series.getXAxis().getScale();
                            }
                                // The x coordinate is the plot's left edge plus the axis offset in
                                // scale units plus the position in scale units. With plot x 50,
                                // scale 20, offset 1 and position 3, it is 50 + 20 + 60 = 130.
                                xValue = pa.getX()
                                    + ( this.series.getXAxis().getScale() *
                                        this.series.getXAxis().getOffset() )
                                    + categoryValue;


                            // y coordinate
                            float baseCoordY =
                                ( ( ( actualValue - this.series.getYAxis().getMinimum()
                                      ) * this.series.getYAxis().getScale() ) /
                                  this.series.getYAxis().getInterval() )
                                + ( this.series.getYAxis().getScale() *
                                    this.series.getYAxis().getOffset() );

                            // baseCoordY is the value's height above the plot bottom. With minimum
                            // 0, scale 20, interval 10 and offset 0, a value of 30 gives 60, and
                            // with plot y 100 and height 200 the point lands at y 240.
                            yValue =
                                pa.getY() +
                                pa.getHeight() -
                                baseCoordY;

                            valueX = xValue;
                            valueY = yValue;
                        }

                        // The coordinates are stored back so that writeDataLabels and later calls
                        // reuse them instead of computing them again.
                        value.setXCoordinate( valueX );
                        value.setYCoordinate( valueY );

                        // points outside a clipped plot area get no marker
                        if (!pa.getClipToPlotArea() ||
                            ((valueY <= pa.getY() + pa.getHeight()) &&
                             (valueY >= pa.getY()))) {
                            // This is reached only if clipping is off or y lies within the plot's
                            // vertical range, bounds included.
                            this.series.getMarker().draw( pw, valueX, valueY );
                        }
                    }
            }
            currentIndex++;
        }
    }

    /**
     * Linear search for the first value whose index equals valuesIndex and whose value equals
     * position, using float ==. A NaN value therefore never matches. Indexed and date values are
     * matched by their own position; others are matched by the index that rebuildPositions
     * recorded.
     */
    LineValue findValue(float position, int valuesIndex) {
        LineValue value;
        for (int i = 0; i < this.values.size(); i++) {
            value = (LineValue)this.values.get(i);
            if (value instanceof DateTimeLineValue) {
                if ((((DateTimeLineValue)value).getDatePosition() == valuesIndex) &&
                    (((DateTimeLineValue)value).getValue() == position)) {
                    return value;
                }
            }
            else if (value instanceof IndexedLineValue) {
                if ((((IndexedLineValue)value).getPosition() == valuesIndex) &&
                    (((IndexedLineValue)value).getValue() == position)) {
                    return value;
                }
            }
            else if ((value.getPositionIndex() == valuesIndex) &&
                (value.getValue() == position)) {
                return value;
            }
        }
        return null;
    }
    /**
     * Rebuilds positionValues from values. It starts with one empty slot per value and places each
     * indexed or date value at its own position, growing the array when that position is past the
     * end. Two values, one with indexed position 4, give an array of length 5. A later value at
     * the same position overwrites an earlier one.
     */
    public void rebuildPositions() {
        LineValue value;

        this.positionValues = new float[this.values.size()];
        for (int i = 0; i < this.values.size(); i++) {
            this.positionValues[i] = Float.MAX_VALUE;
        }
        for (int i = 0; i < this.values.size(); i++) {
            value = (LineValue)this.values.get(i);
            if (value instanceof IndexedLineValue) {
                if ( ((IndexedLineValue)value).getPosition() < this.positionValues.length ) {
                    this.positionValues[((IndexedLineValue)value).getPosition()] =
                        ((IndexedLineValue)value).getValue();
                }
                else {
                    growPositions( ((IndexedLineValue)value).getPosition() );
                    this.positionValues[((IndexedLineValue)value).getPosition()] =
                        ((IndexedLineValue)value).getValue();
                }
            }
            else if( value instanceof DateTimeLineValue ) {
                int dtIndex = ( ( DateTimeLineValue )value ).getDatePosition();
                if( dtIndex < this.positionValues.length ) {
                    this.positionValues[dtIndex] =
                        ( ( DateTimeLineValue )value ).getValue();
                }
                else {
                    growPositions( dtIndex );
                    this.positionValues[dtIndex] =
                        ( ( DateTimeLineValue )value ).getValue();

                }
            }
            else {
                   // Other values go to their list index, which is recorded on the value so that
                   // findValue can match them later.
                   this.positionValues[i] = value.getValue();
                 value.setPositionIndex( i );
            }
        }
    }

    /**
     * Returns Float.MAX_VALUE, the empty mark, when the array is not built yet or the position is
     * past its end.
     */
    float getPositionValue(int position) {
        if ((this.positionValues != null) &&
            (position < this.positionValues.length)) {
            return this.positionValues[position];
        }
        else
        {
            return Float.MAX_VALUE;
        }
    }

    /**
     * Same lookup as getPositionValue, but reports empty or missing slots as 0, which suits sums
     * such as stacking.
     */
    float getPositionValueOrZero(int position) {
            if ((this.positionValues != null) &&
                (position < this.positionValues.length)) {
                if (Float.compare(
                    this.positionValues[position], Float.MAX_VALUE) != 0) {
                    return this.positionValues[position];
                }
                else
                {
                    return 0f;
                }
            }
            else {
                return 0f;
            }
    }

    /**
     * Returns the first index holding exactly this value, or Integer.MAX_VALUE when none does. NaN
     * is never found.
     */
    int indexOfPosition(float position) {
        for (int i = 0; i < this.positionValues.length; i++) {
            if (position == this.positionValues[i] ) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Draws a data label for each filled slot whose LineValue can be found, using the same
     * coordinate rule and caching as writeMarkers.
     */
    public void writeDataLabels(PageWriter pw) {

        ValuePositionDataLabel dl = null;
        PlotArea pa = this.series.getPlotArea();

        for (int i = 0; i < this.positionValues.length; i++) {

            LineValue value = null;
            float valueX = 0f;
            float valueY = 0f;

            if (Float.compare(this.positionValues[i], Float.MAX_VALUE) != 0) {
                value = this.findValue(this.positionValues[i], i);
                if( value != null ) {

                    // A label set on the value overrides the series label. Values for which
                    // neither is set get no label.
                    dl = this.series.getDataLabel();
                    if( value.getDataLabel() != null ) {
                        dl = value.getDataLabel();
                    }

                    if( dl != null ) {

                        valueX = value.getXCoordinate();
                        valueY = value.getYCoordinate();
                        if( valueX == 0f && valueY == 0f ) {
                            float actualValue = value.getValue();
                            float categoryValue = 0.0f;
                            float xValue = 0.0f;
                            float yValue = 0.0f;

                            // x coordinate
                            if( value instanceof IndexedLineValue ) {

                                categoryValue =
                                    ( (IndexedLineValue)value ).getPosition() *
                                        this.series.getXAxis().getScale();
                            }
                            else {
                                categoryValue =
                                    ( (DateTimeLineValue)value ).getDatePosition() *
                                        this.series.getXAxis().getScale();
                            }
                                xValue = pa.getX()
                                    + ( this.series.getXAxis().getScale() *
                                        this.series.getXAxis().getOffset() )
                                    + categoryValue;


                            // y coordinate
                            float baseCoordY =
                                ( ( ( actualValue - this.series.getYAxis().getMinimum()
                                      ) * this.series.getYAxis().getScale() ) /
                                      this.series.getYAxis().getInterval() )
                                + ( this.series.getYAxis().getScale() *
                                    this.series.getYAxis().getOffset() );

                            yValue =
                                pa.getY() +
                                pa.getHeight() -
                                baseCoordY;

                            valueX = xValue;
                            valueY = yValue;

                        }
                        // With clipping, y plus 0.001 must lie within the plot's vertical range.
                        // This admits a point up to 0.001 above the top edge and rejects one
                        // exactly on the bottom edge.
                        if (pa.getClipToPlotArea()) {
                           if (((valueY + 0.001f >= pa.getY()) && (valueY + 0.001f <= pa.getY() + pa.getHeight()))) {
                               dl.setChart(pa.getChart());
                               // Label text is the prefix, then the formatted value, category
                               // label and series name as enabled, then the suffix. With an empty
                               // prefix and suffix, pattern 0.0, value 3 and series S with
                               // separator ", ", the text is 3.0, S.
                               StringBuffer dlValue = new StringBuffer();
                               dlValue.append(dl.getPrefix());
                               if (dl.getShowValue()) {

                                 // A new DecimalFormat is built from the series value pattern for
                                 // every label.
                                 java.text.DecimalFormat df = new java.text.DecimalFormat(this.series.getValueFormat());
                                 dlValue.append(df.format(value.getValue()));
                               }

                              if (dl.getShowPosition()) {
                                   if (dlValue.length() > 0) {
                                      // The separator is added whenever the buffer is non-empty,
                                      // which includes a non-empty prefix, so a prefix alone is
                                      // still followed by a separator. The category text comes
                                      // from the x axis labels at slot index i.
                                      dlValue.append(dl.getSeperator() + this.series.getXAxis().getLabels().getLabel(i));
                                   }
                                   else {
                                      dlValue.append(this.series.getXAxis().getLabels().getLabel(i));
                                   }
                              }

                              if (dl.getShowSeries()) {
                                   if (dlValue.length() > 0) {
                                      dlValue.append(dl.getSeperator() + this.series.getName());
                                   }
                                   else {
                                      dlValue.append(this.series.getName());
                                   }
                              }
                              dlValue.append(dl.getSuffix());
                              dl.draw(pw, valueX, valueY, new String(dlValue));
                          }
                       }
                       else
                       {
                           // Without clipping, every found value that has a label gets one, with
                           // the text built the same way as above.
                           dl.setChart(pa.getChart());
                           StringBuffer dlValue = new StringBuffer();
                           dlValue.append(dl.getPrefix());
                           if (dl.getShowValue()) {
                              java.text.DecimalFormat df = new java.text.DecimalFormat(this.series.getValueFormat());
                              dlValue.append(df.format(value.getValue()));
                           }

                           if (dl.getShowPosition()) {

                              if (dlValue.length() > 0) {
                                  dlValue.append(dl.getSeperator() + this.series.getXAxis().getLabels().getLabel(i));
                              }
                              else {
                                  dlValue.append(this.series.getXAxis().getLabels().getLabel(i));
                              }
                          }

                        if (dl.getShowSeries()) {

                          if (dlValue.length() > 0) {
                              dlValue.append(dl.getSeperator() + this.series.getName());
                          }
                          else {
                              dlValue.append(this.series.getName());
                          }
                        }
                        dlValue.append(dl.getSuffix());
                        dl.draw(pw, valueX, valueY, new String(dlValue));
                    }
                }
            }
        }
    }
    }

    /**
     * Requires positionValues to be built. Empty and NaN slots stay 'x', the first filled slot
     * after a gap or at the start gets 'm', and each following filled slot gets 'l'. For example,
     * [1, empty, 2, 3] gives m, x, m, l.
     */
    public void computeSegmentCodes() {
        // 'x' marks a missing point, 'm' a move-to and 'l' a line-to.
        this.segmentCodes = new char[this.positionValues.length];
        for (int i = 0; i < this.segmentCodes.length; i++) {
            this.segmentCodes[i] = 'x';
        }
        for (int i = 0; i < this.segmentCodes.length; i++) {
            // first index gets MOVE TO
            if (i == 0) {
                if (this.positionValues[i] != Float.MAX_VALUE) {
                    if (!Float.isNaN(this.positionValues[i])) {
                        this.segmentCodes[i] = 'm';
                        continue;
                    }
                }
            }
            else {
                if (this.positionValues[i] != Float.MAX_VALUE ) {
                    if (!Float.isNaN(this.positionValues[i])) {
                        // if previous was 'm'
                        if (this.segmentCodes[i - 1] == 'm') {
                            this.segmentCodes[i] = 'l';
                            continue;
                        }
                        // previous was 'x'
                        if (this.segmentCodes[i - 1] == 'x') {
                            this.segmentCodes[i] = 'm';
                            continue;
                        }

                        // previous was 'l'
                        if (this.segmentCodes[i - 1] == 'l') {
                            this.segmentCodes[i] = 'l';
                        }
                    }
                }
            }
        }
    }

    ArrayList getValues() {
        return this.values;
    }

    LineSeries getSeries() {
        return this.series;
    }

    /**
     * Safe size check that returns 0 before rebuildPositions has run, while getPositionCount needs
     * the array to exist.
     */
    int getPositionLength() {
        return this.positionValues != null ? this.positionValues.length : 0;
    }

    int getPositionCount() {
        return this.positionValues.length;
    }

    ArrayList getPendingValues() {
        return this.pendingValues;
    }

    /**
     * Returns null for an index past the end or when nothing has been added yet.
     */
    public LineValue getLineValue(int index) {
        if ( this.values == null ) {
            return null;
        }
        return index < this.values.size() ? (LineValue)this.values.get(index) :
            null;
    }

    /**
     * Reports 0 before the first addValue call, since the list is created lazily.
     */
    public int size() {
        return this.values == null ? 0 : this.values.size();
    }
}
