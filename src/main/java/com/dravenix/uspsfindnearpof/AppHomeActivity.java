/*
 * Builds the home menu screen, sends each tile to a feature activity, and runs the
 * current-location flow. On first launch it asks once whether location may be used and stores the
 * answer under "useMyLocation" in the "myUSPS" preferences. When location is allowed, it registers
 * the shared listener for network fixes. Each fix starts a GeocodeTask, which asks a geocoding web
 * service for the fix's ZIP off the UI thread. The task then publishes the ZIP and coordinates to
 * shared globals and, after the first fix, adds GPS updates. Exiting is coordinated through
 * Globals flags that onResume reads.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.zxing.client.android.CaptureActivity;
import com.dravenix.R;
import com.dravenix.carrierpickup.CarrierPickupPickupList;
import com.dravenix.coupons.CouponListActivity;
import com.dravenix.holdmail.HoldMailHoldMailList;
import com.dravenix.locations.LandingListActivity;
import com.dravenix.locations.LocationsConstants;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.ratecalc.RateCalcInputActivity;
import com.dravenix.ratecalc.RateCalcpage1Activity;
import com.dravenix.supplies.GetSuppliesGetSuppliesList;
import com.dravenix.uspsfindzip.ZipTabActivity;
import com.dravenix.uspstrack2.TrackDetailMasterListActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity of Home
 *
 */
public class AppHomeActivity extends Activity 
{
	
	// Create a variable to access button by ID 
	private ImageView mLocationBtn;
	private ImageView mZipBtn;
	private ImageView mTrackBtn;
	private ImageView mAboutBtn;
	private ImageView mRateCalcBtn;
	private ImageView mCouponsBtn;
	private ImageView mCarrierPickupBtn;
	private ImageView mScanBtn;
	private ImageView mHoldMailBtn;
	private ImageView mGetSuppliesBtn;
	private ImageView mExitBtn; 
	/**
	 * Item id matched in onOptionsItemSelected. onCreateOptionsMenu adds no items, so this case
	 * runs only if an item with this id reaches the handler.
	 */
	private final static int	exitMenu		= Menu.FIRST;
	/**
	 * Created only when location use is allowed and stays null otherwise, which onResume and
	 * onDestroy test before using it.
	 */
	public LocationManager lm;
	/**
	 * Set by onCreate so the onResume that follows creation skips a second screen build. onResume
	 * clears it, so every later resume rebuilds the screen.
	 */
	private boolean mScreenBuiltInCreate;
	
	/**
	 * One listener instance serves both the network and the GPS subscriptions, so a single
	 * removeUpdates(ll) cancels both at once.
	 */
	private final LocationListener ll = new LocationListener() 
	{
        public void onLocationChanged(Location location) 
        {
        	Log.d("ll", "location Changed");
	    	// Each fix is handed to a new GeocodeTask because the lookup does network I/O.
	    	// doInBackground reads only the first array element.
	    	new GeocodeTask().execute(new Location[]{location, null, null});
        }

		public void onProviderDisabled(String provide) 
		{
			
		}

		public void onProviderEnabled(String provide) 
		{
			
		}

		public void onStatusChanged(String provider, int status, Bundle extra) 
		{
			
		}
	};
	
