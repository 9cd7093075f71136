/*
 * Shows a screen for a tracking number whose details are unavailable, with a menu to go back, set
 * a nickname or delete the entry. onCreate reads the number from the launching intent and shows
 * it. onResume then looks up the stored record and, when it has a nickname, shows that instead.
 * Deleting goes through a confirmation dialog that raises a flag on TrackDetailMasterListActivity,
 * removes the record and closes the screen, and the database helper is released in onDestroy.
 */
package com.dravenix.uspstrack2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;

public class ItemUnavailable extends UspsActivity{
	TextView edittext;
	public TrackDataBaseHelper dh;
	String incomingTrackingNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tracking_item_unavailable);
		
		Context myContext = getApplicationContext();
		dh = new TrackDataBaseHelper(myContext);
		
		final Intent incoming = getIntent();
		final Bundle extras = incoming.getExtras();
		// The launching intent must carry a trackingNumber extra; the same value keys the database
		// lookup, the nickname screen and the delete below.
		incomingTrackingNumber = extras.getString("trackingNumber");
		
		edittext = (TextView)findViewById(R.id.trackingNumber);
		edittext.setText(incomingTrackingNumber);
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a nickname saved in the Nickname screen shows as soon as that
		// screen finishes; reading the first row expects the number to have a row in the table.
		Cursor masterCursor = dh.TMgetCursor(incomingTrackingNumber);
		// Handing the cursor to the activity lets it be deactivated and closed along with the
		// activity lifecycle.
		startManagingCursor(masterCursor);
		masterCursor.moveToFirst();
		String trackingNickname = masterCursor.getString(masterCursor.getColumnIndex("trackingnickname"));
		if(trackingNickname != null) {
			edittext.setVisibility(View.VISIBLE);
			edittext.setText(trackingNickname);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dh.cleanup();
	}
	
	@Override
	public void createOptionsMenu(Menu menu) {
		menu.add(
				Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.TRACK_DETAIL_SEARCH.ordinal(), 1, R.string.options_menu_search
				).setIcon(R.drawable.akqa_menu_search);
		menu.add(
				Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.TRACK_CREATE_NICKNAME.ordinal(), 1, R.string.options_menu_createnickname
				).setIcon(R.drawable.akqa_menu_rename);
		menu.add(
				Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.TRACK_DELETE.ordinal(), 1, R.string.options_menu_delete
				).setIcon(R.drawable.akqa_menu_delete);
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
		if(item.getItemId() == MenuConstants.MenuId.TRACK_DETAIL_SEARCH.ordinal()) {
			// Search simply finishes this screen, returning to whatever launched it.
			finish();
		}
		else if(item.getItemId() == MenuConstants.MenuId.TRACK_CREATE_NICKNAME.ordinal()) {
			Intent i = new Intent(this, Nickname.class);
			i.putExtra("trackingNumber",incomingTrackingNumber);
			startActivity(i);
		}
		else if(item.getItemId() == MenuConstants.MenuId.TRACK_DELETE.ordinal()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("This item will be deleted.").setTitle("Delete item?")
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			               //--code that deletes the item
			        		TrackDetailMasterListActivity.clickwasdelete = true;
			        		dh.TMDeleteByTN(incomingTrackingNumber);
			        		finish();
			           }
			       })
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
	        builder.show();
		}
	}
}
