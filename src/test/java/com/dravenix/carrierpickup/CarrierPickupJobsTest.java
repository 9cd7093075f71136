/*
 * Drives the carrier pickup screens end to end under Robolectric, starting from AppHomeActivity's
 * pickup tile, with StandInServer answering the web calls. Each screen is built through open(),
 * which asserts the intent's target class before running setup. Input goes through type, select
 * and click, and each of these ends in settle() or awaitTasks(), so posted work and any web call
 * behind a progress dialog finish before the next assert. scheduleFirst and scheduleSecond build
 * the saved pickups most tests start from, and dateAhead edits the pickup table directly.
 * clickOffline points the static server address elsewhere for a single click.
 */
package com.dravenix.carrierpickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;
import com.dravenix.holdmail.HoldMailJobsTest;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.standin.StandInServer;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Carrier pickup from home's Pickup tile, against the stand-in carrier pickup calls. */
@RunWith(RobolectricTestRunner.class)
public class CarrierPickupJobsTest {

	static {
		// Runs once, when the class is loaded. A failure to start the server is rethrown
		// unchecked, so the class fails to initialize instead of running its tests without a
		// server.
		try {
			StandInServer.startForThisJvm();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void scheduleFromHomeChecksTheFormAndOpensTheConfirmation() {
		// The two asserts below require that the list has already started the form with viewId 1
		// and is finishing itself.
		CarrierPickupPickupList list = openList();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(1, started.getIntExtra("viewId", 0));
		assertTrue(list.isFinishing());
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, started);

		// no answer from the service: the network error is shown
		fillAddress(form, "Iowa - IA");
		// The state stays Iowa for both clicks. The first click gets no answer, and the second one
		// reaches the service, which replies with its out-of-area description.
		clickOffline(form, R.id.carrierPickupCheckAvailability);
		assertDialog("There was an error", Constants.NETWORK_ERROR);
		// an address outside the service area: the service's description is shown
		click(form, R.id.carrierPickupCheckAvailability);
		assertDialog("There was an error", "Carrier pickup is not available for this address.");
		select(form, R.id.carrierPickupStateSpinner, "Maryland - MD");
		click(form, R.id.carrierPickupCheckAvailability);
		// A successful check fills the date label with the day pickupDay() computes. On a
		// Saturday, for example, that is the Monday two days later.
		assertEquals(pickupDay(), text(form, R.id.carrierPickupValidAvailabilityDate));

		// ground counts only beside another kind of package
		type(form, R.id.carrierPickupExpressMailEditText, "2");
		type(form, R.id.carrierPickupGroundEditText, "1");
		// 2 express + 1 ground = 3. Clearing express next also clears ground, so the count falls
		// to 0.
		assertEquals("3", text(form, R.id.carrierPickupActualNumberOfItems));
		type(form, R.id.carrierPickupExpressMailEditText, "");
		assertEquals("", text(form, R.id.carrierPickupGroundEditText));
		assertEquals("0", text(form, R.id.carrierPickupActualNumberOfItems));
		type(form, R.id.carrierPickupExpressMailEditText, "2");
		type(form, R.id.carrierPickupPriorityMailEditText, "1");
		type(form, R.id.carrierPickupGroundEditText, "1");
		// Priority is typed before ground, so ground is kept this time: 2 + 1 + 1 = 4.
		assertEquals("4", text(form, R.id.carrierPickupActualNumberOfItems));

		// 70 lbs and more are refused
		type(form, R.id.carrierPickupEstimateTotalWeightEditText, "75");
		// Typing 75 raises the reminder dialog and empties the field, so 12 is then typed into a
		// blank field.
		assertDialog("Too Much Weight!", form.getString(R.string.weightReminder));
		assertEquals("", text(form, R.id.carrierPickupEstimateTotalWeightEditText));
		type(form, R.id.carrierPickupEstimateTotalWeightEditText, "12");

		// "Other" asks for instructions; the statement must be accepted
		select(form, R.id.carrierPickupLookForShipmentSpinner, "Other");
		assertEquals(View.VISIBLE, form.findViewById(R.id.carrierPickupAdditionalInstructions).getVisibility());
		// performClick below runs the button's listener whatever its visibility. submit() later
		// checks that the button is VISIBLE before it clicks.
		assertEquals(View.GONE, form.findViewById(R.id.carrierPickupValidSubmitPickup).getVisibility());
		((CheckBox) form.findViewById(R.id.carrierPickupAcceptStatementCheckBox)).setChecked(true);
		click(form, R.id.carrierPickupValidSubmitPickup);
		assertDialog("Address Form", "Special instructions are missing.");
		type(form, R.id.carrierPickupAdditionalInstructions, "Behind the gate");

		CarrierPickupConfirmationForm confirmation = submit(form);
		// The confirmation number is "PU" followed by one or more digits.
		assertTrue(text(confirmation, R.id.carrierPickupConfirmation).matches("PU\\d+"));
		// The title keeps the shown day without its weekday and year. For "Tuesday, MM/DD/YYYY"
		// the expected title is "Pickup Scheduled - MM/DD".
		assertEquals("Pickup Scheduled - " + pickupDay().substring(pickupDay().indexOf(' ') + 1, pickupDay().lastIndexOf('/')),
				text(confirmation, R.id.carrierPickupConfirmationPageTitle));
		assertEquals("In-Progress", text(confirmation, R.id.carrierPickupStatus));
		assertEquals(pickupDay(), text(confirmation, R.id.carrierPickupDate));
		assertEquals("Ann Lee", text(confirmation, R.id.carrierPickupContactInfoName));
		// The phone was typed with dashes and is shown as digits only.
		assertEquals("3015550142", text(confirmation, R.id.carrierPickupContactInfoNumber));
		assertEquals("Greenbelt, MD 20770", text(confirmation, R.id.carrierPickupCityStateZip));
		assertEquals("Behind the gate", text(confirmation, R.id.carrierPickupLocationAdditionalDetails));
		assertEquals("4", text(confirmation, R.id.carrierPickupNumberOfPackages));
		assertEquals("12", text(confirmation, R.id.carrierPickupActualEstimatedWeight));
	}

	@Test
	public void savedPickupsAreListedAndOpenByWhetherTheyAreStillToCome() {
		// dateAhead(1) moves the pickup scheduleFirst saved, id 1, three days ahead.
		scheduleFirst();
		dateAhead(1);
		CarrierPickupPickupList list = openList();
		assertEquals(1, list.getListView().getCount());
		// the refill on each resume leaves no cursor of its own managed, so returns don't pile them up
		assertEquals(1, shadowOf(list).getManagedCursors().size());
		TextView title = (TextView) row(list, 0).findViewById(R.id.titleText);
		assertTrue(title.getText().toString().startsWith("Pickup Scheduled - "));
		// A pickup still to come is titled in inProgressTitle and opens the confirmation form. A
		// canceled one uses canceledTitle and opens the view screen instead, as the cancel test
		// checks.
		assertEquals(list.getResources().getColor(R.color.inProgressTitle), title.getCurrentTextColor());
		assertEquals(CarrierPickupConfirmationForm.class, openRow(list, 0).getClass());

		// the "Schedule a pickup" row and the menu open the form filled from a saved pickup
		list.findViewById(R.id.scheduleAPickupLayout).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		// viewId 2 asks for a form filled from a saved pickup, where home's blank form uses 1. The
		// menu item asks for the same.
		assertEquals(2, started.getIntExtra("viewId", 0));
		shadowOf(list).clickMenuItem(MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal());
		assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("viewId", 0));
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, started);
		assertEquals("Ann Lee", text(form, R.id.carrierPickupInputFullNameLabel));
		assertEquals("MD", text(form, R.id.carrierPickupPrePopulatedFormStateLabel));
		packages(form, R.id.carrierPickupInternationalEditText, "1", "5", "Front Door");
		submit(form);

