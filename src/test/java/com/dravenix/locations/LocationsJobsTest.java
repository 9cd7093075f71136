/*
 * Drives the location screens end to end under Robolectric, with StandInServer started once for
 * the whole class. The screens covered are the home screen, the type lists, the search results
 * list and map, the details screen and the pick-up services address form. setUp grants location
 * permissions, enables GPS and resets static Globals fields, because those statics persist from
 * one test to the next in the same JVM. Each test acts through views and shadows, and helpers such
 * as results, started and waitFor poll the main looper until asynchronous work shows a new
 * adapter, a started intent or a dialog. results also records every location it returns in seen,
 * and pins maps drawn markers back to ids through that map, so pins can only name locations a
 * search in the same test has returned.
 */
package com.dravenix.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.locations.search.SearchResultActivity;
import com.dravenix.locations.ams.LocationsAMSAddressFormActivity;
import com.dravenix.locations.ams.LocationsAMSMultipleLocationsActivity;
import com.dravenix.locations.ams.LocationsAMSNoLocationsActivity;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.dravenix.locations.search.SearchResultsListActivity;
import com.dravenix.locations.search.SearchResultsMapActivity;
import com.dravenix.uspsfindnearpof.CenterOverlay;
import com.dravenix.uspsfindnearpof.FacilityDetailAllHoursActivity;
import com.dravenix.uspsfindnearpof.MapIconsKey;
import com.dravenix.uspsfindnearpof.USPSGeneralOverlay;
import com.dravenix.uspsfindnearpof.UnderMyLocationOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.dravenix.standin.StandInServer;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The locations jobs: the location types, searches near you or an address, map, filter, details, pick-up services. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest {

	/**
	 * Set afresh in setUp before every test to the Robolectric application, which the helpers use
	 * for intents, preferences and system services.
	 */
	private Context app;

	/**
	 * Runs once before any test of the class rather than before each, so every test's searches
	 * share one server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.startForThisJvm();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Both fine and coarse location permissions are granted, so location requests are not
		// refused by permission checks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// commit() writes synchronously, so the preference is already stored when the test builds
		// its first activity.
		app.getSharedPreferences("myUSPS", 0).edit().putBoolean("useMyLocation", true).commit();
		// With the GPS provider enabled on the shadow LocationManager, code that asks whether GPS
		// is on gets true.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Globals holds static state that outlives a test. Zeroing the stored position means a
		// search has no position of its own, which is why tests either set these fields or
		// simulate a fix. directionsFromAResultStartAtTheFixTakenOnHome relies on this by waiting
		// until the latitude becomes non-zero.
		Globals.GLOBLCurrentDblLat = 0;
		Globals.GLOBLCurrentDblLng = 0;
		// Both flags are reset every time, so a value left by an earlier test cannot change the
		// flow of the next one.
		Globals.GLOBveryFirstTime = false;
		Globals.ask4GPS = false;
		// Repeated for every test; writing the same proxy into the static field again has no
		// further effect.
		withoutSdkSandbox();
	}

	/**
	 * The search screen embeds its list and map through LocalActivityManager (the ZIP screen its
	 * tabs). Robolectric's package manager cannot answer the SDK-sandbox check that SDK 35 adds to
	 * that path, so the check's flag is turned off, as on devices without the SDK sandbox.
	 */
	public static void withoutSdkSandbox() {
		try {
			// The flags interface is looked up by name at run time and is not referenced directly
			// in source.
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			// The proxy answers false for every boolean-returning method and null for any other,
			// so every flag on the interface reads as off.
			Object off = java.lang.reflect.Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
					(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
			// The static FEATURE_FLAGS field on Flags is replaced; set(null, …) takes a null
			// target because the field is static.
			java.lang.reflect.Field field = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
			// setAccessible lets the write go through whatever the field's declared access.
			field.setAccessible(true);
			field.set(null, off);
		} catch (Exception e) {
			// Any reflection failure, such as a missing class or field, stops setUp with an
			// AssertionError, so the test fails at once and does not go on with the real flags.
			throw new AssertionError(e);
		}
	}

	@Test
	public void theLandingListShowsTheTypesAndOpensChildListsAndSearches() {
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homelocation).performClick();
		// Robolectric records the intent that the click started but launches nothing, so the test
		// pops that intent and builds the next screen from it.
		LandingListActivity types = Robolectric.buildActivity(LandingListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("[Post Offices, Approved Postal Providers, Automated Postal Centers, Collection Boxes]", titles(types.getListView()));

		ListView list = types.getListView();
		// performItemClick takes the row view, its position and its id; row 1 here is the second
		// type in the asserted list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		LandingListActivity providers = Robolectric.buildActivity(LandingListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		assertEquals("Approved Postal Providers", ((TextView) providers.findViewById(R.id.locations_topbar)).getText().toString());
		assertEquals(5, providers.getListView().getCount());
		View desc = providers.getListView().getChildAt(2).findViewById(R.id.locations_landing_desc);
		assertEquals(View.GONE, desc.getVisibility());
		// The toggle shows the descriptions. The looper is idled so the posted list refresh runs,
		// and row 2 is looked up again because its views may have been rebuilt.
		providers.findViewById(R.id.locations_toggle_showhide_btn).performClick();
		ShadowLooper.idleMainLooper();
		desc = providers.getListView().getChildAt(2).findViewById(R.id.locations_landing_desc);
		assertEquals(View.VISIBLE, desc.getVisibility());
		// A child row of the providers list starts the search screen directly, carrying its
		// facility type code.
		providers.getListView().performItemClick(providers.getListView().getChildAt(2), 2, 2);
		Intent search = shadowOf(providers).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("CPU", search.getStringExtra(SearchResultActivity.INTENT_EXTRA_DEFAULT_FACILITY_TYPE));

		// list still belongs to the first type list, whose activity stays alive; its row 0 starts
		// a search with the default type "PO".
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("PO", shadowOf(types).getNextStartedActivity().getStringExtra("DefaultFacilityType"));
	}

	@Test
	public void aSearchNearYouWaitsForTheFixAndListsTheNearestOfTheType() throws Exception {
		// The stored position is still zero after setUp, so the search waits for a fix; the
		// progress dialog is checked before one is simulated.
		SearchResultActivity search = searchFor("COLLECTIONBOX");
		assertNotNull(dialogSaying("Waiting for location"));
		fix(38.9109, -77.0163);
		// A null before means any non-null adapter counts as the results.
		List<POLocXMLClass> found = results(search, null);
		// Boxes are searched within 1 mile first: only the two boxes within it.
		assertEquals("[1006, 1008]", ids(found));
		assertEquals("0.7mi", ((TextView) list(search).getListView().getChildAt(0).findViewById(R.id.txtDistance)).getText().toString());
	}

	@Test
	public void aTypedAddressOrZipCodeIsGeocodedAndSearchedAndAnotherTypeIsSearchedThere() throws Exception {
		// With a non-zero stored position set beforehand, the search runs without a simulated fix,
		// unlike the test above.
		Globals.GLOBLCurrentDblLat = 38.9956;
		Globals.GLOBLCurrentDblLng = -76.8844;
		SearchResultActivity search = searchFor("PO");
		List<POLocXMLClass> greenbelt = results(search, null);
		assertEquals("2001", greenbelt.get(0).getStrLocationID());

		// The current adapter is captured so that results waits for a replacement adapter and does
		// not return the old rows.
		Object before = adapter(search);
		typeAndSearch(search, "800 K Street NW, Washington DC");
		assertEquals("[1001, 1002, 1003, 2001]", ids(results(search, before)));
		// The geocoded latitude of the typed address is stored as the marker position.
		assertEquals(38.9024, Globals.GLOBlocationMarkerLat, 1e-9);
		// Ten miles or more keep their tenths too.
		ListView rows = list(search).getListView();
		// The adapter builds row 3 directly, with no convertView, instead of reading a laid-out
		// child view.
		assertEquals("10.4mi", text(rows.getAdapter().getView(3, null, rows), R.id.txtDistance));

		before = adapter(search);
		typeAndSearch(search, "10001");
		assertEquals("[3001]", ids(results(search, before)));
		// Another type is searched around the ZIP code's centre.
		before = adapter(search);
		((Spinner) search.findViewById(R.id.locations_results_filter_spinner)).setSelection(1);
		// The second type is searched around the stored ZIP centre, not around the earlier
		// position.
		assertEquals("[3003]", ids(results(search, before)));

		typeAndSearch(search, "Atlantis");
		// An unknown place produces no new adapter, so the test waits for the error dialog instead
		// of for results.
		waitFor(new Check() {
			public boolean done() {
				return findDialog("unable to retrieve data") != null;
			}
		});
		// Clearing Robolectric's record of shown dialogs keeps the earlier error dialog from
		// matching the next lookup.
		ShadowDialog.reset();
		typeAndSearch(search, "");
		// Empty text is rejected at once with a dialog; no waiting is needed.
		assertNotNull(dialogSaying("Invalid Address."));
	}


	@Test
	public void theMapShowsThePinsAPinOpensItsDetailsAndDraggingOffersSearchThisArea() throws Exception {
		Globals.GLOBLCurrentDblLat = 38.9109;
		Globals.GLOBLCurrentDblLng = -77.0163;
		SearchResultActivity search = searchFor("PO");
		List<POLocXMLClass> found = results(search, null);
		search.findViewById(R.id.location_results_toggle_map_list_btn).performClick();
		ShadowLooper.idleMainLooper();
		// The map is an embedded activity that the search screen's LocalActivityManager holds
		// under the id "map".
		SearchResultsMapActivity map = (SearchResultsMapActivity) search.getLocalActivityManager().getActivity("map");
		MapView mv = (MapView) map.findViewById(R.id.mv);
		// pins knows these ids because results(search, null) just recorded them in seen.
		assertEquals("[1001, 1002, 1003, 2001]", pins(mv).toString());

		// A tap on a pin (the farthest, clear of the location dot) opens its details.
		POLocXMLClass first = found.get(3);
		// The pin's latitude and longitude are projected to screen pixels with the map's current
		// projection.
		Point p = mv.getProjection().toPixels(point(first), null);
		// Equal start and end points make touch send only a down and an up, that is, a tap, here 5
		// pixels above the projected point.
		touch(mv, p.x, p.y - 5, p.x, p.y - 5);
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(FacilityDetailAllHoursActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first.getStrLocationID(), ((POLocXMLClass) details.getSerializableExtra("POLocXMLClass")).getStrLocationID());

		// A drag shows "Search this area" for 5 seconds; it searches around the new centre.
		View searchArea = map.findViewById(R.id.search);
		GeoPoint before = mv.getMapCenter();
		// A drag from x=100 to x=300 moves the content 200 pixels right. The centre therefore
		// moves west and its microdegree longitude drops, as the next assertion checks.
		touch(mv, 100, 200, 300, 200);
		assertEquals(View.VISIBLE, searchArea.getVisibility());
		assertTrue(mv.getMapCenter().getLongitudeE6() < before.getLongitudeE6());
		// A second drag 4 seconds later shows it for 5 seconds from then.
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		touch(mv, 100, 200, 300, 200);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, searchArea.getVisibility());
		Object shown = adapter(search);
		// The microdegree longitude is divided by 1E6 to get degrees, which are compared with the
		// searched location to within 1e-6.
		double searchedLng = mv.getMapCenter().getLongitudeE6() / 1E6;
		searchArea.performClick();
		// The button's search replaces the list adapter; results waits for that replacement.
		results(search, shown);
		assertEquals(searchedLng, Globals.currentLocation.getLongitude(), 1e-6);
		// Six seconds after the last drag, more than the 5-second window, the button is INVISIBLE,
		// not GONE.
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, searchArea.getVisibility());

		map.findViewById(R.id.ibmapkey).performClick();
		assertEquals(MapIconsKey.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// The centre overlay draws no compass: enabling one returns.
		new CenterOverlay(new ColorDrawable(0), mv, map).enableCompass();
	}

	@Test
	public void choosingAnotherTypeSearchesAgainAndReplacesThePins() throws Exception {
		Globals.GLOBLCurrentDblLat = 38.9109;
		Globals.GLOBLCurrentDblLng = -77.0163;
		// The stored position is set, so the PO search runs without a fix, and the map is then
		// opened so the pins can be compared after a filter change.
		SearchResultActivity search = searchFor("PO");
		results(search, null);
		search.findViewById(R.id.location_results_toggle_map_list_btn).performClick();
		ShadowLooper.idleMainLooper();
		MapView mv = (MapView) search.getLocalActivityManager().getActivity("map").findViewById(R.id.mv);

		Spinner filter = (Spinner) search.findViewById(R.id.locations_results_filter_spinner);
		Object shown = adapter(search);
		// A type change starts a new search, so the test waits for an adapter other than the one
		// captured just before.
		filter.setSelection(1);
		assertEquals("[1004, 1005, 2003]", ids(results(search, shown)));
		assertEquals("[1004, 1005, 2003]", pins(mv).toString());

		// Position 8 starts the address form instead of a search; the spinner is then expected
		// back at its previous position, 1.
		filter.setSelection(8);
		ShadowLooper.idleMainLooper();
		assertEquals(LocationsAMSAddressFormActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, filter.getSelectedItemPosition());
	}


	@Test
	public void theDetailsShowHoursServicesAndSpecialHoursAndOfferDirectionsAndCalls() throws Exception {
		// listType is passed as null; the helper searches "PO" at the point and opens location
		// 1001 from the list.
		FacilityDetailAllHoursActivity details = details("PO", 38.9109, -77.0163, "1001", null);
		assertEquals("TECHWORLD", text(details, R.id.facilityname).trim());
		assertEquals("0.6mi", text(details, R.id.distance));
		assertEquals("800 K ST NW\nWASHINGTON, DC 20001-9998", text(details, R.id.address));

		LinearLayout rows = (LinearLayout) details.findViewById(R.id.servicesListHolder);
		List<String> titles = new ArrayList<String>();
		// Collects the title of every service row in order; index 0 is the retail hours row.
		for (int i = 0; i < rows.getChildCount(); i++) {
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.locations_service_name)).getText().toString());
		}
		// The special hours begin in 2 days: within 10 days, so they are shown beside the retail hours.
		assertTrue(titles.get(0), titles.get(0).startsWith("Retail Hours (Special "));
		assertEquals("[Last Collection Time, All services use the retail hours unless otherwise shown, Services: , "
				+ "Forever Stamps, Money Orders (Domestic), Passport Acceptance, Pickup Hold Mail, PO Box Access Hours, Vending Equipment]",
				titles.subList(1, titles.size()).toString());

		// Retail hours: header, Monday to Sunday with today highlighted, then the special-hours notice.
		LinearLayout retail = (LinearLayout) rows.getChildAt(0).findViewById(R.id.hourslayoutholderforservice);
		assertEquals(9, retail.getChildCount());
		assertEquals("Special Hours", text(retail.getChildAt(0), R.id.TO_CELL));
		// Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 puts Monday at 0 and Sunday at
		// 6. For example, Monday is (2 + 5) % 7 = 0 and Sunday is (1 + 5) % 7 = 6. Child 0 is the
		// header, so today's row is child 1 + today.
		int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals(app.getResources().getColor(R.color.location_details_screen_services_highlight),
				((ColorDrawable) retail.getChildAt(1 + today).getBackground()).getColor());
		assertEquals("Monday", text(retail.getChildAt(1), R.id.DAY_CELL));
		// Narrow no-break spaces and ordinary spaces are removed, so the check holds whichever
		// space the time formatter puts before am/pm.
		assertEquals("8:30am-5:00pm", text(retail.getChildAt(1), R.id.FROM_CELL).replace("\u202f", "").replace(" ", ""));
		assertEquals("Closed", text(retail.getChildAt(7), R.id.FROM_CELL));
		assertTrue(text(retail.getChildAt(8), R.id.DAY_CELL).startsWith("The Post Office has special hours"));

		// A title opens and closes its hours.
		View passport = rows.getChildAt(6);
		assertEquals("202-523-1210", text(passport, R.id.locations_service_phone_number));
		View holder = passport.findViewById(R.id.hourslayoutholderforservice);
		assertEquals(View.GONE, holder.getVisibility());
		((View) passport.findViewById(R.id.locations_service_name).getParent()).performClick();
		assertEquals(View.VISIBLE, holder.getVisibility());
		passport.findViewById(R.id.locations_service_phone_number).performClick();
		// The dashes of the displayed number are dropped in the tel: URI.
		assertEquals("tel:2025231210", shadowOf(details).getNextStartedActivity().getData().toString());

		details.findViewById(R.id.btngetdir).performClick();
		// Directions first ask for confirmation; the positive button's action is run by idling the
		// looper, and only then is the intent started.
		findDialog("exit USPS Mobile App").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent directions = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// The details screen writes the destination with six decimals and no start point, unlike
		// the list menu's directions below.
		assertEquals("http://maps.google.com/maps?f=d&daddr=38.902500,-77.023000", directions.getData().toString());
		details.findViewById(R.id.btncallusps).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18002758777", call.getData().toString());

		// Opened with only a name and an id found in no list, it shows the name.
		Intent byId = new Intent(app, FacilityDetailAllHoursActivity.class).putExtra("location", "TECHWORLD").putExtra("locationID", "9999");
		assertEquals("TECHWORLD", text(Robolectric.buildActivity(FacilityDetailAllHoursActivity.class, byId).setup().get(), R.id.facilityname));
	}

	@Test
	public void theHourRulesFlagTodaysLatestCollectionAndShowOnlyNearSpecialHours() throws Exception {
		// Box 1007 closes latest every day of the week.
		Globals.GLOBLCurrentDblLat = 38.9;
		Globals.GLOBLCurrentDblLng = -77.02;
		SearchResultActivity search = searchFor("COLLECTIONBOX");
		List<POLocXMLClass> boxes = results(search, null);
		assertEquals("[1006, 1007, 1008]", ids(boxes));
		for (POLocXMLClass box : boxes) {
			// The three-argument assertEquals uses the id as its message: only box 1007 may carry
			// the latest-collection flag.
			assertEquals(box.getStrLocationID(), box.getStrLocationID().equals("1007"), box.getLatestCollection());
		}
		// These overlay lists are static, so they reflect the most recent box search, the one just
		// made.
		assertEquals(1, UnderMyLocationOverlay.BOXGLOBLastCollectionOverlayWithItems.size());
		assertEquals(2, UnderMyLocationOverlay.BOXGLOBOverlayWithItems.size());

		// Box 1006's special collection times began yesterday; the Greenbelt office's begin in 20 days.
		ListView list = list(search).getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The row click starts the details intent from the embedded list activity, not from the
		// search screen.
		Activity box = Robolectric.buildActivity(FacilityDetailAllHoursActivity.class, shadowOf(list(search)).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) box.findViewById(R.id.servicesListHolder);
		assertTrue(text(rows.getChildAt(0), R.id.locations_service_name).startsWith("Last Collection Time (Special "));
		// Greenbelt's special hours begin beyond the 10-day window, so its first row keeps the
		// plain title.
		FacilityDetailAllHoursActivity greenbelt = details("PO", 38.9956, -76.8844, "2001", null);
		assertEquals("Retail Hours", text(((LinearLayout) greenbelt.findViewById(R.id.servicesListHolder)).getChildAt(0), R.id.locations_service_name));
	}

	@Test
	public void aLongPressOffersDetailsHoursDirectionsContactsAndCall() throws Exception {
		// Set to true here because the search below takes its position from the simulated fix.
		Globals.GLOBuseMyLocation = true;
		SearchResultActivity search = searchFor("PO");
		fix(38.9109, -77.0163);
		results(search, null);
		SearchResultsListActivity list = list(search);
		// ContextMenuBuilder gives a real menu for the list activity to fill; the menu info
		// targets row 1, location 1001.
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, list.getListView(), new AdapterView.AdapterContextMenuInfo(list.getListView().getChildAt(1), 1, 1));
		assertEquals("[Details, Hours, Directions, Add to Contacts, Call]", titles(menu));

		choose(list, menu, "Hours", 1);
		Activity hours = Robolectric.buildActivity(FacilityDetailAllHoursActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("TECHWORLD", text(hours, R.id.facilityname).trim());
		choose(list, menu, "Details", 1);
		// The Details item passes the whole location object as a serializable extra.
		assertEquals("1001", ((POLocXMLClass) shadowOf(list).getNextStartedActivity().getSerializableExtra("POLocXMLClass")).getStrLocationID());

		choose(list, menu, "Directions", 1);
		findDialog("leave the USPS application").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The start point is the simulated fix, written as the shortest decimals, e.g. 38.9109 and
		// not 38.910900.
		assertEquals("http://maps.google.com/maps?f=d&daddr=38.9025,-77.023&saddr=38.9109,-77.0163",
				shadowOf(list).getNextStartedActivity().getData().toString());

		// Registering the provider under the contacts authority makes the app's contact inserts
		// reach ContactsProvider.inserted.
		ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		choose(list, menu, "Add to Contacts", 1);
		findDialog("add the USPS facility to the contact list").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(findDialog("The contact has been added successfully."));
		// Only substrings of the inserted values are checked: the name with its " PO " prefix and
		// the phone digits.
		assertTrue(contacts.inserted.toString(), contacts.inserted.toString().contains(" PO TECHWORLD"));
		assertTrue(contacts.inserted.toString(), contacts.inserted.toString().contains("2025231210"));

		choose(list, menu, "Call", 1);
		assertEquals("tel:18002758777", shadowOf(list).getNextStartedActivity().getData().toString());
	}

	@Test
	public void directionsFromAResultStartAtTheFixTakenOnHome() throws Exception {
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		// The fix is simulated while only the home screen is alive, so the home screen is what
		// stores it into Globals.
		fix(38.9956, -76.8844);
		// Polls until Globals holds a non-zero latitude, which setUp had zeroed.
		waitFor(new Check() {
			public boolean done() {
				return Globals.GLOBLCurrentDblLat != 0;
			}
		});
		home.findViewById(R.id.homelocation).performClick();
		LandingListActivity types = Robolectric.buildActivity(LandingListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		types.getListView().performItemClick(types.getListView().getChildAt(0), 0, 0);
		SearchResultActivity search = searchFor(shadowOf(types).getNextStartedActivity());
		results(search, null);
		SearchResultsListActivity list = list(search);
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, list.getListView(), new AdapterView.AdapterContextMenuInfo(list.getListView().getChildAt(0), 0, 0));
		choose(list, menu, "Directions", 0);
		findDialog("leave the USPS application").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The start point equals the fix taken on home, even though the search screen was opened
		// afterwards.
		assertEquals("http://maps.google.com/maps?f=d&daddr=38.999,-76.876&saddr=38.9956,-76.8844",
				shadowOf(list).getNextStartedActivity().getData().toString());
	}

	@Test
	public void pickUpServicesNameAMissingFieldThenListWhereToPickUpForAnExactAddress() throws Exception {
		LocationsAMSAddressFormActivity form = Robolectric.buildActivity(LocationsAMSAddressFormActivity.class).setup().get();
		// Submitting the empty form lists each missing field, each followed by " \n", in the order
		// asserted below.
		form.findViewById(R.id.locations_ams_formSubmitAddress).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Street Address is required. \nCity or Zip is required. \nState is required. \n",
				shadowOf(findDialog("AMS Services")).getMessage().toString());

		// A matched address leads to the pick-up landing list, which submit returns as the intent
		// the form started.
		Intent landing = submit(form, "800 K Street NW", "20001", "DC");
		assertEquals(LandingListActivity.class.getName(), landing.getComponent().getClassName());
		LandingListActivity pickups = Robolectric.buildActivity(LandingListActivity.class, landing).setup().get();
		assertEquals("Pick-up Services", text(pickups, R.id.locations_topbar));
		assertEquals("You Selected:\n800 K ST NW\nWASHINGTON, DC 20001-3901", text(pickups, R.id.locations_landing_extra_detail));
		assertEquals("[Accountable Mail Pick-up, Held Mail Pick-up]", titles(pickups.getListView()));

		// Accountable mail is picked up at the annex, held mail at the office in the ZIP code.
		ListView rows = pickups.getListView();
		// Row 1 is held mail; its intent carries the office in the ZIP code, which opens with its
		// pick-up services first.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent held = shadowOf(pickups).getNextStartedActivity();
		assertEquals("1001", ((POLocXMLClass) held.getSerializableExtra("POLocXMLClass")).getStrLocationID());
		Activity office = Robolectric.buildActivity(FacilityDetailAllHoursActivity.class, held).setup().get();
		LinearLayout services = (LinearLayout) office.findViewById(R.id.servicesListHolder);
		assertTrue(text(services.getChildAt(0), R.id.locations_service_name).startsWith("Pickup Services"));
		assertEquals("Pickup Hold Mail", text(services.getChildAt(3), R.id.locations_service_name));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Row 0, accountable mail, carries the annex, a different location from held mail.
		assertEquals("1002", ((POLocXMLClass) shadowOf(pickups).getNextStartedActivity().getSerializableExtra("POLocXMLClass")).getStrLocationID());
	}

	@Test
	public void theAddressMatchingStatusesLeadToTheirScreens() throws Exception {
		LocationsAMSAddressFormActivity form = Robolectric.buildActivity(LocationsAMSAddressFormActivity.class).setup().get();

		// Several matches: the addresses to choose from; one leads to its pick-up locations.
		Intent multiple = submit(form, "100 Main St", "Greenbelt", "MD");
		// The several-matches intent is built into the choice screen, whose rows are the candidate
		// addresses.
		LocationsAMSMultipleLocationsActivity choices = Robolectric.buildActivity(LocationsAMSMultipleLocationsActivity.class, multiple).setup().get();
		ListView candidates = choices.getListView();
		assertEquals(2, candidates.getCount());
		assertEquals("100 S MAIN ST", text(candidates.getChildAt(1), R.id.locations_ams_multiple_addline2));
		candidates.performItemClick(candidates.getChildAt(1), 1, 1);
		// The choice looks up its pick-up locations before starting the landing list, so the test
		// polls for the intent.
		Intent landing = started(choices);
		assertTrue(landing.getStringExtra("ExtraDetailText").contains("100 S MAIN ST"));
		List<?> dto = (List<?>) landing.getSerializableExtra("BindListDTO");
		// Both pick-up rows in the DTO are the same location, 2001.
		assertEquals("2001", ((POLocXMLClass) dto.get(0)).getStrLocationID());
		assertEquals("2001", ((POLocXMLClass) dto.get(1)).getStrLocationID());

		// No such house number: the reason and the address as entered.
		Activity none = Robolectric.buildActivity(LocationsAMSNoLocationsActivity.class, submit(form, "5000 K St NW", "20001", "DC")).setup().get();
		assertTrue(text(none, R.id.locations_ams_NoResultsFound).contains("didn't find an address"));
		assertEquals("5000 K ST NW", text(none, R.id.locations_ams_Address));
		none = Robolectric.buildActivity(LocationsAMSNoLocationsActivity.class, submit(form, "1 Elm St", "99999", "DC")).setup().get();
		assertTrue(text(none, R.id.locations_ams_NoResultsFound).contains("didn't find a ZIP Code"));
		none.findViewById(R.id.locations_ams_tryAgain).performClick();
		// Try again finishes the screen, which returns the user to the form.
		assertTrue(none.isFinishing());
	}


	@Test
	public void everyPickupRowGetsALocationWhateverTheNumberFound() {
		POLocXMLClass accountable = pickupOffice("1", "PICKUPACCOUNTABLE");
		POLocXMLClass held = pickupOffice("2", "PICKUPHOLDMAIL");
		POLocXMLClass other = pickupOffice("3", "FOREVERSTAMPS");
		// The DTO always has two rows here, accountable first, then held. Given one accountable
		// office, both rows are office 1; given an unrelated office plus a held office, both rows
		// are office 2; given all three, the rows are 1 and 2.
		assertEquals("[1, 1]", ids(com.dravenix.locations.ams.PickUpServicesService.createLandingListDisplayDTO(new java.util.Vector<POLocXMLClass>(java.util.Arrays.asList(accountable)))));
		assertEquals("[2, 2]", ids(com.dravenix.locations.ams.PickUpServicesService.createLandingListDisplayDTO(new java.util.Vector<POLocXMLClass>(java.util.Arrays.asList(other, held)))));
		assertEquals("[1, 2]", ids(com.dravenix.locations.ams.PickUpServicesService.createLandingListDisplayDTO(new java.util.Vector<POLocXMLClass>(java.util.Arrays.asList(accountable, other, held)))));
	}

	// ------------------------------------------------------------------------------------------

	private SearchResultActivity searchFor(String facilityType) {
		// Builds the search screen's intent with only the default facility type extra.
		Intent intent = new Intent(app, SearchResultActivity.class);
		intent.putExtra(SearchResultActivity.INTENT_EXTRA_DEFAULT_FACILITY_TYPE, facilityType);
		return searchFor(intent);
	}

	private SearchResultActivity searchFor(Intent intent) {
		// setup() runs create, start and resume, which is when the embedded list, map and no-GPS
		// activities are created.
		SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		// Robolectric's activity shadow answers getParent() itself: it is told what the device's
		// LocalActivityManager sets, the screen that embeds the list, map and no-GPS screens.
		for (String embedded : new String[] { "list", "map", "nogps" }) {
			shadowOf(search.getLocalActivityManager().getActivity(embedded)).setParent(search);
		}
		return search;
	}

	private void fix(double lat, double lng) {
		// Simulated as a network fix stamped with the current time, at the given coordinates.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation on the shadow LocationManager hands the fix to listeners registered
		// with it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private void typeAndSearch(SearchResultActivity search, String text) {
		((TextView) search.findViewById(R.id.poLocatorAddressSearchText)).setText(text);
		// Typing only sets the text; the search runs when the button is clicked.
		search.findViewById(R.id.poLocatorAddressSearch).performClick();
	}

	private static SearchResultsListActivity list(SearchResultActivity search) {
		// The list is an embedded activity that the search screen holds under the id "list".
		return (SearchResultsListActivity) search.getLocalActivityManager().getActivity("list");
	}

	/** Searches the type at the point and opens the details of the given location from the list. */
	private FacilityDetailAllHoursActivity details(String type, double lat, double lng, String id, String listType) throws Exception {
		// The point is stored in Globals before the search screen is built, so the search runs
		// without a fix.
		Globals.GLOBLCurrentDblLat = lat;
		Globals.GLOBLCurrentDblLng = lng;
		SearchResultActivity search = searchFor(type);
		List<POLocXMLClass> found = results(search, null);
		ListView list = list(search).getListView();
		// Clicks each row whose id matches. The details intent is then taken from the list
		// activity, which is the activity that started it.
		for (int i = 0; i < found.size(); i++) {
			if (found.get(i).getStrLocationID().equals(id)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		return Robolectric.buildActivity(FacilityDetailAllHoursActivity.class, shadowOf(list(search)).getNextStartedActivity()).setup().get();
	}

	/** Fills in and submits the pick-up services form; returns the screen it starts. */
	private Intent submit(LocationsAMSAddressFormActivity form, String street, String cityOrZip, String state) throws Exception {
		((TextView) form.findViewById(R.id.locations_ams_FormStreetAddress)).setText(street);
		((TextView) form.findViewById(R.id.locations_ams_FormCityOrZip)).setText(cityOrZip);
		// Picks the state whose label ends in " - " and the code, e.g. "... - DC"; the last
		// matching item wins.
		Spinner states = (Spinner) form.findViewById(R.id.locations_ams_FormStateSpinner);
		for (int i = 0; i < states.getCount(); i++) {
			if (states.getItemAtPosition(i).toString().endsWith(" - " + state)) {
				states.setSelection(i);
			}
		}
		// The form checks the address asynchronously, so started polls for whichever screen it
		// opens.
		form.findViewById(R.id.locations_ams_formSubmitAddress).performClick();
		return started(form);
	}

	private static Intent started(final Activity from) throws Exception {
		// A one-element array lets the anonymous Check store the intent it finds.
		final Intent[] started = { null };
		waitFor(new Check() {
			public boolean done() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	private static void choose(SearchResultsListActivity list, ContextMenuBuilder menu, String title, int position) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				// The menu info carries the row position, which onContextItemSelected reads from
				// the item to find the location.
				final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getListView().getChildAt(position), position, position);
				// RoboMenuItem keeps the real item id; getMenuInfo is overridden because it
				// supplies none by default.
				list.onContextItemSelected(new RoboMenuItem(menu.getItem(i).getItemId()) {
					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo() {
						return info;
					}
				});
			}
		}
	}

	private static String titles(ContextMenuBuilder menu) {
		// The titles are listed in menu order, so the test's assertion also checks the order of
		// the items.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles.toString();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
		// absent.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Stands in for the phone's contacts app: keeps what is inserted. */
	public static class ContactsProvider extends ContentProvider {
		/**
		 * Filled by insert in call order; a test reads it after the app inserts contacts.
		 */
		final List<ContentValues> inserted = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			// Each insert returns the URI with the running count appended, so the first insert
			// gets id 1 and the second id 2.
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Queries return no cursor; only inserts are recorded.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private static Object adapter(SearchResultActivity search) {
		// The list adapter's identity marks a result set, because each new search installs a new
		// adapter.
		return list(search).getListView().getAdapter();
	}

	/** Waits until the list shows new results (an adapter other than the one given), and returns them. */
	private List<POLocXMLClass> results(final SearchResultActivity search, final Object before) throws Exception {
		waitFor(new Check() {
			public boolean done() {
				// Compared by identity: the same adapter object, even with changed rows, does not
				// count as new results.
				return adapter(search) != null && adapter(search) != before;
			}
		});
		List<POLocXMLClass> out = new ArrayList<POLocXMLClass>();
		ListView lv = list(search).getListView();
		for (int i = 0; i < lv.getCount(); i++) {
			// Rows are taken through getItemAtPosition, so every row is read, not only the rows
			// that were laid out.
			out.add((POLocXMLClass) lv.getItemAtPosition(i));
			// Keyed by id, so a location returned again overwrites its earlier entry.
			seen.put(out.get(i).getStrLocationID(), out.get(i));
		}
		return out;
	}

	/** Every location the searches of a test returned, by id. */
	private final java.util.Map<String, POLocXMLClass> seen = new java.util.HashMap<String, POLocXMLClass>();

	/** The ids of the location pins the map draws, sorted: where each overlay draws a marker. */
	private List<String> pins(final MapView mv) {
		final List<String> ids = new ArrayList<String>();
		// Each translate call is taken as one marker position; the canvas draws nothing and only
		// records ids.
		Canvas recorder = new Canvas() {
			@Override
			public void translate(float x, float y) {
				// Converted back to a map point only for the message of a pin that matches no
				// known location.
				GeoPoint at = mv.getProjection().fromPixels((int) x, (int) y);
				for (POLocXMLClass l : seen.values()) {
					Point p = mv.getProjection().toPixels(point(l), null);
					// A marker matches a recorded location if their projected pixels differ by at
					// most 1 on each axis; the first match ends the search.
					if (Math.abs(p.x - x) <= 1 && Math.abs(p.y - y) <= 1) {
						ids.add(l.getStrLocationID());
						return;
					}
				}
				ids.add("unknown pin at " + at);
			}
		};
		for (Overlay o : mv.getOverlays()) {
			// Only USPSGeneralOverlay instances are drawn, and the blue-marker overlay is skipped,
			// so the location dot never appears as a pin.
			if (o instanceof USPSGeneralOverlay && o != UnderMyLocationOverlay.GLOBblueMarker) {
				o.draw(recorder, mv, false);
			}
		}
		// Sorted so the result does not depend on overlay or drawing order.
		java.util.Collections.sort(ids);
		return ids;
	}

	private static GeoPoint point(POLocXMLClass l) {
		// Degrees times 1E6, truncated to int microdegrees; for example, 38.9025 becomes 38902500.
		return new GeoPoint((int) (Double.parseDouble(l.getStrLocationLatitude()) * 1E6),
				(int) (Double.parseDouble(l.getStrLocationLongitude()) * 1E6));
	}

	private static void touch(View v, int x1, int y1, int x2, int y2) {
		// All three events share one down time, with event times 50 and 100 ms later.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// A move is sent only if the end point differs, so equal points make a tap.
		if (x1 != x2 || y1 != y2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		// Idling lets any handlers posted by the gesture run before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	private static POLocXMLClass pickupOffice(String id, String service) {
		// Only the id and the service code are set; the pick-up DTO builder needs no other fields
		// in the test above.
		POLocXMLClass office = new POLocXMLClass();
		office.setStrLocationID(id);
		office.setServices(service);
		return office;
	}

	private static String ids(List<POLocXMLClass> found) {
		// Lists ids in input order, so an assertion on the string also checks the order.
		List<String> ids = new ArrayList<String>();
		for (POLocXMLClass l : found) {
			ids.add(l.getStrLocationID());
		}
		return ids.toString();
	}

	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows of the landing lists are LandingItem objects; the cast fails for any other
			// adapter.
			titles.add(((LandingItem) list.getItemAtPosition(i)).getTitle());
		}
		return titles.toString();
	}

	/**
	 * A condition for waitFor to poll.
	 */
	interface Check {
		boolean done();
	}

	private static void waitFor(Check check) throws Exception {
		// Up to 100 rounds with a 50 ms sleep, about 5 seconds of real time. Each round idles the
		// main looper so work posted from background threads runs before the check.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		// On timeout, the message lists the title and message of each showing alert dialog, which
		// usually tells why no result came.
		StringBuilder shown = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				shown.append(" [").append(shadowOf((AlertDialog) d).getTitle()).append(": ").append(shadowOf((AlertDialog) d).getMessage()).append("]");
			}
		}
		throw new AssertionError("timed out; dialogs:" + shown);
	}

	private static AlertDialog findDialog(String text) {
		// Matches the text against the title or the message of showing AlertDialogs only, and
		// returns the first match, or null if none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				CharSequence title = shadowOf((AlertDialog) d).getTitle();
				CharSequence message = shadowOf((AlertDialog) d).getMessage();
				if ((title != null && title.toString().contains(text)) || (message != null && message.toString().contains(text))) {
					return (AlertDialog) d;
				}
			}
		}
		return null;
	}

	private static Dialog dialogSaying(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Alert dialogs are found through findDialog; progress dialogs are matched on their
			// message below.
			if (d instanceof AlertDialog && findDialog(text) != null) {
				return findDialog(text);
			}
			if (d instanceof android.app.ProgressDialog && d.isShowing()
					&& String.valueOf(shadowOf((android.app.ProgressDialog) d).getMessage()).contains(text)) {
				return d;
			}
		}
		// Throws instead of returning null, so a missing dialog fails with the text that was
		// sought.
		throw new AssertionError("no dialog saying " + text);
	}
}
