/*
 * Shows a title and description passed as plain string extras, not as resource ids. The screen
 * closes when its OK button is tapped, after giving haptic feedback.
 */
package com.dravenix.ratecalc.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravenix.R;

public class RestrictionInfoWindowActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restriction_window_activity);
		
		// Lets intercept the intent
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
		String desc = extras.getString("desc");

		TextView textTitle = (TextView) findViewById(R.id.rate_calc_info_title);
		TextView textDesc = (TextView) findViewById(R.id.rate_calc_info_desc);
		
		textTitle.setText(title);
		textDesc.setText(desc);
		
		// Declared final so the anonymous listener can call it for the haptic feedback.
		final Button ratecalcrestrictionokbtn = (Button)findViewById(R.id.ratecalcrestrictionokbtn);
		ratecalcrestrictionokbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ratecalcrestrictionokbtn.performHapticFeedback(1);
				finish();
				}
			});
	}
}
