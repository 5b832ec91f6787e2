/*
 * Spinner adapter for SchemeBean items that shows only each scheme's name. The closed spinner
 * reuses ArrayAdapter's view for textViewResourceId, restyled as black text with 5-pixel vertical
 * padding. Each dropdown row is inflated fresh from spinnerimage with its logo hidden.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SchemeAdapter extends ArrayAdapter<SchemeBean>
{
	LayoutInflater inflater;
private Context activity;
private List<SchemeBean> data;

public SchemeAdapter(Context context, int textViewResourceId,
		List<SchemeBean> objects) {
	super(context, textViewResourceId, objects);
	
	activity = context;
	data  = objects;
	
	inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

@Override
public View getDropDownView(int position, View convertView,ViewGroup parent) {
	return getCustomView(position, convertView, parent);
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {

	// The cast requires the layout given as textViewResourceId to be a TextView at its root.
	TextView txt = (TextView) super.getView(position, convertView, parent);

	String sch_name = data.get(position).getSname();
	
	txt.setPadding(0, 5, 0, 5);
	txt.setTextColor(Color.parseColor("#000000"));
	txt.setText(sch_name);
	return txt;
}

public View getCustomView(int position, View convertView, ViewGroup parent) {

	// convertView is not reused, so every dropdown row is a new inflation.
	View row = inflater.inflate(R.layout.spinnerimage, parent, false);

	String sch_name = data.get(position).getSname();

	TextView operator = (TextView) row.findViewById(R.id.spinnerTarget1);
	ImageView logo = (ImageView) row.findViewById(R.id.imageView11);
	
	operator.setText(sch_name);
	// INVISIBLE keeps the logo's space, so names line up with layouts that show one.
	logo.setVisibility(View.INVISIBLE);
	
	return row;
}
}
