/*
 * Shows the fixed locations_results_nogps layout; MapActivity requires isRouteDisplayed, which is
 * answered false here because no route is shown.
 */
package com.dravenix.locations.search;

import android.os.Bundle;

import com.google.android.maps.MapActivity;
import com.dravenix.R;

public class SearchResultsNoGPSActivity extends MapActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locations_results_nogps);        
    }

	protected boolean isRouteDisplayed() {
		return(false);
	}
}
