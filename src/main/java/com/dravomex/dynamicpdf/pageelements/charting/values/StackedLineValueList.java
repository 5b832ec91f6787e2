/*
 * Holds the values of one series in a stacked line chart and turns them into PDF path, marker and
 * label output. Added values are kept in a list, and rebuildPositionValues lays them out into a
 * per-position float array in which Float.MAX_VALUE marks a gap. computeMarkers derives move and
 * line operators from that array. rebuildPositionValues must run before any drawing, and
 * computeMarkers must run before drawLines on a clipped plot area. drawLines strokes segments at
 * running totals taken across the series list up to this series, then draws markers, and
 * drawDataLabels writes text at each value's stored coordinates. Every lookup from a position back
 * to its value object goes through findValue.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackedLineValueList {
   /**
    * Message of the exception addValue throws when the same value is added twice.
    */
   private static final String errorMessage = decryptString(112, stringToChars(""));
   // One value per position; Float.MAX_VALUE marks a position without a value.
   private float[] positionValues;
   /**
    * Owning series; it supplies the plot area, axes, line style, marker, data label and value
    * format that the draw methods use.
    */
   private StackedLineSeriesElement series;
   private ArrayList cachedValues;
   /**
    * Values in the order they were added; null until the first addValue, so size reports 0 and
    * getValue returns null before then.
    */
   private ArrayList values;
   // Path operator per position: 'm' move to, 'l' line to, 'x' nothing.
   private char[] markers;

   /**
    * Running total at one position for the series at list indices 0 through seriesIndex, which is
    * the stack height this series reaches there. Gaps, including positions beyond a shorter
    * series, add nothing because getRawValue returns the sentinel for them. Example: raw values 2,
    * absent and 4 at one position give 6 for seriesIndex 2.
    */
   float sumValuesUpTo(int seriesIndex, int position, ArrayList seriesList) {
      Resource[] resources = StackedLineValue.getResources();
      float sum = 0.0F;
      int index = 0;

      while (index <= seriesIndex) {
         float value = ((StackedLineSeriesElement) seriesList.get(index)).getValueList().getRawValue(position);
         if (value != Float.MAX_VALUE) {
            sum += value;
         }

         index++;
         if (resources == null) {
            break;
         }
      }

      return sum;
   }

   /**
    * Stacked value of the nearest lower series that has a value at this position, searching from
    * seriesIndex - 1 down to 0. Returns 0 when no lower series has a value there or its value
    * object cannot be found, so the bottom series stacks on zero.
    */
   float previousValue(ArrayList seriesList, int seriesIndex, int position) {
      Resource[] resources = StackedLineValue.getResources();
      int index = seriesIndex - 1;

      do {
         if (index < 0) {
            return 0.0F;
         }

         StackedLineSeriesElement element = (StackedLineSeriesElement) seriesList.get(index);
         if (Float.compare(element.getValueList().getRawValue(position), Float.MAX_VALUE) != 0) {
            StackedLineValue value = element.getValueList().findValue(element.getValueList().getRawValue(position), position);
            return value != null ? value.getStackedValue() : 0.0F;
         }

         index--;
      } while (resources != null);

      return 0.0F;
   }

   /**
    * Linear search for the first position whose amount equals value exactly, with
    * Integer.MAX_VALUE meaning no match. Equal amounts at several positions resolve to the
    * earliest one.
    */
   int indexOfValue(float value) {
      Resource[] resources = StackedLineValue.getResources();
      int index = 0;

      do {
         if (index >= this.positionValues.length) {
            return Integer.MAX_VALUE;
         }

         if (value == this.positionValues[index]) {
            return index;
         }

         index++;
      } while (resources != null);

      return Integer.MAX_VALUE;
   }

   /**
    * Grows the array to exactly position + 1 slots, fills the new tail with the gap sentinel and
    * keeps existing entries at their indices. Example: length 3 and position 5 give length 6, with
    * slots 3 and 4 as gaps.
    */
   private void ensureCapacity(int position) {
      float[] expanded = new float[position + 1];
      Resource[] resources = StackedLineValue.getResources();
      int index = 0;

      while (index < expanded.length) {
         expanded[index] = Float.MAX_VALUE;
         index++;
         if (resources == null) {
            break;
         }
      }

      System.arraycopy(this.positionValues, 0, expanded, 0, this.positionValues.length);
      this.positionValues = expanded;
   }

   StackedLineSeriesElement getSeries() {
      return this.series;
   }

   public StackedLineValueList(StackedLineSeriesElement series) {
      this.series = series;
   }

   /**
    * Builds this series as a polyline through consecutive positions. A segment is added only when
    * both ends hold a value and both resolve to a value object, so a gap on either side breaks the
    * line there. Each segment gets the stacked totals of both ends, and first tells drawLine
    * whether it starts the path.
    */
   public void drawLines(PageWriter writer, float[] bounds, int seriesIndex, ArrayList seriesList) {
      PlotArea plotArea = this.series.getPlotArea();
      Resource[] resources = StackedLineValue.getResources();

      if (this.positionValues == null) {
         return;
      }

      if (this.positionValues.length <= 0) {
         return;
      }

      writer.setGraphicsMode();
      writer.setLineWidth(this.series.getWidth());
      writer.setStrokeColor(this.series.getColor());
      writer.setLineStyle(this.series.getLineStyle());
      writer.setLineCap(this.series.getLineCap());
      writer.setLineJoin(this.series.getLineJoin());
      boolean drawn = false;

      if (this.positionValues != null && this.positionValues.length > 0) {
         // With clipping, the walk is bounded by the x-axis count rather than by the array length.
         // The operators from computeMarkers are passed along, so markers must already be computed
         // for this branch.
         if (plotArea.getClipToPlotArea()) {
            boolean first = true;
            int index = 0;

            do {
               if (index >= this.series.getXAxis().getCount() - 1) {
                  break;
               }

               int next = index + 1;
               if (Float.compare(this.positionValues[index], Float.MAX_VALUE) != 0
                     && Float.compare(this.positionValues[next], Float.MAX_VALUE) != 0) {
                  StackedLineValue value = this.findValue(this.positionValues[index], index);
                  StackedLineValue nextValue = this.findValue(this.positionValues[next], next);
                  if (value != null && nextValue != null) {
                     float total = this.sumValuesUpTo(seriesIndex, index, seriesList);
                     float nextTotal = this.sumValuesUpTo(seriesIndex, next, seriesList);
                     value.drawLine(writer, index, nextValue, seriesIndex, total, nextTotal, first, this.markers[index], this.markers[next]);
                     drawn = true;
                     first = false;
                  }
               }

               index++;
            } while (resources != null);
         } else {
            boolean first = true;
            int index = 0;

            do {
               if (index >= this.positionValues.length - 1) {
                  break;
               }

               int next = index + 1;
               if (Float.compare(this.positionValues[index], Float.MAX_VALUE) != 0
                     && Float.compare(this.positionValues[next], Float.MAX_VALUE) != 0) {
                  StackedLineValue value = this.findValue(this.positionValues[index], index);
                  StackedLineValue nextValue = this.findValue(this.positionValues[next], next);
                  if (value != null && nextValue != null) {
                     value.drawLine(writer, index, nextValue, seriesIndex, this.sumValuesUpTo(seriesIndex, index, seriesList), this.sumValuesUpTo(seriesIndex, next, seriesList), first);
                     drawn = true;
                     first = false;
                  }
               }

               index++;
            } while (resources != null);
         }
      }

      // Strokes only when at least one segment was added and the line style is not none; markers
      // come afterwards so they sit on top of the line.
      if (drawn && this.series.getLineStyle() != LineStyle.getNone()) {
         writer.write_S();
      }

      this.drawMarkers(plotArea, writer);
   }

   /**
    * Draws the series marker at each position that holds a value, and does nothing when the series
    * has no marker. A marker without a border colour is given the series colour, which changes the
    * marker object itself.
    */
   void drawMarkers(PlotArea plotArea, PageWriter writer) {
      Resource[] resources = StackedLineValue.getResources();

      if (this.series.getMarker() == null) {
         return;
      }

      Color borderColor = this.series.getMarker().getBorderColor();
      if (borderColor == null) {
         this.series.getMarker().setBorderColor(this.series.getColor());
      }

      int index = 0;

      do {
         if (index >= this.positionValues.length) {
            return;
         }

         if (Float.compare(this.positionValues[index], Float.MAX_VALUE) != 0) {
            StackedLineValue value = this.findValue(this.positionValues[index], index);
            if (value != null) {
               float x = value.getX();
               float y = value.getY();
               // No position stored yet: compute it from the axes.
               if (x == 0.0F && y == 0.0F) {
                  float amount = value.getValue();
                  // x moves one interval length per position, after an offset of xOffset
                  // intervals. y is measured up from the plot bottom. Example: minimum 0, interval
                  // 10, interval length 20 and offset 0 turn an amount of 25 into offsetY 50, so a
                  // plot at y 100 with height 200 puts the marker at 250.
                  float offsetX = (float) this.indexOfValue(value.getValue()) * this.series.getXAxis().getIntervalLength();
                  float offsetY = (amount - this.series.getYAxis().getMinimum()) * this.series.getYAxis().getIntervalLength() / this.series.getYAxis().getInterval()
                        + this.series.getYAxis().getIntervalLength() * this.series.getYAxis().getOffset();
                  y = plotArea.getHeight() + plotArea.getY() - offsetY;
                  x = plotArea.getX() + this.series.getXAxis().getIntervalLength() * this.series.getXAxis().getOffset() + offsetX;
               }

               // When clipping, only the vertical range is checked and x is not; without clipping
               // every marker is drawn.
               boolean inside = plotArea.getClipToPlotArea()
                     && y <= plotArea.getY() + plotArea.getHeight()
                     && y >= plotArea.getY();
               if (inside || !plotArea.getClipToPlotArea()) {
                  this.series.getMarker().draw(writer, x, y);
               }
            }
         }

         index++;
      } while (resources != null);
   }

   /**
    * Binds the value to this series and appends it, creating the list on the first call. A value
    * already in the list, compared with equals, is rejected with a GeneratorException rather than
    * added twice.
    */
   void addValue(StackedLineValue value) {
      Resource[] resources = StackedLineValue.getResources();
      value.setSeries(this.series);

      if (this.values != null) {
         if (!this.values.contains(value)) {
            this.values.add(value);
            if (resources != null) {
               return;
            }
         }

         throw new GeneratorException(errorMessage);
      }

      this.values = new ArrayList();
      this.values.add(value);
   }

   /**
    * Returns the Float.MAX_VALUE sentinel both for a gap and for a position past the end or before
    * the array exists, so stack sums treat both the same way.
    */
   float getRawValue(int position) {
      if (this.positionValues != null && position < this.positionValues.length) {
         return this.positionValues[position];
      }

      return Float.MAX_VALUE;
   }

   /**
    * Assigns a path operator to each position from the current position array, so it needs
    * rebuildPositionValues first. A present value starts a new subpath ('m') at position 0 or
    * after a gap, and continues the line ('l') after an 'm' or an 'l'; gaps keep 'x'. Example:
    * values 5, absent, 3, 4 give m, x, m, l.
    */
   public void computeMarkers() {
      this.markers = new char[this.positionValues.length];
      Resource[] resources = StackedLineValue.getResources();
      int index = 0;
      int fillIndex = 0;

      do {
         if (fillIndex >= this.markers.length) {
            break;
         }

         this.markers[fillIndex] = 'x';
         fillIndex++;
      } while (resources != null);

      do {
         if (index >= this.markers.length) {
            return;
         }

         check: {
            if (index == 0) {
               if (this.positionValues[index] == Float.MAX_VALUE) {
                  break check;
               }

               this.markers[index] = 'm';
               if (resources != null) {
                  break check;
               }
            }

            if (this.positionValues[index] != Float.MAX_VALUE) {
               int previous = index - 1;
               if (this.markers[previous] == 'm') {
                  this.markers[index] = 'l';
                  if (resources != null) {
                     break check;
                  }
               }

               if (this.markers[previous] == 'x') {
                  this.markers[index] = 'm';
                  if (resources != null) {
                     break check;
                  }
               }

               if (this.markers[previous] == 'l') {
                  this.markers[index] = 'l';
               }
            }
         }

         index++;
      } while (resources != null);
   }

   /**
    * Unlike getRawValue, gaps and out-of-range positions read as 0 here.
    */
   public float getValueAt(int position) {
      if (this.positionValues == null || position >= this.positionValues.length) {
         return 0.0F;
      }

      if (Float.compare(this.positionValues[position], Float.MAX_VALUE) != 0) {
         return this.positionValues[position];
      }

      return 0.0F;
   }

   /**
    * Lays the added values out by position. The array starts with one gap slot per value. Indexed
    * values land at their own position and date-time values at their date index, and the array
    * grows when either lies past the end. Any other value takes its list index as its position and
    * records it with setIndex, which findValue later matches on.
    */
   public void rebuildPositionValues() {
      this.positionValues = new float[this.values.size()];
      Resource[] resources = StackedLineValue.getResources();
      int index = 0;
      int fillIndex = 0;

      while (fillIndex < this.values.size()) {
         this.positionValues[fillIndex] = Float.MAX_VALUE;
         fillIndex++;
         if (resources == null) {
            break;
         }
      }

      while (index < this.values.size()) {
         StackedLineValue value = (StackedLineValue) this.values.get(index);

         next: {
            if (value instanceof IndexedStackedLineValue) {
               IndexedStackedLineValue indexedValue = (IndexedStackedLineValue) value;
               if (indexedValue.getPosition() < this.positionValues.length) {
                  this.positionValues[indexedValue.getPosition()] = indexedValue.getValue();
                  if (resources != null) {
                     break next;
                  }
               }

               this.ensureCapacity(indexedValue.getPosition());
               this.positionValues[indexedValue.getPosition()] = indexedValue.getValue();
               if (resources != null) {
                  break next;
               }
            }

            if (value instanceof DateTimeStackedLineValue) {
               DateTimeStackedLineValue dateValue = (DateTimeStackedLineValue) value;
               int position = dateValue.getDateIndex();

               update: {
                  if (position < this.positionValues.length) {
                     this.positionValues[position] = dateValue.getValue();
                     if (resources != null) {
                        break update;
                     }
                  }

                  this.ensureCapacity(position);
                  this.positionValues[position] = dateValue.getValue();
               }

               if (resources != null) {
                  break next;
               }
            }

            this.positionValues[index] = value.getValue();
            value.setIndex(index);
         }

         index++;
         if (resources == null) {
            break;
         }
      }
   }

   ArrayList getValues() {
      return this.values;
   }

   /**
    * Needs the position array to exist; getPositionCount reports 0 instead when it is null.
    */
   int getLength() {
      return this.positionValues.length;
   }

   public int getPositionCount() {
      return this.positionValues != null ? this.positionValues.length : 0;
   }

   ArrayList getCachedValues() {
      return this.cachedValues;
   }

   public StackedLineValue getValue(int index) {
      if (this.values != null && index < this.values.size()) {
         return (StackedLineValue) this.values.get(index);
      }

      return null;
   }

   /**
    * Maps a position and an amount back to the value object. Date-time values match on date index,
    * indexed values on their position, and all others on the index set by rebuildPositionValues.
    * The amount must match exactly, and null comes back when nothing matches, which callers treat
    * as nothing to draw.
    */
   StackedLineValue findValue(float amount, int position) {
      Resource[] resources = StackedLineValue.getResources();
      int index = 0;

      while (index < this.values.size()) {
         StackedLineValue value = (StackedLineValue) this.values.get(index);

         next: {
            if (value instanceof DateTimeStackedLineValue) {
               DateTimeStackedLineValue dateValue = (DateTimeStackedLineValue) value;
               if (dateValue.getDateIndex() == position && dateValue.getValue() == amount) {
                  return value;
               }

               if (resources != null) {
                  break next;
               }
            }

            if (value instanceof IndexedStackedLineValue) {
               IndexedStackedLineValue indexedValue = (IndexedStackedLineValue) value;
               if (indexedValue.getPosition() == position && indexedValue.getValue() == amount) {
                  return value;
               }

               if (resources != null) {
                  break next;
               }
            }

            if (value.getIndex() == position && value.getValue() == amount) {
               return value;
            }
         }

         index++;
         if (resources == null) {
            return null;
         }
      }

      return null;
   }

   /**
    * Writes one data label per position that holds a value, at the x and y stored on the value.
    * The value's own label replaces the series label when it has one. With clipping, a label whose
    * y lies outside the plot's vertical range is skipped.
    */
   public void drawDataLabels(PageWriter writer, float[] bounds) {
      Resource[] resources = StackedLineValue.getResources();
      ValuePositionDataLabel dataLabel;

      PlotArea plotArea = this.series.getPlotArea();
      int index = 0;

      do {
         if (index >= this.positionValues.length) {
            return;
         }

         label: {
            if (Float.compare(this.positionValues[index], Float.MAX_VALUE) != 0) {
               StackedLineValue value = this.findValue(this.positionValues[index], index);
               if (value != null) {
                  float x = value.getX();
                  float y = value.getY();
                  dataLabel = this.series.getDataLabel();
                  if (value.getDataLabel() != null) {
                     dataLabel = value.getDataLabel();
                  }

                  if (dataLabel != null) {
                     if (plotArea.getClipToPlotArea()) {
                        if (!plotArea.getClipToPlotArea()) {
                           break label;
                        }

                        float labelY = 0.001F + y;
                        if (!(labelY >= plotArea.getY())) {
                           break label;
                        }

                        if (!(labelY <= plotArea.getY() + plotArea.getHeight())) {
                           break label;
                        }
                     }

                     dataLabel.setChart(plotArea.getChart());
                     // The text is the prefix, the formatted amount when shown, the x-axis label
                     // for this position, the series name, then the suffix. A separator goes
                     // before the position or the name only when the buffer already holds text,
                     // and the prefix counts as text. Example: empty prefix, value hidden,
                     // position and series shown give the position text, separator, then the name.
                     StringBuffer buffer = new StringBuffer();
                     buffer.append(dataLabel.getPrefix());
                     // The series value format is used as a DecimalFormat pattern, so an invalid
                     // pattern fails here at draw time.
                     DecimalFormat format = new DecimalFormat(this.series.getValueFormat());
                     if (dataLabel.getShowValue()) {
                        buffer.append(format.format(value.getValue()));
                     }

                     showPosition: {
                        if (!dataLabel.getShowPosition()) {
                           break showPosition;
                        }

                        if (buffer.length() > 0) {
                           buffer.append(dataLabel.getSeperator() + this.series.getXAxis().getLabels().getText(index));
                           if (resources != null) {
                              break showPosition;
                           }
                        }

                        buffer.append(this.series.getXAxis().getLabels().getText(index));
                     }

                     showSeries: {
                        if (!dataLabel.getShowSeries()) {
                           break showSeries;
                        }

                        if (buffer.length() > 0) {
                           buffer.append(dataLabel.getSeperator() + this.series.getName());
                           if (resources != null) {
                              break showSeries;
                           }
                        }

                        buffer.append(this.series.getName());
                     }

                     StringBuffer text = buffer.append(dataLabel.getSuffix());
                     dataLabel.draw(writer, x, y, new String(text));
                  }
               }
            }
         }

         index++;
      } while (resources != null);
   }

   /**
    * Each char is XORed with the key and with one of seven masks chosen by its index modulo 7; the
    * result is interned so equal strings share one instance.
    */
   private static String decryptString(int key, char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         byte mask;
         switch (index % 7) {
         case 0:
            mask = 96;
            break;
         case 1:
            mask = 29;
            break;
         case 2:
            mask = 18;
            break;
         case 3:
            mask = 50;
            break;
         case 4:
            mask = 74;
            break;
         case 5:
            mask = 7;
            break;
         default:
            mask = 121;
         }

         chars[index] = (char) (current ^ mask ^ key);
      }

      return (new String(chars)).intern();
   }

   /**
    * Counts added values, not positions. The position count can exceed it when an indexed or
    * date-time value lies beyond the list length.
    */
   public int size() {
      return this.values == null ? 0 : this.values.size();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         char first = chars[0];
         chars[0] = (char) (first ^ 'y');
      }

      return chars;
   }

   private static GeneratorException rethrow(GeneratorException exception) {
      return exception;
   }
}
