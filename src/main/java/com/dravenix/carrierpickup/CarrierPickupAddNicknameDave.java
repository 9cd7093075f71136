/*
 * Lets the user set a nickname on a stored pickup. onCreate opens two database adapters, loads the
 * pickup named by the "pickupId" intent extra and keeps the layout's views in fields. The save
 * button writes the edited nickname to both the pickup record and its list entry, then finishes
 * the activity. onDestroy closes whichever adapters were opened.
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
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.mobile.android.app.UspsActivity;

public class CarrierPickupAddNicknameDave extends UspsActivity {

	CarrierPickupPickup pickup;

	EditText carrierPickupEditNickname;
	CarrierPickupPickupDBAdapter dbHelperPickup;
	CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;
	TextView carrierPickupConfirmationPageTitle;
	TextView carrierPickupNicknameInstructions;
	TextView carrierPickupNicknameLabel;
	Button carrierPickupSaveButton;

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

		// Without a "pickupId" extra the id defaults to 0.
		Cursor c = dbHelperPickup.getPickup(getIntent().getLongExtra(
				"pickupId", 0));
		// The CarrierPickupPickup constructor reads the row the cursor is on, so the cursor is
		// moved first and closed once the object exists.
		c.moveToFirst();

		pickup = new CarrierPickupPickup(c);
		c.close();

		carrierPickupEditNickname = (EditText) findViewById(R.id.carrierPickupEditNickname);
		// Only a non-empty nickname is shown; otherwise the field keeps its layout default.
		if (!pickup.getNickname().equals(""))
			carrierPickupEditNickname.setText(pickup.getNickname());

		carrierPickupSaveButton = (Button) findViewById(R.id.carrierPickupSaveButton);
		carrierPickupSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String newNickname = carrierPickupEditNickname.getText()
						.toString();
				// All other columns are resent with the values loaded in onCreate, so this call
				// only changes the nickname.
				dbHelperPickup.updatePickup(pickup.getId(),
						pickup.getPersonId(), pickup.getPickupTitle(),
						pickup.getDate(), pickup.getConfirmationNumber(),
						pickup.getStatus(), newNickname, pickup.getWeight(),
						pickup.getPickupLocation(),
						pickup.getAdditionalInformation());

				// The pickup id fills both of the first two arguments of the list-entry update.
				dbHelperPickupListObjects.updatePickupListObject(
						pickup.getId(), pickup.getId(), pickup.pickupTitle,
						pickup.getStatus(), newNickname);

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
