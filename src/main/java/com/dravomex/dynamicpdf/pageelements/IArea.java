/*
 * Adds a width and a height to a placed element.
 */
package com.dravomex.dynamicpdf.pageelements;

// a page element placed in a box
public interface IArea extends ICoordinate {
	float getWidth();

	float getHeight();

	void setWidth(float width);

	void setHeight(float height);
}
