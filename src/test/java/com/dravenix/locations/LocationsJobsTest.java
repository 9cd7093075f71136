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
import android.content.Context;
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
import com.dravenix.locations.search.SearchResultsListActivity;
import com.dravenix.locations.search.SearchResultsMapActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 6's jobs: the location types, searches near you or an address, map, filter, details, pick-up services. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest {

	private Context app;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.startForThisJvm();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		app.getSharedPreferences("myUSPS", 0).edit().putBoolean("useMyLocation", true).commit();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Globals.GLOBLCurrentDblLat = 0;
		Globals.GLOBLCurrentDblLng = 0;
		Globals.GLOBveryFirstTime = false;
		Globals.ask4GPS = false;
		// The search screen embeds its list and map through LocalActivityManager. Robolectric's
		// package manager cannot answer the SDK-sandbox check that SDK 35 adds to that path, so
		// the check's flag is turned off, as on devices without the SDK sandbox.
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			Object off = java.lang.reflect.Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
					(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
			java.lang.reflect.Field field = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, off);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theLandingListShowsTheTypesAndOpensChildListsAndSearches() {
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homelocation).performClick();
		LandingListActivity types = Robolectric.buildActivity(LandingListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("[Post Offices, Approved Postal Providers, Automated Postal Centers, Collection Boxes]", titles(types.getListView()));

		ListView list = types.getListView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		LandingListActivity providers = Robolectric.buildActivity(LandingListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		assertEquals("Approved Postal Providers", ((TextView) providers.findViewById(R.id.locations_topbar)).getText().toString());
		assertEquals(5, providers.getListView().getCount());
		View desc = providers.getListView().getChildAt(2).findViewById(R.id.locations_landing_desc);
		assertEquals(View.GONE, desc.getVisibility());
		providers.findViewById(R.id.locations_toggle_showhide_btn).performClick();
		ShadowLooper.idleMainLooper();
		desc = providers.getListView().getChildAt(2).findViewById(R.id.locations_landing_desc);
		assertEquals(View.VISIBLE, desc.getVisibility());
		providers.getListView().performItemClick(providers.getListView().getChildAt(2), 2, 2);
		Intent search = shadowOf(providers).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("CPU", search.getStringExtra(SearchResultActivity.INTENT_EXTRA_DEFAULT_FACILITY_TYPE));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("PO", shadowOf(types).getNextStartedActivity().getStringExtra("DefaultFacilityType"));
	}

	@Test
	public void aSearchNearYouWaitsForTheFixAndListsTheNearestOfTheType() throws Exception {
		SearchResultActivity search = searchFor("COLLECTIONBOX");
		assertNotNull(dialogSaying("Waiting for location"));
		fix(38.9109, -77.0163);
		List<POLocXMLClass> found = results(search, null);
		// Boxes are searched within 1 mile first: only the two boxes within it.
		assertEquals("[1006, 1008]", ids(found));
		assertEquals("0.7mi", ((TextView) list(search).getListView().getChildAt(0).findViewById(R.id.txtDistance)).getText().toString());
	}

	@Test
	public void aTypedAddressIsGeocodedAndSearchedAndAZipAloneSearchesByZip() throws Exception {
		Globals.GLOBLCurrentDblLat = 38.9956;
		Globals.GLOBLCurrentDblLng = -76.8844;
		SearchResultActivity search = searchFor("PO");
		List<POLocXMLClass> greenbelt = results(search, null);
		assertEquals("2001", greenbelt.get(0).getStrLocationID());

		Object before = adapter(search);
		typeAndSearch(search, "800 K Street NW, Washington DC");
		assertEquals("[1001, 1002, 1003, 2001]", ids(results(search, before)));
		assertEquals(38.9024, Globals.GLOBlocationMarkerLat, 1e-9);

		before = adapter(search);
		typeAndSearch(search, "10001");
		assertEquals("[3001]", ids(results(search, before)));

		typeAndSearch(search, "Atlantis");
		waitFor(new Check() {
			public boolean done() {
				return findDialog("unable to retrieve data") != null;
			}
		});
		ShadowDialog.reset();
		typeAndSearch(search, "");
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
		SearchResultsMapActivity map = (SearchResultsMapActivity) search.getLocalActivityManager().getActivity("map");
		MapView mv = (MapView) map.findViewById(R.id.mv);
		assertEquals("[1001, 1002, 1003, 2001]", pins(mv).toString());

		// A tap on a pin (the farthest, clear of the location dot) opens its details.
		POLocXMLClass first = found.get(3);
		Point p = mv.getProjection().toPixels(point(first), null);
		touch(mv, p.x, p.y - 5, p.x, p.y - 5);
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(FacilityDetailAllHoursActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first.getStrLocationID(), ((POLocXMLClass) details.getSerializableExtra("POLocXMLClass")).getStrLocationID());

		// A drag shows "Search this area" for 5 seconds; it searches around the new centre.
		View searchArea = map.findViewById(R.id.search);
		GeoPoint before = mv.getMapCenter();
		touch(mv, 100, 200, 300, 200);
		assertEquals(View.VISIBLE, searchArea.getVisibility());
		assertTrue(mv.getMapCenter().getLongitudeE6() < before.getLongitudeE6());
		Object shown = adapter(search);
		searchArea.performClick();
		results(search, shown);
		assertEquals(mv.getMapCenter().getLongitudeE6() / 1E6, Globals.currentLocation.getLongitude(), 1e-6);
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, searchArea.getVisibility());

		map.findViewById(R.id.ibmapkey).performClick();
		assertEquals(MapIconsKey.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choosingAnotherTypeSearchesAgainAndReplacesThePins() throws Exception {
		Globals.GLOBLCurrentDblLat = 38.9109;
		Globals.GLOBLCurrentDblLng = -77.0163;
		SearchResultActivity search = searchFor("PO");
		results(search, null);
		search.findViewById(R.id.location_results_toggle_map_list_btn).performClick();
		ShadowLooper.idleMainLooper();
		MapView mv = (MapView) search.getLocalActivityManager().getActivity("map").findViewById(R.id.mv);

		Spinner filter = (Spinner) search.findViewById(R.id.locations_results_filter_spinner);
		Object shown = adapter(search);
		filter.setSelection(1);
		assertEquals("[1004, 1005, 2003]", ids(results(search, shown)));
		assertEquals("[1004, 1005, 2003]", pins(mv).toString());

		filter.setSelection(8);
		ShadowLooper.idleMainLooper();
		assertEquals(LocationsAMSAddressFormActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, filter.getSelectedItemPosition());
	}

	// ------------------------------------------------------------------------------------------

	private SearchResultActivity searchFor(String facilityType) {
		Intent intent = new Intent(app, SearchResultActivity.class);
		intent.putExtra(SearchResultActivity.INTENT_EXTRA_DEFAULT_FACILITY_TYPE, facilityType);
		SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		// Robolectric's activity shadow answers getParent() itself: it is told what the device's
		// LocalActivityManager sets, the screen that embeds the list, map and no-GPS screens.
		for (String embedded : new String[] { "list", "map", "nogps" }) {
			shadowOf(search.getLocalActivityManager().getActivity(embedded)).setParent(search);
		}
		return search;
	}

	private void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private void typeAndSearch(SearchResultActivity search, String text) {
		((TextView) search.findViewById(R.id.poLocatorAddressSearchText)).setText(text);
		search.findViewById(R.id.poLocatorAddressSearch).performClick();
	}

	private static SearchResultsListActivity list(SearchResultActivity search) {
		return (SearchResultsListActivity) search.getLocalActivityManager().getActivity("list");
	}

	private static Object adapter(SearchResultActivity search) {
		return list(search).getListView().getAdapter();
	}

	/** Waits until the list shows new results (an adapter other than the one given), and returns them. */
	private List<POLocXMLClass> results(final SearchResultActivity search, final Object before) throws Exception {
		waitFor(new Check() {
			public boolean done() {
				return adapter(search) != null && adapter(search) != before;
			}
		});
		List<POLocXMLClass> out = new ArrayList<POLocXMLClass>();
		ListView lv = list(search).getListView();
		for (int i = 0; i < lv.getCount(); i++) {
			out.add((POLocXMLClass) lv.getItemAtPosition(i));
			seen.put(out.get(i).getStrLocationID(), out.get(i));
		}
		return out;
	}

	/** Every location the searches of a test returned, by id. */
	private final java.util.Map<String, POLocXMLClass> seen = new java.util.HashMap<String, POLocXMLClass>();

	/** The ids of the location pins the map draws, sorted: where each overlay draws a marker. */
	private List<String> pins(final MapView mv) {
		final List<String> ids = new ArrayList<String>();
		Canvas recorder = new Canvas() {
			@Override
			public void translate(float x, float y) {
				GeoPoint at = mv.getProjection().fromPixels((int) x, (int) y);
				for (POLocXMLClass l : seen.values()) {
					Point p = mv.getProjection().toPixels(point(l), null);
					if (Math.abs(p.x - x) <= 1 && Math.abs(p.y - y) <= 1) {
						ids.add(l.getStrLocationID());
						return;
					}
				}
				ids.add("unknown pin at " + at);
			}
		};
		for (Overlay o : mv.getOverlays()) {
			if (o instanceof USPSGeneralOverlay && o != UnderMyLocationOverlay.GLOBblueMarker) {
				o.draw(recorder, mv, false);
			}
		}
		java.util.Collections.sort(ids);
		return ids;
	}

	private static GeoPoint point(POLocXMLClass l) {
		return new GeoPoint((int) (Double.parseDouble(l.getStrLocationLatitude()) * 1E6),
				(int) (Double.parseDouble(l.getStrLocationLongitude()) * 1E6));
	}

	private static void touch(View v, int x1, int y1, int x2, int y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (x1 != x2 || y1 != y2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		ShadowLooper.idleMainLooper();
	}

	private static String ids(List<POLocXMLClass> found) {
		List<String> ids = new ArrayList<String>();
		for (POLocXMLClass l : found) {
			ids.add(l.getStrLocationID());
		}
		return ids.toString();
	}

	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((LandingItem) list.getItemAtPosition(i)).getTitle());
		}
		return titles.toString();
	}

	interface Check {
		boolean done();
	}

	private static void waitFor(Check check) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		StringBuilder shown = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				shown.append(" [").append(shadowOf((AlertDialog) d).getTitle()).append(": ").append(shadowOf((AlertDialog) d).getMessage()).append("]");
			}
		}
		throw new AssertionError("timed out; dialogs:" + shown);
	}

	private static AlertDialog findDialog(String text) {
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
			if (d instanceof AlertDialog && findDialog(text) != null) {
				return findDialog(text);
			}
			if (d instanceof android.app.ProgressDialog && d.isShowing()
					&& String.valueOf(shadowOf((android.app.ProgressDialog) d).getMessage()).contains(text)) {
				return d;
			}
		}
		throw new AssertionError("no dialog saying " + text);
	}
}
