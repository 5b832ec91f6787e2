/*
 * Holds one x/y data point of a scatter series, converts it from axis units to page coordinates,
 * and writes the part of the path that joins it to the next point, clipped to the plot area.
 * drawPoint handles a single point. drawSegment converts this point and the next one, stores each
 * screen position on its own value, and drops pairs that lie wholly past one edge. It then sorts
 * the pair into one of 29 layouts relative to the axis ranges and finds edge crossings with
 * interpolateX and interpolateY. setSeries must run before either draw method, because both read
 * the axes, plot area and line style from the series. Output is written only when forceDataValue
 * is true and the line style is not LineStyle.getNone().
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

/**
 * The raw values are fixed at construction, apart from the label, while the screen position is
 * rewritten by every draw call that involves this value.
 */
public class XYScatterValue
{
	/**
	 * Supplies the axes, plot area and line style to both draw methods; it stays null until
	 * setSeries is called, and a draw call before that throws NullPointerException.
	 */
	private XYScatterSeries series;
	/**
	 * Optional label for this point; the two-argument constructor leaves it null, and setDataLabel
	 * can replace it at any time.
	 */
	private XYScatterDataLabel dataLabel = null;
	/**
	 * Page coordinates from the most recent drawPoint or drawSegment, set either by this value's
	 * own call or by the previous value's drawSegment treating it as the second point; both are 0
	 * until then.
	 */
	private float screenX;
	private float screenY;
	/**
	 * Data values in axis units; they are compared directly against the axis minValue and maxValue
	 * when drawSegment classifies a pair.
	 */
	private float scatterXValue;
	private float scatterYValue;
	
	/**
	 * The arguments come y first and then x, so new XYScatterValue(5, 2) is the point x = 2, y =
	 * 5.
	 */
	public XYScatterValue(float scatterY, float scatterX)
	{
		scatterYValue = scatterY;
		scatterXValue = scatterX;
	}
	
	/**
	 * Same y-then-x order as the two-argument constructor, with a label attached at creation.
	 */
	public XYScatterValue(float scatterY, float scatterX, XYScatterDataLabel dataLabel)
	{
		this.dataLabel = dataLabel;
		scatterYValue = scatterY;
		scatterXValue = scatterX;
	}
	
	// This finds the x value on a line given a y value.  The line connects the points (x1,y1) and (x2,y2)
	private float interpolateX(float x1, float y1, float x2, float y2, float x, float y)
	{
		// Computes x1 + (y - y1) / slope; the x argument is never read. For the line (0,0)-(10,20)
		// the slope is 2, so y = 10 gives 0 + 10/2 = 5. A horizontal line makes the slope 0 and
		// the float division gives an infinity or NaN. A vertical line makes the slope infinite,
		// and the result is x1 for any finite y.
		float slope = (y2 - y1)/(x2 - x1);
		return (x1 + ((y - y1)/slope));
	}
				
	// This finds the y value on a line given an x value. The line connects the points (x1,y1) and (x2,y2)
	private float interpolateY(float x1, float y1, float x2, float y2, float x, float y)
	{
		// Rearranged, this is y1 + slope * (x - x1); the y argument is never read. For the line
		// (0,0)-(10,20), x = 5 gives 0 + 2*5 = 10. When x1 equals x2 the slope is infinite or NaN,
		// so the result is not a finite number.
		float slope = (y2 - y1)/(x2 - x1);
		return (x1 * slope * -1.0F) + (slope * x) + y1;
	}
	
	/**
	 * Returns whatever the last draw call or setScreenY stored; it is not recomputed here.
	 */
	float getScreenY()
	{
		return screenY;
	}
	
	void setScreenY(float screenY)
	{
		this.screenY = screenY;
	}
	
	/**
	 * Handles a point on its own rather than as a pair. It maps both values with the same formula
	 * drawSegment uses, records the result, and, when drawing is enabled, adds the point to the
	 * current path.
	 */
	void drawPoint(PageWriter pageWriter, int seriesIndex, int valueIndex, boolean forceDataValue) 
	{
		// Only tested against null; a non-null array makes index 0 return right after write_m_.
		Resource[] resources = StackedLineValue.getResources();
		PlotArea plotArea = series.getPlotArea();
		XAxis xaxis = series.xAxis();
		YAxis yaxis = series.yAxis();
		// Offset from the axis minimum, scaled from value span to plot length. Example: minValue
		// 0, valueSpan 100, plotLength 200, value 25 gives 25*200/100 = 50, and a plot area at x =
		// 10 puts the point at screen x 60.
		float xInterval = (scatterXValue - xaxis.minValue()) * xaxis.plotLength() 
            / xaxis.valueSpan();
		float yInterval = (scatterYValue - yaxis.minValue()) * yaxis.plotLength() 
            / yaxis.valueSpan();
		// Measured up from the bottom edge of the plot area, so a larger data y gives a smaller
		// screen y. With plot y = 20, height 200 and an interval of 50, the point lands at 220 -
		// 50 = 170.
		float y = (plotArea.getHeight() + plotArea.getY()) - yInterval;
		float x = plotArea.getX() + xInterval;
		// Stored before the drawing test, so the position is updated even when nothing is written.
		setScreenY(y);
		setScreenX(x);
		// A false forceDataValue or a LineStyle.getNone() style skips all output but leaves the
		// new screen position in place.
		if (forceDataValue && series.getLineStyle() != LineStyle.getNone())
		{
			// Index 0 opens the path with write_m_ at this point; with a null resources array it
			// continues to the write_l_ below at the same coordinates.
			if (seriesIndex == 0)
			{
				pageWriter.write_m_(x, y);
				if (resources != null)
				{
					return;
				}
			}
			// Any other index extends the existing path to this point.
			pageWriter.write_l_(x,y);
		}
	}
	
