/*
 * Looks up the ZIP code for a typed street address and shows the result on one screen of a
 * two-child view switcher: child 0 is the entry form and child 1 holds the result text, a map and
 * an add-contact button. A tap on the search button validates the input, builds a lookup URL and
 * hands it to an HTTP request that calls back into requestSucceeded or requestFailed. A successful
 * parse fills the shared address fields, flips the switcher to child 1 and starts a geocoding task
 * whose callback, setGeocodeResults, pins the address on the map. The Back key and the options
 * menu both check which child is shown to decide whether to return to the form.
 */
package com.dravenix.uspsfindzip;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.dravenix.R;
import com.dravenix.mobile.android.AddContact;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsMapActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.interfaces.ReverseGeocoder;
import com.dravenix.mobile.android.sax.FindAddressHandler;
import com.dravenix.mobile.android.sax.SaxParser;

import java.util.List;
import java.util.Vector;

public class FirstTab extends UspsMapActivity implements RequestResults, ReverseGeocoder {

	
	/**
	 * Upper-cased user input captured on each search, reused to echo the entered address on the
	 * results screen.
	 */
	protected String theAddress;
	protected String theAptSuite;
	protected String theCity;
	protected String theState;

	private MapView _mapView;
	private ViewSwitcher viewSwitcher;
	private EditText editAddress;
	/**
	 * Fields of the first returned address; the add-contact dialog reads them when its OK button
	 * is pressed, so they reflect the latest successful lookup.
	 */
	private String address1, address2;
	private String city;
	private String state;
	private String zip5;
	private String zip4;
	/**
	 * Changes to "myInput" once a search has been sent and is never reset here, which enables the
	 * Back-key handling in dispatchKeyEvent.
	 */
	private String backToWhere = "preciousActivity"; // flag to track back button behavior
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean isPrevDispatched = true;
		// Back while the results child is showing after a search steps back to the entry form and
		// consumes the key instead of leaving the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK  && (backToWhere == "myInput") && viewSwitcher.getDisplayedChild() == 1)
		{
			viewSwitcher.showPrevious();
		} 
		else
		{
			isPrevDispatched = super.dispatchKeyEvent(event);
		}
		return(isPrevDispatched);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		switch(keyCode) 
		{
		case KeyEvent.KEYCODE_MENU: 			// when menu button pressed
			// The Menu key first hides the soft keyboard from the address field, then falls
			// through to the default handling.
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);
		}
		return super.onKeyDown(keyCode, event);
	}
    
    public void onStart()
    {
        super.onStart();
        // Each start opens an analytics session without location reporting and logs one
        // search-screen event; onStop closes the session.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
        FlurryAgent.onEvent("ZIP:ByAddress:Searches");
    }

    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
	@Override
	public void onPause()
	{
		super.onPause();
		// Clears the menu flag that requestSucceeded sets, so the flag is only true while this
		// screen is in front.
		Globals.displaySearchMenuSwitch = false;
	}
    
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
    	
        super.onCreate( savedInstanceState );
        setContentView(R.layout.find_zip_address);
        
		viewSwitcher = (ViewSwitcher) findViewById(R.id.ZipCodeByAddressSwitcher);
        editAddress = (EditText) findViewById(R.id.txtStreetAddress);
        final EditText editApt = (EditText) findViewById(R.id.txtAptSuite);
        final EditText editCity = (EditText) findViewById(R.id.txtCity);
        final Spinner editState = (Spinner) findViewById(R.id.state_spinner);
        final TextView textZip = (TextView) findViewById(R.id.curentZIP);
        
        final TextView mCurrentZipLabel = (TextView) findViewById(R.id.txtCurrentZIP);
        // Same view id as textZip; both names point at the current-ZIP display.
        final TextView mCurrentZip = (TextView)findViewById(R.id.curentZIP); 
        
        // sets fields and label colors
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.statesArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editState.setAdapter(adapter);
        
        TextView lable1 = (TextView) this.findViewById(R.id.txtStreetAddyLabel);
        lable1.setText(Html.fromHtml("<font color=#4096CC>*</font>Address 1"));
        
        TextView lable2 = (TextView) this.findViewById(R.id.txtCityLabel);
        lable2.setText(Html.fromHtml("<font color=#4096CC>*</font>City"));
        
        TextView lable3 = (TextView) this.findViewById(R.id.txtStateLabel);
        lable3.setText(Html.fromHtml("<font color=#4096CC>*</font>State"));
        
        // If "use my location" option is selected, then show labels
        if (com.dravenix.uspsfindnearpof.Globals.GLOBuseMyLocation)
        {
        	// Reads the use-my-location flag from the Globals class in the near-post-office
        	// package, not this package's Globals.
        	mCurrentZipLabel.setVisibility(View.VISIBLE);
        	mCurrentZip.setVisibility(View.VISIBLE); 
        }
        else	// otherwise hide labels
        {
        	mCurrentZipLabel.setVisibility(View.INVISIBLE);
        	mCurrentZip.setVisibility(View.INVISIBLE);
        }
         
        // insert current  zipcode to the display
        textZip.setText(ZipTabActivity.currentzipcode);
        
        final Button btnSearch = (Button) findViewById(R.id.btnSearch); //get the button
          
        btnSearch.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				btnSearch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);	// Activate vibration
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);    // Close soft keyboard
				imm.hideSoftInputFromWindow(editCity.getWindowToken(), 0);
				FlurryAgent.onEvent("Searched ZIP Code By Address");
				
				theAddress = editAddress.getText().toString().toUpperCase();
				theAptSuite = editApt.getText().toString().toUpperCase();
				theCity = editCity.getText().toString().toUpperCase();
				theState = editState.getSelectedItem().toString().toUpperCase();        	
			
				// Keeps only the last two characters of the chosen spinner entry as the state
				// code, so every entry in the states array must end in its two-letter code and be
				// at least two characters long.
				theState = theState.substring(theState.length()-2);

				// Street, city and state are required; apartment/suite may be empty.
				if (theAddress.length() == 0 
					|| theCity.length() == 0
					|| theState.length() == 0)
				{
					  Inform.inform(FirstTab.this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
				}
				else //lookup zip code for this address
				{
					// The apartment/suite goes in the first address slot and the street in the
					// second, the same order in which the response's second address field is shown
					// as the street line.
					BuildWebToolsURL(theAptSuite, theAddress, theCity, theState);
					backToWhere = "myInput";
				}
			}        	
         });

    }	// end onCreate method
    
	/**
	 * Sends the request only when GetServiceBars reports connectivity; otherwise shows the network
	 * error and no callback runs.
	 */
	public void BuildWebToolsURL(String address1, String address2, String city, String state)
	{ 		
		String url = RequestBuilder.BuildFindAddressURL(address1, address2, city, state);
		if(GetServiceBars.getServiceBars(FirstTab.this))
		{
			// Passes this activity as the results callback, so the outcome comes back through
			// requestSucceeded or requestFailed.
			HttpRequest dispatcher = new HttpRequest(url, "GET", this, FirstTab.this);
			dispatcher.run();				
		}
		else
		{
			Inform.inform(FirstTab.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);	
		}
	}
	
	@Override
	public void requestFailed(String errorMsg) {
		System.out.println("FAILED: " + errorMsg);
		Inform.inform(FirstTab.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);					
	}
	
	@Override
	public void requestSucceeded(String result) {
	

		// parse the response
		FindAddressHandler findAddressHandler = new FindAddressHandler();
		SaxParser saxParser = new SaxParser(result, findAddressHandler);
		saxParser.parse();
		// Only the first parsed address is used; an empty or null list, or a first entry carrying
		// an error number, ends in the not-found alert.
		FindAddressHandler findAddressParser = (FindAddressHandler) saxParser.getHandler(); 
		
		// retrieve list of address/zips
		Vector<FindAddresses> address = findAddressParser.getAddress();
		FindAddresses firstAddress = null;
		if (address != null && address.size() != 0)
		{
			firstAddress = address.elementAt(0);
		}

		// never got an error AND not a null or empty vector?
		if(firstAddress != null 
			&& firstAddress.getStrErrorNumber() == null)
		{
			// save entire returned address to save to contact list later
			address1 = firstAddress.getStrAddress1();
			address2 = firstAddress.getStrAddress2();
			city = firstAddress.getStrCity();
			state = firstAddress.getStrState();
			zip5 = firstAddress.getStrZIP5();
			zip4 = firstAddress.getStrZIP4();
			
			// didn't get an address back?
			if (isNullOrBlank(address2) || isNullOrBlank(city)  || isNullOrBlank(state)  || isNullOrBlank(zip5)) 
			{
				  Inform.inform(FirstTab.this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");				
			}
			else // display results view
			{
				// Moving to child 1 is what onPrepareOptionsMenu and dispatchKeyEvent test to
				// offer the way back to the form.
				viewSwitcher.showNext();
				Globals.displaySearchMenuSwitch = true;
				Globals.displaySearchMenu = 1;
				
				TextView textInput = (TextView) findViewById(R.id.txtResultInput);
				TextView textAddress = (TextView) findViewById(R.id.txtResultAddress);	
				Button  button = (Button) findViewById(R.id.btnVewMap);
				Button  mbtnAddCont = (Button) findViewById(R.id.btnAddCont);
							
				// add entered address to results
				if( theAptSuite!=null && !(theAptSuite.equals("")))
				{
					textInput.setText(theAddress + " " + theAptSuite + " " + theCity + " " + theState);
				}
				else 
				{
					textInput.setText(theAddress + " " + theCity + " " + theState);
				}

				// add result address to results
				if(address1!=null)
				{					
					// For example address1 "APT 2" and address2 "1 MAIN ST" in "DC", ZIP
					// 20001-1234, display as "1 MAIN ST  APT 2" over "CITY DC 20001-1234".
					textAddress.setText(address2 + "  " + address1 + "\n" + city + " " + state + " " + zip5 + "-" + zip4);
				}
				else
				{
					textAddress.setText(address2 + "\n" + city + " " + state + " " + zip5 + "-" + zip4);
				}
				
				_mapView = (MapView) findViewById(R.id.mapview);
				// Zoom 17 is set before geocoding so the pin lands on a street-level view.
				_mapView.getController().setZoom(17);
				_mapView.setBuiltInZoomControls(true);
				
				// Geocodes the two-line result text just displayed, off the UI thread; the point
				// arrives later in setGeocodeResults.
				new ReverseGeocodeTask(this, textAddress.getText().toString()).execute();
				
				// confirm and add the result address to the contact list
				mbtnAddCont.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{

						// Looks the button up again by id just to give haptic feedback on it.
						Button btnAddCont = (Button)  findViewById(R.id.btnAddCont);
						btnAddCont.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);	// Activate vibration
						
						new AlertDialog.Builder(FirstTab.this)				
					 	.setMessage("Are you sure you want to add the address to contact list?")
					 	.setTitle("Alert")
					 	.setCancelable(false)
					 	.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					 	{
					 		public void onClick(DialogInterface dialog, int id) 
					 		{
					 			dialog.dismiss();
					 			// Builds the contact's street as address1 on its own line when
					 			// present, then address2, the reverse of the order shown on
					 			// screen.
					 			String streetAdresses = "";
								if(address1!=null && address1.length()!=0)
								{
								    streetAdresses = streetAdresses + address1 + "\n";
								}
								streetAdresses = streetAdresses + address2;
									
								// AddContact.insert reports success as a boolean, which picks the
								// confirmation or error message.
								boolean result = AddContact.insert(FirstTab.this, "Added by USPS Mobile", "", streetAdresses, city, state, zip5);

					 			if(result == true)
					 			{
					 				Inform.inform(FirstTab.this, "Alert", "The contact has been added successfully.");
					 			}
					 			else
					 			{
					 				Inform.inform(FirstTab.this, "Alert", "Error - the contact has not been added.");						
					 			}
					 		}                       	                    
					 	})
					 	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					 	{
					 		public void onClick(DialogInterface dialog, int id) 
					 		{
					 			dialog.cancel();
					 		}
					 	}).show();
					}		    	  
				});	
			}	// end display result view
		}
		else
		{
			  Inform.inform(FirstTab.this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
		}
	}

	/**
	 * Treats only null and zero-length strings as blank; "  " returns false.
	 */
	public boolean isNullOrBlank(String str)
	{
		boolean retVal = false;
		if(str==null)
		{
			retVal = true;
		}
		else if(str.length()==0)
		{
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Adds no items here; the only menu item is added in onPrepareOptionsMenu depending on the
	 * shown child.
	 */
	@Override
	public void createOptionsMenu(Menu landingMenu) 
	{

	}
	
	protected boolean isRouteDisplayed() 
	{
		return false;
	}
	
	
	/**
	 * The item id is the enum ordinal also used when adding the item, so this match returns to the
	 * search form.
	 */
	public void optionsMenuClick(MenuItem item)
	{
		// Handle item selection
		if (item.getItemId() == MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal()) 
		{
			FlurryAgent.onEvent("Selected Zip Search Menu Option");
			// return to the search screen
			viewSwitcher.showPrevious();
		}
	}
	
	/**
	 * dynamically add Menu options based on whether search results are displayed or not
	 */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	// removes Zip Search Menu Item if already added so multiple haven't been added
    	menu.removeItem(MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal());

    	// add Zip Search Menu Item if results are displayed
    	if (viewSwitcher.getDisplayedChild() == 1)
    	{
	        // Added only on the results child; the removeItem call just above keeps repeated menu
	        // openings from stacking copies.
	        menu.add(Menu.FIRST,
	        		MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal(),
	        		0, R.string.options_menu_search)
	        		.setIcon(R.drawable.akqa_menu_search);
    	}
    	return true;
    }
    

	@Override
	public void setGeocodeResults(List<Address> result) 
	{
		
		// A null list, from an IOException in the task, or an empty list leaves the map unchanged.
		if (result != null && result.size() > 0)
		{
			// GeoPoint takes integer microdegrees: latitude 38.8977 becomes 38897700, with the
			// cast dropping any further digits.
			int geoLatitude = (int)(result.get(0).getLatitude()*1E6);
			int geoLongitude = (int)(result.get(0).getLongitude()*1E6);
			
			GeoPoint point = new GeoPoint(geoLatitude, geoLongitude);
			
			OverlayItem overlayitem = new OverlayItem(point, "", "");
			List<Overlay> mapOverlays =_mapView.getOverlays();
			Drawable drawable = this.getResources().getDrawable(R.drawable.akqa_blue_dot_icon);
			
			// Each successful geocode adds a new overlay to the map's list; earlier overlays are
			// not removed here.
			ZipItemizedOverlay itemizedoverlay = new ZipItemizedOverlay(drawable, this);
			itemizedoverlay.addOverlay(overlayitem);
			mapOverlays.add(itemizedoverlay);
	    
			_mapView.getController().animateTo(point);
		}
	}	
}
