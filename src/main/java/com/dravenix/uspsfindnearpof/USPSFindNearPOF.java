/*
 * Shows a three-row list of location types (post offices, automated postal centers, collection
 * boxes) and opens the map activity for the tapped type once a ZIP code has been found; until then
 * it shows an alert. onCreate asks once whether the current location may be used, saves the answer
 * in the "myUSPS" preferences and copies it into Globals. A location fix handed to the listener ll
 * starts a GeocodeTask, which queries the geocoding web service off the UI thread and pulls the
 * postal code out of the XML reply. It then stores that code in ZipTabActivity.currentzipcode and
 * the fix's coordinates in Globals. Most state is shared through static fields of Globals and of
 * this class, and onListItemClick reads it to decide whether it can proceed.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.uspsfindzip.ZipTabActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * List activity whose rows come from items through MyCustomAdapter; the row ids that adapter
 * assigns are what onListItemClick uses to find sibling rows.
 */
public class USPSFindNearPOF extends UspsListActivity
{

	/**
	 * Bound to R.id.topbar in onCreate.
	 */
	private Button mytopbar;
	// VARIOUS ALERT BOXES AND BUTTONS
	private AlertDialog alertDialog;
	/**
	 * These three buttons are compared by identity in onClick to pick which demo dialog to build.
	 */
	private Button alertBtn;
	private Button alert2Btn;
	private Button alert3Btn;
	private LocationManager lm;
	private String bestLocationProvider;
	private String[] listItems = { "exploring", "android", "list", "activities" };
	private TextView output;
	/**
	 * Configured with ACCURACY_FINE in registerLocationListeners before it is passed to
	 * getBestProvider.
	 */
	private Criteria fine = new Criteria();
	private Criteria coarse = new Criteria();
	/**
	 * Set to true by listenerFine when a fix lands farther than howmanymeterstonoticeFINE from the
	 * previous one; nothing in this class sets it back to false.
	 */
	public boolean locationMoreThanCORSE = false;
	public boolean locationMoreThanFINE = false;
	private boolean locationAvailable = false;
	/**
	 * Thresholds in meters, compared with the meter result of distFrom.
	 */
	public double howmanymeterstonoticeCOARSE = 3300;
	public double howmanymeterstonoticeFINE = 1609;
	/**
	 * Holds the last distance, in meters, computed by listenerFine between Globals.currentLocation
	 * and a new fix.
	 */
	public double distfromCOARSE = 0;
	public double distfromFINE = 0;
	private String currentZipCode = "19101";
	private static final String[] ACCURACY_NAMES = { "n/a", "fine", "coarse" };
	/**
	 * Indexed directly by the provider status code in MyLocationTracker.onStatusChanged: 0 out of
	 * service, 1 temporarily unavailable, 2 available. Any other code would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] STATUS_NAMES = { "out of service", "temporarily unavailable", "available" };
	
	private Activity _activity;
	
	public static GeoPoint mGP;
	public static Location loc;
	public static LocationManager locMan;
	public static LocationProvider locPro;
	public static List<LocationProvider> proList;
	
	public static Document POdoc = null;
	public static Document APCdoc = null;
	public static Document BOXdoc = null;
	public static boolean boolGLOBOverlaydone = false;
	/**
	 * The same coordinate as strLastCurrentLatLongComb, written as degrees times one million,
	 * which is the integer microdegree form that GeoPoint takes.
	 */
	public static String strLastCurrentLat = "38898748";
	public static String strLastCurrentLong = "-77037684";
	public static String strLastCurrentDist = "NONE";

	public static String strLastCurrentLatLongComb[] = { "38.898748", "-77.037684" };

	public static float floLastCurrentLat = (float) 38.898746;
	public static float floLastCurrentLong = (float) -77.03768;
	public static double dblLastCurrentLat = 0;
	public static double dblLastCurrentLong = 0;
	public static int intLastCurrentLat = 0;
	public static int intLastCurrentLong = 0;
	/**
	 * Row labels in display order; a row's position doubles as the index that onListItemClick
	 * switches on. MyCustomAdapter compares these entries with == against identical literals,
	 * which matches because Java interns compile-time string literals.
	 */
	private static String[] items = { "Post Office Locations", "Automated Postal Centers", "Collection Boxes" };
	private LocationManager locManager;
	private Location lastknownnetwork;
	private Location lastknowngps;
	private LocationListener locListener;
	private LocationListener listenerCoarse; // less accurate
	private LocationListener listenerFine; // more accurate
	private LocationManager locationManager;
	/**
	 * Listener that only shows toasts and re-picks a provider; it is built when the activity is
	 * constructed.
	 */
	private LocationListener myTracker = new MyLocationTracker();
	public boolean boolLocationUpdated = false;
	private boolean boolDialogShowLocation = true;
    