		// a pickup for today is still to come only before 2 AM
		CarrierPickupPickupDBAdapter pickups = new CarrierPickupPickupDBAdapter(list).open();
		// A pickup dated today in the default locale's short date format is written straight
		// through the adapter. After onResume the list shows 3 rows: the first pickup, the one
		// just submitted and this one.
		pickups.createPickup(1, "Pickup Scheduled - today", "Monday, " + DateFormat.getDateInstance(DateFormat.SHORT).format(new java.util.Date()),
				"PU1", "In-Progress", "", 3, "Front Door", "");
		pickups.close();
		list.onResume();
		assertEquals(3, list.getListView().getCount());
		// The expected class is derived from the current hour, so the assert holds at any time of
		// day.
		boolean beforeTwo = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 2;
		assertEquals(beforeTwo ? CarrierPickupConfirmationForm.class : CarrierPickupViewCarrierPickup.class, openRow(list, 2).getClass());
	}

	@Test
	public void editDetailsSendsAChangeThatReplacesOnlyThisPickupsPackages() {
		scheduleFirst();
		CarrierPickupPickupList list = openList();
		// The second pickup, saved as id 2, holds one international package of 5 lbs.
		CarrierPickupConfirmationForm confirmation = scheduleSecond(list);

		confirmation.findViewById(R.id.carrierPickupEditDetailsButton).performClick();
		Intent started = shadowOf(confirmation).getNextStartedActivity();
		// viewId 3 opens the form as a change to this pickup, filled with its stored counts and
		// weight.
		assertEquals(3, started.getIntExtra("viewId", 0));
		CarrierPickupSchedulePickupForm change = open(CarrierPickupSchedulePickupForm.class, started);
		assertEquals("1", text(change, R.id.carrierPickupInternationalEditText));
		assertEquals("5", text(change, R.id.carrierPickupEstimateTotalWeightEditText));
		type(change, R.id.carrierPickupInternationalEditText, "2");
		type(change, R.id.carrierPickupReturnServiceEditText, "1");
		type(change, R.id.carrierPickupEstimateTotalWeightEditText, "20");
		((CheckBox) change.findViewById(R.id.carrierPickupAcceptStatementCheckBox)).setChecked(true);
		clickOffline(change, R.id.carrierPickupValidSubmitPickup);
		assertDialog("There was an error", Constants.NETWORK_ERROR);
		// the failed change leaves the pickup its stored package
		CarrierPickupPickupItemsDBAdapter items = new CarrierPickupPickupItemsDBAdapter(list).open();
		assertEquals(1, items.getPickupItemsFromPickupId(2).getCount());
		CarrierPickupConfirmationForm changed = submit(change);
		// A change keeps the confirmation number. 2 international + 1 return service = 3 packages.
		assertEquals(text(confirmation, R.id.carrierPickupConfirmation), text(changed, R.id.carrierPickupConfirmation));
		assertEquals("3", text(changed, R.id.carrierPickupNumberOfPackages));
		assertEquals("20", text(changed, R.id.carrierPickupActualEstimatedWeight));

		// the first pickup keeps its own packages (express, priority and ground)
		assertEquals(3, items.getPickupItemsFromPickupId(1).getCount());
		// Pickup 2 now has two item rows, international and return service, in place of its single
		// earlier row.
		assertEquals(2, items.getPickupItemsFromPickupId(2).getCount());
		items.close();

		// a long press offers the same change on a pickup still to come
		dateAhead(1);
		// The refill after moving pickup 1 ahead makes row 0 a pickup still to come, so its
		// long-press menu offers Edit.
		list.onResume();
		longPress(list, 0, "Edit");
		assertEquals(3, shadowOf(list).getNextStartedActivity().getIntExtra("viewId", 0));
	}

	@Test
	public void cancelMarksThePickupCanceledAndTheServiceRefusesItTwice() {
		CarrierPickupConfirmationForm confirmation = scheduleFirst();
		String number = text(confirmation, R.id.carrierPickupConfirmation);
		// The intent is kept so that the same confirmation can be reopened after the cancel, as a
		// stale copy.
		Intent again = confirmation.getIntent();
		// no answer from the service: nothing is canceled
		clickOffline(confirmation, R.id.carrierPickupCancelPickupButton);
		assertDialog(confirmation.getString(R.string.greetingsFromThePostalService), Constants.NETWORK_ERROR);
		// A failed cancel leaves the screen open. Only the positive button of the success dialog
		// finishes it, as the following lines check.
		assertFalse(confirmation.isFinishing());
		click(confirmation, R.id.carrierPickupCancelPickupButton);
		AlertDialog done = assertDialog(confirmation.getString(R.string.greetingsFromThePostalService),
				"Per your request, the following Carrier pickup has been cancelled: " + number + ".");
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(confirmation.isFinishing());

		CarrierPickupPickupList list = openList();
		TextView title = (TextView) row(list, 0).findViewById(R.id.titleText);
		assertEquals(list.getResources().getColor(R.color.canceledTitle), title.getCurrentTextColor());
		CarrierPickupViewCarrierPickup view = (CarrierPickupViewCarrierPickup) openRow(list, 0);
		assertEquals("Canceled", text(view, R.id.carrierPickupStatus));

		// The kept intent sends a second cancel for the same number, and the service refuses it.
		CarrierPickupConfirmationForm stale = open(CarrierPickupConfirmationForm.class, again);
		click(stale, R.id.carrierPickupCancelPickupButton);
		assertDialog(stale.getString(R.string.greetingsFromThePostalService), "No scheduled pickup has the confirmation number " + number + ".");
	}

	@Test
	public void duplicateFromTheViewScreenSchedulesANewPickup() {
		CarrierPickupConfirmationForm confirmation = scheduleFirst();
		String number = text(confirmation, R.id.carrierPickupConfirmation);
		click(confirmation, R.id.carrierPickupCancelPickupButton);
		// The cancel is confirmed first, so the list row opens the view screen rather than the
		// confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		CarrierPickupViewCarrierPickup view = (CarrierPickupViewCarrierPickup) openRow(openList(), 0);
		view.findViewById(R.id.carrierPickupDuplicateButton).performClick();
		Intent started = shadowOf(view).getNextStartedActivity();
		// viewId 4 asks for a copy of the viewed pickup. Its counts, location and instructions
		// come back, and the statement is ticked again before submitting.
		assertEquals(4, started.getIntExtra("viewId", 0));
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, started);
		assertEquals("2", text(form, R.id.carrierPickupExpressMailEditText));
		assertEquals("4", text(form, R.id.carrierPickupActualNumberOfItems));
		assertEquals("Other", ((Spinner) form.findViewById(R.id.carrierPickupLookForShipmentSpinner)).getSelectedItem());
		((CheckBox) form.findViewById(R.id.carrierPickupAcceptStatementCheckBox)).setChecked(true);
		CarrierPickupConfirmationForm copy = submit(form);
		// The copy gets a number of its own and starts In-Progress, although the original was
		// canceled.
		assertNotEquals(number, text(copy, R.id.carrierPickupConfirmation));
		assertEquals("In-Progress", text(copy, R.id.carrierPickupStatus));
		assertEquals("Behind the gate", text(copy, R.id.carrierPickupLocationAdditionalDetails));
		// The form's result returns to the view screen, which started it, and the view screen then
		// finishes.
		shadowOf(view).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertTrue(view.isFinishing());
	}

	@Test
	public void duplicateFromTheListSchedulesACopyOfThePressedPickup() {
		scheduleFirst();
		CarrierPickupPickupList list = openList();
		scheduleSecond(list);
		list.onResume();

		// Row 1 is the second pickup (1 international) and row 0 the first (2 express). Each
		// duplicate therefore copies the pressed row, not the latest pickup.
		longPress(list, 1, "Duplicate");
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, shadowOf(list).getNextStartedActivity());
		assertEquals("1", text(form, R.id.carrierPickupInternationalEditText));
		longPress(list, 0, "Duplicate");
		form = open(CarrierPickupSchedulePickupForm.class, shadowOf(list).getNextStartedActivity());
		assertEquals("2", text(form, R.id.carrierPickupExpressMailEditText));
		((CheckBox) form.findViewById(R.id.carrierPickupAcceptStatementCheckBox)).setChecked(true);
		// The copy of the first pickup carries 2 + 1 + 1 = 4 packages.
		assertEquals("4", text(submit(form), R.id.carrierPickupNumberOfPackages));
		list.onResume();
		assertEquals(3, list.getListView().getCount());
	}

	@Test
	public void nicknameIsAddedRenamedAndThePickupDeleted() {
		CarrierPickupConfirmationForm confirmation = scheduleFirst();
		confirmation.findViewById(R.id.carrierPickupAddNicknameButton).performClick();
		CarrierPickupAddNickname add = open(CarrierPickupAddNickname.class, shadowOf(confirmation).getNextStartedActivity());
		type(add, R.id.carrierPickupEditNickname, "Books for Mom");
		click(add, R.id.carrierPickupSaveButton);
		assertTrue(add.isFinishing());

		CarrierPickupPickupList list = openList();
		// The nickname replaces the generated title in the list row.
		assertEquals("Books for Mom", ((TextView) row(list, 0).findViewById(R.id.titleText)).getText().toString());

		longPress(list, 0, "Rename");
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		// An empty name is refused with an alert while the rename dialog stays usable, so its
		// positive button is pressed again below.
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertDialog("Alert!", "Please enter a nickname");
		((EditText) rename.findViewById(R.id.editNickname)).setText("Office supplies");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Office supplies", ((TextView) row(list, 0).findViewById(R.id.titleText)).getText().toString());

		longPress(list, 0, "Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Deleted Pickup", ShadowToast.getTextOfLatestToast());
		// Deleting the only pickup also finishes the list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void contactButtonsFillTheFormAndListSeveralNumbers() {
		// Registers Contact under the com.android.contacts authority, so the screens' contact
		// queries reach it.
		Robolectric.setupContentProvider(Contact.class, "com.android.contacts");
		CarrierPickupPickupList list = openList();
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, shadowOf(list).getNextStartedActivity());

		// one address: the fields are filled at once
		click(form, R.id.carrierPickupAddContact);
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker result carries contact id 7, the only id that Contact answers to.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		settle();
		assertEquals("Ann", text(form, R.id.carrierPickupInputFirstName));
		assertEquals("Lee", text(form, R.id.carrierPickupInputLastName));
		assertEquals("12 Main St", text(form, R.id.carrierPickupStreetAddress));
		assertEquals("Greenbelt", text(form, R.id.carrierPickupCity));
		// The stored region "MD" selects the spinner entry "Maryland - MD".
		assertEquals("Maryland - MD", ((Spinner) form.findViewById(R.id.carrierPickupStateSpinner)).getSelectedItem());
		assertEquals("20770", text(form, R.id.carrierPickupZip));

		// two phone numbers: the contact form lists them and returns the chosen one's digits
		click(form, R.id.carrierPickupAddPhoneNumber);
		Intent chooser = shadowOf(form).getNextStartedActivity();
		// The extra names what the contact form lists. With two numbers the schedule form opens
		// this chooser instead of filling the field.
		assertEquals("phoneNumber", chooser.getStringExtra("contactList"));
		CarrierPickupContactForm contacts = open(CarrierPickupContactForm.class, chooser);
		ListView lv = contacts.getListView();
		assertEquals(2, lv.getCount());
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals("Work:", ((TextView) second.findViewById(R.id.type)).getText().toString());
		// Row 1 is the type-3 number, labeled "Work:". Its "301.555.0199" comes back as
		// "3015550199".
		lv.performItemClick(second, 1, 1);
		Intent chosen = shadowOf(contacts).getResultIntent();
		assertEquals("3015550199", chosen.getStringExtra("phoneNumber"));
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, chosen);
		assertEquals("3015550199", text(form, R.id.carrierPickupPhone));

		// BACK on the contact form goes back to the contact picker
		click(form, R.id.carrierPickupAddEmail);
		chooser = shadowOf(form).getNextStartedActivity();
		contacts = open(CarrierPickupContactForm.class, chooser);
		// One e-mail gives one row. After BACK, the result it returns makes the schedule form
		// start the contact picker again.
		assertEquals(1, contacts.getListView().getCount());
		contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivity().getAction());

		// the address list keeps the stored address when the geocoder finds nothing
		contacts = open(CarrierPickupContactForm.class, new Intent(form, CarrierPickupContactForm.class)
				.putExtra("contactList", "address").putExtra("contactId", "7").putExtra("contactName", "Ann Lee"));
		lv = contacts.getListView();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// The result keeps the provider's street and postcode for the address.
		assertEquals("12 Main St", shadowOf(contacts).getResultIntent().getStringExtra("address"));
		assertEquals("20770", shadowOf(contacts).getResultIntent().getStringExtra("zip"));
	}

	@Test
	@Config(shadows = Geocoding.class)
	public void aListedAddressIsGeocodedWholeNotByItsStreet() {
		Robolectric.setupContentProvider(Contact.class, "com.android.contacts");
		CarrierPickupContactForm contacts = open(CarrierPickupContactForm.class, new Intent(RuntimeEnvironment.getApplication(), CarrierPickupContactForm.class)
				.putExtra("contactList", "address").putExtra("contactId", "7").putExtra("contactName", "Ann Lee"));
		ListView lv = contacts.getListView();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent chosen = shadowOf(contacts).getResultIntent();
		// The shadow returns the town-matching address only when the town is in the query, so this
		// joined result shows that the whole address was sent.
		assertEquals("12 Main St Greenbelt Maryland 20770", chosen.getStringExtra("address") + " " + chosen.getStringExtra("city") + " "
				+ chosen.getStringExtra("state") + " " + chosen.getStringExtra("zip"));
	}

	/** A geocoder that finds only 12 Main St: the Greenbelt one when the town is given, else the first of many. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// A query that starts with the street gets one address, whose town, state and ZIP
			// depend only on whether "Greenbelt" is in it. Any other query gets an empty list, and
			// max is ignored.
			boolean greenbelt = name.contains("Greenbelt");
			Address a = new Address(Locale.US);
			a.setAddressLine(0, "12 Main St");
			a.setLocality(greenbelt ? "Greenbelt" : "Springfield");
			a.setAdminArea(greenbelt ? "Maryland" : "Illinois");
			a.setPostalCode(greenbelt ? "20770" : "62701");
			return name.startsWith("12 Main St") ? Arrays.asList(a) : new ArrayList<Address>();
		}
	}

	/** One contact, Ann Lee (id 7), with one address, a home and a work phone and one e-mail. */
	public static class Contact extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			// Any path under /contacts answers with the single contact row, whatever the
			// selection.
			if (path.startsWith("/contacts")) {
				return rows(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER }, new Object[] { "7", "Ann Lee", "1" });
			}
			// Data rows belong to the contact only when "7" appears in the selection or its
			// arguments. Any other query gets an empty cursor with just contact_id.
			boolean ann = (selection != null && selection.contains("7")) || (args != null && Arrays.asList(args).contains("7"));
			if (!ann) {
				return rows(new String[] { "contact_id" });
			}
			if (path.equals("/data/postals")) {
				return rows(new String[] { "contact_id", StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION,
						StructuredPostal.POSTCODE, StructuredPostal.TYPE, StructuredPostal.FORMATTED_ADDRESS },
						new Object[] { 7, "12 Main St", "Greenbelt", "MD", "20770", 1, "12 Main St\nGreenbelt, MD 20770" });
			}
			if (path.equals("/data/phones")) {
				// The two numbers are types 1 and 3, written with parentheses and dots, and the
				// screens are expected to show digits only.
				return rows(new String[] { "contact_id", Phone.NUMBER, Phone.TYPE }, new Object[] { 7, "(301) 555-0142", 1 },
						new Object[] { 7, "301.555.0199", 3 });
			}
			if (path.equals("/data/emails")) {
				return rows(new String[] { "contact_id", Email.DATA, Email.TYPE }, new Object[] { 7, "ann@example.com", 1 });
			}
			// Any other data path gets an empty cursor.
			return rows(new String[] { "contact_id", "data1" });
		}

		/**
		 * Called with no rows, it returns an empty cursor with the given columns.
		 */
		private static Cursor rows(String[] columns, Object[]... rows) {
			MatrixCursor c = new MatrixCursor(columns);
			for (Object[] r : rows) {
				c.addRow(r);
			}
			return c;
		}

		/**
		 * The write and type methods do nothing, since the screens only read from this provider.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Schedules Ann Lee's pickup (2 express, 1 priority, 1 ground, 12 lbs, "Other") from home. */
	private CarrierPickupConfirmationForm scheduleFirst() {
		CarrierPickupPickupList list = openList();
		CarrierPickupSchedulePickupForm form = open(CarrierPickupSchedulePickupForm.class, shadowOf(list).getNextStartedActivity());
		fillAddress(form, "Maryland - MD");
		type(form, R.id.carrierPickupExpressMailEditText, "2");
		type(form, R.id.carrierPickupPriorityMailEditText, "1");
		// Ground is typed after express and priority, since the form does not count ground on its
		// own.
		packages(form, R.id.carrierPickupGroundEditText, "1", "12", "Other");
		type(form, R.id.carrierPickupAdditionalInstructions, "Behind the gate");
		return submit(form);
	}

	/** From the list's "Schedule a pickup" row: one international package at the front door. */
	private CarrierPickupConfirmationForm scheduleSecond(CarrierPickupPickupList list) {
		list.findViewById(R.id.scheduleAPickupLayout).performClick();
		CarrierPickupSchedulePickupForm second = open(CarrierPickupSchedulePickupForm.class, shadowOf(list).getNextStartedActivity());
		packages(second, R.id.carrierPickupInternationalEditText, "1", "5", "Front Door");
		return submit(second);
	}

	private void fillAddress(CarrierPickupSchedulePickupForm form, String state) {
		type(form, R.id.carrierPickupInputFirstName, "Ann");
		type(form, R.id.carrierPickupInputLastName, "Lee");
		type(form, R.id.carrierPickupStreetAddress, "12 Main St");
		type(form, R.id.carrierPickupCity, "Greenbelt");
		select(form, R.id.carrierPickupStateSpinner, state);
		type(form, R.id.carrierPickupZip, "20770");
		type(form, R.id.carrierPickupPhone, "301-555-0142");
		type(form, R.id.carrierPickupEmail, "ann@example.com");
	}

	private void packages(CarrierPickupSchedulePickupForm form, int countField, String count, String weight, String location) {
		type(form, countField, count);
		type(form, R.id.carrierPickupEstimateTotalWeightEditText, weight);
		select(form, R.id.carrierPickupLookForShipmentSpinner, location);
		((CheckBox) form.findViewById(R.id.carrierPickupAcceptStatementCheckBox)).setChecked(true);
	}

	private CarrierPickupConfirmationForm submit(CarrierPickupSchedulePickupForm form) {
		// Checking VISIBLE first makes an incomplete form fail here, before the click.
		assertEquals(View.VISIBLE, form.findViewById(R.id.carrierPickupValidSubmitPickup).getVisibility());
		click(form, R.id.carrierPickupValidSubmitPickup);
		Intent started = null;
		// Up to 50 rounds, each of which waits out any progress dialog, until the form starts the
		// confirmation screen.
		for (int i = 0; i < 50 && started == null; i++) {
			awaitTasks();
			started = shadowOf(form).getNextStartedActivity();
		}
		assertEquals(CarrierPickupConfirmationForm.class.getName(), started.getComponent().getClassName());
		assertTrue(form.isFinishing());
		return open(CarrierPickupConfirmationForm.class, started);
	}

	private CarrierPickupPickupList openList() {
		// Each call builds a new home screen, so every openList returns a new list activity.
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homecarrierpickup).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CarrierPickupPickupList.class.getName(), started.getComponent().getClassName());
		return open(CarrierPickupPickupList.class, started);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private static View row(CarrierPickupPickupList list, int row) {
		ListView lv = list.getListView();
		// getView with a null convertView inflates a new row, so the row can be inspected without
		// laying out the ListView.
		return lv.getAdapter().getView(row, null, lv);
	}

	private static Activity openRow(CarrierPickupPickupList list, int row) {
		ListView lv = list.getListView();
		// The row's item id is taken from the adapter, so the click listener gets the same id a
		// real tap would give.
		lv.performItemClick(row(list, row), row, lv.getAdapter().getItemId(row));
		Intent started = shadowOf(list).getNextStartedActivity();
		try {
			return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void longPress(CarrierPickupPickupList list, int row, String title) {
		HoldMailJobsTest.longPress(list, row(list, row), row, title);
		settle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		settle();
	}

	private static void select(Activity a, int id, String entry) {
		Spinner s = (Spinner) a.findViewById(id);
		// Every matching position is selected in turn, so the last match wins. If nothing matches,
		// the assert below fails.
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).equals(entry)) {
				s.setSelection(i);
			}
		}
		settle();
		assertEquals(entry, s.getSelectedItem());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		awaitTasks();
	}

	/** Waits (at most 5 s) while a task's progress dialog shows: its web call is under way. */
	private static void awaitTasks() {
		settle();
		// 250 rounds of 20 ms give the five-second cap. The loop ends as soon as the latest dialog
		// is not a showing ProgressDialog, which includes there being no dialog at all.
		for (int i = 0; i < 250; i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || !d.isShowing()) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that sleep cleared.
				Thread.currentThread().interrupt();
			}
			settle();
		}
		settle();
	}

	/** Clicks while the carrier pickup service cannot be reached, as with no network. */
	private static void clickOffline(Activity a, int id) {
		String server = Constants.CARRIER_PICKUP_SERVER;
		// The address is a static field shared by all screens, so the finally block must restore
		// it, or every later call in the same JVM would also fail.
		Constants.CARRIER_PICKUP_SERVER = "http://127.0.0.1:1/shippingAPI.dll?API=";
		try {
			click(a, id);
		} finally {
			Constants.CARRIER_PICKUP_SERVER = server;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AlertDialog assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		// contains() lets the dialog add text around the expected message, and the failure message
		// shows the actual text.
		assertTrue(shadowOf(dialog).getMessage() + " holds " + message, shadowOf(dialog).getMessage().toString().contains(message));
		// Dismissing it means a later assertDialog that finds no newer dialog sees this one as not
		// showing and fails.
		dialog.dismiss();
		return dialog;
	}

	/** The stand-in's pickup day as shown: "DayOfWeek, MM/DD/YYYY", the first day after today that is no Sunday. */
	private static String pickupDay() {
		Calendar c = Calendar.getInstance();
		// A Saturday adds 2 days to skip Sunday, and every other day adds 1, so a Sunday gives
		// Monday. The US locale keeps the weekday names in English.
		c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
		return new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(c.getTime());
	}

	/**
	 * Dates a saved pickup three days ahead, still to come on any day: the lists count every month
	 * as 30 days, so on a 31st the stand-in's next-day pickup counts as today's.
	 */
	private static void dateAhead(long pickupId) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		ContentValues date = new ContentValues();
		// The date is written straight to the pickup table in the same "EEEE, MM/dd/yyyy" form the
		// screens display.
		date.put("date", new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(c.getTime()));
		RuntimeEnvironment.getApplication().openOrCreateDatabase("carrierpickup", 0, null)
				.update("pickup", date, "_id = ?", new String[] { String.valueOf(pickupId) });
	}

	/** Runs what the screens posted (layout passes, dialogs, task results). */
	static void settle() {
		// Three passes of 20 ms also run work that was posted during an earlier pass.
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}
}
