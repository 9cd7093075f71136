/*
 * Lets the user type a ZIP code, sends a lookup request built by RequestBuilder through
 * HttpRequest, and gets the reply back through requestSucceeded or requestFailed. A good reply is
 * parsed by a SAX handler into city records. The ViewSwitcher then moves from the input page
 * (index 0) to the results page (index 1), and a ReverseGeocodeTask is started for the ZIP. Its
 * answer comes back through setGeocodeResults, which puts a marker on the map. backToWhere and the
 * displayed child together decide when Back returns to the input page, and an analytics session is
 * opened in onStart and closed in onStop.
 */
package com.dravenix.uspsfindzip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsMapActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.interfaces.ReverseGeocoder;
import com.dravenix.mobile.android.sax.CitiesInAZipHandler;
import com.dravenix.mobile.android.sax.SaxParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ThirdTab extends UspsMapActivity implements RequestResults, ReverseGeocoder {
	
	/**
	 * Index 0 is the input page and index 1 the results page; showNext runs after a good search,
	 * and showPrevious runs from Back or the search menu item.
	 */
	private ViewSwitcher viewSwitcher;

    ListView zipByCityListView;
    MyCustomAdapter listAdapter;

    /**
     * The ZIP text as it was when Search was tapped; the results heading and the reverse geocode
     * use this copy, not the live field text.
     */
    private String theNumber;
    private EditText zipCode;
    /**
     * Becomes "myInput" after the first search and is not reset here; from then on, Back on the
     * results page returns to the input page.
     */
    private String backToWhere = "preciousActivity";
    /**
     * Assigned only when results are shown, before the geocode task starts, so setGeocodeResults
     * finds it set.
     */
    private MapView _mapView;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

	    // Stays true only when Back is handled here; otherwise it takes the result of normal
	    // dispatch.
	    boolean consume = true;

	    //do | Back button handling |
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backToWhere == "myInput" && viewSwitcher.getDisplayedChild() == 1) {
	       // Back from the results page flips to the input page instead of closing the activity.
	       viewSwitcher.showPrevious();
	    }
	    else
	    {
	        // Every other key, and Back on the input page, goes through normal dispatch, so Back
	        // there leaves the activity.
	        consume = super.dispatchKeyEvent(event);
	    }

	    return consume;
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			// Hide the keyboard when the menu key is pressed.
			InputMethodManager imm;
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The ZIP field's window token names the window whose keyboard is hidden.
			imm.hideSoftInputFromWindow(zipCode.getWindowToken(), 0);
			break;
	}	
	
		// The menu key is still passed on, so the options menu opens after the keyboard is hidden.
		return super.onKeyDown(keyCode, event);
    }
	public void onStart() {
		super.onStart();
		// Location reporting is switched off before the session starts, so it applies to this
		// session.
		FlurryAgent.setReportLocation(false);
      FlurryAgent.onStartSession( this, Constants.FLURRY_API_KEY );
      FlurryAgent.onEvent( "ZIP:CitiesInZIP:Searches" );
  }
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession( this );
	}
	public void onPause() {
		super.onPause();
		// Clears the shared flag that requestSucceeded sets to true, so it is not left true once
		// this activity leaves the foreground.
		Globals.displaySearchMenuSwitch = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcities);
	    viewSwitcher = (ViewSwitcher) findViewById(R.id.CitiesInZipSwitcher);

	    //set textbox values
	    zipCode = (EditText) findViewById(R.id.txtZipCode);
	    
		TextView lable3 = (TextView) findViewById(R.id.txtStreetAddyLabel);
		lable3.setText(Html.fromHtml("<font color=#4096CC>*</font>ZIP Code"));

		// With location use on, the static ZIP kept by ZipTabActivity is shown; otherwise the
		// label and the value are both hidden.
		if( com.dravenix.uspsfindnearpof.Globals.GLOBuseMyLocation)
		{		
		TextView uCurrentZIP = (TextView) findViewById(R.id.curentZIP);
		uCurrentZIP.setText(ZipTabActivity.currentzipcode);	    
		}
		else
		{
		TextView uCurrentZIP = (TextView) findViewById(R.id.curentZIP);	    
		TextView utxtCurrentZIP= (TextView) findViewById(R.id.txtCurrentZIP);
		// INVISIBLE keeps their space in the layout, unlike GONE.
		utxtCurrentZIP.setVisibility(TextView.INVISIBLE);
		uCurrentZIP.setVisibility(TextView.INVISIBLE);
		}
	    
	    //search button
		Button btnSearch = (Button)findViewById(R.id.btnSearch);
	    btnSearch.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) { 

				// Only an empty field is rejected here; any other text is sent, and the server
				// reply decides whether the ZIP is valid.
				if (zipCode.getText().toString().length() == 0)
					Inform.inform(ThirdTab.this, "Alert", "Sorry! \"" + zipCode.getText().toString() +"\" is not a valid ZIP Code\u2122.  Please double-check it and try again.");
				else { 
					FlurryAgent.onEvent("Searched Cities in a ZIP Code");
					// Saved before the request, because requestSucceeded reads it.
					theNumber = zipCode.getText().toString();
					Button btnSearch = (Button)findViewById(R.id.btnSearch);
					 btnSearch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
		            BuildWebToolsURL(theNumber);
		            // Set even when no request could be made; the Back branch also checks that the
		            // results page is showing.
		            backToWhere = "myInput";
				}
	        } 
	    });
	
	}
	/**
	 * Passes this as both the context and the RequestResults listener, so the reply arrives in
	 * requestSucceeded or requestFailed.
	 */
	public void BuildWebToolsURL(String zip) {

		String url = RequestBuilder.BuildAllCitiesInAZipURL(zip);

		// With no service, no request is made and the network-error alert is shown.
		if (GetServiceBars.getServiceBars(this) != false) {
			HttpRequest dispatcher = new HttpRequest( url, "GET", this, this);
			dispatcher.run();
		} else
			Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);	
	}	

	
	@Override	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Removed and then added again each time the menu is prepared, so the item appears only on
		// the results page and never twice.
		menu.removeItem(MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal());
		if (viewSwitcher.getDisplayedChild() == 1)
		{
		    menu.add(Menu.FIRST, MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal(), 0, R.string.options_menu_search)
	        .setIcon(R.drawable.akqa_menu_search);
		}
		return true;
	}

	/**
	 * Left empty because the menu is built in onPrepareOptionsMenu.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
		if ( item.getItemId() == MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal() )
		{
		    FlurryAgent.onEvent( "Selected Zip Search Menu Option" );
		    // Returns to the input page; backToWhere is left as "myInput".
		    viewSwitcher.showPrevious();
		}
	}
	
	
/***********************************************************************************************
*
* For showing response data on control view
*
***********************************************************************************************/
	public void requestFailed(String errorMsg) {
		// Logs the error, then shows the same network alert as the no-service case.
		System.out.println("FAILED: "+errorMsg);
		Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);		
	}
			
	public void requestSucceeded(String response) {
	System.out.println("SUCCESS: "+response);
	
		String aCity = null;
		String aState = null;
		String aZip = null;
		String zipStatus = null;
		String zipType = null;
		Vector<CityRec> cityVector = null;
	    ArrayList<String> cityState = new ArrayList<String>();
	
	
		CitiesInAZipHandler handler = new CitiesInAZipHandler(); 
		SaxParser parser = new SaxParser(response, handler);
		parser.parse();
		// The handler is taken back from the parser after parse, and its records are read from it.
		handler = (CitiesInAZipHandler) parser.getHandler();
		
		Vector<CitiesInAZip> myCitiesInZIP = handler.getCitiesInAZip();
	
		
		// A missing or empty result, or an error number on the first record, counts as an invalid
		// ZIP; only the first record's error number is checked.
		if( myCitiesInZIP == null || myCitiesInZIP.size() ==0 || myCitiesInZIP.elementAt(0).getStrErrorNumber() != null)
		{
			Inform.inform(this, "Alert", "Sorry! \"" + zipCode.getText().toString() +"\" is not a valid ZIP Code\u2122.  Please double-check it and try again.");
		}
		else
		{
	
	    // Collects "CITY, STATE" in upper case for every city record of every ZIP entry into
	    // cityState.
	    for(int i=0;i<myCitiesInZIP.size();i++){
	         aZip = myCitiesInZIP.get(i).getZip5();
	         zipStatus = myCitiesInZIP.get(i).getZipStatus();
	         zipType = myCitiesInZIP.get(i).getZipType();
	         
	         cityVector = myCitiesInZIP.get(i).getCityRec(); 
	
			    for (int j1 = 0; j1 < cityVector.size(); j1++) {  
			    	aCity = cityVector.get(j1).getCity();
			    	aState = cityVector.get(j1).getState();
			    	if (zipStatus.contains("DEFAULT"))
			    		cityState.add(aCity.toUpperCase() + ", " + aState.toString().toUpperCase());
			    	else
			    	
			    	cityState.add(aCity.toString().toUpperCase() + ", " + aState.toString().toUpperCase());
			
			    }
			    // This check sits inside the loop over entries, so it runs once per entry, with
			    // cityState holding the cities of every entry so far.
			    if (cityState.size() == 0)
			    	Inform.inform(this, "Alert", "Sorry! \"" + zipCode.getText().toString() +"\" is not a valid ZIP Code\u2122.  Please double-check it and try again.");
			    else
			    {
					// Shows the results page; the two flags below are cleared again in onPause.
					this.viewSwitcher.showNext();
					Globals.displaySearchMenuSwitch = true;
					Globals.displaySearchMenu = 3;
					TextView resultsDesc = (TextView) findViewById(R.id.txtCitybyZipResults);
					resultsDesc.setText(theNumber);
					_mapView = (MapView) findViewById(R.id.mapview);
					// Zoom is set before the geocode answer arrives, so animateTo in
					// setGeocodeResults keeps this level.
					_mapView.getController().setZoom(17);
					_mapView.setBuiltInZoomControls(true);
					// Looks up the saved ZIP; the answer arrives in setGeocodeResults.
					new ReverseGeocodeTask(this, theNumber).execute(); 
					
					// The heading shows only the first city of cityVector, which holds the records
					// of the entry just processed.
					String cities = new StringBuilder(cityVector.get(0).getCity()).append(", ").append(cityVector.get(0).getState()).toString();
					
					((TextView) findViewById(R.id.txtCitybyZipResultCities)).setText(cities);				    	
			    }
			}
		}

	}
	
	/**
	 * No route is drawn on this map.
	 */
	@Override
	protected boolean isRouteDisplayed() { return false; }
	@Override
	public void setGeocodeResults(List<Address> address)
	{
		// With no address, the map is left without a marker.
		if( address==null || address.size() <= 0 )
			return;
		// GeoPoint takes microdegrees, for example 40.7128 × 1E6 = 40712800; the int cast cuts off
		// any fraction.
		int lat = (int) (address.get(0).getLatitude() *1E6);
		int lng = (int) (address.get(0).getLongitude() *1E6);
		GeoPoint point = new GeoPoint(lat,lng);
				OverlayItem overlayitem = new OverlayItem(point, "", "");
				
				// Each call adds a new overlay, and earlier markers stay on the map.
				List<Overlay> mapOverlays = _mapView.getOverlays();
				Drawable drawable = this.getResources().getDrawable(R.drawable.akqa_blue_dot_icon);
				ZipItemizedOverlay itemizedoverlay = new ZipItemizedOverlay(drawable, this);
				
				itemizedoverlay.addOverlay(overlayitem);
				mapOverlays. add(itemizedoverlay);
				_mapView.getController().animateTo(point);
	
	}
}
