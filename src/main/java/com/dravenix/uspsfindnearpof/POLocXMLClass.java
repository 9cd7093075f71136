/*
 * Holds one location result as plain fields that are set one at a time and read back later. Every
 * field starts as null, false, zero or an empty list, so each getter returns that default until
 * its setter runs. The error number, source and description are kept on the same object as the
 * location fields. Service names and service-hour entries build up through their add methods.
 * getServiceHoursByServiceType searches the hour entries in the order they were added.
 */
package com.dravenix.uspsfindnearpof;

import android.util.Log;

import com.dravenix.mobile.android.sax.ServiceHours;

import java.io.Serializable;
import java.util.ArrayList;

public class POLocXMLClass implements Serializable
{
	/**
	 * Fixed serialization id for this Serializable class; changing it makes instances serialized
	 * under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = 6299581470743072245L;
	private String strErrorNumber=null;
	private String strErrorSource=null;
	private String strErrorDescription=null;
	private String strLocationTAG=null;
	private String strLocationID=null;
	private String strLocationName=null;
	private String strLocationType=null;
	private String strLocationAddress1=null;
	private String strLocationAddress2=null;
	private String strCity=null;
	private String strState=null;
	private String strZIP5=null;
	private String strZIP4=null;
	private String strPhone=null;
	private String strFax=null;
	private String strTollFree=null;
	private String strTTY=null;
	private String strParking = null;
	private String str800Number = null;
	private String strLocationLatitude=null;
	private String strLocationLongitude=null;
	private String strLocationDistance=null;
	/**
	 * Stored as a boolean, false until setLatestCollection is called.
	 */
	private boolean strLatestCollection=false;
	private String strPassportApptRequired = null;
	/**
	 * Plain int, zero until set; nothing here ties it to the size of either list.
	 */
	private int    totallocationswas = 0;
	/**
	 * Public as well as exposed through getServiceHours and replaced by setServiceHours, so
	 * callers can change or swap the list directly.
	 */
	public ArrayList<ServiceHours> serviceHours = new ArrayList<ServiceHours>();	
	private ArrayList<String> services = new ArrayList<String>();

