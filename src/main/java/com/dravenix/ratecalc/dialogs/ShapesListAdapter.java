/*
 * Binds one package shape per list row in a dialog list, inflating a row layout only when no
 * recycled view is passed in. getView reads the image, name, minimum label, description, dimension
 * array and padding from the Package at that position and writes them into the row's views. The
 * dimension table is hidden first and shown again only for shapes that have a dimension array.
 * getItem reads from the same list the adapter was constructed with.
 */
package com.dravenix.ratecalc.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class ShapesListAdapter  extends ArrayAdapter<Package> {
	/**
	 * Same list object handed to the ArrayAdapter superclass, so getView and getItem index the
	 * list that the superclass counts.
	 */
	private ArrayList<Package> _list;
	private Context _context;
	private int _resource;
	
	public ShapesListAdapter(Context context, int resource, ArrayList<Package> objects) {
		super(context, resource, objects);
		
		_context = context;
		_resource = resource;
		_list = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// Android passes a previously used row here when one is available, so inflation happens
		// only for new rows and every field below must be reset on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(_resource, parent, false);
		}
		
		LinearLayout packageLayout = (LinearLayout)convertView.findViewById(R.id.rate_calc_package_layout);
		RelativeLayout packageTable = (RelativeLayout)convertView.findViewById(R.id.rate_calc_package_table);
		
		TextView packageMinLabel = (TextView)convertView.findViewById(R.id.rate_calc_package_minumum_label);
		
		ImageView packageImage = (ImageView)convertView.findViewById(R.id.rate_calc_package_image);
		TextView packageType = (TextView)convertView.findViewById(R.id.rate_calc_package_type);
		
		TextView packageDescription = (TextView)convertView.findViewById(R.id.rate_calc_package_description);
		
		TextView packageMinHeight = (TextView)convertView.findViewById(R.id.rate_calc_minimum_height);
		TextView packageMaxHeight = (TextView)convertView.findViewById(R.id.rate_calc_maximum_height);
		TextView packageMinLength = (TextView)convertView.findViewById(R.id.rate_calc_minimum_length);
		TextView packageMaxLength = (TextView)convertView.findViewById(R.id.rate_calc_maximum_length);
		TextView packageMinThickness = (TextView)convertView.findViewById(R.id.rate_calc_minimum_thickness);
		TextView packageMaxThickness = (TextView)convertView.findViewById(R.id.rate_calc_maximum_thickness);
	
		Package shape = _list.get(position);
		
		// getImage, getName and getDescription are used as resource ids and resolved through the
		// context's resources.
		packageImage.setImageDrawable(_context.getResources().getDrawable(shape.getImage()));
		packageType.setText(_context.getResources().getString(shape.getName()));
		packageMinLabel.setText(shape.getMinimumLabel());
		// Hidden on every call so that a recycled row that showed a table for an earlier shape
		// does not keep it for a shape without dimensions.
		packageTable.setVisibility(View.GONE);
		
		packageDescription.setText(_context.getResources().getString(shape.getDescription()));
		
		// The dimensions array holds min height, length, thickness followed by the max values
		if(shape.getDimensions() != 0) {
			// A dimensions value of 0 means no array resource, so the table stays hidden.
			// Otherwise the array must hold at least six entries, or indexing up to 5 throws
			// ArrayIndexOutOfBoundsException.
			packageTable.setVisibility(View.VISIBLE);
			packageMinHeight.setText(_context.getResources().getStringArray(shape.getDimensions())[0]);
			packageMinLength.setText(_context.getResources().getStringArray(shape.getDimensions())[1]);
			packageMinThickness.setText(_context.getResources().getStringArray(shape.getDimensions())[2]);
			packageMaxHeight.setText(_context.getResources().getStringArray(shape.getDimensions())[3]);
			packageMaxLength.setText(_context.getResources().getStringArray(shape.getDimensions())[4]);
			packageMaxThickness.setText(_context.getResources().getStringArray(shape.getDimensions())[5]);
		}
		
		// Only the bottom padding varies per shape; it is set on every call so recycled rows take
		// the current shape's value.
		packageLayout.setPadding(0, 0, 0, shape.getPadding());
		
		return convertView;
	}
	
	@Override
	public Package getItem(int position) {
		return _list.get(position);
	}
}
