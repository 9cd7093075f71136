/*
 * Lists four mail-shape templates: package, large envelope, letter and postcard. Each is a Package
 * built from image, name, description and dimension-array resource ids, plus a pixel padding and a
 * label. ShapesListAdapter renders the list, and the intent's "position" extra selects which
 * template is scrolled into view when the screen opens.
 */
package com.dravenix.ratecalc.dialogs;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dravenix.R;

import java.util.ArrayList;

public class ShapeActivity extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_shape_activity);
		
		Bundle extras = getIntent().getExtras();
		// A missing "position" extra reads as 0, the package template.
		int position = extras.getInt("position");
		
		ArrayList<Package> templates = new ArrayList<Package>();
		
		// Converting dp to pixels for use in Package constructor
		float density = getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to nearest: at density 1.5, 15 dp gives (int)(22.5 +
		// 0.5) = 23 px; at density 2.0, 55 dp gives 110 px.
		int pad15 = (int)(15 * density + 0.5f); 
		int pad55 = (int)(55 * density + 0.5f);
		
		// The package template passes 0 where the others pass a dimensions array resource; only
		// the postcard uses the larger padding.
		templates.add(new Package(R.drawable.package_groupshot, R.string.rate_calc_shape_template_package, R.string.rate_calc_shape_template_package_desc, 0, pad15, "Minimum"));
		templates.add(new Package(R.drawable.large_envelope_groupshot, R.string.rate_calc_shape_template_large_envelope, R.string.rate_calc_shape_template_large_envelope_desc, R.array.rate_calc_large_envelope_dimensions, pad15, "Minimum*"));
		templates.add(new Package(R.drawable.whatis_letters_cards, R.string.rate_calc_shape_template_letter, R.string.rate_calc_shape_template_letter_desc, R.array.rate_calc_letter_dimensions, pad15, "Minimum"));
		templates.add(new Package(R.drawable.whatis_postcards, R.string.rate_calc_shape_template_post_card, R.string.rate_calc_shape_template_postcard_desc, R.array.rate_calc_postcard_dimensions, pad55, "Minimum"));
		
		setListAdapter(new ShapesListAdapter(this, R.layout.rate_calc_shape_template, templates));
		
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		
		// Index into the list of four templates; selecting it scrolls that row into view.
		lv.setSelection(position);
	}
	
	 public void dismissShapeInfo(View view) {
		 finish();
	 }
}
