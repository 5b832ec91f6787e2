/*
 * A GridView whose height is wrap_content is measured tall enough for all its rows. It can then
 * sit inside a scrolling parent and show every item without scrolling itself.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ScrollableGridView extends GridView {

public ScrollableGridView(Context context) {
	super(context);
}

public ScrollableGridView(Context context, AttributeSet attrs) {
	super(context, attrs);
}

public ScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// With wrap_content, measure at full height so every row is laid out
	int expandSpec;

	if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
		// A MeasureSpec packs two mode bits above the size, so the shift by 2 keeps the large size
		// in range. AT_MOST lets the grid take only the height its content needs.
		expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	}
	else
	{
		expandSpec = heightMeasureSpec;
	}
	super.onMeasure(widthMeasureSpec, expandSpec);
}

}
