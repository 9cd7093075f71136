/*
 * Lets the user set a nickname on a stored pickup. onCreate opens two database adapters, loads the
 * pickup named by the "pickupId" intent extra and shows its current nickname. Pressing save logs
 * an analytics event, writes the new nickname to both the pickup record and its list entry, then
 * closes the screen. The adapters stay open until onDestroy closes them.
 */
package com.dravenix.carrierpickup;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.mobile.android.app.UspsActivity;

import java.util.HashMap;
import java.util.Map;

public class CarrierPickupAddNickname extends UspsActivity {

	CarrierPickupPickup pickup;

	CarrierPickupPickupDBAdapter dbHelperPickup;
	CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks let onDestroy run even when an adapter was never created.
		if (dbHelperPickupListObjects != null)
			dbHelperPickupListObjects.close();
		if (dbHelperPickup != null)
			dbHelperPickup.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.carrierpickupaddnickname);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dbHelperPickup = new CarrierPickupPickupDBAdapter(this);
		dbHelperPickup.open();

		dbHelperPickupListObjects = new CarrierPickupPickupListObjectDBAdapter(
				this);
		dbHelperPickupListObjects.open();

		// Get our pickup so we can show the nickname if it exists
		Cursor c = dbHelperPickup.getPickup(getIntent().getLongExtra(
				"pickupId", 0));
		// The cursor is placed on its first row so the CarrierPickupPickup constructor reads that
		// row, and it is closed as soon as the object is built.
		c.moveToFirst();

		pickup = new CarrierPickupPickup(c);
		c.close();

		final EditText carrierPickupEditNickname = (EditText) findViewById(R.id.carrierPickupEditNickname);
		// Only a non-empty nickname is copied into the field; otherwise the field keeps its layout
		// default.
		if (!pickup.getNickname().equals(""))
			carrierPickupEditNickname.setText(pickup.getNickname());

		Button carrierPickupSaveButton = (Button) findViewById(R.id.carrierPickupSaveButton);
		carrierPickupSaveButton.setOnClickListener(new View.OnClickListener() {
			// Every field except the nickname is passed back as loaded in onCreate, so only the
			// nickname changes; the list-entry update passes the pickup id as both of its first
			// two arguments.
			public void onClick(View v) {

				// Send Flurry Event
				Map<String, String> eventParams = new HashMap<String, String>();
				// The event carries one parameter naming the section.
				eventParams.put("Section", "Carrier Pickup");
				FlurryAgent
						.onEvent("Pickup:Confirmation:AddNickname", eventParams);

				// Get the nickname
				String newNickname = carrierPickupEditNickname.getText()
						.toString();

				// Update the pickup
				dbHelperPickup.updatePickup(pickup.getId(),
						pickup.getPersonId(), pickup.getPickupTitle(),
						pickup.getDate(), pickup.getConfirmationNumber(),
						pickup.getStatus(), newNickname, pickup.getWeight(),
						pickup.getPickupLocation(),
						pickup.getAdditionalInformation());

				// Update the PickupListObject
				dbHelperPickupListObjects.updatePickupListObject(
						pickup.getId(), pickup.getId(), pickup.pickupTitle,
						pickup.getStatus(), newNickname);

				// Finish / close the activity
				finish();
			}
		});

	}

	/**
	 * Both menu hooks from UspsActivity are overridden with empty bodies.
	 */
	@Override
	public void optionsMenuClick(MenuItem item) {
	}

	@Override
	public void createOptionsMenu(Menu menu) {
	}

}
