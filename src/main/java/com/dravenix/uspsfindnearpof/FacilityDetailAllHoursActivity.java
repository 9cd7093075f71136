/*
 * Shows one postal facility's details: its name, distance, address and a stack of expandable rows
 * of weekly hours for retail, last collection, automated units and individual services. onCreate
 * finds the location record, either from the intent or by ID in Globals.POLocVector. It turns each
 * ServiceHours set into a list of day maps that ends with a trailer map keyed by "service", which
 * carries the special start and end dates. When special hours are current, it folds each special
 * set into its regular set, and the row builders then look the lists up by trailer name to inflate
 * headers, day rows and notices. Fields shared with the click handlers hold the record, the list
 * mode and the directions coordinates.
 */
package com.dravenix.uspsfindnearpof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.dravenix.R;
import com.dravenix.date.DateAndTimeParser;
import com.dravenix.locations.GetCustomerFriendlyServiceName;
import com.dravenix.locations.GetServiceHourSet;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.sax.ServiceHours;
import com.dravenix.mobile.android.sax.SingleHourLocationHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Acts as its own click listener, so the map-pin button and the Get Directions button both land in
 * onClick, which asks for confirmation before leaving for directions.
 */
public class FacilityDetailAllHoursActivity extends UspsActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the list mode. The only value the code tests is "PICKUP_SERVICES", which
	 * switches the screen to the pickup-services rows and headings.
	 */
	public static final String INTENT_EXTRA_LIST_TYPE_ID = "ListTypeID";

	/**
	 * Location record being shown. It is null when neither the intent nor Globals.POLocVector
	 * supplies a match, and then onCreate skips every details and hours step.
	 */
	private POLocXMLClass temppolocclass;

	private TextView mfacilityname;
	private TextView mdistance;
	private TextView mlatitude;
	private TextView mlongitude;
	private TextView mtxtLatitude;
	private TextView mtxtLongitude;

	// set default values for location
	private static String strLocationID = null;
	/**
	 * Static like the ID above, so both values are shared by all instances of this activity and
	 * are overwritten by each onCreate that finds a record.
	 */
	private static String strLocationName = null;

	public TextView maddress;
	public TextView maddress2;
	public TextView maddress3;

	/**
	 * Location type used to pick the map pin. For pickup lists onCreate first sets it to the list
	 * type, then overwrites it with the record's type, which has just been set to
	 * "PICKUP_SERVICES" as well.
	 */
	private String strTemp;
	private String strLocationTAG = null;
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

	/**
	 * Despite the names, these hold the facility's own latitude, longitude and distance. onClick
	 * uses the first two as the directions destination, so they stay null when no record was
	 * found.
	 */
	private String strLastCurrentLat;
	private String strLastCurrentLong;
	private String strLastCurrentDist;

	private GeoPoint locGP;
	private OverlayItem locOI;
	private String strlat;
	private String strlng;

	MapView mapView;

	private ImageButton mGoToMap;
	private ImageButton mHoneLatLng;
	private ImageButton mMapIt;
	private ImageButton mStreetView;

	private Button mGetDir;
	private Button mCallUSPS;

	private String strDistance = null;
	private ServiceHours sHours = null;
	private String strServices = null;
	private String strHours = null;
	private String strParking = null;
	/**
	 * Copied from the record; it chooses the clock variant of the red or blue map pin.
	 */
	private boolean latestCollection;
	private String locationID;
	private String facilityName;
	/**
	 * Raw ServiceHours sets from the record; onCreate turns each one into a day-map list.
	 */
	private ArrayList<ServiceHours> serviceHourSets;
	/**
	 * Service names from the record; each one becomes either a plain label or an expandable hours
	 * row.
	 */
	private ArrayList<String> services;
	private String[] business_open = new String[20];
	private String[] business_close = new String[20];
	/**
	 * Converts the trailer maps' dash dates for comparison (dateToDaysYearFirst) and for display
	 * (dateToMonthAndDay, addOneDayToDate).
	 */
	DateAndTimeParser dateParser = new DateAndTimeParser();

	/**
	 * onCreate turns a missing extra into "", so the later listType.equals calls, including those
	 * in the row builders, always have a value.
	 */
	String listType;

	/**
	 * Each start opens a Flurry session and logs one "Selected detail" event. Location reporting
	 * is turned off before the session opens, and onStop ends the session, so sessions match the
	 * time the screen is started.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// don't report geolocation info to Flurry
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		FlurryAgent.onEvent("Selected detail");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	LinearLayout linearLayout;

	/**
	 * Builds the whole screen in one pass. It resolves the record; fills in name, distance and
	 * address; turns the hour sets into day-map lists; merges special hours that are current; and
	 * adds rows to servicesListHolder by list mode and location type. Then it picks the map pin
	 * and wires the buttons. Every step between resolving the record and choosing the pin needs a
	 * non-null record.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facdetailallhours);

		mfacilityname = (TextView) this.findViewById(R.id.facilityname);
		mdistance = (TextView) this.findViewById(R.id.distance);
		maddress = (TextView) this.findViewById(R.id.address);
		// 0 for Monday up to 6 for Sunday; the hours rows compare their index against this value
		// to highlight today.
		int dayOfWeek = determineDayNumber();

		
		// A full record passed in the intent wins; otherwise only a name and an ID are expected as
		// extras.
		temppolocclass = (POLocXMLClass) getIntent().getSerializableExtra(
				"POLocXMLClass");

		
		// Without a record, getExtras() is read directly, so the intent must carry extras named
		// "location" and "locationID".
		if (temppolocclass == null){
			this.facilityName = this.getIntent().getExtras().getString("location");
			this.locationID = this.getIntent().getExtras().getString("locationID");
			
			// The loop takes the first entry in Globals.POLocVector whose ID equals locationID,
			// ignoring case. A null vector skips the loop entirely.
			POLocXMLClass thePOLocXMLClass = null;
		
			// SEE IF WE CAN USE EXISTING DATA
			for (int k = 0; Globals.POLocVector != null && k < Globals.POLocVector.size(); k++) {

				// init local variable
				
				temppolocclass = Globals.POLocVector.elementAt(k);

				// get value from vector
				String mytempLoc = temppolocclass.getStrLocationID();

				// check for a match
				if (mytempLoc.equalsIgnoreCase(locationID)) {
					
					// set vector to match variables
					thePOLocXMLClass = temppolocclass;
					break;

				}
			}
			
			// Needed because the loop writes the field itself. Without this reset, a search with
			// no match would leave the field on the last vector entry instead of null.
			temppolocclass = thePOLocXMLClass;
		}
		else {
			// When a record came with the intent, the name and ID come from it rather than from
			// extras.
			this.facilityName = temppolocclass.getStrLocationName();
			this.locationID = temppolocclass.getStrLocationID();
		}

		// Shown even when no record is found; replaced below by the trimmed record name when one
		// exists.
		mfacilityname.setText(this.facilityName);

		// Debug only; the appended "a" marks where the value ends in the log.
		if (temppolocclass != null)
			Log.d("temppolocclass.getStrLocationType()", temppolocclass
				.getStrLocationType()
				+ "a");

		// get the list type for the action
		Bundle extrasBundle = getIntent().getExtras();
		listType = (String) extrasBundle.getSerializable(INTENT_EXTRA_LIST_TYPE_ID);
		// For pickup lists the record's type is rewritten, so strTemp, which is read again from
		// the record below, also reads "PICKUP_SERVICES".
		if (listType != null && listType.equals("PICKUP_SERVICES")) {
			strTemp = listType;
			temppolocclass.setStrLocationType("PICKUP_SERVICES");
		}
		// From here on listType is never null.
		if (listType == null) {
			listType = "";
		}
		// When no record was found, all detail and hours rendering is skipped; only the name, pin
		// and buttons are set up.
		if (temppolocclass != null) {

			mfacilityname.setText(this.facilityName);

			// gathers all pertaining values from class object
			strLocationTAG = temppolocclass.getStrLocationTAG();
			// These writes go to the static fields, so they replace values left by any other
			// instance.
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
			// location coordinates and distance
			this.strLastCurrentLat = temppolocclass.getStrLocationLatitude();
			this.strLastCurrentLong = temppolocclass.getStrLocationLongitude();
			this.strLastCurrentDist = temppolocclass.getStrLocationDistance();
			strTemp = temppolocclass.getStrLocationType();
			latestCollection = temppolocclass.getLatestCollection();

			// Both lists are used below without null checks, so the record must supply them, empty
			// if need be.
			services = temppolocclass.getServices();
			serviceHourSets = temppolocclass.getServiceHours();

			Log.d("LOCATION TYPE", temppolocclass.getStrLocationType() + "a");

			Log.d("All Services size", services.size() + "a");

			// Keeps only the text after the first '-'. With no dash, indexOf gives -1, the start
			// index becomes 0 and the whole name stays. For example "X-MAIN OFFICE" shows as "MAIN
			// OFFICE".
			mfacilityname.setText(strLocationName.substring(strLocationName
								.indexOf("-") + 1));

			// Cuts the distance one digit after the decimal point and adds "mi": "2.4567" shows as
			// "2.4mi". A value with no '.' gives indexOf -1, so only its first character is kept.
			mdistance.setText(strLastCurrentDist.substring(0, strLastCurrentDist
													.indexOf(".") + 2)
										+ "mi");

			// ZIP+4 is joined with a dash only when the four-digit part is present and not empty;
			// null or "" leaves the five-digit ZIP on its own.
			String zip;
			if (strZIP4 == null)
				zip = strZIP5;
			else if (strZIP4.equals(""))
				zip = strZIP5;
			else
				// normal
				zip = strZIP5 + "-" + strZIP4;

			String address = "";

			// With a first address line three lines are built; otherwise the second line takes its
			// place and only two lines are built.
			if (strLocationAddress1 != null && !strLocationAddress1.equals("")) {
				address += strLocationAddress1 + "\n";
				address += strLocationAddress2 + "\n";
				address += strCity + ", " + strState + " " + zip;

			} else {

				// If strLocationAddress1 is empty, display Address 2 instead.

				address += strLocationAddress2 + "\n";
				address += strCity + ", " + strState + " " + zip;

			}

			maddress.setText(address);

			// Each flag is set when the record has a special set of that kind, then narrowed to
			// whether that set's dates are current. The flags decide the merge and the special
			// headings.
			boolean specialBusinessHours = false;
			boolean specialCollectionHours = false;

			// create all of the view holders and add the views to it as
			// necessary
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours = new ArrayList<ArrayList<HashMap<String, String>>>();

			// Each inner list holds seven day maps, Monday to Sunday, keyed "day", "hours" and
			// sometimes "last". A trailer map follows them: its "service" names the set, and its
			// "hours" and "last" hold the special start and end dates when the set has any. Every
			// lookup below finds a list through that trailer.
			Log.d("serviceHourSetsSize", this.serviceHourSets.size() + ".");

			// Collection sets get one closing time per day from setupColBoxHours. Every other
			// type, business and services included, goes through setupAPCHours, which keeps all
			// open-close intervals.
			for (int k = 0; k < this.serviceHourSets.size(); k++) {

				// if business and special business, then only replace the
				// business call with the special one when it is within 10 days
				// if after 10 days, then just show a notice

				if (this.serviceHourSets.get(k).getServiceHoursType().equals(
						ServiceHours.ServiceHoursTypes.SPCBUSINESS)) {

					specialBusinessHours = true;

				} else if (this.serviceHourSets.get(k).getServiceHoursType()
						.equals(ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION)) {
					specialCollectionHours = true;

				}

				// Regular and special collection sets both use the single-time layout, so the
				// merge can pair them day by day.
				if (this.serviceHourSets.get(k).getServiceHoursType().equals(
						ServiceHours.ServiceHoursTypes.LASTCOLLECTION)
						|| this.serviceHourSets.get(k).getServiceHoursType()
								.equals(
										ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION)) {

					Log.d("serviceHourSets", "Last collection|special");
					entireListOfHoursAndServiceHours
							.add(setupColBoxHours(this.serviceHourSets.get(k)
									.getServiceHoursType()));

				} else {
					entireListOfHoursAndServiceHours
							.add(setupAPCHours(this.serviceHourSets.get(k)
									.getServiceHoursType()));
				}

			}

			// determine if either is within the 10 days and add them together
			// behind the scenes - pass the new variable around

			Calendar today = Calendar.getInstance();

			// Year, 1-based month and day joined by '-' with no zero padding. This is the same
			// dash form that dateToDaysYearFirst receives for the trailer dates.
			String todayDate = today.get(Calendar.YEAR) + "-"
					+ (today.get(Calendar.MONTH) + 1) + "-"
					+ today.get(Calendar.DAY_OF_MONTH);

			// Read before any merge. The merge removes the SPCBUSINESS and SPCLASTCOLLECTION
			// lists, after which these lookups would return {"", ""}.
			String[] businessStartEndDates = getSpecialStartEndDates(
					entireListOfHoursAndServiceHours, "SPCBUSINESS");
			String[] collectionStartEndDates = getSpecialStartEndDates(
					entireListOfHoursAndServiceHours, "SPCLASTCOLLECTION");

			// A special set counts only while insideDateRange accepts its start and end against
			// today.
			if (specialBusinessHours) {
				specialBusinessHours = insideDateRange(todayDate,
						businessStartEndDates[0], businessStartEndDates[1]);
			}
			if (specialCollectionHours) {
				specialCollectionHours = insideDateRange(todayDate,
						collectionStartEndDates[0],
						collectionStartEndDates[1]);
			}

			// Each merge replaces the regular list and its special list with one regular list. Its
			// day maps carry the special times in "last", and its trailer carries the special
			// dates.
			if (specialBusinessHours) {
				shouldWeCombineSpecialHours(specialBusinessHours,
						entireListOfHoursAndServiceHours,
						"BUSINESS",
						"SPCBUSINESS");
			}
			// The collection merge runs separately from the business one, so either, both or
			// neither may run.
			if (specialCollectionHours) {
				shouldWeCombineSpecialHours(specialCollectionHours,
						entireListOfHoursAndServiceHours,
						"LASTCOLLECTION",
						"SPCLASTCOLLECTION");
			}

			Log.d("specialBusinessHours:", Boolean
					.toString(specialBusinessHours));

			// Debug dump of every list; it has no effect on the screen.
			for (int k = 0; k < entireListOfHoursAndServiceHours.size(); k++) {

				ArrayList<HashMap<String, String>> a = entireListOfHoursAndServiceHours
						.get(k);
				Log.d("aSize", a.size() + ".");
				for (int l = 0; l < a.size(); l++) {

					HashMap<String, String> map = a.get(l);

					Log.d("service", map.get("service") + "");
					Log.d("day", map.get("day") + "");
					Log.d("hours", map.get("hours") + "");
					Log.d("last", map.get("last") + "");

				}

			}

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Parent of every row added below; its child count decides the auto-expand at the end.
			LinearLayout servicesListHolder = (LinearLayout) this
					.findViewById(R.id.servicesListHolder);

			View serviceHoursRowItemService;
			LinearLayout retailHourslayoutholder;

			// Pickup lists show the business hours titled as pickup services, followed by the
			// hold-mail and accountable pickup sets when they exist.
			if (listType.equals("PICKUP_SERVICES")) {

				if (doesHourSetExist(entireListOfHoursAndServiceHours,
						"BUSINESS")) {
					// generateServiceHourRowAddToLayout titles BUSINESS as "PICKUP" in this mode,
					// and addServiceHeader then shows "Pickup Services".
					generateServiceHourRowAddToLayout(dayOfWeek,
							specialBusinessHours,
							entireListOfHoursAndServiceHours,
							businessStartEndDates, mInflater,
							servicesListHolder,
							"BUSINESS");
				}

				// The note and the "Services: " heading (text size 22) appear only when at least
				// one pickup set will follow them.
				if (((doesHourSetExist(entireListOfHoursAndServiceHours,
						"PICKUPHOLDMAIL")) || (doesHourSetExist(
						entireListOfHoursAndServiceHours,
						"PICKUPACCOUNTABLE")))) {
					
					servicesListHolder.addView(addTextToServiceList(mInflater,
							"All services use retail hours unless otherwise shown",
							0));
					servicesListHolder.addView(addTextToServiceList(mInflater,
							"Services: ", 22));
				}
				// The pickup sets carry no special dates of their own, so their rows are built
				// without the special-hours heading, which would look those dates up.
				String s1 = "PICKUPHOLDMAIL";
				if (doesHourSetExist(entireListOfHoursAndServiceHours, s1)) {
					generateServiceHourRowAddToLayout(dayOfWeek,
							false,
							entireListOfHoursAndServiceHours,
							businessStartEndDates, mInflater,
							servicesListHolder,
							"PICKUPHOLDMAIL");
				}

				String s2 = "PICKUPACCOUNTABLE";
				if (doesHourSetExist(entireListOfHoursAndServiceHours, s2)) {
					generateServiceHourRowAddToLayout(
							dayOfWeek,
							false,
							entireListOfHoursAndServiceHours,
							businessStartEndDates,
							
							mInflater,
							servicesListHolder,
							"PICKUPACCOUNTABLE");

				}

			} else {

				// Locations that are not APC get a business row, a last-collection row, then one
				// entry per listed service. APC locations skip to the single APC row in the else
				// branch.
				if (!temppolocclass.getStrLocationType().equalsIgnoreCase(
						"APC")) {

					// With hour lists present, the business and collection rows come first, each
					// with its own special flag and dates.
					if (entireListOfHoursAndServiceHours != null
							&& entireListOfHoursAndServiceHours.size() > 0) {

						// business
						if (doesHourSetExist(
								entireListOfHoursAndServiceHours,
								"BUSINESS")) {
							generateServiceHourRowAddToLayout(
									dayOfWeek,
									specialBusinessHours,
									entireListOfHoursAndServiceHours,
									businessStartEndDates,
									mInflater,
									servicesListHolder,
									"BUSINESS");
						}
						// last collection
						if (doesHourSetExist(
								entireListOfHoursAndServiceHours,
								"LASTCOLLECTION")) {
							// The collection row receives the collection flag and dates, so its
							// header, column titles and notice describe the collection period, not
							// the business one.
							generateServiceHourRowAddToLayout(
									dayOfWeek,
									specialCollectionHours,
									entireListOfHoursAndServiceHours,
									collectionStartEndDates,
									mInflater,
									servicesListHolder,
									"LASTCOLLECTION");

						}

						Log.d("All Services building UI", services.size() + "a");

						// The heading rows are added only when there is at least one service to
						// list under them.
						if (services.size() > 0) {
							servicesListHolder
									.addView(addTextToServiceList(
											mInflater,
											"All services use the retail hours unless otherwise shown",
											0));
							servicesListHolder.addView(addTextToServiceList(
									mInflater, "Services: ", 22));
						}

						for (int k = 0; k < this.services.size(); k++) {
							String service = this.services.get(k);

							// GetServiceHourSet gives the hour-set name the service is looked up
							// under. Sets named BUSINESS, SPCBUSINESS, LASTCOLLECTION or
							// SPCLASTCOLLECTION already have their own rows above, so those
							// services get a plain label instead of an expandable row.
							String strCompare = GetServiceHourSet
									.getHourSet(service);
							boolean isItRetailOrLastCol = serviceHourSetIsRetailOrLastCollection(strCompare);
							if (!isItRetailOrLastCol) {
								// add services row here
								serviceHoursRowItemService = mInflater
										.inflate(
												R.layout.locations_details_services_list_item,
												null);
								String serviceHeader = service;
								Log.d("Service", serviceHeader);

								retailHourslayoutholder = (LinearLayout) serviceHoursRowItemService
										.findViewById(R.id.hourslayoutholderforservice);
								// The service's own header always passes false, so it never shows
								// special dates, even while business hours are special; the red
								// notice row added below covers that case.
								addServiceHeader(mInflater,
										entireListOfHoursAndServiceHours,
										serviceHoursRowItemService,
										serviceHeader, false);

								// The column header also passes false, so its special columns stay
								// hidden; the business dates are passed but not shown.
								retailHourslayoutholder
										.addView(addHoursHeader(mInflater,
												businessStartEndDates[0],
												businessStartEndDates[1],
												false, serviceHeader));
								// check and see if service exists like business
								// does

								Log.d("SerivceHourSet for: " + service,
										GetServiceHourSet.getHourSet(service));
								Log
										.d("SerivceHourSet for: " + service,
												doesHourSetExist(
														entireListOfHoursAndServiceHours,
														GetServiceHourSet
																.getHourSet(service))
														+ ".");

								// A service with no matching hour set keeps only its headers, so
								// expanding it shows the column titles and nothing else.
								if (doesHourSetExist(
										entireListOfHoursAndServiceHours,
										GetServiceHourSet.getHourSet(service))) {

									ArrayList<HashMap<String, String>> arrayListForHours = getHourSet(
											entireListOfHoursAndServiceHours,
											GetServiceHourSet.getHourSet(service));

									Log.d("arrayListSize for: " + service,
											arrayListForHours.size() + ".");

									addHoursRow(mInflater, arrayListForHours,
											retailHourslayoutholder, dayOfWeek);
								}

								// While business special hours are current, every service row gets
								// a red notice that names the service and gives the business
								// special dates.
								if (specialBusinessHours) {
									retailHourslayoutholder
											.addView(addSpecialHoursServiceRow(
													mInflater,
													businessStartEndDates[0],
													businessStartEndDates[1],
													serviceHeader));
								}

								servicesListHolder
										.addView(serviceHoursRowItemService);
							} else {
								// Services that share retail or collection hours are listed by
								// friendly name only; the label's INVISIBLE clock keeps
								// showOrHideView from toggling it.
								servicesListHolder
										.addView(addTextToServiceList(
												mInflater,
												GetCustomerFriendlyServiceName
														.getFriendlyServiceName(service),
												0));
							}
						}

					} else if (services.size() > 0) {
						// No hour lists at all, but services exist: the same per-service rows are
						// built as above. With an empty outer list no hour set is ever found, and
						// the special flags are false because no hour set was read, so each
						// service row holds only its headers.
						servicesListHolder.addView(addTextToServiceList(
								mInflater,
								"All services use the retail hours unless otherwise shown",
								0));
						servicesListHolder.addView(addTextToServiceList(
								mInflater, "Services: ", 22));

						for (int k = 0; k < this.services.size(); k++) {
							String service = this.services.get(k);

							String strCompare = GetServiceHourSet
									.getHourSet(service);
							boolean isItRetailOrLastCol = serviceHourSetIsRetailOrLastCollection(strCompare);
							if (!isItRetailOrLastCol) {
								// add services row here
								serviceHoursRowItemService = mInflater
										.inflate(
												R.layout.locations_details_services_list_item,
												null);
								String serviceHeader = service;
								Log.d("Service", serviceHeader);

								retailHourslayoutholder = (LinearLayout) serviceHoursRowItemService
										.findViewById(R.id.hourslayoutholderforservice);
								addServiceHeader(mInflater,
										entireListOfHoursAndServiceHours,
										serviceHoursRowItemService,
										serviceHeader, false);

								retailHourslayoutholder
										.addView(addHoursHeader(mInflater,
												businessStartEndDates[0],
												businessStartEndDates[1],
												false, serviceHeader));
								// check and see if service exists like business
								// does

								Log.d("SerivceHourSet for: " + service,
										GetServiceHourSet.getHourSet(service));
								Log
										.d("SerivceHourSet for: " + service,
												doesHourSetExist(
														entireListOfHoursAndServiceHours,
														GetServiceHourSet
																.getHourSet(service))
														+ ".");

								if (doesHourSetExist(
										entireListOfHoursAndServiceHours,
										GetServiceHourSet.getHourSet(service))) {

									ArrayList<HashMap<String, String>> arrayListForHours = getHourSet(
											entireListOfHoursAndServiceHours,
											GetServiceHourSet.getHourSet(service));

									Log.d("arrayListSize for: " + service,
											arrayListForHours.size() + ".");

									addHoursRow(mInflater, arrayListForHours,
											retailHourslayoutholder, dayOfWeek);
								}

								if (specialBusinessHours) {

									retailHourslayoutholder
											.addView(addSpecialHoursServiceRow(
													mInflater,
													businessStartEndDates[0],
													businessStartEndDates[1],
													serviceHeader));
								}

								servicesListHolder
										.addView(serviceHoursRowItemService);
							} else {
								servicesListHolder
										.addView(addTextToServiceList(
												mInflater,
												GetCustomerFriendlyServiceName
														.getFriendlyServiceName(service),
												0));
							}
						}

					}

				} else {
					// APC locations show only the APC set, as one row whose header takes the
					// LASTCOLLECTION title inside generateServiceHourRowAddToLayout.
					if (doesHourSetExist(entireListOfHoursAndServiceHours,
							"APC")) {
						generateServiceHourRowAddToLayout(
								dayOfWeek,
								specialBusinessHours,
								entireListOfHoursAndServiceHours,
								businessStartEndDates, mInflater,
								servicesListHolder,
								"APC");
					}
				}

			}

			// With a single row, it is toggled open right away. autoExpandView ignores plain
			// labels, so a lone text line stays as it is.
			if (servicesListHolder.getChildCount() == 1) {
				View v = servicesListHolder.getChildAt(0);
				autoExpandView(v);
			}

		}

		// Post offices and pickup lists get the red pin, with a clock when latestCollection is
		// set. APC gets gray; ALTLOCATION, CPU, VPO and NATLRTLR get the plain red pin; all others
		// get blue, with a clock when latestCollection is set. Without a record strTemp is null,
		// every literal's equalsIgnoreCase returns false and the plain blue pin follows.
		mGoToMap = (ImageButton) findViewById(R.id.gotomap);
		if (("PO".equalsIgnoreCase(strTemp))
				|| (listType.equals("PICKUP_SERVICES"))) {
			if (latestCollection) {
				mGoToMap.setImageResource(R.drawable.map_red_pin_clock);
			} else
				mGoToMap.setImageResource(R.drawable.map_red_pin);
		} else
			// This means it is APC
		if (("APC".equalsIgnoreCase(strTemp))) {
			mGoToMap.setImageResource(R.drawable.map_automtd_gray_pin);
		} else if (temppolocclass != null && ((temppolocclass.getStrLocationType().equalsIgnoreCase(
				"ALTLOCATION"))
				|| (temppolocclass.getStrLocationType().equalsIgnoreCase("CPU")
						|| (temppolocclass.getStrLocationType()
								.equalsIgnoreCase("VPO")) || (temppolocclass
						.getStrLocationType().equalsIgnoreCase("NATLRTLR"))))) {
			mGoToMap.setImageResource(R.drawable.red_map_pin);

		} else {
			if (latestCollection) {
				mGoToMap.setImageResource(R.drawable.map_blue_pin_clock);
			} else
				mGoToMap.setImageResource(R.drawable.map_blue_pin);
		}

		// The pin and Get Directions share onClick, so both open the same exit confirmation.
		mGoToMap.setOnClickListener(this);

		// setupgetdirection on click listener
		mGetDir = (Button) findViewById(R.id.btngetdir);
		mGetDir.setOnClickListener(this);

		mCallUSPS = (Button) findViewById(R.id.btncallusps);
		// Dials directly through ACTION_CALL rather than showing the number first.
		mCallUSPS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mCallUSPS.performHapticFeedback(
						HapticFeedbackConstants.VIRTUAL_KEY);

				// record Call USPS button click in Flurry
				FlurryAgent.onEvent("Call USPS");

				// uses the general USPS phone number
				String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);

				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				// FLAG_ACTIVITY_NEW_TASK starts the call activity in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	/**
	 * Adds one expandable row for serviceName: title, column header, the day rows of the list
	 * whose trailer names serviceName, and a red notice when specialBusinessHours is true. The
	 * flag and dates are whatever the caller passes, so the collection row gets the collection
	 * period. Day rows are always looked up by serviceName, even when the title shows a different
	 * set name.
	 */
	private void generateServiceHourRowAddToLayout(int dayOfWeek,
			boolean specialBusinessHours,
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String[] businessStartEndDates, LayoutInflater mInflater,
			LinearLayout servicesListHolder, String serviceName) {
		String serviceHeader;
		View serviceHoursRowItemRetail;
		LinearLayout retailHourslayoutholder;
		serviceHeader = serviceName;
		// Inflated without a parent; it is attached to servicesListHolder only at the end, after
		// all of its children are in place.
		serviceHoursRowItemRetail = mInflater
				.inflate(R.layout.locations_details_services_list_item, null);

		retailHourslayoutholder = (LinearLayout) serviceHoursRowItemRetail
				.findViewById(R.id.hourslayoutholderforservice);
		// APC rows borrow the LASTCOLLECTION title, and with special hours the header also reads
		// the LASTCOLLECTION dates. In pickup mode BUSINESS is titled "PICKUP", which
		// addServiceHeader turns into "Pickup Services".
		if (serviceName.equals("APC")) {
			addServiceHeader(mInflater, entireListOfHoursAndServiceHours,
					serviceHoursRowItemRetail,
					"LASTCOLLECTION",
					specialBusinessHours);

		} else {
			if (listType.equals("PICKUP_SERVICES")
					&& serviceHeader
							.equals("BUSINESS")) {
				addServiceHeader(mInflater, entireListOfHoursAndServiceHours,
						serviceHoursRowItemRetail, "PICKUP",
						specialBusinessHours);
			} else {

				addServiceHeader(mInflater, entireListOfHoursAndServiceHours,
						serviceHoursRowItemRetail, serviceHeader,
						specialBusinessHours);
			}
		}
		retailHourslayoutholder.addView(addHoursHeader(mInflater,
				businessStartEndDates[0], businessStartEndDates[1],
				specialBusinessHours, serviceHeader));

		// The list must exist, because addHoursRow reads its size; every caller checks
		// doesHourSetExist first.
		ArrayList<HashMap<String, String>> arrayListForHours = getHourSet(
				entireListOfHoursAndServiceHours, serviceHeader);

		addHoursRow(mInflater, arrayListForHours, retailHourslayoutholder,
				dayOfWeek);

		if (specialBusinessHours) {
			retailHourslayoutholder.addView(addSpecialHoursRow(mInflater,
					businessStartEndDates[0], businessStartEndDates[1]));
		}

		servicesListHolder.addView(serviceHoursRowItemRetail);
	}

 
	/**
	 * Enum form of serviceHourSetIsRetailOrLastCollection: true for the two business types and the
	 * two collection types, regular or special.
	 */
	private boolean serviceIsRetailOrLastCollection(ServiceHours service) {
		if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.BUSINESS)
				|| service.getServiceHoursType().equals(
						ServiceHours.ServiceHoursTypes.SPCBUSINESS)
				|| service.getServiceHoursType().equals(
						ServiceHours.ServiceHoursTypes.LASTCOLLECTION)
				|| service.getServiceHoursType().equals(
						ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when start's value from dateToDaysYearFirst is at most 10 above today's and today's is
	 * not above end's. A start already past gives a negative difference and passes, so a running
	 * period counts. For example, a start 12 above today gives 12 > 10 and false; a start 3 above
	 * with an end 9 above gives true.
	 */
	private boolean insideDateRange(String today, String start, String end) {
		// determine if the start date is within 10 days and the end date has not passed

		Log.d("10days?", (dateParser.dateToDaysYearFirst(start, "-") - dateParser.dateToDaysYearFirst(today, "-")) + "");
		Log.d("ending?",(dateParser.dateToDaysYearFirst(today, "-") <= dateParser.dateToDaysYearFirst(end, "-")) + "");
		
		boolean inside = (dateParser.dateToDaysYearFirst(start, "-") - dateParser
				.dateToDaysYearFirst(today, "-")) <= 10
				&& dateParser.dateToDaysYearFirst(today, "-") <= dateParser
						.dateToDaysYearFirst(end, "-");
		return inside;

	}

	/**
	 * String form used with GetServiceHourSet results; any other name, an unknown one included,
	 * returns false.
	 */
	private boolean serviceHourSetIsRetailOrLastCollection(String service) {

		if (service.equals("BUSINESS")
				|| service.equals("SPCBUSINESS")
				|| service
						.equals("LASTCOLLECTION")
				|| service
						.equals("SPCLASTCOLLECTION")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills hourslayoutholder with a title row and seven rows, Monday to Sunday, from one
	 * ServiceHours set. It highlights today's row and can append the special-hours item. dayOfWeek
	 * must be 0 to 6, as determineDayNumber gives, or no row is picked to highlight.
	 */
	private void addRetailHoursToHourLayout(LinearLayout hourslayoutholder,
			ServiceHours serviceHoursForSet, int dayOfWeek,
			boolean specialHours) {

		LayoutInflater hourInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout highlightDay = null;

		// Seven display strings, index 0 for Monday, built through addHoursToArrayLocation and
		// parseHours.
		String[] hours = generateHoursFromServiceHoursForSet(serviceHoursForSet);

		// Add Title to Row
		View titleHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView titledayCell = (TextView) titleHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView titlefromCell = (TextView) titleHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView titletoCell = (TextView) titleHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout titleSpecialHoursHolder = (LinearLayout) titleHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		// The title row reuses the day-row layout and hides the to-cell and special columns, so
		// only Day and Hours show.
		titledayCell.setText("Day");
		titlefromCell.setText("Hours");
		titletoCell.setVisibility(View.GONE);
		titleSpecialHoursHolder.setVisibility(View.GONE);

		// Add Monday to Row
		View mondayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView mondaydayCell = (TextView) mondayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView mondayfromCell = (TextView) mondayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView mondaytoCell = (TextView) mondayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout mondaySpecialHoursHolder = (LinearLayout) mondayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		mondaydayCell.setText("Monday");
		mondayfromCell.setText(hours[0]);
		mondaytoCell.setVisibility(View.GONE);
		mondaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Tuesday to Row
		View tuesdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView tuesdaydayCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView tuesdayfromCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView tuesdaytoCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout tuesdaySpecialHoursHolder = (LinearLayout) tuesdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		tuesdaydayCell.setText("Tuesday");
		tuesdayfromCell.setText(hours[1]);
		tuesdaytoCell.setVisibility(View.GONE);
		tuesdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Wednesday to Row
		View wednesdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView wednesdaydayCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView wednesdayfromCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView wednesdaytoCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout wednesdaySpecialHoursHolder = (LinearLayout) wednesdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		wednesdaydayCell.setText("Wednesday");
		wednesdayfromCell.setText(hours[2]);
		wednesdaytoCell.setVisibility(View.GONE);
		wednesdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Thursday to Row
		View thursdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView thursdaydayCell = (TextView) thursdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView thursdayfromCell = (TextView) thursdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView thursdaytoCell = (TextView) thursdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout thursdaySpecialHoursHolder = (LinearLayout) thursdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		thursdaydayCell.setText("Thursday");
		thursdayfromCell.setText(hours[3]);
		thursdaytoCell.setVisibility(View.GONE);
		thursdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Friday to Row
		View fridayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView fridaydayCell = (TextView) fridayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView fridayfromCell = (TextView) fridayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView fridaytoCell = (TextView) fridayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout fridaySpecialHoursHolder = (LinearLayout) fridayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		fridaydayCell.setText("Friday");
		fridayfromCell.setText(hours[4]);
		fridaytoCell.setVisibility(View.GONE);
		fridaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Saturday to Row
		View saturdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView saturdaydayCell = (TextView) saturdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView saturdayfromCell = (TextView) saturdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView saturdaytoCell = (TextView) saturdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout saturdaySpecialHoursHolder = (LinearLayout) saturdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		saturdaydayCell.setText("Saturday");
		saturdayfromCell.setText(hours[5]);
		saturdaytoCell.setVisibility(View.GONE);
		saturdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Sunday to Row
		View sundayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView sundaydayCell = (TextView) sundayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView sundayfromCell = (TextView) sundayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView sundaytoCell = (TextView) sundayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout sundaySpecialHoursHolder = (LinearLayout) sundayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		sundaydayCell.setText("Sunday");
		sundayfromCell.setText(hours[6]);
		sundaytoCell.setVisibility(View.GONE);
		sundaySpecialHoursHolder.setVisibility(View.GONE);

		// highlight today's row
		if (dayOfWeek == 0) {
			highlightDay = (LinearLayout) mondayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 1) {
			highlightDay = (LinearLayout) tuesdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 2) {
			highlightDay = (LinearLayout) wednesdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 3) {
			highlightDay = (LinearLayout) thursdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 4) {
			highlightDay = (LinearLayout) fridayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 5) {
			highlightDay = (LinearLayout) saturdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 6) {
			highlightDay = (LinearLayout) sundayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		}

		// Paints the whole row by colouring its hourslayoutholder.
		highlightDay.setBackgroundColor(getResources().getColor(
				R.color.location_details_screen_services_highlight));

		// Rows are attached in weekday order after all of them are filled; the special item, if
		// any, goes last.
		hourslayoutholder.addView(titleHoursRowItem);
		hourslayoutholder.addView(mondayHoursRowItem);
		hourslayoutholder.addView(tuesdayHoursRowItem);
		hourslayoutholder.addView(wednesdayHoursRowItem);
		hourslayoutholder.addView(thursdayHoursRowItem);
		hourslayoutholder.addView(fridayHoursRowItem);
		hourslayoutholder.addView(saturdayHoursRowItem);
		hourslayoutholder.addView(sundayHoursRowItem);

		if (specialHours) {
			View hoursRowSpecialItem = hourInflator
					.inflate(
							R.layout.locations_details_hours_special_hours_list_item,
							null);
			hourslayoutholder.addView(hoursRowSpecialItem);
		}

	}
	

	/**
	 * Builds a one-cell red notice that gives the special period, with start and end formatted by
	 * dateToMonthAndDay. Both hour holders are hidden, so the text fills the row.
	 */
	private View addSpecialHoursRow(LayoutInflater mInflater,
			String startSpecial, String endSpecial) {
		View hoursRowItem = mInflater.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView specialRowDayCell = (TextView) hoursRowItem
				.findViewById(R.id.DAY_CELL);

		LinearLayout specialRowFromCell = (LinearLayout) hoursRowItem
				.findViewById(R.id.regularHoursHolder);
		LinearLayout specialRowToCell = (LinearLayout) hoursRowItem
				.findViewById(R.id.specialHoursHolder);

		specialRowDayCell
				.setText("The Post Office has special hours that will be different from the regular hours from "
						+ dateParser.dateToMonthAndDay(startSpecial)
						+ " - "
						+ dateParser.dateToMonthAndDay(endSpecial) + ".");
		specialRowDayCell.setTextColor(getResources().getColor(R.color.Red));
		specialRowFromCell.setVisibility(View.GONE);
		specialRowToCell.setVisibility(View.GONE);

		return hoursRowItem;
	}

	/**
	 * Service version of the notice: the friendly service name, the special period and a fixed
	 * sentence about calling for details, all in red.
	 */
	private View addSpecialHoursServiceRow(LayoutInflater mInflater,
			String startSpecial, String endSpecial, String serviceTitle) {
		View hoursRowItem = mInflater.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView specialRowDayCell = (TextView) hoursRowItem
				.findViewById(R.id.DAY_CELL);

		LinearLayout specialRowFromCell = (LinearLayout) hoursRowItem
				.findViewById(R.id.regularHoursHolder);
		LinearLayout specialRowToCell = (LinearLayout) hoursRowItem
				.findViewById(R.id.specialHoursHolder);

		specialRowDayCell
				.setText(GetCustomerFriendlyServiceName
						.getFriendlyServiceName(serviceTitle)
						+ " may have special hours from "
						+ dateParser.dateToMonthAndDay(startSpecial)
						+ " - "
						+ dateParser.dateToMonthAndDay(endSpecial)
						+ ". Call 800-ASK-USPS@ for specifics");
		specialRowDayCell.setTextColor(getResources().getColor(R.color.Red));
		specialRowFromCell.setVisibility(View.GONE);
		specialRowToCell.setVisibility(View.GONE);

		return hoursRowItem;
	}

	/**
	 * Adds one row per day map. Each row shows "hours" and, when present, "last" in the second
	 * column; after a merge "last" holds that day's special time. Row index i is matched against
	 * dayOfWeek, so lists must keep the Monday-first order that the setup methods give. An empty
	 * list adds nothing, since the loop bound is -1.
	 */
	private void addHoursRow(LayoutInflater mInflater,
			ArrayList<HashMap<String, String>> arrayListForHours,
			LinearLayout retailHourslayoutholder, int dayOfWeek) {
		View hoursRowItem;

		TextView dayCell;
		TextView fromCell;
		TextView toCell;
		LinearLayout specialHoursHolder;

		// the last entry holds the service name and special dates, not a day
		for (int i = 0; i < arrayListForHours.size() - 1; i++) {
			HashMap<String, String> map = arrayListForHours.get(i);

			hoursRowItem = mInflater.inflate(
					R.layout.locations_details_hours_list_item, null);

			dayCell = (TextView) hoursRowItem.findViewById(R.id.DAY_CELL);
			fromCell = (TextView) hoursRowItem.findViewById(R.id.FROM_CELL);
			toCell = (TextView) hoursRowItem.findViewById(R.id.TO_CELL);
			specialHoursHolder = (LinearLayout) hoursRowItem
					.findViewById(R.id.specialHoursHolder);
			dayCell.setText(map.get("day"));
			fromCell.setText(map.get("hours"));
			// Without "last" (unmerged business and service sets, and collection lists) the
			// to-cell and special holder are hidden, leaving only day and hours.
			if (map.get("last") == null || (map.get("hours").equals(""))) {
				toCell.setVisibility(View.GONE);
				specialHoursHolder.setVisibility(View.GONE);
			} else {
				toCell.setText(map.get("last"));
			}
			if (i == dayOfWeek) {
				LinearLayout hourslayoutholder;
				hourslayoutholder = (LinearLayout) hoursRowItem
						.findViewById(R.id.hourslayoutholder);
				hourslayoutholder
						.setBackgroundColor(getResources()
								.getColor(
										R.color.location_details_screen_services_highlight));
			}
			retailHourslayoutholder.addView(hoursRowItem);
		}

	}

	/**
	 * Turns a services-row layout into a plain label: transparent background, clock INVISIBLE and
	 * arrow GONE. textSize 0 keeps the layout's size; a positive value goes to setTextSize, which
	 * reads it as scaled pixels. The INVISIBLE clock is what marks the row as a label for
	 * showOrHideView and autoExpandView.
	 */
	private View addTextToServiceList(LayoutInflater mInflater, String text,
			int textSize) {

		View hoursRowItemTitle = mInflater.inflate(
				R.layout.locations_details_services_list_item, null);
		RelativeLayout relativelayoutservicetitleholder = (RelativeLayout) hoursRowItemTitle
				.findViewById(R.id.relativelayoutservicetitleholder);
		relativelayoutservicetitleholder.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		TextView holderForServiceName = (TextView) hoursRowItemTitle
				.findViewById(R.id.locations_service_name);

		ImageView locationsServiceClock = (ImageView) hoursRowItemTitle
				.findViewById(R.id.locations_service_clock);
		ImageView locationsServiceArrow = (ImageView) hoursRowItemTitle
				.findViewById(R.id.locations_service_arrow);

		holderForServiceName.setText(text);
		if (textSize > 0)
			holderForServiceName.setTextSize(textSize);
		locationsServiceClock.setVisibility(View.INVISIBLE);
		locationsServiceArrow.setVisibility(View.GONE);

		return hoursRowItemTitle;

	}

	/**
	 * Column header for a set's hours: "Day" plus the friendly service name, renamed "Pickup
	 * Services" for retail hours in pickup mode. With specialHours, a "Special Hours" column
	 * appears with the period from start to end and a line saying when regular hours resume.
	 */
	private View addHoursHeader(LayoutInflater mInflater, String startSpecial,
			String endSpecial, boolean specialHours, String service) {

		View hoursRowItemTitle;

		TextView dayCellTitle;
		TextView fromCellTitle;
		TextView toCellTitle;
		LinearLayout specialHoursHolder;

		// Add Title to Row
		hoursRowItemTitle = mInflater.inflate(
				R.layout.locations_details_hours_list_item, null);
		dayCellTitle = (TextView) hoursRowItemTitle.findViewById(R.id.DAY_CELL);
		fromCellTitle = (TextView) hoursRowItemTitle
				.findViewById(R.id.FROM_CELL);
		toCellTitle = (TextView) hoursRowItemTitle.findViewById(R.id.TO_CELL);
		specialHoursHolder = (LinearLayout) hoursRowItemTitle
				.findViewById(R.id.specialHoursHolder);

		dayCellTitle.setText("Day");
		String friendlyServiceName = GetCustomerFriendlyServiceName
				.getFriendlyServiceName(service);
		fromCellTitle.setText(friendlyServiceName);
		if ((friendlyServiceName.equals("Retail Hours"))
				&& (listType.equals("PICKUP_SERVICES"))) {
			fromCellTitle.setText("Pickup Services");
		}
		if (specialHours) {

			// The special column titles are made visible only here; without special hours the
			// whole special holder is hidden instead.
			toCellTitle.setVisibility(View.VISIBLE);

			toCellTitle.setText("Special Hours");

			TextView fromCellSpecialTitle = (TextView) hoursRowItemTitle
					.findViewById(R.id.FROM_CELL_SPECIAL);
			TextView toCellSpecialTitle = (TextView) hoursRowItemTitle
					.findViewById(R.id.TO_CELL_SPECIAL);

			fromCellSpecialTitle.setVisibility(View.VISIBLE);
			toCellSpecialTitle.setVisibility(View.VISIBLE);

			// addOneDayToDate(end) gives the first day after the special period, shown after
			// "resume ".
			fromCellSpecialTitle.setText("resume "
					+ dateParser.addOneDayToDate(endSpecial));
			toCellSpecialTitle.setText(dateParser
					.dateToMonthAndDay(startSpecial)
					+ " - " + dateParser.dateToMonthAndDay(endSpecial));
		} else {
			toCellTitle.setVisibility(View.GONE);
			specialHoursHolder.setVisibility(View.GONE);

		}

		return hoursRowItemTitle;

	}

	/**
	 * Sets the row title to the friendly name in black, plus a red "(Special start-end)" suffix
	 * when specialHours is true. For PASSPORT at a location whose appointment flag is "Y", it also
	 * shows the appointment notice and the location's phone number, formatted, which dials when
	 * tapped.
	 */
	private void addServiceHeader(
			LayoutInflater mInflater,
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			View serviceHoursRowItem, String serviceHeader,
			boolean specialHours) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Log.d("addServiceHeader", serviceHeader);
		String friendlyHeaderName;
		friendlyHeaderName = GetCustomerFriendlyServiceName
				.getFriendlyServiceName(serviceHeader);

		Log.d("friendlyHeaderName", friendlyHeaderName);
		if ((serviceHeader.equals("PICKUP"))
				&& (listType.equals("PICKUP_SERVICES"))) {
			// The row builder titles the pickup list's business row "PICKUP"; here that title
			// becomes "Pickup Services".
			friendlyHeaderName = "Pickup Services";
		}

		SpannableString headerSpannable = new SpannableString(
				friendlyHeaderName);
		headerSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				friendlyHeaderName.length(), 0);
		builder.append(headerSpannable);
		if (specialHours) {
			// With special hours this reads the dates from the trailer of serviceHeader's own set;
			// after shouldWeCombineSpecialHours that trailer holds the special dates. A header
			// with no matching set gets {"", ""}.
			// The pickup list titles the BUSINESS set "PICKUP"; its dates are those of BUSINESS.
			String[] startEndSpecialHours = getSpecialStartEndDates(
					entireListOfHoursAndServiceHours, serviceHeader.equals("PICKUP") ? "BUSINESS" : serviceHeader);
			Log.d("Start: ", startEndSpecialHours[0]+".");
			Log.d("End: ", startEndSpecialHours[1]+".");
			
			// Start and end go through dateToMonthAndDay; with no matching trailer both are "",
			// and those empty strings are what gets formatted.
			String specialHeading = " (Special "
					+ dateParser.dateToMonthAndDay(startEndSpecialHours[0])
					+ "-" + dateParser.dateToMonthAndDay(startEndSpecialHours[1])
					+ ")";
			SpannableString specialSpannable = new SpannableString(specialHeading);
			specialSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
					specialHeading.length(), 0);
			builder.append(specialSpannable);

		}
		
		// If an appointment is required, provide the number to call 
		if (serviceHeader.equals("PASSPORT")) {			
			// Only the exact value "Y" shows the notice; null or any other value leaves those
			// views untouched.
			if (temppolocclass.getStrPassportApptRequired() != null
					&& temppolocclass.getStrPassportApptRequired().equals("Y")) {
				
				TextView apptRequiredView = (TextView)serviceHoursRowItem.findViewById(R.id.locations_appointment_needed);
				apptRequiredView.setVisibility(View.VISIBLE);								
	
				TextView locations_service_phone_number = (TextView)serviceHoursRowItem.findViewById(R.id.locations_service_phone_number);
				// Formatting adds dashes to 7- or 10-digit numbers; the click handler removes them
				// again before building the tel: URL. getStrPhone must not be null here.
				locations_service_phone_number.setText(formatPhoneFromWebTools(temppolocclass.getStrPhone()));
				locations_service_phone_number.setVisibility(View.VISIBLE);
				locations_service_phone_number.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						TextView tv = (TextView) arg0;
						// Log Flurry event for calling the local store
						FlurryAgent.onEvent("Call Local Store");

						// Removes the dashes added by formatPhoneFromWebTools, then ACTION_CALL
						// dials the number at once.
						String url = createTelUrl((tv.getText().toString())
								.replace("-", ""));

						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});	
			}
		}
						
		TextView retailHoursTitle;
		retailHoursTitle = (TextView) serviceHoursRowItem
				.findViewById(R.id.locations_service_name);

		// SPANNABLE keeps the black and red colour spans on the displayed text.
		retailHoursTitle.setText(builder, TextView.BufferType.SPANNABLE);

	}

	/**
	 * Folds the special list into the regular list named hours. Each entry's "last" takes the
	 * "hours" of the special entry at the same index, and the trailer, matched by its service
	 * name, takes the special trailer's dates instead. Both lists are then removed and the regular
	 * one is appended at the end. Both must exist and the special list must be at least as long;
	 * the setup methods give eight entries each.
	 */
	private void shouldWeCombineSpecialHours(
			boolean specialBusinessHours,
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String hours, String specialHours) {

		if (specialBusinessHours) {
			ArrayList<HashMap<String, String>> business = getHourSet(
					entireListOfHoursAndServiceHours, hours);
			ArrayList<HashMap<String, String>> specialBusiness = getHourSet(
					entireListOfHoursAndServiceHours, specialHours);

			// Example for LASTCOLLECTION: a Monday map with "hours" of 5:00pm, paired with a
			// special Monday of 3:00pm, gains "last" of 3:00pm, and addHoursRow shows both times
			// side by side.
			for (int i = 0; i < business.size(); i++) {
				HashMap<String, String> map = business.get(i);
				HashMap<String, String> mapSpecial = specialBusiness.get(i);
				// On the trailer this first write is replaced just below by the special end date.
				map.put("last", mapSpecial.get("hours"));
				if (map.get("service") != null) {
					if (map.get("service").equals(hours)) {
						map.put("hours", mapSpecial.get("hours"));
						map.put("last", mapSpecial.get("last"));
					}
				}
			}
			// Removing by index after the day-by-day pass keeps the list objects themselves
			// intact; only their places in the outer list change.
			int businessIndex = getServiceIndex(
					entireListOfHoursAndServiceHours, hours);
			if (businessIndex >= 0)
				entireListOfHoursAndServiceHours.remove(businessIndex);
			// Looked up after the first removal, because removing shifts the indices of later
			// lists.
			int specialBusinessIndex = getServiceIndex(
					entireListOfHoursAndServiceHours, specialHours);
			if (specialBusinessIndex >= 0)
				entireListOfHoursAndServiceHours.remove(specialBusinessIndex);

			// The same list object, now merged, goes back at the end. Its position does not
			// matter, since every reader searches by trailer name.
			entireListOfHoursAndServiceHours.add(business);
			return;
		}
		return;
	}

	/**
	 * Returns {start, end} from the first trailer whose "service" equals serviceName, or {"", ""}
	 * when none does. A trailer from a set with no special dates has no "hours" or "last", so both
	 * come back null.
	 */
	private String[] getSpecialStartEndDates(
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String serviceName) {
		String[] startEndDates = { "", "" };

		for (int i = 0; i < entireListOfHoursAndServiceHours.size(); i++) {
			ArrayList<HashMap<String, String>> a = entireListOfHoursAndServiceHours
					.get(i);
			for (int j = 0; j < a.size(); j++) {
				HashMap<String, String> map = a.get(j);
				if (map.get("service") != null) {
					if (map.get("service").equals(serviceName)) {
						startEndDates[0] = map.get("hours");
						startEndDates[1] = map.get("last");
						return startEndDates;
					}
				}
			}
		}
		return startEndDates;
	}

	/**
	 * Linear search by trailer name: day maps have no "service" key and are skipped, and the first
	 * match wins. The two lookups below search the same way.
	 */
	private boolean doesHourSetExist(
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String serviceName) {
		for (int i = 0; i < entireListOfHoursAndServiceHours.size(); i++) {
			ArrayList<HashMap<String, String>> a = entireListOfHoursAndServiceHours
					.get(i);
			for (int j = 0; j < a.size(); j++) {
				HashMap<String, String> map = a.get(j);
				if (map.get("service") != null) {
					if (map.get("service").equals(serviceName)) {

						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made through it, as the merge makes,
	 * are seen by every later lookup. Returns null when no trailer matches.
	 */
	private ArrayList<HashMap<String, String>> getHourSet(
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String serviceName) {
		for (int i = 0; i < entireListOfHoursAndServiceHours.size(); i++) {
			ArrayList<HashMap<String, String>> a = entireListOfHoursAndServiceHours
					.get(i);
			for (int j = 0; j < a.size(); j++) {
				HashMap<String, String> map = a.get(j);
				if (map.get("service") != null) {
					if (map.get("service").equals(serviceName)) {

						return a;
					}
				}
			}
		}
		return null;

	}

	/**
	 * Index in the outer list of the first list whose trailer names serviceName, or -1. The merge
	 * uses it to remove lists.
	 */
	private int getServiceIndex(
			ArrayList<ArrayList<HashMap<String, String>>> entireListOfHoursAndServiceHours,
			String serviceName) {
		for (int i = 0; i < entireListOfHoursAndServiceHours.size(); i++) {
			ArrayList<HashMap<String, String>> a = entireListOfHoursAndServiceHours
					.get(i);
			for (int k = 0; k < a.size(); k++) {
				HashMap<String, String> map = a.get(k);
				if (map.get("service") != null) {
					if (map.get("service").equals(serviceName)) {

						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Inserts dashes by length: "1234567" becomes "123-4567" and "1234567890" becomes
	 * "123-456-7890". Any other length is returned unchanged. Expects a non-null string.
	 */
	private String formatPhoneFromWebTools(String phone) {
		if (phone.length() == 7) {
			String temp = phone.substring(0, 3);
			String temp2 = phone.substring(3, 7);
			return temp + "-" + temp2;
		}

		if (phone.length() == 10) {
			String temp = phone.substring(0, 3);
			String temp2 = phone.substring(3, 6);
			phone = phone.substring(6, 10);
			return temp + "-" + temp2 + "-" + phone;
		}

		return phone;

	}

	/**
	 * Builds the same rows as addRetailHoursToHourLayout: title, Monday to Sunday from one
	 * ServiceHours set, today highlighted, optional special item. The same 0-to-6 rule holds for
	 * dayOfWeek.
	 */
	private void addHoursToHourLayout(LinearLayout hourslayoutholder,
			ServiceHours serviceHoursForSet, int dayOfWeek,
			boolean specialHours) {

		LayoutInflater hourInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout highlightDay = null;

		String[] hours = generateHoursFromServiceHoursForSet(serviceHoursForSet);

		// Add Title to Row
		View titleHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView titledayCell = (TextView) titleHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView titlefromCell = (TextView) titleHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView titletoCell = (TextView) titleHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout titleSpecialHoursHolder = (LinearLayout) titleHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		titledayCell.setText("Day");
		titlefromCell.setText("Hours");
		titletoCell.setVisibility(View.GONE);
		titleSpecialHoursHolder.setVisibility(View.GONE);

		// Add Monday to Row
		View mondayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView mondaydayCell = (TextView) mondayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView mondayfromCell = (TextView) mondayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView mondaytoCell = (TextView) mondayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout mondaySpecialHoursHolder = (LinearLayout) mondayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		mondaydayCell.setText("Monday");
		mondayfromCell.setText(hours[0]);
		mondaytoCell.setVisibility(View.GONE);
		mondaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Tuesday to Row
		View tuesdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView tuesdaydayCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView tuesdayfromCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView tuesdaytoCell = (TextView) tuesdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout tuesdaySpecialHoursHolder = (LinearLayout) tuesdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		tuesdaydayCell.setText("Tuesday");
		tuesdayfromCell.setText(hours[1]);
		tuesdaytoCell.setVisibility(View.GONE);
		tuesdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Wednesday to Row
		View wednesdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView wednesdaydayCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView wednesdayfromCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView wednesdaytoCell = (TextView) wednesdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout wednesdaySpecialHoursHolder = (LinearLayout) wednesdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		wednesdaydayCell.setText("Wednesday");
		wednesdayfromCell.setText(hours[2]);
		wednesdaytoCell.setVisibility(View.GONE);
		wednesdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Thursday to Row
		View thursdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView thursdaydayCell = (TextView) thursdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView thursdayfromCell = (TextView) thursdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView thursdaytoCell = (TextView) thursdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout thursdaySpecialHoursHolder = (LinearLayout) thursdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		thursdaydayCell.setText("Thursday");
		thursdayfromCell.setText(hours[3]);
		thursdaytoCell.setVisibility(View.GONE);
		thursdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Friday to Row
		View fridayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView fridaydayCell = (TextView) fridayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView fridayfromCell = (TextView) fridayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView fridaytoCell = (TextView) fridayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout fridaySpecialHoursHolder = (LinearLayout) fridayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		fridaydayCell.setText("Friday");
		fridayfromCell.setText(hours[4]);
		fridaytoCell.setVisibility(View.GONE);
		fridaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Saturday to Row
		View saturdayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView saturdaydayCell = (TextView) saturdayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView saturdayfromCell = (TextView) saturdayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView saturdaytoCell = (TextView) saturdayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout saturdaySpecialHoursHolder = (LinearLayout) saturdayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		saturdaydayCell.setText("Saturday");
		saturdayfromCell.setText(hours[5]);
		saturdaytoCell.setVisibility(View.GONE);
		saturdaySpecialHoursHolder.setVisibility(View.GONE);

		// Add Sunday to Row
		View sundayHoursRowItem = hourInflator.inflate(
				R.layout.locations_details_hours_list_item, null);
		TextView sundaydayCell = (TextView) sundayHoursRowItem.findViewById(R.id.DAY_CELL);
		TextView sundayfromCell = (TextView) sundayHoursRowItem.findViewById(R.id.FROM_CELL);
		TextView sundaytoCell = (TextView) sundayHoursRowItem.findViewById(R.id.TO_CELL);
		LinearLayout sundaySpecialHoursHolder = (LinearLayout) sundayHoursRowItem
				.findViewById(R.id.specialHoursHolder);
		sundaydayCell.setText("Sunday");
		sundayfromCell.setText(hours[6]);
		sundaytoCell.setVisibility(View.GONE);
		sundaySpecialHoursHolder.setVisibility(View.GONE);

		// highlight today's row
		if (dayOfWeek == 0) {
			highlightDay = (LinearLayout) mondayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 1) {
			highlightDay = (LinearLayout) tuesdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 2) {
			highlightDay = (LinearLayout) wednesdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 3) {
			highlightDay = (LinearLayout) thursdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 4) {
			highlightDay = (LinearLayout) fridayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 5) {
			highlightDay = (LinearLayout) saturdayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		} else if (dayOfWeek == 6) {
			highlightDay = (LinearLayout) sundayHoursRowItem
					.findViewById(R.id.hourslayoutholder);
		}

		highlightDay.setBackgroundColor(getResources().getColor(
				R.color.location_details_screen_services_highlight));

		hourslayoutholder.addView(titleHoursRowItem);
		hourslayoutholder.addView(mondayHoursRowItem);
		hourslayoutholder.addView(tuesdayHoursRowItem);
		hourslayoutholder.addView(wednesdayHoursRowItem);
		hourslayoutholder.addView(thursdayHoursRowItem);
		hourslayoutholder.addView(fridayHoursRowItem);
		hourslayoutholder.addView(saturdayHoursRowItem);
		hourslayoutholder.addView(sundayHoursRowItem);

		if (specialHours) {
			View hoursRowSpecialItem = hourInflator
					.inflate(
							R.layout.locations_details_hours_special_hours_list_item,
							null);
			hourslayoutholder.addView(hoursRowSpecialItem);
		}

	}

	/**
	 * Index 0 is Monday and 6 is Sunday, matching determineDayNumber and the day-row order.
	 */
	private String[] generateHoursFromServiceHoursForSet(
			ServiceHours serviceHoursForSet) {
		String[] hours = new String[7];

		addHoursToArrayLocation(serviceHoursForSet.getMondayOpen(),
				serviceHoursForSet.getMondayClose(), hours, 0);
		addHoursToArrayLocation(serviceHoursForSet.getTuesdayOpen(),
				serviceHoursForSet.getTuesdayClose(), hours, 1);
		addHoursToArrayLocation(serviceHoursForSet.getWednesdayOpen(),
				serviceHoursForSet.getWednesdayClose(), hours, 2);
		addHoursToArrayLocation(serviceHoursForSet.getThursdayOpen(),
				serviceHoursForSet.getThursdayClose(), hours, 3);
		addHoursToArrayLocation(serviceHoursForSet.getFridayOpen(),
				serviceHoursForSet.getFridayClose(), hours, 4);
		addHoursToArrayLocation(serviceHoursForSet.getSaturdayOpen(),
				serviceHoursForSet.getSaturdayClose(), hours, 5);
		addHoursToArrayLocation(serviceHoursForSet.getSundayOpen(),
				serviceHoursForSet.getSundayClose(), hours, 6);

		return hours;
	}

	/**
	 * Writes one day's text at arrayLocation: "Closed" when the open list yields "Closed",
	 * "open-close" for one interval, two such lines for two. Example: opens
	 * "[08:00:00.0]","[13:00:00.0]" and closes "[12:00:00.0]","[17:00:00.0]" give "8:00am-12:00pm"
	 * and "1:00pm-5:00pm" on two lines. Only the open side decides closed; closes are paired by
	 * index.
	 */
	private void addHoursToArrayLocation(Vector<String> open,
			Vector<String> close, String[] hours, int arrayLocation) {
		String[] tempOpen = parseHours(open);
		String[] tempClose = parseHours(close);

		if (tempOpen[0].equals("Closed")) {
			hours[arrayLocation] = "Closed";
		} else if (tempOpen.length == 1) {
			hours[arrayLocation] = tempOpen[0] + "-" + tempClose[0];
		} else {
			hours[arrayLocation] = tempOpen[0] + "-" + tempClose[0] + "\n"
					+ tempOpen[1] + "-" + tempClose[1];
		}

	}

	/**
	 * Size 0, or a single "[]", gives {"Closed"}; one or two entries give that many formatted
	 * times; any other size returns null.
	 */
	private String[] parseHours(Vector<String> hours) {
		if (hours.size() == 1) {
			if (hours.get(0).equals("[]")) {
				return new String[] { "Closed" };
			} else {
				return new String[] { parseHoursFromWebTools(hours.get(0)) };
			}
		}

		if (hours.size() == 2) {
			return new String[] { parseHoursFromWebTools(hours.get(0)),
					parseHoursFromWebTools(hours.get(1)) };
		}

		if (hours.size() == 0) {
			return new String[] { "Closed" };
		}

		return null;
	}

	// Input: [00:00:00.0]

	private String parseHoursFromWebTools(String string) {
		// Strips the brackets, reads hours from characters 0-1 and minutes from 3-4, then converts
		// to 12-hour text: "[13:30:00.0]" gives "1:30pm", "[12:05:00.0]" gives "12:05pm" and
		// "[09:15:00.0]" gives "9:15am". Needs at least five characters once the brackets are
		// gone.
		String s = string.replace("[", "").replace("]", "");
		String hours = s.substring(0, 2);
		String mins = s.substring(3, 5);
		String amPm;
		// Integer division by 12 gives 1 for hours 12 to 23, which selects pm; hour 12 then maps
		// to "12" rather than "0".
		if ((Integer.parseInt(hours) / 12) >= 1) {
			amPm = "pm";
			int hour = Integer.parseInt(hours) % 12;
			if (hour == 0) {
				hours = "12";
			} else {
				hours = "" + hour;
			}
		} else {
			amPm = "am";
			// parseInt drops any leading zero, so "09" becomes "9". Hour 00 becomes "0", giving
			// for example "0:15am".
			hours = "" + Integer.parseInt(hours) % 12;
		}

		return hours + ":" + mins + amPm;
	}

	/**
	 * Maps a set name to its ServiceHoursTypes constant by exact, case-sensitive match; any
	 * unknown name, lowercase forms included, falls back to BUSINESS.
	 */
	private ServiceHours.ServiceHoursTypes determineServiceHourType(
			String string) {
		if (string.equals("APC"))
			return ServiceHours.ServiceHoursTypes.APC;
		else if (string.equals("BUSINESS"))
			return ServiceHours.ServiceHoursTypes.BUSINESS;
		else if (string.equals("BULKMAILACCEPT"))
			return ServiceHours.ServiceHoursTypes.BULKMAILACCEPT;
		else if (string.equals("CARRIER"))
			return ServiceHours.ServiceHoursTypes.CARRIER;
		else if (string.equals("GXG"))
			return ServiceHours.ServiceHoursTypes.GXG;
		else if (string.equals("LOBBY"))
			return ServiceHours.ServiceHoursTypes.LOBBY;
		else if (string.equals("LASTCOLLECTION"))
			return ServiceHours.ServiceHoursTypes.LASTCOLLECTION;
		else if (string.equals("PASSPORT"))
			return ServiceHours.ServiceHoursTypes.PASSPORT;
		else if (string.equals("PASSPORTPHOTO"))
			return ServiceHours.ServiceHoursTypes.PASSPORTPHOTO;
		else if (string.equals("PHILATELIC"))
			return ServiceHours.ServiceHoursTypes.PHILATELIC;
		else if (string.equals("PICKUPHOLDMAIL"))
			return ServiceHours.ServiceHoursTypes.PICKUPHOLDMAIL;
		else if (string.equals("PICKUPACCOUNTABLE"))
			return ServiceHours.ServiceHoursTypes.PICKUPACCOUNTABLE;
		else if (string.equals("POBDELIVERY"))
			return ServiceHours.ServiceHoursTypes.POBDELIVERY;
		else if (string.equals("POBACCESS"))
			return ServiceHours.ServiceHoursTypes.POBACCESS;
		else if (string.equals("SPCBUSINESS"))
			return ServiceHours.ServiceHoursTypes.SPCBUSINESS;
		else if (string.equals("SPCLASTCOLLECTION"))
			return ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION;
		else

			return ServiceHours.ServiceHoursTypes.BUSINESS;

	}

	/**
	 * Reverse of determineServiceHourType; any type not listed falls back to "BUSINESS".
	 */
	private String determineStringFromServiceHourType(ServiceHours service) {

		if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.APC))
			return "APC";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.BUSINESS))
			return "BUSINESS";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.BULKMAILACCEPT))
			return "BULKMAILACCEPT";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.CARRIER))
			return "CARRIER";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.GXG))
			return "GXG";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.LOBBY))
			return "LOBBY";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.LASTCOLLECTION))
			return "LASTCOLLECTION";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.PASSPORT))
			return "PASSPORT";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.PASSPORTPHOTO))
			return "PASSPORTPHOTO";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.PHILATELIC))
			return "PHILATELIC";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.PICKUPHOLDMAIL))
			return "PICKUPHOLDMAIL";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.PICKUPACCOUNTABLE))
			return "PICKUPACCOUNTABLE";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.POBDELIVERY))
			return "POBDELIVERY";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.POBACCESS))
			return "POBACCESS";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.SPCBUSINESS))
			return "SPCBUSINESS";
		else if (service.getServiceHoursType().equals(
				ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION))
			return "SPCLASTCOLLECTION";
		else

			return "BUSINESS";

	}

	/**
	 * Examples: Monday (2) gives 7 % 7 = 0, Saturday (7) gives 12 % 7 = 5, Sunday (1) gives 6.
	 */
	private int determineDayNumber() {
		Calendar cal = Calendar.getInstance();
		// this day of week starts with 1 for Sunday through 7 for saturday.
		// Need to correct this for monday at zero and sunday at 6:
		// add 5 and mod by 7.
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * Builds seven day maps. Each "hours" joins that day's business intervals, and each "last" is
	 * that day's collection close time read through SingleHourLocationHelper. Unlike the other two
	 * builders it adds no trailer, so the name lookups cannot find its result. Returns null when
	 * neither set exists.
	 */
	private ArrayList<HashMap<String, String>> setupRetailHours(
			ServiceHours.ServiceHoursTypes business,
			ServiceHours.ServiceHoursTypes lastCollection) {

		ArrayList<HashMap<String, String>> mylist = null;

		// select all of the correct service hours for this object
		ServiceHours bHours = temppolocclass
				.getServiceHoursByServiceType(business);
		ServiceHours sHours = temppolocclass
				.getServiceHoursByServiceType(lastCollection);

		SingleHourLocationHelper cHours = null;

		if (sHours != null) {
			cHours = new SingleHourLocationHelper(sHours);
		}

		if (bHours != null || cHours != null) {

			mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();

			int i;

			Vector<String> vectorBusinessMondayOpen = bHours.getMondayOpen();
			Vector<String> vectorBusinessMondayClose = bHours.getMondayClose();

			// Create hours string
			String monday = "";

			// Each open/close pair becomes formatted open, " - ", formatted close, with ",\n"
			// between pairs. A single pair never gets the separator, and an empty vector leaves
			// "", which testnullnone turns into "Closed".
			for (i = 0; i < vectorBusinessMondayOpen.size(); i++) {
				if (i != vectorBusinessMondayOpen.size() - 1) {
					monday += testnullnone(formatTime(vectorBusinessMondayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessMondayClose
									.get(i))) + ",\n";
				} else {
					monday += testnullnone(formatTime(vectorBusinessMondayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessMondayClose
									.get(i)));
				}
			}

			map.put("day", "Monday");
			map.put("hours", testnullnone(monday));
			// formatTime passes values it cannot parse through unchanged, and testnullnone maps
			// null, blank or "NONE" to "Closed", so a day with no collection reads "Closed".
			map.put("last", testnullnone(formatTime(cHours.getMondayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessTuesdayOpen = bHours.getTuesdayOpen();
			Vector<String> vectorBusinessTuesdayClose = bHours
					.getTuesdayClose();

			// Create hours string
			String tuesday = "";

			for (i = 0; i < vectorBusinessTuesdayOpen.size(); i++) {
				if (i != vectorBusinessTuesdayOpen.size() - 1) {

					tuesday += testnullnone(formatTime(vectorBusinessTuesdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessTuesdayClose
									.get(i))) + ",\n";
				} else {
					tuesday += testnullnone(formatTime(vectorBusinessTuesdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessTuesdayClose
									.get(i)));
				}
			}

			map.put("day", "Tuesday");
			map.put("hours", testnullnone(tuesday));
			map.put("last", testnullnone(formatTime(cHours.getTuesdayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessWednesdayOpen = bHours
					.getWednesdayOpen();
			Vector<String> vectorBusinessWednesdayClose = bHours
					.getWednesdayClose();

			// Create hours string
			String wednesday = "";

			for (i = 0; i < vectorBusinessWednesdayOpen.size(); i++) {
				if (i != vectorBusinessWednesdayOpen.size() - 1) {

					wednesday += testnullnone(formatTime(vectorBusinessWednesdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessWednesdayClose
									.get(i))) + ",\n";
				} else {
					wednesday += testnullnone(formatTime(vectorBusinessWednesdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessWednesdayClose
									.get(i)));
				}
			}

			map.put("day", "Wednesday");
			map.put("hours", testnullnone(wednesday));
			map.put("last", testnullnone(formatTime(cHours.getWednesdayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessThursdayOpen = bHours
					.getThursdayOpen();
			Vector<String> vectorBusinessThursdayClose = bHours
					.getThursdayClose();

			// Create hours string
			String thursday = "";

			for (i = 0; i < vectorBusinessThursdayOpen.size(); i++) {
				if (i != vectorBusinessThursdayOpen.size() - 1) {

					thursday += testnullnone(formatTime(vectorBusinessThursdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessThursdayClose
									.get(i))) + ",\n";
				} else {
					thursday += testnullnone(formatTime(vectorBusinessThursdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessThursdayClose
									.get(i)));
				}
			}

			map.put("day", "Thursday");
			map.put("hours", testnullnone(thursday));
			map.put("last", testnullnone(formatTime(cHours.getThursdayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessFridayOpen = bHours.getFridayOpen();
			Vector<String> vectorBusinessFridayClose = bHours.getFridayClose();

			// Create hours string
			String friday = "";

			for (i = 0; i < vectorBusinessFridayOpen.size(); i++) {
				if (i != vectorBusinessFridayOpen.size() - 1) {

					friday += testnullnone(formatTime(vectorBusinessFridayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessFridayClose
									.get(i))) + ",\n";
				} else {
					friday += testnullnone(formatTime(vectorBusinessFridayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessFridayClose
									.get(i)));
				}
			}

			map.put("day", "Friday");
			map.put("hours", testnullnone(friday));
			map.put("last", testnullnone(formatTime(cHours.getFridayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessSaturdayOpen = bHours
					.getSaturdayOpen();
			Vector<String> vectorBusinessSaturdayClose = bHours
					.getSaturdayClose();

			// Create hours string
			String saturday = "";

			for (i = 0; i < vectorBusinessSaturdayOpen.size(); i++) {
				if (i != vectorBusinessSaturdayOpen.size() - 1) {

					saturday += testnullnone(formatTime(vectorBusinessSaturdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessSaturdayClose
									.get(i))) + ",\n";
				} else {
					saturday += testnullnone(formatTime(vectorBusinessSaturdayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessSaturdayClose
									.get(i)));
				}
			}

			map.put("day", "Saturday");
			map.put("hours", testnullnone(saturday));
			map.put("last", testnullnone(formatTime(cHours.getSaturdayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessSundayOpen = bHours.getSundayOpen();
			Vector<String> vectorBusinessSundayClose = bHours.getSundayClose();

			// Create hours string
			String sunday = "";

			for (i = 0; i < vectorBusinessSundayOpen.size(); i++) {
				if (i != vectorBusinessSundayOpen.size() - 1) {

					sunday += testnullnone(formatTime(vectorBusinessSundayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessSundayClose
									.get(i))) + ",\n";
				} else {
					sunday += testnullnone(formatTime(vectorBusinessSundayOpen
							.get(i)))
							+ " - "
							+ testnullnone(formatTime(vectorBusinessSundayClose
									.get(i)));
				}
			}

			map.put("day", "Sunday");
			map.put("hours", testnullnone(sunday));
			map.put("last", testnullnone(formatTime(cHours.getSundayClose())));

			mylist.add(map);

			map = new HashMap<String, String>();
		}

		return mylist;
	}

	/**
	 * Builds the list for every set type that is not a collection type, not only APC. It writes
	 * seven day maps with "hours" only, each interval as open-close with no spaces and ",\n"
	 * between intervals, then the trailer. Returns null when the record has no set of that type.
	 */
	private ArrayList<HashMap<String, String>> setupAPCHours(
			ServiceHours.ServiceHoursTypes business) {

		ArrayList<HashMap<String, String>> mylist = null;

		// select all of the correct service hours for this object
		ServiceHours bHours = temppolocclass
				.getServiceHoursByServiceType(business);

		if (bHours != null) {
			Vector<String> vectorBusinessMondayOpen = bHours.getMondayOpen();
			Vector<String> vectorBusinessMondayClose = bHours.getMondayClose();

			// Create hours string
			String monday = "";

			for (int i = 0; i < vectorBusinessMondayOpen.size(); i++) {
				if (i != vectorBusinessMondayOpen.size() - 1) {
					monday += testnullnone(formatTime(vectorBusinessMondayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessMondayClose
									.get(i))) + ",\n";
				} else {
					monday += testnullnone(formatTime(vectorBusinessMondayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessMondayClose
									.get(i)));
				}
			}

			// The list is created only after Monday's text is built, so a missing set returns null
			// and a present one always ends with all eight entries.
			mylist = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("day", "Monday");
			map.put("hours", testnullnone(monday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessTuesdayOpen = bHours.getTuesdayOpen();
			Vector<String> vectorBusinessTuesdayClose = bHours
					.getTuesdayClose();

			// Create hours string
			String tuesday = "";

			for (int i = 0; i < vectorBusinessTuesdayOpen.size(); i++) {
				if (i != vectorBusinessTuesdayOpen.size() - 1) {

					tuesday += testnullnone(formatTime(vectorBusinessTuesdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessTuesdayClose
									.get(i))) + ",\n";
				} else {
					tuesday += testnullnone(formatTime(vectorBusinessTuesdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessTuesdayClose
									.get(i)));
				}
			}

			map.put("day", "Tuesday");
			map.put("hours", testnullnone(tuesday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessWednesdayOpen = bHours
					.getWednesdayOpen();
			Vector<String> vectorBusinessWednesdayClose = bHours
					.getWednesdayClose();

			// Create hours string
			String wednesday = "";

			for (int i = 0; i < vectorBusinessWednesdayOpen.size(); i++) {
				if (i != vectorBusinessWednesdayOpen.size() - 1) {

					wednesday += testnullnone(formatTime(vectorBusinessWednesdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessWednesdayClose
									.get(i))) + ",\n";
				} else {
					wednesday += testnullnone(formatTime(vectorBusinessWednesdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessWednesdayClose
									.get(i)));
				}
			}

			map.put("day", "Wednesday");
			map.put("hours", testnullnone(wednesday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessThursdayOpen = bHours
					.getThursdayOpen();
			Vector<String> vectorBusinessThursdayClose = bHours
					.getThursdayClose();

			// Create hours string
			String thursday = "";

			for (int i = 0; i < vectorBusinessThursdayOpen.size(); i++) {
				if (i != vectorBusinessThursdayOpen.size() - 1) {

					thursday += testnullnone(formatTime(vectorBusinessThursdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessThursdayClose
									.get(i))) + ",\n";
				} else {
					thursday += testnullnone(formatTime(vectorBusinessThursdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessThursdayClose
									.get(i)));
				}
			}

			map.put("day", "Thursday");
			map.put("hours", testnullnone(thursday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessFridayOpen = bHours.getFridayOpen();
			Vector<String> vectorBusinessFridayClose = bHours.getFridayClose();

			// Create hours string
			String friday = "";

			for (int i = 0; i < vectorBusinessFridayOpen.size(); i++) {
				if (i != vectorBusinessFridayOpen.size() - 1) {

					friday += testnullnone(formatTime(vectorBusinessFridayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessFridayClose
									.get(i))) + ",\n";
				} else {
					friday += testnullnone(formatTime(vectorBusinessFridayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessFridayClose
									.get(i)));
				}
			}

			map.put("day", "Friday");
			map.put("hours", testnullnone(friday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessSaturdayOpen = bHours
					.getSaturdayOpen();
			Vector<String> vectorBusinessSaturdayClose = bHours
					.getSaturdayClose();

			// Create hours string
			String saturday = "";

			for (int i = 0; i < vectorBusinessSaturdayOpen.size(); i++) {
				if (i != vectorBusinessSaturdayOpen.size() - 1) {

					saturday += testnullnone(formatTime(vectorBusinessSaturdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessSaturdayClose
									.get(i))) + ",\n";
				} else {
					saturday += testnullnone(formatTime(vectorBusinessSaturdayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessSaturdayClose
									.get(i)));
				}
			}

			map.put("day", "Saturday");
			map.put("hours", testnullnone(saturday));

			mylist.add(map);

			map = new HashMap<String, String>();
			Vector<String> vectorBusinessSundayOpen = bHours.getSundayOpen();
			Vector<String> vectorBusinessSundayClose = bHours.getSundayClose();

			// Create hours string
			String sunday = "";

			for (int i = 0; i < vectorBusinessSundayOpen.size(); i++) {
				if (i != vectorBusinessSundayOpen.size() - 1) {

					sunday += testnullnone(formatTime(vectorBusinessSundayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessSundayClose
									.get(i))) + ",\n";
				} else {
					sunday += testnullnone(formatTime(vectorBusinessSundayOpen
							.get(i)))
							+ "-"
							+ testnullnone(formatTime(vectorBusinessSundayClose
									.get(i)));
				}
			}

			map.put("day", "Sunday");
			map.put("hours", testnullnone(sunday));

			mylist.add(map);

			// The trailer's "service" is the enum's toString, which every lookup compares against
			// names such as "BUSINESS". Only the first pair of special start and end dates is
			// kept.
			map = new HashMap<String, String>();

			// put all the business start / end dates

			map.put("service", business.toString());
			// Without special dates the trailer holds only "service", and getSpecialStartEndDates
			// then returns nulls for it.
			if (bHours.getSpecialStartDate().size() > 0) {
				map.put("hours", bHours.getSpecialStartDate().get(0));
				map.put("last", bHours.getSpecialEndDate().get(0));
			}

			mylist.add(map);

			map = new HashMap<String, String>();
		}

		return mylist;
	}

	/**
	 * Collection list: one closing time per day, read through SingleHourLocationHelper over the
	 * set and stored in "hours", followed by the same trailer shape as in setupAPCHours. Returns
	 * null when the record has no set of that type.
	 */
	private ArrayList<HashMap<String, String>> setupColBoxHours(
			ServiceHours.ServiceHoursTypes lastCollection) {

		ArrayList<HashMap<String, String>> mylist = null;

		// select all of the correct service hours for this object
		ServiceHours sHours = temppolocclass
				.getServiceHoursByServiceType(lastCollection);

		SingleHourLocationHelper cHours = null;

		if (sHours != null) {
			// The helper is built only when the set exists; the null check below then decides
			// whether any list is produced.
			cHours = new SingleHourLocationHelper(sHours);
		}

		if (cHours != null) {

			mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("day", "Monday");
			// A day whose close time formats to null, blank or "NONE" shows "Closed".
			map.put("hours", testnullnone(formatTime(cHours.getMondayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Tuesday");
			map
					.put("hours", testnullnone(formatTime(cHours
							.getTuesdayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Wednesday");
			map.put("hours", testnullnone(formatTime(cHours
					.getWednesdayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Thursday");
			map
					.put("hours", testnullnone(formatTime(cHours
							.getThursdayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Friday");
			map.put("hours", testnullnone(formatTime(cHours.getFridayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Saturday");
			map.put("hours",
					testnullnone(formatTime(cHours.getSaturdayClose())));
			mylist.add(map);

			map = new HashMap<String, String>();

			map.put("day", "Sunday");
			map.put("hours", testnullnone(formatTime(cHours.getSundayClose())));
			mylist.add(map);

			// The trailer carries the collection type's name plus the first special start and end
			// dates, if any; the merge and the special headings read them from here.
			map = new HashMap<String, String>();

			// put all the collection start / end dates

			map.put("service", lastCollection.toString());
			if (sHours.getSpecialStartDate().size() > 0) {
				map.put("hours", sHours.getSpecialStartDate().get(0));
				map.put("last", sHours.getSpecialEndDate().get(0));
			}

			mylist.add(map);

			map = new HashMap<String, String>();
		}

		return mylist;
	}

	/**
	 * Dials the number shown in the tapped TextView after removing dashes, so "123-4567" becomes
	 * "tel:1234567". Logs the same Flurry event as the passport phone link.
	 */
	public void callLocalNumber(View v) {
		TextView tv = (TextView) v;
		// Log Flurry event for calling the local store number
		FlurryAgent.onEvent("Call Local Store");

		String url = createTelUrl((tv.getText().toString()).replace("-", ""));

		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Toggles a service row's hours. v sits two levels below the title RelativeLayout, whose
	 * children 0 and 2 are the clock and the arrow. Shown means a dark gray title and an up arrow;
	 * hidden means light gray and a down arrow. Rows whose clock is INVISIBLE, the labels from
	 * addTextToServiceList, are left alone. The child indices follow the services list item's view
	 * tree and must change with it.
	 */
	public void showOrHideView(View v) {
		RelativeLayout rl2 = (RelativeLayout) v.getParent().getParent();
		LinearLayout parent = (LinearLayout) rl2.getParent();
		ImageView clock = (ImageView) rl2.getChildAt(0);
		ImageView arrow = (ImageView) rl2.getChildAt(2);
		if (clock.getVisibility() != View.INVISIBLE) {

			// Child 1 of the row root is the hours holder that the row builders fill.
			LinearLayout ll2 = (LinearLayout) parent.getChildAt(1);
			if (ll2.getVisibility() == View.GONE) {
				ll2.setVisibility(View.VISIBLE);
				rl2
						.setBackgroundColor(getResources()
								.getColor(
										R.color.location_details_screen_services_dark_gray));
				arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_uparrow));

			} else {
				rl2
						.setBackgroundColor(getResources()
								.getColor(
										R.color.location_details_screen_services_light_gray));
				ll2.setVisibility(View.GONE);
				arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_downarrow));
			}
		}
	}

	/**
	 * Walks down from a row root (child 0, then its child 1, then that one's child 0) to the view
	 * whose grandparent is the title layout, and hands it to showOrHideView to toggle the hours.
	 * Labels are skipped by the same clock check.
	 */
	public void autoExpandView(View v) {
		LinearLayout parent = (LinearLayout) v;
		RelativeLayout rl = (RelativeLayout) parent.getChildAt(0);
		ImageView clock = (ImageView) rl.getChildAt(0);
		RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(1);
		RelativeLayout rl3 = (RelativeLayout) rl2.getChildAt(0);

		if (clock.getVisibility() != View.INVISIBLE) {
			showOrHideView(rl3);
		}
	}

	/**
	 * Builds a tel: URI string by plain prefixing; the number is used exactly as given.
	 */
	private String createTelUrl(String strTel) {
		String urlStr = "tel:";

		urlStr += strTel;
		return urlStr;
	}

	// check null then for all spaces, when it gets null, it must be closed

	public String testnullclosed(String hoursvalue) {
		// Blank is treated like null. Other values lose every space, so "9 am" becomes "9am".
		if (hoursvalue == null)
			return "Closed";
		if (hoursvalue.trim().equals(""))
			return "Closed";
		else if (hoursvalue.contains(" "))
			return hoursvalue.replace(" ", "");
		else
			return hoursvalue;
	}
	
	/**
	 * Like testnullclosed, but "NONE" in any case also becomes "Closed". Every day string in the
	 * setup builders passes through here, and removing spaces joins time text such as "1:30 pm"
	 * into "1:30pm".
	 */
	public String testnullnone(String hoursvalue) {
		if (hoursvalue == null)
			return "Closed";
		if (hoursvalue.trim().equals(""))
			return "Closed";
		else if (hoursvalue.equalsIgnoreCase("NONE"))
			return "Closed";
		else if (hoursvalue.contains(" "))
			return hoursvalue.replace(" ", "");
		else
			return hoursvalue;
	}

	/**
	 * Parses 24-hour "k:mm:ss" text and rewrites it in the device's short time style, lower-cased.
	 * If parsing throws, the stack trace is printed and the input comes back unchanged, so values
	 * such as "NONE" or null reach testnullnone as they were.
	 */
	public String formatTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("k:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String formattedtime;

		if (date == null)
			formattedtime = time;
		else
			formattedtime = DateFormat.getTimeInstance(DateFormat.SHORT).format(
					date).toLowerCase();

		return formattedtime;
	}

	/**
	 * This screen adds no options menu items; both menu hooks are left empty.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {

	}

	@Override
	public void optionsMenuClick(MenuItem item) {

	}

	/**
	 * Shared by the map pin and Get Directions. It shows a non-cancelable dialog, so only Yes or
	 * No closes it. Yes logs "Get Directions" and opens a Google Maps directions URL through a
	 * VIEW intent, with the facility's latitude,longitude as the destination; No just dismisses
	 * the dialog.
	 */
	@Override
	public void onClick(View arg0) {
		arg0.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		AlertDialog.Builder builder = new AlertDialog.Builder(FacilityDetailAllHoursActivity.this);
		builder.setMessage("Are you sure you want to exit USPS Mobile App?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								FlurryAgent.onEvent("Get Directions");
								
								String strURL = "http://maps.google.com/maps?f=d&daddr="
										+ strLastCurrentLat + "," + strLastCurrentLong;
								FacilityDetailAllHoursActivity.this
										.startActivity(new Intent(
												"android.intent.action.VIEW",
												Uri.parse(strURL)));
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
