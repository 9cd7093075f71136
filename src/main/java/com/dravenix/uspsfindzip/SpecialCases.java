package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.os.Bundle;

import com.dravenix.R;

/**
 * Opened from the info icon of a "(PO BOX)" or "(UNIQUE)" row; explains those ZIP Code types.
 */
public class SpecialCases extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialcases);
	}
}