  /**
   * Draws only the part of the segment from this point to nextValue that falls inside the plot
   * area. nextValue must be non-null, and only this value's series is consulted, never
   * nextValue's. seriesIndex 0 decides whether the unclipped cases open a new path at the first
   * point. Clipped cases always begin with write_m_ at the entry crossing.
   */
  void drawSegment(PageWriter pageWriter, int seriesIndex, int valueIndex, boolean forceDataValue, 
   XYScatterValue nextValue)
  {
    XAxis xAxis = series.xAxis();
    YAxis yAxis = series.yAxis();
    Resource[] resources = StackedLineValue.getResources();
    // Axis ranges in data units, used only by the classification tests; a value equal to a bound
    // counts as inside.
    float xvalmin = xAxis.minValue();
    float xvalmax = xAxis.maxValue();
    float yvalmin = yAxis.minValue();
    float yvalmax = yAxis.maxValue();
    PlotArea plotArea = series.getPlotArea();
    // Plot rectangle in screen units. yMin is the edge reached by data above yvalmax, and yMax is
    // the edge reached by data below yvalmin, because screen y runs opposite to data y.
    float xMin = plotArea.getX();
    float xMax = xMin + plotArea.getWidth();
    float yMax = plotArea.getY() + plotArea.getHeight(); 
    float yMin = plotArea.getY();

    // This point's screen position, computed with the same scaling as drawPoint.
    float xinterval = (float) (scatterXValue - xvalmin) * xAxis.plotLength() / xAxis.valueSpan();
    float yinterval = (float) (scatterYValue - yvalmin) * yAxis.plotLength() / yAxis.valueSpan();
    float y1 = (float) (plotArea.getHeight() + plotArea.getY()) - yinterval;
    float x1 = plotArea.getX() + xinterval;
    // Stored before any early return, so the position is kept even if the segment is not drawn.
    setScreenY(y1);
    setScreenX(x1);

    // The second point is converted with this series' axes, not with any series nextValue may
    // belong to.
    xinterval = (float) (nextValue.getScatterXValue() - xvalmin) * 
      xAxis.plotLength() / xAxis.valueSpan();
    yinterval = (float) (nextValue.getScatterYValue() - yvalmin) * 
      yAxis.plotLength() / yAxis.valueSpan();
    float y2 = (float) (plotArea.getHeight() + plotArea.getY()) - yinterval;
    float x2 = plotArea.getX() + xinterval;
    // Sets nextValue's screen position as a side effect, so the last value of a chain receives a
    // position from the segment that ends at it.
    nextValue.setScreenY(y2);
    nextValue.setScreenX(x2);

    // Same drawing test as drawPoint; when it fails, both screen positions are still updated.
    if (forceDataValue && series.getLineStyle() != LineStyle.getNone())
    {
      // Both endpoints past the same edge means the segment cannot cross the plot, so nothing is
      // written. For example, x1 = xMax+5 and x2 = xMax+30 return here whatever the y values are.
      // A segment that cuts outside a corner is not caught here; cases 3, 4, 7, 8, 10, 11, 14 and
      // 15 test for that after computing their crossings.
      if ((x1 < xMin && x2 < xMin) || (x1 > xMax && x2 > xMax) || 
        (y1 < plotArea.getY() && y2 < plotArea.getY()) || (y1 > (plotArea.getY() + 
        plotArea.getHeight()) && y2 > (plotArea.getY()+
        plotArea.getHeight())) ) 
        return;

      // Stays 0 when none of the tests below match, and the switch has no case 0, so such a pair
      // writes nothing.
      int compSwitch = 0;
      //  enumeration:
      //  1 - both on graph
      //  2 - 1st on right, 2nd on left
      //  3 - 1st on right, 2nd below
      //  4 - 1st on right, 2nd above
      //  5 - 1st on right, 2nd on plot area
      //  6 - 1st on left, 2nd on right
      //  7 - 1st on left, 2nd below
      //  8 - 1st on left, 2nd above
      //  9 - 1st on left, 2nd on plot area
      // 10 - 1st below, 2nd on right
      // 11 - 1st below, 2nd on left
      // 12 - 1st below, 2nd above
      // 13 - 1st below, 2nd on plot area
      // 14 - 1st above, 2nd on right
      // 15 - 1st above, 2nd on left
      // 16 - 1st above, 2nd below
      // 17 - 1st above, 2nd on plot area
      // 18 - 1st on plot area, 2nd on right
      // 19 - 1st on plot area, 2nd on left
      // 20 - 1st on plot area, 2nd above
      // 21 - 1st on plot area, 2nd below
      // 22 - 1st top left, 2nd bottom right
      // 23 - 1st top right, 2nd bottom left
      // 24 - 1st bottom right, 2nd top left
      // 25 - 1st bottom left, 2nd top right
      // 26 - 1st below, 2nd top left or right
      // 27 - 1st above, 2nd bottom left or right
      // 28 - 1st on right, 2nd top or bottom left
      // 29 - 1st on left, 2nd top or bottom right
      //
      //  ****************** figure out which condition we have ********************
      //
      classify:
      {
        // The tests compare raw data values with the axis ranges, not screen coordinates. Each
        // match sets compSwitch. When getResources returns non-null, the first match leaves the
        // labelled block; otherwise every later test still runs and a later match replaces the
        // number.
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterYValue() <= yvalmax && nextValue.getScatterYValue() >= yvalmin && 
          nextValue.getScatterXValue() >= xvalmin && nextValue.getScatterXValue() <= xvalmax) 
        {
          compSwitch = 1;
          if (resources != null) break classify;
        }
        if (scatterXValue > xvalmax && nextValue.getScatterXValue() < xvalmin && 
          scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterYValue() <= yvalmax)
        {
          compSwitch = 2;
          if (resources != null) break classify;
        }
        // Only the first x and the second y are tested here, so the first point's y and the second
        // point's x may be anywhere.
        if (scatterXValue > xvalmax && nextValue.getScatterYValue() < yvalmin)
        {
          compSwitch = 3;
          if (resources != null) break classify;
        }
        if (scatterXValue > xvalmax && nextValue.getScatterYValue() > yvalmax) 
        {
          compSwitch = 4;
          if (resources != null) break classify;
        }
        if (scatterXValue > xvalmax && scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          nextValue.getScatterYValue() <= yvalmax && 
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterXValue() >= xvalmin && 
          nextValue.getScatterXValue() <= xvalmax) 
        {
          compSwitch = 5;
          if (resources != null) break classify;
        }
        if (scatterXValue < xvalmin && nextValue.getScatterXValue() > xvalmax && 
          scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterYValue() <= yvalmax) 
        {
          compSwitch = 6;
          if (resources != null) break classify;
        }
        if (scatterXValue < xvalmin && nextValue.getScatterYValue() < yvalmin && 
          scatterYValue >= yvalmin && scatterYValue <= yvalmax && 
          nextValue.getScatterXValue() <= xvalmax && nextValue.getScatterXValue() >= xvalmin) 
        {
          compSwitch = 7;
          if (resources != null) break classify;
        }
        // As with the test for 3, only two coordinates decide this layout.
        if (scatterXValue < xvalmin && nextValue.getScatterYValue() > yvalmax)
        {
          compSwitch = 8;
          if (resources != null) break classify;
        }
        if (scatterXValue < xvalmin && scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          nextValue.getScatterYValue() <= yvalmax &&
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterXValue() >= xvalmin && 
          nextValue.getScatterXValue() <= xvalmax)
        {
          compSwitch = 9;
          if (resources != null) break classify;
        }
        // Tests only that the first point is below and the second is to the right; the other two
        // coordinates are not checked.
        if (scatterYValue < yvalmin && nextValue.getScatterXValue() > xvalmax) 
        {
          compSwitch = 10;
          if (resources != null) break classify;
        }
        if (scatterYValue < yvalmin && nextValue.getScatterXValue() < xvalmin) 
        {
          compSwitch = 11;
          if (resources != null) break classify;
        }
        if (scatterYValue < yvalmin && nextValue.getScatterYValue() > yvalmax && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterXValue() <= xvalmax && nextValue.getScatterXValue() >= xvalmin) 
        {
          compSwitch = 12;
          if (resources != null) break classify;
        }
        if (scatterYValue < yvalmin && nextValue.getScatterYValue() <= yvalmax && 
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterXValue() >= xvalmin && 
          nextValue.getScatterXValue() <= xvalmax)
        {
          compSwitch = 13;
          if (resources != null) break classify;
        }
        // First point above but within the x range, second to the right; neither the second y nor
        // anything else is checked.
        if (scatterYValue > yvalmax && scatterXValue <= xvalmax && scatterXValue >= xvalmin &&  
          nextValue.getScatterXValue() > xvalmax) 
        {
          compSwitch = 14;
          if (resources != null) break classify;
        }
        if (scatterYValue > yvalmax && nextValue.getScatterXValue() < xvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterYValue() <= yvalmax && nextValue.getScatterYValue() >= yvalmin) 
        {
          compSwitch = 15;
          if (resources != null) break classify;
        }
        if (scatterYValue > yvalmax && nextValue.getScatterYValue() < yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin &&
          nextValue.getScatterXValue() <= xvalmax && nextValue.getScatterXValue() >= xvalmin) 
        {
          compSwitch = 16;
          if (resources != null) break classify;
        }
        if (scatterYValue > yvalmax && nextValue.getScatterYValue() <= yvalmax && 
          nextValue.getScatterYValue() >= yvalmin && nextValue.getScatterXValue() >= xvalmin && 
          nextValue.getScatterXValue() <= xvalmax)
        {
          compSwitch = 17;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterXValue() > xvalmax && nextValue.getScatterYValue() >= yvalmin && 
          nextValue.getScatterYValue() <= yvalmax) 
        {
          compSwitch = 18;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterXValue() < xvalmin && nextValue.getScatterYValue() >= yvalmin && 
          nextValue.getScatterYValue() <= yvalmax)
        {
          compSwitch = 19;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          nextValue.getScatterYValue() > yvalmax) 
        {
          compSwitch = 20;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue <= xvalmax && scatterXValue >= xvalmin &&
          nextValue.getScatterYValue() < yvalmin) 
        {
          compSwitch = 21;
          if (resources != null) break classify;
        }
        // The four corner-to-corner layouts 22 to 25 require both coordinates of both points to be
        // outside the ranges, diagonally opposite.
        if (scatterYValue > yvalmax && scatterXValue < xvalmin && 
          nextValue.getScatterYValue() < yvalmin && nextValue.getScatterXValue() > xvalmax) 
        {
          compSwitch = 22;
          if (resources != null) break classify;
        }
        if (scatterYValue > yvalmax && scatterXValue > xvalmax && 
          nextValue.getScatterYValue() < yvalmin && nextValue.getScatterXValue() < xvalmin) 
        {
          compSwitch = 23;
          if (resources != null) break classify;
        }
        if (nextValue.getScatterYValue() > yvalmax && nextValue.getScatterXValue() < xvalmin &&
          scatterYValue < yvalmin && scatterXValue > xvalmax) 
        {
          compSwitch = 24;
          if (resources != null) break classify;
        }
        if (nextValue.getScatterYValue() > yvalmax && nextValue.getScatterXValue() > xvalmax && 
          scatterYValue < yvalmin && scatterXValue < xvalmin) 
        {
          compSwitch = 25;
          if (resources != null) break classify;
        }
        // Layouts 26 to 29 put the first point beside one edge and the second beyond the opposite
        // edge, and also beyond one of the two perpendicular edges.
        if (scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          scatterYValue < yvalmin && 
          (nextValue.getScatterXValue() > xvalmax || nextValue.getScatterXValue() < xvalmin) && 
          nextValue.getScatterYValue() > yvalmax) 
        {
          compSwitch = 26;
          if (resources != null) break classify;
        }
        if (scatterXValue <= xvalmax && scatterXValue >= xvalmin && 
          scatterYValue > yvalmax && 
          (nextValue.getScatterXValue() > xvalmax || 
          nextValue.getScatterXValue() < xvalmin) && 
          nextValue.getScatterYValue() < yvalmin) 
        {
          compSwitch = 27;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue > xvalmax && 
          (nextValue.getScatterYValue() > yvalmax || 
          nextValue.getScatterYValue() < yvalmin) && 
          nextValue.getScatterXValue() < xvalmin) 
        {
          compSwitch = 28;
          if (resources != null) break classify;
        }
        if (scatterYValue <= yvalmax && scatterYValue >= yvalmin && 
          scatterXValue < xvalmin && 
          (nextValue.getScatterYValue() > yvalmax || 
          nextValue.getScatterYValue() < yvalmin) && 
          nextValue.getScatterXValue() > xvalmax) 
          compSwitch = 29;
      }

      // Entry (fort) and exit (neste) crossings. Starting at 0 matters only where they are passed
      // as the argument that interpolateX or interpolateY does not read.
      float fortX, fortY, nesteX, nesteY;
      fortX = fortY = nesteX = nesteY = 0;
      //
      //  ******************* get slopes of lines and endpoints for points *****************
      //  cases fall through into the next one
      //
      switch(compSwitch) 
      {
        // Both points inside, so no clipping is needed. Index 0 opens the path at the first point
        // before drawing to the second; other indexes only extend the path to the second point.
        case 1:
        {
          if (seriesIndex == 0) 
          {
            pageWriter.write_m_(x1, y1);
            pageWriter.write_l_(x2, y2);
            if (resources != null) return;
          }
          pageWriter.write_l_(x2, y2); 
          if (resources != null) return;
        }
        // The pair straddles the plot horizontally, so it crosses the right and left edges.
        // Example: (300,50) to (0,110) with xMax 250 and xMin 50 has slope -0.2, giving y = 60 at
        // the right edge and y = 100 at the left.
        case 2: 
        {
          fortY = interpolateY(x1, y1, x2, y2, xMax, 0);
          fortX = xMax;
          nesteY = interpolateY(x1, y1, x2, y2, xMin, 0);
          nesteX = xMin;
          pageWriter.write_m_(fortX, fortY);
          pageWriter.write_l_(nesteX, nesteY);
          if (resources != null) return;
        }
        // Crossing with the right edge gives fortY, and crossing with the bottom edge yMax gives
        // fortX. If either crossing lies off its edge, the segment passes outside the bottom-right
        // corner and nothing is written.
        case 3: 
        {
          fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin && 
            fortY <= yMin + plotArea.getHeight())) 
            return;
          pageWriter.write_m_(xMax, fortY);
          pageWriter.write_l_(fortX, yMax);
          if (resources != null) return;
        }
        // Same as case 3, but the second crossing is with the top edge yMin, checked against the
        // top-right corner.
        case 4:
        {
          fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin && 
            fortY <= yMin + plotArea.getHeight())) 
            return;
          pageWriter.write_m_(xMax, fortY);
          pageWriter.write_l_(fortX, yMin);
          if (resources != null) return;
        }
        // Only the first end needs clipping: draw from the right-edge crossing straight to the
        // inside second point.
        case 5: 
        {
          if (!(scatterYValue <= yvalmax && scatterYValue >= yvalmin)) 
            return;
          fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
          pageWriter.write_m_(xMax, fortY);
          pageWriter.write_l_(x2, y2);
          if (resources != null) return;
        }
        // Mirror of case 2, drawn from the left edge to the right edge.
        case 6:
        {
          fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
          nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
          pageWriter.write_m_(xMin, fortY);
          pageWriter.write_l_(xMax, nesteY);
          if (resources != null) return;
        }
        // Left-edge crossing, then bottom-edge crossing, rejected when the segment misses the
        // bottom-left corner.
        case 7:
        {
          fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin && 
            fortY <= yMin + plotArea.getHeight())) 
            return;
          pageWriter.write_m_(xMin, fortY);
          pageWriter.write_l_(fortX, yMax);
          if (resources != null) return;
        }
        // Left-edge crossing, then top-edge crossing, rejected when the segment misses the
        // top-left corner.
        case 8: 
        {
          fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin && 
            fortY <= yMin + plotArea.getHeight())) 
            return;
          pageWriter.write_m_(xMin, fortY);
          pageWriter.write_l_(fortX, yMin);
          if (resources != null) return;
        }
        // Clip the first end at the left edge and draw to the inside second point.
        case 9:
        {
          fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
          pageWriter.write_m_(xMin, fortY);
          pageWriter.write_l_(x2, y2);
          if (resources != null) return;
        }
        // Enters through the bottom edge and leaves through the right edge, with the same
        // off-corner rejection as case 3.
        case 10:
        {
          fortX = interpolateX(x1, y1, x2, y2, xMin, yMax);
          fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin &&
            fortY <= yMin + plotArea.getHeight()))
            return;
          pageWriter.write_m_(fortX, yMax);
          pageWriter.write_l_(xMax, fortY);
          if (resources != null) return;
        }
        // Enters through the bottom edge and leaves through the left edge, rejected outside the
        // bottom-left corner.
        case 11: 
        {
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
          fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
          if (!(fortX <= xMax && fortX >= xMin && fortY >= yMin && 
            fortY <= yMin + plotArea.getHeight()))
            return;
          pageWriter.write_m_(fortX, yMax);
          pageWriter.write_l_(xMin, fortY);
          if (resources != null) return;
        }
        // Both x values are within range here, so the segment must cross the bottom edge and then
        // the top edge, and no range check is needed.
        case 12: 
        {
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
          nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
          pageWriter.write_m_(fortX, yMax);
          pageWriter.write_l_(nesteX, yMin);
          if (resources != null) return;      
        }
        // First point below, second inside; which edge the segment enters by depends on where the
        // first point lies horizontally.
        case 13: 
        {
          if (scatterXValue > xvalmax) 
          {
            // slope runs from the inside point to the bottom-right corner. A steeper segment
            // reaches the bottom edge first; a flatter one reaches the right edge; an equal slope
            // passes through the corner. Example: inside point (100,100) and corner (200,200) give
            // slope 1, and first point (220,300) gives about 1.67, so it enters at y = 200, x =
            // 220 - 100/1.67 = 160.
            float slope = (yMax - y2)/(xMax - x2);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
              pageWriter.write_m_(fortX, yMax);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
              pageWriter.write_m_(xMax, fortY);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            pageWriter.write_m_(xMax, yMax);
            pageWriter.write_l_(x2, y2);
            if (resources != null) return;
          }
          if (scatterXValue < xvalmin) 
          {
            // Same test against the bottom-left corner; here both slopes are negative, and a
            // larger, flatter value means the left edge is crossed first.
            float slope = (yMax - y2)/(xMin - x2);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              pageWriter.write_m_(xMin, interpolateY(x1, y1, x2, y2, xMin, fortY));
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
              pageWriter.write_m_(fortX, yMax);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            pageWriter.write_m_(xMin, yMax);
            pageWriter.write_l_(x2, y2);
            if (resources != null) return;
          }
          // With the first x in range, only the bottom edge can be crossed.
          if (!(scatterXValue <= xvalmax && scatterXValue >= xvalmin)) 
            return;
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
          pageWriter.write_m_(fortX, yMax);
          pageWriter.write_l_(x2, y2);
          if (resources != null) return;
        } 
        // Enters at the top edge and leaves at the right edge; rejected if either crossing falls
        // off the plot.
        case 14: 
        {
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
          nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
          if (!(fortX <= xMax && fortX >= xMin && nesteY >= yMin && 
            nesteY <= yMin + plotArea.getHeight()))
            return;
          pageWriter.write_m_(fortX, yMin);
          pageWriter.write_l_(xMax, nesteY);
          if (resources != null) return;
        }
        // Enters at the top edge and leaves at the left edge, with the same rejection.
        case 15: 
        {
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
          nesteY = interpolateY(x1, y1, x2, y2, xMin, nesteY);
          if (!(fortX <= xMax && fortX >= xMin && nesteY >= yMin && 
            nesteY <= yMin + plotArea.getHeight()))
            return;
          pageWriter.write_m_(fortX, yMin);
          pageWriter.write_l_(xMin, nesteY);
          if (resources != null) return;
        }
        // Vertical pass from top edge to bottom edge; both x values are in range, so no check is
        // needed.
        case 16: 
        {
          fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
          nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
          pageWriter.write_m_(fortX, yMin);
          pageWriter.write_l_(nesteX, yMax);
          if (resources != null) return;
        }
        // Mirror of case 13 for a first point above, using the top-right and top-left corners to
        // choose between the top edge and a side edge.
        case 17: 
        {
          if (scatterXValue > xvalmax) 
          {
            float slope = (yMin - y2)/(xMax - x2);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
              pageWriter.write_m_(xMax, fortY);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
              pageWriter.write_m_(fortX, yMin);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            pageWriter.write_m_(xMax, yMin);
            pageWriter.write_l_(x2, y2);
            if (resources != null) return;
          }
          if (scatterXValue < xvalmin) 
          {
            float slope = (yMin - y2)/(xMin - x2);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
              pageWriter.write_m_(fortX, yMin);
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              pageWriter.write_m_(xMin, interpolateY(x1, y1, x2, y2, xMin, fortY));
              pageWriter.write_l_(x2, y2);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            pageWriter.write_m_(xMin, yMin);
            pageWriter.write_l_(x2, y2);
            if (resources != null) return;
          }
          if (!(scatterXValue <= xvalmax && scatterXValue >= xvalmin)) 
            return;
          pageWriter.write_m_(interpolateX(x1, y1, x2, y2, fortX, yMin), yMin);
          pageWriter.write_l_(x2, y2);
          if (resources != null) return;
        }
        // First point inside, second to the right: draw from the first point to the right-edge
        // crossing, opening the path only for index 0.
        case 18:
        {
          nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
          if (seriesIndex == 0) 
          {
            pageWriter.write_m_(x1, y1);
            pageWriter.write_l_(xMax, nesteY);
            if (resources != null) return;
          }
          pageWriter.write_l_(xMax, nesteY);
          if (resources != null) return;
        }
        // Same as case 18 toward the left edge.
        case 19: 
        {
          nesteY = interpolateY(x1, y1, x2, y2, xMin, nesteY);
          if (seriesIndex == 0) 
          {
            pageWriter.write_m_(x1, y1);
            pageWriter.write_l_(xMin, nesteY);
            if (resources != null) return;
          }
          pageWriter.write_l_(xMin, nesteY);
          if (resources != null) return;
        }
        // First inside, second above; the exit edge depends on the second point's x.
        case 20:
        {
          if (nextValue.getScatterXValue() > xvalmax) 
          {
            // slope runs from the first point to the top-right corner; both slopes are negative,
            // and a larger, flatter segment slope exits through the right edge, while a smaller
            // one exits through the top edge.
            float slope = (yMin - y1)/(xMax - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(xMax, nesteY);
                if (resources != null) return;
              }
              pageWriter.write_l_(xMax, nesteY);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(nesteX, yMin);
                if (resources != null) return;
              }
              pageWriter.write_l_(nesteX, yMin);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            if (seriesIndex == 0) 
            {
              pageWriter.write_m_(x1, y1);
              pageWriter.write_l_(xMax, yMin);
              if (resources != null) return;
            }
            pageWriter.write_l_(xMax, yMin);
            if (resources != null) return;
          }
          if (nextValue.getScatterXValue() < xvalmin) 
          {
            // Against the top-left corner, a larger segment slope exits through the top edge and a
            // smaller one through the left edge.
            float slope = (yMin - y1)/(xMin - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(nesteX, yMin);
                if (resources != null) return;
              }
              pageWriter.write_l_(nesteX, yMin);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              nesteY = interpolateY(x1, y1, x2, y2, xMin, nesteY);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(xMin, nesteY);
                if (resources != null) return;
              }
              pageWriter.write_l_(xMin, nesteY);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            if (seriesIndex == 0) 
            {
              pageWriter.write_m_(x1, y1);
              pageWriter.write_l_(xMin, yMin);
              if (resources != null) return;
            }
            pageWriter.write_l_(xMin, yMin);
            if (resources != null) return;
          }
          // Second x in range, so the exit can only be the top edge.
          if (!(nextValue.getScatterXValue() <= xvalmax && nextValue.getScatterXValue() >= xvalmin)) 
            return;
          nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
          if (seriesIndex == 0) 
          {
            pageWriter.write_m_(x1, y1);
            pageWriter.write_l_(nesteX, yMin);
            if (resources != null) return;
          }
          pageWriter.write_l_(nesteX, yMin);
          if (resources != null) return;
        }
        // First inside, second below; chooses between the bottom edge and a side edge by comparing
        // with the slope to the bottom-right or bottom-left corner.
        case 21: 
        {
          if (nextValue.getScatterXValue() > xvalmax) 
          {
            float slope = (yMax - y1)/(xMax - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(nesteX, yMax);
                if (resources != null) return;
              }
              pageWriter.write_l_(nesteX, yMax);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(xMax, nesteY);
                if (resources != null) return;
              }
              pageWriter.write_l_(xMax, nesteY);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            if (seriesIndex == 0) 
            {
              pageWriter.write_m_(x1, y1);
              pageWriter.write_l_(xMax, yMax);
              if (resources != null) return;
            }
            pageWriter.write_l_(xMax, yMax);
            if (resources != null) return;
          }
          if (nextValue.getScatterXValue() < xvalmin) 
          {
            float slope = (yMax - y1)/(xMin - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slopes2, slope) > 0) 
            {
              nesteY = interpolateY(x1, y1, x2, y2, xMin, nesteY);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(xMin, nesteY);
                if (resources != null) return;
              }
              pageWriter.write_l_(xMin, nesteY);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) < 0) 
            {
              nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
              if (seriesIndex == 0) 
              {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_l_(nesteX, yMax);
                if (resources != null) return;
              }
              pageWriter.write_l_(nesteX, yMax);
              if (resources != null) return;
            }
            if (Float.compare(slopes2, slope) != 0) return;
            if (seriesIndex == 0) 
            {
              pageWriter.write_m_(x1, y1);
              pageWriter.write_l_(xMin, yMax);
              if (resources != null) return;
            }
            pageWriter.write_l_(xMin, yMax);
            if (resources != null) return;
          }
          // Second x in range, so the exit is the bottom edge.
          if (!(nextValue.getScatterXValue() <= xvalmax && nextValue.getScatterXValue() >= xvalmin)) 
            return;
          nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
          if (seriesIndex == 0) 
          {
            pageWriter.write_m_(x1, y1);
            pageWriter.write_l_(nesteX, yMax);
            if (resources != null) return;
          }
          pageWriter.write_l_(nesteX, yMax);
          if (resources != null) return;
        } 
        // Diagonal pass from top-left to bottom-right. The entry crossing is chosen by comparing
        // the segment slope with the slope from the second point to the top-left corner. The exit
        // is chosen by comparing it with the slope from the first point to the bottom-right
        // corner. Each picks a side or top/bottom edge, or the corner itself when the slopes are
        // equal.
        case 22:
        {
          float slope = (yMin - y2)/(xMin - x2);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
            fortY = yMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortX = xMin;
            fortY = yMin;
          }
          slope = (yMax - y1)/(xMax - x1);
          if (Float.compare(slope, slopes2) > 0) 
          {
            nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
            nesteX = xMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
            nesteY = yMax;
          }
          if (Float.compare(slope, slopes2) == 0) 
          {
            nesteX = xMax;
            nesteY = yMax;
          }
          pageWriter.write_m_(fortX, fortY);
          pageWriter.write_l_(nesteX, nesteY);
          if (resources != null) return;
        } 
        // Diagonal from top-right to bottom-left, with the same corner-slope comparisons using the
        // top-left corner for one end and the bottom-right corner for the other.
        case 23: 
        {
          float slope = (yMax - y1)/(xMin - x1);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
            fortY = yMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortY = yMax;
            fortX = xMin;
          }
          slope = (yMin - y2)/(xMax - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
            nesteY = yMin;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
            nesteX = xMax;
          }
          if (Float.compare(slope, slopes2) == 0) 
          {
            nesteX = xMax;
            nesteY = yMin;
          }
          pageWriter.write_m_(fortX, fortY);
          pageWriter.write_l_(nesteX, nesteY);
          if (resources != null) return;
        }
        // Diagonal from bottom-right to top-left. Here neste is the crossing near the first point,
        // so write_m_ takes neste and the line still runs from the first point's side toward the
        // second's.
        case 24: 
        {
          float slope = (yMin - y1)/(xMin - x1);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
            fortY = yMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortY = yMin;
            fortX = xMin;
          }
          slope = (yMax - y2)/(xMax - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
            nesteX = xMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
            nesteY = yMax;
          }
          if (Float.compare(slope, slopes2) == 0) 
          {
            nesteX = xMax;
            nesteY = yMax;
          }
          pageWriter.write_m_(nesteX, nesteY);
          pageWriter.write_l_(fortX, fortY);
          if (resources != null) return;
        } 
        // Diagonal from bottom-left to top-right; fort is found against the bottom-left corner and
        // neste against the top-right corner.
        case 25: 
        {
          float slope = (yMax - y2)/(xMin - x2);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
            fortY = yMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortY = yMax;
            fortX = xMin;
          }
          slope = (yMin - y1)/(xMax - x1);
          if (Float.compare(slope, slopes2) > 0) 
          {
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
            nesteY = yMin;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
            nesteX = xMax;
          }
          if (Float.compare(slope, slopes2) == 0) 
          {
            nesteX = xMax;
            nesteY = yMin;
          }
          pageWriter.write_m_(fortX, fortY);
          pageWriter.write_l_(nesteX, nesteY);
          if (resources != null) return;
        } 
        // First point below within the x range, second above and off to one side. The entry is
        // always on the bottom edge (nesteX). The exit is the side edge or the top edge, decided
        // by the slope to the top corner on that side.
        case 26: 
        {
          if (nextValue.getScatterXValue() > xvalmax) 
          {
            float slope = (yMin - y1)/(xMax - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slope, slopes2) < 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
              fortX = xMax;
            }
            if (Float.compare(slope, slopes2) > 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
              fortY = yMin;
            }
            if (Float.compare(slopes2, slope) == 0) 
            {
              fortX = xMax;
              fortY = yMin;
            }
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
            pageWriter.write_m_(nesteX, yMax);
            pageWriter.write_l_(fortX, fortY);
            if (resources != null) return;
          }
          // Only the left-hand alternative remains; any other second x returns without drawing.
          if (!(nextValue.getScatterXValue() < xvalmin)) 
            return;
          float slope = (yMin - y1)/(xMin - x1);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
            fortY = yMin;
          }
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortY = yMin;
            fortX = xMin;
          }
          nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMax);
          pageWriter.write_m_(nesteX, yMax);
          pageWriter.write_l_(fortX, fortY);
          if (resources != null) return;
        }
        // Mirror of case 26: the entry is on the top edge, and the exit is chosen between a side
        // edge and the bottom edge.
        case 27: 
        {
          if (nextValue.getScatterXValue() < xvalmin) 
          {
            float slope = (yMax - y1)/(xMin - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slope, slopes2) > 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
              fortY = yMax;
            }
            if (Float.compare(slope, slopes2) < 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
              fortX = xMin;
            }
            if (Float.compare(slopes2, slope) == 0) 
            {
              fortY = yMax;
              fortX = xMin;
            }
            nesteX = interpolateX(x1, y1, x2, y2, nesteX, yMin);
            pageWriter.write_m_(nesteX, yMin);
            pageWriter.write_l_(fortX, fortY);
            if (resources != null) return;
          }
          // Right-hand alternative; any other second x returns.
          if (!(nextValue.getScatterXValue() > xvalmax)) 
            return;
          float slope = (yMax - y1)/(xMax - x1);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
            fortX = xMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
            fortY = yMax;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortX = xMax;
            fortY = yMax;
          }
          pageWriter.write_m_(interpolateX(x1, y1, x2, y2, nesteX, yMin), yMin);
          pageWriter.write_l_(fortX, fortY);
          if (resources != null) return;
        }
        // First point right of the plot, second left and above or below. The entry is on the right
        // edge (nesteY), and the exit is the left edge or the top/bottom edge, decided at the
        // matching left corner.
        case 28: 
        {
          if (nextValue.getScatterYValue() > yvalmax) 
          {
            float slope = (yMin - y1)/(xMin - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slope, slopes2) < 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
              fortY = yMin;
            }
            if (Float.compare(slope, slopes2) > 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
              fortX = xMin;
            }
            if (Float.compare(slopes2, slope) == 0) 
            {
              fortY = yMin;
              fortX = xMin;
            }
            nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
            pageWriter.write_m_(xMax, nesteY);
            pageWriter.write_l_(fortX, fortY);
            if (resources != null) return;
          }
          // Second point below the range; otherwise nothing is drawn.
          if (!(nextValue.getScatterYValue() < yvalmin)) 
            return;
          float slope = (yMax - y1)/(xMin - x1);
          float slopes2 = (y1 - y2)/(x1 - x2);
          if (Float.compare(slope, slopes2) > 0) 
          {
            fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
            fortY = yMax;
          }
          if (Float.compare(slope, slopes2) < 0) 
          {
            fortY = interpolateY(x1, y1, x2, y2, xMin, fortY);
            fortX = xMin;
          }
          if (Float.compare(slopes2, slope) == 0) 
          {
            fortY = yMax;
            fortX = xMin;
          }
          nesteY = interpolateY(x1, y1, x2, y2, xMax, nesteY);
          pageWriter.write_m_(xMax, nesteY);
          pageWriter.write_l_(fortX, fortY);
          if (resources != null) return;
        }
        // Mirror of case 28: enters on the left edge and leaves through the right edge or the
        // top/bottom edge near the right corner.
        case 29: 
        {
          if (nextValue.getScatterYValue() < yvalmin) 
          {
            float slope = (yMax - y1)/(xMax - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slope, slopes2) > 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
              fortX = xMax;
            }
            if (Float.compare(slope, slopes2) < 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMax);
              fortY = yMax;
            }
            if (Float.compare(slopes2, slope) == 0) 
            {
              fortX = xMax;
              fortY = yMax;
            }
            nesteY = interpolateY(x1, y1, x2, y2, xMin, nesteY);
            pageWriter.write_m_(xMin, nesteY);
            pageWriter.write_l_(fortX, fortY);
            if (resources != null) return;
          }
          if (nextValue.getScatterYValue() > yvalmax) 
          {
            float slope = (yMin - y1)/(xMax - x1);
            float slopes2 = (y1 - y2)/(x1 - x2);
            if (Float.compare(slope, slopes2) < 0) 
            {
              fortY = interpolateY(x1, y1, x2, y2, xMax, fortY);
              fortX = xMax;
            }
            if (Float.compare(slope, slopes2) > 0) 
            {
              fortX = interpolateX(x1, y1, x2, y2, fortX, yMin);
              fortY = yMin;
            }
            if (Float.compare(slopes2, slope) == 0) 
            {
              fortX = xMax;
              fortY = yMin;
            }
            // Same entry as the first branch, with the left-edge crossing computed inline.
            pageWriter.write_m_(xMin, interpolateY(x1, y1, x2, y2, xMin, nesteY));
            pageWriter.write_l_(fortX, fortY);
          }
          // Leaves the switch after case 29, whichever branch ran.
          break;
        }
      }
    }
  }
	
	
	/**
	 * Must be set before drawPoint or drawSegment; both dereference the series without a null
	 * check.
	 */
	void setSeries(XYScatterSeries series)
	{
		this.series = series;
	}
	
	/**
	 * Returns the stored value without recomputing it.
	 */
	float getScreenX()
	{
		return screenX;
	}

	/**
	 * Called by drawSegment on the second value of a pair as well as on this one.
	 */
	void setScreenX(float screenX)
	{
		this.screenX = screenX;
	}

	/**
	 * Returns the label given at construction or by setDataLabel, possibly null.
	 */
	public XYScatterDataLabel getDataLabel() 
	{
		return dataLabel;
	}
	
	/**
	 * Raw x in axis units, as passed to the constructor.
	 */
	public float getScatterXValue()
	{
		return scatterXValue;
	}
	
	/**
	 * Raw y in axis units; drawSegment reads it from nextValue to classify the pair.
	 */
	public float getScatterYValue()
	{
		return scatterYValue;
	}
	
	/**
	 * Replaces any earlier label; null is accepted.
	 */
	public void setDataLabel(XYScatterDataLabel dataLabel) 
	{
		this.dataLabel = dataLabel;
	}
}
