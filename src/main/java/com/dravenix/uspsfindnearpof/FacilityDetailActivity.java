/*
 * Shows the details of one facility: its name, distance, address and services. It also offers
 * buttons to jump back to the map, open the hours screen, get driving directions, add the facility
 * as a phone contact, and call a fixed customer care number. onCreate first finds the facility
 * record, either from a serialized extra or by looking up an ID in Globals.POLocVector. It then
 * copies the record into instance fields, and the click listeners read those fields later. onStart
 * and onStop bracket each visible period with a Flurry session, and the map and directions buttons
 * work through shared state in Globals.
 */
package com.dravenix.uspsfindnearpof;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.dravenix.R;
import com.dravenix.locations.GetCustomerFriendlyServiceName;
import com.dravenix.mobile.android.AddContact;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;

import java.util.ArrayList;

public class FacilityDetailActivity  extends UspsActivity{
 

	MapView mapView;
	private String strLocationTAG = null;
	/**
	 * These two fields are static, so their values are shared by every instance and outlive a
	 * finished activity. Each onCreate that finds a record overwrites them.
	 */
	private static String strLocationID = null;
	private static String strLocationName = null;
	private String strLocationType = null;
	private String strLocationAddress1 = null;
	private String strLocationAddress2 = null;
	private String strCity = null;
	private String strState = null;
	private String strZIP5 = null;
	private String strZIP4 = null;
	private String strPhone = null;
	private String strFax = null;
	private String strTollFree = null;
	private String strTTY = null;
	private int INSERT_CONTACT = 100;
	private String strDistance = null;
	private String strServices = null;
	private String strHours = null;
	private String strParking = null;
	private GeoPoint locGP;
	private OverlayItem locOI;
	private String[] business_open = new String[20];
	private String[] business_close = new String[20];
	LinearLayout linearLayout;
	public TextView maddress, maddress2, maddress3;
	private POLocXMLClass temppolocclass;
    private ImageButton mGoToMap;
    private Button mCallUSPS;
	private Button mHours;
	private Button mGetDir;
	private Button mAddToCon;
    private TextView mfacilityname;
    private TextView mdistance;
    private TextView mservices;
    private TextView mserviceslabel;
    private TextView mtxtLatitude;
    private TextView mtxtLongitude;
    private TextView mlatitude;
    private TextView mlongitude;
    private String strlat;
    private String strlng;
    private ImageButton mHoneLatLng;
	private ImageButton mStreetView;
	private ImageButton mMapIt;
	private String strLastCurrentLat;
	private String strLastCurrentLong;
	private String strLastCurrentDist;
	private String strTemp;
	private String facilityName;
	private String locationID;
	private boolean latestCollection;
	private ArrayList<String> services;


	@Override
	public void onStart() {
		super.onStart();

		// Location reporting is turned off before the session opens, so the session started on the
		// next line does not report the device location.
		FlurryAgent.setReportLocation(false);

		// Setup Flurry
		FlurryAgent.onStartSession(FacilityDetailActivity.this, Constants.FLURRY_API_KEY);
		// Log an event for easy search
		FlurryAgent.onEvent("Selected detail");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facdetail);


		mfacilityname = (TextView) findViewById(R.id.facilityname);
		mdistance = (TextView) findViewById(R.id.distance);
		maddress = (TextView) findViewById(R.id.address);
		mserviceslabel = (TextView) findViewById(R.id.servlabel);
		mservices = (TextView) findViewById(R.id.services);



		// The caller either passes the whole record serialized under "POLocXMLClass", or passes
		// only the "location" name and "locationID" extras. The lookup below handles the second
		// case.
		temppolocclass = (POLocXMLClass)getIntent().getSerializableExtra("POLocXMLClass");
		if (temppolocclass == null) {

			// This path requires the intent to carry extras with both keys. The name is shown as
			// given, and the ID drives the search below.
			facilityName = getIntent().getExtras().getString("location");
			locationID = getIntent().getExtras().getString("locationID");

			POLocXMLClass thePOLocXMLClass = null;

			// A linear scan compares IDs case-insensitively, and the first match wins. For
			// example, "abc12" matches a stored "ABC12".
			for (int k=0; k<Globals.POLocVector.size(); k++){
				temppolocclass = Globals.POLocVector.elementAt(k); 
				String mytempLoc = temppolocclass.getStrLocationID();
				if (mytempLoc.equalsIgnoreCase(locationID)){
					thePOLocXMLClass = temppolocclass;
					break;
				}
			}
			// This reassignment is needed because the loop variable still points at the last
			// element it scanned. Without it, an ID with no match would show the last facility in
			// the vector instead of nothing.
			temppolocclass = thePOLocXMLClass;
		} else {
			facilityName = temppolocclass.getStrLocationName();
			locationID = temppolocclass.getStrLocationID();
		}
		
