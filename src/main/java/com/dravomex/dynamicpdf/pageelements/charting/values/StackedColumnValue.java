/*
 * Lays out and paints one value's segment inside a stacked column chart. The render method first
 * turns the raw value into a bar height in page units, then places the bar inside its category
 * slot, then stacks it on the segment below, clips it and fills it. Segments in one stack share
 * state through the previous value's base, pending height, bar height and bar Y, so they must be
 * rendered bottom-up. The stored rectangle is reused afterwards by strokeBar and drawDataLabel, so
 * those calls only make sense after render, and setSeries must come before any of them.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

import java.text.DecimalFormat;

public class StackedColumnValue
{
  private float value;
  private float barX = 0.0F;
  private float barY = 0.0F;
  private float barHeight = 0.0F;
  private float barWidth = 0.0F;
  /**
   * Running stack height in page units, from the stack's baseline up to this segment's top; the
   * next segment uses it to find its own bottom edge.
   */
  private float pendingHeight = 0.0F;
  /**
   * Running total of raw values up to and including this segment, used to decide how much of the
   * next segment falls below or above the scale limits.
   */
  private float base;
  private Color color;
  private BarColumnValuePositionDataLabel dataLabel;
  private StackedColumnSeriesElement series;
  private int index;

  StackedColumnValue(float value) {
    this.value = value;
  }

  /**
   * Trims a segment that crosses the plot edge. previousY is the segment's bottom edge before
   * clipping, and Y grows downward, since the plot bottom is getY() + getHeight().
   */
  private void clipToPlotArea(float previousY) {
    Resource[] resources = StackedLineValue.getResources();
    if (this.value >= 0.0F) {
      if (!(this.barY < this.series.getPlotArea().getY())) {
        return;
      }
      float top = this.series.getPlotArea().getY();
      float y = this.barY;
      float overflow = top - y;
      this.barY = y + overflow;
      this.barHeight -= overflow;
      if (this.barHeight < 0.0F) {
        this.barHeight = 0.0F;
      }
      // After truncating to whole units, a clipped top equal to the segment's bottom means the
      // whole segment lay above the plot, so nothing is left to draw.
      if ((new Float(this.barY)).intValue() != (new Float(previousY)).intValue()) {
        return;
      }
      this.barHeight = 0.0F;
      if (resources != null) {
        return;
      }
    }
    // Negative heights make barY lie below previousY. Adding the overflow back shrinks the
    // negative height, so the segment ends at the plot bottom.
    if (this.value < 0.0F && this.barY > this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight()) {
      float overflow = this.barY - (this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight());
      this.barY -= overflow;
      this.barHeight += overflow;
      if ((new Float(this.barY)).intValue() == (new Float(previousY)).intValue()) {
        this.barHeight = 0.0F;
      }
    }
  }

  /**
   * barX is the left edge of the category slot plus the in-slot offset and the series offset. barY
   * is the zero baseline: the plot bottom raised by length times origin ratio.
   */
  private void positionBar(int position, float offset) {
    this.barX = this.series.getPlotArea().getX() + this.barWidth * position + offset + computeSeriesOffset();
    Resource[] resources = StackedLineValue.getResources();
    this.barY = this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight();
    // With a positive minimum and no clipping, the baseline is pushed below the plot bottom by the
    // minimum's scaled length, so bars keep their true zero point.
    if (this.series.getValueScale().getMinimum() > 0.0F && !this.series.getPlotArea().getClipToPlotArea()) {
      this.barY += this.series.getValueScale().getLength() * this.series.getValueScale().getMinimum() / this.series.getValueScale().getRange();
      if (resources != null) {
        return;
      }
    }
    this.barY -= this.series.getValueScale().getLength() * this.series.getValueScale().getOriginRatio();
  }

  /**
   * Splits the slot width into a gap of width / (count + 1.5). For example, width 60 and count 2
   * give a gap of 17.14, an offset of 1 * 17.14 * 1.5 + 0.75 * 17.14 = 38.57 at position 1, and a
   * bar width of 60 - 25.71 = 34.29.
   */
  private void computeBarLayout(int position, int count) {
    Resource[] resources = StackedLineValue.getResources();
    this.barWidth = this.series.getCategoryScale().getPositionWidth();
    float gap = this.barWidth / (count + 1.5F);
    float offset;
    if (position == 0) {
      offset = gap * 0.75F;
      if (resources == null) {
        offset = position * gap * 1.5F + 0.75F * gap;
      }
    } else {
      offset = position * gap * 1.5F + 0.75F * gap;
    }
    this.barWidth -= gap * 1.5F;
    positionBar(position, offset);
  }

  /**
   * Converts the value to page units as value * length / range. Value 20, length 200 and range 100
   * give 40.
   */
  private void computeStackHeight(StackedColumnValue previous, int stackIndex) {
    Resource[] resources = StackedLineValue.getResources();
    this.barHeight = this.value;
    // For the bottom segment on a clipped scale whose minimum is above zero, only the part above
    // the minimum is visible. Value 15 with minimum 10 leaves 5 before scaling, and a value at or
    // below the minimum gets zero height.
    if (this.series.getValueScale().getMinimum() > 0.0F && stackIndex == 0 && this.series.getPlotArea().getClipToPlotArea()) {
      if (this.value > this.series.getValueScale().getMinimum()) {
        this.barHeight -= this.series.getValueScale().getMinimum();
        this.barHeight = this.barHeight * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
        if (resources == null) {
          this.barHeight = 0.0F;
        }
      } else {
        this.barHeight = 0.0F;
      }
      this.base = this.value;
      if (resources != null) {
        return;
      }
    }
    if (this.series.getValueScale().getMinimum() > 0.0F && stackIndex > 0 && this.series.getPlotArea().getClipToPlotArea()) {
      float previousBase;
      if (previous != null) {
        previousBase = previous.getBase();
      } else {
        previousBase = 0.0F;
      }
      scaled: {
        // When the stack so far is still under the minimum, the shortfall is taken off this
        // segment. With minimum 10, previous base 4 and value 10, the height is 10 - 6 = 4 before
        // scaling, and a result of zero or less becomes 0.
        if (this.series.getValueScale().getMinimum() >= previousBase) {
          this.barHeight -= this.series.getValueScale().getMinimum() - previousBase;
          float height = this.barHeight;
          if (height > 0.0F) {
            this.barHeight = height * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
            if (resources != null) {
              break scaled;
            }
          }
          this.barHeight = 0.0F;
          if (resources == null) {
            this.barHeight = this.barHeight * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
          }
        } else {
          this.barHeight = this.barHeight * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
        }
      }
      this.base = previousBase + this.value;
      if (resources != null) {
        return;
      }
    }
    this.barHeight = this.barHeight * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
  }

  /**
   * Divides the bar width among the columns sharing the position and shifts barX to this column's
   * share. For example, 34.29 / 2 = 17.14, and column 1 moves right by 17.14.
   */
  private void drawBar(PageWriter writer, StackedColumnValue previous, int column, int columnCount, int position, int stackIndex) {
    this.barWidth /= (float) columnCount;
    Resource[] resources = StackedLineValue.getResources();
    this.barX += column * this.barWidth;
    // The bottom edge of this segment is the top of everything already stacked below it.
    if (previous != null) {
      this.barY -= previous.getPendingHeight();
    }
    float previousY = this.barY;
    float height = this.barHeight;
    this.barY = previousY - height;
    // pendingHeight keeps the unclipped height, so stacking above a clipped segment still follows
    // the true values.
    this.pendingHeight = height;
    clipping: {
      // A scale that lies entirely below zero needs clipBarHeight to remove the gap between zero
      // and the maximum.
      if (this.series.getValueScale().getMinimum() < 0.0F && this.series.getValueScale().getMaximum() < 0.0F && this.series.getPlotArea().getClipToPlotArea()) {
        clipBarHeight(previous, stackIndex);
        if (resources != null) {
          break clipping;
        }
      }
      if (this.series.getPlotArea().getClipToPlotArea()) {
        clipToPlotArea(previousY);
      }
    }
    // Zero-height segments, whether empty or fully clipped, are not filled.
    if (this.barHeight != 0.0F) {
      // The series colour is copied into this value, so getColor returns it after the first
      // render.
      if (this.color == null) {
        this.color = this.series.getColor();
      }
      writer.setFillColor(this.color);
      writer.write_re(this.barX, this.barY, this.barWidth, this.barHeight);
      writer.write_f();
    }
    // Turns pendingHeight into the cumulative height from the baseline for the next segment.
    if (previous != null) {
      this.pendingHeight += previous.getPendingHeight();
    }
  }

  /**
   * Adjusts heights for an all-negative scale whose top edge is its negative maximum. For example,
   * maximum -10, value -30, length 200 and range 50 give -120 - (-40) = -80.
   */
  private void clipBarHeight(StackedColumnValue previous, int stackIndex) {
    Resource[] resources = StackedLineValue.getResources();
    heights: {
      if (stackIndex == 0) {
        if ((this.base = this.value) < this.series.getValueScale().getMaximum()) {
          this.barHeight -= this.series.getValueScale().getMaximum() * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
          if (resources != null) {
            break heights;
          }
        }
        this.barHeight = 0.0F;
        if (resources != null) {
          break heights;
        }
      }
      if (stackIndex > 0) {
        if (previous != null) {
          float previousBase = previous.getBase();
          this.base = previous.getBase() + this.value;
          stacked: {
            // If the segment below was clipped away entirely, only the part of the running total
            // past the maximum is drawn: (total - maximum) scaled. A total above the maximum
            // leaves nothing visible.
            if (previous.getBarHeight() == 0.0F && this.value + previousBase < this.series.getValueScale().getMaximum()) {
              this.barHeight = (this.value + previousBase) * this.series.getValueScale().getLength() / this.series.getValueScale().getRange()
                  - this.series.getValueScale().getMaximum() * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
              if (resources != null) {
                break stacked;
              }
            }
            if (previous.getBarHeight() == 0.0F && previousBase + this.value > this.series.getValueScale().getMaximum()) {
              this.barHeight = 0.0F;
            }
          }
          if (resources != null) {
            break heights;
          }
        }
        if ((this.base = this.value) < this.series.getValueScale().getMaximum()) {
          this.barHeight -= this.series.getValueScale().getMaximum() * this.series.getValueScale().getLength() / this.series.getValueScale().getRange();
          if (resources == null) {
            this.barHeight = 0.0F;
          }
        } else {
          this.barHeight = 0.0F;
        }
      }
    }
    // If the segment below already ends at the plot bottom, this one is pinned there with zero
    // height.
    if (previous != null && (new Float(previous.getBarY())).intValue()
        == (new Float(this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight())).intValue()) {
      this.barY = this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight();
      this.barHeight = 0.0F;
      if (resources != null) {
        return;
      }
    }
    // Pulls a bottom edge that runs past the plot bottom back onto it. The height is only adjusted
    // when it is not zero.
    if (this.barY > this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight()) {
      float overflow = this.barY - (this.series.getPlotArea().getY() + this.series.getPlotArea().getHeight());
      this.barY -= overflow;
      float height = this.barHeight;
      if (height != 0.0F) {
        this.barHeight = height + overflow;
      }
    }
  }

  /**
   * Shifts the slot by offsetFactor * width - width / 2. With width 60, a factor of 0.5 gives 0
   * and a factor of 1 gives 30.
   */
  private float computeSeriesOffset() {
    return this.series.getCategoryScale().getOffsetFactor() * this.series.getCategoryScale().getPositionWidth() - this.series.getCategoryScale().getPositionWidth() / 2.0F;
  }

  StackedColumnSeriesElement getSeries() {
    return this.series;
  }

  void setIndex(int index) {
    this.index = index;
  }

  /**
   * Insets the outline by half the border width so the stroke stays within the filled area. With
   * border 2, a positive bar becomes x + 1, y + 1, w - 2, h - 2.
   */
  void strokeBar(PageWriter writer) {
    Resource[] resources = StackedLineValue.getResources();
    if (this.value >= 0.0F) {
      writer.write_re(this.barX + this.series.getBorderWidth() / 2.0F, this.barY + this.series
          .getBorderWidth() / 2.0F, this.barWidth - this.series.getBorderWidth(), this.barHeight - this.series
          .getBorderWidth());
      if (resources != null) {
        writer.write_S();
        return;
      }
    }
    // Negative bars have a negative height, so the inset is applied in the opposite vertical
    // direction.
    writer.write_re(this.barX + this.series.getBorderWidth() / 2.0F, this.barY - this.series
        .getBorderWidth() / 2.0F, this.barWidth - this.series.getBorderWidth(), this.barHeight + this.series
        .getBorderWidth());
    writer.write_S();
  }

  /**
   * Builds the label text as prefix, formatted value, category label and series name, each part
   * optional and joined by the separator with a leading space, then the suffix.
   */
  void drawDataLabel(PageWriter writer, int position) {
    Resource[] resources = StackedLineValue.getResources();
    // The series label is stored on this value on first use, so later changes to the series label
    // do not reach it. setChart then modifies that shared label object.
    if (this.dataLabel == null && this.series.getDataLabel() != null) {
      this.dataLabel = this.series.getDataLabel();
    }
    if (this.dataLabel != null) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(this.dataLabel.getPrefix());
      if (this.dataLabel.getShowValue()) {
        DecimalFormat decimalFormat = new DecimalFormat(this.series.getValueFormat());
        stringBuffer.append(decimalFormat.format(this.value));
      }
      if (this.dataLabel.getShowPosition()) {
        if (this.dataLabel.getShowValue()) {
          stringBuffer.append(this.dataLabel.getSeperator());
        }
        stringBuffer.append((new StringBuffer()).append(" ").append(this.series.getCategoryScale().getLabels().getLabel(position))
            .toString());
      }
      if (this.dataLabel.getShowSeries()) {
        if (this.dataLabel.getShowPosition() || this.dataLabel.getShowValue()) {
          stringBuffer.append(this.dataLabel.getSeperator());
        }
        stringBuffer.append((new StringBuffer()).append(" ").append(this.series.getName()).toString());
      }
      stringBuffer.append(this.dataLabel.getSuffix());
      this.dataLabel.setChart(this.series.getPlotArea().getChart());
      DataLabelLocation dataLabelLocation = this.dataLabel.getLocation();
      // DEFAULT is resolved to MIDDLE before the location code is checked.
      if (dataLabelLocation == DataLabelLocation.DEFAULT) {
        dataLabelLocation = DataLabelLocation.MIDDLE;
      }
      float labelX = this.barX + this.barWidth / 2.0F;
      float labelY = this.barY;
      // Location codes other than 1 and 2 keep the label at the centre of the bar's barY edge.
      // Code 2 moves it to the barY + barHeight edge.
      switch (dataLabelLocation.getValue()) {
        case 1:
          labelX = this.barX + this.barWidth / 2.0F;
          labelY = this.barY + this.barHeight / 2.0F;
          if (resources == null) {
            labelX = this.barX + this.barWidth / 2.0F;
            labelY = this.barY + this.barHeight;
          }
          break;
        case 2:
          labelX = this.barX + this.barWidth / 2.0F;
          labelY = this.barY + this.barHeight;
          break;
      }
      // The sign of the height tells the label whether the bar extends downward from its baseline.
      boolean negative = (this.barHeight < 0.0F);
      this.dataLabel.draw(writer, labelX, labelY, stringBuffer
          .toString(), false, true, negative, dataLabelLocation);
    }
  }

  /**
   * The order is fixed: the height is needed by the clipping in drawBar, and the layout sets the
   * barX, barY and barWidth that drawBar then adjusts.
   */
  void render(PageWriter writer, StackedColumnValue previous, int position, int column, int columnCount, int stackIndex) {
    computeStackHeight(previous, stackIndex);
    computeBarLayout(position, columnCount);
    drawBar(writer, previous, column, columnCount, position, stackIndex);
  }

  void setSeries(StackedColumnSeriesElement series) {
    this.series = series;
  }

  int getIndex() {
    return this.index;
  }

  float getBarHeight() {
    return this.barHeight;
  }

  float getBase() {
    return this.base;
  }

  float getPendingHeight() {
    return this.pendingHeight;
  }

  float getBarY() {
    return this.barY;
  }

  public Color getColor() {
    return this.color;
  }

  public BarColumnValuePositionDataLabel getDataLabel() {
    return this.dataLabel;
  }

  public float getValue() {
    return this.value;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void setDataLabel(BarColumnValuePositionDataLabel dataLabel) {
    this.dataLabel = dataLabel;
  }
}
