/*
 * Lets a page element's position be read and set.
 */
package com.dravomex.dynamicpdf.pageelements;

// a page element placed at a point
public interface ICoordinate {
	float getX();

	float getY();

	void setX(float x);

	void setY(float y);
}
