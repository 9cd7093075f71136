/*
 * Quantity display for a supply row: centred text over a selector background, starting at "0" so
 * the row watchers can parse the first change, with a request to hide the soft keyboard.
 */
package com.dravenix.supplies;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravenix.R;

public class QuantityTextView extends TextView {

	private Context myContext;


	public QuantityTextView(Context context, AttributeSet attr) {
		super(context, attr);
		myContext = context;
		this.setBackgroundResource(R.drawable.textview_selector);
		this .setGravity(Gravity.CENTER);
		this.setText("0");

		//disable popup keyboard
		InputMethodManager mgr = (InputMethodManager) myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
}