	/**
	 * Appends instead of replacing: each call adds one entry, with duplicates and null kept, so
	 * calling it once per service builds the full list.
	 */
	public void setServices(String facilityService)
	{
		services.add(facilityService);
	}
	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this object.
	 */
	public ArrayList<String> getServices()
	{
		return services;
	}
	public void setLatestCollection(boolean latestCollection) {
		this.strLatestCollection = latestCollection;
	}
	public boolean getLatestCollection() {
		return strLatestCollection;
	}
	public String getStrLocationTAG() {
		return strLocationTAG;
	}
	public void setStrLocationTAG(String strLocationTAG) {
		this.strLocationTAG = strLocationTAG;
	}
	public String getStrLocationID() {
		return strLocationID;
	}
	public void setStrLocationID(String strLocationID) {
		this.strLocationID = strLocationID;
	}	
	public String getStrLocationName() {
		return strLocationName;
	}
	public void setStrLocationName(String strLocationName) {
		this.strLocationName = strLocationName;
	}
	public String getStrLocationType() {
		return strLocationType;
	}
	public void setStrLocationType(String strLocationType) {
		this.strLocationType = strLocationType;
	}
	public String getStrLocationAddress1() {
		return strLocationAddress1;
	}
	public void setStrLocationAddress1(String strLocationAddress1) {
		this.strLocationAddress1 = strLocationAddress1;
	}
	public String getStrLocationAddress2() {
		return strLocationAddress2;
	}
	public void setStrLocationAddress2(String strLocationAddress2) {
		this.strLocationAddress2 = strLocationAddress2;
	}
	public String getStrCity() {
		return strCity;
	}
	public void setStrCity(String strCity) {
		this.strCity = strCity;
	}
	public String getStrState() {
		return strState;
	}
	public void setStrState(String strState) {
		this.strState = strState;
	}
	public String getStrZIP5() {
		return strZIP5;
	}
	public void setStrZIP5(String strZIP5) {
		this.strZIP5 = strZIP5;
	}
	public String getStrZIP4() {
		return strZIP4;
	}
	public void setStrZIP4(String strZIP4) {
		this.strZIP4 = strZIP4;
	}
	public String getStrPhone() {
		return strPhone;
	}
	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}
	public String getStrFax() {
		return strFax;
	}
	public void setStrFax(String strFax) {
		this.strFax = strFax;
	}
	public String getStrTollFree() {
		return strTollFree;
	}
	public void setStrTollFree(String strTollFree) {
		this.strTollFree = strTollFree;
	}
	public String getStrTTY() {
		return strTTY;
	}
	public void setStrTTY(String strTTY) {
		this.strTTY = strTTY;
	}
	public String getStrLocationLatitude() {
		return strLocationLatitude;
	}
	public void setStrLocationLatitude(String strLocationLatitude) {
		this.strLocationLatitude = strLocationLatitude;
	}
	public String getStrLocationLongitude() {
		return strLocationLongitude;
	}
	public void setStrLocationLongitude(String strLocationLongitude) {
		this.strLocationLongitude = strLocationLongitude;
	}
	public String getStrLocationDistance() {
		return strLocationDistance;
	}
	public void setStrLocationDistance(String strLocationDistance) {
		this.strLocationDistance = strLocationDistance;
	}
	public int getTotallocationswas() {
		return this.totallocationswas;
	}
	public void setTotallocationswas(int totallocationswas) {
		this.totallocationswas = totallocationswas;
	}
	public String getStrErrorNumber() {
		return strErrorNumber;
	}
	public void setStrErrorNumber(String errorNumber) {
		this.strErrorNumber = errorNumber;
	}
	public String getStrPassportApptRequired() {
		return this.strPassportApptRequired;
	}
	public void setStrPassportApptRequired(String pPassportApptRequired) {
		this.strPassportApptRequired = pPassportApptRequired;
	}	
	public String getStrErrorSource() {
		return strErrorSource;
	}
	public void setStrErrorSource(String errorSource) {
		this.strErrorSource = errorSource;
	}
	public String getStrErrorDescription() {
		return strErrorDescription;
	}
	public void setStrErrorDescription(String errorDescription) {
		this.strErrorDescription = errorDescription;
	}
	/**
	 * @return the strParking
	 */
	public String getStrParking() {
		return strParking;
	}
	/**
	 * @param pStrParking the strParking to set
	 */
	public void setStrParking(String pStrParking) {
		this.strParking = pStrParking;
	}
	public String getStr800Number() {
		return str800Number;
	}
	public void setStr800Number(String number) {
		str800Number = number;
	}
	public ArrayList<ServiceHours> getServiceHours() {
		return serviceHours;
	}
	/**
	 * Stores the given reference, so later changes to that list are visible here; passing null
	 * makes getServiceHoursByServiceType and addServiceHours throw NullPointerException.
	 */
	public void setServiceHours(ArrayList<ServiceHours> serviceHours) {
		this.serviceHours = serviceHours;
	}
	
	/**
	 * Scans the list in order and returns the first entry whose type is serviceType; enum
	 * constants are compared by identity. It returns null when nothing matches or the list is
	 * empty, so callers must check. With entries of types A, B, B, asking for B returns the second
	 * entry. On a match the debug logs print the list size and the type twice.
	 */
	public ServiceHours getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes serviceType) {
		ServiceHours serviceHour = null;
		Log.d("service Size",""+serviceHours.size());
		for(ServiceHours sHours:serviceHours )
		{
			if(sHours.getServiceHoursType() == serviceType)
			{
				Log.d("Servicetype",""+serviceType.toString());
				Log.d("sHours.getServiceHoursType()",""+sHours.getServiceHoursType().toString());
				serviceHour = sHours;
				break;
			}
		}
		
		return serviceHour;
	}

	/**
	 * Appends one entry; a second entry of the same type is kept, but getServiceHoursByServiceType
	 * only ever returns the first.
	 */
	public void addServiceHours(ServiceHours serviceHours) {
		this.serviceHours.add(serviceHours);
	}
}
