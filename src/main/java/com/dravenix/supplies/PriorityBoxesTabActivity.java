/*
 * Shows the priority box supplies as rows, each with an image, a name and a quantity picked from a
 * dialog, and keeps a shared running total in step with them. onActivityCreated builds the fixed
 * supply list and one row per entry. Each row's text watcher moves the activity's total and footer
 * total by that row's change, then snapshots every row into Constants._alPriorityBoxes. onResume
 * writes the snapshot back into the rows with the watchers gated off, and onPause snapshots again.
 * Row index, list index and snapshot index must stay aligned.
 */
package com.dravenix.supplies;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class PriorityBoxesTabActivity extends Fragment {

	/**
	 * Template supplies in display order; index i is both the row's child position and its sid.
	 */
	private ArrayList<Supply> list;
	/**
	 * Root inflated in onCreateView; onResume and cacheValues look up the row container through
	 * it.
	 */
	private View view;
	/**
	 * Gate for the text watchers: while false, quantity changes leave the totals, the button and
	 * the cached list alone.
	 */
	private boolean updateQuantityTotal = false;
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container nothing is inflated and null is returned.
		if (container == null) {
			return null;
	    }

		view = inflater.inflate(R.layout.priority_boxes_tab, container, false);
		return view;
	}
	
	/**
	 * Builds the twelve box entries and inflates a row for each into the activity's
	 * get_supplies_layout, so the activity's views must already exist; that is why it runs from
	 * onActivityCreated.
	 */
	private void createView() {
		list = new ArrayList<Supply>();
		list.add(new Supply(R.drawable.pmfr_smallbox, R.string.pm_sfrb,
						R.array.priority_box_quantity_spinner_array, R.string.pm1_box));
    	list.add(new Supply(R.drawable.pmfr_mediumbox2, R.string.pm_mfrb,
						R.array.priority_box_quantity_spinner_array, R.string.pm2_box));
    	list.add(new Supply(R.drawable.pmfr_mediumbox, R.string.pm_mfrb2,
						R.array.priority_box_quantity_spinner_array, R.string.pm3_box));
    	list.add(new Supply(R.drawable.pmfr_largebox, R.string.pm_lfrb,
						R.array.priority_box_quantity_spinner_array, R.string.pm4_box));
    	list.add(new Supply(R.drawable.pmfr_apofpobox, R.string.pm_apofpo_frb,
						R.array.priority_box_quantity_spinner_array, R.string.pm5_box));
    	list.add(new Supply(R.drawable.pmfr_gamebox, R.string.pm_lfrgbb,
						R.array.priority_box_game_board_quantity_spinner_array, R.string.pm6_box));
    	list.add(new Supply(R.drawable.pmfr_varietypack, R.string.pm_frb_vp,
						R.array.priority_box_variety_pack_quantity_spinner_array, R.string.pm7_box));
    	list.add(new Supply(R.drawable.pmrr_a1box, R.string.pm_rrba1,
						R.array.priority_box_a1_quantity_spinner_array, R.string.rr1_box));
    	list.add(new Supply(R.drawable.pmrr_a2box, R.string.pm_rrba2,
						R.array.priority_box_a1_quantity_spinner_array, R.string.rr2_box));
    	list.add(new Supply(R.drawable.pmrr_b1box, R.string.pm_rrbb1,
						R.array.priority_box_a1_quantity_spinner_array, R.string.rr3_box));
    	list.add(new Supply(R.drawable.pmrr_b2box, R.string.pm_rrbb2,
						R.array.priority_box_a1_quantity_spinner_array, R.string.rr4_box));
    	list.add(new Supply(R.drawable.pmrr_cbox, R.string.pm_rrbc,
						R.array.priority_box_c_quantity_spinner_array, R.string.rr5_box));
		
		for (int i = 0; i < list.size(); i++) {
				final Supply supply = list.get(i);
			// Each entry gets its list position as sid and the "priority_boxes" type, which
			// cacheValues copies into the snapshot.
			supply.setSid(i);
			supply.setType("priority_boxes");
				
			LinearLayout item = (LinearLayout) getActivity().findViewById(R.id.get_supplies_layout);
				LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				View child = layoutInflater.inflate(R.drawable.supplies_list_row, null);

				ImageView image = (ImageView) child.findViewById(R.id.get_supplies_list_image);
				// The drawable id is kept as the tag because cacheValues reads the image back from
				// the row, not from the list.
				image.setTag(supply.getImage());
				TextView name = (TextView) child.findViewById(R.id.get_supplies_list_name);
				
				final QuantityTextView quantity = (QuantityTextView) child.findViewById(R.id.get_supplies_list_quantity);
				quantity.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Hides any open keyboard before showing the dialog of allowed quantities
						// from this supply's dropdown array.
						InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(quantity.getWindowToken(), 0);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setItems(supply.getDropdown(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// The chosen index maps back into the same string array, so the
								// row shows exactly the picked label, and setting it fires the
								// text watcher below.
								quantity.setText(getResources().getStringArray(supply.getDropdown())[item].toString());
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

				quantity.addTextChangedListener(new TextWatcher() {

					private int beforeValue;

					public void afterTextChanged(Editable s) { }

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// Records the old quantity so onTextChanged applies only the difference;
						// the text must be a whole number or parseInt throws.
						beforeValue = Integer.parseInt(s.toString());
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Example: total 5 and a row going from 2 to 3 gives 5 + 3 - 2 = 6; the
						// same row going from 2 to "0" gives 5 - 2 = 3 through the first branch.
						if (updateQuantityTotal) {
							TextView total = (TextView) getActivity().findViewById(R.id.select_supplies_total_value);
							TextView footerTotal = (TextView) getActivity().findViewById(R.id.select_supplies_footer_total_value);
					        Button addToOrder = (Button)getActivity().findViewById(R.id.select_supplies_add_supplies_button);
							
							if (s.toString().equals("0")) {
								int currentTotal = Integer.parseInt(total
										.getText().toString());
								String newTotal = Integer.toString(currentTotal
										- beforeValue);
								total.setText(newTotal);
								footerTotal.setText(newTotal);
							} else {
								int currentTotal = Integer.parseInt(total.getText().toString());
								int value = Integer.parseInt(s.toString());
								String newTotal = Integer.toString(currentTotal + value
										- beforeValue);
								total.setText(newTotal);
								footerTotal.setText(newTotal);
							}

							// When the total reads "0" the add button is disabled and drawn with
							// the off style, otherwise enabled with the on style; both are skipped
							// if the activity has no such button.
							if (total.getText().equals("0")) {
								if (addToOrder != null) {
									addToOrder.setClickable(false);
									addToOrder.setEnabled(false);
									addToOrder.setBackgroundResource(R.drawable.button_off_selector);
									addToOrder.setTextColor(Color.BLACK);
								}
							} else {
								if (addToOrder != null) {
									addToOrder.setClickable(true);
									addToOrder.setEnabled(true);
									addToOrder.setBackgroundResource(R.drawable.button_on_selector);
									addToOrder.setTextColor(Color.WHITE);
								}
							}
							
							// Every counted change refreshes the shared snapshot at once, not only
							// on pause.
							cacheValues();
						}
					}
				});

				image.setImageResource(supply.getImage());
				name.setText(supply.getName());
				item.addView(child);
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			createView();
	}

	public void onResume() {
		super.onResume();
		LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.get_supplies_layout);
		// Turns the watchers off so writing the cached quantities back does not move the totals or
		// rewrite the snapshot partway through the loop.
		updateQuantityTotal = false;

		// Restores by position: snapshot entry i goes into row child i, so the snapshot must not
		// have more entries than there are rows.
		for (int i = 0; i < Constants._alPriorityBoxes.size(); i++) {
			Supply supply = Constants._alPriorityBoxes.get(i);
			QuantityTextView quantity = (QuantityTextView) linearLayout.getChildAt(i)
					.findViewById(R.id.get_supplies_list_quantity);
			quantity.setText(supply.getQuantity());			
		}
		// From here on, user changes to any quantity are counted again.
		updateQuantityTotal = true;
	}

	public void onPause() {
		super.onPause();
		// Saves the current quantities so the next onResume can restore them.
		cacheValues();
	}

	/**
	 * Copies each row into a new Supply and replaces the shared list with the fresh one rather
	 * than editing it in place.
	 */
	public void cacheValues() {
		LinearLayout linearLayout = (LinearLayout) view
			.findViewById(R.id.get_supplies_layout);
		ArrayList<Supply> supplyList = new ArrayList<Supply>();

		for (int i = 0; i < list.size(); i++) {
			Supply listSupply = list.get(i);
			QuantityTextView quantity = (QuantityTextView) linearLayout
				.getChildAt(i).findViewById(R.id.get_supplies_list_quantity);
			ImageView image = (ImageView) linearLayout.getChildAt(i)
				.findViewById(R.id.get_supplies_list_image);

			// Quantity and image come from the row on screen; name, dropdown, type, sid and order
			// come from the template at the same index.
			Supply supply = new Supply();
			supply.setQuantity(quantity.getText().toString());
			supply.setImage((Integer) image.getTag());
			supply.setName(list.get(i).getName());
			supply.setDropdown(listSupply.getDropdown());
			supply.setType(listSupply.getType());
			supply.setSid(listSupply.getSid());
			supply.setOrder(listSupply.getOrder());

			supplyList.add(supply);
		}

		Constants._alPriorityBoxes = supplyList;
	}
	
	
}
