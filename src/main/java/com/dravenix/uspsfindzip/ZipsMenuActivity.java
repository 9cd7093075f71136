/*
 * Shows a list of three ZIP lookups and starts the activity that matches the tapped row's
 * position.
 */
package com.dravenix.uspsfindzip;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravenix.R;

public class ZipsMenuActivity extends ListActivity {
	private static final int STOPSPLASH = 0;
	private static final int SPLASHTIME = 2000;
	/**
	 * The order of these labels must match the cases in onListItemClick, which goes by position
	 * alone.
	 */
	String [] items={"ZIP Code by Address","ZIP Codes by City","Cities in a ZIP Code"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		
		setContentView(R.layout.zipsmenu);

		setListAdapter(new ArrayAdapter<String>(ZipsMenuActivity.this, 
				R.layout.row, R.id.label, items));
	}


	public void onListItemClick(ListView parent, View v, int position, long id) {
		System.out.println("position is "+position);
		Intent i;
		
		// Any other position starts nothing; each activity is started with request code 0, and no
		// result handler is defined here.
		switch(position)
		{
		case 0:
			i = new Intent(getApplicationContext(),FindZipAddress.class);
			startActivityForResult(i,0);
			break;
		case 1:
			i = new Intent(getApplicationContext(),SecondTab.class);
			startActivityForResult(i,0);
			break;
		case 2:
			i = new Intent(getApplicationContext(),FindCitiesActivity.class);
			startActivityForResult(i,0);
			break;
		}
	
	}	
	
}
