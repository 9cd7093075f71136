/*
 * Drives the price calculator end to end through Robolectric. Each job starts at the home screen's
 * Prices tile and follows each screen the previous one starts, against a server that startServer
 * starts once for the JVM. Screens are built from the intents they queue, using start. Work on
 * other threads is waited for by running the main looper every 50 ms, up to 100 times, in
 * waitForStart, waitForDialog, waitForLoading and the ship-date loops. List rows are compared as
 * the items' toString text, which joins a service name, its commitment and its price with the
 * markers "****", "zzzz" and "xxxx" and then adds a suffix. The request addresses in Constants are
 * static and shared, so the one rateService(false) call is undone in a finally block.
 */
package com.dravenix.ratecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.ratecalc.dialogs.HowBigIsAWindowActivity;
import com.dravenix.ratecalc.dialogs.InfoWindowActivity;
import com.dravenix.ratecalc.dialogs.RestrictionInfoWindowActivity;
import com.dravenix.ratecalc.dialogs.RulerActivity;
import com.dravenix.ratecalc.dialogs.ShapeActivity;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The price calculator's jobs from home's Prices tile, against the stand-in server, whose prices
 * come from its tables (stubs/com/dravenix/standin/data): Greenbelt MD 20770 to San Francisco
 * 94103 is zone 8, so a 3 lb Priority Mail package is 5.60 + 1.05 * 2 + 0.45 * 7 * 3 = 17.15.
 */
@RunWith(RobolectricTestRunner.class)
public class RateCalcJobsTest {

