/*
 * Robolectric tests that drive the app's start and home screens through real activities and check
 * which screen each step starts. Each test builds activities with Robolectric.buildActivity and
 * acts on their views. It then reads the next started Intent from the activity's shadow, idling
 * the main looper (and sleeping where a thread must run first) so posted work lands.
 * StandInServer.startForThisJvm runs once for the class, and setUp grants location permissions and
 * resets static Globals flags before every test. Shared preferences carry state between steps: the
 * accepted terms version, and the useMyLocation choice that home(...) presets.
 */
package com.dravenix.uspsfindnearpof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.dravenix.R;
import com.dravenix.locations.LocationsConstants;
import com.dravenix.mobile.android.About;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.TermsConditionsActivity;
import com.dravenix.standin.StandInServer;
import com.dravenix.uspsfindzip.ZipTabActivity;

/** The start and home jobs: the splash, the terms, the home screen and its tiles, the base screens' Home item. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	/**
	 * The application context, used for preferences, private files and system services.
	 */
	private Context app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the whole class, before the first setUp.
		StandInServer.startForThisJvm();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so permission checks on the location paths pass
		// without a prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// These flags are static and outlive any single activity, so each test starts them at
		// false rather than at whatever an earlier test left.
		Globals.GLOBveryFirstTime = false;
		Globals.ask4GPS = false;
		Globals.startedNetworkListener = false;
	}

	@Test
	public void firstRunShowsTheTermsAndAcceptingThemLeadsHomeFromThenOn() throws Exception {
		// setup() takes the splash through create, start and resume; handOver then ends its wait.
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = handOver(splash);
		// With no terms version saved yet, the splash hands over to the terms screen and finishes
		// itself.
		assertEquals(TermsConditionsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class, next).setup().get();
		String page = shadowOf((WebView) terms.findViewById(R.id.tc_view)).getLastLoadedUrl();
		assertEquals("file:///android_asset/TermsConditions07282013.htm", page);
		// Opening the asset throws an IOException if the page the WebView was pointed at is not
		// bundled.
		terms.getAssets().open("TermsConditions07282013.htm").close();

		terms.findViewById(R.id.tc_acceptButton).performClick();
		// Accepting stores version 1 under tcVersionPrefKey; the default of -1 makes a missing key
		// fail the check.
		assertEquals(1L, PreferenceManager.getDefaultSharedPreferences(app).getLong(Constants.tcVersionPrefKey, -1));
		assertEquals(AppHomeActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
		assertTrue(terms.isFinishing());

		// This second splash runs after the accept click wrote the version, which is why it now
		// goes straight home.
		Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(AppHomeActivity.class.getName(), handOver(again).getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashPauseStartsNothing() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Back finishes the splash first; the touch below then wakes its pause thread, which must
		// not start anything once finishing.
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// Read by reflection under the private name mSplashThread, so renaming that field breaks
		// this test.
		Thread pause = (Thread) ReflectionHelpers.getField(splash, "mSplashThread");
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Waits at most 5 s for the pause thread to end.
		pause.join(5000);
		// Runs anything the thread posted to the main looper before checking that no start was
		// recorded.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void theTermsCloseButtonAndHomesBackEndTheApp() {
		final Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
		// exitStatusOf gives 0 only if System.exit(0) was attempted; -1 would mean no exit call at
		// all.
		assertEquals(0, exitStatusOf(new Runnable() {
			public void run() {
				// An ACTION_DOWN at (1,1), inside the button, is enough to trigger the close.
				terms.findViewById(R.id.tc_close_button).dispatchTouchEvent(
						MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
			}
		}));

		// home(false) presets the location choice so no first-run question comes up.
		final Activity home = home(false);
		assertEquals(0, exitStatusOf(new Runnable() {
			public void run() {
				// Back on home must both attempt exit with status 0 and finish the activity.
				home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		}));
		assertTrue(home.isFinishing());
	}

	@Test
	public void eachHomeTileOpensItsArea() throws Exception {
		Activity home = home(false);
		// Each row pairs a tile's view id with the fully qualified class name its click must
		// start; names are compared as strings.
		Object[][] tiles = {
				{ R.id.homelocation, "com.dravenix.locations.LandingListActivity" },
				{ R.id.homezip, "com.dravenix.uspsfindzip.ZipTabActivity" },
				{ R.id.hometrack, "com.dravenix.uspstrack2.TrackDetailMasterListActivity" },
				{ R.id.homeabout, "com.dravenix.mobile.android.About" },
				{ R.id.homeratecalc, "com.dravenix.ratecalc.RateCalcInputActivity" },
				{ R.id.homecarrierpickup, "com.dravenix.carrierpickup.CarrierPickupPickupList" },
				{ R.id.homescan, "com.google.zxing.client.android.CaptureActivity" },
				{ R.id.homeholdmail, "com.dravenix.holdmail.HoldMailHoldMailList" },
				{ R.id.homegetsupplies, "com.dravenix.supplies.GetSuppliesGetSuppliesList" },
				{ R.id.homecoupons, "com.dravenix.coupons.CouponListActivity" } };
		// A pending scan entry is put in place before the clicks; the checks after the loop show
		// that opening the tiles empties it and marks the visit as coming from home.
		com.dravenix.uspstrack2.Globals.scanlist.add("9400100000000000000000");
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			// getNextStartedActivity removes the recorded Intent, so each pass reads only its own
			// tile's start.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(tile[1], started.getComponent().getClassName());
			if (tile[0].equals(R.id.homelocation)) {
				// Only the location tile is checked for a ListTypeID extra, which must be
				// LOCATION_TYPES.
				assertEquals(LocationsConstants.LocationListTypeId.LOCATION_TYPES, started.getSerializableExtra("ListTypeID"));
			}
		}
		assertTrue(com.dravenix.uspstrack2.Globals.fromHomePage);
		assertTrue(com.dravenix.uspstrack2.Globals.scanlist.isEmpty());

		// With saved prices, Prices opens the saved list instead of the input form.
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE));
		// One serialized name in the usps_ratecalc_nicknames file is enough to switch where the
		// Prices tile goes.
		out.writeObject(new ArrayList<String>(Arrays.asList("Birthday parcel")));
		out.close();
		home.findViewById(R.id.homeratecalc).performClick();
		assertEquals("com.dravenix.ratecalc.RateCalcpage1Activity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAConnectionHomeKeepsOnlyCouponsAndTheTerms() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the home screen is made to see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity home = home(false);

		// The location tile is not in the layout at all, so findViewById returns null.
		assertNull(home.findViewById(R.id.homelocation));
		// Shown once, not again by the first onResume.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNotNull(dialogSaying("No Internet Connection"));
		home.findViewById(R.id.homecoupons).performClick();
		assertEquals("com.dravenix.coupons.CouponListActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TextView terms = (TextView) home.findViewById(R.id.home_terms);
		// The terms line carries a URLSpan; its first span must point at the bundled terms page.
		URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
		assertEquals("file:///android_asset/TermsConditions07282013.htm", links[0].getURL());
		links[0].onClick(terms);
		Intent view = shadowOf(home).getNextStartedActivity();
		// The started Intent names no component, only the URL, so it is resolved through the
		// package manager to check that the terms activity answers it.
		assertEquals(TermsConditionsActivity.class.getName(), app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
	}

	@Test
	public void firstRunAsksForTheLocationAndAFixFillsTheCurrentZip() throws Exception {
		// Clearing myUSPS removes any stored useMyLocation choice, which makes home ask on create.
		app.getSharedPreferences("myUSPS", 0).edit().clear().commit();
		Robolectric.buildActivity(AppHomeActivity.class).setup();
		// Answering no stores false; idling runs the click's posted work before the preference is
		// read.
		dialogSaying("would like to use your current location").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(app.getSharedPreferences("myUSPS", 0).getBoolean("useMyLocation", true));

		app.getSharedPreferences("myUSPS", 0).edit().clear().commit();
		// Forgetting the dialogs already shown makes dialogSaying find the new question rather
		// than the first one.
		ShadowDialog.reset();
		Robolectric.buildActivity(AppHomeActivity.class).setup();
		dialogSaying("would like to use your current location").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(app.getSharedPreferences("myUSPS", 0).getBoolean("useMyLocation", false));

		// Cleared so the loop below can tell when a lookup has filled it.
		ZipTabActivity.currentzipcode = null;
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(38.9956);
		fix.setLongitude(-76.8844);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Up to 100 rounds with 50 ms sleeps, about 5 s, stopping as soon as the ZIP Code is set.
		for (int i = 0; i < 100 && ZipTabActivity.currentzipcode == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals("20770", ZipTabActivity.currentzipcode);
		// The fix's latitude is also copied into Globals.GLOBLCurrentDblLat, compared within 1e-9.
		assertEquals(38.9956, Globals.GLOBLCurrentDblLat, 1e-9);
	}

	@Test
	public void aboutOpens() {
		Activity home = home(false);
		home.findViewById(R.id.homeabout).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		Activity about = Robolectric.buildActivity(About.class, started).setup().get();
		// About's content view must have a GLSurfaceView as its first child.
		assertTrue(((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
		// onKeyDown returning true means About handles DPAD_UP itself.
		assertTrue(about.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
	}

	@Test
	public void theBaseScreensHomeItemReturnsHome() {
		Activity home = home(false);
		// The Track and Prices tiles lead to screens sharing the same Home menu item, so both are
		// checked the same way.
		for (int tile : new int[] { R.id.hometrack, R.id.homeratecalc }) {
			home.findViewById(tile).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(classOf(started), started).setup().get();
			Menu menu = new RoboMenu(screen);
			// The screen fills the RoboMenu with its own onCreateOptionsMenu; the Home item has id
			// 0.
			screen.onCreateOptionsMenu(menu);
			MenuItem item = menu.findItem(0);
			assertEquals("Home", item.getTitle().toString());
			assertTrue(screen.onOptionsItemSelected(item));
			Intent back = shadowOf(screen).getNextStartedActivity();
			assertEquals(AppHomeActivity.class.getName(), back.getComponent().getClassName());
			// The flags are compared by equality, so the Intent must carry exactly NEW_TASK and
			// CLEAR_TOP and nothing else.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		}
	}

	private Activity home(boolean useMyLocation) {
		// Written before the build so the home screen reads it during create; myUSPS is the same
		// file the location test clears.
		app.getSharedPreferences("myUSPS", 0).edit().putBoolean("useMyLocation", useMyLocation).commit();
		return Robolectric.buildActivity(AppHomeActivity.class).setup().get();
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Turns the started Intent's class name into an Activity class for buildActivity.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Touches the splash (ending its wait) and returns what its thread starts. */
	private static Intent handOver(Activity splash) throws InterruptedException {
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Up to 100 rounds of 50 ms, about 5 s, since the splash starts the next screen from its
		// own thread and only then through the main looper.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		throw new AssertionError("the splash started nothing");
	}

	private static AlertDialog dialogSaying(String text) {
		// Returns the first AlertDialog in shown order that is still showing and whose title or
		// message contains text; a null title or message is skipped rather than failing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				CharSequence title = shadowOf((AlertDialog) d).getTitle();
				CharSequence message = shadowOf((AlertDialog) d).getMessage();
				if ((title != null && title.toString().contains(text)) || (message != null && message.toString().contains(text))) {
					return (AlertDialog) d;
				}
			}
		}
		throw new AssertionError("no dialog saying " + text);
	}

	/**
	 * Carries the status out of checkExit; being a SecurityException, it is what System.exit
	 * throws while the manager below is set.
	 */
	private static class ExitAttempt extends SecurityException {
		final int status;

		ExitAttempt(int status) {
			this.status = status;
		}
	}

	/** Runs the action with System.exit blocked; returns the status it tried to exit with, or -1. */
	private static int exitStatusOf(Runnable action) {
		// The earlier manager is put back in finally, so later tests run without the exit block
		// even if the action throws something else.
		SecurityManager before = System.getSecurityManager();
		// Both checkPermission overloads allow everything, so the only check that ever fails is
		// exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitAttempt(status);
			}
		});
		try {
			action.run();
			// Reaching this line means the action returned without attempting an exit.
			return -1;
		} catch (ExitAttempt e) {
			return e.status;
		} finally {
			System.setSecurityManager(before);
		}
	}
}