	/**
	 * Back finishes the activity and then ends the whole process without passing the key on. This
	 * reacts to the first Back event delivered, whether key down or key up. Every other key falls
	 * through to the default dispatch, and its result is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
	    boolean bEventHandled = false;
	    if( (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) )
	    {	    		
	    		bEventHandled = true;
	    		this.finish();
	    		System.exit(0);
	    }	    
	    else if( (event.getKeyCode() == KeyEvent.KEYCODE_HOME ) )
	    {
	    		Toast.makeText( getApplicationContext(), "HOME Key Pressed", Toast.LENGTH_SHORT).show(); 
	    }
	    if( !bEventHandled )
	    {
	    		bEventHandled = super.dispatchKeyEvent(event);
	    }
	    
	    return bEventHandled;
	}
	
	/**
	 * Called when HomeActivity is resumed
	 * 
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onCreate already built the screen, so only later resumes rebuild it; each rebuild
		// re-runs setupHomeScreen's network check and layout choice.
		if (!mScreenBuiltInCreate) setupHomeScreen(); 
		mScreenBuiltInCreate = false;
		// check for location is off or on
		SharedPreferences USPSSettings = getSharedPreferences( "myUSPS", 0 );
		// Subscribes to network updates when the stored preference allows location but no manager
		// exists yet. If onCreate or the consent dialog already created lm, this is skipped, so ll
		// is not registered twice by this path.
		if (USPSSettings.getBoolean("useMyLocation", false) && lm == null){
			//use my location is enable
			Globals.GLOBuseMyLocation = true;
			Globals.GLOBuseMyLocationPerm = true;
			lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			Globals.GLOBlm = lm;
			Globals.GLOBveryFirstTime = true;
			// GLOBveryFirstTime will turn to false when we get a valid location from the Network below
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
			Globals.startedNetworkListener = true;
		}
		
		com.dravenix.uspsfindzip.Globals.displaySearchMenuSwitch = false;
		// exitApp is set by the exit dialog. The relaunched home activity consumes the flag here
		// and finishes. When liveGPS shows GPS updates were started, it ends the process outright
		// instead.
		if( Globals.exitApp )
		{
			Globals.exitApp = false;
			if( !Globals.liveGPS )
				this.finish();
			else{
				Globals.liveGPS = false;
				System.exit(0);
			}
		}
	} 
	
	/**
	 * Called when the options menu is created
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}

	/**
	 * Options Menu selection handlers
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean valueReturn = false;
		
		switch (item.getItemId()) 
		{
			// Ask before leaving the application.
			case exitMenu:
			{
				new AlertDialog.Builder(this)
			    .setMessage( "Are you sure you want to leave the USPS application?" )
			    .setTitle("Alert")
			    .setCancelable(false)
			    .setPositiveButton("OK",
			        new DialogInterface.OnClickListener() 
			        {
			            public void onClick(DialogInterface dialog, int id) 
			            {
					            dialog.dismiss();
					            moveTaskToBack(true);
					            // The dialog sets exitApp, finishes this instance and relaunches
					            // home with CLEAR_TOP. The new instance's onResume sees the flag
					            // and closes, so the back stack above home is dropped on the way
					            // out.
					            Globals.exitApp = true;
					            finish();
					            moveTaskToBack(true);
					    		Intent mainintent = new Intent(getApplicationContext(), AppHomeActivity.class);
					    		mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
					    		startActivity(mainintent);
			            }
			        })
			    .setNegativeButton("Cancel",
			        new DialogInterface.OnClickListener() 
			        {
			            public void onClick(DialogInterface dialog, int id) 
			            {
			                dialog.cancel();
			            }
			        })
			    .show();
				
				valueReturn = true;
				break;
			}
			default: break;
		}
		return valueReturn;
	}

	/**
	 * Called when HomeActivity is fired
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		setupHomeScreen(); 
		mScreenBuiltInCreate = true;
		com.dravenix.uspsfindzip.Globals.displaySearchMenuSwitch = false;
		// A pending deviceHomePressed flag is consumed once and sends the task to the background.
		if( Globals.deviceHomePressed )
		{
			Globals.deviceHomePressed = false;
			moveTaskToBack(true);
		}
		
		// check for location is off or on
		SharedPreferences USPSSettings = getSharedPreferences( "myUSPS", 0 );
		// contains() is used instead of getBoolean because it tells "never asked" apart from
		// "refused". The consent dialog therefore appears only until one answer is stored.
		if (!USPSSettings.contains("useMyLocation")){
			// use my location does not exist
			Globals.GLOBveryFirstTime = true;
			// need to ask user if we can use their location
			new AlertDialog.Builder(this)
		    .setMessage("\"USPS\" would like to use your current location. You can change this in settings later.")
		    .setCancelable(false)
		    .setTitle("Alert")
		    .setPositiveButton("OK",
		        new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int id) 
		            {
		            	dialog.dismiss();
		            	// OK stores true, then creates the manager and the network subscription
		            	// the same way onResume does. GLOBveryFirstTime stays true, so the first
		            	// geocoded fix will add GPS updates.
		            	SharedPreferences USPSSettings = getSharedPreferences( "myUSPS", 0 );
			    		SharedPreferences.Editor prefEditor = USPSSettings.edit();
			    		prefEditor.putBoolean("useMyLocation", true);
			    		prefEditor.commit();
			    		Globals.GLOBuseMyLocation = true;
			    		Globals.GLOBuseMyLocationPerm = true;
			    		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			    		Globals.GLOBlm = lm;
			    		Globals.GLOBveryFirstTime = true;
			    		// GLOBveryFirstTime will turn to false when we get a valid location from the Network below
			    		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
			    		Globals.startedNetworkListener = true;
		            }
		        })
		    .setNegativeButton("Don't Allow",
		        new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int id) 
		            {
		            	// A refusal is stored as false. The dialog is then not shown again, and
		            	// onResume's preference check does not subscribe.
		            	FlurryAgent.onEvent("Dont allow current location");
		                 dialog.cancel();
		                 SharedPreferences USPSSettings = getSharedPreferences( "myUSPS", 0 );
				    	 SharedPreferences.Editor prefEditor = USPSSettings.edit();
				    	 prefEditor.putBoolean("useMyLocation", false);
				    	 prefEditor.commit();
				    	 Globals.GLOBuseMyLocation = false;
			    		 Globals.GLOBuseMyLocationPerm = false;
		            }
		        })
		    .show();		
		}
		else{
			// use my location exist, so we read its value
			Globals.GLOBuseMyLocation = USPSSettings.getBoolean("useMyLocation", false);
			Globals.GLOBuseMyLocationPerm = USPSSettings.getBoolean("useMyLocation", false);
		}
		// Registers network updates when location is allowed, no fix has yet cleared
		// GLOBveryFirstTime, and checkGPS passes. Because lm is then set, the onResume that
		// follows skips its own registration.
		if (Globals.GLOBuseMyLocation && Globals.GLOBveryFirstTime && GetServiceBars.checkGPS(this)){
			lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
			Globals.startedNetworkListener = true;
		}
		// populate a default currentLocation so that it is not null
		Globals.currentLocation = new Location("network");
		Globals.currentLocation.setLatitude(37.828231);
	    Globals.currentLocation.setLongitude(-95.579571);
	}
	
    /**
     * Reverse-geocodes a fix synchronously with the platform Geocoder, asking for at most one
     * address. While the list is empty it retries with i running 0 to 5, so up to seven lookups in
     * total. It then stores the first address's postal code. An IOException leaves the ZIP
     * unchanged.
     */
    private void updateCurrentZip(Location loc)
    {
    	Geocoder geo = new Geocoder(this, Locale.getDefault());
		try {  
        	List<Address> ls = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
	        int i = 0;
	        // retry the lookup a few times while no address is found
	        while (ls.size() == 0 && i <= 5) {
	        	ls = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
	        	i++;
	        }
	        if (ls.size() > 0) {
	            Address addr = ls.get(0);
	            ZipTabActivity.currentzipcode = addr.getPostalCode();
	            // Once a ZIP is known, ll is removed, which ends both its network and GPS updates.
	            lm.removeUpdates(ll);
 	        }
		} catch (IOException e) {  
			
		}       
    }
    