	/**
	 * Service names as the rows carry them, with the superscript markup escaped as entities; the
	 * saved-service screen shows the same name decoded, as in "Priority Mail 3-Day™".
	 */
	private static final String PRIORITY = "Priority Mail 3-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt;";
	private static final String EXPRESS = "Priority Mail Express 2-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt;";

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before the first test in the class, so the screens' requests in every test
		// find the server up.
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	@Test
	public void domesticPriceChecksBothZipCodesAndReloadsByShipDate() throws Exception {
		RateCalcInputActivity input = openInput();
		// Nothing is entered yet, so the flag is off; once parcel has set the ZIP Codes, shape and
		// weight, it is on.
		assertFalse(input.enableGetPrice);
		parcel(input, "20770", "99999", 1, 18);
		assertTrue(input.enableGetPrice);
		input.findViewById(R.id.getpricebtn).performClick();
		// The ZIP check runs off the main thread, so the dialog is polled for by its title; a bad
		// destination stops the job before any price screen starts, which the null next start
		// confirms.
		AlertDialog sorry = waitForDialog("Sorry!");
		assertEquals("99999 is not a valid ZIP Code™. Please double-check it and try again.", shadowOf(sorry).getMessage().toString());
		assertNull(shadowOf(input).getNextStartedActivity());

		type(input, R.id.tozip, "94103");
		input.findViewById(R.id.getpricebtn).performClick();
		// The started intent carries the checked job: "regular" for a domestic request, plus the
		// Priority Mail and package day counts between the two ZIP Codes.
		Intent results = waitForStart(input);
		assertEquals("regular", results.getStringExtra("whichBtn"));
		assertEquals("3", results.getStringExtra("priorityDays"));
		assertEquals("8", results.getStringExtra("packageDays"));
		RateCalcResultTableView1 tv1 = (RateCalcResultTableView1) start(results, RateCalcResultTableView1.class);
		List<String> rows = rows(tv1);
		// Row 0 is the Online Prices header, with an empty commitment and price; Express follows
		// it, with a commitment two days from today that skips Sunday, from commitment(0, 2).
		assertEquals("Online Prices****zzzzxxxx", rows.get(0));
		assertEquals(EXPRESS + "****" + commitment(0, 2) + "zzzz44.05xxxxol", rows.get(1));
		// The Priority rows have no commitment date and only a price; 17.15 is the counter price
		// the class comment traces.
		assertTrue(rows.toString(), rows.contains(PRIORITY + "****zzzz15.78xxxxol"));
		assertTrue(rows.contains("Post Office Prices****zzzzxxxx"));
		assertTrue(rows.contains(PRIORITY + "****zzzz17.15xxxxpo"));
		assertTrue(rows.contains("Media Mail&lt;sup&gt;&amp;reg;&lt;/sup&gt;****zzzz3.67xxxxpo"));
		assertEquals("From : 20770", text(tv1, R.id.ratecalcresult1fromziponpanel));

		// A later ship date asks again: the Express commitment moves with it.
		waitForLoading();
		((Spinner) tv1.findViewById(R.id.ratecalcresult1date_spinner)).setSelection(3, false);
		// Spinner position 3 is read as a ship date three days on, so the expected commitment is
		// commitment(3, 2); the reload is polled up to 100 times, 50 ms apart.
		String moved = EXPRESS + "****" + commitment(3, 2) + "zzzz44.05xxxxol";
		for (int i = 0; i < 100 && !rows(tv1).contains(moved); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(rows(tv1).toString(), rows(tv1).contains(moved));
	}

	@Test
	public void internationalPriceWithTheCountryPickerAndGlobalExpressGuaranteed() throws Exception {
		RateCalcInputActivity input = openInput();
		pickCountry(input, "Germ", "Germany");
		assertEquals(View.GONE, input.findViewById(R.id.fromzip).getVisibility());
		// The ZIP fields are left alone: once a country is picked the from field is hidden, and
		// the request uses the country, shape and weight.
		parcel(input, null, null, 1, 17);
		input.findViewById(R.id.getpricebtn).performClick();
		Intent results = waitForStart(input);
		assertEquals("international", results.getStringExtra("whichBtn"));
		RateCalcResultTableView1 tv1 = (RateCalcResultTableView1) start(results, RateCalcResultTableView1.class);
		List<String> rows = rows(tv1);
		// Germany is price group 4: 25.50 + 2.75 + 1.40 * 3 * 2 at the counter, 5% less online.
		assertTrue(rows.toString(), rows.contains("Priority Mail International****6 - 10 business dayszzzz34.82xxxxol2"));
		assertTrue(rows.contains("Priority Mail International****6 - 10 business dayszzzz36.65xxxxpo2"));
		String gxg = "Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)****zzzzFindxxxxol";
		// Global Express Guaranteed sits at row 1 with "Find" in place of a price; it is priced
		// only after the dimensions below are entered.
		assertEquals(gxg, rows.get(1));

		// Its detail: the included indemnity, replaced by insurance on the value entered.
		clickRow(tv1, rows.indexOf("Priority Mail International****6 - 10 business dayszzzz36.65xxxxpo2"));
		Activity detail = start(shadowOf(tv1).getNextStartedActivity(), RateCalcResultTableView2.class);
		type(detail, R.id.ratecalcresult2extraservice1indemnityamt, "150");
		detail.findViewById(R.id.ratecalcresult2extraservice1indemnitybtn).performClick();
		// The indemnity amount is applied with its own button, and the checkbox text is rewritten
		// to show the amount with two decimals.
		assertEquals("Includes indemnity up to: $150.00", text(detail, R.id.ratecalcresult2indemnitycheckbox));
		detail.findViewById(R.id.ratecalcresult2extraservice1).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.ratecalcresult2indemnitycheckbox).getVisibility());
		type(detail, R.id.ratecalcresult2extraservice1insuranceamt, "300");
		detail.findViewById(R.id.ratecalcresult2extraservice1insurancebtn).performClick();
		// 40.80 is 4.15 above the 36.65 counter price, the amount that insurance on $300 adds.
		assertEquals("Total  $40.80", text(detail, R.id.ratecalcresult2extraservicetotalprice));

		// Global Express Guaranteed asks for the dimensions first.
		clickRow(tv1, 1);
		Activity dim = start(shadowOf(tv1).getNextStartedActivity(), RateCalcInputDimActivity.class);
		// Continue starts disabled; the three sides typed below let it go through.
		assertFalse(dim.findViewById(R.id.continuebtn).isEnabled());
		// A girth typed and then unticked is not sent.
		dim.findViewById(R.id.ratecalcinputdimcheck2).performClick();
		type(dim, R.id.ratecalcinputdimgirth, "40");
		dim.findViewById(R.id.ratecalcinputdimcheck2).performClick();
		type(dim, R.id.ratecalcinputdimlength, "20");
		type(dim, R.id.ratecalcinputdimwidth, "14");
		type(dim, R.id.ratecalcinputdimheight, "10");
		dim.findViewById(R.id.continuebtn).performClick();
		// The dimension screen starts the price list again itself; the girth was unticked before
		// Continue, so it goes out as 0, and over12inches is "yes" with sides of 20, 14 and 10.
		Intent withDims = shadowOf(dim).getNextStartedActivity();
		assertEquals("yes", withDims.getStringExtra("over12inches"));
		assertEquals("0", withDims.getStringExtra("girth"));
		rows = rows((ListActivity) start(withDims, RateCalcResultTableView1.class));
		// With the dimensions sent, the "Find" row is gone and GXG is priced at the counter at
		// 87.30.
		assertFalse(rows.contains(gxg));
		assertTrue(rows.toString(), rows.contains("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)****1 - 3 business dayszzzz87.30xxxxpo4"));

