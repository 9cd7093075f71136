/*
 * Fragment that builds one row for each of three express envelope supplies, each with an image, a
 * name and a tappable quantity field that opens a chooser dialog. When a quantity changes, the
 * difference from the old value is applied to a running total shown in two views of the host
 * activity, and the add-to-order button is switched on or off. The row quantities are copied into
 * the shared Constants._alExpressEnvelopes list after each change and on pause, and written back
 * into the rows on resume. The views must exist first: onCreateView inflates the layout,
 * onActivityCreated builds the rows, and onResume then fills in the quantities.
 */
package com.dravenix.supplies;

import android.app.AlertDialog;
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

public class ExpressEnvelopesTabActivity extends Fragment {

	private View view;
	private ArrayList<Supply> list;
	/**
	 * Stays false until onResume has restored the cached quantities, so text set while
	 * repopulating does not change the running total.
	 */
	private boolean updateQuantityTotal = false;

	private void createView()
	{
		// Load up envelopes
		list = new ArrayList<Supply>();
		list.add(new Supply(R.drawable.emfr_envelope, R.string.em_fre, R.array.express_mail_envelope_quantity_spinner_array, R.string.em1_envelope));
		list.add(new Supply(R.drawable.emfr_legal_envelope, R.string.em_lfre, R.array.express_mail_envelope_quantity_spinner_array, R.string.em2_envelope));
		list.add(new Supply(R.drawable.em_padded_envelope, R.string.em_frpe, R.array.express_mail_padded_flat_rate_envelope_array, R.string.em3_envelope));

		// Retrieve the linear layout where we will insert each supply item from the view
		for(int x = 0; x < list.size(); x++) {
			final Supply supply = list.get(x);
			// The row index becomes the sid, and cacheValues and onResume both rely on row x being
			// child x of the layout.
			supply.setSid(x);
			supply.setType(Constants.EXPRESS_ENVELOPES_TAB_TAG);
			LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.get_supplies_layout);
			View item = getActivity().getLayoutInflater().inflate(R.drawable.supplies_list_row, null);
			final ImageView image = (ImageView) item.findViewById(R.id.get_supplies_list_image);
			// The drawable id is kept in the tag because cacheValues reads the image back from
			// here, not from the supply.
			image.setTag(Integer.valueOf(supply.getImage()));
			TextView name = (TextView) item.findViewById(R.id.get_supplies_list_name);
			final QuantityTextView quantity = (QuantityTextView) item.findViewById(R.id.get_supplies_list_quantity);
			// Hook up the on click to show the dropdown spinner
			quantity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
                    // Hides the soft keyboard before the chooser dialog opens.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(quantity.getWindowToken(), 0);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(supply.getDropdown(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// The clicked index points into the same string array that was passed
							// to setItems, so the chosen label becomes the quantity text.
							quantity.setText(getResources().getStringArray(supply.getDropdown())[item].toString());
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			// Add the quantity total text change listener
			quantity.addTextChangedListener(new TextWatcher() {
				private int beforeValue;
				public void afterTextChanged(Editable s)	{ }
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// Keeps the old quantity so onTextChanged can take it out of the total; this
					// assumes the field always holds an integer.
					beforeValue = Integer.parseInt(s.toString());
				}
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (updateQuantityTotal) {
						TextView total = ((TextView) getActivity().findViewById(R.id.select_supplies_total_value));
						TextView footerTotal = ((TextView) getActivity().findViewById(R.id.select_supplies_footer_total_value));
						Button addToOrder = (Button) getActivity().findViewById(R.id.select_supplies_add_supplies_button);
						// A new value of "0" only removes the old amount, for example total 5 with
						// old 2 gives 3. Any other value swaps old for new, for example total 5,
						// old 2 and new 4 gives 7.
						if (s.toString().equals("0")) {
							int currentTotal = Integer.parseInt(total.getText().toString());
							String newTotal = Integer.toString(currentTotal - beforeValue);
							total.setText(newTotal);
							footerTotal.setText(newTotal);
						} else {
							int currentTotal = Integer.parseInt(total.getText().toString());
							int value = Integer.parseInt(s.toString());
							String newTotal = Integer.toString(currentTotal + value - beforeValue);
							total.setText(newTotal);
							footerTotal.setText(newTotal);
						}
						// When the total reads "0" the order button is greyed out and made
						// unclickable; otherwise it is switched on again, but only if the activity
						// has that button.
						if (total.getText().equals("0")) {
							// total value is zero so turn off Order button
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
						// Caches after every counted change, so the shared list stays in step with
						// the rows.
						cacheValues();
					}
				}
			});
			image.setImageResource(supply.getImage());
			name.setText(supply.getName());

			layout.addView(item);
		}
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container, no view is created.
		if (container == null) {
			return null;
		}

		view = inflater.inflate(R.layout.express_envelopes_tab, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		createView();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.get_supplies_layout);

		// Turn off the updateQuantityTotal flag, as we are just repopulating the views
		updateQuantityTotal = false;

		// Modify the selected drop down item
		for(int x = 0; x < Constants._alExpressEnvelopes.size(); x++) {
			Supply supply = Constants._alExpressEnvelopes.get(x);
			View item = linearLayout.getChildAt(x);

			QuantityTextView quantity = (QuantityTextView) item.findViewById(R.id.get_supplies_list_quantity);
			quantity.setText(supply.getQuantity());
		}

		// Turn the updateQuantityTotal flag, to allow the normal process on text change
		updateQuantityTotal = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		cacheValues();
	}

	/**
	 * Builds a fresh Supply for each row: the quantity comes from the row's text, the image from
	 * the tag, and the other fields from the matching entry in list. The whole shared list is then
	 * replaced.
	 */
	public void cacheValues()
	{
		// Put the values in the cache, to restore if user returns
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.get_supplies_layout);
		ArrayList<Supply> supplyList = new ArrayList<Supply>();
		for(int x = 0; x < list.size(); x++) {
			Supply listSupply = list.get(x);
			QuantityTextView quantity = (QuantityTextView) linearLayout.getChildAt(x).findViewById(R.id.get_supplies_list_quantity);
			ImageView image = (ImageView) linearLayout.getChildAt(x).findViewById(R.id.get_supplies_list_image);
			Supply supply = new Supply();
			supply.setQuantity(quantity.getText().toString()); // this should be the selected quantity
			supply.setImage((Integer)image.getTag()); // image resource stored in the tag
			supply.setName(list.get(x).getName());
			supply.setDropdown(listSupply.getDropdown());
			supply.setType(listSupply.getType());
			supply.setSid(listSupply.getSid());
			supply.setOrder(listSupply.getOrder());
			supplyList.add(supply);
		}
		Constants._alExpressEnvelopes = supplyList;		
	}
}
