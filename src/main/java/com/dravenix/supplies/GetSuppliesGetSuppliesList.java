/*
 * Lists the stored supplies orders and sends the user on to related screens. onCreate opens the
 * order, person and general database adapters that later queries use; if no order exists, it
 * starts SelectSuppliesActivity for a result, and onActivityResult closes this screen if the list
 * is still empty. onResume and each edit rebuild the rows through fillAllGetSuppliesOrders, which
 * reads all orders into a new OrderAdapter. A long press stores the row's id in selectedId before
 * the context menu appears, and the chosen menu label decides whether that order is deleted,
 * renamed or duplicated. A plain tap opens the order's details.
 */
package com.dravenix.supplies;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.supplies.database.GetSuppliesDBAdapter;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesPerson;
import com.dravenix.supplies.objects.GetSuppliesSupplies;

import java.util.ArrayList;

public class GetSuppliesGetSuppliesList extends UspsListActivity {

	/**
	 * Replaced with a new adapter on each fillAllGetSuppliesOrders call, so notifyDataSetChanged
	 * after a refresh acts on the fresh list.
	 */
	private OrderAdapter m_adapter;
	private ArrayList<GetSuppliesSupplies> getSuppliesList = new ArrayList<GetSuppliesSupplies>();
	public GetSuppliesSupplies hMHM = new GetSuppliesSupplies();

	// ==== Variables for Database
	private GetSuppliesDBAdapter dbHelper;
	private GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;
	private GetSuppliesPersonDBAdapter dbHelperPerson;

	private GetSuppliesDBAdapter GetSuppliesdbHelper;

	Resources res = null;

	private Cursor cursor;
	private RelativeLayout selectGetSuppliesLayout;

	private ListView lv = null;
	/**
	 * Order id taken from the long-pressed row; the context menu actions act on this id.
	 */
	private long selectedId = 0;

	/**
	 * Static and overwritten by OrderAdapter.getView with the id of the row it most recently
	 * bound; the Select Supplies button sends this value as getSuppliesId.
	 */
	public static long getSuppliesId;

