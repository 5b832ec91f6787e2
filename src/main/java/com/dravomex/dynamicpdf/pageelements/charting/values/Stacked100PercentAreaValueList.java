/*
 * Keeps one series' data values for a 100% stacked area chart and draws that series' area, markers
 * and data labels. Values come in through add or setValues. computeTotals then spreads them into a
 * per-position totals array, and buildPercentValues turns that array into a list with one value
 * per position, in that order. draw and drawDataLabels work only on the per-position list. draw
 * adds up the totals of the lower layers in the shared layeredSeries list, so each area is stacked
 * on the layers beneath it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stacked100PercentAreaValueList
{
    /**
     * Message for the GeneratorException that add throws when the value is already in the list.
     */
    private static final String duplicateMessage = decryptString(125, stringToChars(""));
    /**
     * Raw values in the order they were added; created lazily by the first add.
     */
    private ArrayList values;
    /**
     * Value at each chart position; a gap position holds 0. Filled by computeTotals.
     */
    private float[] totals;
    /**
     * One entry per position, built from totals; draw may pad it with zero values up to the
     * parent's position count.
     */
    private ArrayList percentValues;
    private Stacked100PercentAreaSeriesElement series;
    public Stacked100PercentAreaValueList(Stacked100PercentAreaSeriesElement series)
    {
        this.series = series;
    }
    // Decodes an encoded string constant with a rotating seven-value key.
    private static String decryptString(int shift, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; ++i)
        {
            char c = chars[i];
            int i2 = i % 7;
            chars[i] = (char)(c ^ (shift ^ (i2 == 0 ? 17 : i2 == 1 ? 96 : i2 == 2 ? 122 : i2 == 3 ? 82 : i2 == 4 ? 66 : i2 == 5 ? 45 : 111)));
        }
        return new String(chars).intern();
    }
    /**
     * Replaces totals with an array of length index + 1 and copies the old entries to the front.
     * Callers invoke it only when index >= totals.length, so the array never shrinks.
     */
    private void growTotals(int index)
    {
        float[] newTotals = new float[index + 1];
        System.arraycopy(this.totals, 0, newTotals, 0, this.totals.length);
        this.totals = newTotals;
    }
    private static char[] stringToChars(String value)
    {
        char[] result = value.toCharArray();
        if (result.length < 2)
        {
            result[0] ^= 'o';
        }
        return result;
    }
    /**
     * Returns the same exception, so call sites can write throw rethrow(e).
     */
    private static GeneratorException rethrow(GeneratorException e)
    {
        return e;
    }
    /**
     * Adds up getTotal(position) for layers 0 through curRow inclusive, so curRow must be less
     * than layeredSeries.size(). Example: curRow 1 with layer totals 10 and 30 at that position
     * gives 40. A layer whose totals are shorter than position adds 0.
     */
    float sumStackedValues(int curRow, int position, ArrayList layeredSeries)
    {
        float total = 0.0F;
        for (int i = 0; i <= curRow; ++i)
        {
            Stacked100PercentAreaSeriesElement layer = (Stacked100PercentAreaSeriesElement)layeredSeries.get(i);
            total += layer.getValueList().getTotal(position);
        }
        return total;
    }
    Stacked100PercentAreaSeriesElement getSeries()
    {
        return this.series;
    }
    /**
     * Linear search for the first value at this position whose value equals the given float
     * exactly; returns null if none matches. How a value's position is read depends on its type.
     */
    Stacked100PercentAreaValue findValue(float value, int position)
    {
        for (int i = 0; i < this.values.size(); ++i)
        {
            Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.values.get(i);
            try
            {
                if (dataValue instanceof DateTime100PercentStackedAreaValue)
                {
                    DateTime100PercentStackedAreaValue typedValue = (DateTime100PercentStackedAreaValue)dataValue;
                    if (typedValue.getComputedPosition() == position && typedValue.getValue() == value)
                    {
                        return dataValue;
                    }
                }
                else if (!(dataValue instanceof Indexed100PercentStackedAreaValue))
                {
                    // Plain values use the index that computeTotals assigned from their place in
                    // the list.
                    if (dataValue.getIndex() == position && dataValue.getValue() == value)
                    {
                        return dataValue;
                    }
                }
                else
                {
                    Indexed100PercentStackedAreaValue typedValue = (Indexed100PercentStackedAreaValue)dataValue;
                    if (typedValue.getPosition() == position && typedValue.getValue() == value)
                    {
                        return dataValue;
                    }
                }
            }
            catch (GeneratorException e)
            {
                throw rethrow(e);
            }
        }
        return null;
    }
    /**
     * Requires buildPercentValues to have run, because percentValues is read straight away.
     * totals100 holds the column total at each position, and curRow is this layer's place in
     * layeredSeries.
     */
    public void draw(PageWriter writer, PlotArea plotArea, Stacked100PercentAreaSeriesElement layerSeries, float[] totals100, int curRow, ArrayList layeredSeries)
    {
        // Pads with zero values so there is one entry per parent position. Example: 3 entries and
        // a count of 5 run i = 4 and 5, adding two.
        if (this.percentValues.size() < this.series.getParentSeries().getPositionCount())
        {
            Stacked100PercentAreaSeriesElement curSeries = ((Stacked100PercentAreaValue)this.values.get(0)).getSeriesElement();
            for (int i = this.percentValues.size() + 1; i <= this.series.getParentSeries().getPositionCount(); ++i)
            {
                Stacked100PercentAreaValue dataValue = new Stacked100PercentAreaValue(0.0F);
                dataValue.setSeriesElement(curSeries);
                this.percentValues.add(dataValue);
            }
        }
        try
        {
            if (this.totals == null || this.totals.length <= 0)
            {
                return;
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        writer.setGraphicsMode();
        writer.setFillColor(this.series.getColor());
        Stacked100PercentAreaValue previous = null;
        // Without clipping, each value draws itself, using the layer below's value at the same
        // position as its base.
        if (!plotArea.getClipToPlotArea())
        {
            for (int i = 0; i < this.percentValues.size(); ++i)
            {
                Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.percentValues.get(i);
                if (layerSeries != null)
                {
                    Stacked100PercentAreaValueList list = layerSeries.getValueList();
                    previous = list.getPercentValue(i);
                }
                if (dataValue != null)
                {
                    float layerTotal = sumStackedValues(curRow, i, layeredSeries);
                    dataValue.draw(writer, plotArea, i, this.percentValues.size(), previous, layerSeries, totals100[i], layerTotal);
                }
            }
        }
        else
        {
            boolean pendingWrite = false;
            // With clipping, the area is drawn as segments between neighbouring positions, so n
            // positions give n - 1 segments. Index i + 1 is safe because of the padding above.
            for (int i = 0; i < this.series.getParentSeries().getPositionCount() - 1; ++i)
            {
                Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.percentValues.get(i);
                Stacked100PercentAreaValue nextDataValue = (Stacked100PercentAreaValue)this.percentValues.get(i + 1);
                Stacked100PercentAreaValue previousDataValue = null;
                if (layerSeries != null)
                {
                    Stacked100PercentAreaValueList list = layerSeries.getValueList();
                    previousDataValue = list.getPercentValue(i);
                }
                if (dataValue != null && nextDataValue != null)
                {
                    float layerTotal = sumStackedValues(curRow, i, layeredSeries);
                    float nextLayerTotal = sumStackedValues(curRow, i + 1, layeredSeries);
                    // The first value and the totals at position 0 go along with every segment,
                    // together with the current and next positions.
                    float firstLayerTotal = sumStackedValues(curRow, 0, layeredSeries);
                    dataValue.drawSegment(writer, i, totals100[i], totals100[i + 1], layerTotal, nextLayerTotal, this.series.getParentSeries().getPositionCount(), nextDataValue, previousDataValue, layerSeries, (Stacked100PercentAreaValue)this.percentValues.get(0), firstLayerTotal, totals100[0]);
                    pendingWrite = true;
                }
            }
            // write_f is called once, after all the segments, and only if at least one segment was
            // drawn.
            if (pendingWrite)
            {
                try
                {
                    writer.write_f();
                }
                catch (GeneratorException e)
                {
                    throw rethrow(e);
                }
            }
        }
        // Markers are drawn after the area, so they are painted on top of it.
        drawMarkers(plotArea, writer);
    }
    /**
     * Uses the points that the values recorded while drawing, so it belongs after draw.
     */
    public void drawDataLabels(PageWriter writer, float[] totals100)
    {
        PercentageDataLabel dataLabel = null;
        PlotArea plotArea = this.series.getPlotArea();
        for (int i = 0; i < this.percentValues.size(); ++i)
        {
            Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.percentValues.get(i);
            float x = dataValue.getPointX();
            float y = dataValue.getPointY();
            dataLabel = this.series.getDataLabel();
            // A label set on the value itself overrides the series label; if neither is set, the
            // position is skipped.
            if (dataValue.getDataLabel() != null)
            {
                dataLabel = dataValue.getDataLabel();
            }
            if (dataLabel == null)
            {
                continue;
            }
            try
            {
                // Without clipping, every label is drawn. With clipping, only labels whose y lies
                // within the plot's vertical span are drawn, with a 0.001 tolerance for rounding.
                if ((!plotArea.getClipToPlotArea()
                    || (!plotArea.getClipToPlotArea())
                    || (y + 0.001F >= plotArea.getY()
                    && y + 0.001F <= plotArea.getY() + plotArea.getHeight())))
                {
                    dataLabel.setChart(plotArea.getChart());
                    StringBuffer label = new StringBuffer();
                    label.append(dataLabel.getPrefix());
                    DecimalFormat formatter = new DecimalFormat(this.series.getValueFormat());
                    if (dataLabel.getShowValue())
                    {
                        label.append(formatter.format(dataValue.getValue()));
                    }
                    if (dataLabel.getShowPosition())
                    {
                        // The separator check tests the whole buffer, so a non-empty prefix also
                        // puts a separator before the first shown part.
                        if (label.length() > 0)
                        {
                            label.append(dataLabel.getSeperator()
                                + this.series.getParentSeries().getPositionLabels().getLabel(i));
                        }
                        else
                        {
                            label.append(this.series.getParentSeries().getPositionLabels().getLabel(i));
                        }
                    }
                    if (dataLabel.getShowSeries())
                    {
                        if (label.length() > 0)
                        {
                            label.append(dataLabel.getSeperator()
                                + this.series.getName());
                        }
                        else
                        {
                            label.append(this.series.getName());
                        }
                    }
                    if (dataLabel.getShowPercentage())
                    {
                        int percentLoc = this.series.getPercentageFormat().indexOf('%');
                        formatter.applyPattern(this.series.getPercentageFormat());
                        float percent = 0.0F;
                        // DecimalFormat multiplies by 100 itself when its pattern has a '%', so
                        // only a pattern without one gets the ratio scaled here. Example: value 30
                        // of total 200 gives 0.15, which "0%" shows as 15% and "0.0" shows as 15.0
                        // after scaling. A zero total gives NaN or infinity.
                        if (percentLoc == -1)
                        {
                            percent = (dataValue.getValue() / totals100[i]) * 100;
                        }
                        else
                        {
                            percent = dataValue.getValue() / totals100[i];
                        }
                        if (label.length() > 0)
                        {
                            label.append(dataLabel.getSeperator()
                                + formatter.format(
                                    percent));
                        }
                        else
                        {
                            label.append(formatter.format(percent));
                        }
                    }
                    label.append(dataLabel.getSuffix());
                    dataLabel.draw(writer, x, y, new String(label));
                }
            }
            catch (GeneratorException e)
            {
                throw rethrow(e);
            }
        }
    }
    /**
     * Reads the points recorded by the last draw.
     */
    public void drawMarkers(PlotArea plotArea, PageWriter writer)
    {
        for (int i = 0; i < this.percentValues.size(); ++i)
        {
            Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.percentValues.get(i);
            float x = dataValue.getPointX();
            float y = dataValue.getPointY();
            try
            {
                if (this.series.getMarker() != null)
                {
                    // An unset marker border takes the series color. This changes the marker
                    // object itself, so the color stays for later calls.
                    if (this.series.getMarker().getBorderColor() == null)
                    {
                        this.series.getMarker().setBorderColor(this.series.getColor());
                    }
                    if (!plotArea.getClipToPlotArea())
                    {
                        this.series.getMarker().draw(writer, x, y);
                    }
                    else
                    {
                        // Unlike the data labels, this bounds test has no tolerance.
                        if (y <= plotArea.getY() + plotArea.getHeight()
                            && y >= plotArea.getY())
                        {
                            this.series.getMarker().draw(writer, x, y);
                        }
                    }
                }
            }
            catch (GeneratorException e)
            {
                throw rethrow(e);
            }
        }
    }
    void setValues(ArrayList values)
    {
        this.values = values;
    }
    /**
     * The series element is set before the duplicate check, so even a rejected value ends up
     * pointing at this series. Duplicates are found with contains, which uses equals.
     */
    public void add(Stacked100PercentAreaValue dataValue)
    {
        try
        {
            dataValue.setSeriesElement(this.series);
            if (this.values != null)
            {
                if (!this.values.contains(dataValue))
                {
                    this.values.add(dataValue);
                }
                else
                {
                    throw new GeneratorException(duplicateMessage);
                }
            }
            else
            {
                this.values = new ArrayList();
                this.values.add(dataValue);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
    /**
     * Returns null before buildPercentValues has run or when position is past the end.
     */
    Stacked100PercentAreaValue getPercentValue(int position)
    {
        try
        {
            if (this.percentValues == null
                || position >= this.percentValues.size())
            {
                return null;
            }
            return (Stacked100PercentAreaValue)this.percentValues.get(position);
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
    /**
     * Sizes the array to the value count, and positioned values grow it as needed. Example: three
     * values, one of them indexed at position 5, give length 6, with the unset positions left at
     * 0. A later value at the same position overwrites an earlier one rather than adding to it.
     */
    public void computeTotals()
    {
        this.totals = new float[this.values.size()];
        for (int i = 0; i < this.values.size(); ++i)
        {
            Stacked100PercentAreaValue dataValue = (Stacked100PercentAreaValue)this.values.get(i);
            try
            {
                if (dataValue instanceof Indexed100PercentStackedAreaValue)
                {
                    Indexed100PercentStackedAreaValue typedValue = (Indexed100PercentStackedAreaValue)dataValue;
                    if (typedValue.getPosition() < this.totals.length)
                    {
                        this.totals[typedValue.getPosition()] = typedValue.getValue();
                    }
                    else
                    {
                        growTotals(typedValue.getPosition());
                        this.totals[typedValue.getPosition()] = typedValue.getValue();
                    }
                }
                else if (dataValue instanceof DateTime100PercentStackedAreaValue)
                {
                    DateTime100PercentStackedAreaValue typedValue = (DateTime100PercentStackedAreaValue)dataValue;
                    int position = typedValue.getComputedPosition();
                    if (position < this.totals.length)
                    {
                        this.totals[position] = typedValue.getValue();
                    }
                    else
                    {
                        growTotals(position);
                        this.totals[position] = typedValue.getValue();
                    }
                }
                else
                {
                    // Plain values take their list index as their position, and that index is
                    // stored for findValue.
                    this.totals[i] = dataValue.getValue();
                    dataValue.setIndex(i);
                }
            }
            catch (GeneratorException e)
            {
                throw rethrow(e);
            }
        }
    }
    /**
     * Returns 0 for a position past the end or before computeTotals has run, so a shorter layer
     * adds nothing to the stack sums.
     */
    public float getTotal(int position)
    {
        try
        {
            if (this.totals == null
                || position >= this.totals.length)
            {
                return 0.0F;
            }
            return this.totals[position];
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
    ArrayList getValues()
    {
        return this.values;
    }
    /**
     * Counts positions, gaps included, not values; this can exceed size().
     */
    public int getTotalCount()
    {
        try
        {
            return this.totals != null ? this.totals.length : 0;
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
    // One value per position; positions without a value get a zero placeholder.
    public void buildPercentValues()
    {
        // Needs computeTotals to have run first. A position whose stored value is exactly 0 also
        // gets a placeholder here, and findValue can put null into the list if no value matches.
        this.percentValues = new ArrayList();
        for (int i = 0; i < this.totals.length; ++i)
        {
            Stacked100PercentAreaValue dataValue;
            if (this.totals[i] != 0.0F)
            {
                dataValue = findValue(this.totals[i], i);
                this.percentValues.add(dataValue);
            }
            else
            {
                dataValue = new Stacked100PercentAreaValue(0.0F);
                dataValue.setSeriesElement(this.series);
                this.percentValues.add(dataValue);
            }
        }
    }
    ArrayList getPercentValues()
    {
        return this.percentValues;
    }
    /**
     * Indexes by the order values were added, not by chart position.
     */
    public Stacked100PercentAreaValue getValue(int position)
    {
        try
        {
            if (this.values == null
                || position >= this.values.size())
            {
                return null;
            }
            return (Stacked100PercentAreaValue)this.values.get(position);
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
    /**
     * Counts raw values, which may differ from getTotalCount.
     */
    public int size()
    {
        try
        {
            return this.values != null ? this.values.size() : 0;
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }
}
