/*
 * Binds BoxOrEnvelope items to rows of one layout resource. Each call to getView reuses the
 * recycled row when one is given and inflates a new one otherwise. It sets the item's image and
 * resolves its name and dimensions string resource ids into text.
 */
package com.dravenix.ratecalc.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class HowBigIsAWindowAdapter extends ArrayAdapter<BoxOrEnvelope> {
	
	private Context _context;
	private int _resource;
	private ArrayList<BoxOrEnvelope> _list;

	/**
	 * The layout resource is kept so getView can inflate rows itself rather than relying on
	 * ArrayAdapter's default text row.
	 */
	public HowBigIsAWindowAdapter(Context context, int resource, ArrayList<BoxOrEnvelope> list) {
		super(context, resource, list);
		this._context = context;
		this._resource = resource;
		this._list = list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a new one is inflated only when the list offers none, and every field
        // is then overwritten, so nothing from a previous item is left behind.
        if (convertView == null) {
        	
        	LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(_resource, parent, false);
        }
		
        BoxOrEnvelope boe = getItem(position);
        
		ImageView packageImage = (ImageView) convertView.findViewById(R.id.rate_calc_boe_image);
		packageImage.setImageResource(boe.getImage());
		
		TextView packageName = (TextView) convertView.findViewById(R.id.rate_calc_boe_name);
		packageName.setText(_context.getResources().getString(boe.getName()).toString());
		
		TextView packageDim = (TextView) convertView.findViewById(R.id.rate_calc_boe_dimensions);
		packageDim.setText(_context.getResources().getString(boe.getDimensions()).toString());
		
		return convertView;
	}
	
	/**
	 * Overridden only to return the item typed as BoxOrEnvelope; it delegates to ArrayAdapter.
	 */
	@Override
    public BoxOrEnvelope getItem(int position) {
        return super.getItem(position);
    }
}