		// The passed name is shown even when no record was found. In that case every detail field
		// below stays empty.
		mfacilityname.setText(facilityName);

		// When no record is found, strTemp stays null and latestCollection stays false, so the pin
		// choice below falls through to the plain blue pin.
		if (temppolocclass != null) {

			// Display the information on the List View - Location Detail
            mfacilityname.setText(facilityName);
            strLocationTAG = temppolocclass.getStrLocationTAG();
            strLocationID = temppolocclass.getStrLocationID();
            strLocationName = temppolocclass.getStrLocationName();
            strLocationAddress1 = temppolocclass.getStrLocationAddress1();
            strLocationAddress2 = temppolocclass.getStrLocationAddress2();
            strCity = temppolocclass.getStrCity();
            strState = temppolocclass.getStrState();
            strZIP5 = temppolocclass.getStrZIP5();
            strZIP4 = temppolocclass.getStrZIP4();
            strPhone = temppolocclass.getStrPhone();
            strFax = temppolocclass.getStrFax();
            strTollFree = temppolocclass.getStrTollFree();
            strTTY = temppolocclass.getStrTTY();
            strDistance = temppolocclass.getStrLocationDistance();
            strLastCurrentLat = temppolocclass.getStrLocationLatitude();
            strLastCurrentLong = temppolocclass.getStrLocationLongitude();
            strLastCurrentDist = temppolocclass.getStrLocationDistance();
            strTemp = temppolocclass.getStrLocationType();
            latestCollection = temppolocclass.getLatestCollection();
            services = temppolocclass.getServices();
            /*
             * strip off everything before the dash, inc. the dash, i.e.
             * -WASHINGTON CITY POST OFFICE, becomes WASHINGTON CITY POST OFFICE
             *
             */
            mfacilityname.setText(strLocationName.substring(strLocationName.indexOf("-")+1));
            /*
			 * distance is to the one tenth of a mile i.e. 1.2mi
			 */
            mdistance.setText(strLastCurrentDist.substring(0, strLastCurrentDist.indexOf(".")+2) + "mi");
            // ZIP+4 is appended only when it is neither null nor empty. For example, "12345" and
            // "6789" give "12345-6789", while "12345" with "" gives just "12345".
            String zip;
            if (strZIP4 == null){
            	zip = strZIP5;
            } else if (strZIP4.equals("")){
            	zip = strZIP5;
            } else {
            	zip = strZIP5 + "-" + strZIP4;
            }
            // Address1 is included only when it is non-empty. Address2, city, state and zip always
            // appear, so a record without Address1 shows two lines instead of three.
            String address = "";
            if (strLocationAddress1 != null && strLocationAddress1.length() != 0){
                address+=strLocationAddress1 + "\n";
                address+=strLocationAddress2 + "\n";
                address+=strCity + "," + " " + strState + " " + zip;

            } else {
                address+=strLocationAddress2 + "\n";
                address+=strCity + "," + " " + strState + " " + zip;
            }
            maddress.setText(address);
            // The services label stays in its layout state unless there is at least one service.
            // Each service code is turned into a readable name, one per line. services must be
            // non-null here.
            if (services.size() > 0){
                mserviceslabel.setVisibility(View.VISIBLE);
                String svcs = "";
                for (int i=0; i<services.size(); i++){
                    svcs+=GetCustomerFriendlyServiceName.getFriendlyServiceName(services.get(i)) + "\n";
                }
                mservices.setText(svcs);
            }

		}

		mGoToMap=(ImageButton)findViewById(R.id.gotomap);
		
