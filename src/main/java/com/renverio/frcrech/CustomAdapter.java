/*
 * Spinner adapter that pairs each label in data with the drawable resource id at the same index in
 * res. The closed spinner inflates spinnerimagedefault, while dropdown entries go through
 * getCustomView and inflate spinnerimage. Both inflate a new row on every call and ignore
 * convertView.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String>{

	LayoutInflater inflater;
	private String[] data;
	private Context activity;
	 /**
	  * Must be at least as long as data and contain no null entries, because each entry is unboxed
	  * and compared with 0.
	  */
	 public Integer[] res;
	public CustomAdapter(Context activity,int textViewResourceId, String[] objects,Integer[] res) 
	{	
    super(activity,textViewResourceId, objects);
    this.activity=activity;
    this.data=objects;
    this.res=res;
    inflater=(LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getDropDownView(int position, View convertView,	ViewGroup parent) 
	{
	return getCustomView(position, convertView, parent);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row=inflater.inflate(R.layout.spinnerimagedefault, parent, false);
		TextView label=(TextView)row.findViewById(R.id.spinnerTarget1);
		String sData=data[position];
		Integer int1=res[position];
		ImageView myImage = (ImageView) row.findViewById(R.id.imageView11);
		label.setText(sData);
		// A resource id of 0 means no icon. Here GONE removes the image's space, while the
		// dropdown's INVISIBLE keeps the space empty.
		if(int1!=0){
			myImage.setVisibility(View.VISIBLE);myImage.setImageResource(int1);}
		else{
			myImage.setVisibility(View.INVISIBLE);
			myImage.setVisibility(View.GONE);
			}
		return row;
	}
	public View getCustomView(int position, View convertView, ViewGroup parent) 
	{
		View row=inflater.inflate(R.layout.spinnerimage, parent, false);
		TextView label=(TextView)row.findViewById(R.id.spinnerTarget1);
		String sDatas=data[position];
		Integer int1=res[position];
		ImageView myImage1 = (ImageView) row.findViewById(R.id.imageView11);
		label.setText(sDatas);
		if(int1!=0){
			myImage1.setImageResource(int1);
		}else{myImage1.setVisibility(View.INVISIBLE);}
		return row;
	}
}
