/*
 * Wraps the subclass's drawRotated in an optional rotation. draw first runs the base-class licence
 * check. When angle is non-zero, it sets the writer's dimensions to rotate about (x, y), draws,
 * and then resets them so that later elements are drawn unrotated.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

// A page element placed at x, y that can be turned by an angle (degrees) about that point.
public abstract class RotatingPageElement extends TaggablePageElement implements ICoordinate {
	// The licence key the library runs under. None is issued with this library, so it stays
	// null: the bar code encoders take their ordinary path and the licence level that elements
	// require decides the evaluation watermark (PageWriter).
	private static String licenseKey;
	private float x;
	private float y;
	private float height;
	private float angle;

	protected RotatingPageElement(float x, float y, float height) {
		this.x = x;
		this.y = y;
		this.height = height;
	}

	public static String getLicenseKey() {
		return licenseKey;
	}

	protected abstract void setIdentifier(long id);

	protected abstract void drawRotated(PageWriter writer);

	@Override
	public void draw(PageWriter writer) {
		super.draw(writer);
		// The comparison is exact, so any non-zero angle, however small, takes the rotated path.
		if (angle != 0f) {
			writer.setDimensionsSimpleRotate(x, y, angle);
			drawRotated(writer);
			// The reset must follow drawRotated; without it, the rotation would stay on the writer
			// for every element drawn after this one.
			writer.resetDimensions();
		} else {
			drawRotated(writer);
		}
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getAngle() {
		return angle;
	}
}
