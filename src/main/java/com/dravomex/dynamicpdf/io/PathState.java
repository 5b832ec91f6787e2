/*
 * Tracks bounding boxes of painted paths: points extend the box of the path being built, and
 * painting merges that box into the filled or stroked box and starts a new path. The states form a
 * backward chain, one state per run of a fill or stroke colour.
 */
package com.dravomex.dynamicpdf.io;

// Follows the paths a PageWriter paints (PageWriter.setPath): the points of the path being built,
// and the areas filled and stroked in the current colours, each as left, top, right, bottom. A
// change of colour after painting goes on in a new state that keeps this one as its previous.
public class PathState {
	private final PathState previous;
	private float[] path;
	private float[] filled;
	private float[] stroked;

	public PathState() {
		this(null);
	}

	private PathState(PathState previous) {
		this.previous = previous;
	}

	void addPoint(float x, float y) {
		// A point is a box of zero size: points 10, 20 and 30, 5 give the box 10, 5, 30, 20.
		path = extend(path, x, y, x, y);
	}

	/**
	 * Grows the box in place, or makes a new one when there is none.
	 */
	private static float[] extend(float[] area, float left, float top, float right, float bottom) {
		if (area == null) {
			return new float[] { left, top, right, bottom };
		}
		area[0] = Math.min(area[0], left);
		area[1] = Math.min(area[1], top);
		area[2] = Math.max(area[2], right);
		area[3] = Math.max(area[3], bottom);
		return area;
	}

	private float[] paint(float[] area) {
		// With no path points, painting leaves the area unchanged.
		return path == null ? area : extend(area, path[0], path[1], path[2], path[3]);
	}

	// path operators are not written inside a text object
	void prepare(OperatorWriter writer) {
		writer.setGraphicsMode();
	}

	void fill() {
		filled = paint(filled);
		path = null;
	}

	void stroke() {
		stroked = paint(stroked);
		path = null;
	}

	void fillAndStroke() {
		filled = paint(filled);
		stroked = paint(stroked);
		path = null;
	}

	PathState changeFillColor() {
		// Until something is filled, a colour change keeps this state. After that it starts a new
		// state, with no areas and no path points, that links back to this one.
		return filled == null ? this : new PathState(this);
	}

	PathState changeStrokeColor() {
		return stroked == null ? this : new PathState(this);
	}
}
