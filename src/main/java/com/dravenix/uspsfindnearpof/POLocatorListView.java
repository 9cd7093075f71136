/*
 * Shows a list of nearby postal locations and lets the user search, filter and act on them.
 * Results live in the static Globals.POLocVector, so a list from an earlier search appears when
 * the screen opens. A typed address goes to GeocodeTask, which geocodes it in the background into
 * coordinates. The task then builds a locator request carrying the filter type in
 * UnderMyLocationOverlay.strGLOBUseOverlay and sends it through HttpRequest, with this activity
 * receiving the result. requestSucceeded parses the XML, recenters the static map view in
 * USPSLocFlexMapActivity, stores the new vector and rebinds the list. Long-pressing a row opens a
 * context menu for details, hours, directions, adding a contact or calling.
 */
package com.dravenix.uspsfindnearpof;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.dravenix.R;
import com.dravenix.mobile.android.AddContact;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.sax.PoLocHandler;
import com.dravenix.mobile.android.sax.SaxParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements RequestResults so that HttpRequest can report back to this activity through
 * requestSucceeded or requestFailed.
 */
public class POLocatorListView extends UspsListActivity implements RequestResults {
	private Context globalContext;
	private ProgressDialog mDialog;

	/**
	 * The filter dialog writes this alongside the overlay static, but the request URLs built in
	 * this class read UnderMyLocationOverlay.strGLOBUseOverlay instead.
	 */
	String filterSelection = "PO";

	private POLocatorAdapter listAdapter;

	// xml list vars
	private ListView poLocatorListView;
	/**
	 * Map center in degrees, captured by createFilterContextMenu when a result list exists;
	 * requestSucceeded uses it as the default point to recenter on.
	 */
	private double mapLat;
	private double mapLon;
	/**
	 * Chooses how the filter dialog searches again: false means search around the captured map
	 * center; otherwise it searches by the typed address. It is set to false in
	 * createFilterContextMenu when a list already exists.
	 */
	private boolean empty;
	// search field
	EditText edittext;
	/**
	 * Request code for contact insertion; onActivityResult compares both requestCode and
	 * resultCode against it.
	 */
	private int INSERT_CONTACT = 100;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the hardware menu key the keyboard is hidden first, then the event still goes to
		// super so the options menu opens as usual.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// hide the keyboard, force it to be hidden just in case it isnt already.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	//flurry analytic code
	public void onStart() {
    	super.onStart();
    	// Starts the analytics session for this screen with location reporting off; onStop ends
    	// it, so the two calls come in pairs over the activity's visible lifetime.
    	FlurryAgent.setReportLocation(false);
    	FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
     }

