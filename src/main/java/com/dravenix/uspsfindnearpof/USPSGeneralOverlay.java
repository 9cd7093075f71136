package com.dravenix.uspsfindnearpof;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

// ***********************************************************************
// NAME:
// USPSGeneralOverlay
// PURPOSE:
// This overlay will display ALL POLoc locations that pertain to type
// ***********************************************************************

public class USPSGeneralOverlay extends ItemizedOverlay<OverlayItem> 
{
	private Context mContext = null;
	/**
	 * Backs size() and createItem(). Changes reach the map only through populateNow().
	 */
	private ArrayList<OverlayItem> overLayList = new ArrayList<OverlayItem>();

	//***********************************************************************************
	//Function: USPSGeneralOverlay
	//Description: Constructor
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: Input param : Drawable
	//					 	Input param : Context
	//Parameters: mDefaultMarker, mContext
	//Return Values: None
	//Major Functions Called: None
	//***********************************************************************************
	public USPSGeneralOverlay(Drawable mDefaultMarker, Context mContext) {
		// boundCenterBottom sets the marker's bounds so its bottom center sits on each item's
		// point. The result is the default marker for every item in this overlay.
		super(boundCenterBottom(mDefaultMarker));
		this.mContext = mContext;
	}
	
	//***********************************************************************************
	//Function: populateNow
	//Description: Call the populate function
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: None
	//Major Functions Called: None
	//***********************************************************************************
	public void populateNow() {
		// ItemizedOverlay builds its item cache from size() and createItem(i) only when populate()
		// runs. Call this after every add or clear, or the map keeps drawing and tapping the old
		// items.
		populate();
	}
	
	//***********************************************************************************
	//Function: changeMarker
	//Description: Sets the bounds of the given marker so that its bottom center
	//				is the anchor point.
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: Input param : Drawable
	//Return Values: None
	//Major Functions Called: None
	//***********************************************************************************
	public void changeMarker(Drawable mDefaultMarker) {
		// Adjusts the bounds of the given drawable in place. The overlay's default marker from the
		// constructor stays as it is.
		boundCenterBottom(mDefaultMarker);
	}
	
	//***********************************************************************************
	//Function: onTap
	//Description: This function will run when the user taps on the icon
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: Input param : {Index}
	//Return Values: Boolean
	//Major Function Calls: Intent
	//***********************************************************************************
	@Override
	protected boolean onTap(int index) {
		
		// The index comes from the item cache built at the last populate(). The guard only covers
		// an empty list.
		if (overLayList.size() > 0) {
			String locationID = overLayList.get(index).getTitle();
			
			GeoPoint thisPoint = overLayList.get(index).getPoint();
			
			// E6 values divided by 1E6 give degrees, e.g. 40123456 becomes 40.123456. The
			// difference from the stored current position is taken per axis.
			Double dLat = Math.abs((thisPoint.getLatitudeE6() / 1E6) - Globals.GLOBLCurrentDblLat);
			Double dLng = Math.abs((thisPoint.getLongitudeE6() / 1E6) - Globals.GLOBLCurrentDblLng);
			
			boolean showPopup = false;
			
			// The popup shows only when both axes are within 0.00001 degrees of the current
			// position, which is about 1.1 m of latitude.
			if (dLat < .00001 && dLng < .00001) {
				showPopup = true;
			}

			Intent myIntent = null;
			
			// Items titled "Center" are the current-location dot and open no detail screen. Every
			// other item must be a UspsOverlayItem, or the cast below throws ClassCastException.
			if (!locationID.equals("Center")) {
				
				myIntent = new Intent(mContext, FacilityDetailAllHoursActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myIntent.putExtra("POLocXMLClass", ((UspsOverlayItem) overLayList.get(index)).getPoLocXMLClass());
				mContext.startActivity(myIntent);
			} else if (showPopup) {
				Toast.makeText(mContext, "Current Location", Toast.LENGTH_SHORT).show();
			}
		}
		
		// The tap is always consumed, even when nothing is opened or shown.
		return true;
	}
	
	//***********************************************************************************
	//Function: onActivityResult
	//Description: This is an empty function
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: None
	//Major Function Calls: None
	//***********************************************************************************
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	}

	//***********************************************************************************
	//Function: beconcircle
	//Description: This is an empty function
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: None
	//Major Function Calls: None
	//***********************************************************************************
	public void beconcircle()
	{
	}

	//***********************************************************************************
	//Function: createItem
	//Description: Create item for the map item
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: Inbound : OverlayItem
	//Parameters: None
	//Return Values: OverlayItem
	//Major Function Calls: None
	//***********************************************************************************
	@Override
	protected OverlayItem createItem(int i) {
		return overLayList.get(i);
	}

	//***********************************************************************************
	//Function: size
	//Description: Size of the overlay item list
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: int
	//Major Function Calls: None
	//***********************************************************************************
	@Override
	public int size() {
		return overLayList.size();
	}

	//***********************************************************************************
	//Function: addOverlayItem
	//Description: Add overlay item to the map
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: Overlay Item
	//Return Values: None
	//Major Function Calls: None
	//***********************************************************************************
	public void addOverlayItem(OverlayItem overlayItem) {
		
		// An item equal to one already in the list is skipped, so repeated adds do not stack
		// markers. The check is linear in the list size.
		if (!overLayList.contains(overlayItem)){
			overLayList.add(overlayItem);
		}
	}
	
	//***********************************************************************************
	//Function: clear
	//Description: Clear the overlay item list
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: None
	//Major Function Calls: None
	//***********************************************************************************
	public void clear() {
		// Only empties the list; the map still shows the old items until populateNow() runs.
		overLayList.clear();
	}

}
