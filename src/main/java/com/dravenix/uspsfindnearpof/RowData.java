/*
 * Holds a location id, street, distance and type as strings, set by the constructor and read
 * through getters.
 */
package com.dravenix.uspsfindnearpof;

public class RowData {
	   protected String mLocationID;
	   protected String mStreet;
	   protected String mDistance;
	   protected String mType;
	   
	   /**
	    * Package-private, so only classes in this package can create rows; arguments are stored as
	    * given, nulls included.
	    */
	   RowData(String locationid, String street, String distance, String type){
		   mLocationID = locationid;
	      mStreet = street;
	      mDistance = distance;
	      mType = type;
	   }
	   public String getLocationID() {
		   return mLocationID;
	   }

	   public String getStreet() {
	      return mStreet;
	   }
	   public String getDistance() {
	      return mDistance;
	   }
	   public String getType() {
		   return mType;
	   }
	   

	}
