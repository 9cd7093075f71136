/*
 * Shows the user's saved hold mail requests as a list and routes each one to the screen that fits
 * it. onCreate opens the database adapters and starts the schedule screen at once when no records
 * exist; onResume and every change rebuild the list through fillAllHoldMails. A long press stores
 * the row's id in selectedId, and the context menu then uses it to delete, rename, edit or
 * duplicate that record. Tapping a row, and the edit action, compare the request's start date and
 * status with the current day and time to choose between an editable screen and a read-only one.
 */
package com.dravenix.holdmail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.date.DateAndTimeParser;
import com.dravenix.holdmail.database.HoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.holdmail.objects.HoldMailPerson;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsListActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Displays list of all Carrier HoldMail requests that have been made.
 *
 */

public class HoldMailHoldMailList extends UspsListActivity {

	/**
	 * Initialised but not read in this class; the rows actually shown come from the list that
	 * fillAllHoldMails builds and hands to m_adapter.
	 */
	private ArrayList<HoldMailHoldMail> holdMailList = new ArrayList<HoldMailHoldMail>();

	/**
	 * Replaced with a new adapter on every fillAllHoldMails call, so code that calls
	 * notifyDataSetChanged afterwards always acts on the current one.
	 */
	private OrderAdapter m_adapter;

	public HoldMailHoldMail hMHM = new HoldMailHoldMail();

	private RelativeLayout HoldMailScheduleHoldMailRelativeLayout;

	/**
	 * Static, and set by OrderAdapter.getView to the id of the row most recently drawn; the
	 * schedule layout click and the options menu pass this value on as the holdMailId extra.
	 */
	public static long holdMailId;

	// Objects
	Resources res = null;

	// database objects
	private HoldMailDBAdapter dbHelper;
	private HoldMailPersonDBAdapter dbHelperPerson;
	/**
	 * Opened in onCreate and closed in onDestroy; nearly every query and update in this class goes
	 * through it.
	 */
	private HoldMailHoldMailDBAdapter dbHelperHoldMail;
	/**
	 * Shared by onCreate, onActivityResult and fillAllHoldMails, each of which reassigns it to a
	 * fresh query of all records and closes it before returning.
	 */
	private Cursor cursor;
	private HoldMailDBAdapter HoldMaildbHelper;

