/*
 * Shows post-office search results for one facility type, hosting a list, a map and a no-location
 * screen as child activities inside one view flipper at indices 0, 1 and 2. A search can start
 * from the device location (read from Globals or from a fix delivered to the listener ll), from a
 * typed address that GeocodeTask turns into coordinates, or from a change of the filter spinner.
 * Every path ends in AsyncPOLRequestTask, which widens the radius until results appear and pushes
 * de-duplicated data to the list and map children. The useMyLocation flag in the myUSPS
 * preferences decides whether the device location is used at all. The lm field is non-null only
 * while ll is registered: onPause unregisters it and nulls lm, and onResume registers again when
 * lm is null.
 */
package com.dravenix.locations.search;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.locations.ams.LocationsAMSAddressFormActivity;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Extends ActivityGroup so the list, map and no-location activities can run under its
 * LocalActivityManager and have their windows embedded in this screen's flipper.
 */
public class SearchResultActivity extends ActivityGroup {

    /**
     * Intent extra whose value is looked up in filterValues to preselect the spinner; when it is
     * absent, onCreate starts no search even if coordinates are already known.
     */
    public static final String INTENT_EXTRA_DEFAULT_FACILITY_TYPE = "DefaultFacilityType";

    private Spinner filterSpinner;
    /**
     * Always indexed by the spinner's selected position, so the code treats it as holding the
     * filter values in the same order as the spinner's entries.
     */
    private ArrayList<String> filterValues;
    private ViewFlipper innerViewFlipper;
    private LinearLayout footerLayout;
    private Button toggleViews;
    private EditText addressSearchText;
    /**
     * Last filter value actually searched with; selecting the pickup entry restores the spinner to
     * this value.
     */
    private String facilityType;
    /**
     * Coordinates of the most recent search request; onPostExecute also hands them to the map
     * child as the search location.
     */
    private double latitude;
    private double longitude;
    /**
     * Posts the network error alert from onProgressUpdate.
     */
    private Handler mHandler = new Handler();
    /**
     * Besides informing the user, its showing state tells ll.onLocationChanged that a fix is
     * awaited and a search must start when it arrives.
     */
    private ProgressDialog loadingGPSDialog;
    /**
     * Holds the LocationManager only while ll is registered with it; onResume re-registers when
     * this is null.
     */
    private LocationManager lm = null;

    // Expanding search incremental radius list
    private ArrayList<Integer> radiusIncremental = new ArrayList<Integer>(Arrays.asList(1, 5, 10, 15, 20, 40, 60, 80,
            100));

    /**
     * Set before waiting for a fix when the map should appear once the fix arrives; ll clears it
     * after switching.
     */
    private boolean flipToMap = false;
    /**
     * Becomes true once a search has run with device coordinates; a disabled provider resets it so
     * the GPS button asks for a new fix.
     */
    private boolean hasLocation = false;

