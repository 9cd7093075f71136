/*
 * Displays the ruler layout and closes when dismissShapeInfo is invoked from a view click.
 */
package com.dravenix.ratecalc.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dravenix.R;

public class RulerActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruler);
	}
	
	 public void dismissShapeInfo(View view) {
		 finish();
	 }
}
