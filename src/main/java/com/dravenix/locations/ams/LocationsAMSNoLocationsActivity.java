/*
 * Shows why address matching failed and, when a result was passed, the default address it carries.
 * The message is chosen from the result's status. Try Again finishes this activity, so the screen
 * beneath it on the back stack is shown again.
 */
package com.dravenix.locations.ams;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsActivity;

public class LocationsAMSNoLocationsActivity extends UspsActivity{

	public static final String INTENT_EXTRA_AMS_RESULT_OBJECT = "AmsRequestResult";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_ams_noaddressesfound);
		
		Bundle extrasBundle = getIntent().getExtras();
		
		AmsRequestResult arr = null;
		
		// Both the bundle and the extra may be missing. In that case only the generic reason is
		// shown, and the address fields keep their layout text.
		if (extrasBundle != null && extrasBundle.getSerializable(INTENT_EXTRA_AMS_RESULT_OBJECT) != null)
		{
			arr = (AmsRequestResult)extrasBundle
			.getSerializable(INTENT_EXTRA_AMS_RESULT_OBJECT);
		}
		Button tryAgain = (Button)findViewById(R.id.locations_ams_tryAgain);
		tryAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				//Return to the address form
				LocationsAMSNoLocationsActivity.this.finish();
			}
		});
		
		TextView reasonResult = (TextView)findViewById(R.id.locations_ams_NoResultsFound);
		
		TextView address = (TextView)findViewById(R.id.locations_ams_Address);
		TextView city = (TextView)findViewById(R.id.locations_ams_City);
		TextView state = (TextView)findViewById(R.id.locations_ams_State);
		TextView zip = (TextView)findViewById(R.id.locations_ams_Zip);
		
		// The reason is set before the null return, so a message appears even without a result.
		reasonResult.setText(determineReasonAMSFailed(arr));
		if (arr == null)
			return;
		
		address.setText(arr.getDefaultAddress().getAddress2());
		city.setText(arr.getDefaultAddress().getCity());
		state.setText(arr.getDefaultAddress().getState());
		// Shows "62701" when Zip4 is null or empty, otherwise e.g. "62701-1234".
		if(arr.getDefaultAddress().getZip4() == null || arr.getDefaultAddress().getZip4().equals(""))
			zip.setText(arr.getDefaultAddress().getZip5());
		else
			zip.setText(arr.getDefaultAddress().getZip5()
					+ "-" + arr.getDefaultAddress().getZip4());
	}
	
	/**
	 * Maps a status to a message. City, state and ZIP failures get specific wording. A null
	 * result, INVALID_ADDRESS and any other status all get the same generic address message.
	 */
	private String determineReasonAMSFailed(AmsRequestResult arr)
	{
		if(arr == null)
		{
			return "Sorry...\nWe didn't find an address that matches what you entered.  Double-check your information and try again.";
		} else if(arr.getAddressStatus() == arr.INVALID_ADDRESS)
		{
			return "Sorry...\nWe didn't find an address that matches what you entered.  Double-check your information and try again.";
		} else if(arr.getAddressStatus() == arr.INVALID_CITY)
		{
			return "Sorry...\nWe didn't find a city that matches what you entered.  Double-check your information and try again.";
		} else if(arr.getAddressStatus() == arr.INVALID_STATE)
		{
			return "Sorry...\nWe didn't find the state you have chosen.  Double-check your information and try again.";
		} else if(arr.getAddressStatus() == arr.INVALID_ZIPCODE)
		{
			return "Sorry...\nWe didn't find a ZIP Code that matches what you entered.  Double-check your information and try again.";
		} else
		{
			//Default case
			return "Sorry...\nWe didn't find an address that matches what you entered.  Double-check your information and try again.";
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
}
