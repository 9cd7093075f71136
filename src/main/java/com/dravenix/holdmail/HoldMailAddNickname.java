/*
 * Lets the user set a nickname on one stored hold-mail record. onCreate opens the database
 * adapter, loads the record whose id arrives in the intent extra "holdMailId" and fills the text
 * field with it. The save button writes every field back unchanged except the nickname, then
 * finishes; onDestroy closes the adapter.
 */
package com.dravenix.holdmail;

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
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.mobile.android.app.UspsActivity;

import java.util.HashMap;

public class HoldMailAddNickname extends UspsActivity
{

	/**
	 * Opened in onCreate and kept open for the save click, then closed in onDestroy.
	 */
	HoldMailHoldMailDBAdapter dbHelperHoldMail;
	/**
	 * Its values are written back unchanged alongside the new nickname.
	 */
	HoldMailHoldMail holdMail;

	// The on destroy event - ensure the DB adapter is closed
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The adapter is only assigned in onCreate, so it is null if that step never ran.
		if (this.dbHelperHoldMail != null)
		{
			this.dbHelperHoldMail.close();
		}

	}

	@Override
	public void createOptionsMenu(Menu menu)
	{

	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holdmailaddnickname);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);

		// Open the database
		this.dbHelperHoldMail.open();
		// Without the extra the id defaults to 0; the row is read right after moveToFirst, so a
		// record must exist for that id.
		Cursor cursorHoldMail = this.dbHelperHoldMail
				.getHoldMail(getIntent().getLongExtra("holdMailId", 0));
		cursorHoldMail.moveToFirst();
		holdMail = new HoldMailHoldMail(cursorHoldMail);
		cursorHoldMail.close();

		final EditText holdMailEditNickname = (EditText) findViewById(R.id.holdMailEditNickname);

		// Only a stored, non-empty nickname is put into the field.
		if (!holdMail.getNickname().equals(""))
		{
			holdMailEditNickname.setText(holdMail.getNickname());
		}

		final Button holdMailSaveButton = (Button) findViewById(R.id.holdMailSaveButton);
		holdMailSaveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Section", "Hold Mail");
				FlurryAgent.onEvent("HoldMail:ConfirmationSave:CreatedNickname");

				// Whatever the field holds, empty text included, becomes the nickname.
				String newNickname = holdMailEditNickname.getText().toString();

				// Get an instance of the database and save the data to the
				// database
				HoldMailAddNickname.this.dbHelperHoldMail.updateHoldMail(holdMail.getId(),
						holdMail.getPersonId(),
						holdMail.getHoldMailTitle(),
						holdMail.getHoldMailDateTitle(),
						holdMail.getCreatedDate(),
						holdMail.getStartDate(),
						holdMail.getEndDate(),
						holdMail.getConfirmationNumber(),
						newNickname,
						holdMail.getStatus(),
						holdMail.getStatusNumber(),
						holdMail.getDeliveryOptions(),
						holdMail.getAdditionalInformation());
				// Finishing leads to onDestroy, which closes the adapter only after the update has
				// run.
				finish();
			}

		});
	}

}