    /**
     * Builds the screen, wires the search bar, spinner, toggle and GPS buttons, and chooses the
     * first view and search from the location preference, GPS availability and the coordinates
     * already in Globals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.locations_results_container);

        // Get Extras
        String defaultFacilityType = getIntent().getExtras().getString(INTENT_EXTRA_DEFAULT_FACILITY_TYPE);

        // The spinner gets no selection listener here; AsyncPOLRequestTask attaches filterListener
        // after the first search, so setSelection below does not itself start a search.
        filterSpinner = (Spinner) findViewById(R.id.locations_results_filter_spinner);

        filterValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(
                R.array.location_results_filter_array_values)));

        // Shown while waiting for a location fix; setCanceledOnTouchOutside(false) keeps a stray
        // touch from closing it, because closing it would stop ll from starting the search.
        loadingGPSDialog = new ProgressDialog(this);
        loadingGPSDialog.setMessage("Waiting for location to become available...");
        loadingGPSDialog.setCanceledOnTouchOutside(false);

        if (defaultFacilityType != null)
        {
            filterSpinner.setSelection(filterValues.indexOf(defaultFacilityType));
        }

        facilityType = defaultFacilityType;

        footerLayout = (LinearLayout) findViewById(R.id.location_results_footer);

        // Starts from the last globally known coordinates, which stay 0 when no fix has been
        // recorded.
        longitude = Globals.GLOBLCurrentDblLng;
        latitude = Globals.GLOBLCurrentDblLat;

        // search bar
        addressSearchText = (EditText) findViewById(R.id.poLocatorAddressSearchText);
        ImageButton addressSearchButton = (ImageButton) findViewById(R.id.poLocatorAddressSearch);

        final ImageButton clearSearch = (ImageButton) findViewById(R.id.clearSearch);

        // Only onTextChanged does work: the clear button is hidden while the field is empty and
        // shown as soon as it holds any text.
        addressSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase(""))
                {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                else
                {
                    clearSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        addressSearchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Gives haptic feedback and hides the soft keyboard before validating, so an alert
                // is not covered by the keyboard.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Rejects an empty field and the placeholder text, compared without regard to
                // case, instead of sending them to the geocoder.
                if (addressSearchText.getText().length() == 0
                        || addressSearchText.getText().toString().equalsIgnoreCase("Enter an Address"))
                {
                    Inform.inform(SearchResultActivity.this, "Alert!", "Invalid Address.");
                }
                else
                {
                    // Geocoding and the follow-up search both run off the UI thread;
                    // GeocodeTask.onPostExecute starts the search itself.
                    new GeocodeTask().execute(addressSearchText.getText().toString());
                }
            }
        });

        // Add the list and map views to the view flipper
        innerViewFlipper = (ViewFlipper) findViewById(R.id.locations_results_inner_container);

        toggleViews = (Button) findViewById(R.id.location_results_toggle_map_list_btn);

        // Must run before any show call, because those select flipper children by index and init
        // adds them in the order list, map, no-location.
        init();

        // The same preference file and key are written by the GPS button's permission dialog and
        // read again in onResume.
        SharedPreferences settings = getSharedPreferences("myUSPS", MODE_PRIVATE);
        boolean userLoc = settings.getBoolean("useMyLocation", false);

        // Without permission to use the location, the no-location view is shown and no search
        // starts until the user searches an address or presses the GPS button.
        if (!userLoc)
        {
            showNoGPSView();
        }
        else if (!GetServiceBars.checkGPS(this))
        {
            // GPS is unavailable: the no-location view is shown and the dialog offers either OK,
            // which sets Globals.GLOBNoGPS, or the system location settings.
            showNoGPSView();
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchResultActivity.this);
            builder.setTitle("GPS is unavailable.");
            builder.setMessage("Your location is currently unavailable. You'll need to search or check your settings and try again.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int arg1) {
                    Globals.GLOBNoGPS = true;
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("SETTINGS", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            builder.show();
        }
        else
        {
            // Location is allowed and available, so the list is shown while a search is started
            // now or once a fix arrives.
            showListView();
            // Run the search
            if ((Globals.GLOBLCurrentDblLat != 0 && Globals.GLOBLCurrentDblLng != 0)
                    || !GetServiceBars.getServiceBars(this))
            {
                // With known coordinates, or without service bars, the search runs at once on the
                // global coordinates, but only when a default facility type was passed in.
                if (defaultFacilityType != null)
                {
                    SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);
                    searchRequest.setFacililityTypeFilter(defaultFacilityType);
                    latitude = Globals.GLOBLCurrentDblLat;
                    longitude = Globals.GLOBLCurrentDblLng;
                    searchRequest.setLatitude(latitude);
                    searchRequest.setLongitude(longitude);
                    new AsyncPOLRequestTask().execute(searchRequest);
                    hasLocation = true;
                }
            }

            else {
                // No coordinates yet: the waiting dialog is shown and ll will start the search on
                // the first network fix; flipToMap stays false so the list view remains.
                loadingGPSDialog.show();

                flipToMap = false;
                lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                // A minimum time and distance of 0 asks for the first network fix as soon as
                // possible; ll then adds GPS updates with the refresh constants.
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
                Globals.startedNetworkListener = true;
            }
        }

        toggleViews.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                toggleMapAndList();
            }
        });

        // HOOK UP THE GPS BUTTON
        ImageButton poLocatorGPSButton = (ImageButton) findViewById(R.id.poLocatorGPSButton);

        // The GPS button first asks for permission when the preference is off; otherwise it checks
        // GPS, shows the map and either waits for a fix or searches at once with the global
        // coordinates.
        poLocatorGPSButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                SharedPreferences settings = getSharedPreferences("myUSPS", MODE_PRIVATE);
                boolean userLoc = settings.getBoolean("useMyLocation", false);

                if (!userLoc)
                {
                    // The dialog cannot be cancelled with the back key, so the user must pick one
                    // of the two buttons, and each of them writes the preference.
                    new AlertDialog.Builder(SearchResultActivity.this)
                            .setMessage(
                                    "\"USPS\" would like to use your current location. You can change this in settings later.")
                            .setCancelable(false)
                            .setTitle("Alert")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    SharedPreferences USPSSettings = getSharedPreferences("myUSPS", MODE_PRIVATE);
                                    Editor prefEditor = USPSSettings.edit();
                                    // Save the user's preference
                                    prefEditor.putBoolean("useMyLocation", true);
                                    prefEditor.commit();

                                    // Mirrors the stored preference into Globals so other screens
                                    // see the choice without reading the preferences.
                                    Globals.GLOBuseMyLocation = true;
                                    Globals.GLOBuseMyLocationPerm = true;

                                    // After permission is granted, the flow matches onCreate
                                    // except that flipToMap is true, so the map appears once the
                                    // fix arrives.
                                    if (!GetServiceBars.checkGPS(SearchResultActivity.this))
                                    {
                                        showNoGPSView();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SearchResultActivity.this);
                                        builder.setTitle("GPS is unavailable.");
                                        builder.setMessage("Your location is currently unavailable. You'll need to search or check your settings and try again.");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int arg1) {
                                                Globals.GLOBNoGPS = true;
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("SETTINGS", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int arg1) {
                                                dialog.dismiss();
                                                startActivity(new Intent(
                                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                            }
                                        });

                                        builder.show();
                                    }
                                    else
                                    {
                                        loadingGPSDialog.show();
                                        flipToMap = true;
                                        lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
                                        Globals.startedNetworkListener = true;
                                    }
                                }
                            }).setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining records an analytics event and stores false, so
                                    // the next press of the GPS button asks again.
                                    FlurryAgent.onEvent("Dont allow current location");
                                    dialog.cancel();
                                    SharedPreferences USPSSettings = getSharedPreferences("myUSPS", MODE_PRIVATE);
                                    Editor prefEditor = USPSSettings.edit();
                                    // Save the user's preference
                                    prefEditor.putBoolean("useMyLocation", false);
                                    prefEditor.commit();

                                    Globals.GLOBuseMyLocation = false;
                                    Globals.GLOBuseMyLocationPerm = false;
                                }
                            }).show();
                }
                else
                {
                    if (!GetServiceBars.checkGPS(SearchResultActivity.this))
                    {
                        // Falls back to the no-location view only when no coordinates are held, so
                        // results already on screen stay visible behind the alert.
                        if (latitude == 0 || longitude == 0)
                        {
                            showNoGPSView();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(SearchResultActivity.this);
                        builder.setTitle("GPS is unavailable.");
                        builder.setMessage("Your location is currently unavailable. You'll need to search or check your settings and try again.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                Globals.GLOBNoGPS = true;
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("SETTINGS", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });

                        builder.show();
                    }
                    else
                    {
                        showMapView();
                        // Waits for a new fix only when no search has used device coordinates yet
                        // and the connection check succeeds; otherwise it searches immediately
                        // with the global coordinates.
                        if (!hasLocation && GetServiceBars.getServiceBars(SearchResultActivity.this))
                        {
                            loadingGPSDialog.show();
                            flipToMap = true;
                            lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
                            Globals.startedNetworkListener = true;
                        }
                        else
                        {
                            // Uses the spinner's current filter and refreshes the fields from
                            // Globals, so the map's search location matches the request.
                            SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);
                            searchRequest.setFacililityTypeFilter(filterValues.get(filterSpinner
                                    .getSelectedItemPosition()));
                            latitude = Globals.GLOBLCurrentDblLat;
                            longitude = Globals.GLOBLCurrentDblLng;
                            searchRequest.setLatitude(latitude);
                            searchRequest.setLongitude(longitude);
                            new AsyncPOLRequestTask().execute(searchRequest);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clearing the text also fires the text watcher, which hides the clear button.
     */
    public void clearSearchBar(View v) {
        addressSearchText.setText("");
    }