		// The set saved, and its GXG row opened from the saved list.
		tv1.findViewById(R.id.getanotherpricebtn).performClick();
		// From this list, Get Another Price opens the save screen for the whole set; the saved set
		// then reopens from page1 row 1, and its GXG row asks for dimensions again before pricing.
		ListActivity save1 = (ListActivity) start(shadowOf(tv1).getNextStartedActivity(), RateCalcSave1.class);
		type(save1, R.id.ratecalcsave1txtedit, "To Berlin");
		save1.findViewById(R.id.ratecalcsave1btn).performClick();
		ListActivity page1 = (ListActivity) start(shadowOf(save1).getNextStartedActivity(), RateCalcpage1Activity.class);
		clickRow(page1, 1);
		ListActivity retrieve1 = (ListActivity) start(shadowOf(page1).getNextStartedActivity(), RateCalcRetrieve1Activity.class);
		clickRow(retrieve1, indexOfPrefix(rows(retrieve1), gxg));
		dim = start(shadowOf(retrieve1).getNextStartedActivity(), RateCalcInputDimActivity.class);
		type(dim, R.id.ratecalcinputdimlength, "30");
		type(dim, R.id.ratecalcinputdimwidth, "16");
		type(dim, R.id.ratecalcinputdimheight, "12");
		dim.findViewById(R.id.continuebtn).performClick();
		rows = rows((ListActivity) start(shadowOf(dim).getNextStartedActivity(), RateCalcResultTableView1.class));
		assertTrue(rows.toString(), rows.contains("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)****1 - 3 business dayszzzz87.30xxxxpo4"));
	}

	@Test
	public void pickingDomesticAgainAfterACountryGivesADomesticRequest() throws Exception {
		RateCalcInputActivity input = openInput();
		// Back out of the picker first: nothing is chosen.
		input.findViewById(R.id.ratecalccountry_spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The cancelled result leaves the country as it was; the next call drains the picker's
		// start from the plain start queue as well, so later getNextStartedActivity calls do not
		// return it.
		shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(input).getNextStartedActivity();
		pickCountry(input, "Can", "Canada");
		// An empty filter leaves every country in the list, and choosing the domestic entry makes
		// the from field visible again.
		pickCountry(input, "", "United States (Domestic Mail)");
		assertEquals(View.VISIBLE, input.findViewById(R.id.fromzip).getVisibility());
		parcel(input, "20770", "94103", 1, 18);
		input.findViewById(R.id.getpricebtn).performClick();
		Intent results = waitForStart(input);
		// Although Canada was picked first, the request is domestic and carries the destination
		// ZIP Code.
		assertEquals("regular", results.getStringExtra("whichBtn"));
		assertEquals("94103", results.getStringExtra("destZip"));
	}

	@Test
	public void flatRatePricesAndHowBigTheBoxesAre() throws Exception {
		RateCalcInputActivity input = openInput();
		// Flat Rate skips the ZIP check and starts the price list at once, with no ZIP Codes, so
		// the panel that would show them is hidden.
		input.findViewById(R.id.flatratebtn).performClick();
		RateCalcResultTableView1 tv1 = (RateCalcResultTableView1) start(shadowOf(input).getNextStartedActivity(), RateCalcResultTableView1.class);
		List<String> rows = rows(tv1);
		assertTrue(rows.toString(), rows.contains("Priority Mail 1-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt; Medium Flat Rate Box****zzzz12.35xxxxpo"));
		assertTrue(rows.contains("Priority Mail 1-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt; Medium Flat Rate Box****zzzz11.36xxxxol"));
		assertEquals(View.GONE, tv1.findViewById(R.id.ratecalcresult1panel).getVisibility());
		// A box's row leaves the shape of the set as it was.
		clickRow(tv1, rows.indexOf("Priority Mail 1-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt; Medium Flat Rate Box****zzzz12.35xxxxpo"));
		// A box row sends its own shape to the detail screen, while Get Another Price keeps
		// "flatrate", the shape of the whole list.
		assertEquals("Medium Flat Rate Box", shadowOf(tv1).getNextStartedActivity().getStringExtra("shape"));
		tv1.findViewById(R.id.getanotherpricebtn).performClick();
		assertEquals("flatrate", shadowOf(tv1).getNextStartedActivity().getStringExtra("shape"));
		tv1.findViewById(R.id.ratecalcflatrateinfobtn2).performClick();
		ListActivity boxes = (ListActivity) start(shadowOf(tv1).getNextStartedActivity(), HowBigIsAWindowActivity.class);
		// The size guide lists 16 rows, and row 5 is the Priority Large Flat Rate Box.
		assertEquals(16, boxes.getListView().getAdapter().getCount());
		View first = boxes.getListView().getAdapter().getView(5, null, boxes.getListView());
		assertEquals("Priority Large Flat Rate Box", ((TextView) first.findViewById(R.id.rate_calc_boe_name)).getText().toString());
	}

	@Test
	public void serviceDetailWithExtraServicesSavedAndEditedAgain() throws Exception {
		RateCalcResultTableView1 tv1 = domesticResults();
		List<String> rows = rows(tv1);
		clickRow(tv1, rows.indexOf(PRIORITY + "****zzzz17.15xxxxpo"));
		RateCalcResultTableView2 detail = (RateCalcResultTableView2) start(shadowOf(tv1).getNextStartedActivity(), RateCalcResultTableView2.class);
		// The detail shows the counter price, three days, and a total equal to the price until an
		// extra service is ticked.
		assertEquals("$17.15", text(detail, R.id.ratecalcresult2txt2));
		assertEquals("3 Days", text(detail, R.id.ratecalcresult2txt3));
		assertEquals("Total  $17.15", text(detail, R.id.ratecalcresult2extraservicetotalprice));
		assertEquals(View.GONE, detail.findViewById(R.id.ratecalcresult2nicknamerow).getVisibility());
		CheckBox certified = (CheckBox) detail.findViewById(R.id.ratecalcresult2extraservice0);
		assertEquals(View.VISIBLE, certified.getVisibility());
		assertEquals("3.30", text(detail, R.id.ratecalcresult2extraservice0price));
		// Express insurance is not offered with Priority Mail.
		assertEquals(View.GONE, detail.findViewById(R.id.ratecalcresult2extraservice11).getVisibility());
		certified.performClick();
		// Certified Mail adds its 3.30: 17.15 + 3.30 = 20.45.
		assertEquals("Total  $20.45", text(detail, R.id.ratecalcresult2extraservicetotalprice));
		// Insurance is priced on the value entered: $150 costs 2.95.
		detail.findViewById(R.id.ratecalcresult2extraservice1).performClick();
		type(detail, R.id.ratecalcresult2extraservice1insuranceamt, "150");
		detail.findViewById(R.id.ratecalcresult2extraservice1insurancebtn).performClick();
		assertEquals("$2.95", text(detail, R.id.ratecalcresult2extraservice1price));
		// 20.45 + 2.95 for insurance = 23.40.
		assertEquals("Total  $23.40", text(detail, R.id.ratecalcresult2extraservicetotalprice));

		detail.findViewById(R.id.savethispricebtn).performClick();
		Activity save2 = start(shadowOf(detail).getNextStartedActivity(), RateCalcSave2.class);
		assertEquals("$17.15", text(save2, R.id.ratecalcsave2serviceprice));
		// The save screen shows the base price, not the total, and lists the two ticked extra
		// services.
		assertEquals(2, ((ListActivity) save2).getListView().getAdapter().getCount());
		type(save2, R.id.ratecalcsave2txtedit, "Gift box");
		save2.findViewById(R.id.ratecalcsave2btn).performClick();
		Intent page1Intent = shadowOf(save2).getNextStartedActivity();
		// The nickname list's first entry holds the name, four bars, a three-letter word, a space
		// and two digits, then ####E; the extras are saved as name****index####price in a file
		// named after the nickname.
		assertTrue(read("usps_ratecalc_nicknames").get(0).matches("Gift box\\|\\|\\|\\|\\w{3} \\d\\d ####E"));
		assertEquals(Arrays.asList("Certified Mail****0####3.30", "Insurance****1####2.95"), read("Gift box_extraservicenamelist"));

		// The saved service, and its Edit, which asks again with the saved extra services.
		ListActivity page1 = (ListActivity) start(page1Intent, RateCalcpage1Activity.class);
		clickRow(page1, 1);
		// page1 row 1 opens the single saved service, whose total is rebuilt from the saved extras
		// as 23.40.
		RateCalcRetrieve2Activity retrieve2 = (RateCalcRetrieve2Activity) start(shadowOf(page1).getNextStartedActivity(), RateCalcRetrieve2Activity.class);
		assertEquals("Priority Mail 3-Day™", text(retrieve2, R.id.ratecalcsave2servicename));
		assertEquals("Total  $23.40", text(retrieve2, R.id.ratecalcsave2extraservicetotalprice));
		// Edit is reached through the options menu by its ordinal; the edit screen refills the
		// nickname and the ticked extras and reaches the same total.
		shadowOf(retrieve2).clickMenuItem(MenuConstants.MenuId.RATE_CALC_EDIT.ordinal());
		Activity edit = start(shadowOf(retrieve2).getNextStartedActivity(), RateCalcResultTableView2edit.class);
		assertEquals("Gift box", text(edit, R.id.ratecalcsave2txtedit));
		assertTrue(((CheckBox) edit.findViewById(R.id.ratecalcresult2extraservice0)).isChecked());
		assertEquals("Total  $23.40", text(edit, R.id.ratecalcresult2extraservicetotalprice));
	}

	@Test
	public void withoutAnAnswerFromTheRateServiceThePriceScreensSaySo() throws Exception {
		RateCalcResultTableView1 tv1 = domesticResults();
		List<String> rows = rows(tv1);
		clickRow(tv1, rows.indexOf(PRIORITY + "****zzzz17.15xxxxpo"));
		Intent detailIntent = shadowOf(tv1).getNextStartedActivity();
		Activity detail = start(detailIntent, RateCalcResultTableView2.class);
		RateCalcInputActivity input = openInput();
		pickCountry(input, "Germ", "Germany");
		parcel(input, null, null, 1, 17);
		input.findViewById(R.id.getpricebtn).performClick();
		Intent international = waitForStart(input);
		waitForLoading();

		// From here the rate addresses point to a port that refuses connections; screens opened
		// earlier keep the data they already have.
		rateService(false);
		try {
			// Opening the prices or a service's detail: the network alert, or the screen closes with it.
			for (Intent prices : Arrays.asList(tv1.getIntent(), international)) {
				// Cleared before each start so that the latest dialog is the one this start
				// raised.
				ShadowAlertDialog.reset();
				start(prices, RateCalcResultTableView1.class);
				assertEquals(Constants.NETWORK_ERROR, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			}
			// The restarted detail has no prices to show, so it finishes and reports the error in
			// a toast, not a dialog.
			assertTrue(start(detailIntent, RateCalcResultTableView2.class).isFinishing());
			assertEquals(Constants.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
			// An extra service ticked on an open detail: the alert, and the prices offered before.
			ShadowAlertDialog.reset();
			detail.findViewById(R.id.ratecalcresult2extraservice0).performClick();
			assertEquals(Constants.NETWORK_ERROR, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// The total is 17.15 + 3.30, so the Certified Mail price offered earlier is still
			// added after the failed request.
			assertEquals("Total  $20.45", text(detail, R.id.ratecalcresult2extraservicetotalprice));
			// Another ship date: the list stays as it was.
			((Spinner) tv1.findViewById(R.id.ratecalcresult1date_spinner)).setSelection(2, false);
			waitForLoading();
			// The loading dialog is closed, and the list equals the rows read before the service
			// went away.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(rows, rows(tv1));
		} finally {
			rateService(true);
		}
	}

	@Test
	public void savedPricesRoundTripSaveListRetrieveRenameDelete() throws Exception {
		RateCalcResultTableView1 tv1 = domesticResults();
		tv1.findViewById(R.id.getanotherpricebtn).performClick();
		ListActivity save1 = (ListActivity) start(shadowOf(tv1).getNextStartedActivity(), RateCalcSave1.class);
		List<String> rows = rows(save1);
		// Media Mail's position in the save list; after the tap, this index is what the disabled
		// list file stores.
		int media = indexOfPrefix(rows, "Media Mail");
		// A tap leaves Media Mail out of the saved set.
		clickRow(save1, media);
		// A "/" cannot be in a file name: the name is refused, and nothing is saved.
		type(save1, R.id.ratecalcsave1txtedit, "Books/SF");
		save1.findViewById(R.id.ratecalcsave1btn).performClick();
		// A refused name starts no screen.
		assertNull(shadowOf(save1).getNextStartedActivity());
		type(save1, R.id.ratecalcsave1txtedit, "Books to SF");
		save1.findViewById(R.id.ratecalcsave1btn).performClick();
		Intent page1Intent = shadowOf(save1).getNextStartedActivity();
		// The left-out row is stored as its index in string form, in a file named after the
		// nickname.
		assertEquals(Arrays.asList(String.valueOf(media)), read("Books to SF_disabledlist"));

		ListActivity page1 = (ListActivity) start(page1Intent, RateCalcpage1Activity.class);
		// page1 has two rows, and the saved set is at row 1.
		assertEquals(2, page1.getListView().getAdapter().getCount());
		clickRow(page1, 1);
		ListActivity retrieve1 = (ListActivity) start(shadowOf(page1).getNextStartedActivity(), RateCalcRetrieve1Activity.class);
		assertEquals("Books to SF", text(retrieve1, R.id.ratecalcresult1lable1));
		List<String> saved = rows(retrieve1);
		// The retrieved set has one row fewer, with no Media Mail, and its rows carry a "||"
		// suffix after ol or po.
		assertEquals(rows.size() - 1, saved.size());
		assertEquals(-1, indexOfPrefix(saved, "Media Mail"));
		assertTrue(indexOfPrefix(saved, PRIORITY + "****zzzz17.15xxxxpo||") >= 0);
		// A new ship date asks again, for every service.
		waitForLoading();
		((Spinner) retrieve1.findViewById(R.id.ratecalcresult1date_spinner)).setSelection(2, false);
		String moved = EXPRESS + "****" + commitment(2, 2) + "zzzz44.05xxxxol||1";
		for (int i = 0; i < 100 && !rows(retrieve1).contains(moved); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(rows(retrieve1).toString(), rows(retrieve1).contains(moved));
		// After the reload the count matches the original list again, so Media Mail is back among
		// the re-priced rows.
		assertEquals(rows.size(), rows(retrieve1).size());
		clickRow(retrieve1, indexOfPrefix(rows(retrieve1), PRIORITY + "****zzzz17.15xxxxpo||"));
		Activity detail = start(shadowOf(retrieve1).getNextStartedActivity(), RateCalcResultTableView2.class);
		assertEquals("3 Days", text(detail, R.id.ratecalcresult2txt3));

		// Rename, then delete, through the long-press menu.
		contextItem(page1, 1, 0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.editNickname)).setText("NY books");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The rename rewrites the nickname entry and moves the set's files: the disabled list is
		// found under the new name, and the old mainlist file is gone.
		assertTrue(read("usps_ratecalc_nicknames").get(0).startsWith("NY books||||"));
		assertEquals(Arrays.asList(String.valueOf(media)), read("NY books_disabledlist"));
		assertFalse(context().getFileStreamPath("Books to SF_mainlist").exists());

		// A fresh page1 shows the renamed set; Delete asks for confirmation, and the positive
		// button removes both the entry and the set's files.
		page1 = (ListActivity) start(new Intent(context(), RateCalcpage1Activity.class), RateCalcpage1Activity.class);
		contextItem(page1, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the only saved set leaves the nickname file in place, holding an empty list.
		assertEquals(new ArrayList<String>(), read("usps_ratecalc_nicknames"));
		assertFalse(context().getFileStreamPath("NY books_mainlist").exists());
	}

	@Test
	public void lookUpAZipCodeIntoTheFromField() throws Exception {
		RateCalcInputActivity input = openInput();
		input.findViewById(R.id.lookupfromzipbtn).performClick();
		// The lookup is started for a result; its start is also drained from the plain queue, as
		// in pickCountry.
		Intent lookupIntent = shadowOf(input).getNextStartedActivityForResult().intent;
		shadowOf(input).getNextStartedActivity();
		Activity lookup = start(lookupIntent, LookUpZIPCodeActivity.class);
		type(lookup, R.id.txtStreetAddress, "6420 Ivy Ln");
		Spinner states = (Spinner) lookup.findViewById(R.id.state_spinner);
		for (int i = 0; i < states.getCount(); i++) {
			if (states.getItemAtPosition(i).toString().endsWith("MD")) {
				states.setSelection(i);
			}
		}
		// A harmless mistake first: no city.
		lookup.findViewById(R.id.btnSearch).performClick();
		idle();
		// Searching without a city raises a dialog titled Alert.
		assertEquals("Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		type(lookup, R.id.txtCity, "Greenbelt");
		lookup.findViewById(R.id.btnSearch).performClick();
		idle();
		String found = text(lookup, R.id.txtResultAddress);
		// The found address is in capitals, street first, with city, state and ZIP+4 on the last
		// line.
		assertTrue(found, found.startsWith("6420 IVY LN") && found.endsWith("\nGREENBELT MD 20770-1443"));
		lookup.findViewById(R.id.btnVewMap).performClick();
		// View Map returns "f20770" in the zipcode extra; fed back to the input screen, the from
		// field reads 20770.
		assertEquals("f20770", shadowOf(lookup).getResultIntent().getStringExtra("zipcode"));
		shadowOf(input).receiveResult(lookupIntent, Activity.RESULT_OK, shadowOf(lookup).getResultIntent());
		assertEquals("20770", text(input, R.id.fromzip));
	}

	@Test
	public void helpScreensAndTheMilitaryRestrictionWindows() throws Exception {
		RateCalcInputActivity input = openInput();
		// Shape position 2 is the large envelope, so the shape guide's row 1 shows the package
		// table with a 15 in. maximum length.
		select(input, R.id.ratecalcshape_spinner, 2);
		input.findViewById(R.id.ratecalc1shapeinfobtn).performClick();
		ListActivity shapes = (ListActivity) start(shadowOf(input).getNextStartedActivity(), ShapeActivity.class);
		View envelope = shapes.getListView().getAdapter().getView(1, null, shapes.getListView());
		assertEquals(View.VISIBLE, envelope.findViewById(R.id.rate_calc_package_table).getVisibility());
		assertEquals("15 in.", ((TextView) envelope.findViewById(R.id.rate_calc_maximum_length)).getText().toString());
		input.findViewById(R.id.notsureweightbtn).performClick();
		Activity weight = start(shadowOf(input).getNextStartedActivity(), InfoWindowActivity.class);
		assertEquals("Not sure of the weight?", text(weight, R.id.rate_calc_info_title));
		// A large envelope's example button is the ruler.
		input.findViewById(R.id.ratecalcseeexamplebtn).performClick();
		start(shadowOf(input).getNextStartedActivity(), RulerActivity.class);

		// An APO ZIP Code opens the two restriction windows over the prices.
		RateCalcInputActivity input2 = openInput();
		// Only the destination differs from a plain domestic job; with 09021 as destination, the
		// price list also starts two windows.
		parcel(input2, "20770", "09021", 1, 18);
		input2.findViewById(R.id.getpricebtn).performClick();
		Activity tv1 = start(waitForStart(input2), RateCalcResultTableView1.class);
		// The service standards note is started last, so it is on top.
		Activity standards = start(shadowOf(tv1).getNextStartedActivity(), RestrictionInfoWindowActivity.class);
		// getNextStartedActivity returns the latest start first, so the restriction window is
		// popped second.
		Activity restriction = start(shadowOf(tv1).getNextStartedActivity(), RestrictionInfoWindowActivity.class);
		assertTrue(text(restriction, R.id.rate_calc_info_desc).startsWith("a. Mail addressed to APO, FPO and DPO ZIP Codes"));
		assertEquals("Service Standards Information", text(standards, R.id.rate_calc_info_title));
		// OK closes the standards window.
		standards.findViewById(R.id.ratecalcrestrictionokbtn).performClick();
		assertTrue(standards.isFinishing());
	}

	// ---------------------------------------------------------------------------------------

	private static RateCalcInputActivity openInput() {
		// setup() takes home through create, start and resume, so the tile click queues the input
		// screen's start.
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homeratecalc).performClick();
		return (RateCalcInputActivity) start(shadowOf(home).getNextStartedActivity(), RateCalcInputActivity.class);
	}

	/** ZIP Codes (null: left alone), shape and weight spinner positions. */
	private static void parcel(Activity input, String from, String to, int shape, int weight) {
		// A null from skips both ZIP fields, including to; shape and weight are spinner positions,
		// and select runs the looper so their listeners fire.
		if (from != null) {
			type(input, R.id.fromzip, from);
			type(input, R.id.tozip, to);
		}
		select(input, R.id.ratecalcshape_spinner, shape);
		select(input, R.id.ratecalcweight_spinner, weight);
	}

	/**
	 * The parcel used in the first test, whose Priority counter price is 17.15.
	 */
	private static RateCalcResultTableView1 domesticResults() throws InterruptedException {
		RateCalcInputActivity input = openInput();
		parcel(input, "20770", "94103", 1, 18);
		input.findViewById(R.id.getpricebtn).performClick();
		return (RateCalcResultTableView1) start(waitForStart(input), RateCalcResultTableView1.class);
	}

	/** Touches the country spinner, filters the picker's list and taps the row. */
	private static void pickCountry(RateCalcInputActivity input, String filter, String country) {
		// A touch, not a click, opens the picker; it is started for a result and is also drained
		// from the plain start queue.
		input.findViewById(R.id.ratecalccountry_spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent pickerIntent = shadowOf(input).getNextStartedActivityForResult().intent;
		shadowOf(input).getNextStartedActivity();
		ListActivity picker = (ListActivity) start(pickerIntent, RateCalcInputCountryActivity.class);
		type(picker, R.id.ratecalcselectedcountry, filter);
		idle();
		ListView list = picker.getListView();
		int row = -1;
		// The last row whose text equals the country is chosen; -1 fails the assert, with the
		// country's name as the message.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().equals(country)) {
				row = i;
			}
		}
		assertTrue(country, row >= 0);
		clickRow(picker, row);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are handed to the input screen, as the platform
		// would do on return.
		shadowOf(input).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** Calls the context menu item (0 Rename, 1 Delete) of a row, as a long press would. */
	private static void contextItem(ListActivity a, int position, int itemId) {
		View row = a.getListView().getAdapter().getView(position, null, a.getListView());
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, position);
		// Only getItemId and getMenuInfo are answered; every other MenuItem call returns null,
		// which a method with a primitive return type would fail to unbox.
		MenuItem item = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getItemId") ? Integer.valueOf(itemId)
						: method.getName().equals("getMenuInfo") ? info : null);
		a.onContextItemSelected(item);
		idle();
	}

	/** Without an answer, the rate requests go to a closed port, as with no network. */
	private static void rateService(boolean answer) {
		// Port 1 on the loopback address; true puts back WEB_TOOLS_URL, and both request addresses
		// are rebuilt from the same base.
		String at = answer ? Constants.WEB_TOOLS_URL : "http://127.0.0.1:1/shippingAPI.dll?API=";
		Constants.USPS_GET_RATE = at + "RateV4&XML=";
		Constants.USPS_GET_RATE_INTL = at + "IntlRateV2&XML=";
	}

	/**
	 * Rows are read through the ListView, so the texts are the items' toString.
	 */
	private static List<String> rows(ListActivity a) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < a.getListView().getCount(); i++) {
			rows.add(a.getListView().getItemAtPosition(i).toString());
		}
		return rows;
	}

	/**
	 * Index of the first row that starts with the prefix, or -1 when none does.
	 */
	private static int indexOfPrefix(List<String> rows, String prefix) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	private static void clickRow(ListActivity a, int position) {
		ListView list = a.getListView();
		// The row view comes fresh from the adapter, and the id equals the position; the looper
		// then runs so that any screen or dialog is queued before returning.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The yyyy-MM-dd commitment of a ship date offset days from today, days on (no Sunday). */
	private static String commitment(int offset, int days) {
		// Adds offset + days to today and moves a Sunday to Monday: if today plus 2 days is a
		// Sunday, commitment(0, 2) gives the following Monday; Locale.US keeps the digits ASCII.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset + days);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			c.add(Calendar.DATE, 1);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@SuppressWarnings("unchecked")
	private static List<String> read(String file) throws Exception {
		// Reads one serialized object from the app's private files; a missing file throws instead
		// of returning an empty list.
		try (ObjectInputStream in = new ObjectInputStream(context().openFileInput(file))) {
			return (List<String>) in.readObject();
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * An explicit intent must name the expected screen; an intent with no component is built as
	 * given.
	 */
	private static Activity start(Intent intent, Class<? extends Activity> screen) {
		assertNotNull(intent);
		if (intent.getComponent() != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Get Price works on its own thread: waits for the screen it starts. */
	private static Intent waitForStart(Activity a) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds; on timeout it returns null, which start
		// then rejects through assertNotNull.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Same polling, matching the latest alert by title; unlike waitForStart, it throws on timeout.
	 */
	private static AlertDialog waitForDialog(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && title.equals(String.valueOf(shadowOf(latest).getTitle()))) {
				return latest;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** The date spinner's first selection loads the list for today: waits until it is done. */
	private static void waitForLoading() throws InterruptedException {
		// Also returns quietly on timeout; a dialog that was never shown counts as done.
		for (int i = 0; i < 100; i++) {
			idle();
			Dialog loading = ShadowDialog.getLatestDialog();
			if (loading == null || !loading.isShowing()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Runs what is queued on the main looper, including results posted there from the worker
	 * threads.
	 */
	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Running the looper after setSelection delivers the spinner's item-selected callback before
	 * the caller goes on.
	 */
	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only sets the text, which screens read when a button is clicked later.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}
}
