/*
 * Fragment tab that shows express box rows with a quantity picker and keeps a running order total
 * on the activity's screen. Rows are built once in onActivityCreated from a local list. Each
 * quantity change adjusts the total by the difference from the previous value, toggles the add
 * button and writes all row quantities into Constants._alExpressBoxes. onResume copies those
 * cached quantities back into the rows with the total update switched off, so the restored values
 * are not added to the total a second time.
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

/*
 * Two types of boxes in this activity
 */
public class ExpressBoxesTabActivity extends Fragment {

	/**
	 * Template entries for the rows in creation order; index i matches child i of the rows layout.
	 */
	private ArrayList<Supply> list;
	private View view;
	/**
	 * Gate for the text watchers: while false, quantity text changes do not alter totals or the
	 * cache.
	 */
	private boolean updateQuantityTotal = false;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A null container means the fragment is not being placed in a view hierarchy, so no view
		// is created.
		if (container == null) {
			return null;
		}
		
		this.view = inflater.inflate(R.layout.express_boxes_tab, container, false);
		
		return view;
	}
	
	private void createView() {
		list = new ArrayList<Supply>();

		list.add(new Supply(R.drawable.emfr_dual_box, R.string.em_frb1, R.array.express_mail_box_quantity_spinner_array, R.string.em1_box));
		list.add(new Supply(R.drawable.emfr_dual_box2, R.string.em_frb2, R.array.express_mail_box_quantity_spinner_array, R.string.em2_box));
		
		for (int i = 0; i < list.size(); i++) {
			final Supply supply = list.get(i);
			supply.setSid(i);
			supply.setType(Constants.EXPRESS_BOXES_TAB_TAG);
			
			LinearLayout item = (LinearLayout)getActivity().findViewById(R.id.get_supplies_layout);
			
			View child = getActivity().getLayoutInflater().inflate(R.drawable.supplies_list_row, null);
			
			ImageView image = (ImageView)child.findViewById(R.id.get_supplies_list_image);
			// The drawable resource id is stored as the tag so cacheValues can read it back from
			// the row.
			image.setTag(supply.getImage());
			
			TextView name = (TextView)child.findViewById(R.id.get_supplies_list_name);
			
			final QuantityTextView quantity = (QuantityTextView)child.findViewById(R.id.get_supplies_list_quantity);
			// Tapping hides the soft keyboard and shows the supply's dropdown array as a dialog.
			// Picking an item sets the text, which fires the watcher below.
			quantity.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					InputMethodManager _imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE); 
					_imm.hideSoftInputFromWindow(quantity.getWindowToken(),0);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(supply.getDropdown(), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int item) {
							quantity.setText(getResources().getStringArray(supply.getDropdown())[item].toString());
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			
			quantity.addTextChangedListener(new TextWatcher() {
				// Numeric value of the text just before the change, captured in beforeTextChanged.
				private int beforeValue;
				
				public void onTextChanged(CharSequence s, int start, int before, int count) { 
					if(updateQuantityTotal) {
						TextView total = (TextView)getActivity().findViewById(R.id.select_supplies_total_value);
					    TextView footerTotal = (TextView)getActivity().findViewById(R.id.select_supplies_footer_total_value);
					    Button addToOrder = (Button) getActivity().findViewById(R.id.select_supplies_add_supplies_button);
					    
						// Either branch keeps total = old total − old row value + new row value.
						// Example: total 5 with a row changing from 2 to 3 gives 5 + 3 − 2 = 6;
						// that row changing from 2 to "0" gives 5 − 2 = 3.
						if(s.toString().equals("0")) {
				    			int currentTotal = Integer.parseInt(total.getText().toString());
				    			String newTotal = Integer.toString(currentTotal-beforeValue);
					        	total.setText(newTotal);
					        	footerTotal.setText(newTotal);
				    	}else{
				    		int currentTotal = Integer.parseInt(total.getText().toString());
				        	int value = Integer.parseInt(s.toString());
				        	String newTotal = Integer.toString((currentTotal+value)-beforeValue);
					        	total.setText(newTotal);
					        	footerTotal.setText(newTotal);
				    	}
						// The add-to-order button is off at a zero total and on otherwise. The
						// null checks cover an activity layout that has no such button.
						if(total.getText().equals("0")) {
							if(addToOrder != null){
								addToOrder.setClickable(false);
								addToOrder.setEnabled(false);
								addToOrder.setBackgroundResource(R.drawable.button_off_selector);
								addToOrder.setTextColor(Color.BLACK);
							}
					    }else{
					    	if(addToOrder != null){
								addToOrder.setClickable(true);
								addToOrder.setEnabled(true);
								addToOrder.setBackgroundResource(R.drawable.button_on_selector);
								addToOrder.setTextColor(Color.WHITE);
							}
					    }
						// Every change made through the watcher is written straight to the shared
						// list, not only on pause.
						cacheValues();
					}
				}
				
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Quantity text must always parse as an integer, or this throws
					// NumberFormatException.
					beforeValue = Integer.parseInt(s.toString());
				}
				
				public void afterTextChanged(Editable s) { }
			});
			
			image.setImageResource(supply.getImage());
			
			name.setText(supply.getName());
			
			item.addView(child);
		}
	}
	
	/**
	 * createView runs here rather than in onCreateView because it looks up the rows layout through
	 * the activity, which needs this fragment's view to be attached.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    createView();
	}
	
	public void onResume() {
		super.onResume();
		
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.get_supplies_layout);
		// Switched off so that restoring cached quantities does not shift the total, then switched
		// back on once every row is set.
		updateQuantityTotal = false;
		for(int i=0; i<Constants._alExpressBoxes.size(); i++) {
			Supply supply = Constants._alExpressBoxes.get(i);
			// Assumes the cached list has no more entries than there are rows; an extra entry
			// makes getChildAt return null.
			QuantityTextView quantity = (QuantityTextView)linearLayout.getChildAt(i).findViewById(R.id.get_supplies_list_quantity);
			quantity.setText(supply.getQuantity());
		}
		updateQuantityTotal = true;
	}

	public void onPause() {
		super.onPause();

		cacheValues();
	}
	
	/**
	 * Rebuilds fresh Supply objects from each row's current text and image tag plus the template's
	 * fields, then replaces the shared list. Row i is paired with list entry i.
	 */
	public void cacheValues() {
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.get_supplies_layout);
		
		ArrayList<Supply> supplyList = new ArrayList<Supply>();
		
		for(int i=0; i<list.size(); i++) {
			Supply listSupply = list.get(i);
			
			QuantityTextView quantity = (QuantityTextView)linearLayout.getChildAt(i).findViewById(R.id.get_supplies_list_quantity); 
			ImageView image = (ImageView)linearLayout.getChildAt(i).findViewById(R.id.get_supplies_list_image); 
			
			Supply supply = new Supply();
			supply.setQuantity(quantity.getText().toString());
			// Reads back the Integer tag set in createView.
			supply.setImage((Integer)image.getTag());
			supply.setName(list.get(i).getName());
			supply.setDropdown(listSupply.getDropdown());
			supply.setType(listSupply.getType());
			supply.setSid(listSupply.getSid());
			supply.setOrder(listSupply.getOrder());
			
			supplyList.add(supply);
		}
		
		Constants._alExpressBoxes = supplyList;
	}
}
