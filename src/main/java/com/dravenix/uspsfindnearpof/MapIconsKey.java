package com.dravenix.uspsfindnearpof;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsActivity;

/**
 * Map key opened from the results map: shows what each pin stands for.
 */
public class MapIconsKey extends UspsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_icons_key);
	}

	@Override
	public void createOptionsMenu(Menu menu) {
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
	}
}
