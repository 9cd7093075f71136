/*
 * Shows search results as a list and turns each tapped or long-pressed row into an action. Rows
 * appear only after updateData installs a POLocatorAdapter, and listAdapter is assigned nowhere
 * else, so every context action reads its location from that same adapter. A tap, Details or Hours
 * opens FacilityDetailAllHoursActivity with the selected POLocXMLClass as an extra. Before that,
 * the address2 street is written to Globals.streetForFacility, the state shared with the detail
 * screen. Directions, Add to Contacts and Call each ask for confirmation or run directly, and
 * Directions and Call log a Flurry event in a short session of their own.
 */
package com.dravenix.locations.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.AddContact;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.uspsfindnearpof.FacilityDetailAllHoursActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.POLocXMLClass;
import com.dravenix.uspsfindnearpof.POLocatorAdapter;

import java.util.Vector;

/**
 * Implements List View of USPS Locations Search results matching request parameters.
 */

public class SearchResultsListActivity extends UspsListActivity {

	ListView lv;
	POLocatorAdapter listAdapter;

	//context menu item strings and ordinals
	private enum contextMenuItems { DETAILS, HOURS, DIRECTIONS, CONTACTS, CALL};

	/**
	 * Request code that onActivityResult matches against to recognise a contact insertion result.
	 */
	private int INSERT_CONTACT = 100;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set the layout (has the ListView)
		setContentView(R.layout.locations_results_list);

		lv = (ListView)findViewById(android.R.id.list);
		
		ListView poLocatorListView = getListView();
		// Lets typing on the list filter its rows through the adapter's filter.
		poLocatorListView.setTextFilterEnabled(true);
		
		// Invoke super class method for context menus.
		registerForContextMenu(poLocatorListView);
		
        // A plain tap goes straight to the detail screen, with the same effect as the Details
        // context item.
        poLocatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
            	
                    // Get selected item
            		POLocXMLClass results = (POLocXMLClass)parent.getItemAtPosition(pos);
                   
            		//Pass the current location into new intent
                    // Move to details view
                    final String street = results.getStrLocationAddress2();
                    final String facID  = results.getStrLocationID();
                    // Set before startActivity so the detail screen can read the street when it
                    // opens.
                    Globals.streetForFacility = street;
            		parent.performHapticFeedback(1);
                    Intent go = new Intent(new Intent(SearchResultsListActivity.this, FacilityDetailAllHoursActivity.class));
            		
                    // put the selected location into the intent
                    go.putExtra("POLocXMLClass", results);
                    
