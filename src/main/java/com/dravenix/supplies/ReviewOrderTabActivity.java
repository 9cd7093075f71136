/*
 * Builds a review list of the supply items whose quantity is not "0", taken either from
 * Constants._alViewOrder or from the four category lists held statically on Constants. Tapping a
 * row's quantity opens a picker dialog. Each change to a quantity updates the running total (two
 * on-screen views plus Constants.CURRENT_TOTAL), sets the submit button's state, and writes every
 * row's quantity back into the shared lists. Rows in the layout and entries in
 * Constants._alReviewOrder are paired by position, so they must be added together and in the same
 * order. onCreateView must store view before onActivityCreated runs, because cacheValues searches
 * inside it.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class ReviewOrderTabActivity extends Fragment {
	/**
	 * Root inflated in onCreateView; both cacheValues methods look up the row container inside it.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container the fragment shows no UI, so null is returned and view is left
		// unset.
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.priority_boxes_tab, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts a fresh review list each time, so its indices line up with the rows
		// populateSupplies is about to add.
		Constants._alReviewOrder = new ArrayList<Supply>();

		// If a view order exists, quantities from rows already in the layout are first copied into
		// the category lists, then rows are built from the view order. Otherwise rows come from
		// the four category lists in this fixed order.
		if (Constants._alViewOrder.size() != 0) {

			cacheValues(Constants._alViewOrder);
			populateSupplies(Constants._alViewOrder);

		} else {

			populateSupplies(Constants._alPriorityBoxes);
			populateSupplies(Constants._alPriorityEnvelopes);
			populateSupplies(Constants._alExpressBoxes);
			populateSupplies(Constants._alExpressEnvelopes);

		}

	}

	/**
	 * Inflates a row and wires its listeners for every supply, but attaches the row and appends
	 * the supply to _alReviewOrder only when the quantity is not "0". This keeps row i and
	 * _alReviewOrder entry i for the same supply.
	 */
	private void populateSupplies(ArrayList<Supply> supplies) {

		for (int i = 0; i < supplies.size(); i++) {

			final Supply supply = supplies.get(i);

			// The row container is found through the activity rather than through view.
			final LinearLayout item = (LinearLayout) getActivity().findViewById(
					R.id.get_supplies_layout);

			View v = getActivity().getLayoutInflater().inflate(
					R.drawable.supplies_list_row, null);
			ImageView image = (ImageView) v
					.findViewById(R.id.get_supplies_list_image);
			TextView name = (TextView) v
					.findViewById(R.id.get_supplies_list_name);
			final QuantityTextView quantity = (QuantityTextView) v
					.findViewById(R.id.get_supplies_list_quantity);

			// Hides the soft keyboard, then lists the supply's dropdown string array. Choosing an
			// entry writes that string into the quantity view, which fires the text watcher below.
			quantity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(quantity.getWindowToken(), 0);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					builder.setItems(supply.getDropdown(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {

									quantity.setText(getResources()
											.getStringArray(supply.getDropdown())[item]
											.toString());

								}
							});

					AlertDialog alert = builder.create();
					alert.show();

				}

			});

			// Keeps the total by difference: the old quantity is recorded before the edit, and
			// afterwards the total gains the new value minus the old. Example: total 10, quantity
			// 2 to 5 gives 10 + 5 − 2 = 13; quantity 2 to "0" gives 10 − 2 = 8.
			quantity.addTextChangedListener(new TextWatcher() {

				private int beforeValue;

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

					// The old text must parse as an integer, or this throws.
					beforeValue = Integer.parseInt(s.toString());

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					final TextView total = (TextView) getActivity()
							.findViewById(R.id.select_supplies_total_value);
					final CheckBox getSuppliesAcceptStatementCheckBox = (CheckBox) getActivity()
							.findViewById(R.id.getSuppliesAcceptStatementCheckBox);
					TextView footerTotal = (TextView) getActivity()
							.findViewById(
									R.id.select_supplies_footer_total_value);
					Button submitOrder = (Button) getActivity().findViewById(
							R.id.select_supplies_submit_order_button);

					// A new value of "0" only subtracts the old quantity, which is the same result
					// the general branch would give.
					if (s.toString().equals("0")) {

						int currentTotal = Integer.parseInt(total.getText()
								.toString());
						String newTotal = Integer.toString(currentTotal
								- beforeValue);
						total.setText(newTotal);
						footerTotal.setText(newTotal);
						Constants.CURRENT_TOTAL = newTotal;

					} else {

						int currentTotal = Integer.parseInt(total.getText()
								.toString());
						int value = Integer.parseInt(s.toString());
						String newTotal = Integer.toString(currentTotal + value
								- beforeValue);
						total.setText(newTotal);
						footerTotal.setText(newTotal);
						Constants.CURRENT_TOTAL = newTotal;

					}

					// A total of "0" disables and greys the submit button. Otherwise the button is
					// enabled only if the accept checkbox is ticked; if it is unticked, the button
					// is left as it was.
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

							if (getSuppliesAcceptStatementCheckBox.isChecked()) {

								submitOrder.setClickable(true);
								submitOrder.setEnabled(true);
								submitOrder
										.setBackgroundResource(R.drawable.button_on_selector);
								submitOrder.setTextColor(Color.WHITE);

							}

						}

					}

					// After every edit, all row quantities are written back into the shared lists
					// by pairing rows with _alReviewOrder.
					cacheValues();

				}

			});

			// Rows with quantity "0" are built and wired but never attached or listed.
			if (!supply.getQuantity().equals("0")) {

				image.setImageResource(supply.getImage());
				name.setText(supply.getName());
				quantity.setText(supply.getQuantity());
				Constants._alReviewOrder.add(supply);
				item.addView(v);

			}

		}

	}

	/**
	 * Pairs layout child i with supplies.get(i) and writes that row's quantity into the category
	 * list chosen by the supply's type, matched by sid. Example: a row of type "priority_boxes",
	 * sid 7, showing "3" sets every sid-7 entry in _alPriorityBoxes to "3". There must be at least
	 * as many supplies as rows.
	 */
	private void cacheValues(ArrayList<Supply> supplies) {

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.get_supplies_layout);

		for (int i = 0; i < layout.getChildCount(); i++) {

			QuantityTextView quantity = (QuantityTextView) layout.getChildAt(i)
					.findViewById(R.id.get_supplies_list_quantity);
			Supply theSupply = supplies.get(i);

			if (theSupply.getType().equalsIgnoreCase("priority_boxes")) {

				updateValue(Constants._alPriorityBoxes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					"priority_envelopes")) {

				updateValue(Constants._alPriorityEnvelopes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.EXPRESS_BOXES_TAB_TAG)) {

				updateValue(Constants._alExpressBoxes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.EXPRESS_ENVELOPES_TAB_TAG)) {

				updateValue(Constants._alExpressEnvelopes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.SUBMITTED_ORDER)) {

				updateValue(Constants._alReviewOrder, theSupply.getSid(),
						quantity.getText().toString());

			}

			// Submitted-order entries are also pushed into all four category lists, matched by
			// order number instead of sid.
			if (theSupply.getType().equalsIgnoreCase(Constants.SUBMITTED_ORDER)) {

				updateAllGlobals(Constants._alExpressBoxes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alExpressEnvelopes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alPriorityBoxes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alPriorityEnvelopes,
						theSupply.getOrder(), quantity.getText().toString());

			}

		}

	}

	/**
	 * Same write-back as the overload above, but rows are paired with _alReviewOrder, which
	 * populateSupplies filled in row order.
	 */
	private void cacheValues() {

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.get_supplies_layout);

		for (int i = 0; i < layout.getChildCount(); i++) {

			QuantityTextView quantity = (QuantityTextView) layout.getChildAt(i)
					.findViewById(R.id.get_supplies_list_quantity);
			Supply theSupply = Constants._alReviewOrder.get(i);

			if (theSupply.getType().equalsIgnoreCase("priority_boxes")) {

				updateValue(Constants._alPriorityBoxes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					"priority_envelopes")) {

				updateValue(Constants._alPriorityEnvelopes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.EXPRESS_BOXES_TAB_TAG)) {

				updateValue(Constants._alExpressBoxes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.EXPRESS_ENVELOPES_TAB_TAG)) {

				updateValue(Constants._alExpressEnvelopes, theSupply.getSid(),
						quantity.getText().toString());

			} else if (theSupply.getType().equalsIgnoreCase(
					Constants.SUBMITTED_ORDER)) {

				updateValue(Constants._alReviewOrder, theSupply.getSid(),
						quantity.getText().toString());

			}

			if (theSupply.getType().equalsIgnoreCase(Constants.SUBMITTED_ORDER)) {

				updateAllGlobals(Constants._alExpressBoxes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alExpressEnvelopes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alPriorityBoxes,
						theSupply.getOrder(), quantity.getText().toString());
				updateAllGlobals(Constants._alPriorityEnvelopes,
						theSupply.getOrder(), quantity.getText().toString());

			}

		}

	}

	/**
	 * Sets the quantity of every supply whose order equals order_submitted. If nothing matches,
	 * the list is unchanged.
	 */
	public void updateAllGlobals(ArrayList<Supply> supplies,
			int order_submitted, String newValue) {

		for (int i = 0; i < supplies.size(); i++) {

			Supply aSupply = supplies.get(i);

			if (aSupply.getOrder() == order_submitted) {

				aSupply.setQuantity(newValue);

			}

		}

	}

	/**
	 * Updates every entry with a matching sid, not only the first one. If no entry matches,
	 * nothing happens.
	 */
	private void updateValue(ArrayList<Supply> supplies, int sid,
			String quantity) {

		for (int i = 0; i < supplies.size(); i++) {

			Supply aSupply = supplies.get(i);

			if (aSupply.getSid() == sid) {

				aSupply.setQuantity(quantity);

			}

		}

	}

}
