/*
 * Activity that loads one supplies order, chosen by the "getSuppliesId" extra (default 0), and
 * lets the user edit its nickname. onCreate opens the database, copies the order row into a
 * GetSuppliesSupplies object and fills the edit field with the current nickname. Saving writes the
 * order back with only the nickname changed, logs an analytics event and closes the screen. The
 * database stays open until onDestroy closes it.
 */
package com.dravenix.supplies;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesSupplies;

import java.util.HashMap;
import java.util.Map;

public class GetSuppliesAddNickname extends Activity {
	GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;
	GetSuppliesPersonDBAdapter dbHelperPerson;
	GetSuppliesSupplies getSupplies = null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database only if onCreate got far enough to create the helper.
		if(dbHelperGetSupplies != null) {
			dbHelperGetSupplies.close();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getsuppliesaddnickname);
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Open the supplies database
		dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);
		dbHelperGetSupplies.open();
		
		// Extract data from our cursor and populate the views
		Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(getIntent().getLongExtra("getSuppliesId", 0));
		// Moves to the first row before GetSuppliesSupplies reads its columns from the cursor.
		cursorGetSupplies.moveToFirst();
		
		getSupplies = new GetSuppliesSupplies(cursorGetSupplies);
		// The cursor is closed once its values have been copied into getSupplies.
		cursorGetSupplies.close();
		
		final EditText getSuppliesEditNickname = (EditText)findViewById(R.id.getSuppliesEditNickname);
		// Preload the nickname if one exists
		if(! getSupplies.getNickname().equals("")) {
			getSuppliesEditNickname.setText(getSupplies.getNickname());
		}
		
		// Hook up event handler for saving nickname button
		Button getSuppliesSaveButton = (Button)findViewById(R.id.getSuppliesSaveButton);
		getSuppliesSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> hashMap = new HashMap<String, String>();
		    	hashMap.put("Section", "Hold Mail");
		    	FlurryAgent.onEvent("Supplies:OrderNickname:Saved");
				String newNickname = getSuppliesEditNickname.getText().toString();
				// Every other column is written back with the values loaded in onCreate, so only
				// the nickname changes.
				dbHelperGetSupplies.updateGetSuppliesOrder(getSupplies.getId(), getSupplies.getPersonId(), getSupplies.getGetSuppliesTitle(), getSupplies.getDate(), newNickname, getSupplies.getResponseZipCode());
				finish();
			}
		});
	}
}