    /**
     * The creation order fixes the flipper indices that the rest of the class relies on: 0 list, 1
     * map, 2 no-location.
     */
    public void init() {
        createListActivity();
        createMapActivity();
        createNoGPSActivity();
    }

    /**
     * Attached by AsyncPOLRequestTask.onPostExecute; each new selection either opens the pickup
     * form or re-runs the search at the stored coordinates with the new filter.
     */
    private OnItemSelectedListener filterListener = new OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

            // The pickup entry is not a search filter: it opens the address form and puts the
            // spinner back on the last real filter, so facilityType is left unchanged.
            if (filterValues.get(filterSpinner.getSelectedItemPosition()).equalsIgnoreCase("PICKUPSERVICES"))
            {
                Intent intent;
                intent = new Intent(SearchResultActivity.this, LocationsAMSAddressFormActivity.class);
                startActivity(intent);
                filterSpinner.setSelection(filterValues.indexOf(facilityType));
            }
            else
            {
                // Stores the chosen value first so that a later pickup selection can restore it.
                facilityType = filterValues.get(filterSpinner.getSelectedItemPosition());

                // TODO: call refreshSearchLocation() instead. For now, just
                // resubmit the search
                SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);

                searchRequest
                        .setFacililityTypeFilter(filterValues.get(filterSpinner.getSelectedItemPosition()));
                searchRequest.setLatitude(latitude);
                searchRequest.setLongitude(longitude);
                new AsyncPOLRequestTask().execute(searchRequest);
            }
        }

        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Records every fix in Globals; only a fix that arrives while the waiting dialog is showing
     * starts a search.
     */
    private final LocationListener ll = new LocationListener() {

        public void onLocationChanged(Location location) {
            Globals.GLOBLCurrentDblLat = location.getLatitude();
            Globals.GLOBLCurrentDblLng = location.getLongitude();
            // After a fix, updates also come from the GPS provider with the refresh interval and
            // distance constants, so later fixes keep refining the global coordinates.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, Constants.GPS_LOCATION_REFRESH_INTERVAL,
                    Constants.GPS_LOCATION_REFRESH_DISTANCE, ll);
            // The dialog is dismissed before the task starts, so later fixes only update Globals
            // and start no further searches.
            if (loadingGPSDialog.isShowing())
            {
                SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);
                searchRequest.setFacililityTypeFilter(filterValues.get(filterSpinner.getSelectedItemPosition()));
                latitude = Globals.GLOBLCurrentDblLat;
                longitude = Globals.GLOBLCurrentDblLng;
                searchRequest.setLatitude(latitude);
                searchRequest.setLongitude(longitude);

                loadingGPSDialog.dismiss();
                new AsyncPOLRequestTask().execute(searchRequest);

                // Switches to the map only for a flow that asked for it by setting flipToMap, and
                // then clears the flag.
                if (flipToMap)
                {
                    showMapView();
                    flipToMap = false;
                }
                hasLocation = true;
            }
        }

        // Resetting hasLocation makes the next press of the GPS button wait for a fresh fix
        // instead of reusing old coordinates.
        public void onProviderDisabled(String provider) {
            hasLocation = false;
        }

        public void onProviderEnabled(String provide) {
        }

        public void onStatusChanged(String provider, int status, Bundle extra) {
        }
    };

    /**
     * Does nothing when the list is already shown; otherwise recreates the list child if the
     * activity manager no longer holds it, shows index 0, switches the toggle button's image and
     * shows the footer.
     */
    private void showListView() {
        if (innerViewFlipper.getDisplayedChild() != 0)
        {
            if (getLocalActivityManager().getActivity("list") == null)
            {
                createListActivity();
            }
            innerViewFlipper.setDisplayedChild(0);

            toggleViews.setBackgroundResource(R.drawable.button_map);

            showFooter();
        }
    }

    /**
     * Like showListView but for index 1; the toggle button then shows the list image.
     */
    private void showMapView() {
        if (innerViewFlipper.getDisplayedChild() != 1)
        {
            if (getLocalActivityManager().getActivity("map") == null)
            {
                createListActivity();
            }
            innerViewFlipper.setDisplayedChild(1);

            toggleViews.setBackgroundResource(R.drawable.button_list);
            showFooter();
        }

    }

    /**
     * The no-location view hides the footer, so the toggle button and footer are not reachable
     * from it.
     */
    private void showNoGPSView() {
        if (innerViewFlipper.getDisplayedChild() != 2)
        {
            if (getLocalActivityManager().getActivity("nogps") == null)
            {
                createNoGPSActivity();
            }
            innerViewFlipper.setDisplayedChild(2);
            hideFooter();
        }
    }

    /**
     * Starts the child under the id "nogps", the same id showNoGPSView looks up, and adds its
     * decor view to the flipper filling the whole area.
     */
    private void createNoGPSActivity() {
        Intent intent = new Intent(this, SearchResultsNoGPSActivity.class);
        Window w = getLocalActivityManager().startActivity("nogps", intent);
        innerViewFlipper.addView(w.getDecorView(), new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * Registers the list child under the id "list", the id onPostExecute uses to deliver results.
     */
    private void createListActivity() {

        Intent intent = new Intent(this, SearchResultsListActivity.class);
        Window w = getLocalActivityManager().startActivity("list", intent);
        innerViewFlipper.addView(w.getDecorView(), new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * Registers the map child under the id "map", which onPostExecute uses to deliver results and
     * the search location.
     */
    private void createMapActivity() {

        Intent intent = new Intent(this, SearchResultsMapActivity.class);
        Window w = getLocalActivityManager().startActivity("map", intent);
        innerViewFlipper.addView(w.getDecorView(), new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * Runs one search request, widening the radius step by step, and then updates the list and map
     * children on the UI thread.
     */
    private class AsyncPOLRequestTask extends AsyncTask<SearchRequest, Integer, Vector<POLocXMLClass>> {

        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // The loading dialog cannot be cancelled, so the user waits until onPostExecute
            // dismisses it.
            mDialog = new ProgressDialog(SearchResultActivity.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.show();

        }

        @Override
        protected Vector<POLocXMLClass> doInBackground(SearchRequest... params) {
            // Loops through each radius and returns the first response that has data

            Vector<POLocXMLClass> poLocSearchResults = null;
            SearchRequest searchRequest = params[0];
            // The starting and largest radius depend on the facility filter; only entries of
            // radiusIncremental between the two, inclusive, are requested.
            int defaultRadius = searchRequest.getDefaultRadius(searchRequest.getFacililityTypeFilter());
            int maxRadius = searchRequest.getMaxRadius(searchRequest.getFacililityTypeFilter());
            RequestMgr requestMgr = new RequestMgr(SearchResultActivity.this);

            // Example: with a default of 5 and a maximum of 20, requests go out at 5, 10, 15 and
            // 20 until one returns data, and the loop breaks at 40; entries below the default are
            // skipped without a request.
            for (Integer requestRadius : radiusIncremental)
            {

                if (requestRadius >= defaultRadius)
                {
                    if (requestRadius <= maxRadius)
                    {
                        try
                        {
                            searchRequest.setRadius(requestRadius);
                            poLocSearchResults = requestMgr.getPOLocSearchResults(searchRequest);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                            publishProgress(1);
                            return poLocSearchResults;
                        }
                        // An empty result, or one whose first element carries an error number,
                        // moves on to the next larger radius.
                        if (poLocSearchResults == null || poLocSearchResults.size() == 0
                                || poLocSearchResults.elementAt(0).getStrErrorNumber() != null)
                        {
                            continue;
                        }
                        else
                        {
                            break;
                        }
                    }
                    else
                    {
                        // Past the maximum radius the loop stops, so the result of the last radius
                        // tried is returned even when it is empty or an error.
                        break;
                    }
                }
            }

            // Null is returned only when no request was made or the first request threw.
            return poLocSearchResults;
        }

        @Override
        protected void onPostExecute(Vector<POLocXMLClass> result) {
            // A finished search moves the user off the no-location view to the list.
            if (innerViewFlipper.getDisplayedChild() == 2)
            {
                showListView();
            }

            // Attach the filter listener once the spinner is ready
            if (filterSpinner.getOnItemSelectedListener() == null)
            {
                filterSpinner.post(new Runnable() {
                    public void run() {
                        filterSpinner.setOnItemSelectedListener(filterListener);
                    }
                });
            }

            // An error element at index 0 means the request failed or the address was invalid; the
            // alert is shown and the vector is emptied.
            if (result != null && result.size() != 0 && result.elementAt(0).getStrErrorNumber() != null)
            {
                Inform.inform(
                        SearchResultActivity.this,
                        "Alert",
                        "Sorry, either the application is unable to retrieve data at this time or the address "
                                + "entered is invalid. Please check the address and try again later.");
                // An emptied vector is still delivered below, so the list and map children are
                // cleared instead of keeping stale results.
                result.clear();
            }

            if (result != null)
            {
                // Duplicates are removed from the result in place before it is passed to the list
                // and map children.
                Vector<POLocXMLClass> data = removeDuplicateAddresses(result);

                if (getLocalActivityManager().getActivity("list") != null)
                {
                    ((SearchResultsListActivity) getLocalActivityManager().getActivity("list")).updateData(data);
                }
                // The map child gets the data and also the coordinates of this screen's last
                // search, so it can mark the search location.
                SearchResultsMapActivity searchResultsMapActivity = ((SearchResultsMapActivity) getLocalActivityManager()
                        .getActivity("map"));
                if (searchResultsMapActivity != null)
                {
                    searchResultsMapActivity.updateData(data);
                    searchResultsMapActivity.updateSearchLocation(longitude, latitude);
                }
            }

            // Dismissed last, after both children have been updated.
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // A value of 1 is what doInBackground publishes when a request throws; the alert is
            // posted through mHandler.
            if (values[0] == 1)
            {
                mHandler.post(new Runnable() {

                    public void run() {

                        Inform.inform(SearchResultActivity.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);

                    }
                });

            }

            super.onProgressUpdate(values);
        }
    }

    /**
     * Keeps the first element for each distinct value of getStrLocationAddress2 and removes later
     * ones from the same vector, which is then returned. Example: addresses A, B, A, A: for i 0, j
     * 1 keeps B, j 2 removes A, the last A shifts to index 2 and is removed too, leaving A, B.
     */
    private Vector<POLocXMLClass> removeDuplicateAddresses(Vector<POLocXMLClass> vector) {
        for (int i = 0; i < vector.size(); i++)
        {
            POLocXMLClass temp = vector.get(i);
            int j = i + 1;
            while (j < vector.size())
            {
                if (temp.getStrLocationAddress2().equals(vector.get(j).getStrLocationAddress2()))
                {
                    // the next element has shifted into index j, so check it without advancing
                    vector.remove(j);
                    continue;
                }
                j++;
            }
        }
        return vector;
    }

    /**
     * Replaces the stored search coordinates and runs a coordinate search with the spinner's
     * current filter.
     */
    public void refreshSearchLocation(double newLatitude, double newLongitude) {
        SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);
        searchRequest.setFacililityTypeFilter(filterValues.get(filterSpinner.getSelectedItemPosition()));
        latitude = newLatitude;
        longitude = newLongitude;

        searchRequest.setLatitude(latitude);
        searchRequest.setLongitude(longitude);
        new AsyncPOLRequestTask().execute(searchRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch with only the Home item; the view toggle item is added
        // in onPrepareOptionsMenu.
        menu.clear();
        menu.add(131072, MenuConstants.MenuId.HOME.ordinal(), 1,
                R.string.options_menu_home).setIcon(R.drawable.home_menu__icon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both toggle items are removed on every preparation, and the one for the other view is
        // added back, so exactly one is present on the list or map and none on the no-location
        // view.
        menu.removeItem(MenuConstants.MenuId.POLOCATOR_LIST_VIEW.ordinal());
        menu.removeItem(MenuConstants.MenuId.POLOCATOR_MAP_VIEW.ordinal());
        if (innerViewFlipper.getDisplayedChild() == 0)
        {
            menu.add(131072, MenuConstants.MenuId.POLOCATOR_MAP_VIEW.ordinal(), 1,
                    R.string.options_menu_mapview).setIcon(R.drawable.akqa_see_map);
        }
        else if (innerViewFlipper.getDisplayedChild() == 1)
        {
            menu.add(131072, MenuConstants.MenuId.POLOCATOR_LIST_VIEW.ordinal(), 1,
                    R.string.options_menu_listview).setIcon(R.drawable.akqa_list_view);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Home starts the home activity with CLEAR_TOP and NEW_TASK, so activities above it are
        // removed from the stack.
        if (item.getItemId() == MenuConstants.MenuId.HOME.ordinal())
        {
            FlurryAgent.onEvent("Selected Home tab");
            final Intent mainintent = new Intent(this, AppHomeActivity.class);
            mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainintent);
            result = true;
        }
        else
        {
            if (item.getItemId() == MenuConstants.MenuId.POLOCATOR_LIST_VIEW.ordinal()
                    || item.getItemId() == MenuConstants.MenuId.POLOCATOR_MAP_VIEW.ordinal())
            {

                // Either toggle item just switches views; handling still falls through to the
                // superclass for its return value.
                toggleMapAndList();

            }
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    /**
     * From the list it goes to the map; from the map, or from the no-location view, it goes to the
     * list. Each switch is logged as an analytics event.
     */
    private void toggleMapAndList() {
        if (innerViewFlipper.getDisplayedChild() == 0)
        {
            FlurryAgent.onEvent("Location:MapFilter");
            showMapView();
        }
        else
        {
            FlurryAgent.onEvent("Location:ListFilter");
            showListView();
        }
    }

    /**
     * Turns the typed address into coordinates through an XML geocoding request and then starts
     * the matching results search.
     */
    private class GeocodeTask extends AsyncTask<String, String, String> {

        private ProgressDialog mDialog;
        private String searchText;
        private double latForRequest;
        private double lonForRequest;

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(SearchResultActivity.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in a field because onPostExecute falls back to a zip code search with this same
            // text.
            searchText = params[0];

            // Only spaces are percent-encoded; every other character is sent exactly as typed.
            String strTempAddr = searchText.replace(" ", "%20");
            String coordinates = "";
            String strTempLat = "";
            String strTempLng = "";

            // The base URL is passed through Constants.at before the encoded address and the
            // sensor parameter are appended.
            String connection = com.dravenix.mobile.android.Constants.at("http://maps.googleapis.com/maps/api/geocode/xml?address=") + strTempAddr + "&sensor=true";

            URLConnection urlConnection = null;

            try
            {
                urlConnection = ((HttpURLConnection) new URL(connection).openConnection());
            }
            catch (Exception e)
            {
                System.out.println("URL IO Error URL STREAM DO DOC was: " + e.getMessage());
            }

            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
                try
                {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                }
                catch (ParserConfigurationException unsupported)
                {
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(urlConnection.getInputStream());
                doc.getDocumentElement().normalize();

                // Only location elements are read, and for each one only its lat and lng children.
                NodeList nl = doc.getElementsByTagName("location");

                // The label lets the inner loop stop both loops at the first location element
                // where both coordinates were found.
                locationLoop:
                for (int s = 0; s < nl.getLength(); s++)
                {
                    Node oneLocation = nl.item(s);

                    NodeList oneLocationList = oneLocation.getChildNodes();

                    for (int z = 0; z < oneLocationList.getLength(); z++)
                    {
                        if (oneLocationList.item(z).getNodeName().equalsIgnoreCase("lat"))
                        {
                            // The text node under the element holds the coordinate as a decimal
                            // string; it is trimmed when the result is built.
                            strTempLat = oneLocationList.item(z).getChildNodes().item(0).getNodeValue().toString();
                        }
                        if (oneLocationList.item(z).getNodeName().equalsIgnoreCase("lng"))
                        {
                            strTempLng = oneLocationList.item(z).getChildNodes().item(0).getNodeValue().toString();
                        }
                        if (strTempLat.length() != 0 && strTempLng.length() != 0)
                        {
                            break locationLoop;
                        }
                    }
                }
            }
            catch (ParserConfigurationException pce)
            {
                System.out.println("URL IO Error URL STREAM DO DOC was: " + pce.getMessage());
            }
            catch (SAXException se)
            {
                System.out.println("URL IO Error URL STREAM DO DOC was: " + se.getMessage());
            }
            catch (IOException ioe)
            {
                System.out.println("URL IO Error URL STREAM DO DOC was: " + ioe.getMessage());
            }

            // The result is "longitude,latitude", in that order; an empty string means the
            // response held no usable location or the request failed.
            if (strTempLat.length() != 0 && strTempLng.length() != 0)
            {
                coordinates = strTempLng.trim() + "," + strTempLat.trim();
            }

            return coordinates;
        }

        @Override
        protected void onPostExecute(String coordinates) {
            // An empty string shows the alert and starts no search.
            if (coordinates.length() == 0)
            {
                Inform.inform(
                        SearchResultActivity.this,
                        "Alert!",
                        "Sorry, either the application is unable to retrieve data at this time or the address "
                                + "entered is invalid. Please check the address and try again later.");
            }
            else
            {
                // Keeps the sign, integer digits and six decimals, drops the point and scales
                // back. Example: "-77.0365000,38.8977000" gives "-77036500" and "38897700", which
                // parse and divide by 1E06 to -77.0365 and 38.8977.
                String searchedLng = coordinates.substring(0, coordinates.indexOf(".") + 7).replace(".", "");
                String searchedLat = coordinates.substring(coordinates.indexOf(",") + 1, coordinates.length());
                searchedLat = searchedLat.substring(0, searchedLat.indexOf(".") + 7).replace(".", "");
                // The truncated coordinates are also stored in Globals as the marker position,
                // with the flag that asks for the marker to be drawn.
                Globals.GLOBlocationMarkerLat = (Integer.parseInt(searchedLat) / 1E06);
                Globals.GLOBlocationMarkerLon = (Integer.parseInt(searchedLng) / 1E06);
                Globals.GLOBdrawLocationMarker = true;
                latForRequest = (Integer.parseInt(searchedLat) / 1E06);
                lonForRequest = (Integer.parseInt(searchedLng) / 1E06);

                // A zero coordinate is treated as no geocoding result, so the typed text is
                // searched as a zip code instead.
                if (latForRequest == 0 || lonForRequest == 0) {

                    SearchRequest pLookSearchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_ZIPCODE);
                    pLookSearchRequest.setFacililityTypeFilter(filterValues.get(filterSpinner
                            .getSelectedItemPosition()));
                    pLookSearchRequest.setZipcode(searchText);
                    new AsyncPOLRequestTask().execute(pLookSearchRequest);

                } else {
                    // Stored in the fields so that onPostExecute of the search task gives the map
                    // these coordinates as the search location.
                    latitude = latForRequest;
                    longitude = lonForRequest;

                    SearchRequest searchRequest = new SearchRequest(SearchRequest.SearchTypeID.SEARCH_LONGLAT);
                    searchRequest.setFacililityTypeFilter(filterValues.get(filterSpinner.getSelectedItemPosition()));
                    searchRequest.setLatitude(latitude);
                    searchRequest.setLongitude(longitude);
                    new AsyncPOLRequestTask().execute(searchRequest);
                }

            }

            // This dialog closes as soon as the search task starts; the task shows its own loading
            // dialog.
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }

        }
    }

    /**
     * Called when the list or map is shown; the no-location view hides the footer instead.
     */
    private void showFooter() {
        footerLayout.setVisibility(LinearLayout.VISIBLE);
    }

    private void hideFooter() {
        footerLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * Unregisters ll and nulls lm so no updates arrive while paused, and so onResume knows it must
     * register again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (lm != null)
        {
            lm.removeUpdates(ll);
            lm = null;
        }
    }

    /**
     * With location allowed and no listener registered, either keeps or resets the global
     * coordinates, or shows the waiting dialog and registers ll again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences("myUSPS", MODE_PRIVATE);
        boolean userLoc = settings.getBoolean("useMyLocation", false);

        // After onCreate has just registered ll, lm is non-null and this block is skipped.
        if (userLoc && lm == null)
        {
            Globals.GLOBuseMyLocation = true;
            Globals.GLOBuseMyLocationPerm = true;

            // Known coordinates, no GPS or no service bars mean no new fix is waited for here.
            if ((Globals.GLOBLCurrentDblLat != 0 && Globals.GLOBLCurrentDblLng != 0)
                    || !GetServiceBars.checkGPS(this) || !GetServiceBars.getServiceBars(this))
            {
                // Coordinates that no search of this screen used are reset to 0, which later code
                // reads as "no location".
                if (!hasLocation)
                {
                    Globals.GLOBLCurrentDblLat = 0;
                    Globals.GLOBLCurrentDblLng = 0;
                }
            }
            else {
                // Waits for a fix as in onCreate; flipToMap is false, so the current view is kept
                // when the search runs.
                loadingGPSDialog.show();
                flipToMap = false;
                lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
                Globals.startedNetworkListener = true;

            }
        }
    }

}