	@Override
	public void onStart() {
		   super.onStart();	   
		   // Location reporting is switched off before the session starts, so the analytics
		   // session is opened without location.
		   FlurryAgent.setReportLocation(false);
		    FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);		   
		}
	@Override
	public void onStop() {
		   super.onStop();
		   // Ends the session opened in onStart; these two calls must stay paired.
		   FlurryAgent.onEndSession(this);
		}
	 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Called only when the activity handles the change itself, in which case it is not
		// recreated and onCreate does not run again. Only the layout is swapped.
		setContentView(R.layout.sideways);
	}
	
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		super.onListItemClick(parent, v, position, id);
		// SET LOCATION TO CURRENT PERM TYPE
		Globals.GLOBuseMyLocation = Globals.GLOBuseMyLocationPerm;
		// With GPS off, location use is dropped for this tap, the no-GPS flag is raised and the
		// cached post office vector is cleared.
		if (GetServiceBars.checkGPS(getApplicationContext()) == false) {
			if (Globals.GLOBuseMyLocation == true) {
				Globals.GLOBuseMyLocation = false;
				Globals.GLOBNoGPS = true;
				Globals.POLocVector = null;
			}

		}
		// SEE IF USER CHANGED SETTING TO ON
		if (GetServiceBars.checkGPS(getApplicationContext()) == true) {
			Globals.GLOBNoGPS = false;
		} else {
			Globals.GLOBNoGPS = true;
		}

		// NO CURRENT LOCATION YET SO RESTART THE APP OR ASK THE USER TO WAIT
		if ( (Globals.GLOBuseMyLocation == true) && (Double.toString(Globals.GLOBLCurrentDblLat).equalsIgnoreCase("0.0"))
				&& (Double.toString(Globals.GLOBLCurrentDblLng).equalsIgnoreCase("0.0")) ){
			   // SEE IF A CONFIGURATION CHANGE HAS OCCURRED, PAUSE BUT DON'T FALL
			   // THRU BECAUSE THAT WILL CAUSE MULTIPLE ACTIVITY CHANGES THAT
			   // WILL NOT ALLOW IT TO WORK OUT PROPERLY
			if (Globals.GLOBwaitForLocationCounter < 0) {
				DisplayToast("Configuration has changed. Please tap again to proceed.");

				Globals.GLOBwaitForLocationCounter++;
			} else {
				Globals.GLOBwaitForLocationCounter =0;
				// If the network listener never started, this activity finishes and the splash
				// screen is launched with CLEAR_TOP and NEW_TASK so location setup runs again.
				// Otherwise the user is only told to wait.
				if (Globals.startedNetworkListener == false) {
					finish();
					Intent mainintent = new Intent(USPSFindNearPOF.this, SplashScreenActivity.class);
					mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					USPSFindNearPOF.this.startActivity(mainintent);
			    }
			    else {

			    	DisplayToast("It could take up to several minutes for the system to find your current location, Please wait or force stop the application.");

			    }
			}

		} else {

			// The other rows are located by the ids 0, 1 and 2 that MyCustomAdapter.getView sets
			// with row.setId(position). The tapped row's icon becomes a checkmark.
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
		    ImageView icon0 = (ImageView) parent.findViewById(0).findViewById(R.id.icon);
		    ImageView icon1 = (ImageView) parent.findViewById(1).findViewById(R.id.icon);
		    ImageView icon2 = (ImageView) parent.findViewById(2).findViewById(R.id.icon);
		    parent.performHapticFeedback(1);
		    // THE ZIP CODE ALERT MAY BE SHOWN BELOW
		    if (alertDialog == null) {
		    	alertDialog = new AlertDialog.Builder(this).create();
		    }
		    // Positions follow the order of items. Each case stores the overlay key the map will
		    // use, resets the other two rows to their normal icons, and opens the map only once
		    // GLOBFoundZipCode is true.
		    switch(position){
		    case 0:
		    	FlurryAgent.onEvent("Selected Post Office");
		    	// SET OVERLAY TABS FOR CORRECT TYPE CLICKED
		    	Globals.strGLOBUseOverlay = "PO";
		    	icon1.setImageResource(R.drawable.icon_autopostalcntr);
			    icon2.setImageResource(R.drawable.icon_collectionbox);
			    icon.setImageResource(R.drawable.checkmark);
			    //  SEE IF THE ZIP CODE IS FOUND YET
			    if (Globals.GLOBFoundZipCode == true){
			       startActivity(new Intent(USPSFindNearPOF.this,USPSLocFlexMapActivity.class));
			    }
			    else {
			    	alertDialog.setTitle("The Zip Code can Not be found ");
			    	alertDialog.setMessage("Device can not yet communicate with Sattelitte, Network, WI-FI to identify Zip Code");
			    	alertDialog.show();
			    }
			    break;
		    case 1:
		    	FlurryAgent.onEvent("Selected APC");
		    	Globals.strGLOBUseOverlay = "APC";
		        icon0.setImageResource(R.drawable.icon_postoffice);
		        icon2.setImageResource(R.drawable.icon_collectionbox);
		        icon.setImageResource(R.drawable.checkmark);
		        if (Globals.GLOBFoundZipCode == true){
		         startActivity(new Intent(USPSFindNearPOF.this,USPSLocFlexMapActivity.class));
		        }
		        else {
			    	alertDialog.setTitle("The Zip Code can Not be found ");
			    	alertDialog.setMessage("Device can not yet communicate with Sattelitte, Network, WI-FI to identify Zip Code");
			    	alertDialog.show();
		        }
		        break;
		    case 2:
		    	FlurryAgent.onEvent("Selected Collection Box");
		    	Globals.strGLOBUseOverlay = "COLLECTIONBOX";
		        icon0.setImageResource(R.drawable.icon_postoffice);
		        icon1.setImageResource(R.drawable.icon_autopostalcntr);
		        icon.setImageResource(R.drawable.checkmark);
		        if (Globals.GLOBFoundZipCode == true){
		         startActivity(new Intent(USPSFindNearPOF.this,USPSLocFlexMapActivity.class));
		        }
		        else {
			    	alertDialog.setTitle("The Zip Code can Not be found ");
			    	alertDialog.setMessage("Device can not yet communicate with Sattelitte, Network, WI-FI to identify Zip Code");
			    	alertDialog.show();
		        }
		        break;
		    }
		}
	 }

	public void surfaceCreated(SurfaceHolder holder){}
	
	public void surfaceDestroyed(SurfaceHolder holder){}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){}
	
	