    /**
     * Returns true when the date eight days ahead falls in a later year than the last
     * nonDeliverDates entry, meaning the list no longer covers the coming days. Date.toString ends
     * with the four-digit year, hence the last-four-character substring. The entry's year is read
     * from index 7 on, so the latest entry must come last with its year at that index. Example: if
     * that year is Y and today is within Y's final eight days, the future year is Y+1 > Y, giving
     * true. A non-numeric year throws NumberFormatException.
     */
    public boolean needUpdateApp()
    {
    	boolean  bReturnValue = false;
    	
    	// Get a date that is 8 days into the future.
    	Calendar calendar = Calendar.getInstance();
    	calendar.add(Calendar.DAY_OF_YEAR, 8);
    	java.util.Date futureDate = calendar.getTime();
    	
    	//Parse the date as a String and take out a substring of the String for the year.
    	String strFutureDate = futureDate.toString();
    	String strFutureYear = strFutureDate.substring(strFutureDate.length() - 4);
    	
    	// Get the array of holiday strings.
    	String[] nonDeliveryDates = getResources().getStringArray(R.array.nonDeliverDates);
    	
    	// Get the last string in the array of holidays.
    	String strLastDate = nonDeliveryDates[nonDeliveryDates.length - 1].toString();
    	
    	//Get the substring for the last holiday that represents the year.
    	String strLastHolidayYear = strLastDate.substring(7);
    	
    	//If the year from the future date represents a greater value than the last holiday
    	//date, then we need to update the version of the application, else we don't.
    	if(Integer.parseInt(strFutureYear) > Integer.parseInt(strLastHolidayYear))
    	{
    	    bReturnValue = true;
    	}
    	
    	return bReturnValue;
    }
	