		// The pin icon depends on the location type. "PO" gets a red pin, "APC" always gets a gray
		// pin, and any other type gets a blue pin. Red and blue get the clock variant when
		// latestCollection is set.
		if ("PO".equalsIgnoreCase(strTemp)) {
			if (latestCollection) {
				mGoToMap.setImageResource(R.drawable.map_red_pin_clock);
			} else {
				mGoToMap.setImageResource(R.drawable.red_map_pin);
			}
		} else if ("APC".equalsIgnoreCase(strTemp)) {
			mGoToMap.setImageResource(R.drawable.map_automtd_gray_pin);
		} else if (latestCollection) {
			mGoToMap.setImageResource(R.drawable.map_blue_pin_clock);
		} else {
			mGoToMap.setImageResource(R.drawable.map_blue_pin);
		}

		mGoToMap.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				/*
				 * jump to the location on the Map
				 */
				int lat = (int) (1E6 * Double.parseDouble(strLastCurrentLat));
				int lon = (int) (1E6 * Double.parseDouble(strLastCurrentLong));
				// Degrees are scaled to the integer microdegrees that GeoPoint expects. For
				// example, 38.8977 becomes 38897700, and the int cast truncates toward zero. A
				// coordinate string that is not numeric throws NumberFormatException before this
				// point.
				GeoPoint myPoint = new GeoPoint(lat, lon);
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				// The flag stays in Globals for other screens to read after this activity has
				// finished.
				Globals.isMapBtnPressed = true;
				// The map is recentered through a static overlay held by USPSLocFlexMapActivity,
				// so that overlay must already exist when the button is pressed.
				USPSLocFlexMapActivity.overlay.centerToAndZoomHigh(myPoint, 23);

