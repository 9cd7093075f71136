/*
 * Robolectric tests that drive the supplies screens as a user would: the saved-order list, supply
 * selection, the information form, the review with its submit, the saved order, nicknames and
 * contact import. Each screen is built from the Intent the previous one started, through start,
 * which also checks the target class, and idle drains the main looper after each click so dialogs
 * and refreshes appear before assertions. Orders are submitted to the server started in
 * startServer, and the answer arrives asynchronously, so waitForStart and the error loop poll. The
 * static supply lists in Constants are shared by all screens and tests, so freshQuantities
 * rebuilds them before each test.
 */
package com.dravenix.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.holdmail.HoldMailJobsTest;
import com.dravenix.supplies.database.GetSuppliesDBAdapter;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesItemDBAdapter;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The supplies jobs through their screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SuppliesJobsTest.RealTabHost.class, SuppliesJobsTest.RealTabSpec.class })
public class SuppliesJobsTest {

	/** Runs the framework's own TabHost: Robolectric's shadow keeps tab indicators out of the TabWidget. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Paired with RealTabHost in @Config so TabSpec also runs its framework code rather than
	// Robolectric's shadow.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Runs once before any test, because every submitted order goes to this server.
	@BeforeClass
	public static void startServer() throws Exception {
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	// The quantities live in static lists, so without this a quantity picked in one test, or set
	// directly as in aRejectedOrderShowsTheServersDescription, would carry into the next.
	@Before
	public void freshQuantities() {
		new CreateGlobalSupplyLists().CreateSupplyLists();
		Constants._alViewOrder.clear();
	}

	@Test
	public void orderFromTheHomeTileIsSentAndShown() throws Exception {
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homegetsupplies).performClick();
		// The home tile starts the saved-order list, which is built from that Intent.
		Activity list = start(shadowOf(home).getNextStartedActivity(), GetSuppliesGetSuppliesList.class);
		// No saved orders: the list opens the supplies screen and closes itself.
		Intent select = shadowOf(list).getNextStartedActivityForResult().intent;
		assertTrue(list.isFinishing());
		SelectSuppliesActivity supplies = (SelectSuppliesActivity) start(select, SelectSuppliesActivity.class);

		pick(supplies, 0, 3);                        // small box: 25
		pick(supplies, 7, 1);                        // regional A1: 10
		tab(supplies, 1);
		pick(supplies, 2, 6);                        // gift card envelopes: 20
		// Picking the second service swaps the tab set: the first indicator is hidden and the
		// express boxes tab is shown, as the next asserts check.
		Spinner service = (Spinner) supplies.findViewById(R.id.select_supplies_spinner);
		service.setSelection(1);
		idle();
		TabHost tabs = (TabHost) supplies.findViewById(android.R.id.tabhost);
		assertEquals(View.GONE, tabs.getTabWidget().getChildAt(0).getVisibility());
		assertEquals("express_boxes", tabs.getCurrentTabTag());
		tab(supplies, 3);
		pick(supplies, 2, 2);                        // express padded envelopes: 2
		// 25 + 10 + 20 + 2 from the four picks above gives 57, shown in both the header and the
		// footer.
		assertEquals("57", text(supplies, R.id.select_supplies_total_value));
		assertEquals("57", text(supplies, R.id.select_supplies_footer_total_value));

		supplies.findViewById(R.id.select_supplies_add_supplies_button).performClick();
		Intent eyi = shadowOf(supplies).getNextStartedActivity();
		// No person is saved yet, so the form gets no previousPersonId and is shown for entry.
		assertFalse(eyi.hasExtra("previousPersonId"));
		Activity form = start(eyi, EnterYourInformationActivity.class);
		type(form, R.id.getSuppliesInputFirstName, "Mary Ann");
		type(form, R.id.getSuppliesInputLastName, "Lee");
		type(form, R.id.getSuppliesStreetAddress, "350 5th Ave");
		type(form, R.id.getSuppliesCity, "New York");
		selectState(form, "NY");
		type(form, R.id.getSuppliesZip, "10001");
		type(form, R.id.getSuppliesPhone, "212-555-0100");
		// A harmless mistake first: the email is left out.
		form.findViewById(R.id.getSuppliesValidSubmitgetSupplies).performClick();
		idle();
		// Only the email is missing, so the message holds that one line and the form stays open.
		assertEquals("Email address is invalid. \n", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertFalse(form.isFinishing());
		type(form, R.id.getSuppliesEmail, "mary@example.com");
		form.findViewById(R.id.getSuppliesValidSubmitgetSupplies).performClick();

		ReviewOrderActivity review = (ReviewOrderActivity) start(shadowOf(form).getNextStartedActivity(), ReviewOrderActivity.class);
		assertEquals("Mary Ann Lee", text(review, R.id.getSuppliesInputFullNameLabel));
		assertEquals("NY", text(review, R.id.getSuppliesPrePopulatedFormStateLabel));
		// One row per supply picked with a nonzero quantity: four.
		assertEquals(4, rows(review).getChildCount());
		assertEquals("57", text(review, R.id.select_supplies_total_value));
		clickText(review, "Terms and Conditions");
		Dialog terms = ShadowDialog.getLatestDialog();
		assertEquals("Terms and Conditions", ((TextView) terms.findViewById(R.id.customTitleText)).getText().toString());
		terms.findViewById(R.id.dialogCloseButton).performClick();
		assertFalse(terms.isShowing());
		// Submit stays disabled until the accept checkbox is ticked.
		Button submit = (Button) review.findViewById(R.id.select_supplies_submit_order_button);
		assertFalse(submit.isEnabled());
		review.findViewById(R.id.getSuppliesAcceptStatementCheckBox).performClick();
		assertTrue(submit.isEnabled());
		submit.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to order 57 items from USPS", message(confirm));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The order is sent off the main thread, so this polls until the saved-order screen is
		// started.
		Intent view = waitForStart(review, GetSuppliesViewOrder.class);
		Activity order = start(view, GetSuppliesViewOrder.class);
		// The title date is today's, formatted MM-dd-yyyy and then passed through
		// generateMonthDay, as the order screen is expected to do.
		String today = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());
		assertEquals("57 items - " + CalendarFunctions.generateMonthDay(today), text(order, R.id.getSuppliesConfirmationPageTitle));
		assertEquals("New York, NY 10001", text(order, R.id.getSuppliesCityStateZip));
		assertEquals(4, rows(order).getChildCount());
		// The saved order's row is found by the getSuppliesId the review put in the Intent, and it
		// keeps the ZIP Code from the response.
		Cursor saved = new GetSuppliesSuppliesDBAdapter(order).open().getGetSuppliesOrder(view.getLongExtra("getSuppliesId", 0));
		assertEquals("10001", saved.getString(saved.getColumnIndex("responseZipCode")));

		// The next order starts from zero quantities.
		SelectSuppliesActivity next = (SelectSuppliesActivity) start(new Intent(), SelectSuppliesActivity.class);
		assertEquals("0", text(next, R.id.select_supplies_total_value));
		assertEquals("0", ((TextView) rows(next).getChildAt(0).findViewById(R.id.get_supplies_list_quantity)).getText().toString());
		// A person is saved now, so the information form hands straight over to the review.
		pick(next, 1, 1);
		next.findViewById(R.id.select_supplies_add_supplies_button).performClick();
		Intent known = shadowOf(next).getNextStartedActivity();
		// The person saved by the first order is now passed along as previousPersonId.
		assertTrue(known.getLongExtra("previousPersonId", 0) != 0);
		Activity skipped = start(known, EnterYourInformationActivity.class);
		// The form finishes itself and starts the review with that id as personId.
		assertTrue(skipped.isFinishing());
		Intent again = shadowOf(skipped).getNextStartedActivity();
		assertEquals(ReviewOrderActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(known.getLongExtra("previousPersonId", 0), again.getLongExtra("personId", 0));
	}

	@Test
	public void aRejectedOrderShowsTheServersDescription() throws Exception {
		// The state and ZIP Code here are the pair the server rejects, with the description
		// asserted below.
		long person = person("Tom", "Ray", "1 Main St", "Greenbelt", "VA", "20770");
		// Sets a quantity straight in the shared list, skipping the selection screen, so the
		// review has one row to submit.
		Constants._alPriorityBoxes.get(3).setQuantity("20");
		ReviewOrderActivity review = (ReviewOrderActivity) start(new Intent().putExtra("personId", person), ReviewOrderActivity.class);
		review.findViewById(R.id.getSuppliesAcceptStatementCheckBox).performClick();
		review.findViewById(R.id.select_supplies_submit_order_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls up to 100 times, 50 ms apart, about 5 s in all; the title check is needed because
		// the confirmation dialog stays the latest until the error dialog shows.
		AlertDialog error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && "There was an error".equals(shadowOf(latest).getTitle().toString())) {
				error = latest;
			}
			Thread.sleep(50);
		}
		assertNotNull(error);
		assertEquals("The State does not match the Zip Code 20770.", message(error));
		// A rejected order starts no screen and saves no order.
		assertNull(shadowOf(review).getNextStartedActivity());
		assertEquals(0, new GetSuppliesSuppliesDBAdapter(review).open().getAllGetSuppliesOrder().getCount());
	}

	@Test
	public void savedOrdersOpenAndDuplicateIntoTheReview() throws Exception {
		long person = person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "IL", "60601");
		// 25 small boxes and 10 medium boxes, as the order helper maps its quantities.
		long first = order(person, "35 items - Dec. 1", "", new int[] { 25, 10 });
		order(person, "5 items - Dec. 2", "Office", new int[] { 0, 5 });
		ActivityController<GetSuppliesGetSuppliesList> screen = Robolectric.buildActivity(GetSuppliesGetSuppliesList.class).setup();
		GetSuppliesGetSuppliesList list = screen.get();
		ListView lv = list.getListView();
		assertEquals("35 items - Dec. 1", rowText(lv, 0));
		// A nonempty nickname is listed in place of the title.
		assertEquals("Office", rowText(lv, 1));

		shadowOf(lv).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(first, open.getLongExtra("getSuppliesId", 0));
		Activity order = start(open, GetSuppliesViewOrder.class);
		assertEquals("Ana Diaz", text(order, R.id.getSuppliesContactInfoName));
		// One row per saved item: two.
		assertEquals(2, rows(order).getChildCount());
		clickText(order, "Privacy Policy");
		Dialog privacy = ShadowDialog.getLatestDialog();
		privacy.findViewById(R.id.dialogCloseButton).performClick();
		assertFalse(privacy.isShowing());

		// Back on the list: it restarts with its managed cursors and lists both orders again;
		// the refill leaves no cursor of its own managed.
		screen.pause().stop().restart().start().resume();
		assertEquals(2, list.getListView().getAdapter().getCount());
		assertEquals(1, shadowOf(list).getManagedCursors().size());

		// Duplicating passes the order's person on, and the review rebuilds the two items into
		// _alReviewOrder, totalling 25 + 10 = 35.
		order.findViewById(R.id.getSuppliesDuplicateButton).performClick();
		Intent again = shadowOf(order).getNextStartedActivity();
		assertEquals(person, again.getLongExtra("personId", 0));
		ReviewOrderActivity review = (ReviewOrderActivity) start(again, ReviewOrderActivity.class);
		assertEquals(2, rows(review).getChildCount());
		assertEquals("35", text(review, R.id.select_supplies_total_value));
		assertEquals(2, Constants._alReviewOrder.size());
	}

	@Test
	public void listDuplicatesThePressedOrderAndTheSavedOrderShowsItsTerms() throws Exception {
		long person = person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "IL", "60601");
		order(person, "35 items - Dec. 1", "", new int[] { 25, 10 });
		order(person, "5 items - Dec. 2", "", new int[] { 0, 5 });
		GetSuppliesGetSuppliesList list = (GetSuppliesGetSuppliesList) start(new Intent(), GetSuppliesGetSuppliesList.class);
		// Row 1 is the second order, 0 + 5 = 5 items; row 0 is the first, 25 + 10 = 35.
		longPress(list, 1, "Duplicate");
		ReviewOrderActivity review = (ReviewOrderActivity) start(shadowOf(list).getNextStartedActivity(), ReviewOrderActivity.class);
		assertEquals("5", text(review, R.id.select_supplies_total_value));
		longPress(list, 0, "Duplicate");
		review = (ReviewOrderActivity) start(shadowOf(list).getNextStartedActivity(), ReviewOrderActivity.class);
		assertEquals("35", text(review, R.id.select_supplies_total_value));
		review.findViewById(R.id.getSuppliesAcceptStatementCheckBox).performClick();
		review.findViewById(R.id.select_supplies_submit_order_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The submitted duplicate is saved, so after onResume the list holds the two seeded orders
		// and this one.
		Activity order = start(waitForStart(review, GetSuppliesViewOrder.class), GetSuppliesViewOrder.class);
		clickText(order, "Terms and Conditions");
		TextView terms = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customBodyText);
		// The saved order's terms dialog shows the termsandconditions string in full.
		assertEquals(order.getString(R.string.termsandconditions), terms.getText().toString());
		list.onResume();
		assertEquals(3, list.getListView().getAdapter().getCount());
	}

	@Test
	public void nicknameRenameAndDelete() throws Exception {
		long person = person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "IL", "60601");
		long id = order(person, "10 items - Dec. 3", "", new int[] { 10 });
		ActivityController<GetSuppliesViewOrder> view = Robolectric.buildActivity(GetSuppliesViewOrder.class,
				new Intent().putExtra("getSuppliesId", id).putExtra("personId", person)).setup();
		view.get().findViewById(R.id.getSuppliesCreateNicknameButton).performClick();
		// Adding a nickname is started for a result; saving finishes that screen.
		Activity nickname = start(shadowOf(view.get()).getNextStartedActivityForResult().intent, GetSuppliesAddNickname.class);
		type(nickname, R.id.getSuppliesEditNickname, "Spring boxes");
		nickname.findViewById(R.id.getSuppliesSaveButton).performClick();
		assertTrue(nickname.isFinishing());
		// Pausing and resuming makes the order screen reread its row, so the nickname replaces the
		// title and the button is hidden.
		view.pause().resume();
		assertEquals("Spring boxes", text(view.get(), R.id.getSuppliesConfirmationPageTitle));
		assertEquals(View.GONE, view.get().findViewById(R.id.getSuppliesCreateNicknameButton).getVisibility());

		order(person, "20 items - Dec. 4", "", new int[] { 20 });
		GetSuppliesGetSuppliesList list = (GetSuppliesGetSuppliesList) start(new Intent(), GetSuppliesGetSuppliesList.class);
		ListView lv = list.getListView();
		// The long-click listener is called directly with position 0 and a null view before the
		// context item is chosen.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		list.onContextItemSelected(new RoboMenuItem(1));        // Rename
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.editNickname)).setText("Garage");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Garage", rowText(list.getListView(), 0));

		// Deleting row 1 after confirming leaves only the renamed order.
		list.getListView().getOnItemLongClickListener().onItemLongClick(list.getListView(), null, 1, 1);
		list.onContextItemSelected(new RoboMenuItem(0));        // Delete
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getListView().getAdapter().getCount());
		assertEquals("Garage", rowText(list.getListView(), 0));
	}

	@Test
	public void contactImportFillsTheForm() throws Exception {
		// HoldMailJobsTest.Contacts answers contact queries; contact 5 there is the one picked
		// below.
		Robolectric.setupContentProvider(HoldMailJobsTest.Contacts.class, ContactsContract.AUTHORITY);
		person("Tom", "Ray", "1 Main St", "Greenbelt", "MD", "20770");
		Activity form = start(new Intent(), EnterYourInformationActivity.class);
		form.findViewById(R.id.getSuppliesAddContact).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Replays the picker's answer as the URI of contact 5, which the form reads to fill its
		// fields.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		assertEquals("Jane", text(form, R.id.getSuppliesInputFirstName));
		assertEquals("Roe", text(form, R.id.getSuppliesInputLastName));
		assertEquals("1 Market St", text(form, R.id.getSuppliesStreetAddress));
		// State entries read "Name - XX", the form selectState matches on.
		assertEquals("California - CA", ((Spinner) form.findViewById(R.id.getSuppliesStateSpinner)).getSelectedItem());

		// Two numbers: the contact form lists them and the chosen one comes back as digits.
		form.findViewById(R.id.getSuppliesAddPhoneNumber).performClick();
		Intent phones = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity contactForm = start(phones, GetSuppliesContactForm.class);
		ListView lv = ((GetSuppliesContactForm) contactForm).getListView();
		assertEquals(2, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(1);
		// Hands the contact form's result code and Intent back to the form, as the platform would
		// on return.
		shadowOf(form).receiveResult(phones, shadowOf(contactForm).getResultCode(), shadowOf(contactForm).getResultIntent());
		assertEquals("4155550199", text(form, R.id.getSuppliesPhone));
	}

	@Test
	public void aTurnedScreenKeepsTheShownTab() {
		// setup runs the screen through create and resume; recreate then rebuilds it as a turned
		// screen would.
		ActivityController<SelectSuppliesActivity> screen = Robolectric.buildActivity(SelectSuppliesActivity.class).setup();
		tab(screen.get(), 1);
		screen.recreate();
		idle();
		assertEquals("priority_envelopes", ((TabHost) screen.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
		((Spinner) screen.get().findViewById(R.id.select_supplies_spinner)).setSelection(1);
		idle();
		tab(screen.get(), 3);
		screen.recreate();
		idle();
		// With the second service chosen, tab 3 of that set is the express envelopes tab, and it
		// too survives recreate.
		assertEquals("express_envelopes", ((TabHost) screen.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	@Config(shadows = TableGeocoder.class)
	public void theContactFormListsEachAddressTheGeocoderFinds() {
		Robolectric.setupContentProvider(FourAddresses.class, ContactsContract.AUTHORITY);
		// contactList "address" makes the contact form list the postal addresses of contact 5
		// rather than its numbers.
		ListView lv = ((GetSuppliesContactForm) start(new Intent().putExtra("contactId", "5").putExtra("contactName", "Jane Roe")
				.putExtra("contactList", "address"), GetSuppliesContactForm.class)).getListView();
		// Of the four addresses only two are listed: the empty one and the one the geocoder can't
		// find are left out.
		assertEquals(2, lv.getAdapter().getCount());
		// A row of a custom type shows no type; the next one drawn in the same view shows its type.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.type).getVisibility());
		// Each address is placed whole: its town and ZIP Code are those of the match for all of it.
		assertEquals("San Francisco 94103", ((TextView) row.findViewById(R.id.contactCity)).getText() + " "
				+ ((TextView) row.findViewById(R.id.contactZip)).getText());
		// Reuses row 0's view for the work address (data2 2), so the type must be shown again
		// rather than stay hidden.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(1, row, lv).findViewById(R.id.type).getVisibility());
	}

	/** Jane Roe with four addresses: an empty one, one the geocoder can't find, a custom type, a work one. */
	public static class FourAddresses extends HoldMailJobsTest.Contacts {
		/**
		 * Only the postal-address query is answered here; every other query goes to the parent
		 * provider.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (!uri.getPath().equals("/data/postals")) {
				return super.query(uri, projection, selection, args, sort);
			}
			// The columns follow ContactsContract's postal address data: data2 type, data4 street,
			// data7 city, data8 region, data9 postcode, data1 the formatted address.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "data2", "data4", "data7", "data8", "data9", "data1" });
			c.addRow(new Object[] { 1, 5, 1, null, null, null, null, null });
			c.addRow(new Object[] { 2, 5, 1, "Nowhere", null, null, null, "Nowhere" });
			c.addRow(new Object[] { 3, 5, 0, "1 Market St", "San Francisco", "CA", "94103", "1 Market St\nSan Francisco, CA 94103" });
			c.addRow(new Object[] { 4, 5, 2, "2 Pine St", "San Francisco", "CA", "94104", "2 Pine St\nSan Francisco, CA 94104" });
			return c;
		}
	}

	/**
	 * A geocoder that finds every place but one starting "Nowhere"; like the platform's, it refuses a null name.
	 * A whole address ("street\ncity, ST zip", street optional) is placed in its own town; a street alone in none.
	 */
	@Implements(Geocoder.class)
	public static class TableGeocoder {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			if (name == null) {
				throw new IllegalArgumentException("locationName must not be null");
			}
			List<Address> found = new ArrayList<Address>();
			if (!name.startsWith("Nowhere")) {
				// For "1 Market St\nSan Francisco, CA 94103" group 1 is "1 Market St", then "San
				// Francisco", "CA" and "94103"; a bare "City, ST 12345" leaves group 1 null.
				Matcher whole = Pattern.compile("(?:(.*)\n)?(.*), (\\w\\w) (\\d{5})").matcher(name);
				Address a = new Address(Locale.US);
				if (whole.matches()) {
					a.setAddressLine(0, whole.group(1));
					a.setLocality(whole.group(2));
					a.setAdminArea(whole.group(3));
					a.setPostalCode(whole.group(4));
				} else {
					// A name not in the whole-address form, such as "2 Pine St", gets only an
					// address line, so it has no town or ZIP Code.
					a.setAddressLine(0, name);
				}
				found.add(a);
			}
			return found;
		}
	}