	private ListView lv = null;
	/**
	 * Written by onLongListItemClick before the context menu opens and read by
	 * onContextItemSelected, so the chosen menu action applies to the row that was long-pressed.
	 */
	private long selectedId = 0;
	int tabView = 0;


	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is tested, not the request code, so any child that returns result
		// code 1 triggers this recount.
		if (resultCode == 1) {
			cursor = dbHelperHoldMail.getAllHoldMails();
			startManagingCursor(cursor);

			// The cursor is opened only to test whether any record exists, then closed; with none
			// left there is nothing to list, so the activity closes itself.
			if (cursor.moveToFirst()) {
				cursor.close();
			} else {
				cursor.close();
				this.finish();
			}

		}
	}

	/**
	 * Takes a Bundle, so it has a different signature from the framework's onStart() and runs only
	 * if called directly; it repeats the empty-database check that onCreate performs.
	 */
	public void onStart(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If they do not have any Carrier HoldMail info in their
		// database then go directly to schedule screen.
		Cursor cursor = dbHelperHoldMail.getAllHoldMails();
		startManagingCursor(cursor);

		if (cursor.moveToFirst()) {
			cursor.close();
		} else {
			cursor.close();

			Intent myIntent = new Intent(this,
					HoldMailScheduleHoldMail.class);
			myIntent.putExtra("viewId", 1);
			startActivityForResult(myIntent, 1);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop()   
	{
		super.onStop();

		// Closes the analytics session each time the activity leaves the foreground.
		FlurryAgent.onEndSession(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each adapter is null-checked because onDestroy can run without onCreate having opened
		// all three.
		if (dbHelperPerson != null)
			dbHelperPerson.close();
		if (dbHelperHoldMail != null)
			dbHelperHoldMail.close();
		if (HoldMaildbHelper != null)
			HoldMaildbHelper.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();
		// Open the database
		HoldMaildbHelper = new HoldMailDBAdapter(this);
		// All three adapters are opened here, before the first query below, and stay open until
		// onDestroy.
		HoldMaildbHelper.open();

		dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);
		dbHelperHoldMail.open();

		dbHelperPerson = new HoldMailPersonDBAdapter(this);
		dbHelperPerson.open();

		setContentView(R.layout.holdmailholdmaillist);

		// If they do not have any Carrier HoldMail info in their
		// database then go directly to schedule screen.
		cursor = dbHelperHoldMail.getAllHoldMails();
		startManagingCursor(cursor);

		// When records exist the list is filled later by onResume; when none exist the schedule
		// screen is opened with viewId 1 and request code 1, and onActivityResult then decides
		// whether this list should close.
		if (cursor.moveToFirst()) {
			cursor.close();
		} else {
			cursor.close();

			Intent myIntent = new Intent(this,
					HoldMailScheduleHoldMail.class);
			myIntent.putExtra("viewId", 1);
			startActivityForResult(myIntent, 1);

		}

		lv = getListView();

		// The long-click listener records the pressed row's id; the context menu registered at the
		// end of onCreate uses that id.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
				return onLongListItemClick(v, pos, id);
			}

		});

		// Sets up onclick listener that opens the schedule screen
		HoldMailScheduleHoldMailRelativeLayout = (RelativeLayout) findViewById(R.id.scheduleAHoldMailLayout);
		// Starts the schedule screen with viewId 2 and the static holdMailId, that is, the id of
		// the last row getView drew.
		HoldMailScheduleHoldMailRelativeLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent myIntent = new Intent(HoldMailHoldMailList.this,
								HoldMailScheduleHoldMail.class);
						myIntent.putExtra("holdMailId", holdMailId);
						myIntent.putExtra("viewId",2);
						startActivity(myIntent);
					}
				});
		
		// Register the contextmenu
		registerForContextMenu(lv);

	}

	/**
	 * Returns false so the long press is not consumed and the list still opens the registered
	 * context menu, which by then can read selectedId.
	 */
	protected boolean onLongListItemClick(View v, int pos, long id) {
		selectedId = m_adapter.getItem(pos).getId();
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list on every return to the foreground, so changes made on the schedule,
		// calendar or confirmation screens are shown.
		fillAllHoldMails();
		m_adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Builds the menu only for the hold mail list. Each item's id and order equal its index in
		// the string array, for example index 2 gets id 2, so onContextItemSelected can map the id
		// back to the same label.
		if (v.getId() == lv.getId()) {
			menu.setHeaderTitle("What would you like to do with this Carrier HoldMail?");
			String[] menuItems = getResources().getStringArray(
					R.array.holdMailLongPressMenu);
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();

		String[] menuItems = getResources().getStringArray(
				R.array.holdMailLongPressMenu);

		// The item id is used as an index into the same array the menu was built from, and the
		// label found there picks the action.
		String menuItemName = menuItems[menuItemIndex];

		if (menuItemName
				.equals(getResources().getString(R.string.delete))) {
			deleteHoldMail(selectedId);
		} else if (menuItemName.equals(getResources()
				.getString(R.string.rename))) {
			startRenameActivity(selectedId);
		} else if (menuItemName.equals(getResources().getString(R.string.edit))) {
			startEditActivity(selectedId);
		} else if (menuItemName.equals(getResources().getString(
				R.string.duplicate))) {
			// Duplicate opens the schedule screen with viewId 4, the selected record's id, and
			// that record's person id, which is read from the database.
			Intent myIntent = new Intent(this, HoldMailScheduleHoldMail.class);
			myIntent.putExtra("holdMailId", selectedId);
			myIntent.putExtra("personId", new HoldMailHoldMail(dbHelperHoldMail.getHoldMail(selectedId)).getPersonId());
			myIntent.putExtra("viewId", 4);
			startActivity(myIntent);
		}
		// The list is rebuilt after every choice. For delete, and for rename, the database change
		// happens later in a dialog callback, which then rebuilds the list again.
		fillAllHoldMails();
		m_adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Allows the user to edit a nickname for a Carrier HoldMail request.
	 * 
	 * @param selectedHoldMailId
	 *            The id of the selected Carrier HoldMail request.
	 */
	private void startRenameActivity(long selectedHoldMailId) {
		final HoldMailHoldMail holdmail = new HoldMailHoldMail(
				dbHelperHoldMail.getHoldMail(selectedHoldMailId));
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.nickname_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		String label;
		// The hint shows the current nickname, or the title when no nickname is set.
		if (holdmail.getNickname().equals("")) {
			label = holdmail.getHoldMailTitle();
		} else {
			label = holdmail.getNickname();
		}

		final EditText edittext = (EditText) layout
				.findViewById(R.id.editNickname);
		edittext.setSingleLine();
		edittext.setHint(label);

		edittext.setBackgroundResource(R.drawable.blue_edit_text);
		edittext.setHighlightColor(Color.rgb(66, 158, 206));

		new AlertDialog.Builder(this)
				.setView(layout)
				.setTitle("Nickname")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// An empty entry saves nothing and shows an alert instead. Otherwise every
						// stored field is written back unchanged except the nickname, and the list
						// is rebuilt so the new name appears.
						if (edittext.getText().toString().length() != 0) {
							String newNickname = edittext.getText().toString();

							dbHelperHoldMail.updateHoldMail(holdmail.getId(),
									holdmail.getPersonId(),
									holdmail.getHoldMailTitle(),
									holdmail.getHoldMailDateTitle(),
									holdmail.getCreatedDate(),
									holdmail.getStartDate(),
									holdmail.getEndDate(),
									holdmail.getConfirmationNumber(),
									newNickname, holdmail.getStatus(),
									holdmail.getStatusNumber(),
									holdmail.getDeliveryOptions(),
									holdmail.getAdditionalInformation());

							// Hides the keyboard
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									edittext.getWindowToken(), 0);

							fillAllHoldMails();
							m_adapter.notifyDataSetChanged();
							dialog.dismiss();
						} else {
							// Hides the keyboard
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									edittext.getWindowToken(), 0);
							Inform.inform(HoldMailHoldMailList.this, "Alert!",
									"Please enter a nickname");
						}

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	public void createOptionsMenu(Menu menu)
	{
		// Adds one secondary item; optionsMenuClick handles it by opening the schedule screen
		// without checking which item was chosen.
		menu.add(Menu.CATEGORY_SECONDARY,
				MenuConstants.MenuId.HOLD_MAIL_HOLD.ordinal(), 1,
				R.string.options_menu_holdmail)
				.setIcon(R.drawable.menu_icon_holdmail_no_name);
	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{
		Intent myIntent = new Intent(this, HoldMailScheduleHoldMail.class);
		myIntent.putExtra("holdMailId", holdMailId);
		myIntent.putExtra("viewId", 2);
		startActivity(myIntent);
	}

	/**
	 * Allows the user to edit a Carrier HoldMail request.
	 * 
	 * @param selectedHoldMailId
	 *            id of selected Carrier HoldMail request.
	 */
	private void startEditActivity(long selectedHoldMailId) {
		// Decides whether the request may still be changed. Editing is allowed when its start day
		// is later than today, or when it starts today and the current time is before 2:00:00 AM,
		// and in both cases only while the status is the literal "In-Progress".
		final HoldMailHoldMail holdmail = new HoldMailHoldMail(
				dbHelperHoldMail.getHoldMail(selectedHoldMailId));

		// Gets today's date and time
		Date d = new Date();
		DateAndTimeParser dateParser = new DateAndTimeParser();

		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added, and no parts are zero-padded: month index 0
		// and day 5 give "1" and "5" in the string.
		String todayDate = new StringBuilder()
				.append(today.get(Calendar.YEAR)).append("-")
				.append(today.get(Calendar.MONTH) + 1).append("-")
				.append(today.get(Calendar.DAY_OF_MONTH)).toString();
		Log.d("todayDate", todayDate);
		String tempDate = holdmail.getStartDate();
		// These log lines only trace the computed day values and status; the values that are used
		// come from the repeated calls in the condition below.
		Log.d("TODAY DATE", String.valueOf(dateParser.dateToDaysYearFirst(
				todayDate, "-"))
				+ "1");
		Log.d("Created DATE", String.valueOf(dateParser.dateToDaysYearFirst(
				tempDate, "-"))
				+ "2");
		Log.d("Created DATE", holdmail.getStatus());
		// If there is at least one day difference from today and the HoldMail
		// request has a status of in progress
		// allow them to edit the HoldMail
		if (dateParser.dateToDaysYearFirst(todayDate, "-") < dateParser
				.dateToDaysYearFirst(tempDate, "-")
				&& holdmail.getStatus().equals("In-Progress")) {
			// A start day at least one day after today opens the calendar with viewId 3 and the
			// request's current start and end dates.
			Intent myIntent = new Intent(this, HoldMailCalendarActivity.class);
			myIntent.putExtra("holdMailId", holdmail.getId());
			myIntent.putExtra("startDate", holdmail.getStartDate());
			myIntent.putExtra("endDate", holdmail.getEndDate());
			myIntent.putExtra("personId", holdmail.getPersonId());
			myIntent.putExtra("viewId", 3);

			startActivity(myIntent);
			// else if the start date is today then check to see if the current
			// time
			// is before 2AM
		} else if (dateParser.dateToDaysYearFirst(todayDate, "-") == dateParser
				.dateToDaysYearFirst(tempDate, "-")
				&& holdmail.getStatus().equals("In-Progress")) {
			// gets the current time
			DateFormat timeFormat = DateFormat.getTimeInstance();
			String currentTime = timeFormat.format(d);
			// if the time is less than 2am then we want to allow them to edit
			// if not it is to late
			if (dateParser.timeToSeconds(currentTime) < dateParser
					.timeToSeconds("2:00:00 AM")) {
				Intent myIntent = new Intent(this,
						HoldMailCalendarActivity.class);
				myIntent.putExtra("holdMailId", holdmail.getId());
				myIntent.putExtra("startDate", holdmail.getStartDate());
				myIntent.putExtra("endDate", holdmail.getEndDate());
				myIntent.putExtra("personId", holdmail.getPersonId());
				myIntent.putExtra("viewId", 3);
				startActivity(myIntent);
			} else {
				Toast
						.makeText(this,
								"You cannot edit this hold mail.",
								Toast.LENGTH_SHORT).show();
			}
			// If the checks above fails then don't allow edit
		} else {
			Toast.makeText(this,
					"You cannot edit this hold mail.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Renders each HoldMailHoldMail row with its title or nickname and one status icon.
	 */
	private class OrderAdapter extends ArrayAdapter<HoldMailHoldMail> {

		private ArrayList<HoldMailHoldMail> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<HoldMailHoldMail> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row view when the list supplies one, and inflates the row layout
			// only when it does not.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.holdmailholdmaillistobject, null);
			}
			HoldMailHoldMail o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.titleText);
				title.setText(o.getHoldMailTitle());

				ImageView holdMailStatusDelievered = (ImageView) v
						.findViewById(R.id.holdMailStatusImageDelivered);
				ImageView holdMailStatusAlert = (ImageView) v
						.findViewById(R.id.holdMailStatusImageAlert);
				ImageView holdMailStatusCancel = (ImageView) v
						.findViewById(R.id.holdMailStatusImageCancel);
				ImageView holdMailStatusProcessed = (ImageView) v
						.findViewById(R.id.holdMailStatusImageProcessed);

				// If the HoldMail request is in processed state show the
				// processed icon
				System.out.println(o.getStatus());
				// Each known status shows exactly one of the four icons and hides the other three,
				// which matters because recycled views keep the visibility from their last row.
				// The status text is matched against string resources here, not against the
				// literal "In-Progress" used by the date checks.
				if (o.getStatus().equals(res.getString(R.string.inProgress))) {
					holdMailStatusProcessed.setVisibility(View.VISIBLE);
					holdMailStatusDelievered.setVisibility(View.INVISIBLE);
					holdMailStatusAlert.setVisibility(View.INVISIBLE);
					holdMailStatusCancel.setVisibility(View.INVISIBLE);
					title.setTextColor(res.getColor(R.color.inProgressTitle));
				} else if (o.getStatus()
						.equals(res.getString(R.string.completed))) {
					holdMailStatusProcessed.setVisibility(View.INVISIBLE);
					holdMailStatusDelievered.setVisibility(View.VISIBLE);
					holdMailStatusAlert.setVisibility(View.INVISIBLE);
					holdMailStatusCancel.setVisibility(View.INVISIBLE);
					title.setTextColor(res.getColor(R.color.canceledTitle));
				} else if (o.getStatus().equals(
						res.getString(R.string.notScheduled))) {
					holdMailStatusProcessed.setVisibility(View.INVISIBLE);
					holdMailStatusDelievered.setVisibility(View.INVISIBLE);
					holdMailStatusAlert.setVisibility(View.VISIBLE);
					holdMailStatusCancel.setVisibility(View.INVISIBLE);
					title.setTextColor(res.getColor(R.color.notScheduledTitle));
				} else if (o.getStatus().equals(
						res.getString(R.string.canceled))) {
					holdMailStatusProcessed.setVisibility(View.INVISIBLE);
					holdMailStatusDelievered.setVisibility(View.INVISIBLE);
					holdMailStatusAlert.setVisibility(View.INVISIBLE);
					holdMailStatusCancel.setVisibility(View.VISIBLE);
					title.setTextColor(res.getColor(R.color.canceledTitle));
				}
				// A non-empty nickname replaces the title set above.
				if (!o.getNickname().equals("")) {

					title.setText(o.getNickname());

				}
			}
			// Runs for every row drawn, so holdMailId ends up holding the id of whichever row was
			// rendered last.
			holdMailId = o.getId();
			return v;
		}
	}

	/**
	 * Displays all Carrier HoldMail requests.
	 */
	private void fillAllHoldMails() {

		// Only the id, title, status and nickname columns are copied into each row; the full
		// record is loaded again from the database when a row is opened.
		ArrayList<HoldMailHoldMail> mArrayList = new ArrayList<HoldMailHoldMail>();
		cursor = dbHelperHoldMail.getAllHoldMails();
		startManagingCursor(cursor);

		// An empty table means there is nothing to show, so the activity is finished.
		if (!cursor.moveToFirst()) {

			cursor.close();
			this.finish();
		}

		while (!cursor.isAfterLast()) {

			final HoldMailHoldMail row = new HoldMailHoldMail();

			row.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			row.setHoldMailTitle(cursor.getString(cursor
					.getColumnIndex("holdMailTitle")));
			row.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			row.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			System.out.println(row.getHoldMailTitle());
			mArrayList.add(row);

			cursor.moveToNext();

		}
		// The cursor is taken out of the activity's managed set before it is closed, so the
		// activity does not try to requery or close it again later.
		stopManagingCursor(cursor);
		cursor.close();

		// A new adapter is set on each call, so m_adapter is reassigned, and earlier references to
		// the old adapter no longer drive the list.
		m_adapter = new OrderAdapter(this,
				R.layout.holdmailholdmaillistobject, mArrayList);
		setListAdapter(m_adapter);

	}

	/**
	 * Deletes the selected Carrier HoldMail request.
	 */
	private void deleteHoldMail(long selectedHoldMailId) {

		new AlertDialog.Builder(this)
				.setMessage("This item will be deleted.")
				.setTitle("Delete item?")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The delete runs only when OK is pressed. The result picks a success or
						// failure toast, a success also sends an analytics event, and either way
						// the list is rebuilt; deleting the last record makes fillAllHoldMails
						// finish the activity.
						if (dbHelperHoldMail.deleteHoldMail(selectedHoldMailId)) {

							Toast.makeText(HoldMailHoldMailList.this,
									"Deleted Hold Mail", Toast.LENGTH_SHORT)
									.show();
							FlurryAgent.onEvent("HoldMail:CanceledHoldMail");
						} else {
							Toast.makeText(HoldMailHoldMailList.this,
									"Error deleting Hold Mail",
									Toast.LENGTH_SHORT).show();
						}
						fillAllHoldMails();
						m_adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * If a Carrier HoldMail has been selected from the list this method allows
	 * the user to edit their Carrier HoldMail request. If not edit, then they
	 * can view it.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row object carries only the id, title, status and nickname, so the full request is
		// loaded by id and its person by the request's person id.
		HoldMailHoldMail o = (HoldMailHoldMail) this.getListAdapter().getItem(position);

		// grab holdmail
		Cursor cursorHoldMail = dbHelperHoldMail.getHoldMail(o.getId());
		// Each lookup cursor is moved to its first row before the object is built from it and is
		// closed right after.
		cursorHoldMail.moveToFirst();
		HoldMailHoldMail holdmail = new HoldMailHoldMail(cursorHoldMail);
		cursorHoldMail.close();

		// grab person

		Cursor cursorPerson = dbHelperPerson.getPerson(holdmail.getPersonId());
		cursorPerson.moveToFirst();
		HoldMailPerson person = new HoldMailPerson(cursorPerson);
		cursorPerson.close();

		Intent myIntent;

		// Gets today's date and time
		Date d = new Date();
		DateAndTimeParser dateParser = new DateAndTimeParser();
		Calendar today = Calendar.getInstance();
		// Builds today's date in the same unpadded year-month-day form used in startEditActivity,
		// so both screens apply the same date comparison.
		String todayDate = new StringBuilder()
				.append(today.get(Calendar.YEAR)).append("-")
				.append(today.get(Calendar.MONTH) + 1).append("-")
				.append(today.get(Calendar.DAY_OF_MONTH)).toString();
		Log.d("todayDate", todayDate);
		String tempDate = holdmail.getStartDate();
		Log.d("TODAY DATE", String.valueOf(dateParser.dateToDaysYearFirst(
				todayDate, "-"))
				+ "a");
		Log.d("Created DATE", String.valueOf(dateParser.dateToDaysYearFirst(
				tempDate, "-"))
				+ "b");
		Log.d("Status", holdmail.getStatus());
		// If there is at least one day difference from today and the HoldMail
		// request has a status of in progress
		// send them to the confirmation screen
		if (dateParser.dateToDaysYearFirst(todayDate, "-") < dateParser
				.dateToDaysYearFirst(tempDate, "-")
				&& holdmail.getStatus().equals("In-Progress")) {

			// getBaseContext is used as the intent's context here, while the other intents in this
			// class use the activity itself.
			myIntent = new Intent(getBaseContext(),
					HoldMailConfirmationForm.class);
			// if HoldMail start date is today, check if the current time is
			// before 2AM if true
			// send them to the confirmation screen if not then don't allow edit. just view
		} else if (dateParser.dateToDaysYearFirst(todayDate, "-") == dateParser
				.dateToDaysYearFirst(tempDate, "-")
				&& holdmail.getStatus().equals("In-Progress")) {
			// gets current time
			DateFormat timeFormat = DateFormat.getTimeInstance();
			String currentTime = timeFormat.format(d);
			// if the current time is before 2AM send them to the confirmation screen
			if (dateParser.timeToSeconds(currentTime) < dateParser
					.timeToSeconds("2:00:00 AM")) {
				myIntent = new Intent(getBaseContext(),
						HoldMailConfirmationForm.class);
				// if time is after 2 AM
			} else {
				myIntent = new Intent(getBaseContext(),
						HoldMailViewHoldMail.class);
			}
			// dont allow edit. just view.
		} else {
			myIntent = new Intent(getBaseContext(), HoldMailViewHoldMail.class);
		}

		// Both possible target screens receive the same two extras, the person id and the hold
		// mail id.
		myIntent.putExtra("personId", person.getId());
		myIntent.putExtra("holdMailId", holdmail.getId());
		startActivity(myIntent);

	}
}