				// Finishing returns the user to the activity below this one in the back stack.
				FacilityDetailActivity.this.finish();
			}
		});


		mHours=(Button) findViewById(R.id.btnhours);
		mHours.setOnClickListener(new View.OnClickListener() 
		{	
		@Override
		public void onClick(View v) 
		{
		mHours.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// The hours screen gets the whole record plus the displayed name and the ID. This activity
		// finishes before starting it, so Back from hours does not return here.
		Intent intent = new Intent(FacilityDetailActivity.this, FacilityDetailHoursActivity.class);
		intent.putExtra("POLocXMLClass", temppolocclass);
		intent.putExtra("location",mfacilityname.getText());
		intent.putExtra("locationID",locationID);
		FacilityDetailActivity.this.finish();
		startActivity(intent);
				}
			});

		mGetDir=(Button)findViewById(R.id.btngetdir);
		mGetDir.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
			// Onclick action for Directions
			mGetDir.performHapticFeedback(HapticFeedbackConstants
					.VIRTUAL_KEY);
				// Directions need the user's own position. When that position is not in use, a
				// single-button alert is shown and nothing else happens.
				if (Globals.GLOBuseMyLocation == false){
					/*
					 * if you don't have your
					 * location enabled then you
					 * can't do directions
					 */
					  DialogInterface.OnClickListener thenext = new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int id) {}
					  };
				new AlertDialog.Builder(FacilityDetailActivity.this)
							.setMessage("This function is not" +
									" available since your " +
								"current location is not used.").setTitle("Alert !")
							.setCancelable(false).setPositiveButton("OK", thenext).show();
				} else {
					// Parsing and reformatting puts the stored text into Java's double form. For
					// example, "38.90" becomes "38.9".
					double  lat1 = Double.parseDouble(strLastCurrentLat.toString());
					double  lng1 = Double.parseDouble(strLastCurrentLong.toString());
					String strlat = Double.toString(lat1);
					String strlng = Double.toString(lng1);
					String strlat_new = Double.toString(Globals.GLOBLCurrentDblLat);
					String strlng_new = Double.toString(Globals.GLOBLCurrentDblLng);
					// daddr is the facility and saddr is the current position from Globals. The
					// URL is final so the dialog listener below can capture it.
					final String strURL = "http://maps.google.com/maps?f=d&daddr=" + strlat + "," + strlng 
							+ "&saddr=" + strlat_new + ","  + strlng_new;
					new AlertDialog.Builder(FacilityDetailActivity.this)
			           .setMessage("Are you sure you want to leave the USPS application?")
			           .setTitle("Alert")
			           .setCancelable(false)
			           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               // The Flurry event is logged and the viewer started only on OK. Cancel
			               // just closes the dialog and leaves the user here.
			               public void onClick(DialogInterface dialog, int id) {
			                   dialog.dismiss();
			       			FlurryAgent.onEvent("Get Directions");
			                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
			               }
			           })
			           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           }).show();
				}
			}
		});


		// Link to the Add To Contact Button in the Facility Detail View
		mAddToCon=(Button)findViewById(R.id.btnaddcont);
		mAddToCon.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
			// Onclick action for Add To Contact
			mAddToCon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					new AlertDialog.Builder(FacilityDetailActivity.this)
					           .setMessage("Are you sure you want to add the USPS facility to the contact list?")
					           .setTitle("Alert")
					           .setCancelable(false)
					           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					               public void onClick(DialogInterface dialog, int id) {
					                   dialog.dismiss();
					                   // The contact address is Address1 (only when non-empty)
					                   // plus a newline, then Address2. City, state and ZIP5 are
					                   // passed to AddContact.insert separately, and ZIP4 is left
					                   // out.
					                   String address="";
					                   if (strLocationAddress1 !=null && strLocationAddress1.length() != 0){
					                	   address += strLocationAddress1 + "\n";
					                   }
					                   address+=strLocationAddress2;
					                   String strLocationName1 = null;
					                   // The name is shortened by location type. For example,
					                   // "Post Office -MAIN" becomes "PO MAIN". strTemp is only
					                   // set when a record was found in onCreate.
					                   if (strTemp.equalsIgnoreCase("APC")) {
					                	   strLocationName1 = strLocationName.replace("Automated Postal Center -"," APC");
					                   } else if (strTemp.equalsIgnoreCase("PO")) {
					                	   strLocationName1 = strLocationName.replace("Post Office -","PO ");
					                   } else {
					                	   strLocationName1 = strLocationName;
					                   }
					                   boolean result = AddContact.insert(FacilityDetailActivity.this, strLocationName1, strPhone, address,strCity, strState, strZIP5);
					                   // Whether the insert succeeded or failed, the user is told
					                   // through an Inform dialog.
					                   if (result){
					            		   Inform.inform(FacilityDetailActivity.this, "Alert", "The contact has been added successfully.");
					            	   } else {
					            		   Inform.inform(FacilityDetailActivity.this, "Alert", "Error - the contact has not been added.");
					            	   }
					               }


					           })
					           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					               public void onClick(DialogInterface dialog, int id) {
					                    dialog.cancel();
					               }
					           }).show();
					 
					 
					
			}
		});



		// Link to the Call USPS Customer Care Center Button in the Facility Detail View
		mCallUSPS=(Button)findViewById(R.id.btncallusps);
		mCallUSPS.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Onclick action for Call
				mCallUSPS.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				FlurryAgent.onEvent("Call USPS");
				// The number dialed is the fixed one in Globals, not the facility's strPhone.
				String phone = Globals.GLOBUSPSPHONENUMBER;
				String url = createTelUrl(phone);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * The number is prefixed with "tel:" and not escaped. For example, "5551234" becomes
	 * "tel:5551234".
	 */
	private String createTelUrl(String number)
	{
		return "tel:" + number;
	}

	@Override
	public void createOptionsMenu(Menu menu) {
		// This adds one search item whose ID is the enum ordinal. optionsMenuClick compares
		// against the same ordinal, so the two must stay in step.
		menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.FACILITY_DETAIL_SEARCH.ordinal(), 1, R.string.options_menu_search)
		.setIcon(R.drawable.akqa_menu_search);

	}

	@Override
	public void optionsMenuClick(MenuItem item) {
		if (item.getItemId() == MenuConstants.MenuId.FACILITY_DETAIL_SEARCH.ordinal()){
       	 	FlurryAgent.onEvent("Selected location tab");
			// The search screen is opened and this screen finished, so Back does not return to
			// this facility.
			startActivity(new Intent(this, USPSFindNearPOF.class));
			finish();
		} 
	}
}
