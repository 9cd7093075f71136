package com.dravenix.uspsfindnearpof;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

// ***********************************************************************
// NAME:
// UspsOverlayItem
// PURPOSE:
//				This Adds another field, POLocXMLClass poLocXMLClass with the specific location information
// ***********************************************************************
public class UspsOverlayItem extends OverlayItem {

	
	/**
	 * Carries the full location record so a tap can pass it to the detail screen.
	 */
	POLocXMLClass poLocXMLClass;
	
	//***********************************************************************************
	//Function: UspsOverlayItem
	//Description: Pass in the Information Required To Extend Overlay Item
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: GeoPoint
	//Parameters: GeoPoint, String, String, POLocXMLClass
	//Return Values: None
	//Major Functions Called: None
	//***********************************************************************************
	public UspsOverlayItem(GeoPoint point, String title,
			String snippet, POLocXMLClass poLocXMLClass) {
		// Title holds the location ID and snippet the name. A tap uses the title to tell a
		// location from the "Center" dot.
		super(point, title, snippet);
		
		this.poLocXMLClass = poLocXMLClass;
	}

	//***********************************************************************************
	//Function: getPoLocXMLClass
	//Description: Get POLocXMLClass information
	//Called By: Internal
	//Session Vars Impacted: None
	//Page Var Interfaces: None
	//Parameters: None
	//Return Values: POLocXMLClass
	//Major Functions Called: None
	//***********************************************************************************
	public POLocXMLClass getPoLocXMLClass() {
		return poLocXMLClass;
	}
	
	

}
