/*
 * Drives the hold mail screens end to end under Robolectric: the home tile, the saved-hold list,
 * the schedule form, the calendar, the confirmation and view screens, the nickname screen and
 * contact import. Each step takes the intent the current screen started, checks its target class
 * and builds that screen with start. Rows are seeded straight through the database adapters. Work
 * running in the background is awaited by idling the main looper and sleeping in short, bounded
 * rounds. The calendar helpers read day cells from the month on screen and page with its arrows,
 * so the shown month is state carried from one helper call to the next, and firstMonth puts it
 * back to the start.
 */
package com.dravenix.holdmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dravenix.R;
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.calendar.CalendarTextView;
import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.holdmail.database.HoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailAvailabilityInformation;
import com.dravenix.mobile.android.PopupActivity;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.supplies.SuppliesJobsTest;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The hold mail jobs through their screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldMailJobsTest {

	/**
	 * Runs once before any test of the class, so all tests share one StandInServer for this JVM.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	@Test
	public void holdRequestedChangedAndCancelledFromTheHomeTile() throws Exception {
		Activity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homeholdmail).performClick();
		// start fails unless the home tile's intent names HoldMailHoldMailList.
		Activity list = start(shadowOf(home).getNextStartedActivity(), HoldMailHoldMailList.class);
		// No saved holds: the list opens the form and closes itself.
		Intent formIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		// The intent started for a result is also recorded as a plain start, so reading it here
		// both checks that and empties the plain queue.
		assertEquals(formIntent, shadowOf(list).getNextStartedActivity());
		assertTrue(list.isFinishing());
		Activity form = start(formIntent, HoldMailScheduleHoldMail.class);
		View check = form.findViewById(R.id.holdMailValidSubmitHoldMail);
		// The check button stays hidden until the name and street fields hold text; it is already
		// shown before city, state and ZIP are filled.
		assertEquals(View.INVISIBLE, check.getVisibility());
		type(form, R.id.holdMailInputFirstName, "Mary Ann");
		type(form, R.id.holdMailInputLastName, "Lee");
		type(form, R.id.holdMailStreetAddress, "350 5th Ave");
		type(form, R.id.holdMailAptSuite, "Apt 4");
		assertEquals(View.VISIBLE, check.getVisibility());
		type(form, R.id.holdMailCity, "Newark");
		selectState(form, "NY");
		type(form, R.id.holdMailZip, "10001");
		type(form, R.id.holdMailPhone, "(212) 555-0100");
		type(form, R.id.holdMailEmail, "mary@example.com");
		// A harmless mistake first: the city is not the ZIP Code's.
		check.performClick();
		// The check goes to the server in the background, so the error dialog is polled for by its
		// title rather than read at once.
		AlertDialog error = waitForDialog("There was an error");
		assertEquals("The city does not match the ZIP Code 10001.", message(error));
		// A failed check starts nothing, so the form stays open to be corrected.
		assertNull(shadowOf(form).getNextStartedActivity());
		type(form, R.id.holdMailCity, "New York");
		check.performClick();

		// The calendar is started only after the background check succeeds, hence waitForStart
		// rather than a direct read.
		HoldMailCalendarActivity cal = (HoldMailCalendarActivity) start(waitForStart(form), HoldMailCalendarActivity.class);
		waitForGrid(cal);
		// Holidays of the shown months are marked and named on a tap.
		CalendarTextView holiday = findHoliday(cal);
		assertFalse(holiday.isHoldMailStartDate());
		holiday.performClick();
		assertEquals(holiday.getHolidayName(), ShadowToast.getTextOfLatestToast());
		firstMonth(cal);
		// Start dates begin tomorrow.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		CalendarTextView start = firstClickable(cal, false);
		// Tomorrow is turned into the yyyy-MM-dd form and read back, which drops the time of day,
		// so the first clickable start is compared by date alone.
		assertFalse(start.getCalendar().before(CalendarFunctions.stripWebToolsDate(CalendarFunctions.getFormattedWebToolsDate(tomorrow.getTime()))));
		View request = cal.findViewById(R.id.request_hold_mail_button);
		start.performClick();
		// waitForEndDates leaves the grid on the month where resume dates appeared, so
		// firstClickable(cal, true) searches from there.
		waitForEndDates(cal, start);
		CalendarTextView end = firstClickable(cal, true);
		end.performClick();
		// Both dates are kept in the yyyy-MM-dd form so the confirmation's long dates can be built
		// with the same CalendarFunctions call.
		String begin = CalendarFunctions.getFormattedWebToolsDate(start.getCalendar().getTime());
		String resume = CalendarFunctions.getFormattedWebToolsDate(end.getCalendar().getTime());
		assertTrue(text(cal, R.id.calendar_end_date).length() > 0);
		((Spinner) cal.findViewById(R.id.calendar_delivery_options_spinner)).setSelection(1);
		cal.findViewById(R.id.calendar_additional_instructions_button).performClick();
		type(cal, R.id.calendar_additional_instructions_edittext, "Leave notices in the box");
		// The typed text has 24 characters, so 255 - 24 = 231 remain.
		assertEquals("231 characters left of 255", text(cal, R.id.calendar_additional_instructions_character_limit));
		request.performClick();

		// confIntent is kept: its holdMailId extra finds the saved row after cancelling, and it
		// reopens the confirmation for the second cancel.
		Intent confIntent = waitForStart(cal);
		assertTrue(cal.isFinishing());
		HoldMailConfirmationForm conf = (HoldMailConfirmationForm) start(confIntent, HoldMailConfirmationForm.class);
		String number = text(conf, R.id.holdMailConfirmation);
		assertTrue(number, number.matches("HM\\d+"));
		assertEquals("In-Progress", text(conf, R.id.holdMailStatus));
		assertEquals("Mary Ann Lee", text(conf, R.id.holdMailContactInfoName));
		assertEquals("New York, NY 10001", text(conf, R.id.holdMailCityStateZip));
		assertEquals(CalendarFunctions.generateDayMonthDayYear(begin), text(conf, R.id.holdMailStartDate));
		assertEquals(CalendarFunctions.generateDayMonthDayYear(resume), text(conf, R.id.holdMailEndDate));
		// The delivery shown is item 1 of the same array the spinner offered, matching
		// setSelection(1).
		assertEquals(conf.getResources().getStringArray(R.array.delivery_options)[1], text(conf, R.id.holdMailDelivery));
		assertEquals("Leave notices in the box", text(conf, R.id.holdMailLocationAdditionalDetails));

		// Change it: Edit reopens the calendar with the dates and options of the hold.
		conf.findViewById(R.id.holdMailEditDetailsButton).performClick();
		// Edit reopens the calendar for this hold, and the spinner and title below prove it
		// carries the hold's options.
		HoldMailCalendarActivity edit = (HoldMailCalendarActivity) start(shadowOf(conf).getNextStartedActivity(), HoldMailCalendarActivity.class);
		waitForGrid(edit);
		assertEquals(1, ((Spinner) edit.findViewById(R.id.calendar_delivery_options_spinner)).getSelectedItemPosition());
		assertTrue(text(edit, R.id.calendar_title).startsWith("Hold Mail Scheduled\n"));
		View changeAddress = edit.findViewById(R.id.calendar_address_change_desc);
		assertEquals(View.VISIBLE, changeAddress.getVisibility());
		changeAddress.performClick();
		Intent popup = shadowOf(edit).getNextStartedActivity();
		// The popup learns which image to show from the int extra "bg".
		assertEquals(R.drawable.holdmail_change_address, popup.getIntExtra("bg", 0));
		start(popup, PopupActivity.class);
		// A later start, then its first resume date.
		CalendarTextView later = firstClickableAfter(edit, start.getCalendar());
		later.performClick();
		waitForEndDates(edit, later);
		CalendarTextView laterEnd = firstClickable(edit, true);
		laterEnd.performClick();
		((Spinner) edit.findViewById(R.id.calendar_delivery_options_spinner)).setSelection(0);
		edit.findViewById(R.id.request_hold_mail_button).performClick();
		HoldMailConfirmationForm changed = (HoldMailConfirmationForm) start(waitForStart(edit), HoldMailConfirmationForm.class);
		// A changed hold keeps its confirmation number; only its dates and options are replaced.
		assertEquals(number, text(changed, R.id.holdMailConfirmation));
		assertEquals(CalendarFunctions.generateDayMonthDayYear(CalendarFunctions.getFormattedWebToolsDate(later.getCalendar().getTime())),
				text(changed, R.id.holdMailStartDate));
		assertEquals(conf.getResources().getStringArray(R.array.delivery_options)[0], text(changed, R.id.holdMailDelivery));

		// Cancel it.
		changed.findViewById(R.id.holdMailCancelHoldMailButton).performClick();
		AlertDialog done = waitForDialog("Greetings from the Postal Service");
		assertEquals("Per your request, the following Hold Mail has been cancelled: " + number + ".", message(done));
		// Confirming the dialog closes the confirmation screen once the posted work runs on idle.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(changed.isFinishing());
		// The cancel is also written to the local row, found by the holdMailId the confirmation
		// was opened with.
		Cursor row = new HoldMailHoldMailDBAdapter(changed).open().getHoldMail(confIntent.getLongExtra("holdMailId", 0));
		assertEquals("Canceled", row.getString(row.getColumnIndex("status")));
		// A second cancel of the same number is refused with the server's description.
		HoldMailConfirmationForm again = (HoldMailConfirmationForm) start(confIntent, HoldMailConfirmationForm.class);
		again.findViewById(R.id.holdMailCancelHoldMailButton).performClick();
		AlertDialog refused = waitForDialog("Greetings from the Postal Service");
		assertEquals("No requested hold mail has the confirmation number " + number + ".", message(refused));
	}

	@Test
	public void calendarKeepsTheEndAfterTheStartMovesTheNearerDateAndResets() throws Exception {
		// An empty availability object under the class-name key is enough for the calendar to load
		// its grid.
		HoldMailAvailabilityInformation address = new HoldMailAvailabilityInformation();
		HoldMailCalendarActivity cal = (HoldMailCalendarActivity) start(new Intent().putExtra(
				"com.dravenix.holdmail.objects.HoldMailAvailabilityInformation", address), HoldMailCalendarActivity.class);
		waitForGrid(cal);
		// The previous arrow is gone on the first month; firstMonth relies on this to stop.
		assertEquals(View.GONE, cal.findViewById(R.id.calendar_previous_arrow).getVisibility());
		// Forward as far as the month of today + 63 days.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, 63);
		// Pages forward until the next arrow is hidden, leaving the grid on the last month
		// offered.
		while (next(cal)) {
		}
		assertEquals(CalendarFunctions.getMonthTitle(last.get(Calendar.MONTH)) + " " + last.get(Calendar.YEAR), text(cal, R.id.calendar_month_title));
		firstMonth(cal);

		// The start is the second clickable start date, so an earlier clickable day is left to
		// test moving back.
		CalendarTextView first = firstClickable(cal, false);
		CalendarTextView start = firstClickableAfter(cal, first.getCalendar());
		Calendar chosen = start.getCalendar();
		start.performClick();
		waitForEndDates(cal, start);
		firstMonth(cal);
		// An earlier day is still clickable (to move the start back) but is no end date.
		CalendarTextView earlier = firstClickable(cal, false);
		assertTrue(earlier.getCalendar().before(chosen));
		earlier.performClick();
		// Tapping a day before the start only raises this toast; the start label checked below is
		// unchanged.
		assertEquals("The end date must occur after the selected start date.", ShadowToast.getTextOfLatestToast());
		CalendarTextView end = firstClickable(cal, true);
		Calendar end1 = end.getCalendar();
		end.performClick();
		String startLabel = text(cal, R.id.calendar_start_date);
		assertTrue(startLabel, startLabel.endsWith(" " + chosen.get(Calendar.DAY_OF_MONTH) + ", " + chosen.get(Calendar.YEAR)));
		// With both dates chosen, a tap nearer the end moves the end.
		CalendarTextView further = null;
		// Searches from the current month onward for an end date strictly after the first end,
		// paging with next until one is found or the months run out.
		do {
			for (CalendarTextView c : clickables(cal, true)) {
				if (further == null && c.getCalendar().after(end1) && !CalendarFunctions.isEqual(c.getCalendar(), end1)) {
					further = c;
				}
			}
		} while (further == null && next(cal));
		further.performClick();
		// A tap after the chosen end moves only the end; the start label stays the same.
		assertEquals(startLabel, text(cal, R.id.calendar_start_date));
		Calendar moved = further.getCalendar();
		assertTrue(text(cal, R.id.calendar_end_date).endsWith(" " + moved.get(Calendar.DAY_OF_MONTH) + ", " + moved.get(Calendar.YEAR)));

		// Reset clears both labels, disables the request button and returns the grid to its first
		// month.
		cal.findViewById(R.id.reset_hold_mail_calendar).performClick();
		assertEquals("", text(cal, R.id.calendar_start_date));
		assertEquals("", text(cal, R.id.calendar_end_date));
		assertFalse(cal.findViewById(R.id.request_hold_mail_button).isClickable());
		assertEquals(View.GONE, cal.findViewById(R.id.calendar_previous_arrow).getVisibility());
	}

	@Test
	public void savedHoldsOpenByStatusAndDuplicateIntoANewForm() throws Exception {
		// person and hold write rows straight to the database in the form the calendar saves them.
		long person = person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "Illinois", "60601");
		// two days ahead is still to come on any day (the list counts every month as 30 days)
		long coming = hold(person, 2, "", "In-Progress");
		// Starting today with a nickname: the row shows the nickname, and opening it depends on
		// the hour.
		hold(person, 0, "Cabin", "In-Progress");
		long canceled = hold(person, 2, "", "Canceled");
		HoldMailHoldMailList list = (HoldMailHoldMailList) start(new Intent(), HoldMailHoldMailList.class);
		ListView lv = list.getListView();
		// The three rows appear here in the order they were inserted: still to come, today,
		// cancelled.
		assertEquals(3, lv.getAdapter().getCount());
		// the refill on each resume leaves no cursor of its own managed, so returns don't pile them up
		assertEquals(1, shadowOf(list).getManagedCursors().size());
		View first = row(lv, 0);
		// With an empty nickname the row's title is the stored title text.
		assertEquals("Hold Mail Scheduled\n", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.holdMailStatusImageProcessed).getVisibility());
		assertEquals("Cabin", ((TextView) row(lv, 1).findViewById(R.id.titleText)).getText().toString());
		View third = row(lv, 2);
		// The cancelled row shows the cancel image and hides the processed one.
		assertEquals(View.VISIBLE, third.findViewById(R.id.holdMailStatusImageCancel).getVisibility());
		assertEquals(View.INVISIBLE, third.findViewById(R.id.holdMailStatusImageProcessed).getVisibility());

		// A hold still to come opens the confirmation form; one starting today only before 2 AM.
		shadowOf(lv).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(HoldMailConfirmationForm.class.getName(), open.getComponent().getClassName());
		assertEquals(coming, open.getLongExtra("holdMailId", 0));
		// The hour is read once so the expected screen for the today hold matches the clock's 2 AM
		// rule.
		boolean before2am = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 2;
		shadowOf(lv).performItemClick(1);
		assertEquals((before2am ? HoldMailConfirmationForm.class : HoldMailViewHoldMail.class).getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// A cancelled hold opens the read-only view screen instead of the confirmation.
		shadowOf(lv).performItemClick(2);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(canceled, view.getLongExtra("holdMailId", 0));
		HoldMailViewHoldMail shown = (HoldMailViewHoldMail) start(view, HoldMailViewHoldMail.class);
		assertEquals("Canceled", text(shown, R.id.holdMailStatus));
		// The stored full state name is shown as its two-letter code.
		assertEquals("Chicago, IL 60601", text(shown, R.id.holdMailCityStateZip));

		// Duplicate: the form opens with the hold's person read-only and checks availability.
		shown.findViewById(R.id.holdMailDuplicateButton).performClick();
		// The duplicate form is started for a result; the following plain read drains the same
		// start from the plain queue.
		Intent dup = shadowOf(shown).getNextStartedActivityForResult().intent;
		shadowOf(shown).getNextStartedActivity();
		// A form opened from the view's duplicate carries viewId 4; from the list menu it carries
		// 2, and a fresh form in the contact tests carries 1.
		assertEquals(4, dup.getIntExtra("viewId", 0));
		Activity form = start(dup, HoldMailScheduleHoldMail.class);
		assertEquals("Ana Diaz", text(form, R.id.holdMailInputFullNameLabel));
		assertEquals("IL", text(form, R.id.holdMailPrePopulatedFormStateLabel));
		// The prefilled person is checked against the server without being typed again, so the
		// form goes straight on to the calendar.
		form.findViewById(R.id.holdMailValidSubmitHoldMail).performClick();
		Intent cal = waitForStart(form);
		assertEquals(HoldMailCalendarActivity.class.getName(), cal.getComponent().getClassName());
		assertEquals("true", cal.getStringExtra("duplicate"));
		HoldMailAvailabilityInformation address = cal.getParcelableExtra("com.dravenix.holdmail.objects.HoldMailAvailabilityInformation");
		assertEquals("233 S Wacker Dr", address.getHoldMailAddressLineOne());
		assertEquals("Illinois", address.getHoldMailState());
		// The view closes when the duplicate form returns.
		shadowOf(shown).receiveResult(dup, Activity.RESULT_CANCELED, null);
		assertTrue(shown.isFinishing());
	}

	@Test
	public void listDuplicatesThePressedHoldAndItsMenuOpensTheForm() throws Exception {
		// The two persons get different ids, so hold gives their holds different confirmation
		// numbers, e.g. person 1 gets HM101.
		hold(person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "Illinois", "60601"), 2, "", "Canceled");
		hold(person("Mary Ann", "Lee", "350 5th Ave", "New York", "New York", "10001"), 2, "", "Canceled");
		HoldMailHoldMailList list = (HoldMailHoldMailList) start(new Intent(), HoldMailHoldMailList.class);
		// The hold item of the list's options menu, chosen by its MenuConstants ordinal, opens a
		// blank form.
		shadowOf(list).clickMenuItem(MenuConstants.MenuId.HOLD_MAIL_HOLD.ordinal());
		assertEquals(2, start(shadowOf(list).getNextStartedActivity(), HoldMailScheduleHoldMail.class).getIntent().getIntExtra("viewId", 0));

		// Each duplicate prefills the person of the row pressed, not of the first row.
		longPress(list, 0, "Duplicate");
		Activity form = start(shadowOf(list).getNextStartedActivity(), HoldMailScheduleHoldMail.class);
		assertEquals("Ana Diaz", text(form, R.id.holdMailInputFullNameLabel));
		longPress(list, 1, "Duplicate");
		form = start(shadowOf(list).getNextStartedActivity(), HoldMailScheduleHoldMail.class);
		assertEquals("Mary Ann Lee", text(form, R.id.holdMailInputFullNameLabel));
		form.findViewById(R.id.holdMailValidSubmitHoldMail).performClick();
		HoldMailCalendarActivity cal = (HoldMailCalendarActivity) start(waitForStart(form), HoldMailCalendarActivity.class);
		waitForGrid(cal);
		// The request button does nothing until both dates are chosen.
		View request = cal.findViewById(R.id.request_hold_mail_button);
		// Until both dates are chosen the request button is not clickable, so clicking it would
		// start nothing.
		assertFalse(request.isClickable());
		CalendarTextView start = firstClickable(cal, false);
		start.performClick();
		waitForEndDates(cal, start);
		firstClickable(cal, true).performClick();
		request.performClick();
		HoldMailConfirmationForm conf = (HoldMailConfirmationForm) start(waitForStart(cal), HoldMailConfirmationForm.class);
		assertEquals("New York, NY 10001", text(conf, R.id.holdMailCityStateZip));
		// onResume refills the list, so the hold just requested appears beside the two seeded
		// ones.
		list.onResume();
		assertEquals(3, list.getListView().getAdapter().getCount());
	}

	@Test
	public void nicknameRenameEditAndDelete() throws Exception {
		long person = person("Ana", "Diaz", "233 S Wacker Dr", "Chicago", "Illinois", "60601");
		long id = hold(person, 2, "", "In-Progress");
		// The controller is kept so the confirmation can be paused and resumed after the nickname
		// screen closes.
		ActivityController<HoldMailConfirmationForm> conf = Robolectric.buildActivity(HoldMailConfirmationForm.class,
				new Intent().putExtra("holdMailId", id)).setup();
		conf.get().findViewById(R.id.holdMailAddNicknameButton).performClick();
		Activity nickname = start(shadowOf(conf.get()).getNextStartedActivityForResult().intent, HoldMailAddNickname.class);
		type(nickname, R.id.holdMailEditNickname, "Beach week");
		nickname.findViewById(R.id.holdMailSaveButton).performClick();
		assertTrue(nickname.isFinishing());
		// Resuming makes the confirmation read the row again, which now has the nickname as its
		// title and hides the add button.
		conf.pause().resume();
		assertEquals("Beach week", text(conf.get(), R.id.holdMailConfirmationPageTitle));
		assertEquals(View.GONE, conf.get().findViewById(R.id.holdMailAddNicknameButton).getVisibility());
		conf.get().findViewById(R.id.holdMailCallNumberLabel).performClick();
		Intent call = shadowOf(conf.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18002758777", call.getDataString());

		hold(person, 1, "", "Canceled");
		HoldMailHoldMailList list = (HoldMailHoldMailList) start(new Intent(), HoldMailHoldMailList.class);
		ListView lv = list.getListView();
		// The listener is called directly with no row view; it only records the pressed position 1
		// for the menu items chosen next.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		list.onContextItemSelected(new RoboMenuItem(1));        // Rename
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Saving an empty nickname raises this alert instead of renaming.
		assertEquals("Please enter a nickname", message(ShadowAlertDialog.getLatestAlertDialog()));
		list.onContextItemSelected(new RoboMenuItem(1));
		rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.editNickname)).setText("Old trip");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A fresh row view is built, so the new title must come from the refilled adapter.
		assertEquals("Old trip", ((TextView) row(list.getListView(), 1).findViewById(R.id.titleText)).getText().toString());

		// Edit: a canceled hold cannot change; one still to come opens the calendar in edit mode.
		list.onContextItemSelected(new RoboMenuItem(2));
		// Row 1 is still the pressed row, and as a cancelled hold it only raises this toast.
		assertEquals("You cannot edit this hold mail.", ShadowToast.getTextOfLatestToast());
		lv = list.getListView();
		// Row 0 is the hold still to come; its edit intent carries the hold's id and start date.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		list.onContextItemSelected(new RoboMenuItem(2));
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(HoldMailCalendarActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("holdMailId", 0));
		assertEquals(day(2), edit.getStringExtra("startDate"));

		// Menu item 0 asks for confirmation; the row is removed only after the positive button and
		// an idle.
		list.onContextItemSelected(new RoboMenuItem(0));        // Delete
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Only the renamed, cancelled hold remains.
		assertEquals(1, list.getListView().getAdapter().getCount());
		assertEquals("Old trip", ((TextView) row(list.getListView(), 0).findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void contactImportFillsTheForm() throws Exception {
		// Registers Contacts for the system contacts authority, so the form's contact queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity form = start(new Intent().putExtra("viewId", 1), HoldMailScheduleHoldMail.class);
		form.findViewById(R.id.holdMailAddContact).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI ends with id 5, the one contact the provider returns.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		assertEquals("Jane", text(form, R.id.holdMailInputFirstName));
		assertEquals("Roe", text(form, R.id.holdMailInputLastName));
		assertEquals("1 Market St", text(form, R.id.holdMailStreetAddress));
		assertEquals("San Francisco", text(form, R.id.holdMailCity));
		// State spinner items read as "name - code"; selectState matches the same " - code"
		// suffix.
		assertEquals("California - CA", ((Spinner) form.findViewById(R.id.holdMailStateSpinner)).getSelectedItem());
		assertEquals("94103", text(form, R.id.holdMailZip));

		// Two numbers: the contact form lists them and the chosen one comes back as digits.
		form.findViewById(R.id.holdMailAddPhoneNumber).performClick();
		// With two phone numbers the contact form lists both; the second comes back with its
		// punctuation removed, leaving only digits.
		pickSecondRow(form, shadowOf(form).getNextStartedActivityForResult().intent, 2);
		assertEquals("4155550199", text(form, R.id.holdMailPhone));
		// No email: the contact form says so, and Back reopens the picker.
		form.findViewById(R.id.holdMailAddEmail).performClick();
		Intent emails = shadowOf(form).getNextStartedActivityForResult().intent;
		// No emails: the empty cursor makes the contact form show its nothing-to-list title.
		HoldMailContactForm none = (HoldMailContactForm) start(emails, HoldMailContactForm.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.contactListNothingToListTitle).getVisibility());
		// Back ends the contact form with a result that, handed to the form, makes it start the
		// contact picker again.
		none.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(form).receiveResult(emails, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
		assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	@Config(shadows = SuppliesJobsTest.TableGeocoder.class)
	public void contactAddressesTheGeocoderCannotPlaceKeepTheirStoredFields() {
		Robolectric.setupContentProvider(ContactAddresses.class, ContactsContract.AUTHORITY);
		Activity form = start(new Intent().putExtra("viewId", 1), HoldMailScheduleHoldMail.class);
		form.findViewById(R.id.holdMailAddContact).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		// All four postal rows are listed, the empty one too; the second row is the one picked.
		ListView lv = pickSecondRow(form, shadowOf(form).getNextStartedActivityForResult().intent, 4);
		// A full address is placed whole: its town and ZIP Code are those of the match for all of it.
		View placed = lv.getAdapter().getView(2, null, lv);
		assertEquals("San Francisco 94103", ((TextView) placed.findViewById(R.id.contactCity)).getText() + " "
				+ ((TextView) placed.findViewById(R.id.contactZip)).getText());
		assertEquals("Jane", text(form, R.id.holdMailInputFirstName));
		// The picked address cannot be placed, so the form gets its stored street, city, state and
		// ZIP unchanged.
		assertEquals("Nowhere", text(form, R.id.holdMailStreetAddress));
		assertEquals("Oakland", text(form, R.id.holdMailCity));
		assertEquals("California - CA", ((Spinner) form.findViewById(R.id.holdMailStateSpinner)).getSelectedItem());
		assertEquals("94612", text(form, R.id.holdMailZip));
	}

	/** Opens the contact form {@code asked} starts, checks it lists {@code count} rows, picks the second and hands it back. */
	private static ListView pickSecondRow(Activity form, Intent asked, int count) {
		HoldMailContactForm contacts = (HoldMailContactForm) start(asked, HoldMailContactForm.class);
		ListView lv = contacts.getListView();
		assertEquals(count, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(1);
		shadowOf(form).receiveResult(asked, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		return lv;
	}

	/** Jane Roe's addresses for the address list: one with no street, one the geocoder can't find, one it places whole, an empty one. */
	public static class ContactAddresses extends Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Any other path, such as the contact or phone queries, is answered by the parent
			// provider.
			if (!uri.getPath().equals("/data/postals")) {
				return super.query(uri, projection, selection, args, sort);
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "data2", "data4", "data7", "data8", "data9", "data1" });
			c.addRow(new Object[] { 1, 5, 1, null, "San Francisco", "CA", "94103", "San Francisco, CA 94103" });
			c.addRow(new Object[] { 2, 5, 2, "Nowhere", "Oakland", "CA", "94612", "Nowhere\nOakland, CA 94612" });
			c.addRow(new Object[] { 3, 5, 1, "1 Market St", "San Francisco", "CA", "94103", "1 Market St\nSan Francisco, CA 94103" });
			c.addRow(new Object[] { 4, 5, 1, null, null, null, null, null });
			return c;
		}
	}

	/** A contacts provider with one contact (id 5): one postal address, two phone numbers, no email. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			// A prefix match covers both the contact list and single-contact URIs such as
			// /contacts/5.
			if (path.startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				c.addRow(new Object[] { 5, "Jane Roe", "1" });
				return c;
			}
			if (path.equals("/data/postals")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "data2", "data4", "data7", "data8", "data9", "data1" });
				c.addRow(new Object[] { 1, 5, 1, "1 Market St", "San Francisco", "CA", "94103", "1 Market St\nSan Francisco, CA 94103" });
				return c;
			}
			if (path.equals("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "data1", "data2" });
				c.addRow(new Object[] { 2, 5, "(415) 555-0100", 1 });
				c.addRow(new Object[] { 3, 5, "(415) 555-0199", 2 });
				return c;
			}
			// Any path not matched above, emails included, returns a cursor with no rows.
			return new MatrixCursor(new String[] { "_id", "data1", "data2" });
		}

		@Override
		public boolean onCreate() {
			return true;
		}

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

	/** A person row as the calendar saves one. */
	private static long person(String first, String last, String street, String city, String state, String zip) {
		new HoldMailDBAdapter(RuntimeEnvironment.getApplication()).open().close();
		HoldMailPersonDBAdapter people = new HoldMailPersonDBAdapter(RuntimeEnvironment.getApplication()).open();
		long id = people.createPerson(first, last, "", "", street, "", city, state, zip, "", "3125550100", "", "ana@example.com");
		people.close();
		return id;
	}

	/** A hold row as the calendar saves one, starting {@code start} days from today for a week. */
	private static long hold(long person, int start, String nickname, String status) {
		HoldMailHoldMailDBAdapter holds = new HoldMailHoldMailDBAdapter(RuntimeEnvironment.getApplication()).open();
		long id = holds.createHoldMail(person, "Hold Mail Scheduled\n", "Dec. 1 - Dec. 8, 2026", day(0), day(start), day(start + 7),
				"HM" + (100 + person), nickname, status, "1", "Deliver all held mail on the resume date", "false");
		holds.close();
		return id;
	}

	/** Today plus {@code days}, as yyyy-MM-dd. */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return CalendarFunctions.getFormattedWebToolsDate(c.getTime());
	}

	/**
	 * Finds the row's view, runs the menu choice, then idles so work posted by that choice runs
	 * before the test reads results.
	 */
	private static void longPress(HoldMailHoldMailList list, int row, String title) {
		longPress(list, row(list.getListView(), row), row, title);
		idle();
	}

	/**
	 * Long-presses a list's row (the pickup, hold mail and supplies lists): builds its menu as the
	 * list does, then chooses the item of that title.
	 */
	public static void longPress(ListActivity list, View rowView, int row, String title) {
		ListView lv = list.getListView();
		lv.getOnItemLongClickListener().onItemLongClick(lv, rowView, row, row);
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		lv.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				list.onContextItemSelected(menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no " + title + " in the long-press menu");
	}

	/**
	 * Builds a new view from the adapter rather than reading the on-screen child, so it shows the
	 * adapter's current data.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * A missing intent fails here, which catches waitForStart timing out. The class is checked
	 * only when the intent names a component; setup runs the screen through its lifecycle until it
	 * is visible.
	 */
	private static Activity start(Intent intent, Class<? extends Activity> screen) {
		assertNotNull(intent);
		if (intent.getComponent() != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the AsyncTasks and the main looper run until the activity starts another one. */
	private static Intent waitForStart(Activity a) throws InterruptedException {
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
	 * Matches the newest dialog only while it is showing and has the exact title; String.valueOf
	 * turns a null title into "null", which matches no expected title.
	 */
	private static AlertDialog waitForDialog(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest.isShowing() && title.equals(String.valueOf(shadowOf(latest).getTitle()))) {
				return latest;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Waits for the load chain (rules, holidays, start dates) to draw the month grid. */
	private static void waitForGrid(HoldMailCalendarActivity cal) throws InterruptedException {
		for (int i = 0; i < 100 && cells(cal).isEmpty(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertFalse(cells(cal).isEmpty());
	}

	/** Waits until the resume dates of the chosen start are clickable. */
	private static void waitForEndDates(HoldMailCalendarActivity cal, CalendarTextView start) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			for (int m = 0; m < 4; m++) {
				if (!clickables(cal, true).isEmpty()) {
					return;
				}
				next(cal);
			}
			firstMonth(cal);
			Thread.sleep(50);
		}
		throw new AssertionError("no resume dates after " + start.getCalendar().getTime());
	}

	/** Goes back to the first month the grid shows, keeping the chosen dates. */
	private static void firstMonth(HoldMailCalendarActivity cal) {
		View previous = cal.findViewById(R.id.calendar_previous_arrow);
		while (previous.getVisibility() == View.VISIBLE) {
			previous.performClick();
		}
	}

	/**
	 * Returns false on the last month, which ends the do-while searches in the helpers above.
	 */
	private static boolean next(HoldMailCalendarActivity cal) {
		View next = cal.findViewById(R.id.calendar_next_arrow);
		if (next.getVisibility() != View.VISIBLE) {
			return false;
		}
		next.performClick();
		return true;
	}

	/** The first holiday of this month and the months after it that the grid shows. */
	private static CalendarTextView findHoliday(HoldMailCalendarActivity cal) {
		do {
			for (CalendarTextView c : cells(cal)) {
				if (c.isHoliday() && c.hasOnClickListeners()) {
					return c;
				}
			}
		} while (next(cal));
		throw new AssertionError("no holiday in the shown months");
	}

	/**
	 * Searches from the current month forward only; callers that need the earliest date call
	 * firstMonth first.
	 */
	private static CalendarTextView firstClickable(HoldMailCalendarActivity cal, boolean end) {
		do {
			List<CalendarTextView> found = clickables(cal, end);
			if (!found.isEmpty()) {
				return found.get(0);
			}
		} while (next(cal));
		throw new AssertionError("no clickable " + (end ? "end" : "start") + " date");
	}

	/**
	 * Skips any cell that CalendarFunctions.isEqual counts as the same as after, so the same day
	 * is never returned.
	 */
	private static CalendarTextView firstClickableAfter(HoldMailCalendarActivity cal, Calendar after) {
		do {
			for (CalendarTextView c : clickables(cal, false)) {
				if (c.getCalendar().after(after) && !CalendarFunctions.isEqual(c.getCalendar(), after)) {
					return c;
				}
			}
		} while (next(cal));
		throw new AssertionError("no start date after " + after.getTime());
	}

	/** Clickable start (or end) dates of the shown month, in date order. */
	private static List<CalendarTextView> clickables(HoldMailCalendarActivity cal, boolean end) {
		List<CalendarTextView> found = new ArrayList<CalendarTextView>();
		for (CalendarTextView c : cells(cal)) {
			if (c.hasOnClickListeners() && !c.isHoliday() && (end ? c.isHoldMailEndDate() : c.isHoldMailStartDate() && !c.isHoldMailEndDate())) {
				found.add(c);
			}
		}
		return found;
	}

	/** The day cells of the month table on screen (the last non-empty table of calendar_layout). */
	private static List<CalendarTextView> cells(HoldMailCalendarActivity cal) {
		List<CalendarTextView> cells = new ArrayList<CalendarTextView>();
		LinearLayout layout = (LinearLayout) cal.findViewById(R.id.calendar_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TableLayout) {
				TableLayout table = (TableLayout) layout.getChildAt(i);
				for (int r = 0; r < table.getChildCount(); r++) {
					TableRow row = (TableRow) table.getChildAt(r);
					for (int c = 0; c < row.getChildCount(); c++) {
						if (row.getChildAt(c) instanceof CalendarTextView) {
							cells.add((CalendarTextView) row.getChildAt(c));
						}
					}
				}
			}
		}
		return cells;
	}

	/**
	 * Runs the tasks posted to the main looper so far, including results posted back from
	 * background tasks.
	 */
	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Leaves the selection unchanged if no item ends with the code; if several match, the last one
	 * wins.
	 */
	private static void selectState(Activity a, String code) {
		Spinner states = (Spinner) a.findViewById(R.id.holdMailStateSpinner);
		for (int i = 0; i < states.getCount(); i++) {
			if (states.getItemAtPosition(i).toString().endsWith(" - " + code)) {
				states.setSelection(i);
			}
		}
	}

	/**
	 * Reads the message through the Robolectric shadow.
	 */
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