/**
 * Stores this package's info in USPSPKGinfo. Any exception is only printed, which leaves the field
 * null.
 */
public void readpackageinfo() {
	        try {
	            PackageManager manager = getPackageManager();
	            USPSPKGinfo = manager.getPackageInfo(this.getPackageName(), 0);

	        } catch (Exception e) {
	            System.out.println(" Exception in onCreate() : e = " + e);
	        }
}
PackageInfo USPSPKGinfo;
	
	@Override
	public void onCreate(Bundle icicle) {
		
		
		super.onCreate(icicle);
		
		//  NO TITLE BAR
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		readpackageinfo();
		   // Second lookup with GET_PERMISSIONS, because requestedPermissions is filled only when
		   // that flag is passed.
		   PackageManager pm = getPackageManager();
		   PackageInfo pkgInfo = null;
		   try {
		      pkgInfo = pm.getPackageInfo( getPackageName(), PackageManager.GET_PERMISSIONS);
		   } catch (PackageManager.NameNotFoundException e1) {
		      System.out.println( "Error on Package Info ");
		   }

		   if ( pkgInfo != null) {
		        // Counts requested permissions that equal, ignoring case, the location permission
		        // strings compared below.
		        int needtwo = 0;
		      String[] requestedPermissions = pkgInfo.requestedPermissions;
		      for(String permit : requestedPermissions){
		          if ( permit.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION"))
		          {
		              needtwo++;
		          }
		          else {
		              if ( permit.equalsIgnoreCase("android.permissions.ACCESS_FINE_LOCATION"))
		              {
		                  needtwo++;
		              }
		              else {
		                  if ( permit.equalsIgnoreCase("android.permissions.ACCESS_MOCK_LOCATION"))
		                  {
		                      
		                  }
		                  
		              }
		               
		          }
		      }
		      
		      
		   }
		// READ PREFS
	      SharedPreferences USPSSetings = PreferenceManager.getDefaultSharedPreferences(this);
	      // Reads the location setting from the default preferences, which gives null when it was
	      // never saved. This store is separate from the "myUSPS" store used below.
	      String usesmylocationtype = USPSSetings.getString("USPS_CAN_USE_LOCATION", null);
		
		mytopbar = (Button)findViewById(R.id.topbar);

		// LIST
		setListAdapter(new MyCustomAdapter(this, R.layout.defaultrow,items));
		
		output = (TextView) findViewById(R.id.output);

		// The private "myUSPS" store holds the boolean consent under "useMyLocation".
		SharedPreferences USPSSettings = getSharedPreferences("myUSPS",MODE_PRIVATE);
		
		// ASK ONCE WHETHER THE CURRENT LOCATION MAY BE USED
		if(!USPSSettings.contains("useMyLocation")) {
			
			Globals.GLOBveryFirstTime = true;
			new AlertDialog.Builder(USPSFindNearPOF.this)
		    .setMessage("\"USPS\" would like to use your current location. You can change this in settings later.")
		    .setCancelable(false)
		    .setTitle("Alert")
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   dialog.dismiss();
		        	   SharedPreferences USPSSettings = getSharedPreferences("myUSPS",MODE_PRIVATE);
		        	   SharedPreferences.Editor prefEditor = USPSSettings.edit();
		        	   prefEditor.putBoolean("useMyLocation", true);
		        	   prefEditor.commit();
		        		Globals.GLOBuseMyLocation = true;
		        		Globals.GLOBuseMyLocationPerm = true;
		        		// The location manager is fetched in the OK handler because the check
		        		// below runs before the user has answered.
		        		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		        		Globals.GLOBveryFirstTime = true;
		           }
		       })
		    .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   FlurryAgent.onEvent("Dont allow current location");
		                dialog.cancel();
			        	SharedPreferences USPSSettings = getSharedPreferences("myUSPS",MODE_PRIVATE);
			        	   SharedPreferences.Editor prefEditor = USPSSettings.edit();
			        	   prefEditor.putBoolean("useMyLocation", false);
			        	   prefEditor.commit();
		                Globals.GLOBuseMyLocation = false;
		                Globals.GLOBuseMyLocationPerm = false;
		           }
		       }).show();
		
			
					
		}
		// OTHERWISE RESUME WITH THE STORED CHOICE
		else {
		    // GRAB PERMISSION
		    Globals.GLOBuseMyLocation = USPSSettings.getBoolean("useMyLocation", false);
		    // Both flags come from the same stored answer and default to false if it is missing.
		    Globals.GLOBuseMyLocationPerm = USPSSettings.getBoolean("useMyLocation", false);
		}
		
		// show() returns at once, so on a first run this check sees the flag's value from before
		// the user answered; that is why the OK handler fetches lm itself.
		if ((Globals.GLOBuseMyLocation)
				&& (Globals.GLOBveryFirstTime)) {
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		// Seeds Globals.currentLocation so listenerFine has a previous point to measure distance
		// from when the first fix arrives.
		Globals.currentLocation = new Location("network");
		Globals.currentLocation.setLatitude(37.828231);
		Globals.currentLocation.setLongitude(-95.579571);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
    /**
     * Shows msg as a long toast centred on screen; every status message in this activity goes
     * through it.
     */
    private void DisplayToast(String msg){
		int duration = Toast.LENGTH_LONG; 
		Toast toast = Toast.makeText(this, msg, duration);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
    }

	//ONLY FOR TEXTBUTTONS
	public void onClick(View v) {
		if (v == alertBtn) 
		{
		 alertDialog = new AlertDialog.Builder(this).create();
		 alertDialog.setTitle("Alert 1");
		 alertDialog.setMessage("This is an alert");
		 alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		 {
		   public void onClick(DialogInterface dialog, int which) 
		   {
		    return;
		   } 
		 });
		}
	    else if (v == alert2Btn) 
	    {    
	     alertDialog = new AlertDialog.Builder(this).create();
	     alertDialog.setTitle("Alert 2");
	     alertDialog.setMessage("This is another alert");
	     alertDialog.setIcon(R.drawable.pinpink);
	     alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
	     {
	       public void onClick(DialogInterface dialog, int which) 
	       {
	          return;
	        } 
	     });
	     alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
	     {
	       public void onClick(DialogInterface dialog, int which) 
	       {
	          return;
	       } 
	     });
	    }
	    else if (v == alert3Btn) 
	    {
	      alertDialog = new AlertDialog.Builder(this).create();
	      alertDialog.setTitle("Alert 3");
	      alertDialog.setMessage("This is the third alert");
	      alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
	      {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	         return;
	        } 
	      });
	      alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() 
	      {
	       public void onClick(DialogInterface dialog, int which) 
	       {
	           return;
	        } 
	      });
	      alertDialog.setButton3("Middle", new DialogInterface.OnClickListener() 
	      {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	           return;
	         } 
	      });
	    }
	    alertDialog.show();
	  }

	/**
	 * Left empty, so this activity adds nothing to the options menu from the base class.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {}
	
	@Override
	public void optionsMenuClick(MenuItem item) {}
	
	  /**
	   * getBestProvider with enabledOnly true considers only enabled providers and can return
	   * null. locationManager must already be assigned, which registerLocationListeners does,
	   * because it is also the lock object here.
	   */
	  private void chooseBestLocationProvider() {
		  	  
		    Criteria finecriteria = new Criteria();
		    finecriteria.setAccuracy(Criteria.ACCURACY_FINE);
		    Criteria coarsecriteria = new Criteria();
		    coarsecriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		  
		    synchronized (locationManager) {
		      bestLocationProvider = locationManager.getBestProvider(finecriteria,true);
		    }
		    DisplayToast("\n Best Location provider is: " + bestLocationProvider);
		  
		  }
	  private void display(String string) {
		  
		  }
		  
	   /**
	    * Puts the fix text into alertDialog as well as the toasts, so alertDialog must already
	    * exist through onListItemClick or onClick.
	    */
	   private void displayLocation(Location location) {
		    if (location == null) {
		   	DisplayToast("\nLocation[unknown]");
		   	this.alertDialog.setMessage("\nLocation[unknown]");
		    } else {
		    DisplayToast("\n" + location.toString());
		    DisplayToast("\nlatitude=" + location.getLatitude()+ ", longitude=" + location.getLongitude());
		    String LongMessage = "Last Known Location info : \n" + location.toString() + "\nlatitude=" + location.getLatitude() + ", longitude=" + location.getLongitude();
		    this.alertDialog.setMessage(LongMessage);
		    }
		  }
		  

	  /**
	   * Sends each fix to displayLocation and re-picks the best provider whenever a provider is
	   * enabled or disabled.
	   */
	  private class MyLocationTracker implements LocationListener {
		  
		  public void onLocationChanged(Location location) {
		    displayLocation(location);
		  }

		  public void onProviderDisabled(String provider) {
		    DisplayToast("\nProvider disabled: " + provider);
		    chooseBestLocationProvider();
		    /* This is called if/when the user disables the
		     * provider.
		     */ 
		  }

		  public void onProviderEnabled(String provider) {
		    DisplayToast("\nProvider enabled: " + provider);
		    chooseBestLocationProvider();
		    /* This is called if/when another location provider
		     * becomes available e.g. the user enables GPS
		     * positioning
		     */
		  }

		  public void onStatusChanged(String provider, int status,Bundle extras) {
		    DisplayToast("\nProvider status changed: " + provider + ", status=" + STATUS_NAMES[status] + ", extras=" + extras);
		    /* This is called when the provider status alters. The
		     * possible values for the 2nd parameter (status) are
		     * OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE and
		     * AVAILABLE
		     */
		  }
		} 
	  
	  
	// DO CHECKS ON FINE
		private void registerLocationListeners() {
			// Get the location manager
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			
			    fine.setAccuracy(Criteria.ACCURACY_FINE);
			    if (listenerFine == null) {
			    	DisplayToast("STARTING GPS LISTENER ");
			    createLocationListeners();			    	
			    }

			// Register the listener with the Location Manager
			// for notification of location changes
			locationManager.requestLocationUpdates(
			locationManager.getBestProvider(fine, true), 1000, 0,
					listenerFine);
			DisplayToast("Location Update requested");
		}

	/**
	 * Removes listenerFine only if it was created; locationManager is assigned in
	 * registerLocationListeners.
	 */
	private void unregisterLocationListeners() {
	if (listenerFine != null) {
		DisplayToast("UN-REGISTER Fine Listener ");
		locationManager.removeUpdates(listenerFine);

		}
	
	}
	
	
	
	/**
	 * Builds listenerFine. Status 0 or 1 clears locationAvailable and status 2 sets it. Each fix
	 * is measured against Globals.currentLocation and then replaces it.
	 */
	private void createLocationListeners() {
		listenerFine = new LocationListener() {
	    public void onStatusChanged(String provider, int status,
	    Bundle extras) {
	    	
	        switch(status){
	        //OUT_OF_SERVICE = 0
	        case 0:
	        	DisplayToast("Listener Fine Status Changed. Location Provider FINE is TEMP UNAVAILABLE");
	        	locationAvailable = false;
	        	break;
	        //TEMPORARILY_UNAVAILABLE = 1
	        case 1:
	        	DisplayToast("Listener Fine Status Changed. Location Provider FINE is TEMP UNAVAILABLE");
	        	locationAvailable = false;
	             break;
	        //AVAILABLE = 2
	        case 2:
	          locationAvailable = true;
	          DisplayToast("Location Provider FINE is AVAILABLE");
	         break;
	       } 
	    }
	    public void onProviderEnabled(String provider) {
	    
	      DisplayToast("Location Provider FINE NOW ENABLED");
	      
	    }
	    public void onProviderDisabled(String provider) {
	    
	      DisplayToast("Location Provider FINE NOW DISABLED");
	      
	    }
	    public void onLocationChanged(Location location) {
	    	
	    	// Coordinates are narrowed to float because distFrom takes float parameters.
	    	double Dtmpcurlat = Globals.currentLocation.getLatitude();
	    	float Ftmpcurlat = (float) Dtmpcurlat;
	    	double Dtmpcurlon = Globals.currentLocation.getLongitude();
	    	float Ftmpcurlon = (float) Dtmpcurlon;
	    	double Dtmpnewlat = location.getLatitude();
	    	float Ftmpnewlat = (float) Dtmpnewlat;
	    	double Dtmpnewlon = location.getLongitude();
	    	float Ftmpnewlon = (float) Dtmpnewlon;
	    	
	    	// The distance runs from the previous stored location to the new fix, so on the first
	    	// fix it is measured from the point seeded in onCreate.
	    	distfromFINE = distFrom(Ftmpcurlat, Ftmpcurlon, Ftmpnewlat, Ftmpnewlon );
	    	
	    	if (distfromFINE > howmanymeterstonoticeFINE) {
	    		locationMoreThanFINE = true;
	    		}
	    	//DO ALERT
	    	        if ((location.getAccuracy() > 200) && (location.hasAccuracy())  ) {
	    			 DisplayToast("LOCATION FINE ACCURACY UNREASONABLE AND BEYOND 200 Meters ");
	    		   } 
	    	  
	    	
	    	// The new fix becomes the baseline for the next distance check.
	    	Globals.currentLocation = location;		
			Globals.geodecoder.getNameForLocation(
			Globals.currentLocation);
	        // update the location on the UI	      
			DisplayToast("LOCATION FINE CHANGED AND NOW IS  : " + Globals.geodecoder.getNameForLocation(Globals.currentLocation) + "Distance Changed "+ distfromFINE);
		}
		};
	}
	
	
	
	/**
	 * Haversine great-circle distance using an earth radius in miles, converted to meters by
	 * multiplying by 1609. For example, 1 degree of latitude at the same longitude gives dLat of
	 * 0.017453 rad and c of 0.017453. That is 3958.75 times 0.017453, about 69.09 miles, which
	 * times 1609 is about 111,170 m.
	 */
	public double distFrom(float lat1, float lng1, float lat2, float lng2) {
	    double earthRadius = 3958.75;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLng = Math.toRadians(lng2-lng1);
	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	               Math.sin(dLng/2) * Math.sin(dLng/2);
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    double dist = earthRadius * c;

	    int meterConversion = 1609;

	    return dist * meterConversion;
	    }

	
	    /**
	     * Calls the platform Geocoder for one address, once and then up to six more times while
	     * the list comes back empty, because i runs from 0 to 5. On success the first address's
	     * postal code goes into ZipTabActivity.currentzipcode and ll is removed from lm. An
	     * IOException ends the attempt silently.
	     */
	    private void updateCurrentZip(Location location) {
	    	
	    	Geocoder gc = new Geocoder(this, Locale.getDefault());
	        try{
	        	List<Address> addrs = null;
	            int i = 0;
	            addrs = gc.getFromLocation(location.getLatitude(),
	                    location.getLongitude(), 1);

	                // RETRY A FEW TIMES WHILE NO ADDRESS COMES BACK
	                while(addrs.size() == 0 && i <= 5) {
	                    addrs = gc.getFromLocation(location.getLatitude(),
	                    location.getLongitude(), 1);
	                    i++;
	            }
	            
	            if(addrs.size() > 0)
	            {
		            ZipTabActivity.currentzipcode = addrs.get(0).getPostalCode();
	            	lm.removeUpdates(ll);
	            }
	        }
	        catch(IOException e1) {
	        }
	    }
	 
		   /**
		    * Recycles convertView when it is given, sets each row's id to its position for
		    * onListItemClick, and picks the icon and the HTML label with a superscript mark by
		    * comparing the label with ==. Any label not among the three gets the default icon and
		    * keeps its plain text.
		    */
		   public class MyCustomAdapter extends ArrayAdapter<String> {
				   	   
			   public MyCustomAdapter(Context context, int textViewResourceId, String[] objects){
				   super(context, textViewResourceId, objects);
				  
			   }//end constructor
				        
			   public View getView(int position, View convertView, ViewGroup parent) {
				   View row = convertView;
				    if (row == null){
				    LayoutInflater inflater = getLayoutInflater();
				    row = inflater.inflate(R.layout.defaultrow, parent, false);
		            }//end if
				    
				    TextView label = (TextView)row.findViewById(R.id.label);
				    label.setText(items[position]);
				    row.setId(position);
				    ImageView icon = (ImageView)row.findViewById(R.id.icon);
				    				    				    
				    if (items[position] == "Post Office Locations"){
				     icon.setImageResource(R.drawable.icon_postoffice);
				     label.setText(Html.fromHtml("Post Office<sup>&trade</sup> Locations"));
				    }
				    else if  (items[position] == "Automated Postal Centers"){
				     icon.setImageResource(R.drawable.icon_autopostalcntr);
				     label.setText(Html.fromHtml("Automated Postal Centers<sup><small>&#174</small></sup"));
				    }
				    else if  (items[position] == "Collection Boxes"){
					     icon.setImageResource(R.drawable.icon_collectionbox);
					     label.setText(Html.fromHtml("Collection Boxes<sup><small>&#174</small></sup>"));
					    } else {
				    	icon.setImageResource(R.drawable.uspsicon);		            		
		            }
				    
				    return row;
			    	}
			  	 }
		  	   

			/**
			 * Only onLocationChanged does anything: each fix starts a new GeocodeTask. Of the
			 * three array slots only params[0] is read.
			 */
			private final LocationListener ll = new LocationListener() {
				
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provide) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onLocationChanged(Location location) {
					new GeocodeTask().execute(new Location[] { location, null, null });
				}
			};
			/**
			 * Takes a Location, resolves it to a ZIP string in the background, and applies the
			 * result on the UI thread.
			 */
			private class GeocodeTask extends AsyncTask<Location, String, String> 
			{
			   private ProgressDialog mDialog;
			   private Location location;

			   @Override
			   protected void onPreExecute() 
			   {
			       // Runs on the UI thread before doInBackground; the dialog is dismissed in
			       // onPostExecute.
			       mDialog = new ProgressDialog(USPSFindNearPOF.this);
			       mDialog.setMessage("Loading...");
			       mDialog.show();
			   }

			   @Override
			   protected void onProgressUpdate(String... msg) 
			   {
			        mDialog.setMessage(msg.toString());
			   }

			   @Override
			   protected String doInBackground(Location... params) 
			   
			   {
				    // Kept in a field because onPostExecute receives only the ZIP and also needs
				    // the coordinates.
				    location = params[0];
				    
				    String currentZIP = "";
				    String temp = "";
				    
				    // The geocoding endpoint string is passed through Constants.at, then "lat,lng"
				    // from Double.toString and the sensor flag are appended. A latitude of 40.5
				    // and longitude of -74.25 add "40.5,-74.25".
				    String connection = com.dravenix.mobile.android.Constants.at("http://maps.googleapis.com/maps/api/geocode/xml?latlng=")
							+ Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude())
							+ "&sensor=true";
				    
					URLConnection urlConnection = null;

					try {

						// A failure here is only printed and leaves urlConnection null.
						urlConnection = (HttpURLConnection) new URL(connection).openConnection();
										
					} catch (Exception e) {
						System.out.println("URL IO Error URL STREAM DO DOC was: " + e.getMessage());
					}
				    
				   try { // doc acquire
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// Entity references are not expanded while the reply is parsed.
						dbf.setExpandEntityReferences(false);
						DocumentBuilder db = dbf.newDocumentBuilder();				

					Document doc = db.parse(urlConnection.getInputStream());
					// normalize() merges adjacent text nodes, so item(0) below holds each
					// element's whole text.
					doc.getDocumentElement().normalize();
				
					NodeList nl = doc.getElementsByTagName("address_component");

					temp = "";
					
					// THE SHORT NAME OF THE POSTAL CODE COMPONENT IS THE ZIP
						  for (int s = 0; s < nl.getLength(); s++)
				            {
				            NodeList oneAddrCompList = nl.item(s).getChildNodes();
				            		            
				            for (int z = 0; z < oneAddrCompList.getLength(); z++)
					            {
					            	if ( oneAddrCompList.item(z).getNodeName().equalsIgnoreCase("short_name") )
					            	{
					            		temp = oneAddrCompList.item(z).getChildNodes().item(0).getNodeValue().toString();					            								            								            			
					            	}
					            	
					            	if ( oneAddrCompList.item(z).getNodeName().equalsIgnoreCase("type") )
					            	{
					            		String type = oneAddrCompList.item(z).getChildNodes().item(0).getNodeValue().toString();
					            		if (type.equalsIgnoreCase("postal_code"))
					            				currentZIP = temp; 
					            	}
		
					            }
				            }
					
					}  catch (ParserConfigurationException pce) {
						System.out.println("URL IO Error URL STREAM DO DOC was: " + pce.getMessage());
					} catch (SAXException se) {
						System.out.println("URL IO Error URL STREAM DO DOC was: " + se.getMessage());
					} catch (IOException ioe) {
						System.out.println("URL IO Error URL STREAM DO DOC was: " + ioe.getMessage());
					}
				   
				   return currentZIP;

			   }

			   @Override
			   protected void onPostExecute(String currentZIP) 
			   {
				   // An empty result keeps the previous ZIP. The coordinates are stored either
				   // way, which ends the "0.0" wait in onListItemClick.
				   if (currentZIP.length() > 0) {
					   ZipTabActivity.currentzipcode  =  currentZIP;
				   }
				   Globals.GLOBLCurrentDblLat = location.getLatitude();
				   Globals.GLOBLCurrentDblLng = location.getLongitude();
						   
			       if (mDialog.isShowing()) 
			       {
			           mDialog.dismiss();
			       }
			       // On a first run only the first geocoded fix is used: the flag and the wait
			       // counter are reset and ll stops receiving updates.
			       if (Globals.GLOBveryFirstTime == true) {
			   		Globals.GLOBveryFirstTime = false;
			   		Globals.GLOBwaitForLocationCounter = 0;
			   		lm.removeUpdates(ll);
			   	}
					// Raised after every completed lookup so other screens can tell that the
					// location was refreshed.
					Globals.GLOBmyLocationHasChanged = true;
			   }
			}//end asynch  
}
