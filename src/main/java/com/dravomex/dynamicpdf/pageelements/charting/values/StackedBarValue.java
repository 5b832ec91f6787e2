package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.text.DecimalFormat;

/**
 * Represents a StackedBarValue.
 */
public class StackedBarValue {

    /**
     * The color of the value
     */
    private Color color;
    /**
     * The series.  This object belongs to the series.
     */
    private StackedBarSeriesElement series;
    /**
     * The data label.
     */
    private BarColumnValuePositionDataLabel dataLabel;
    /**
     * The index of the value in the series's ordered collection.
     */
    private int index;
    /**
     * The cumulative value.
     */
    private float cumulative;
    /**
     * The bar's x-coordinate.
     */
    private float barX = 0;
    /**
     * The bar's y-coordinate.
     */
    private float barY = 0;
    /**
     * The width of the bar.
     */
    private float barWidth = 0;
    /**
     * The height of the bar.
     */
    private float barHeight = 0;
    /**
     * The width of the stack up to the end of this bar.
     */
    private float stackEnd = 0;
    /**
     * The value of the value.
     */
    private float value;

    /**
     * The constructor used to build a StackedBarValue instance.
     *
     * @param value is the value's value.
     */
    StackedBarValue(float value) {
        this.value = value;
    }

    /**
     * Clips value.
     *
     * @param basePosition is the base offset when using a stacked bar.
     */
    private void clipBar(float basePosition) {
        Resource[] resources = StackedLineValue.getResources();
        if (value >= 0) {
            // A positive bar whose right end passes the plot area's right edge is trimmed to end
            // at that edge.
            if ((barX + barWidth) > (series.getPlotArea().getX() + series.getPlotArea().getWidth())) {
                float difference = (barX + barWidth) - (series.getPlotArea().getX() + series.getPlotArea().getWidth());
                barWidth = barWidth - difference;
                // Zero the width when it no longer reaches past the whole part of the base.
                if (new Float(barWidth + basePosition).intValue() == new Float(basePosition).intValue()) barWidth = 0;
                if (resources != null) {
                    return;
                }
            }
        }
        if (value < 0) {
            // A negative bar has a negative width and runs left, so barX + barWidth is its far
            // end. If that end is past the left edge, the width shrinks toward zero. With plot x
            // 50, barX 60 and width -30, the end 30 becomes 50 and the width becomes -10.
            if ((barX + barWidth) < series.getPlotArea().getX()) {
                barWidth = barWidth + (series.getPlotArea().getX() - (barX + barWidth));
                // Zero the width when it no longer reaches past the whole part of the base.
                if (new Float(barWidth + basePosition).intValue() == new Float(basePosition).intValue()) barWidth = 0;
            }
        }
    }

    /**
     * Calculates the x and y coordinates for the bar.
     *
     * @param valueIndex is the index of the value.
     * @param barLayoutHeight is the barLayoutHeight.
     */
    private void positionBar(int valueIndex, float barLayoutHeight) {
        Resource[] resources = StackedLineValue.getResources();
        barX = series.getPlotArea().getX();
        if (series.getValueAxis().getMin() > 0 && !series.getPlotArea().getClipToPlotArea()) {
            // With a positive min and no clipping, the zero point moves left of the plot by min in
            // points. With scale 40, min 10 and interval 5, that is 80 points.
            barX = barX - (series.getValueAxis().getScale() * series.getValueAxis().getMin() / series.getValueAxis().getInterval());
            if (resources == null) {
                barX = barX + (series.getValueAxis().getOffset() * series.getValueAxis().getScale());
            }
        } else {
            barX = barX + (series.getValueAxis().getOffset() * series.getValueAxis().getScale());
        }
        barY = series.getPlotArea().getY() + series.getPlotArea().getHeight() - ((barHeight * valueIndex) + barLayoutHeight + computeBaseOffset());
    }

    /**
     * Sets the barX, barY, barHeight for the value.
     *
     * @param valueIndex is the index of the value.
     * @param valueCount is the total number of values in the series.
     */
    private void layoutBar(int valueIndex, int valueCount) {
        Resource[] resources = StackedLineValue.getResources();
        barHeight = series.getPositionAxis().getScale();
        // The slot is split into valueCount + 1.5 parts, and 1.5 parts become spacing. With scale
        // 30 and 3 values, the buffer is 6.67 and the bar height becomes 20.
        float barHeightBuffer = barHeight / (valueCount + 1.5f);
        float barLayoutHeight;
        if (valueIndex == 0) {
            barLayoutHeight = (barHeightBuffer * .75f);
            if (resources == null) {
                barLayoutHeight = (barHeightBuffer * 1.5f * valueIndex) + (barHeightBuffer * .75f);
            }
        } else {
            barLayoutHeight = (barHeightBuffer * 1.5f * valueIndex) + (barHeightBuffer * .75f);
        }
        barHeight = barHeight - (barHeightBuffer * 1.5f);
        positionBar(valueIndex, barLayoutHeight);
    }

