/*
 * Opens HoldMailCalendarActivity at once and finishes itself, so pressing back from the calendar
 * skips this screen.
 */
package com.dravenix.calendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TestActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, HoldMailCalendarActivity.class);
		startActivity(intent);

		finish();
	}
}
