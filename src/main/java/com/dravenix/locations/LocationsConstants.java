/*
 * Names four kinds of location lists, each with a properties file name. The shown activities pass
 * a LocationListTypeId value as the "ListTypeID" intent extra.
 */
package com.dravenix.locations;

public class LocationsConstants {

	public static enum LocationListTypeId{LOCATION_TYPES, APPROVED_PP, PICKUP_SERVICES, COLLECTION_BOX };
	
	public static final String LOCATIONTYPE_LIST_FILE = "LocationTypes.properties";
	
	public static final String APPROVED_PP_TYPE_LIST_FILE = "ApprovedPPTypes.properties";
	
	public static final String PICKUP_SERVICES_TYPE_LIST_FILE = "PickupServicesTypes.properties";
	
	public static final String COLLECTION_BOX_TYPE_LIST_FILE = "CollectionBoxTypes.properties";
	
}
