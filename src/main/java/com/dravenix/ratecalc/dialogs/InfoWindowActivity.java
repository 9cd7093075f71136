/*
 * Shows a title, a description and up to two images, all given as resource ids in the intent's int
 * extras. An id of 0 hides the matching image.
 */
package com.dravenix.ratecalc.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.R;

public class InfoWindowActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_window_activity);
		
		// Lets intercept the intent
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent image extra is treated the same
		// as an explicit 0 below.
		int title = extras.getInt("title");
		int desc = extras.getInt("desc");
		int image1 = extras.getInt("image1");
		int image2 = extras.getInt("image2");

		TextView textTitle = (TextView) findViewById(R.id.rate_calc_info_title);
		TextView textDesc = (TextView) findViewById(R.id.rate_calc_info_desc);
		ImageView imgImage1 = (ImageView) findViewById(R.id.rate_calc_info_image1);
		ImageView imgImage2 = (ImageView) findViewById(R.id.rate_calc_info_image2);
		
		// Both text values are resource ids: the title is resolved through getText, and
		// setText(int) resolves the description itself.
		textTitle.setText(getResources().getText(title));
		textDesc.setText(desc);
		
		// Each image is made visible when it has an id and set to GONE otherwise, so it takes no
		// space in the layout.
		if (image1 != 0) {
			imgImage1.setImageResource(image1);
			imgImage1.setVisibility(View.VISIBLE);
		} else {
			imgImage1.setVisibility(View.GONE);
		}
		
		if (image2 != 0) {
			imgImage2.setImageResource(image2);
			imgImage2.setVisibility(View.VISIBLE);
		} else {
			imgImage2.setVisibility(View.GONE);
		}
	}
	
	 public void dismissShapeInfo(View view) {
		 finish();
	 }
}
