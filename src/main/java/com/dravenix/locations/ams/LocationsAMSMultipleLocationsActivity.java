/*
 * Lists the candidate addresses from an AmsRequestResult passed under "AmsRequestResult". When one
 * is tapped, a pickup-services search for that address runs in the background. A non-empty result
 * opens the landing list with a "You Selected" detail line, the PICKUP_SERVICES list type and a
 * display DTO. A null or empty result shows a network error instead. The adapter reads rows from
 * the list it is given, not from ArrayAdapter's own storage.
 */
package com.dravenix.locations.ams;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.locations.LandingListActivity;
import com.dravenix.locations.LocationsConstants;
import com.dravenix.locations.ams.AmsRequestResult.AMSAddress;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.util.ArrayList;
import java.util.Vector;

public class LocationsAMSMultipleLocationsActivity extends UspsListActivity
{
	/**
	 * Must equal the key the address form uses when it serializes the result into the intent.
	 */
	public static final String INTENT_EXTRA_AMS_RESULT_OBJECT = "AmsRequestResult";
	
	/**
	 * Assigned only when the extra is present. onListItemClick reads rows from it.
	 */
	private MultipleAddressAdapter multipleAddressAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_ams_multiple_addresses_list);
		
		Bundle extrasBundle = getIntent().getExtras();
		
		// Without the serialized result, no adapter is set and the list is shown empty.
		if (extrasBundle.getSerializable(INTENT_EXTRA_AMS_RESULT_OBJECT) != null)
		{
			AmsRequestResult arr = (AmsRequestResult)extrasBundle.getSerializable(INTENT_EXTRA_AMS_RESULT_OBJECT);
			multipleAddressAdapter = new MultipleAddressAdapter(this, R.layout.locations_ams_multiple_addresses_list_item, arr.getMultipleAddressList());
			setListAdapter(multipleAddressAdapter);	
		}
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id)
	{
	    super.onListItemClick(parent, v, position, id);
	    
	    parent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    //Tap goes to the LandingListView with the selected address's POF list, loaded in an AsyncTask.
	    AMSAddress address = multipleAddressAdapter.getItem(position);
	    
	    // The tapped address is the task's only parameter, and the search for it runs off the UI
	    // thread.
	    new AsyncPUSRequestTask().execute(address);
	}
	
	/**
	 * The superclass is built with no items, so getCount and getItem are overridden to read
	 * addressList. Without those overrides the list would show nothing.
	 */
	private class MultipleAddressAdapter extends ArrayAdapter<AMSAddress>
	{
		private boolean allDescShown;
		private LayoutInflater mInflater;
        private ArrayList<AMSAddress> addressList;

		
		public MultipleAddressAdapter(Context context, int textViewResourceId, ArrayList<AMSAddress> addressList)
		{
			super(context, textViewResourceId);
			mInflater = LayoutInflater.from(context);
			this.addressList = addressList;
		}

		@Override
		public int getCount()
		{
			return addressList.size();
		}
		
		@Override
		public AMSAddress getItem(int position)
		{
			return addressList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// Row ids are simply positions in addressList.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// A new row is inflated only when no recycled view is offered. Its three TextViews are
			// kept in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null)
			{			
				convertView = mInflater.inflate(R.layout.locations_ams_multiple_addresses_list_item, null);
				
				holder = new ViewHolder();
				holder.addr1 = (TextView)convertView.findViewById(R.id.locations_ams_multiple_addline1);
				holder.addr2 = (TextView)convertView.findViewById(R.id.locations_ams_multiple_addline2);
				holder.addr3 = (TextView)convertView.findViewById(R.id.locations_ams_multiple_addline3);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
				
			}
			
			AMSAddress amsAddress = getItem(position);
			String address1 = amsAddress.getAddress1();
			
			// The first line is hidden when Address1 is null or blank. VISIBLE is set again
			// explicitly because a recycled row may have been hidden earlier.
			if (address1 != null && !address1.trim().equals(""))
			{
				holder.addr1.setText(address1);
				holder.addr1.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.addr1.setVisibility(View.GONE);
			}

			holder.addr2.setText(amsAddress.getAddress2());
			
			// Produces e.g. "SPRINGFIELD, IL 62701". A non-blank Zip4 such as "1234" turns it into
			// "SPRINGFIELD, IL 62701-1234".
			String addr3 = amsAddress.getCity().concat(", ")
				.concat(amsAddress.getState()).concat((" ")).concat(amsAddress.getZip5());
			if(amsAddress.getZip4() != null && !amsAddress.getZip4().trim().equals("")) addr3 = addr3.concat("-").concat(amsAddress.getZip4()); 
			
			holder.addr3.setText(addr3);
				
			return convertView;
		}

		class ViewHolder
		{
			TextView addr1;
			TextView addr2;
			TextView addr3;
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
	
	private class AsyncPUSRequestTask extends AsyncTask<AmsRequestResult.AMSAddress, String, Vector<POLocXMLClass>> {

	    private ProgressDialog mDialog;
	    /**
	     * Built in doInBackground and read in onPostExecute, which runs after it.
	     */
	    private String extraDetail;
	    @Override
	    protected void onPreExecute() {
	        mDialog = new ProgressDialog(LocationsAMSMultipleLocationsActivity.this);
	        mDialog.setMessage("Loading...");
	        mDialog.show();
	        
	    };

	    @Override
		protected Vector<POLocXMLClass> doInBackground(AmsRequestResult.AMSAddress... params) {
	    	AmsRequestResult.AMSAddress address = params[0];
    		PickUpServicesService pusService = new PickUpServicesService();
    		
    		// Uses the same detail format as the address form's exact-match path, with Zip4 added
    		// only when it is non-blank.
    		extraDetail = "<b>You Selected:</b><br>".concat(address.getAddress2()).concat("<br>")
    		.concat(address.getCity()).concat(", ").concat(address.getState()).concat((" "))
    		.concat(address.getZip5());
    		
    		if(address.getZip4() != null && !address.getZip4().trim().equals("")) extraDetail = extraDetail
			.concat("-").concat(address.getZip4());
    		
    		return pusService.performPickUpServicesSearch(
    				address, PickUpServicesService.PickupServicesTypes.PICKUP_ALL_TYPES);
	    }

	    @Override
		protected void onPostExecute(Vector<POLocXMLClass> result) {
	    	// A null or empty result is reported as a network error rather than opening an empty
	    	// landing list.
	    	if (result != null && result.size() != 0) {
	    		//Jump to the Landing Page.
	            Intent i = new Intent(LocationsAMSMultipleLocationsActivity.this, LandingListActivity.class);
	    		i.putExtra("ExtraDetailText", extraDetail);
	    		i.putExtra("ListTypeID", LocationsConstants.LocationListTypeId.PICKUP_SERVICES);
	    		i.putExtra("BindListDTO", PickUpServicesService.createLandingListDisplayDTO(result));
	            LocationsAMSMultipleLocationsActivity.this.startActivity(i);
	    	}
	    	else
	    	{
	    		Inform.inform(LocationsAMSMultipleLocationsActivity.this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
	    	}

	    	// Dismissed after either branch, once the next screen has been started or the error
	    	// shown.
	    	if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
