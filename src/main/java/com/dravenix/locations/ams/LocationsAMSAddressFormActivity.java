/*
 * Collects a street address, a city-or-ZIP and a state, checks that each is filled in, then runs
 * address matching off the UI thread. On an exact match, the same background task also runs a
 * pickup-services search on the matched address and opens the landing list with the results.
 * Multiple or default matches open the multiple-address screen, and failure statuses open the
 * no-locations screen, each with the result serialized under "AmsRequestResult". A null result
 * shows a network error. The progress dialog shown in onPreExecute is dismissed at the end of
 * onPostExecute, whichever branch ran.
 */
package com.dravenix.locations.ams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.locations.LandingListActivity;
import com.dravenix.locations.LocationsConstants;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.util.Vector;

public class LocationsAMSAddressFormActivity extends UspsActivity
{
	/**
	 * Set in onCreate and read by everythingInFormIsNotNull to get the placeholder state text, so
	 * validation only works after onCreate has run.
	 */
	Resources res = null;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run there.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_ams_addressform);
		
		res = getResources();
		
		//Set up all our hooks & stuff...
		final EditText locationsAMSFormStreetAddress = (EditText)findViewById(R.id.locations_ams_FormStreetAddress);
		final EditText locationsAMSFormCityOrZip = (EditText)findViewById(R.id.locations_ams_FormCityOrZip);
		final Spinner locationsAMSFormStateSpinner = (Spinner)findViewById(R.id.locations_ams_FormStateSpinner);
		Button locationsAMSFormValidSubmitPickup = (Button)findViewById(R.id.locations_ams_formSubmitAddress);
		
		//Set up button so when they click it we jump to the next screen!
		locationsAMSFormValidSubmitPickup.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				//See if all the elements of the form are filled in correctly!  If they are not, send a notification informing the user.
			final String notification = everythingInFormIsNotNull(locationsAMSFormStreetAddress,
			locationsAMSFormCityOrZip, locationsAMSFormStateSpinner);
			// An empty string means all three checks passed. Otherwise the text holds one line per
			// missing field. The selected spinner entry is converted to a state code through
			// GetStates and becomes the task's third parameter.
			if(notification.equals(""))
			{
				//Do the Address Matching Service and then go to the PUS request.
				new AsyncAMSRequestTask().execute(
						new String[]{locationsAMSFormStreetAddress.getText().toString(),
				locationsAMSFormCityOrZip.getText().toString(),
				GetStates.getStateCode(GetStates.getStateNameFromStateNameAndAbbrevList(
						locationsAMSFormStateSpinner.getSelectedItem().toString()))});
			}
			else
			{
				// The alert is posted rather than shown inline, so it is built after this click
				// handler returns.
				mHandler.post(new Runnable(){
					public void run()
					{
						generateNotification(v, "AMS Services", notification);
					}
				});
			}
			}
		});	
	}
	/**
	 * Builds a non-cancelable alert from the clicked view's context, with a single OK button that
	 * only closes it.
	 */
	private void generateNotification(View v, String title, String message){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(message)
			   .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
		builder.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	private void generateCustomNotification(View v, String title, String message)
	{
		Log.d("generateCustomNotification", message + "a");
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		
		getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.carrierpickupcustomdialog,
		(ViewGroup) findViewById(R.layout.carrierpickupmainformnoinflation));
		dialog.setContentView(layout);
		// Stretches the custom dialog window to fill the screen in both directions before the
		// title and body text are set.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		TextView titleText = (TextView)layout.findViewById(R.id.customTitleText);
		titleText.setText(title);
		TextView bodyText = (TextView)layout.findViewById(R.id.customBodyText);
		bodyText.setText(message);
		
		ImageButton closeDialog = (ImageButton)layout.findViewById(R.id.dialogCloseButton);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
			    dialog.cancel();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Collects a message for each blank field, where blank means empty after trimming. For
	 * example, street "  ", city "Springfield" and the placeholder state produce "Street Address
	 * is required. \nState is required. \n".
	 */
	protected String everythingInFormIsNotNull(final EditText locationsAMSFormStreetAddress,
			final EditText locationsAMSFormCityOrZip, final Spinner locationsAMSFormStateSpinner)
	{
		String notification = "";
		
		if(locationsAMSFormStreetAddress.getText().toString().trim().equals(""))
		{
			notification += "Street Address is required. \n";
		}
		if(locationsAMSFormCityOrZip.getText().toString().trim().equals(""))
		{
			notification += "City or Zip is required. \n";
		}
		// Choosing the placeholder entry from resources counts as no state selected.
		if(locationsAMSFormStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState)))
		{
			notification += "State is required. \n";
		}
		return notification;
	}
	
	@Override
	public void createOptionsMenu(Menu menu)
	{
	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{
	}
	
	/**
	 * Takes {street, cityOrZip, stateCode} and does both network calls in doInBackground, so the
	 * UI thread receives the match and the search together.
	 */
	private class AsyncAMSRequestTask extends AsyncTask<String, String, AmsRequestResult> {

	    private ProgressDialog mDialog;
	    /**
	     * Written in doInBackground and read in onPostExecute. It is only assigned when the status
	     * is an exact match, which is the only branch that reads it.
	     */
	    private Vector<POLocXMLClass> mPusResult;

	    @Override
	    protected void onPreExecute() {
	        // Shown before any network work starts. onPostExecute dismisses it after choosing the
	        // next screen.
	        mDialog = new ProgressDialog(LocationsAMSAddressFormActivity.this);
	        mDialog.setMessage("Loading...");
	        mDialog.show();

	        
	    };

	    @Override
		protected AmsRequestResult doInBackground(String... params) {

	    	AddressMatchingService ams = new AddressMatchingService();
	    	AmsRequestResult arr = ams.performAMSRequest(params[0], params[1], params[2]);
	    	// The status is compared with the result's own constants. Only an exact match triggers
	    	// the pickup-services search, using the matched default address and all pickup types.
	    	if (arr != null && arr.getAddressStatus() == arr.EXACT_MATCH) {
	    		PickUpServicesService pusService = new PickUpServicesService();
	    		mPusResult = pusService.performPickUpServicesSearch(
	    				arr.getDefaultAddress(), PickUpServicesService.PickupServicesTypes.PICKUP_ALL_TYPES);
	    	}

	    	return arr;

		}

	    @Override
		protected void onPostExecute(AmsRequestResult arr) {
	    	//Webservice sends us back an Object.  EXCELLENT!

	    	if(arr == null)
	    		Inform.inform(LocationsAMSAddressFormActivity.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
	    	else if(arr.getAddressStatus() == arr.EXACT_MATCH) 
	    	{
	    		//Go to the request.
	    		Vector<POLocXMLClass> res = mPusResult;
	    		// As on the multiple-address screen, an empty result is a network error.
	    		if (res.size() == 0) {
	    			Inform.inform(LocationsAMSAddressFormActivity.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
	    		} else {
	    		//Jump to the Landing Page.
	            Intent i = new Intent(LocationsAMSAddressFormActivity.this, LandingListActivity.class);
	    		// Builds the detail shown on the landing list, e.g. "<b>You Selected:</b><br>123
	    		// MAIN ST<br>SPRINGFIELD, IL 62701". It gains "-1234" when Zip4 is not null.
	    		String extraDetail = "<b>You Selected:</b><br>".concat(arr.getDefaultAddress().getAddress2()).concat("<br>")
	    		.concat(arr.getDefaultAddress().getCity()).concat(", ").concat(arr.getDefaultAddress().getState())
	    		.concat((" "))
	    		.concat(arr.getDefaultAddress().getZip5());
	    		if(arr.getDefaultAddress().getZip4() != null) extraDetail = extraDetail
	    		.concat("-").concat(arr.getDefaultAddress().getZip4());
	    		i.putExtra("ExtraDetailText", extraDetail);
	    		// Tells the landing list which kind of list it is binding. The DTO on the next
	    		// line is built from the search results.
	    		i.putExtra("ListTypeID", LocationsConstants.LocationListTypeId.PICKUP_SERVICES);
	    		i.putExtra("BindListDTO", PickUpServicesService.createLandingListDisplayDTO(res));
	            LocationsAMSAddressFormActivity.this.startActivity(i);
	    		}
	    	}
	    	//Go to multiple addresses screen..
	    	else if(arr.getAddressStatus() == arr.MULTIPLE_RESPONSE
	    			|| arr.getAddressStatus() == arr.DEFAULT_MATCH)
	    	{
	    		// Multiple and default matches both go here. The key "AmsRequestResult" matches
	    		// INTENT_EXTRA_AMS_RESULT_OBJECT on the target screen, which lists the result's
	    		// multiple-address list.
	    		Intent i = new Intent(LocationsAMSAddressFormActivity.this, LocationsAMSMultipleLocationsActivity.class);
	            Bundle savedInstanceState = new Bundle();
	            savedInstanceState.putSerializable("AmsRequestResult", arr);
	            i.putExtras(savedInstanceState);
	            LocationsAMSAddressFormActivity.this.startActivity(i);
	    	}
	    	//Go to the no locations found screen.
	    	else if(arr.getAddressStatus() == arr.ADDRESS_NOT_FOUND
	    			|| arr.getAddressStatus() == arr.INVALID_ADDRESS 
	    			|| arr.getAddressStatus() == arr.INVALID_ZIPCODE 
	    			|| arr.getAddressStatus() == arr.INVALID_STATE 
	    			|| arr.getAddressStatus() == arr.INVALID_CITY)    		
	    	{
	    		// Each of these failure statuses shows a reason screen. Any status not named in
	    		// these branches starts no activity; only the dialog below is dismissed.
	    		Intent i = new Intent(LocationsAMSAddressFormActivity.this, LocationsAMSNoLocationsActivity.class);
	            Bundle savedInstanceState = new Bundle();
	            savedInstanceState.putSerializable("AmsRequestResult", arr);
	            i.putExtras(savedInstanceState);
	            LocationsAMSAddressFormActivity.this.startActivity(i);    		
	    	}

	    	// The isShowing guard avoids dismissing a dialog that is already gone.
	    	if (mDialog.isShowing()) {
				mDialog.dismiss();
			}	 
		}
	}
}
