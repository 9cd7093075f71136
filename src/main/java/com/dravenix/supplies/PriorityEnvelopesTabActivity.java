/*
 * Lists the priority envelope supplies as rows with an image, a name and a quantity chosen from a
 * dialog, keeping the activity's running total and the Constants._alPriorityEnvelopes snapshot in
 * step. onActivityCreated builds four entries and their rows. Each row's text watcher shifts the
 * total and footer total by that row's change, toggles the add button and re-snapshots all rows.
 * onResume writes the snapshot back with the watchers gated off, and onPause saves it again. The
 * rows, the list and the snapshot are matched by index.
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
import android.util.Log;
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

public class PriorityEnvelopesTabActivity extends Fragment {

	/**
	 * Envelope templates in display order; position i is the row's child index and its sid.
	 */
	private ArrayList<Supply> list;
	/**
	 * Root from onCreateView, used by onResume and cacheValues to reach the row container.
	 */
	private View view;
	/**
	 * While false, quantity edits change no totals, button state or snapshot.
	 */
	private boolean updateQuantityTotal = false;
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No container means no view is inflated and null is returned.
		if (container == null) {
			return null;
	    }

		view = inflater.inflate(R.layout.priority_envelopes_tab, container, false);
		
		return view;
	}
	
	private void createView() {
		// Asks the framework to keep this fragment instance across configuration changes, so
		// fields such as list stay with it.
		setRetainInstance(true);
		list = new ArrayList<Supply>();
		list.add(new Supply(R.drawable.pmfr_envelope, R.string.pm_fre,
						R.array.priority_envelope_quantity_spinner_array, R.string.pm1_envelope));
    	list.add(new Supply(R.drawable.pmfr_legal_envelope, R.string.pm_lfre,
						R.array.priority_envelope_quantity_spinner_array, R.string.pm2_envelope));
    	list.add(new Supply(R.drawable.pm_giftcard, R.string.pm_frgcm,
						R.array.priority_envelope_gift_card_quantity_spinner_array, R.string.pm3_envelope));
    	list.add(new Supply(R.drawable.pmfr_padded_envelope, R.string.pm_frpe,
						R.array.priority_envelope_padded_quantity_spinner_array, R.string.pm4_envelope));
		
		for (int i = 0; i < list.size(); i++) {
			final Supply supply = list.get(i);
			// Each entry's sid is its position and its type is "priority_envelopes"; cacheValues
			// carries both into the snapshot.
			supply.setSid(i);
			supply.setType("priority_envelopes");
				
			LinearLayout item = (LinearLayout) getActivity().findViewById(R.id.get_supplies_layout);
				LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				View child = layoutInflater.inflate(R.drawable.supplies_list_row, null);

				ImageView image = (ImageView) child.findViewById(R.id.get_supplies_list_image);
				// Keeps the drawable id on the image so cacheValues can rebuild the supply from
				// the row.
				image.setTag(supply.getImage());
				TextView name = (TextView) child.findViewById(R.id.get_supplies_list_name);
				
				final QuantityTextView quantity = (QuantityTextView) child.findViewById(R.id.get_supplies_list_quantity);
				quantity.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Closes the keyboard, then offers the supply's dropdown array as a pick
						// list.
						InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(quantity.getWindowToken(), 0);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setItems(supply.getDropdown(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Setting the picked label triggers the text watcher below.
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
						// The old value is kept so only the difference is applied; non-numeric
						// text makes parseInt throw.
						beforeValue = Integer.parseInt(s.toString());
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Example: total 4 and a row going from 1 to 2 gives 4 + 2 - 1 = 5; a row
						// going from 3 to "0" gives 4 - 3 = 1.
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

							// An add button present in the activity is disabled with the off style
							// at a total of "0" and enabled with the on style otherwise.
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
							
							// The snapshot is refreshed on every counted change.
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
		Log.d("priorityEnvelopesOnResume", "resuming");
		LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.get_supplies_layout);
		// Gate off so restoring cached quantities leaves the total and snapshot untouched.
		updateQuantityTotal = false;

		// Entry i of the snapshot fills row child i, so the snapshot must not be longer than the
		// row count.
		for (int i = 0; i < Constants._alPriorityEnvelopes.size(); i++) {
			Supply supply = Constants._alPriorityEnvelopes.get(i);
			QuantityTextView quantity = (QuantityTextView) linearLayout.getChildAt(i)
					.findViewById(R.id.get_supplies_list_quantity);
			quantity.setText(supply.getQuantity());			
		}
		// User changes are counted again from here.
		updateQuantityTotal = true;
	}

	public void onPause() {
		super.onPause();
		// Saves quantities for the next onResume.
		cacheValues();
	}

	/**
	 * Rebuilds the snapshot from the rows on screen and swaps it into
	 * Constants._alPriorityEnvelopes as a new list.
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

			// Quantity and image come from row i; every other field comes from the template at
			// index i.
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

		Constants._alPriorityEnvelopes = supplyList;
	}
}
