/*
 * Collapses a ServiceHours set, which keeps a growing list of opening times and a growing list of
 * closing times for each weekday, into one opening string and one closing string per weekday. The
 * constructor walks the set's fourteen day lists in a fixed order and passes every entry to the
 * matching setter, so later entries overwrite earlier ones. The set's special start and end dates
 * are not read. No reference to the set is kept, so later changes to it do not show up here.
 */
package com.dravenix.mobile.android.sax;

/**
 * Single opening and closing time per weekday, taken from a ServiceHours set.
 */
public class SingleHourLocationHelper {
  /**
   * Every field is null until its setter runs, so getters return null for days never parsed.
   */
  private String MondayOpen; 
  private String MondayClose; 
  private String TuesdayOpen;
  private String TuesdayClose;
  private String WednesdayOpen;
  private String WednesdayClose;
  private String ThursdayOpen;
  private String ThursdayClose;
  private String FridayOpen;
  private String FridayClose;
  private String SaturdayOpen;
  private String SaturdayClose;
  private String SundayOpen;
  private String SundayClose;

  /**
   * Runs every time of the set through the setters below, so each day keeps its last time.
   */
  public SingleHourLocationHelper(ServiceHours hours) {
	// If the Monday open list is ["08:00", "13:00"], this loop leaves MondayOpen at "13:00", and
	// an empty list leaves it null. A null hours throws NullPointerException here, before any
	// field is set.
	for (String t : hours.getMondayOpen()) setMondayOpen(t);
	// The open and close lists are reduced separately. When a day's two lists differ in length,
	// the kept open time and close time can come from different entries of the set.
	for (String t : hours.getMondayClose()) setMondayClose(t);
	for (String t : hours.getTuesdayOpen()) setTuesdayOpen(t);
	for (String t : hours.getTuesdayClose()) setTuesdayClose(t);
	for (String t : hours.getWednesdayOpen()) setWednesdayOpen(t);
	for (String t : hours.getWednesdayClose()) setWednesdayClose(t);
	for (String t : hours.getThursdayOpen()) setThursdayOpen(t);
	for (String t : hours.getThursdayClose()) setThursdayClose(t);
	for (String t : hours.getFridayOpen()) setFridayOpen(t);
	for (String t : hours.getFridayClose()) setFridayClose(t);
	for (String t : hours.getSaturdayOpen()) setSaturdayOpen(t);
	for (String t : hours.getSaturdayClose()) setSaturdayClose(t);
	for (String t : hours.getSundayOpen()) setSundayOpen(t);
	for (String t : hours.getSundayClose()) setSundayClose(t);
  }

  public String getMondayOpen() {
	return MondayOpen;
}

/**
 * Overwrites the earlier value, so only the last time set for each day is kept. ServiceHours
 * setters append instead.
 */
public void setMondayOpen(String monday) {
	MondayOpen = monday;
}

/**
 * Returns null when the set's Monday close list was empty or its last element was null.
 */
public String getMondayClose() {
	return MondayClose;
}

public void setMondayClose(String monday) {
	MondayClose = monday;
}

public String getTuesdayOpen() {
	return TuesdayOpen;
}

public void setTuesdayOpen(String tuesday) {
	TuesdayOpen = tuesday;
}

public String getTuesdayClose() {
	return TuesdayClose;
}

public void setTuesdayClose(String tuesday) {
	TuesdayClose = tuesday;
}

public String getWednesdayOpen() {
	return WednesdayOpen;
}

public void setWednesdayOpen(String wednesday) {
	WednesdayOpen = wednesday;
}

public String getWednesdayClose() {
	return WednesdayClose;
}

public void setWednesdayClose(String wednesday) {
	WednesdayClose = wednesday;
}

public String getThursdayOpen() {
	return ThursdayOpen;
}

public void setThursdayOpen(String thursday) {
	ThursdayOpen = thursday;
}

public String getThursdayClose() {
	return ThursdayClose;
}

public void setThursdayClose(String thursday) {
	ThursdayClose = thursday;
}

public String getFridayOpen() {
	return FridayOpen;
}

public void setFridayOpen(String friday) {
	FridayOpen = friday;
}

public String getFridayClose() {
	return FridayClose;
}

public void setFridayClose(String friday) {
	FridayClose = friday;
}

public String getSaturdayOpen() {
	return SaturdayOpen;
}

public void setSaturdayOpen(String saturday) {
	SaturdayOpen = saturday;
}

public String getSaturdayClose() {
	return SaturdayClose;
}

public void setSaturdayClose(String saturday) {
	SaturdayClose = saturday;
}

public String getSundayOpen() {
	return SundayOpen;
}

public void setSundayOpen(String sunday) {
	SundayOpen = sunday;
}

public String getSundayClose() {
	return SundayClose;
}

/**
 * Like every setter here, it accepts null, so it can clear a time that an earlier entry set.
 */
public void setSundayClose(String sunday) {
	SundayClose = sunday;
}
}