	/**
	 * Reverse-geocodes one fix. doInBackground queries the web service and returns the postal
	 * code, or "" on failure. onPostExecute, on the UI thread, then publishes the ZIP and the
	 * coordinates.
	 */
	private class GeocodeTask extends AsyncTask<Location, String, String> {
		private ProgressDialog mDialog;
		/**
		 * Saved in doInBackground because onPostExecute receives only the ZIP string but must also
		 * publish the coordinates.
		 */
		private Location location;
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(Location... params) {
			location = params[0];
			String currentZIP = "";
	        // The request carries the fix as latlng=latitude,longitude. The fixed leading part of
	        // the URL passes through Constants.at first.
	        String connection = com.dravenix.mobile.android.Constants.at("http://maps.googleapis.com/maps/api/geocode/xml?latlng=") +
	        		Double.toString(location.getLatitude()) + "," +
	        		Double.toString(location.getLongitude()) + "&sensor=true";
	        
	        java.net.URLConnection urlConnection = null;	        
	        try
	        {
	            urlConnection = (java.net.HttpURLConnection) new URL(connection).openConnection();
	        }
	        catch( Exception e )
	        {
	        	System.out.println( "URL IO Error URL STREAM DO DOC was: " + e.getMessage() );
	        }
	        java.io.InputStream inputStream = null;
	        try
	        {	
	        	javax.xml.parsers.DocumentBuilder db = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        	inputStream = urlConnection.getInputStream();
	        	org.w3c.dom.Document doc = db.parse(inputStream);
	        	doc.getDocumentElement().normalize();
	        	
	        	// Each address_component has short_name and type children. The loop remembers the
	        	// latest short_name and copies it to currentZIP when a postal_code type follows,
	        	// so short_name must precede type within a component. If several components are
	        	// postal codes, the last one wins.
	        	org.w3c.dom.NodeList nl = doc.getElementsByTagName("address_component");
	        
	        	String strTemp = "";
	        	for (int i = 0; i < nl.getLength(); i++) {
	        		org.w3c.dom.NodeList oneAddrCompList = nl.item(i).getChildNodes();
	        		
	        		for (int j = 0; j < oneAddrCompList.getLength(); j++) {
	        			
	        			if (oneAddrCompList.item(j).getNodeName().equalsIgnoreCase("short_name")){
	        				// The element's text is read as the value of its first child node.
	        				strTemp = oneAddrCompList.item(j).getChildNodes().item(0).getNodeValue().toString();
	        			}
	        			if (oneAddrCompList.item(j).getNodeName().equalsIgnoreCase("type")){
	        				String type = oneAddrCompList.item(j).getChildNodes().item(0).getNodeValue().toString();
	        				if (type.equalsIgnoreCase("postal_code")){
	        					currentZIP = strTemp;
	        				}
	        			}	        			
	        		}
		        }
		    }
	        catch(javax.xml.parsers.ParserConfigurationException pce)
	        {
	        	System.out.println( "URL IO Error URL STREAM DO DOC was: " + pce.getMessage() );
	        }
	        catch(org.xml.sax.SAXException se)
	        {
	        	System.out.println( "URL IO Error URL STREAM DO DOC was: " + se.getMessage() );
	        }
	        catch(java.io.IOException ioe)
	        {
	        	System.out.println( "URL IO Error URL STREAM DO DOC was: " + ioe.getMessage() );
	        }
	        finally
	        {
	        	// The stream is closed and the connection dropped whether parsing succeeded or
	        	// not. On each caught failure the method returns the empty ZIP it started with.
	        	if (inputStream != null) {
	        		try { inputStream.close(); } catch (java.io.IOException e) { }
	        	}
	        	if (urlConnection != null) ((java.net.HttpURLConnection) urlConnection).disconnect();
	        }
	        return currentZIP;
		}
		@Override
		protected void onProgressUpdate(String... msg) {
		}
		@Override
		protected void onPostExecute(String currentZIP) {
			
			// An empty result keeps the previous ZIP rather than clearing it, while the
			// coordinates update regardless.
			if (currentZIP.length() > 0) ZipTabActivity.currentzipcode = currentZIP;
			Globals.GLOBLCurrentDblLat = location.getLatitude();
			Globals.GLOBLCurrentDblLng = location.getLongitude();
			// Only the first geocoded fix adds GPS updates; clearing GLOBveryFirstTime stops later
			// fixes from subscribing again. Both providers then deliver to the same ll.
			if (Globals.GLOBveryFirstTime){
				Globals.GLOBveryFirstTime = false;
				Globals.GLOBwaitForLocationCounter = 0;
				//we got a location from the NETWORK, now we will ask for GPS so we can get more accurate location
				 lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, Constants.GPS_LOCATION_REFRESH_INTERVAL, Constants.GPS_LOCATION_REFRESH_DISTANCE, ll);
				 // liveGPS makes the exit path in onResume end the process instead of only
				 // finishing the activity.
				 Globals.liveGPS = true;
				 Globals.GLOBll = ll;
			}
			// Set on every fix, including fixes whose ZIP lookup returned empty.
			Globals.GLOBmyLocationHasChanged = true;
		}
		
	}
	
	@Override
	protected void onDestroy() 
	{
		// Unsubscribes ll from every provider. lm is null when location was never enabled.
		if (lm != null) lm.removeUpdates(ll);
		super.onDestroy();
	}
	
	/**
	 * Setup HomeActivity Screen
	 * 
	 */
	public void setupHomeScreen()
	{
		// Without network, the reduced layout is shown and only the controls below this branch are
		// wired: coupons, the GPS prompt and the terms text. Otherwise every feature tile also
		// gets a handler. Both layouts must contain homecoupons and home_terms, because their
		// lookups are used without a null check. Each call re-inflates the layout and re-attaches
		// the listeners, so repeated calls from onResume are expected.
		if(GetServiceBars.getServiceBars(this) == false){
			setContentView( R.layout.apphome_no_network );
			Inform.inform(this,
					"No Internet Connection",
					"USPS Mobile® App requires an Internet connection for many features. Please connect to cellular data or Wifi network for full access to USPS Mobile App.");
		}
		else{
			setContentView( R.layout.apphome );
					    		
			// Tool which allows users to view USPS location types closest to them.
			mLocationBtn = (ImageView)findViewById( R.id.homelocation );
			mLocationBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:Locations");
					Intent i = new Intent( AppHomeActivity.this, LandingListActivity.class );
					i.putExtra("ListTypeID",  LocationsConstants.LocationListTypeId.LOCATION_TYPES );
					startActivity(i);
				}
			});
			// Tool which allows users to look up ZIP codes.
			mZipBtn = (ImageView)findViewById( R.id.homezip );
			mZipBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:ZIP Code");
					// attention my location may be disable because of no gps access
					Globals.GLOBuseMyLocation = Globals.GLOBuseMyLocationPerm;
			        if (!GetServiceBars.checkGPS(AppHomeActivity.this) && Globals.GLOBuseMyLocation){
			        	Globals.GLOBuseMyLocation = false;
			        	Globals.GLOBNoGPS = true;
						Globals.POLocVector = null;
			        }
					// The ZIP tab waits for a real fix: with location in use, it stays closed
					// while a coordinate prints as "0.0" or GPS is unavailable. Only an exact zero
					// matches, since -0.0 prints "-0.0". Example: with the counter at -1, the tap
					// shows the "tap again" toast and the counter becomes 0, so the next tap
					// reaches the else branch.
					if (Globals.GLOBuseMyLocation && (Double.toString(Globals.GLOBLCurrentDblLat).equalsIgnoreCase("0.0") || Double.toString(Globals.GLOBLCurrentDblLng).equalsIgnoreCase("0.0")
							|| !GetServiceBars.checkGPS(AppHomeActivity.this)) ){ 
						if (Globals.GLOBwaitForLocationCounter < 0){
							Toast.makeText(AppHomeActivity.this, "Configuration has changed. Please tap again to proceed.", Toast.LENGTH_LONG).show();
							Globals.GLOBwaitForLocationCounter++;
						}
						else{
							Globals.GLOBwaitForLocationCounter = 0;
							// No network listener means no fix can arrive, so the app restarts
							// from the splash screen. Otherwise the user is told to keep waiting.
							if (!Globals.startedNetworkListener) {
								AppHomeActivity.this.finish();
								   Intent mainintent = new Intent(AppHomeActivity.this, SplashScreenActivity.class);
						    	   mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						    	   mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    	   startActivity(mainintent);							   
							}
							else {
								Toast.makeText(AppHomeActivity.this, "It could take up to several minutes for the system to find your current location, Please wait or force stop the application.", Toast.LENGTH_LONG).show();
							}
						}
					}
					else{
						FlurryAgent.onEvent("Selected ZIP Codes tab");
						startActivity( new Intent( AppHomeActivity.this, ZipTabActivity.class ) );
					}
				}
			});
			
			// Tool which allows the user to look up the current status of an item he/she sent. 
			mTrackBtn = (ImageView)findViewById( R.id.hometrack );
			mTrackBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:Tracking");
					startActivity( new Intent( AppHomeActivity.this, TrackDetailMasterListActivity.class ));
				}
			});
			
			// Information about USPS.
			mAboutBtn = (ImageView)findViewById( R.id.homeabout );
			mAboutBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:About");
					startActivity(new Intent(AppHomeActivity.this, com.dravenix.mobile.android.About.class));
				}
			});
			
			// Allows users to look up a price for an item that they are planning to send.
			// Opens the saved list when nicknames exist, otherwise the input page.
			mRateCalcBtn = (ImageView)findViewById( R.id.homeratecalc );
			mRateCalcBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// Starts empty, so a missing or unreadable nickname file leads to the input
					// page; each exception is only logged.
					ArrayList<String> tmp_nickname_list = new ArrayList<String>();
					FlurryAgent.onEvent("MainMenu:ToolLoaded:Prices");
					try {
						 // The file holds one serialized list of nickname strings.
						 FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
						 ObjectInputStream in= new ObjectInputStream(fis); 
						 tmp_nickname_list = (ArrayList<String>) in.readObject();
						 in.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} 
					
					if (tmp_nickname_list.size() != 0)
						startActivity( new Intent( AppHomeActivity.this, RateCalcpage1Activity.class ) );
					else
						startActivity( new Intent( AppHomeActivity.this, RateCalcInputActivity.class ) );
				}
			});
			
			// Allows customers to schedule the pickup of mail or packages.
			mCarrierPickupBtn = (ImageView)findViewById( R.id.homecarrierpickup );
			mCarrierPickupBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:Pickup");
					startActivity( new Intent( AppHomeActivity.this, CarrierPickupPickupList.class ) );
				}
			});
			
			
			// Allows the customer to scan the code on his/her mailpiece.
			mScanBtn = (ImageView)findViewById( R.id.homescan );
			mScanBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:Scan");
					// Marks the scan as started from home and empties the shared scan list before
					// the capture screen opens.
					com.dravenix.uspstrack2.Globals.fromHomePage = true;
					com.dravenix.uspstrack2.Globals.scanlist.clear();
					startActivity( new Intent( AppHomeActivity.this, CaptureActivity.class ) );
				}
			});
			
			// Allows users to request to hold mail delivery.
			mHoldMailBtn = (ImageView)findViewById( R.id.homeholdmail );
			mHoldMailBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:HoldMail");
					startActivity( new Intent( AppHomeActivity.this, HoldMailHoldMailList.class ) );
				}
			});
			
			// Allows users to order USPS supplies.
			mGetSuppliesBtn = (ImageView)findViewById( R.id.homegetsupplies );
			mGetSuppliesBtn.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("MainMenu:ToolLoaded:GetSupplies");
					startActivity( new Intent( AppHomeActivity.this, GetSuppliesGetSuppliesList.class ) );
				}
			});

		}
		
		mCouponsBtn = (ImageView)findViewById( R.id.homecoupons );
		mCouponsBtn.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				FlurryAgent.onEvent("MainMenu:ToolLoaded:Coupons");
				startActivity( new Intent( AppHomeActivity.this, CouponListActivity.class ) );
			}
		});
		
		
		PreferenceManager.getDefaultSharedPreferences(this).getString("USPS_CAN_USE_LOCATION", null);
		// only ask to turn on GPS on the very first run
		if( !Globals.GLOBveryFirstTime ) Globals.ask4GPS = false; 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// needs to check if GPS is turned on so we can get an initial ZIP
		if (!GetServiceBars.checkGPS(this) && Globals.ask4GPS){
			Globals.ask4GPS = false;
			builder.setTitle("GPS is unavailable.");
			builder.setMessage("Your location is currently unavailable. You'll need to search or check your settings.");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int arg1) {
					  Globals.GLOBNoGPS = true;
					  dialog.dismiss();
					  
				  }
				});
			builder.setNegativeButton("SETTINGS", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int arg1) {
					  dialog.dismiss();
					  startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					  
				  }
				});
			builder.show();
		}
		
		TextView tC = (TextView) findViewById(R.id.home_terms);
		// LinkMovementMethod makes the links inside the terms text clickable.
		tC.setMovementMethod(LinkMovementMethod.getInstance());
		
		
	}
}
