/*
 * Adapts a list of BankBean to a spinner. The closed view reuses ArrayAdapter's own row and shows
 * the bank name in black, while each dropdown row is inflated from spinnertitle and shows the same
 * name.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BankAdapter extends ArrayAdapter<BankBean> {
    LayoutInflater inflater;
    private Context activity;
    private List<BankBean> data;

    public BankAdapter(Context activity, int resource, List<BankBean> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.data = objects;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // super.getView needs the resource layout to be a TextView, or this cast fails. Its
        // default item text is then overwritten with the bank name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.parseColor("#000000"));
        label.setText(data.get(position).getBankName());

        return label;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused; every call inflates a fresh row.
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);
        String msg = data.get(position).getBankName();

        TextView transfertype = (TextView) row.findViewById(R.id.spinnerTargetttl);
        transfertype.setText(msg);
        return row;
    }

}
