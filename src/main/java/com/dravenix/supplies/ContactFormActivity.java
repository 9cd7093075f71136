/*
 * Activity that only shows the contact form layout, with no behaviour of its own.
 */
package com.dravenix.supplies;

import android.app.Activity;
import android.os.Bundle;

import com.dravenix.R;

public class ContactFormActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_form);
	}
}