     public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
     }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call, and getCurrentList runs last so it
		// can bind to the list view from this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polocatorlistview);

		// keep the application context
		globalContext = this.getApplicationContext();

		// /search button
		edittext = (EditText) findViewById(R.id.poLocatorSearchText);
		ImageView searchButton = (ImageView) findViewById(R.id.poLocatorListSearch);
		// The search button validates the field, hides the keyboard and starts an address search.
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vClick) {
				ImageView searchButton = (ImageView) findViewById(R.id.poLocatorListSearch);

				// Haptic feedback on press
				searchButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				//flurry analytic code
				FlurryAgent.onEvent("Searched for a Location");

				// hide the keyboard for the search request
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);

				// An empty field or the placeholder text "Enter Address" (any case) is rejected
				// with an alert, so no geocoding request is made.
				if (edittext.getText().length() == 0) {
					Inform.inform(POLocatorListView.this, "Alert!",
							"Invalid Address.");
				} else if (edittext.getText().toString().equalsIgnoreCase(
						"Enter Address")) {
					Inform.inform(POLocatorListView.this, "Alert!",
							"Invalid Address.");
				} else {
					// Returns at once; geocoding and the locator request finish asynchronously in
					// GeocodeTask.
					uspsPOLOCrequest(edittext.getText().toString());
				}
			}
		});

		// /filter button...

		ImageView filterButton = (ImageView) findViewById(R.id.poLocatorFilters);
		filterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vClick) {
				ImageView filterButton = (ImageView) findViewById(R.id.poLocatorFilters);

				// Haptic feedback on press
				filterButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				// Opens the filter dialog, which may start a new search with the chosen location
				// type.
				createFilterContextMenu();
			}
		});

		poLocatorListView = (ListView) findViewById(R.id.list);
		getCurrentList();
	}

	/**
	 * Get the current vector of USPS locations and populate the list
	 */
	private void getCurrentList() {

		// A null shared vector means no search has produced results yet, so an alert is shown and
		// no adapter is attached.
		if (Globals.POLocVector == null) {
			// nothing to show yet
			Inform.inform(POLocatorListView.this, "Alert",
					"Sorry! The address you entered wasn't found. Please double-check it and try again.");
		} else {
			// Wire up the adapter to this view
			listAdapter = new POLocatorAdapter(this,
					R.layout.po_locator_list_item, Globals.POLocVector);
			poLocatorListView = getListView();
			poLocatorListView.setAdapter(listAdapter);
			poLocatorListView.setTextFilterEnabled(true);
			// Enables the long-press menu built in onCreateContextMenu and handled in
			// onContextItemSelected.
			registerForContextMenu(poLocatorListView);

			// POLOCATORLIST - click list item
			poLocatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					// Each row is a POLocXMLClass taken from the adapter at the tapped position.
					final POLocXMLClass results = (POLocXMLClass) parent
							.getItemAtPosition(pos);
					
					//POLOCATORLISTDATA
					String street = results.getStrLocationAddress2();
					String locationID = results.getStrLocationID();

					// Published through Globals so other screens can read the street of the chosen
					// facility.
					Globals.streetForFacility = street;
					
					// Haptic feedback on press
					parent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					
					Intent i = new Intent(new Intent(POLocatorListView.this,
							FacilityDetailActivity.class));
					// The detail screen gets the facility by its location ID extra.
					i.putExtra("locationID", locationID);
					startActivity(i);
				}
			});
		}

	}

	/**
	 * Create the location filter dialog
	 */
	protected void createFilterContextMenu() {
		// Index order matters: 0 is post offices, 1 automated postal centers and 2 collection
		// boxes, matching the branches in the click handler and the values written to
		// strGLOBUseOverlay.
		final CharSequence[] items = { "Post Office Locations",
				"Automated Postal Centers", "Collection Boxes" };

		// Maps the current overlay type to the preselected index; when none matches,
		// Globals.locSelected keeps its previous value.
		if (UnderMyLocationOverlay.strGLOBUseOverlay == "PO") {
			Globals.locSelected = 0;
		} else if (UnderMyLocationOverlay.strGLOBUseOverlay == "APC") {
			Globals.locSelected = 1;
		} else if (UnderMyLocationOverlay.strGLOBUseOverlay == "COLLECTIONBOX") {
			Globals.locSelected = 2;
		}

		// With a result list present, records the map center for a re-search. Microdegrees are
		// divided by 1E6, so 38897700 becomes 38.8977. This reads the static map view, so the map
		// activity must already have created it.
		if (Globals.POLocVector != null) {
			empty = false;
			mapLat = USPSLocFlexMapActivity.mMapView.getMapCenter()
					.getLatitudeE6() / 1E6;
			mapLon = USPSLocFlexMapActivity.mMapView.getMapCenter()
					.getLongitudeE6() / 1E6;

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Filter locations");
		builder.setSingleChoiceItems(items, Globals.locSelected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						// The search text is read when an option is tapped, not when the dialog
						// opens.
						String text = edittext.getText().toString();

						if (item == 0) {
							
							//flurry analytic code
							FlurryAgent.onEvent("Selected Post Office");
							
							filterSelection = "PO";

							// The overlay type is set before any request so that the URL built
							// next carries the newly chosen filter.
							UnderMyLocationOverlay.strGLOBUseOverlay = "PO";

							// With an existing list the search reruns around the captured map
							// center. Otherwise it uses a typed address, and with no usable text
							// it asks the user for one.
							if (empty == false) {
								uspsPOLOCrequestLatLon(mapLat, mapLon);
							} else if (empty == true && text.length() != 0
									&& !text.equals("Enter address")) {
								uspsPOLOCrequest(text);
							} else {
								new AlertDialog.Builder(POLocatorListView.this)
								.setMessage("Please enter an address.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										}).show();
							}
							dialog.dismiss();

						} else if (item == 2) {
							
							//flurry analytic code
							FlurryAgent.onEvent("Selected Collection Box");
							
							filterSelection = "COLLECTIONBOX";
							UnderMyLocationOverlay.strGLOBUseOverlay = "COLLECTIONBOX";

							if (empty == false) {
								uspsPOLOCrequestLatLon(mapLat, mapLon);
							} else if (empty == true && text.length() != 0
									&& !text.equals("Enter address")) {
								uspsPOLOCrequest(text);
							} else {
								new AlertDialog.Builder(POLocatorListView.this)
								.setMessage("Please enter an address.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										}).show();
							}
							dialog.dismiss();

						} else if (item == 1) {
							
							//flurry analytic code
							FlurryAgent.onEvent("Selected APC");
							
							filterSelection = "APC";

							UnderMyLocationOverlay.strGLOBUseOverlay = "APC";

							if (empty == false) {
								uspsPOLOCrequestLatLon(mapLat, mapLon);
							} else if (empty == true && text.length() != 0
									&& !text.equals("Enter address")) {
								uspsPOLOCrequest(text);
							} else {
								new AlertDialog.Builder(POLocatorListView.this)
								.setMessage("Please enter an address.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										}).show();
							}

						}
						// Closes the filter dialog after whichever branch ran.
						dialog.dismiss();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Makes request for locations using a string
	 * 
	 * @param address A String Containing Address
	 * 
	 */
	public void uspsPOLOCrequest(String address) {
	
		// Only the first argument is used; doInBackground reads params[0] as the address.
		new GeocodeTask().execute(address,null,null);

	}

	/**
	 * Makes request for locations using a LatLng
	 * 
	 * @param lat
	 *            A Double indicating Latitude
	 * @param lon
	 *            A Double indicating Longitude
	 * 
	 */
	public void uspsPOLOCrequestLatLon(double lat, double lon) {
		// Formats the coordinates as decimal strings for the request URL, for example 38.8977
		// becomes "38.8977".
		String strLat = Double.toString(lat);
		String strLon = Double.toString(lon);

		if (strLat != null && strLon != null) {
			// The URL combines the coordinates with the current overlay type, so the active filter
			// decides which kind of locations come back.
			String requestURL = RequestBuilder.BuildPOLOCURLLATLNG(strLat,
					strLon, UnderMyLocationOverlay.strGLOBUseOverlay);

			// When getServiceBars reports no connection, a network error is shown and no request
			// is sent.
			if (GetServiceBars.getServiceBars(this)) {
				HttpRequest dispatcher = new HttpRequest(requestURL, "GET",
						this, this);
				// run() is invoked directly on the calling thread; the outcome comes back through
				// requestSucceeded or requestFailed on this activity.
				dispatcher.run();
			} else {
				Inform.inform(this, Constants.ERROR_TITLE,
						Constants.NETWORK_ERROR);
			}
		} else {
			Inform.inform(this, "Alert!",
					"Unable to retrieve current location.");
		}

	}

	/**
	 * Logs the cause and shows the generic network error; the list and map are left unchanged.
	 */
	public void requestFailed(String cause) {
		System.out.println("FAILED: " + cause);
		Inform
				.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);

	}

	/**
	 * Handles successful request. This method will recenter the map on the
	 * searched location and show the returned locations in the listview.
	 * 
	 * @param xmlString
	 *            XML Return String, this returned xml will be parsed and list of
	 *            location info class will be returned.
	 * 
	 */

	public void requestSucceeded(String xmlString) {

		System.out.println("SUCCESS: " + xmlString);
		// Parses the response with a SAX handler and takes the resulting vector of locations from
		// the handler held by the parser.
		PoLocHandler mHandler = new PoLocHandler();
		SaxParser mSaxParser = new SaxParser(xmlString, mHandler);
		mSaxParser.parse();
		mHandler = (PoLocHandler) mSaxParser.getHandler();
		Vector<POLocXMLClass> locations = mHandler.getLocationClass();

		POLocXMLClass dummyLoc = locations.elementAt(0);

		// An error number on the first element marks a service-side error, such as an address not
		// found, so only the alert is shown and no state changes.
		if (dummyLoc.getStrErrorNumber() != null || locations.size() == 0
				|| locations == null) {
			Inform
					.inform(this, "Alert",
							"Sorry! The address you entered wasn't found. Please double-check it and try again.");
		} else {

			// Recenters the map. The default point is the captured map center, but when a searched
			// location marker is active its coordinates are used instead, for example 38.897676
			// becomes 38897676 microdegrees.
			MapController mMC = USPSLocFlexMapActivity.mMapView
			.getController();
			GeoPoint blueGeoPoint = new GeoPoint(
					(int) (mapLat * 1E6),
					(int) (mapLon * 1E6));

			if (Globals.GLOBdrawLocationMarker == true) {

				blueGeoPoint = new GeoPoint(
						(int) (Globals.GLOBlocationMarkerLat * 1E6),
						(int) (Globals.GLOBlocationMarkerLon * 1E6));
			}

			mMC.animateTo(blueGeoPoint);
			mMC.setCenter(blueGeoPoint);

			// The map overlay works with Location objects, so the chosen point is converted before
			// being passed as the alternate location.
			Location temploc = uspsPointToLoc(blueGeoPoint);

			USPSLocFlexMapActivity.overlay.setAlternatelocation(temploc);

			// The search-area flag is raised before onLocationChanged so the overlay treats this
			// update as a searched area.
			Globals.GLOBSearchAREAPOF = true;

			USPSLocFlexMapActivity.overlay.onLocationChanged(temploc);

			// Replacing the shared vector lets getCurrentList show these results the next time
			// this screen is created.
			Globals.POLocVector = locations;

			// Rebinds the list to the new results and registers it for the context menu again.
			listAdapter = new POLocatorAdapter(this,
					R.layout.po_locator_list_item, Globals.POLocVector);
			poLocatorListView = getListView();
			poLocatorListView.setAdapter(listAdapter);
			poLocatorListView.setTextFilterEnabled(true);
			registerForContextMenu(poLocatorListView);

		}
	}

	// Create Context Menu for List Items
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item IDs double as their order values, and onContextItemSelected switches on these same
		// IDs.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Menu");
		menu.add(1, detailsMenu, detailsMenu, "Details");
		menu.add(1, hoursMenu, hoursMenu, "Hours");
		menu.add(1, directionsMenu, directionsMenu, "Directions");
		menu.add(1, contactsMenu, contactsMenu, "Add to Contacts");
		menu.add(1, callMenu, callMenu, "Call");
	}

	// /These are the constants for every menu item
	private static final int detailsMenu = 0;
	/**
	 * The context menu uses only detailsMenu through callMenu. locationsMenu through trackMenu
	 * reuse the values 1 to 4, so they must not share a switch with the context items.
	 */
	private static final int hoursMenu = 1;
	private static final int directionsMenu = 2;
	private static final int contactsMenu = 3;
	private static final int callMenu = 4;
	private static final int aboutMenu = 5;
	private static final int homeMenu = 6;
	private static final int exitMenu = 7;
	private static final int locationsMenu = 1;
	private static final int mapViewMenu = 2;
	private static final int zipMenu = 3;
	private static final int trackMenu = 4;

	// Handle ContextMenu item selections
	public boolean onContextItemSelected(MenuItem item) {
		// The context menu info gives the long-pressed row position, and the row object is looked
		// up on the list view field.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		final POLocXMLClass results = (POLocXMLClass) poLocatorListView
				.getItemAtPosition(info.position);

		final String address1 = results.getStrLocationAddress1();
		final String address2 = results.getStrLocationAddress2();
		final String city = results.getStrCity();
		final String state = results.getStrState();
		final String zip5 = results.getStrZIP5();
		final String locationID = results.getStrLocationID();
		final String phone = results.getStrPhone();
		final String locationName = results.getStrLocationName();
		final String locationType = results.getStrLocationType();
		final String latitude = results.getStrLocationLatitude();
		final String longitude = results.getStrLocationLongitude();

		// Set for every menu choice, before the switch, so any screen started from here sees this
		// row's street.
		Globals.streetForFacility = address2;

		switch (item.getItemId()) {
		case detailsMenu:

			Intent detailsView = new Intent(new Intent(POLocatorListView.this,
					FacilityDetailActivity.class));
			// The details and hours screens find the facility through the locationID extra; hours
			// also gets the display name.
			detailsView.putExtra("locationID", locationID);
			startActivity(detailsView);

			return true;

		case hoursMenu:
			Intent hoursView = new Intent(new Intent(POLocatorListView.this,
					FacilityDetailHoursActivity.class));

			hoursView.putExtra("location", locationName);
			hoursView.putExtra("locationID", locationID);

			startActivity(hoursView);

			return true;

		case directionsMenu:

			// Directions need a starting point, so they are offered only when the app is using the
			// device location.
			if (Globals.GLOBuseMyLocation == false) {
				new AlertDialog.Builder(POLocatorListView.this)
						.setMessage(
								"This function is not available since your current location is not used.")
						.setTitle("Alert !").setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								}).show();

			}

			else {

				// Round-trips the row's coordinate strings through double, for example "38.8977"
				// gives 38.8977 and back "38.8977". Text that is not numeric makes parseDouble
				// throw NumberFormatException.
				double lat1 = Double.parseDouble(latitude);
				double lng1 = Double.parseDouble(longitude);

				String strlat = Double.toString(lat1);
				String strlng = Double.toString(lng1);

				String strlat_new = Double.toString(Globals.GLOBLCurrentDblLat);
				String strlng_new = Double.toString(Globals.GLOBLCurrentDblLng);

				// Builds a maps directions URL with the facility as destination (daddr) and the
				// stored current location as start (saddr).
				final String strURL = "http://maps.google.com/maps?f=d&daddr="
						+ strlat + "," + strlng + "&saddr=" + strlat_new + ","
						+ strlng_new;

				// Asks for confirmation because opening the URL hands control to another app.
				new AlertDialog.Builder(this).setMessage(
						"Are you sure you want to leave the USPS application?")
						.setTitle("Alert").setCancelable(false).setPositiveButton("OK", 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
										
										// Opens and ends a separate analytics session on the
										// application context just to log this event before
										// leaving.
										FlurryAgent.setReportLocation(false);
										FlurryAgent.onStartSession(getApplicationContext(), Constants.FLURRY_API_KEY);
										FlurryAgent.onEvent("Get Directions");
										FlurryAgent.onEndSession(getApplicationContext());
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(strURL)));
									}
								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).show();
			}
			return true;

		case contactsMenu:
			new AlertDialog.Builder(this)
					.setMessage(
							"Are you sure you want to add the USPS facility to the contact list?")
					.setTitle("Alert")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

									boolean contactStatus;

									// The contact address is address1 plus a newline when address1
									// is non-empty, then address2. For example "Suite 100" and "1
									// Main St" become "Suite 100\n1 Main St".
									String address = "";
									if ((address1 != null)
											&& (address1.length() != 0)) {
										address += (address1 + "\n");
									}
									address += address2;

									String returnLocationName;

									// Shortens typed names for the contact. For example "Post
									// Office - Main" becomes " PO Main", and an APC name gets "
									// APC" in place of "Automated Postal Center -". Other types
									// keep the full name.
									if (locationType
											.equalsIgnoreCase("APC"))
										returnLocationName = locationName
												.replace(
														"Automated Postal Center -",
														" APC");
									else if (locationType
											.equalsIgnoreCase("PO"))
										returnLocationName = locationName
												.replace("Post Office -",
														" PO");
									else
										returnLocationName = locationName;

									// insert returns whether the contact was stored, and the user
									// is told either way.
									contactStatus = AddContact
											.insert(POLocatorListView.this,
													returnLocationName, phone,
													address, city, state,
													zip5);
									if (contactStatus == true) {
										Inform
												.inform(POLocatorListView.this,
														"Alert",
														"The contact has been added successfully.");
									} else {
										Inform
												.inform(POLocatorListView.this,
														"Alert",
														"Error - the contact has not been added.");
									}
								}
							}).setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();

			return true;

		case callMenu:
			//flurry analytic code
			FlurryAgent.setReportLocation(false);
			FlurryAgent.onStartSession(getApplicationContext(), Constants.FLURRY_API_KEY);
			FlurryAgent.onEvent("Call USPS");
			FlurryAgent.onEndSession(getApplicationContext());

			// Dials the shared number in Globals.GLOBUSPSPHONENUMBER, not this row's phone value.
			String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
			// ACTION_CALL places the call directly and needs the call-phone permission; the
			// NEW_TASK flag starts the dialer in its own task.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);

			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	// Convert a GeoPoint into a Location
	public Location uspsPointToLoc(GeoPoint point) {
		// Turns microdegrees into degrees, for example 38897700 becomes 38.8977, and wraps them in
		// a Location whose provider is a fixed label.
		final Location location = new Location("Search Area Location");
		final double latitude = point.getLatitudeE6() / 1E6;
		final double longitude = point.getLongitudeE6() / 1E6;
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the outcome; a result code equal to the request code counts as an added
		// contact.
		if (requestCode == INSERT_CONTACT) {
			if (resultCode == INSERT_CONTACT) {

				System.out.println("a contact was added..");

			} else {

				System.out.println("a contact was NOT ADDED ..");

			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Reset the contents of the edittext to empty.
		edittext.setText("");

		// Another screen sets this flag to request a return to the map; it is cleared first so the
		// next resume does not finish again.
		if (Globals.isMapBtnPressed == true) {
			Globals.isMapBtnPressed = false;
			this.finish();
		}

	}

	// Builds the tel: URL used for the call intent
	private String createTelUrl(final String p_number) {
		// Prefixes the number with the tel scheme, for example "5551234" becomes "tel:5551234".
		return "tel:" + p_number;
	}

	/******** POPULATE THE MENU (Options Menu) ******************/
	public void createOptionsMenu(Menu optionsMenu) {

		// The My Location entry is added only when the device location is in use; Map View is
		// always added.
		if (Globals.GLOBuseMyLocation) {
			optionsMenu.add(131072,
					MenuConstants.MenuId.POLOCATOR_MY_LOCATION.ordinal(), 1,
					R.string.options_menu_mylocation).setIcon(
					R.drawable.akqa_my_location);

		}
		optionsMenu.add(131072,
				MenuConstants.MenuId.POLOCATOR_MAP_VIEW.ordinal(), 1,
				R.string.options_menu_mapview).setIcon(
				R.drawable.akqa_see_map);

	}

	/**
	 * This method determines what action should happen when a
	 * user selects a menu option from the options menu.
	 */
	public void optionsMenuClick(MenuItem item) {

		// My Location clears the search and moves the overlay and marker globals to the stored
		// current coordinates, then finishes so the map shows that point.
		if (item.getItemId() == MenuConstants.MenuId.POLOCATOR_MY_LOCATION
				.ordinal()) {

			edittext.setText("");

			Location temploc = new Location("New Current Location");

			temploc.setLatitude(Globals.GLOBLCurrentDblLat);
			temploc.setLongitude(Globals.GLOBLCurrentDblLng);

			// Lets the overlay follow location updates again before the new location is pushed to
			// it.
			UnderMyLocationOverlay.suspendmovinglocation = false;
			USPSLocFlexMapActivity.overlay.setAlternatelocation(temploc);
			Globals.GLOBSearchAREAPOF = true;
			Globals.GLOBlocationMarkerLat = Globals.GLOBLCurrentDblLat;
			Globals.GLOBlocationMarkerLon = Globals.GLOBLCurrentDblLng;
			Globals.GLOBdrawLocationMarker = true;

			USPSLocFlexMapActivity.overlay.onLocationChanged(temploc);
			this.finish();

		} else if (item.getItemId() == MenuConstants.MenuId.POLOCATOR_MAP_VIEW
				.ordinal()) {

			// Map View just closes this screen and returns to the map below it.
			this.finish();

		}
	}
	
	/**
	 * Geocodes an address off the UI thread, then on the UI thread turns the coordinates into a
	 * locator request handled by the outer activity.
	 */
	private class GeocodeTask extends  AsyncTask<String, String, String> {
		
		/**
		 * This dialog belongs to the task and hides the outer activity's mDialog field.
		 */
		private ProgressDialog mDialog;
		
		private double latForRequest;
		private double lonForRequest;
		
		private String searchText;
		
		private boolean isValidAddress;
		
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the progress dialog is shown before the
			// background work starts.
			mDialog = new ProgressDialog(POLocatorListView.this);
			mDialog.setMessage("Loading...");
			mDialog.show();
		}
		
		
		@Override
		protected void onProgressUpdate(String... msg) {
			mDialog.setMessage(msg.toString());
		}

		@Override
		protected String doInBackground(String... params) {
			searchText = params[0];
			// Only spaces are encoded, for example "1 Main St" becomes "1%20Main%20St".
			String strTempAddr = searchText.replace(" ", "%20");
			String strTempLat = "";
			String strTempLng = "";
			String latLong = "";
			
			String strURL = com.dravenix.mobile.android.Constants.at("http://maps.googleapis.com/maps/api/geocode/xml?address=")+strTempAddr+"&sensor=true";
			URLConnection urlConnection = null;
			// Failures opening the connection are only logged here; parsing below uses the same
			// urlConnection.
			try {
				java.net.URL url = new URL(strURL);
				
				urlConnection = (HttpURLConnection) url.openConnection();
				
			} catch (Exception exp) {
				System.out.println("URL IO Error URL STREAM DO DOC was: "+exp.getMessage());
			}
			 try {
				 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				 // refuse DOCTYPE declarations so no external entities are resolved
				 try {
					 // Refuses DOCTYPE declarations; when the parser lacks this feature the
					 // exception is ignored and parsing goes on.
					 factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				 } catch (ParserConfigurationException unsupported) {
					 // the parser does not support this feature
				 }
				 DocumentBuilder db = factory.newDocumentBuilder();
			        // normalize merges adjacent text nodes so each lat and lng child holds its
			        // value in a single first text node.
			        Document doc = db.parse(urlConnection.getInputStream());
			        doc.getDocumentElement().normalize();

			        // Scans every location element, and the labeled break leaves both loops at the
			        // first one that yields both a lat and a lng.
			        NodeList nl = doc.getElementsByTagName("location");

			        // stop at the first location that has both lat and lng
			        locationLoop:
			        for (int s = 0; s < nl.getLength(); s++) {

							NodeList oneLocationList = nl.item(s).getChildNodes();
							
						for (int z=0; z < oneLocationList.getLength(); z++){
							
							if (oneLocationList.item(z).getNodeName().equalsIgnoreCase("lat")){	
								strTempLat = oneLocationList.item(z).getChildNodes().item(0).getNodeValue().toString();
							}
							
							if (oneLocationList.item(z).getNodeName().equalsIgnoreCase("lng")){	
								strTempLng = oneLocationList.item(z).getChildNodes().item(0).getNodeValue().toString();
							}
							
							// Checked after each child, so the loops end as soon as both values
							// are known; values from an earlier location can carry over if a later
							// one is incomplete.
							if ((strTempLat.length() != 0) && (strTempLng.length() != 0)){
								break locationLoop;
							}
						}
						
			        }
			        

		        } 
		        catch (ParserConfigurationException pce) {
		        	System.out.println("URL IO Error URL STREAM DO DOC was: "+pce.getMessage());
		        }
		        catch (SAXException se) {
		        	System.out.println("URL IO Error URL STREAM DO DOC was: "+se.getMessage());
		        }
		        catch (IOException ioe) {
		        	System.out.println("URL IO Error URL STREAM DO DOC was: "+ioe.getMessage());
		      }
		        // Returns longitude first, for example lat "38.8976763" and lng "-77.0365298" give
		        // "-77.0365298,38.8976763". If either value is missing, the empty string tells
		        // onPostExecute that geocoding failed.
		        if ((strTempLat.length() != 0) && (strTempLng.length() != 0)){
		        	latLong = strTempLng.trim() + "," + strTempLat.trim();
		        }

			return latLong;
		}
		
		/**
		 * Runs on the UI thread, and the progress dialog is dismissed at the end in both the
		 * failure and the success branch.
		 */
		protected void onPostExecute(String result) {
			
			String searchedLng = "";
			String searchedLat = "";
			
			if (result.length() == 0) {
				Inform.inform(POLocatorListView.this, "Alert!", "Sorry, either the application is unable to retrieve data at this time or the address entered is invalid. Please check the address and try again later.");
			} else {
				// Keeps six digits after each decimal point and drops the point, giving
				// microdegrees. "-77.0365298" gives "-77036529" and "38.8976763" gives "38897676",
				// so each part must have at least six decimals.
				searchedLng = result.substring(0, result.indexOf(".")+7).replace(".",""); 

				searchedLat =  result.substring(result.indexOf(",")+1, result.length());
				searchedLat =  searchedLat.substring(0, searchedLat.indexOf(".")+7).replace(".",""); 

				// Stores the searched point and raises the marker flag, so requestSucceeded
				// recenters the map on it instead of the old map center.
				Globals.GLOBlocationMarkerLat = (Integer.parseInt(searchedLat))/1E6;
				Globals.GLOBlocationMarkerLon = (Integer.parseInt(searchedLng))/1E6;
				Globals.GLOBdrawLocationMarker = true;

			
				latForRequest = (Integer.parseInt(searchedLat))/1E6;
				lonForRequest = (Integer.parseInt(searchedLng))/1E6;

				
				String requestURL = "";
				// When either coordinate is exactly zero, the request falls back to the
				// address-based URL built from the original search text.
				if ((latForRequest != 0 ) && (lonForRequest != 0)) {
							
					requestURL = RequestBuilder.BuildPOLOCURLLATLNG(Double.toString(latForRequest),Double.toString(lonForRequest), UnderMyLocationOverlay.strGLOBUseOverlay);
				
					System.out.println("LIST LAT: "+latForRequest);
					System.out.println("LIST LON: "+lonForRequest);
				} else {
					requestURL = RequestBuilder.BuildPOLOCURL(searchText, UnderMyLocationOverlay.strGLOBUseOverlay);
					System.out.println("List using else");
				}

				// Sends the request the same way as uspsPOLOCrequestLatLon, with this activity
				// receiving the result.
				if (GetServiceBars.getServiceBars(POLocatorListView.this)) {
					HttpRequest dispatcher = new HttpRequest(requestURL, "GET", POLocatorListView.this, POLocatorListView.this);
					dispatcher.run();

				} else {
					Inform.inform(POLocatorListView.this, Constants.ERROR_TITLE,Constants.NETWORK_ERROR);
				}
			}

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		
	}
}
