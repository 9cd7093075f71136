/*
 * Robolectric tests that reach the three ZIP Code tabs through the home screen's ZIP tile and
 * check form validation, the result switcher, dialogs, map pins and started screens. The config
 * makes the framework's own TabHost, TabSpec and TabActivity run, and routes geocoding through
 * StandInGeocoderShadow. Each tab's screen is taken from ZipTabActivity's LocalActivityManager and
 * driven through its views. settle() lets background lookups post their results before each check.
 * Dialog text is read from the latest AlertDialog, so every message check must follow the action
 * that shows it.
 */
package com.dravenix.uspsfindzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dravenix.R;
import com.dravenix.locations.LocationsJobsTest;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.standin.StandInServer;
import com.dravenix.supplies.SuppliesJobsTest;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

/** ZIP Code look-up from home's ZIP tile, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StandInGeocoderShadow.class, SuppliesJobsTest.RealTabHost.class, SuppliesJobsTest.RealTabSpec.class,
		ZipJobsTest.RealTabActivity.class })
public class ZipJobsTest {

	static {
		try {
			// Runs when the class is initialized, before any test; a static initializer cannot
			// throw checked exceptions, so a failed start becomes IllegalStateException and the
			// class fails to load.
			StandInServer.startForThisJvm();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** With the framework's TabHost, the framework's TabActivity hands out its TabWidget. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Before
	public void setUp() {
		LocationsJobsTest.withoutSdkSandbox();
	}

	// The one message shown both for a blank required field and for an address the service does
	// not find.
	private static final String NOT_FOUND = "Sorry! The address you entered wasn't found. Please double-check it and try again.";

	@Test
	public void zipCodeByAddress() {
		// Tab 0 holds the address form.
		FirstTab tab = (FirstTab) openTab(0, FirstTab.class);
		// Child 0 of the switcher is the form and child 1 the result.
		ViewSwitcher switcher = (ViewSwitcher) tab.findViewById(R.id.ZipCodeByAddressSwitcher);
		// location is off: no current ZIP Code
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.txtCurrentZIP).getVisibility());
		// a required field left blank
		fillAddress(tab, "", "", "Greenbelt", "MD");
		// No settle here: the blank field is rejected before any lookup, so the dialog is already
		// up.
		tab.findViewById(R.id.btnSearch).performClick();
		assertEquals(NOT_FOUND, latestMessage());

		fillAddress(tab, "6406 Ivy Lane", "Apt 4", "Greenbelt", "MD");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		// The switcher moves to the result only once the reply has arrived, hence the settle
		// first.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("6406 IVY LANE APT 4 GREENBELT MD", text(tab, R.id.txtResultInput));
		// Compared exactly, so the spacing and line break in the formatted address matter.
		assertEquals("6406 IVY LN  APT 4\nGREENBELT MD 20770-1441", text(tab, R.id.txtResultAddress));
		assertPin(tab, 38.9956, -76.8844);
		// an ampersand is sent escaped and read back whole
		shadowOf(tab).clickMenuItem(MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal());
		fillAddress(tab, "6406 Ivy Lane", "Smith & Sons", "Greenbelt", "MD");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		assertEquals("6406 IVY LN  SMITH & SONS\nGREENBELT MD 20770-1441", text(tab, R.id.txtResultAddress));

		tab.findViewById(R.id.btnAddCont).performClick();
		// Adding a contact asks for confirmation; the positive button writes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("The contact has been added successfully.", latestMessage());
		// The batch sent to the contacts authority is checked as text for the street, city and ZIP
		// Code.
		String saved = shadowOf(tab.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).toString();
		assertTrue(saved, saved.contains("6406 IVY LN") && saved.contains("GREENBELT") && saved.contains("20770"));

		// the Search menu item shows only on the result, and goes back to the form
		shadowOf(tab).clickMenuItem(MenuConstants.MenuId.ZIP_SEARCH_MENU.ordinal());
		assertEquals(0, switcher.getDisplayedChild());

		// an address the service does not know
		fillAddress(tab, "12 Nowhere Road", "", "Greenbelt", "MD");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		assertEquals(NOT_FOUND, latestMessage());
		// A failed lookup leaves the switcher on the form.
		assertEquals(0, switcher.getDisplayedChild());

		// Back from a result returns to the form
		fillAddress(tab, "7501 Hanover Parkway", "", "Greenbelt", "MD");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		assertEquals("7501 HANOVER PKWY  \nGREENBELT MD 20770-3310", text(tab, R.id.txtResultAddress));
		// The key goes to the tab activity itself, which handles Back by flipping to the form.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, switcher.getDisplayedChild());
	}

	@Test
	public void zipCodesInACityWithTheirSpecialTypes() {
		// Tab 1 is the city form; only city and state are filled in.
		Activity tab = openTab(1, SecondTab.class);
		((EditText) tab.findViewById(R.id.txtCity)).setText("Greenbelt");
		selectState(tab, "MD");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();

		// The results screen's start is read from the application's shadow rather than the
		// embedded tab's.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(resultsActivity.class.getName(), started.getComponent().getClassName());
		resultsActivity results = Robolectric.buildActivity(resultsActivity.class, started).setup().get();
		assertEquals("3 Results in GREENBELT, MD.", text(results, R.id.txtSummary));
		ListView zips = (ListView) results.findViewById(R.id.zipByCityListView);
		assertEquals(3, zips.getCount());
		assertEquals("20770", rowText(zips, 0));
		// Special ZIP Codes carry " * (TYPE)" after the number; an ordinary one shows only the
		// number.
		assertEquals("20768 * (PO BOX)", rowText(zips, 1));
		assertEquals("20771 * (UNIQUE)", rowText(zips, 2));

		// the info icon of a special ZIP Code explains it
		assertEquals(null, ((android.widget.ImageView) row(zips, 0).findViewById(R.id.infoIcon)).getDrawable());
		// A plain row's info icon has no drawable, while a special row's icon opens SpecialCases.
		row(zips, 1).findViewById(R.id.infoIcon).performClick();
		Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpecialCases.class.getName(), info.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(SpecialCases.class, info).setup().get());
	}

	@Test
	public void citiesInAZipCode() {
		// Tab 2 is the ZIP-to-cities form.
		ThirdTab tab = (ThirdTab) openTab(2, ThirdTab.class);
		ViewSwitcher switcher = (ViewSwitcher) tab.findViewById(R.id.CitiesInZipSwitcher);
		((EditText) tab.findViewById(R.id.txtZipCode)).setText("2077");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		// A four-digit entry is rejected with a message quoting the input, and the switcher stays
		// on the form.
		assertEquals("Sorry! \"2077\" is not a valid ZIP Code\u2122.  Please double-check it and try again.", latestMessage());
		assertEquals(0, switcher.getDisplayedChild());

		((EditText) tab.findViewById(R.id.txtZipCode)).setText("60601");
		tab.findViewById(R.id.btnSearch).performClick();
		settle();
		// A five-digit code flips to the result, which shows the code, the city and a pin.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("60601", text(tab, R.id.txtCitybyZipResults));
		assertEquals("CHICAGO, IL", text(tab, R.id.txtCitybyZipResultCities));
		assertPin(tab, 41.8858, -87.6181);
	}

	@Test
	public void olderCitiesScreenOnWifiListsEveryCityOfAZipCode() {
		// Wi-Fi only: no mobile radio
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the mobile network info removed, only the Wi-Fi connection set below is left.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		FindCitiesActivity screen = Robolectric.buildActivity(FindCitiesActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.txtZipCode)).setText("10001");
		screen.findViewById(R.id.btnSearch).performClick();
		// Polls up to 20 settles until the results text is no longer empty.
		for (int i = 0; i < 20 && text(screen, R.id.txtResults).isEmpty(); i++) {
			settle();
		}
		// The expected block is the whole TextView content, including its leading newline and
		// label lines.
		assertEquals("\nResults for City Number: \n10001\nActual City Name in ZIP: \nNEW YORK, NY\n"
				+ "\nAcceptable City Name: \nMANHATTAN, NY\n", text(screen, R.id.txtResults));

		// Wi-Fi lost too: the task still ends and takes its dialog down
		shadowOf(cm).setActiveNetworkInfo(null);
		screen.findViewById(R.id.btnSearch).performClick();
		// Polls until the dialog the search put up is dismissed; it must close even with the
		// connection gone.
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			settle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void currentZipCodeShowsWhenLocationIsOn() {
		// first run: allow the app to use the location; the network then gives a fix in Greenbelt
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled so the app can listen on either one.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		// The latest alert is the first-run location question; accepting turns location on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(38.9956);
		fix.setLongitude(-76.8844);
		fix.setTime(System.currentTimeMillis());
		// The fix gets a wall-clock time, an elapsed-realtime stamp and an accuracy of 20 m, so it
		// reads as a current fix.
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		fix.setAccuracy(20);
		shadowOf(lm).simulateLocation(fix);
		// Polls up to 20 settles until the lookup sets the shared static currentzipcode.
		for (int i = 0; i < 20 && !"20770".equals(ZipTabActivity.currentzipcode); i++) {
			settle();
		}

		home.findViewById(R.id.homezip).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ZipTabActivity.class.getName(), started.getComponent().getClassName());
		// The ZIP screen is built only after the ZIP Code is known, so its first tab can show it
		// on create.
		Activity tab = tabOf(Robolectric.buildActivity(ZipTabActivity.class, started).setup().get(), 0, FirstTab.class);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.txtCurrentZIP).getVisibility());
		assertEquals("20770", text(tab, R.id.curentZIP));
	}

	// ---- helpers

	/** Home's ZIP tile, then one of the tabs it opens. */
	private Activity openTab(int index, Class<? extends Activity> screen) {
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The question appears only when no location choice is stored; answering no keeps location
		// off, which the address test relies on.
		if (ask != null && ask.isShowing()) {
			// first run: do not use the location
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
		}
		home.findViewById(R.id.homezip).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ZipTabActivity.class.getName(), started.getComponent().getClassName());
		return tabOf(Robolectric.buildActivity(ZipTabActivity.class, started).setup().get(), index, screen);
	}

	/** The chosen tab's screen, as the TabHost embeds it. */
	private Activity tabOf(ZipTabActivity tabs, int index, Class<? extends Activity> screen) {
		// Switching tabs makes the LocalActivityManager create the tab's activity; checking its
		// class makes a wrong index fail early.
		tabs.tabHost.setCurrentTab(index);
		assertEquals(index, tabs.tabHost.getCurrentTab());
		Activity tab = tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(screen, tab.getClass());
		// Lets the new tab finish its loading before it is used.
		settle();
		return tab;
	}

	/** The map's newest overlay holds one pin at that point. */
	private static void assertPin(Activity tab, double lat, double lng) {
		// Waits up to 20 settles for the first overlay to appear.
		for (int i = 0; i < 20 && map(tab).getOverlays().isEmpty(); i++) {
			settle();
		}
		java.util.List<com.google.android.maps.Overlay> overlays = map(tab).getOverlays();
		assertTrue("a pin", overlays.size() > 0);
		// The last overlay is taken as the newest, so pins from earlier searches in the same tab
		// are not checked.
		ZipItemizedOverlay pins = (ZipItemizedOverlay) overlays.get(overlays.size() - 1);
		assertEquals(1, pins.size());
		// The expected degrees are scaled by 1E6 and truncated to int to match the stored E6
		// values; 41.8858 gives about 41885800.
		assertEquals((int) (lat * 1E6), pins.createItem(0).getPoint().getLatitudeE6());
		assertEquals((int) (lng * 1E6), pins.createItem(0).getPoint().getLongitudeE6());
	}

	private static com.google.android.maps.MapView map(Activity tab) {
		return (com.google.android.maps.MapView) tab.findViewById(R.id.mapview);
	}

	private static void fillAddress(Activity tab, String street, String apt, String city, String state) {
		((EditText) tab.findViewById(R.id.txtStreetAddress)).setText(street);
		((EditText) tab.findViewById(R.id.txtAptSuite)).setText(apt);
		((EditText) tab.findViewById(R.id.txtCity)).setText(city);
		selectState(tab, state);
	}

	private static void selectState(Activity tab, String code) {
		// Picks the first entry whose label ends with a space and the code, such as one ending "
		// MD"; no match fails the test.
		Spinner states = (Spinner) tab.findViewById(R.id.state_spinner);
		for (int i = 0; i < states.getCount(); i++) {
			if (states.getItemAtPosition(i).toString().endsWith(" " + code)) {
				states.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no state " + code);
	}

	private static String latestMessage() {
		// Reads the most recent AlertDialog's message, whether or not it is still showing.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter with nothing to reuse, so rows not laid out on
		// screen can still be read.
		return list.getAdapter().getView(i, null, list);
	}

	private static String rowText(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.txtItem)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void settle() {
		// Ten rounds of idling the main looper with 20 ms sleeps, about 200 ms, then a last idle,
		// so work finished on other threads can post back and run before the next check.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