	// Checks the Intent exists and, when it names a component, that it is for the expected screen;
	// an Intent with no component passes, so tests can start screens directly.
	private static Activity start(Intent intent, Class<? extends Activity> screen) {
		assertNotNull(intent);
		if (intent.getComponent() != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void longPress(GetSuppliesGetSuppliesList list, int row, String title) {
		// The null argument and the row are passed on to HoldMailJobsTest.longPress, which chooses
		// the menu item by its title; idle lets the chosen action run.
		HoldMailJobsTest.longPress(list, null, row, title);
		idle();
	}

	private static long person(String first, String last, String street, String city, String state, String zip) {
		// GetSuppliesDBAdapter is opened and closed before the person adapter is used.
		new GetSuppliesDBAdapter(RuntimeEnvironment.getApplication()).open().close();
		GetSuppliesPersonDBAdapter people = new GetSuppliesPersonDBAdapter(RuntimeEnvironment.getApplication()).open();
		// Returns the new person's row id, passed on as personId or to order.
		long id = people.createPerson(first, last, "", "", street, "", city, state, zip, "", "2125550100", "0", "a@example.com");
		people.close();
		return id;
	}

	/** An order saved as a successful order saves it: small boxes, then medium boxes. */
	private static long order(long person, String title, String nickname, int[] quantities) {
		GetSuppliesSuppliesDBAdapter orders = new GetSuppliesSuppliesDBAdapter(RuntimeEnvironment.getApplication()).open();
		// The date column is always "Dec. 1" and the ZIP Code always 60601, whatever the title
		// says.
		long id = orders.createGetSuppliesOrder(person, title, "Dec. 1", nickname, "60601");
		orders.close();
		GetSuppliesSuppliesItemDBAdapter items = new GetSuppliesSuppliesItemDBAdapter(RuntimeEnvironment.getApplication()).open();
		int[][] supplies = { { R.drawable.pmfr_smallbox, R.string.pm_sfrb, R.string.pm1_box },
				{ R.drawable.pmfr_mediumbox2, R.string.pm_mfrb, R.string.pm2_box } };
		// quantities may hold one or two entries: index 0 is the small box, index 1 the medium
		// box, and the index is also stored as the item's position.
		for (int i = 0; i < quantities.length; i++) {
			items.createGetSuppliesOrderItem(id, "", quantities[i], supplies[i][0], supplies[i][1],
					R.array.priority_box_quantity_spinner_array, supplies[i][2], Constants.SUBMITTED_ORDER, i);
		}
		items.close();
		return id;
	}

	/** Taps the quantity of row {@code row} in the shown tab and picks entry {@code item}. */
	private static void pick(Activity a, int row, int item) {
		// Tapping a quantity opens a list dialog; clickOnItem picks entry item of that list.
		rows(a).getChildAt(row).findViewById(R.id.get_supplies_list_quantity).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void tab(Activity a, int index) {
		((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		idle();
	}

	private static LinearLayout rows(Activity a) {
		// Rows of the shown tab on the selection screen, and the item rows on the review and order
		// screens.
		return (LinearLayout) a.findViewById(R.id.get_supplies_layout);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static void selectState(Activity a, String code) {
		Spinner states = (Spinner) a.findViewById(R.id.getSuppliesStateSpinner);
		// Keeps looping after a match, so if several entries end with the code the last one stays
		// selected.
		for (int i = 0; i < states.getCount(); i++) {
			if (states.getItemAtPosition(i).toString().endsWith(" - " + code)) {
				states.setSelection(i);
			}
		}
	}

	private static String rowText(ListView lv, int position) {
		// Builds a fresh row from the adapter rather than reading a laid-out child, so it works
		// before the list is drawn.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.titleText)).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Clicks the view showing this text (an android:onClick link of the layout). */
	private static void clickText(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, v);
		v.performClick();
	}

	private static View find(View v, String label) {
		// Depth-first, first match in child order; Buttons are skipped so a button with the same
		// label isn't chosen over the link.
		if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().equals(label)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the order task run (at most 5 s) until the screen starts. */
	private static Intent waitForStart(Activity a, Class<? extends Activity> screen) throws InterruptedException {
		// 100 tries 50 ms apart; it only peeks so other started screens are left queued, and it
		// returns null on timeout, which start then rejects.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent next = shadowOf(a).peekNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
				return shadowOf(a).getNextStartedActivity();
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, so dialogs and refreshes caused by a click are
		// in place before the next step.
		ShadowLooper.idleMainLooper();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
