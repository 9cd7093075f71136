package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the result of a "ZIP Codes by City" search: the "summaryKey" extra as the heading and the
 * newline-separated ZIP list of the "resultsKey" extra, one row each.
 */
public class resultsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zipresults);

		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.txtSummary)).setText(extras.getString("summaryKey"));

		// An empty list string gives no rows.
		String results = extras.getString("resultsKey");
		ArrayList<String> zips = new ArrayList<String>();
		if (results != null && results.trim().length() > 0) {
			zips.addAll(Arrays.asList(results.trim().split("\n")));
		}
		ListView zipByCityListView = (ListView) findViewById(R.id.zipByCityListView);
		zipByCityListView.setAdapter(new MyCustomAdapter(this, R.layout.list_item, zips));
	}
}
