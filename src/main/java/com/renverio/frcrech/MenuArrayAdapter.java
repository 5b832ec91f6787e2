/*
 * Grid adapter that pairs each label in values with the image resource at the same index in
 * valuesimages and shows them in a gridview_row layout.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public  class MenuArrayAdapter extends ArrayAdapter<String>{

	private final Context context;
	private final String[] values;
	private final int[] valuesimages;
  public MenuArrayAdapter(Context context, String[] values, int[] valuesimages) {
    // values goes to the superclass, so the number of grid cells is the number of labels.
    super(context, R.layout.gridview_row, values);
    		this.context = context;
    		this.values = values;
    		this.valuesimages=valuesimages;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewrecharge);
    try
    {
    	textView.setText(values[position]);
    }
    catch (Exception e) {
    	e.printStackTrace();
	}

    // The image is set in its own try, so an image array shorter than values leaves that cell's
    // image unset but still shows its label.
    try
    {
    	imageView.setImageResource(valuesimages[position]);
    }
    catch (Exception e) {
    	e.printStackTrace();
	}
    return rowView;
  }
}
