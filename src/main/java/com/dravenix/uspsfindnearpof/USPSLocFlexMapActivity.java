package com.dravenix.uspsfindnearpof;

import android.os.Bundle;

import com.dravenix.R;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

// ***********************************************************************
// NAME:
// USPSLocFlexMapActivity
// PURPOSE:
// Map of the old locator (started by USPSFindNearPOF). The map view and
// its location overlay are static so that POLocatorListView and
// FacilityDetailActivity can move the map.
// ***********************************************************************
public class USPSLocFlexMapActivity extends MapActivity {

	public static MapView mMapView = null;
	public static UnderMyLocationOverlay overlay = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.locations_results_map);

		mMapView = (MapView) findViewById(R.id.mv);
		overlay = new UnderMyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(overlay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overlay.disableMyLocation();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
