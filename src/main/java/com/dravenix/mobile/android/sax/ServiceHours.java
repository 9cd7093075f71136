/*
 * Holds the hours of one kind of service set: a list of opening times and a list of closing times
 * for each weekday, plus lists of special start and end dates. Every setter appends to its list,
 * so a day can carry several open/close pairs. Pairing an opening with its closing relies only on
 * both lists being filled in the same order.
 */
package com.dravenix.mobile.android.sax;

import java.io.Serializable;
import java.util.Vector;

/**
 * Opening and closing times per weekday of one service set; each setter adds one more entry for
 * its day.
 */
public class ServiceHours implements Serializable {
	  /**
	   * Fixed version for Java serialization; serialized instances read back as compatible only
	   * while this value matches.
	   */
	  private static final long serialVersionUID = 1L;

	  /** The name attribute of the facility's hour Set. */
	  public enum ServiceHoursTypes { APC, BUSINESS, BULKMAILACCEPT, CARRIER, GXG, LOBBY, LASTCOLLECTION, PASSPORT, PASSPORTPHOTO, PHILATELIC, PICKUPHOLDMAIL, PICKUPACCOUNTABLE, POBDELIVERY, POBACCESS, SPCBUSINESS, SPCLASTCOLLECTION }

	  /**
	   * Set once by the constructor and never changed, since no setter exists.
	   */
	  private ServiceHoursTypes serviceHoursType;
	  /**
	   * Start and end dates are appended independently; entry i of each describes the same special
	   * period only if callers add them in pairs.
	   */
	  private Vector<String> SpecialStartDate = new Vector<String>();
	  private Vector<String> SpecialEndDate = new Vector<String>();

	  /**
	   * Every list starts empty rather than null, so a getter for a day with no entries returns an
	   * empty vector.
	   */
	  public ServiceHours(ServiceHoursTypes serviceHoursType) {
		this.serviceHoursType = serviceHoursType;
	}
	  public ServiceHoursTypes getServiceHoursType() {
		return serviceHoursType;
	}

	  /**
	   * Open and close lists for a day are parallel by index. For example, Monday 08:00-12:00 and
	   * 13:00-17:00 give MondayOpen [08:00, 13:00] and MondayClose [12:00, 17:00].
	   */
	  private Vector<String> MondayOpen = new Vector<String>();
	  private Vector<String> MondayClose = new Vector<String>(); 
	  private Vector<String> TuesdayOpen = new Vector<String>();
	  private Vector<String> TuesdayClose = new Vector<String>();
	  private Vector<String> WednesdayOpen = new Vector<String>();
	  private Vector<String> WednesdayClose = new Vector<String>();
	  private Vector<String> ThursdayOpen = new Vector<String>();
	  private Vector<String> ThursdayClose = new Vector<String>();
	  private Vector<String> FridayOpen = new Vector<String>();
	  private Vector<String> FridayClose = new Vector<String>();
	  private Vector<String> SaturdayOpen = new Vector<String>();
	  private Vector<String> SaturdayClose = new Vector<String>();
	  private Vector<String> SundayOpen = new Vector<String>();
	  private Vector<String> SundayClose = new Vector<String>();
	
	  
	  /**
	   * Returns the live vector, so a caller that modifies it modifies this object.
	   */
	  public Vector<String> getMondayOpen() {
		return MondayOpen;
	}
	/**
	 * Despite the name, this adds rather than replaces; two calls with the same value leave two
	 * equal entries.
	 */
	public void setMondayOpen(String monday) {
		this.MondayOpen.add(monday);
	}
	public Vector<String> getMondayClose() {
		return MondayClose;
	}
	public void setMondayClose(String monday) {
		this.MondayClose.add(monday);
	}
	public Vector<String> getTuesdayOpen() {
		return TuesdayOpen;
	}
	public void setTuesdayOpen(String tuesday) {
		this.TuesdayOpen.add(tuesday);
	}
	public Vector<String> getTuesdayClose() {
		return TuesdayClose;
	}
	public void setTuesdayClose(String tuesday) {
		this.TuesdayClose.add(tuesday);
	}
	public Vector<String> getWednesdayOpen() {
		return WednesdayOpen;
	}
	public void setWednesdayOpen(String wednesday) {
		this.WednesdayOpen.add(wednesday);
	}
	public Vector<String> getWednesdayClose() {
		return WednesdayClose;
	}
	public void setWednesdayClose(String wednesday) {
		this.WednesdayClose.add(wednesday);
	}
	public Vector<String> getThursdayOpen() {
		return ThursdayOpen;
	}
	public void setThursdayOpen(String thursday) {
		this.ThursdayOpen.add(thursday);
	}
	public Vector<String> getThursdayClose() {
		return ThursdayClose;
	}
	public void setThursdayClose(String thursday) {
		this.ThursdayClose.add(thursday);
	}
	public Vector<String> getFridayOpen() {
		return FridayOpen;
	}
	public void setFridayOpen(String friday) {
		this.FridayOpen.add(friday);
	}
	public Vector<String> getFridayClose() {
		return FridayClose;
	}
	public void setFridayClose(String friday) {
		this.FridayClose.add(friday);
	}
	public Vector<String> getSaturdayOpen() {
		return SaturdayOpen;
	}
	public void setSaturdayOpen(String saturday) {
		this.SaturdayOpen.add(saturday);
	}
	public Vector<String> getSaturdayClose() {
		return SaturdayClose;	
	}
	public void setSaturdayClose(String saturday) {
		this.SaturdayClose.add(saturday);
	}
	public Vector<String> getSundayOpen() {
		return SundayOpen;
	}
	public void setSundayOpen(String sunday) {
		this.SundayOpen.add(sunday);
	}
	public Vector<String> getSundayClose() {
		return SundayClose;
	}
	public void setSundayClose(String sunday) {
		this.SundayClose.add(sunday);
	}
	public Vector<String> getSpecialStartDate() {
		return SpecialStartDate;
	}
	/**
	 * Appends as well; a caller can pair it with the matching setSpecialEndDate call so indexes
	 * stay aligned.
	 */
	public void setSpecialStartDate(String date) {
		this.SpecialStartDate.add(date);
	}
	public Vector<String> getSpecialEndDate() {
		return SpecialEndDate;
	}
	public void setSpecialEndDate(String date) {
		this.SpecialEndDate.add(date);
	}

}