    /**
     * Calculates the value of each bar.
     *
     * @param previous is the StackedBarValue before the current StackedBarValue.
     * @param seriesIndex is the index of the current series.
     */
    private void computeWidth(StackedBarValue previous, int seriesIndex) {
        Resource[] resources = StackedLineValue.getResources();
        barWidth = value;
        // For the first series on a clipped axis with a positive min, only the part above min is
        // drawn. A value at or below min gets width 0.
        if ((series.getValueAxis().getMin() > 0) && (seriesIndex == 0) && series.getPlotArea().getClipToPlotArea()) {
            if (value > series.getValueAxis().getMin()) {
                barWidth = barWidth - series.getValueAxis().getMin();
                barWidth = ((barWidth * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                if (resources == null) {
                    barWidth = 0;
                }
            } else {
                barWidth = 0;
            }
            // Saves the raw value so the next series can start its running sum from it.
            cumulative = value;
            if (resources != null) {
                return;
            }
        }
        if ((series.getValueAxis().getMin() > 0) && (seriesIndex > 0) && series.getPlotArea().getClipToPlotArea()) {
            float offset = 0;
            if (previous != null) {
                offset = previous.getCumulative();
            }
            widthComputed:
            {
                // The part of this value lying below min is cut off. With min 10, offset 4 and
                // value 9, 6 is cut, leaving 3 before scaling.
                if (series.getValueAxis().getMin() >= offset) {
                    barWidth = barWidth - (series.getValueAxis().getMin() - offset);
                    if (barWidth > 0) {
                        barWidth = ((barWidth * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                        if (resources != null) {
                            break widthComputed;
                        }
                    }
                    barWidth = 0;
                    if (resources == null) {
                        barWidth = ((barWidth * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                    }
                } else {
                    barWidth = ((barWidth * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                }
            }
            // Keeps the running total, which the next series reads as its offset.
            cumulative = offset + value;
            if (resources != null) {
                return;
            }
        }
        // Converts the value to points. Value 25, scale 40 and interval 10 give 100 points.
        barWidth = ((barWidth * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
    }

    /**
     * Draws the bars.
     *
     * @param pageWriter is the pageWriter to write to.
     * @param previous is the StackedBarValue before the current StackedBarValue.
     * @param cumulativeHeight is the height of the current stack.
     * @param seriesCount is the count of series to draw.
     * @param valueIndex is the index of the value.
     * @param seriesIndex is the index of the current series.
     */
    private void drawBar(PageWriter pageWriter, StackedBarValue previous, int cumulativeHeight, int seriesCount, int valueIndex, int seriesIndex) {
        Resource[] resources = StackedLineValue.getResources();
        barHeight = barHeight / seriesCount;
        if (previous != null) {
            if ((series.getValueAxis().getMin() < 0) && (series.getValueAxis().getMax() < 0) && series.getPlotArea().getClipToPlotArea()) {
                adjustNegativeBase(previous, seriesIndex);
            }
            // Each bar starts where the stack to its left ended.
            barX = barX + previous.getStackEnd();
            if (series.getPlotArea().getClipToPlotArea()) {
                clipBar(previous.getStackEnd());
                if (resources == null) {
                    if ((series.getValueAxis().getMin() < 0) && (series.getValueAxis().getMax() < 0) && series.getPlotArea().getClipToPlotArea()) {
                        adjustNegativeBase(previous, seriesIndex);
                    }
                    if (series.getPlotArea().getClipToPlotArea()) {
                        clipBar(0);
                    }
                }
            }
        } else {
            if ((series.getValueAxis().getMin() < 0) && (series.getValueAxis().getMax() < 0) && series.getPlotArea().getClipToPlotArea()) {
                adjustNegativeBase(previous, seriesIndex);
            }
            if (series.getPlotArea().getClipToPlotArea()) {
                clipBar(0);
            }
        }
        // Holds only this bar's width until the previous stack end is added below, so the next
        // value starts after the whole stack.
        stackEnd = barWidth;
        barY = barY - (barHeight + (cumulativeHeight * barHeight));
        // Bars clipped to nothing or with zero value are not filled.
        if (stackEnd != 0) {
            // The series color is stored on this value, so getColor returns it after the first
            // draw.
            if (color == null) {
                color = series.getColor();
            }
            pageWriter.setFillColor(color);
            pageWriter.write_re(barX, barY, barWidth, barHeight);
            pageWriter.write_f();
        }
        if (previous != null) {
            stackEnd = stackEnd + previous.getStackEnd();
        }
    }

    /**
     * Adjusts StackedBarValue's barX and barWidth to position in the correct place when positive or negative base value
     * is set.
     *
     * @param previous is the previous StackedBarValue to have at this position in the series
     * @param valueIndex is the index of the current series.
     */
    private void adjustNegativeBase(StackedBarValue previous, int valueIndex) {
        Resource[] resources = StackedLineValue.getResources();
        // This runs only when the whole axis is below zero, so max is negative and this moves barX
        // left by max in points.
        barX = barX + ((series.getValueAxis().getMax() * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
        if (valueIndex == 0) {
            cumulative = value;
            // Only the part of the value beyond max is drawn. With value -30, max -10, scale 40
            // and interval 10, the scaled width -120 minus -40 gives -80 points. A value at or
            // above max gets no width.
            if (cumulative < series.getValueAxis().getMax()) {
                barWidth = barWidth - ((series.getValueAxis().getMax() * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                if (resources != null) {
                    return;
                }
            }
            barWidth = 0;
            if (resources != null) {
                return;
            }
        }
        if (valueIndex > 0) {
            if (previous != null) {
                float offset = previous.getCumulative();
                cumulative = previous.getCumulative() + value;
                // The previous bar was clipped to zero, so this bar shows only the part of the
                // running sum beyond max. With offset -4, value -10, max -10, scale 40 and
                // interval 10: (-14 * 40 / 10) - (-40) = -16 points.
                if ((previous.getBarWidth() == 0) && ((value + offset) < series.getValueAxis().getMax())) {
                    barWidth = (((value + offset) * series.getValueAxis().getScale()) / series.getValueAxis().getInterval()) - ((series.getValueAxis().getMax() * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                    if (resources != null) {
                        return;
                    }
                }
                if ((previous.getBarWidth() == 0) && ((offset + value) > series.getValueAxis().getMax())) {
                    barWidth = 0;
                }
                if (resources != null) {
                    return;
                }
            }
            cumulative = value;
            if (cumulative < series.getValueAxis().getMax()) {
                barWidth = barWidth - ((series.getValueAxis().getMax() * series.getValueAxis().getScale()) / series.getValueAxis().getInterval());
                if (resources != null) {
                    return;
                }
            }
            barWidth = 0;
        }
    }

    /**
     * Calculates and returns the base offset value for the bar.
     *
     * @return the base offset value for the bar.
     */
    private float computeBaseOffset() {
        // Centres on the slot, for example start position 1 with scale 30 gives 15.
        return (series.getPositionAxis().getStartPosition() * series.getPositionAxis().getScale()) - (series.getPositionAxis().getScale() / 2.0f);
    }

    /**
     * Retrieves the series.
     *
     * @return the series.
     */
    StackedBarSeriesElement getSeries() {
        return series;
    }

    /**
     * Sets the index of the value in the series's ordered collection.
     *
     * @param index is the index.
     */
    void setIndex(int index) {
        this.index = index;
    }

    /**
     * Strokes the bars.
     *
     * @param pageWriter is the pageWriter to write to.
     */
    void strokeBar(PageWriter pageWriter) {
        Resource[] resources = StackedLineValue.getResources();
        if (value >= 0) {
            // The stroke is centred on the path, so the rectangle is inset by half the border
            // width to keep the stroke inside the fill. With border 2, x 100 and width 50, the
            // stroke runs from 101 to 149.
            pageWriter.write_re(barX + (series.getBorderWidth() / 2.0f), barY + (series.getBorderWidth() / 2.0f), barWidth - series.getBorderWidth(), barHeight - series.getBorderWidth());
            if (resources != null) {
                pageWriter.write_S();
                return;
            }
        }
        // The width is negative here, so adding the border width shrinks its size by the same
        // inset from both ends.
        pageWriter.write_re(barX - (series.getBorderWidth() / 2.0f), barY + (series.getBorderWidth() / 2.0f), barWidth + series.getBorderWidth(), barHeight - series.getBorderWidth());
        pageWriter.write_S();
    }

    /**
     * Draws the data label for the StackedBarValue.
     *
     * @param pageWriter the pageWriter to draw on.
     * @param pointIndex the index for this value in the index dimension.
     */
    void drawDataLabel(PageWriter pageWriter, int pointIndex) {
        Resource[] resources = StackedLineValue.getResources();
        // Falls back to the series label and stores it on this value.
        if (dataLabel == null && series.getDataLabel() != null) {
            dataLabel = series.getDataLabel();
        }
        if (dataLabel != null) {
            StringBuffer label = new StringBuffer();
            label.append(dataLabel.getPrefix());
            if (dataLabel.getShowValue()) {
                // The series format is a DecimalFormat pattern, and an invalid pattern throws
                // IllegalArgumentException.
                DecimalFormat decimalFormat = new DecimalFormat(series.getValueFormat());
                label.append(decimalFormat.format(value));
            }
            if (dataLabel.getShowPosition()) {
                if (dataLabel.getShowValue()) {
                    // A separator goes in only between parts that are both present.
                    label.append(dataLabel.getSeperator());
                }
                label.append((new StringBuffer(" ").append(series.getPositionAxis().getPositionLabels().getLabel(pointIndex))).toString());
            }
            if (dataLabel.getShowSeries()) {
                if (dataLabel.getShowPosition() || dataLabel.getShowValue()) {
                    label.append(dataLabel.getSeperator());
                }
                label.append((new StringBuffer(" ").append(series.getName())).toString());
            }
            label.append(dataLabel.getSuffix());

            // The chart is set on the label before its location is read and it is drawn.
            dataLabel.setChart(series.getPlotArea().getChart());
            DataLabelLocation dataLabelLocation = dataLabel.getLocation();
            //if location is Default, set location to Middle
            if (dataLabelLocation == DataLabelLocation.DEFAULT) {
                dataLabelLocation = DataLabelLocation.MIDDLE;
            }
            // Starts at barX + barWidth, which is the right end of a positive bar.
            float textX = barX + barWidth;
            float textY = barY + barHeight / 2.0f;
            //Set the x-coordinate based on the location
            switch (dataLabelLocation.getValue()) {
                case 1:
                    // Location value 1 puts the text at the bar's midpoint.
                    textX = textX - (barWidth / 2);
                    break;
                case 2:
                    // Location value 2 moves the text back to barX.
                    textX = textX - barWidth;
                    if (resources == null) {
                        textX = textX - (barWidth / 2);
                    }
                    break;
                default:

            }
            boolean negative = (barWidth < 0);
            dataLabel.draw(pageWriter, textX, textY, label.toString(), true, true, negative, dataLabelLocation);
        }
    }

    /**
     * Draws the StackedBarValue.
     *
     * @param pageWriter is the PageWriter.
     * @param cumulative is the StackedBarValue before the current StackedBarValue.
     * @param cumulativeHeight is the height of the current stack.
     * @param seriesCount is the count of series to draw.
     * @param valueCount is the number of values in the series.
     * @param seriesIndex is the index of the current series.
     */
    void draw(PageWriter pageWriter, StackedBarValue cumulative, int cumulativeHeight, int seriesCount, int valueCount, int seriesIndex) {
        // Order matters: width comes first because drawBar clips and fills with it, and layoutBar
        // sets barHeight before drawBar divides it. The previous value must already have been
        // drawn so its cumulative and stack end hold this pass's numbers.
        computeWidth(cumulative, seriesIndex);
        layoutBar(cumulativeHeight, valueCount);
        drawBar(pageWriter, cumulative, cumulativeHeight, seriesCount, cumulativeHeight, seriesIndex);
    }

    /**
     * Sets the series.
     *
     * @param series is the series to set.
     */
    void setSeries(StackedBarSeriesElement series) {
        this.series = series;
    }

    /**
     * Retrieves the width of the bar.
     *
     * @return the width of the bar.
     */
    float getBarWidth() {
        return barWidth;
    }

    /**
     * Retrieves the index of the value in the series's ordered collection.
     *
     * @return the index.
     */
    int getIndex() {
        return index;
    }

    /**
     * Retrieves the cumulative value.
     *
     * @return the cumulative value.
     */
    float getCumulative() {
        // Set during width computation; it is read by the next series' value at the same position.
        return cumulative;
    }

    /**
     * Retrieves the width of the stack up to the end of this bar.
     *
     * @return the width of the stack up to the end of this bar.
     */
    float getStackEnd() {
        // Meaningful only after drawBar has run for this pass.
        return stackEnd;
    }

    /**
     * Retrieves the color of the value.
     *
     * @return the color of the value.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Retrieves the data label.
     *
     * @return the data label.
     */
    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /**
     * Retrieves the value of the value.
     *
     * @return the value of the value.
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the color of the value.
     * @param color is the color.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Sets the data label.
     * @param dataLabel is the data label.
     */
    public void setDataLabel(BarColumnValuePositionDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

}
