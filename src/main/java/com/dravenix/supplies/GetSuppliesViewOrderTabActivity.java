/*
 * Fragment tab that lists the supplies the user has chosen, one row per supply with a nonzero
 * quantity, and keeps the running order total in step as quantities are edited. On activity
 * creation it rebuilds Constants._alReviewOrder from either the saved view-order list or the four
 * category lists, inflating rows into the activity's get_supplies_layout. Each row's text watcher
 * changes the shown totals and Constants.CURRENT_TOTAL by the change in that row and turns the
 * submit button on or off. It then writes every row's quantity back into the matching category
 * list through cacheValues and updateValue, which pair layout rows with list entries by position.
 */
package com.dravenix.supplies;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class GetSuppliesViewOrderTabActivity extends Fragment {

	/**
	 * Root view inflated in onCreateView; cacheValues searches it, so it must be set before any
	 * row watcher fires.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container the fragment shows no UI and view stays unset.
		if (container == null) {
			return null;
		}
			view = inflater.inflate(R.layout.priority_boxes_tab, container,
					false);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Replaced before populating so it holds only the rows this call adds, in the same order
		// as the rows.
		Constants._alReviewOrder = new ArrayList<Supply>();
		
		// A non-empty _alViewOrder is first written back to the category lists, then shown in
		// place of the four categories.
		if (Constants._alViewOrder.size() != 0) {
			cacheValues(Constants._alViewOrder);
			Log.d("Tabsize",
					Integer.toString(Constants._alViewOrder
							.size()));
			// Populate data.
			populateSupplies(Constants._alViewOrder);
		} else {
			// The order of these four calls sets the row order on screen and in _alReviewOrder.
			populateSupplies(Constants._alPriorityBoxes);
			populateSupplies(Constants._alPriorityEnvelopes);
			populateSupplies(Constants._alExpressBoxes);
			populateSupplies(Constants._alExpressEnvelopes);
		}
	}

	private void populateSupplies(ArrayList<Supply> tabSupplies) {

		for (int i = 0; i < tabSupplies.size(); i++) {
			Supply supply = tabSupplies.get(i);

			// Get view in which to add supply.
			LinearLayout layout = (LinearLayout) getActivity().findViewById(
					R.id.get_supplies_layout);

			// Inflate Supply.
			View supplyView = getActivity().getLayoutInflater().inflate(
					R.drawable.supplies_list_row, null);

			// Hook up objects from view.
			ImageView image = (ImageView) supplyView
					.findViewById(R.id.get_supplies_list_image);
			TextView name = (TextView) supplyView
					.findViewById(R.id.get_supplies_list_name);
			QuantityTextView quantity = (QuantityTextView) supplyView
					.findViewById(R.id.get_supplies_list_quantity);

			// Attached before the setText below, so that setText also runs the watcher and adds
			// the supply's quantity, minus the row's prior number, into the total.
			quantity.addTextChangedListener(new TextWatcher() {

				// The row's number captured just before each edit, so only the difference is
				// applied to the total.
				int beforeValue;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Initialize views.
					TextView total = (TextView) getActivity().findViewById(
							R.id.select_supplies_total_value);
					TextView footerTotal = (TextView) getActivity()
							.findViewById(
									R.id.select_supplies_footer_total_value);
					Button submitOrder = (Button) getActivity().findViewById(
							R.id.select_supplies_submit_order_button);

					// A zero result only removes the old value; otherwise the total becomes
					// oldTotal + value - beforeValue, e.g. total 12 with the row going from 3 to 5
					// gives 14.
					if (s.toString().equals("0")) {
						// User ended with 0.
						int oldTotal = Integer.parseInt(total.getText()
								.toString());
						String newTotal = Integer.toString(oldTotal
								- beforeValue);

						total.setText(newTotal);
						footerTotal.setText(newTotal);

						Constants.CURRENT_TOTAL = newTotal;
					} else {
						// User ended with a non-zero value.
						int oldTotal = Integer.parseInt(total.getText()
								.toString());
						int value = Integer.parseInt(s.toString());
						String newTotal = Integer.toString(oldTotal + value
								- beforeValue);

						total.setText(newTotal);
						footerTotal.setText(newTotal);

						Constants.CURRENT_TOTAL = newTotal;
					}

					// Submit is turned off while the total reads 0; findViewById gives null when
					// the button is not in the activity's current layout, hence the null checks.
					if (total.getText().equals("0")) {
						if (submitOrder != null) {
							submitOrder.setClickable(false);
							submitOrder.setEnabled(false);
							submitOrder
									.setBackgroundResource(R.drawable.button_off_selector);
							submitOrder.setTextColor(Color.BLACK);
						}
					} else {
						if (submitOrder != null) {
							submitOrder.setClickable(true);
							submitOrder.setEnabled(true);
							submitOrder
									.setBackgroundResource(R.drawable.button_on_selector);
							submitOrder.setTextColor(Color.WHITE);
						}
					}
					
					// After each edit, pushes every shown row's quantity back into the category
					// lists.
					cacheValues(Constants._alReviewOrder);

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Integer.parseInt throws NumberFormatException if the text is not a plain
					// integer, empty text included.
					beforeValue = Integer.parseInt(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Check if value is not 0.
			if (!supply.getQuantity().equals("0")) {
				image.setImageResource(supply.getImage());
				name.setText(supply.getName());
				quantity.setText(supply.getQuantity());
				
				// Only nonzero supplies get a row and an entry here, which keeps row i paired with
				// entry i for cacheValues.
				Constants._alReviewOrder.add(supply);

				// Add view to linear layout.
				layout.addView(supplyView);
			}
		}
	}
	
	/**
	 * Row i is matched with al.get(i), so al needs at least as many entries as the layout has
	 * rows, in the same order.
	 */
	private void cacheValues(ArrayList<Supply> al) {
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.get_supplies_layout);
		
		for (int i=0; i<layout.getChildCount(); i++) {
			
			QuantityTextView qtv = (QuantityTextView) layout.getChildAt(i).findViewById(R.id.get_supplies_list_quantity);
			
			Supply s = al.get(i);
			
			// The type string picks the category list and is compared ignoring case; a type
			// matching none of the four is skipped.
			if (s.getType().equalsIgnoreCase("priority_boxes")) {
				updateValue(Constants._alPriorityBoxes, s.getSid(), qtv.getText().toString());
			} else if (s.getType().equalsIgnoreCase("priority_envelopes")) {
				updateValue(Constants._alPriorityEnvelopes, s.getSid(), qtv.getText().toString());
			} else if (s.getType().equalsIgnoreCase(Constants.EXPRESS_BOXES_TAB_TAG)) {
				updateValue(Constants._alExpressBoxes, s.getSid(), qtv.getText().toString());
			} else if (s.getType().equalsIgnoreCase(Constants.EXPRESS_ENVELOPES_TAB_TAG)) {
				updateValue(Constants._alExpressEnvelopes, s.getSid(), qtv.getText().toString());
			}
			
		}

	}
	
	/**
	 * Sets the quantity on every entry with that sid, not only the first.
	 */
	private void updateValue(ArrayList<Supply> al, int sid, String toString) {
		
		for (int i=0; i<al.size(); i++) {
			if (al.get(i).getSid() == sid) {
				al.get(i).setQuantity(toString);
			}
		}
		
	}

}
