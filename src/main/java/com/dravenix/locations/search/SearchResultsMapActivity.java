/*
 * Shows a map whose UnderMyLocationOverlay draws a marker at a stored position plus a vector of
 * POLocXMLClass results, and lets the user search again around the map center. initMap builds the
 * map, overlay and touch handling from the coordinates kept in Globals. A drag of more than 50
 * pixels reveals the search button for five seconds, timed by MyCount. Pressing the button writes
 * the map center into Globals.currentLocation and asks the parent SearchResultActivity to refresh.
 * Much of the state is shared through static fields of Globals and UnderMyLocationOverlay.
 */
package com.dravenix.locations.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsMapActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.MapIconsKey;
import com.dravenix.uspsfindnearpof.POLocXMLClass;
import com.dravenix.uspsfindnearpof.UnderMyLocationOverlay;

import java.util.Vector;

public class SearchResultsMapActivity extends UspsMapActivity {
	private MapView mMapView;
	TextView tv;
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 100;
	private MapController mMC;
	private GeoPoint centerUS;
	private Button mSearchArea;
	private ImageButton mMapKey;
	private UnderMyLocationOverlay overlay;	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN (x1, y1) and of the following ACTION_UP (x2,
	 * y2); the touch listener compares them to tell a drag from a tap.
	 */
	private float x1 = 0.0f;
	private float x2 = 0.0f;
	private float y1 = 0.0f;
	private float y2 = 0.0f;
	/**
	 * The running five-second timer that hides the search button again; it is kept so a new drag
	 * can cancel it and restart the wait.
	 */
	private MyCount counter;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.locations_results_map);
		initMap();		

		mMapKey = (ImageButton)findViewById(R.id.ibmapkey);
		mMapKey.setBackgroundResource(R.drawable.akqa_map_key_with_background_icon);
		
		mMapKey.setOnClickListener(new View.OnClickListener() {                     
			public void onClick(View v) {
				Intent myIntent = new Intent(SearchResultsMapActivity.this, MapIconsKey.class);
				SearchResultsMapActivity.this.startActivity(myIntent);
			}});

		mSearchArea = (Button)findViewById(R.id.search);
		mSearchArea.setClickable(false);

		mSearchArea.setOnClickListener(new View.OnClickListener() {                     
			public void onClick(View v) {
				
				FlurryAgent.onEvent("Selected Search This Area");	
				
				UnderMyLocationOverlay.suspendmovinglocation = true;
				mSearchArea.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);				
				Globals.GLOBLastZoomLevel = mMapView.getZoomLevel();			
				// MapView coordinates are integer microdegrees, so dividing by 1E6 gives degrees,
				// e.g. 37828231 becomes 37.828231.
				Double lat_new = mMapView.getMapCenter().getLatitudeE6()/1E6;
				Double lng_new = mMapView.getMapCenter().getLongitudeE6()/1E6;
				// Globals.currentLocation is the Location object created in initMap, which
				// onCreate runs before this listener can fire.
				Globals.currentLocation.setLatitude(lat_new);
				Globals.currentLocation.setLongitude(lng_new);					
				// The cast requires this activity to be hosted inside a SearchResultActivity; any
				// other parent throws ClassCastException.
				SearchResultActivity searchResultActivity = (SearchResultActivity) getParent();
				searchResultActivity.refreshSearchLocation(lat_new, lng_new);
			}
		});

	}

	@Override
	protected boolean isRouteDisplayed() {
		return(false);
	}

	private void initMap(){
		centerUS = new GeoPoint(37828231, -95579571);
		mMapView = (MapView)findViewById(R.id.mv);
		mMC = mMapView.getController();

		LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.layout_zoom);
		View zoomView = mMapView.getZoomControls();
		// The map's own zoom controls are placed in the layout_zoom container so their margins can
		// be changed when the search button appears.
		zoomLayout.addView(zoomView, 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		mMapView.displayZoomControls(true);

		overlay = new UnderMyLocationOverlay(this , mMapView );
		// Turns off the overlay's own location tracking; its position comes instead from the
		// coordinates stored in Globals.
		overlay.disableMyLocation();
		Location temploc = new Location("New Current Location");
		temploc.setLatitude(Globals.GLOBLCurrentDblLat);
		temploc.setLongitude(Globals.GLOBLCurrentDblLng);			
		overlay.setAlternatelocation(temploc);
		// The position "Search this area" moves and updateSearchLocation hands to the overlay;
		// nothing else on this path sets it.
		Globals.currentLocation = temploc;

		Globals.GLOBSearchAREAPOF = true;		
		Globals.GLOBlocationMarkerLat = Globals.GLOBLCurrentDblLat;
		Globals.GLOBlocationMarkerLon = Globals.GLOBLCurrentDblLng;	 
		Globals.GLOBdrawLocationMarker = true;				
		overlay.onLocationChanged(temploc);									
		overlay.enableCompass();		
		mMapView.getOverlays().add(overlay);	

		// With no GPS, or with location use turned off, the map opens on centerUS at zoom 4 and
		// the overlay's shared moving flag is suspended.
		if (Globals.GLOBNoGPS || Globals.GLOBuseMyLocation == false){
			mMC.animateTo(centerUS);
			UnderMyLocationOverlay.suspendmovinglocation = true;
			mMC.setZoom(4);
		}

		mMapView.invalidate();

		mMapView.setOnTouchListener(new View.OnTouchListener() {	
			public boolean onTouch(View v, MotionEvent event) {	    			

				int action = event.getAction();    		

				// ACTION_DOWN sets both points to the touch position, so the distance stays zero
				// until the matching ACTION_UP; move events change neither point.
				if ( action == MotionEvent.ACTION_DOWN) {    	       	    
					x1 = event.getRawX();
					x2 = x1;
					y1 = event.getRawY();
					y2 = y1;
				}

				if ( action == MotionEvent.ACTION_UP) {
					x2 = event.getRawX();
					y2 = event.getRawY();
				}

				// Example: down at (100, 200) and up at (170, 230) give diffx 70 and diffy 30; 70
				// exceeds 50, so the button is shown, while a tap moves less and leaves it hidden.
				float diffx = Math.abs(x2 - x1);
				float diffy = Math.abs(y2 - y1);
				MapView mMapView = (MapView)findViewById(R.id.mv);
				mMapView.getZoomLevel();

				// a drag beyond 50 pixels shows the "search this area" button for a while
				if (diffx > 50 || diffy > 50){									

					LinearLayout.LayoutParams lpZoom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Lifts the zoom controls and the map key above the search button;
					// MyCount.onFinish sets both margins back to 5.
					lpZoom.bottomMargin = 60;						
					View zoom = mMapView.getZoomControls();
					zoom.setLayoutParams(lpZoom);
					ImageButton mapKeyButton = (ImageButton)findViewById(R.id.ibmapkey);					
					LinearLayout.LayoutParams mapKeyButtonParams = (LinearLayout.LayoutParams)mapKeyButton.getLayoutParams();					
					mapKeyButtonParams.bottomMargin = 55;
					mapKeyButton.setLayoutParams(mapKeyButtonParams);
					mSearchArea.setVisibility(View.VISIBLE);
					mSearchArea.setClickable(true);
					mSearchArea.bringToFront();
					// Cancelling the old timer means each new drag restarts the full five seconds,
					// instead of an earlier timer hiding the button sooner.
					if (counter != null) {
						counter.cancel();
					}
					counter = new MyCount(5000,1000);
					counter.start();
					
				}
				// Forwards the event so the map still pans and zooms; returning true marks it
				// handled.
				v.onTouchEvent(event);
				v.setOnTouchListener(this);					
				return true;
			}
		});				
	}

	/**
	 * Counts down millisInFuture milliseconds with an onTick every countDownInterval; only
	 * onFinish does work, restoring the layout that a drag changed.
	 */
	public class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {		
			mSearchArea.setVisibility(View.INVISIBLE);
            MapView mMapView = (MapView)findViewById(R.id.mv);			
			LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.layout_zoom);			
			LinearLayout.LayoutParams lpZoom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpZoom.bottomMargin = 5;
			View zoom = mMapView.getZoomControls();
			zoom.setLayoutParams(lpZoom);
			ImageButton mapKeyButton = (ImageButton)findViewById(R.id.ibmapkey);					
			LinearLayout.LayoutParams mapKeyButtonParams = (LinearLayout.LayoutParams)mapKeyButton.getLayoutParams();					
			mapKeyButtonParams.bottomMargin = 5;
			mapKeyButton.setLayoutParams(mapKeyButtonParams);	
		}

		public void onTick(long millisUntilFinished) {}    	
	}

	public void createOptionsMenu(Menu menu) {}

	public void optionsMenuClick(MenuItem item) {}

	public void updateData(Vector<POLocXMLClass> usps_POLoc) {

			// The data must be set before updateOverlayData so the overlay rebuilds from the new
			// vector.
			overlay.setVectorData(usps_POLoc);
			overlay.updateOverlayData();			
	}

	/**
	 * Takes longitude first, then latitude. Stores them as the marker position and as the
	 * overlay's alternate location, then reports Globals.currentLocation, not the new point,
	 * through onLocationChanged.
	 */
	public void updateSearchLocation(double myLon, double myLat) {

			Globals.GLOBlocationMarkerLat = myLat;
			Globals.GLOBlocationMarkerLon = myLon;
			Globals.GLOBdrawLocationMarker = true;
			UnderMyLocationOverlay.suspendmovinglocation = true;
			Location temploc = new Location("Search Area Location");
			temploc.setLatitude(myLat);
			temploc.setLongitude(myLon);
			overlay.setAlternatelocation(temploc);
			Globals.GLOBSearchAREAPOF = true;
			overlay.onLocationChanged(Globals.currentLocation);			
	}
}