                    startActivity(go);
            }
        });		
	} //onCreate
	
	/**
	 * Builds a fresh adapter on every call instead of changing the old one, so each call fully
	 * replaces the rows.
	 */
	public void updateData(Vector<POLocXMLClass> newVector) {
	    listAdapter = new POLocatorAdapter(this,
	            R.layout.po_locator_list_item, 
	            newVector);
	    ListView poLocatorListView = getListView(); 
        poLocatorListView.setAdapter(listAdapter);  
        listAdapter.notifyDataSetChanged();
	
	 }

	// Handler codes 
	@Override
	public void createOptionsMenu(Menu menu) {
		// no options. yet. 
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
		// no options are available.
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Menu");
		// The enum ordinals serve as item ids (DETAILS 0 through CALL 4), and
		// onContextItemSelected compares against the same ordinals, so reordering the enum keeps
		// both sides matched.
		menu.add(Menu.FIRST, contextMenuItems.DETAILS.ordinal(), 0, "Details");
		menu.add(Menu.FIRST, contextMenuItems.HOURS.ordinal(), 1, "Hours");
		menu.add(Menu.FIRST, contextMenuItems.DIRECTIONS.ordinal(), 2, "Directions");
		menu.add(Menu.FIRST, contextMenuItems.CONTACTS.ordinal(), 3, "Add to Contacts");
		menu.add(Menu.FIRST, contextMenuItems.CALL.ordinal(), 4, "Call");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retValue = true;
		//first get info on which item list was clicked
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position is the long-pressed row's index, which lines up with listAdapter because
		// that adapter feeds the ListView.
		POLocXMLClass results = listAdapter.getItem(info.position);
		// contact information	
  		String address1 = results.getStrLocationAddress1();
		String address2 = results.getStrLocationAddress2();
  		String city = results.getStrCity();
  		String state = results.getStrState();
  		String zip5 = results.getStrZIP5();
  		String locationID = results.getStrLocationID();
  		String phone = results.getStrPhone();
  		String locationName = results.getStrLocationName();
  		String strTemp = results.getStrLocationType();
 	    final String latitude = results.getStrLocationLatitude();
  	    final String longitude = results.getStrLocationLongitude();
  	
  	    // Written for every context choice, before the branch that picks one.
  	    Globals.streetForFacility = address2;
  	    
		if (item.getItemId() == contextMenuItems.DETAILS.ordinal()) {
			Intent go = new Intent(new Intent(this, FacilityDetailAllHoursActivity.class));
			go.putExtra("POLocXMLClass", results);
			startActivity(go);
			retValue = true;
		} else if (item.getItemId() == contextMenuItems.HOURS.ordinal()) {
			// Hours passes the location name and ID as extras alongside the object that Details
			// passes.
			Intent go = new Intent(new Intent(this, FacilityDetailAllHoursActivity.class));
			go.putExtra("POLocXMLClass", results);
			go.putExtra("location", locationName);
			go.putExtra("locationID", locationID);
			startActivity(go);
			retValue = true;
		} else if( item.getItemId() == contextMenuItems.DIRECTIONS.ordinal()) {
			// Directions needs the device position in Globals, so it is refused with a notice when
			// the user chose not to use their location.
			if(Globals.GLOBuseMyLocation == false) {
				new AlertDialog.Builder(this).setMessage("This function is not available since your current location is not used.")
				.setTitle("Alert !")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.show();
		   } else {
			   //MapAPI
			   String strlat = Double.toString(Double.parseDouble(latitude));
			   // The round trip through parseDouble normalises the text, for example "38.90"
			   // becomes "38.9". A value that is not numeric throws NumberFormatException here.
			   String strlng = Double.toString(Double.parseDouble(longitude));
			   String strlat_new = Double.toString(Globals.GLOBLCurrentDblLat);
			   String strlng_new = Double.toString(Globals.GLOBLCurrentDblLng);
			   // The facility is the destination (daddr) and the stored current position is the
			   // start (saddr), each written as "lat,lng".
			   final String strURL = "http://maps.google.com/maps?f=d&daddr="+ strlat 
			   +"," + strlng +"&saddr="
			   + strlat_new +"," + strlng_new; 
			   new AlertDialog.Builder(SearchResultsListActivity.this)
			   .setMessage("Are you sure you want to leave the USPS application?")
			   .setTitle("Alert")
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.dismiss();
					   // Each event gets its own short session that starts and ends around the
					   // single onEvent call, with location reporting turned off first.
					   FlurryAgent.setReportLocation(false); //Flurry
					   FlurryAgent.onStartSession(getApplicationContext(), Constants.FLURRY_API_KEY); //Flurry
					   FlurryAgent.onEvent("Get Directions"); //Flurry
					   FlurryAgent.onEndSession(getApplicationContext()); //Flurry
					   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));                
				    }
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				    }
				})
				.show();
		    }
		    retValue = true;
		} else if(item.getItemId() == contextMenuItems.CONTACTS.ordinal()) {
			new AlertDialog.Builder(this).setMessage("Are you sure you want to add the USPS facility to the contact list?")
			.setTitle("Alert")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					
					/// get the formatted address for contact 
					String add = "";
					// For example, address1 "Suite 5" and address2 "100 Main St" give "Suite
					// 5\n100 Main St". An empty or null address1 leaves just address2.
					if ((address1 != null)  && (address1.length() != 0))
						add = add + address1+"\n";
					add = add + address2;
					String name = "";
					// This shortens the type prefix in the contact name. For example, type "PO"
					// with the name "Post Office - Elm" gives " PO Elm", with the leading space
					// kept. Other types keep the name unchanged.
					if(strTemp.equalsIgnoreCase("APC"))
						name = locationName.replace("Automated Postal Center -", " APC");
					else if(strTemp.equalsIgnoreCase("PO"))
						name = locationName.replace("Post Office -", " PO");
					else
						name = locationName;
					boolean isInserted = false;
					// AddContact.insert reports success as a boolean, and the matching message is
					// shown to the user.
					isInserted = AddContact.insert(SearchResultsListActivity.this, 
							name, phone, add, 
							city, state, zip5);
					if (isInserted) {
						Inform.inform(SearchResultsListActivity.this, "Alert", "The contact has been added successfully.");
					} else {
						Inform.inform(SearchResultsListActivity.this, "Alert", "Error - the contact has not been added.");
					}
					
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			            dialog.cancel();
			    }
			})
			.show();
			retValue = true;
		} else if (item.getItemId() == contextMenuItems.CALL.ordinal()) {
			FlurryAgent.setReportLocation(false); //Flurry
			FlurryAgent.onStartSession(getApplicationContext(), Constants.FLURRY_API_KEY); //Flurry
			FlurryAgent.onEvent("Call USPS"); //Flurry
			FlurryAgent.onEndSession(getApplicationContext()); //Flurry
			
	        // Dials the number held in Globals.GLOBUSPSPHONENUMBER, prefixed with "tel:".
	        // ACTION_CALL places the call directly instead of only opening the dialer.
	        String telUrl = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			retValue = true;
		} else {
			// Any id outside the five ordinals goes to the superclass handling.
			retValue = super.onContextItemSelected(item);
		}
		return retValue;
	}

	   private String createTelUrl(String phNbr) {
		   return "tel:" + phNbr;
	   }
	
	/**
	 * For  the contact item.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// The match is on INSERT_CONTACT, and only a console message is printed.
		if(requestCode == INSERT_CONTACT) {
			if (resultCode == INSERT_CONTACT) {
				System.out.println("a contact was added..");
			}else {
				System.out.println("a contact was NOT ADDED ..");
			}
		}
	}


}
