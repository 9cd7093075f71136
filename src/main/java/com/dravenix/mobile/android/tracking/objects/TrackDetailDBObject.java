/*
 * Holds one row of tracking-detail data as public string fields plus a long row id, filled from an
 * Android Cursor in the constructor. The constructor reads only the cursor's first row, looking up
 * each column by name, and then closes the cursor, so the caller hands the cursor over and cannot
 * reuse it. After construction the getters and setters only read and write the in-memory fields,
 * and nothing is written back to the database.
 */
package com.dravenix.mobile.android.tracking.objects;

import android.database.Cursor;

/**
 * This Class is purpose built to map DATA to the Fields in the Database Table
 */
public class TrackDetailDBObject {

	public long id;
	public String trackingnumber;
	public String transitdate;
	public String transittime;
	public String transitlocationcity;
	public String transitlocationstate;
	public String transitlocationzip;
	public String transitionstatus;
	public String transitionstatuscode;
	public String transitfulllocation;
	public String dbdatestamp;
	
	/**
	 * Precondition: the cursor must hold at least one row and include every column named below. If
	 * moveToFirst finds no row, the first get call fails, and a missing column makes
	 * getColumnIndex return -1, so that read fails too.
	 */
	public TrackDetailDBObject(Cursor cursor) {
		// A freshly queried cursor sits before its first row, so it must be moved before any get
		// call; any rows after the first are ignored.
		cursor.moveToFirst();
		
		// The row id is read from the _id column as a long, while every other column is read as a
		// string.
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.trackingnumber = cursor.getString(cursor.getColumnIndex("trackingnumber"));
		this.transitdate= cursor.getString(cursor.getColumnIndex("transitdate"));; 
		this.transittime = cursor.getString(cursor.getColumnIndex("transittime"));
		this.transitlocationcity = cursor.getString(cursor.getColumnIndex("transitlocationcity"));
		this.transitlocationstate = cursor.getString(cursor.getColumnIndex("transitlocationstate"));
		this.transitlocationzip = cursor.getString(cursor.getColumnIndex("transitlocationzip"));
		this.transitionstatus = cursor.getString(cursor.getColumnIndex("transitionstatus"));
		// Here the status code is read as a string, unlike the int code in the master object, so a
		// numeric column value comes back in its text form.
		this.transitionstatuscode = cursor.getString(cursor.getColumnIndex("transitionstatuscode"));
		this.transitfulllocation = cursor.getString(cursor.getColumnIndex("transitfulllocation"));
		this.dbdatestamp = cursor.getString(cursor.getColumnIndex("dbdatestamp"));
		// The cursor is closed as soon as the fields are copied, so a caller that reads it
		// afterwards will fail.
		cursor.close();
	}
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTrackingnumber() {
		return trackingnumber;
	}
	public void setTrackingnumber(String trackingnumber) {
		this.trackingnumber = trackingnumber;
	}
	public String getTransitdate() {
		return transitdate;
	}
	public void setTransitdate(String transitdate) {
		this.transitdate = transitdate;
	}
	public String getTransittime() {
		return transittime;
	}
	public void setTransittime(String transittime) {
		this.transittime = transittime;
	}
	public String getTransitlocationcity() {
		return transitlocationcity;
	}
	public void setTransitlocationcity(String transitlocationcity) {
		this.transitlocationcity = transitlocationcity;
	}
	public String getTransitlocationstate() {
		return transitlocationstate;
	}
	public void setTransitlocationstate(String transitlocationstate) {
		this.transitlocationstate = transitlocationstate;
	}
	public String getTransitlocationzip() {
		return transitlocationzip;
	}
	public void setTransitlocationzip(String transitlocationzip) {
		this.transitlocationzip = transitlocationzip;
	}
	public String getTransitionstatus() {
		return transitionstatus;
	}
	public void setTransitionstatus(String transitionstatus) {
		this.transitionstatus = transitionstatus;
	}
	public String getTransitionstatuscode() {
		return transitionstatuscode;
	}

	public void setTransitionstatuscode(String transitionstatuscode) {
		this.transitionstatuscode = transitionstatuscode;
	}


	public String getTransitfulllocation() {
		return transitfulllocation;
	}


	public void setTransitfulllocation(String transitfulllocation) {
		this.transitfulllocation = transitfulllocation;
	}


	public String getDbdatestamp() {
		return dbdatestamp;
	}
	public void setDbdatestamp(String dbdatestamp) {
		this.dbdatestamp = dbdatestamp;
	}
	
	
}
