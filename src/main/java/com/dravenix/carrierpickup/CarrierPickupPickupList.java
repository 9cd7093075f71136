/*
 * Lists the saved carrier pickups from a local database and sends each one to scheduling,
 * confirmation, viewing, editing, renaming, duplicating or deleting. onCreate opens five database
 * adapters, which onDestroy closes, and launches the schedule form for a result when the pickups
 * table is empty; onActivityResult closes the list if the table is still empty afterwards.
 * onResume and each action that changes data rebuild the list through fillAllPickups, which makes
 * a fresh OrderAdapter from the pickups table. A long press records selectedId, and the context
 * menu actions then use it. Tapping a row compares the pickup's date, status and the current time
 * to choose between the confirmation and view screens.
 */
package com.dravenix.carrierpickup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dravenix.carrierpickup.database.CarrierPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPersonDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupPerson;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupListObject;
import com.dravenix.date.DateAndTimeParser;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsListActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the rows shown in the list in a new adapter built on each refresh, not in pickUpList or
 * cPPLO.
 */
public class CarrierPickupPickupList extends UspsListActivity { 
	/**
	 * Static, and set by OrderAdapter.getView to the id of the row it bound most recently; the
	 * schedule layout and the options menu pass it as the "pickupId" extra.
	 */
	public static long pickupId;
	private CarrierPickupDBAdapter CarrierPickupdbHelper;
	private CarrierPickupPickupDBAdapter dbHelperPickup;
	private CarrierPickupPersonDBAdapter dbHelperPerson;
	private CarrierPickupPickupItemsDBAdapter dbHelperPickupItems;
	private OrderAdapter m_adapter;
	private RelativeLayout CarrierPickupSchedulePickupRelativeLayout;
	private Cursor cursor;
	private CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;
	private ArrayList<CarrierPickupPickupListObject> pickUpList = new ArrayList<CarrierPickupPickupListObject>();
	public CarrierPickupPickupListObject cPPLO = new CarrierPickupPickupListObject();
	Resources res = null;
	private ListView lv = null;
	/**
	 * Pickup row id saved by a long press, read later by onContextItemSelected; it stays 0 until
	 * the first long press.
	 */
	private long selectedId = 0;
	int tabView = 0;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is handled only for the schedule form launched with request code 1; if the
		// pickups table is still empty after it, there is nothing to list, so the activity
		// finishes.
		if(resultCode == 1){
			cursor = dbHelperPickup.getAllPickups();
			startManagingCursor(cursor);
			if (!cursor.moveToFirst()) {
				cursor.close();
				finish();
			}
			else{
				cursor.close();
			}
		}
	}

	@Override
	public void createOptionsMenu(Menu menu) {
		menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal(), 1, R.string.options_menu_pickup).setIcon(R.drawable.menu_icon_pickup_no_label);
	}

	@Override
	public void optionsMenuClick(MenuItem item) {

		// Only one options item is added, so any click here opens the schedule form with viewId 2
		// and the static pickupId.
		Intent myNewPickupIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
		myNewPickupIntent.putExtra("pickupId", pickupId); 
		myNewPickupIntent.putExtra("viewId", 2); 
		startActivity(myNewPickupIntent);
	}

	/**
	 * Checks the pickup list object table, not the pickups table, and when it has no rows launches
	 * the schedule form for a result with viewId 1, as onCreate does.
	 */
	public void onStart(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor;
		cursor = dbHelperPickupListObjects.getAllPickupListObjects();
		startManagingCursor(cursor);

		if (!cursor.moveToFirst()) {
			cursor.close();
			Intent myIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
			myIntent.putExtra("viewId", 1); 
			startActivityForResult(myIntent, 1);
		} 
		else{
			cursor.close();
		}

	}




	@Override
	public void onStop() { 
		super.onStop(); 

		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each adapter is checked for null before close, so teardown does not throw if onCreate
		// stopped before creating all five.
		if (dbHelperPickupListObjects != null) {
			dbHelperPickupListObjects.close();
		}
		if (dbHelperPickupItems != null) {
			dbHelperPickupItems.close();
		}
		if (dbHelperPerson != null) {
			dbHelperPerson.close();
		}
		if (dbHelperPickup != null) {
			dbHelperPickup.close();
		}
		if (CarrierPickupdbHelper != null) {
			CarrierPickupdbHelper.close();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();

		// Every adapter opened here stays open for the activity's lifetime and is closed in
		// onDestroy.
		CarrierPickupdbHelper = new CarrierPickupDBAdapter(this);
		CarrierPickupdbHelper.open();
		dbHelperPickup = new CarrierPickupPickupDBAdapter(this);
		dbHelperPickup.open();

		dbHelperPerson = new CarrierPickupPersonDBAdapter(this);
		dbHelperPerson.open();

		dbHelperPickupItems = new CarrierPickupPickupItemsDBAdapter(this);
		dbHelperPickupItems.open();

		dbHelperPickupListObjects = new CarrierPickupPickupListObjectDBAdapter(this);
		dbHelperPickupListObjects.open();

		setContentView(R.layout.carrierpickuppickuplist);
		{

			// With no pickups saved yet, go straight to the schedule form
			cursor = dbHelperPickup.getAllPickups();
			startManagingCursor(cursor);

			// moveToFirst returns false only for an empty result, so the form opens only when no
			// pickup is saved.
			if (!cursor.moveToFirst()) {
				cursor.close();
				Intent myIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
				myIntent.putExtra("viewId", 1); 
				// Request code 1 together with a result code of 1 from the form brings control
				// back through onActivityResult.
				startActivityForResult(myIntent, 1);
			} 
			else{
				cursor.close();
			}

		}

		lv = getListView();
		// Long presses are sent to onLongListItemClick, which records the row before the context
		// menu registered below opens.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				return onLongListItemClick(v,pos,id);
			}
		});


		CarrierPickupSchedulePickupRelativeLayout = (RelativeLayout)findViewById(R.id.scheduleAPickupLayout);
		// Tapping the schedule area opens the form with viewId 2 and the static pickupId, the same
		// as the options menu.
		CarrierPickupSchedulePickupRelativeLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent myIntent = new Intent(CarrierPickupPickupList.this, CarrierPickupSchedulePickupForm.class);
				myIntent.putExtra("pickupId", pickupId); 
				myIntent.putExtra("viewId", 2); 
				startActivity(myIntent);
			}

		});

		registerForContextMenu(lv);
	}
	/**
	 * Returns false so the long press is not consumed and the registered context menu still
	 * appears; the item is taken from the current adapter by position.
	 */
	protected boolean onLongListItemClick(View v, final int pos, long id) {
		CarrierPickupPickup entry= m_adapter.getItem(pos);
		selectedId = entry.getId();	
		return false;
	}

	@Override
	public void onResume() { 
		super.onResume();	

		// Rebuilds the adapter from the database each time the activity returns, so changes made
		// on other screens appear in the list.
		fillAllPickups();
		m_adapter.notifyDataSetChanged();

	}



	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the menu only for the pickup list view; other views get no items.
		if(v.getId() == lv.getId()){
			menu.setHeaderTitle("What would you like to do with this Carrier Pickup?");
			String[] menuItems = getResources().getStringArray(R.array.carrierPickupLongPressMenu);
			for (int i = 0; i<menuItems.length; i++) {
				// Each item's id is its index in the string array, which onContextItemSelected
				// uses to get the name back.
				menu.add(0, i, i, menuItems[i]);
			}
		}
		else{return;}
	}
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(R.array.carrierPickupLongPressMenu);
		// The id is used as an array index, which only works while the array matches the one used
		// in onCreateContextMenu.
		String menuItemName = menuItems[menuItemIndex];

		// Actions are chosen by comparing the item text with resource strings, so the array
		// entries must match the delete, rename, edit and duplicate strings exactly; text that
		// matches none only refreshes the list.
		if(menuItemName.equals(getResources().getString(R.string.delete))){
			deletePickup(selectedId);
		}else if(menuItemName.equals(getResources().getString(R.string.rename))){
			startRenameActivity(selectedId);
		}
		else if(menuItemName.equals(getResources().getString(R.string.edit))){
			startEditActivity(selectedId);
		}
		else if(menuItemName.equals(getResources().getString(R.string.duplicate))){
			Intent myIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
			myIntent.putExtra("pickupId", selectedId);
			// A duplicate needs the original's person id, so the pickup row is read and its cursor
			// closed before the form opens with viewId 4.
			Cursor pickupCursor = dbHelperPickup.getPickup(selectedId);
			myIntent.putExtra("personId", new CarrierPickupPickup(pickupCursor).getPersonId());
			pickupCursor.close();
			myIntent.putExtra("viewId", 4);
			startActivity(myIntent);
		}
		// Refreshes right away; delete and rename also refresh again from their dialog callbacks
		// after the change is saved.
		fillAllPickups();
		m_adapter.notifyDataSetChanged();

		return true;
	}

	/**
	 * Loads the pickup, then shows a dialog whose hint is the current nickname, or the title when
	 * the nickname is empty.
	 */
	private void startRenameActivity(final long pickupRowId) {
		Cursor pickupCursor = dbHelperPickup.getPickup(pickupRowId);
		CarrierPickupPickup pickup = new CarrierPickupPickup(pickupCursor);
		pickupCursor.close();
		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.nickname_dialog,(ViewGroup) findViewById(R.id.layout_root));
		String label;
		if(pickup.getNickname().equals(""))
			label = pickup.getPickupTitle();
		else
			label = pickup.getNickname();
		final EditText edittext = (EditText)layout.findViewById(R.id.editNickname);
		edittext.setSingleLine();
		edittext.setHint(label);
		edittext.setBackgroundResource(R.drawable.blue_edit_text);
		edittext.setHighlightColor(Color.rgb(66,158,206));
		// A final copy lets the anonymous button listener reach the loaded pickup.
		final CarrierPickupPickup tempPickup = pickup;
		new AlertDialog.Builder(this)
		.setView(layout)
		.setTitle("Nickname")
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Only non-empty input is saved; empty input hides the keyboard and shows an alert
				// without changing any row.
				if(edittext.getText().toString().length() != 0){
					String newNickname = edittext.getText().toString();
					// updatePickup rewrites every column, so all other fields are passed back
					// unchanged and only the nickname differs.
					dbHelperPickup.updatePickup(tempPickup.getId(),
							tempPickup.getPersonId(), tempPickup.getPickupTitle(),
							tempPickup.getDate(), tempPickup.getConfirmationNumber(), tempPickup.getStatus(), newNickname, 
							tempPickup.getWeight(), tempPickup.getPickupLocation(), tempPickup.getAdditionalInformation());
					// The list object table stores its own nickname and status, so it is updated
					// with the same value to keep both tables in step.
					dbHelperPickupListObjects.updatePickupListObject(tempPickup.getId(), tempPickup.getId(), tempPickup.pickupTitle, tempPickup.getStatus(), newNickname);
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					fillAllPickups();
					m_adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
				else{
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					Inform.inform(CarrierPickupPickupList.this,"Alert!","Please enter a nickname");
				}
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	 
				dialog.cancel();
			}
		}
				)
				.show();


	}


	/**
	 * Opens the schedule form with viewId 3 only for an "In-Progress" pickup dated after today, or
	 * dated today when the current time is before "2:00:00 AM"; in every other case a toast
	 * refuses the edit.
	 */
	private void startEditActivity(final long pickupRowId) {
		Cursor pickupCursor = dbHelperPickup.getPickup(pickupRowId);
		CarrierPickupPickup pickup = new CarrierPickupPickup(pickupCursor);
		pickupCursor.close();

		Date d = new Date();
		DateAndTimeParser dateParser = new DateAndTimeParser();
		// Today's date is formatted in the short locale style so it can be parsed by
		// dateToDaysMonthFirst with "/" like the stored date.
		DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		String currentDate = dayFormat.format(d); 

		String tempDate = pickup.getDate();
		// Keeps the text after the first space of the stored date; with no space, indexOf gives -1
		// and the start index becomes 0, so the whole string is kept.
		tempDate = tempDate.substring(tempDate.indexOf(" ")+1, tempDate.length());

		if((dateParser.dateToDaysMonthFirst(currentDate, "/") < dateParser.dateToDaysMonthFirst(tempDate, "/")) && pickup.getStatus().equals("In-Progress")){

			Intent myIntent = new Intent(CarrierPickupPickupList.this, CarrierPickupSchedulePickupForm.class);
			myIntent.putExtra("pickupId", pickup.getId());
			myIntent.putExtra("personId", pickup.getPersonId());
			myIntent.putExtra("viewId", 3);
			startActivity(myIntent);
		}else if((dateParser.dateToDaysMonthFirst(currentDate, "/") == dateParser.dateToDaysMonthFirst(tempDate, "/")) && pickup.getStatus().equals("In-Progress")){
			DateFormat timeFormat = DateFormat.getTimeInstance();

			String currentTime =  timeFormat.format(d);

			// On the pickup's own day, editing is allowed only while the current time, as seconds,
			// is below the seconds for "2:00:00 AM".
			if(dateParser.timeToSeconds(currentTime) < dateParser.timeToSeconds("2:00:00 AM")){
				Intent myIntent = new Intent(CarrierPickupPickupList.this, CarrierPickupSchedulePickupForm.class);
				myIntent.putExtra("pickupId", pickup.getId());
				myIntent.putExtra("personId", pickup.getPersonId());
				myIntent.putExtra("viewId", 3);
				startActivity(myIntent);
			}
			else{
				Toast.makeText(this, "You cannot edit this pickup.", Toast.LENGTH_SHORT).show();
			}
		}else{Toast.makeText(this, "You cannot edit this pickup.", Toast.LENGTH_SHORT).show();}
	}

	/**
	 * Reads id, title, status and nickname from every pickup row into a new list, then replaces
	 * the list adapter; the static pickupId is set later as rows are drawn.
	 */
	private void fillAllPickups() {
		ArrayList<CarrierPickupPickup> mArrayList = new ArrayList<CarrierPickupPickup>();

		cursor = dbHelperPickup.getAllPickups();
		startManagingCursor(cursor);

		// When no pickups remain, the activity is closed, for example after the last one is
		// deleted.
		if (!cursor.moveToFirst()) {
			cursor.close();
			finish();
		} 
		while(!cursor.isAfterLast()){
			CarrierPickupPickup row = new CarrierPickupPickup();
			row.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			row.setPickupTitle(cursor.getString(cursor.getColumnIndex("pickupTitle")));
			row.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			row.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			System.out.println(row.getPickupTitle());
			mArrayList.add(row);

			cursor.moveToNext();
		}
		// The cursor is taken out of the activity's management before closing, so the activity no
		// longer tracks a closed cursor.
		stopManagingCursor(cursor);
		cursor.close();

		// A new adapter is installed on each refresh, so m_adapter always points at the list
		// currently shown.
		m_adapter = new OrderAdapter(this, R.layout.carrierpickuppickuplistobject, mArrayList);
		setListAdapter(m_adapter);
	}

	private class OrderAdapter extends ArrayAdapter<CarrierPickupPickup> {

		private ArrayList<CarrierPickupPickup> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<CarrierPickupPickup> items) {

			super(context, textViewResourceId, items);
			this.items = items;
		}
		/**
		 * Reuses convertView when the list supplies one and inflates the row layout only
		 * otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.carrierpickuppickuplistobject, null);
			}
			CarrierPickupPickup o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.titleText);
				title.setText(o.getPickupTitle());
				ImageView pickupStatusDelievered = (ImageView)v.findViewById(R.id.pickupStatusImageDelivered);
				ImageView pickupStatusAlert = (ImageView)v.findViewById(R.id.pickupStatusImageAlert);
				ImageView pickupStatusCancel = (ImageView)v.findViewById(R.id.pickupStatusImageCancel);
				ImageView pickupStatusProcessed = (ImageView)v.findViewById(R.id.pickupStatusImageProcessed);
				System.out.println(o.getStatus());
				// Shows one of four status icons by status text; 0 is View.VISIBLE and 4 is
				// View.INVISIBLE, so hidden icons still take their space; a status matching none
				// of the four leaves the icons and color as they were.
				if(o.getStatus().equals(res.getString(R.string.inProgress))){
					pickupStatusProcessed.setVisibility(0);
					pickupStatusDelievered.setVisibility(4);
					pickupStatusAlert.setVisibility(4);
					pickupStatusCancel.setVisibility(4);
					title.setTextColor(res.getColor(R.color.inProgressTitle));
				}
				else if(o.getStatus().equals(res.getString(R.string.completed))){
					pickupStatusProcessed.setVisibility(4);
					pickupStatusDelievered.setVisibility(0);
					pickupStatusAlert.setVisibility(4);
					pickupStatusCancel.setVisibility(4);
					title.setTextColor(res.getColor(R.color.canceledTitle));
				}
				else if(o.getStatus().equals(res.getString(R.string.notScheduled))){
					pickupStatusProcessed.setVisibility(4);
					pickupStatusDelievered.setVisibility(4);
					pickupStatusAlert.setVisibility(0);
					pickupStatusCancel.setVisibility(4);
					title.setTextColor(res.getColor(R.color.notScheduledTitle));
				}
				else if(o.getStatus().equals(res.getString(R.string.canceled))){
					pickupStatusProcessed.setVisibility(4);
					pickupStatusDelievered.setVisibility(4);
					pickupStatusAlert.setVisibility(4);
					pickupStatusCancel.setVisibility(0);
					title.setTextColor(res.getColor(R.color.canceledTitle));
				}
				// A non-empty nickname replaces the title set above.
				if(!o.getNickname().equals(""))
					title.setText(o.getNickname());

			}
			// Every row that is drawn overwrites the static pickupId, so it ends up holding the id
			// of the last bound row.
			pickupId = o.getId();


			return v;
		}

	}

	/**
	 * Deletes only after the user confirms; the toast reports the boolean result of deletePickup,
	 * and the list is then rebuilt, which finishes the activity if nothing is left.
	 */
	private void deletePickup(final long pickupRowId) {
		new AlertDialog.Builder(this)
		.setMessage("This item will be deleted.")
		.setTitle("Delete item?")
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				if(dbHelperPickup.deletePickup(pickupRowId))
					Toast.makeText(CarrierPickupPickupList.this, "Deleted Pickup", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(CarrierPickupPickupList.this, "Error deleting Pickup", Toast.LENGTH_SHORT).show();
				fillAllPickups();
				m_adapter.notifyDataSetChanged();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	 
				dialog.cancel();
			}
		}
				)
				.show();

	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent myIntent;
		// Get the item that was clicked
		CarrierPickupPickup o = (CarrierPickupPickup) getListAdapter().getItem(position);  

		// Create the pickup with the item
		Cursor cursor = dbHelperPickup.getPickup(o.getId());
		cursor.moveToFirst();
		CarrierPickupPickup pickup = new CarrierPickupPickup(cursor);
		cursor.close();

		// Create the person from the above pickup
		cursor = dbHelperPerson.getPerson(pickup.getPersonId());
		cursor.moveToFirst();
		CarrierPickupPerson person = new CarrierPickupPerson(cursor);
		cursor.close();

		// Adds packageTypeNumber over the pickup's item rows; rows holding 2 and 3 give 5.
		Cursor pickupItemsList = dbHelperPickupItems.getPickupItemsFromPickupId(pickup.getId());
		startManagingCursor(pickupItemsList);
		int numOfPackagesFromPickup = 0;

		while(!pickupItemsList.isAfterLast()){

			numOfPackagesFromPickup = numOfPackagesFromPickup+pickupItemsList.getInt(pickupItemsList
					.getColumnIndex("packageTypeNumber"));

			pickupItemsList.moveToNext();
		}

		pickupItemsList.close();


		//Check the status of the Pickup
		final Date d = new Date();
		final DateAndTimeParser dateParser = new DateAndTimeParser();
		DateFormat dayFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		String currentDate = dayFormat.format(d); 

		String tempDate = pickup.getDate();
		tempDate = tempDate.substring(tempDate.indexOf(" ")+1, tempDate.length());

		// Uses the same date, status and "2:00:00 AM" checks as startEditActivity: a case that
		// allows editing opens the confirmation form, and every other case opens the read-only
		// pickup view.
		if((dateParser.dateToDaysMonthFirst(currentDate, "/") < dateParser.dateToDaysMonthFirst(tempDate, "/")) && pickup.getStatus().equals("In-Progress")){

			myIntent = new Intent(getBaseContext(), CarrierPickupConfirmationForm.class);

		}else if((dateParser.dateToDaysMonthFirst(currentDate, "/") == dateParser.dateToDaysMonthFirst(tempDate, "/")) && pickup.getStatus().equals("In-Progress")){

			DateFormat timeFormat = DateFormat.getTimeInstance();
			String currentTime =  timeFormat.format(d);

			if(dateParser.timeToSeconds(currentTime) < dateParser.timeToSeconds("2:00:00 AM")){
				myIntent = new Intent(getBaseContext(), CarrierPickupConfirmationForm.class);

			} else{
				myIntent = new Intent(getBaseContext(), CarrierPickupViewCarrierPickup.class);


			}
		}else{

			myIntent = new Intent(getBaseContext(), CarrierPickupViewCarrierPickup.class);
		}

		// Both screens receive the person id and the pickup id.
		myIntent.putExtra("personId", person.getId());
		myIntent.putExtra("pickupId", pickup.getId());
		startActivity(myIntent);


	}
}
