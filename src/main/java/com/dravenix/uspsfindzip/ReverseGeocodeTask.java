/*
 * Looks up coordinates for an address string on a background thread and hands the result back to a
 * ReverseGeocoder callback on the UI thread. At most one match is requested; an IOException from
 * the geocoder yields null, which the callback must accept.
 */
package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.dravenix.mobile.android.interfaces.ReverseGeocoder;

import java.io.IOException;
import java.util.List;

public class ReverseGeocodeTask extends AsyncTask<Void, String, List<Address>> {

	ProgressDialog loader;
	private ReverseGeocoder _context;
	private String address;
	private Activity _activity;
	
	public ReverseGeocodeTask(ReverseGeocoder context, String address) {
		_context = context;
		// The callback object must also be an Activity, since it is cast here and used as the
		// Geocoder's context; any other type throws ClassCastException.
		_activity = (Activity)context;
		this.address = address;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected List<Address> doInBackground(Void... params) {
		List<Address> result = null;
		Geocoder geocoder = new Geocoder(_activity);
		
		try {
			// Asks for at most one match, so the callback sees a list of size zero or one, or
			// null.
			result = geocoder.getFromLocationName(address,  1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(List<Address> result) {
		// Runs on the UI thread, so the callback may touch views directly.
		_context.setGeocodeResults(result);
	}
}