	int tabView = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result code of 1 triggers the emptiness check; any other result leaves the screen
		// open whatever the list holds.
		if (resultCode == 1) {

			/** Check to see if Get Supplies Order List is empty */

			// ==== Create cursor for supplies order query
			cursor = dbHelperGetSupplies.getAllGetSuppliesOrder();

			// ==== Start managing cursor and make calls on cursor
			startManagingCursor(cursor);

			// ==== Move cursor to first position
			boolean exists = cursor.moveToFirst();

			// ==== check if cursor points to anything -- if not close this
			// screen
			if (!exists) {

				cursor.close();
				finish();

			} else {
				// ==== Close Cursor
				cursor.close();
			}
		}

	}

	public void onStart(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Cursor cursor;
		cursor = dbHelperGetSupplies.getAllGetSuppliesOrder();

		// ==== Start managing cursor and make calls on cursor
		startManagingCursor(cursor);

		boolean exists = cursor.moveToFirst();

		// ==== check if cursor points to anything -- if not display Select
		// Supplies screen
		if (!exists) {

			cursor.close();
			Intent myIntent = new Intent(GetSuppliesGetSuppliesList.this,
					SelectSuppliesActivity.class);
			myIntent.putExtra("viewId", 1);
			startActivityForResult(myIntent, 1);

		} else {

			cursor.close();

		}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each adapter is closed only if onCreate got far enough to create it.
		if (dbHelperPerson != null) {

			dbHelperPerson.close();

		}

		if (dbHelperGetSupplies != null) {

			dbHelperGetSupplies.close();

		}

		if (GetSuppliesdbHelper != null) {

			GetSuppliesdbHelper.close();

		}

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ==== Get reference to resources
		res = getResources();
		// The adapters are opened before setContentView and the first query, and they stay open
		// until onDestroy closes them.
		GetSuppliesdbHelper = new GetSuppliesDBAdapter(this);

		GetSuppliesdbHelper.open();

		dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);

		dbHelperGetSupplies.open();

		dbHelperPerson = new GetSuppliesPersonDBAdapter(this);

		// ==== Open Person Database
		dbHelperPerson.open();

		// ==== Set Content View
		setContentView(R.layout.getsuppliesgetsupplieslist);

		Cursor cursor;

		// ==== Create cursor for supplies order query
		cursor = dbHelperGetSupplies.getAllGetSuppliesOrder();

		// ==== Start managing cursor and make calls on cursor
		startManagingCursor(cursor);

		// ==== Move cursor to first position
		boolean exists = cursor.moveToFirst();

		// ==== check if cursor points to anything -- if not display Select
		// Supplies screen
		if (!exists) {

			cursor.close();
			Intent myIntent = new Intent(GetSuppliesGetSuppliesList.this,
					SelectSuppliesActivity.class);
			myIntent.putExtra("viewId", 1);
			// Request code 1 with viewId 1 marks this as the launch for an empty list;
			// onActivityResult finishes this screen if the user returns with result 1 and no order
			// exists yet.
			startActivityForResult(myIntent, 1);

		} else {

			cursor.close();

		}

		lv = getListView();
		// Long presses go to onLongListItemClick, so the row's id is saved before the context menu
		// registered below opens.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
				return onLongListItemClick(v, pos, id);
			}
		});

		// ==== Create Select Supplies button
		selectGetSuppliesLayout = (RelativeLayout) findViewById(R.id.selectGetSuppliesLayout);
		selectGetSuppliesLayout
				.setOnClickListener(new RelativeLayout.OnClickListener() {

					public void onClick(View arg0) {
						Intent myIntent = new Intent(
								GetSuppliesGetSuppliesList.this,
								SelectSuppliesActivity.class);
						// viewId 2 sets this launch apart from the empty-list launch, which sends
						// viewId 1. It is a plain startActivity, so no result comes back.
						myIntent.putExtra("getSuppliesId", getSuppliesId);
						myIntent.putExtra("viewId", 2);
						GetSuppliesGetSuppliesList.this.startActivity(myIntent);

					}
				});

		// ==== Register List for Context Menu
		registerForContextMenu(lv);

	}

	protected boolean onLongListItemClick(View v, int pos, long id) {

		selectedId = m_adapter.getItem(pos).getId();

		// Returning false leaves the long press unconsumed, so the list goes on to show the
		// context menu for it.
		return false;

	}

	@Override
	public void onResume() {

		super.onResume();
		// Rebuilds the rows from the database each time the screen returns to the foreground, so
		// orders added or changed on other screens appear.
		fillAllGetSuppliesOrders();

		m_adapter.notifyDataSetChanged();

	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// ==== Make sure that menu is being opened for right Activity
		if (v.getId() == lv.getId()) {

			// ==== Set Menu Header
			menu.setHeaderTitle("What would you like to do with this Get Supplies Order?");

			// ==== Create OnLongPressMenu from array of Strings
			String[] menuItems = getResources().getStringArray(
					R.array.getSuppliesLongPressMenu);
			// Each entry's item id and order equal its array index, which onContextItemSelected
			// uses to look the label back up.
			for (int i = 0; i < menuItems.length; i++) {

				menu.add(Menu.NONE, i, i, menuItems[i]);

			}

		}

	}

	public boolean onContextItemSelected(MenuItem item) {

		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(
				R.array.getSuppliesLongPressMenu);
		// Indexes back into the same array: an item added with id 2 reads menuItems[2], and that
		// text is then compared with the delete, rename and duplicate strings.
		String menuItemName = menuItems[menuItemIndex];

		if (menuItemName.equals(getResources().getString(R.string.delete))) {

			deleteGetSuppliesOrder(selectedId);

		} else if (menuItemName
				.equals(getResources().getString(R.string.rename))) {

			startRenameActivity(selectedId);

		} else if (menuItemName.equals(getResources().getString(
				R.string.duplicate))) {

			Intent myIntent = new Intent(this, ReviewOrderActivity.class);
			myIntent.putExtra("getSuppliesId", selectedId);
			// The person id comes from a fresh read of the stored order, not from the list row.
			myIntent.putExtra("personId", new GetSuppliesSupplies(dbHelperGetSupplies.getGetSuppliesOrder(selectedId)).getPersonId());
			startActivity(myIntent);

		}

		// Runs as soon as an action starts, before the delete or rename dialog is answered; those
		// dialogs refresh the list again themselves.
		fillAllGetSuppliesOrders();

		m_adapter.notifyDataSetChanged();

		return true;

	}

	private void startRenameActivity(long selectedId) {
		GetSuppliesSupplies getSupplies = new GetSuppliesSupplies(
				dbHelperGetSupplies.getGetSuppliesOrder(selectedId));
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.nickname_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		String label;

		// The hint shows the current nickname, or the order title when no nickname is set.
		if (getSupplies.getNickname().equals("")) {

			label = getSupplies.getGetSuppliesTitle();

		} else {

			label = getSupplies.getNickname();

		}

		final EditText edittext = (EditText) layout
				.findViewById(R.id.editNickname);

		edittext.setSingleLine();
		edittext.setHint(label);
		edittext.setBackgroundResource(R.drawable.blue_edit_text);
		edittext.setHighlightColor(Color.rgb(66, 158, 206));

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
		.setView(layout).setTitle("Nickname")
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {

						// An empty entry leaves the record unchanged. A non-empty one rewrites the
						// order, with every other field copied from the loaded record.
						if (edittext.getText().toString().length() != 0) {

							String newNickname = edittext.getText()
									.toString();
							dbHelperGetSupplies.updateGetSuppliesOrder(getSupplies.getId(),
									getSupplies.getPersonId(), getSupplies.getGetSuppliesTitle(),
									getSupplies.getDate(), newNickname,
									getSupplies.getResponseZipCode());

						}

						// The keyboard is hidden and the list rebuilt whether or not the nickname
						// changed.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								edittext.getWindowToken(), 0);

						fillAllGetSuppliesOrders();

						m_adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});

		dialogBuilder.show();

	}

	/**
	 * Reads every order into a new list, one object per cursor row, and installs a fresh
	 * OrderAdapter. When the query returns no rows, it calls finish, so a list that becomes empty
	 * closes the screen.
	 */
	private void fillAllGetSuppliesOrders() {

		ArrayList<GetSuppliesSupplies> mArrayList = new ArrayList<GetSuppliesSupplies>();
		cursor = dbHelperGetSupplies.getAllGetSuppliesOrder();
		startManagingCursor(cursor);
		boolean exists = cursor.moveToFirst();

		if (!exists) {

			cursor.close();
			finish();

		}

		// Walks from the first row until past the last, copying each named column into the row
		// object.
		while (!cursor.isAfterLast()) {

			// ==== create new supplies order object
			GetSuppliesSupplies row = new GetSuppliesSupplies();

			row.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			row.setPersonId(cursor.getInt(cursor.getColumnIndex("personId")));
			row.setGetSuppliesTitle(cursor.getString(cursor
					.getColumnIndex("getSuppliesTitle")));
			row.setDate(cursor.getString(cursor.getColumnIndex("date")));
			row.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			row.setResponseZipCode(cursor.getString(cursor
					.getColumnIndex("responseZipCode")));

			System.out.println(row.getGetSuppliesTitle());

			mArrayList.add(row);
			cursor.moveToNext();

		}

		// The cursor is released from activity management before closing, because it has been
		// fully read here.
		stopManagingCursor(cursor);
		cursor.close();
		// ==== Pass order list to adapter
		m_adapter = new OrderAdapter(this,
				R.layout.getsuppliessupplieslistobject, mArrayList);
		setListAdapter(m_adapter);

	}

	private class OrderAdapter extends ArrayAdapter<GetSuppliesSupplies> {

		private ArrayList<GetSuppliesSupplies> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<GetSuppliesSupplies> items) {

			super(context, textViewResourceId, items);

			// ==== Assign object to member variable
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Inflates a row layout only when the list has no recycled view to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.getsuppliessupplieslistobject, null);

			}

			GetSuppliesSupplies o = items.get(position);

			if (o != null) {

				/** Get title ID and set styles */
				TextView title = (TextView) v.findViewById(R.id.titleText);
				title.setText(o.getGetSuppliesTitle());
				title.setTextColor(res.getColor(R.color.canceledTitle));
				
				// A non-empty nickname replaces the title as the shown text; the title colour is
				// set either way.
				if (!o.getNickname().equals("")){
					 title.setText(o.getNickname());
				 }
			}

			GetSuppliesGetSuppliesList.getSuppliesId = o.getId();

			return v;

		}

	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// ==== Get supplies order object at list position
		GetSuppliesSupplies o = (GetSuppliesSupplies) this.getListAdapter()
				.getItem(position);

		// ==== Create supplies order cursor from database Id
		Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(o.getId());
		// The order is read again by id so the detail screen gets its stored values; the person is
		// then looked up by that order's personId.
		cursorGetSupplies.moveToFirst();

		// ==== Create supplies order object from cursor
		GetSuppliesSupplies getSupplies = new GetSuppliesSupplies(
				cursorGetSupplies);

		cursorGetSupplies.close();

		// ==== Get cursor from Person Database - pass it to GetSuppliesPerson
		// object
		Cursor cursorPerson = dbHelperPerson.getPerson(getSupplies
				.getPersonId());
		cursorPerson.moveToFirst();

		GetSuppliesPerson person = new GetSuppliesPerson(cursorPerson);
		cursorPerson.close();

		Log.d("SuppliesID", getSupplies.getId() + "");

		Intent myIntent = new Intent(GetSuppliesGetSuppliesList.this,
				GetSuppliesViewOrder.class);

		// Both ids are passed as extras; the person id comes from the person record rather than
		// directly from the order.
		myIntent.putExtra("personId", person.getId());
		myIntent.putExtra("getSuppliesId", getSupplies.getId());
		startActivity(myIntent);

	}

	private void deleteGetSuppliesOrder(final long selectedId) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
		.setMessage("This item will be deleted.").setTitle("Delete item?")
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					// The toast reports the boolean the adapter returns. The list is rebuilt in
					// both cases, which closes the screen if the last order was deleted.
					public void onClick(DialogInterface dialog,
							int id) {

						/** Delete database item */
						if (dbHelperGetSupplies.deleteGetSuppliesOrder(selectedId)) {
							Toast.makeText(GetSuppliesGetSuppliesList.this,
									"Deleted Supplies Order", Toast.LENGTH_SHORT)
									.show();
						} else {

							Toast.makeText(GetSuppliesGetSuppliesList.this,
									"Error deleting Supplies Order",
									Toast.LENGTH_SHORT).show();
						}

						fillAllGetSuppliesOrders();
						m_adapter.notifyDataSetChanged();

					}
				})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});

		dialogBuilder.show();

	}

	/**
	 * The empty overrides add no options-menu items and handle no options clicks in this activity.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {

	}

	@Override
	public void optionsMenuClick(MenuItem item) {

	}

}
