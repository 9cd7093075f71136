/*
 * Maps the first row of a tracking master query into fields for the tracking number, nickname,
 * status text, int status code, user list order and a date stamp. The constructor reads the row by
 * column name and then closes the cursor, so it consumes the cursor passed in. The accessors only
 * get and set the fields.
 */
package com.dravenix.mobile.android.tracking.objects;

import android.database.Cursor;

/**
 * This Class is purpose built to map DATA to the Fields in the Database Table
 */
public class TrackMasterDBObject {

	public long id;
	public String trackingnumber;
	public String trackingnickname;
	public String trackingstatus;
	public int trackingstatuscode;
	public int userindexorderonlist;
	public String dbdatestamp;

	
	/**
	 * Needs a non-empty cursor that has all seven columns; with no row, the reads after
	 * moveToFirst fail.
	 */
	public TrackMasterDBObject(Cursor cursor) {
		cursor.moveToFirst();
		
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.trackingnumber = cursor.getString(cursor.getColumnIndex("trackingnumber"));
		this.trackingnickname= cursor.getString(cursor.getColumnIndex("trackingnickname"));
		this.trackingstatus = cursor.getString(cursor.getColumnIndex("trackingstatus"));
		// The status code and list order are read with getInt, so a null column value comes back
		// as 0.
		this.trackingstatuscode = cursor.getInt(cursor.getColumnIndex("trackingstatuscode"));
		this.userindexorderonlist = cursor.getInt(cursor.getColumnIndex("userindexorderonlist"));
		this.dbdatestamp = cursor.getString(cursor.getColumnIndex("dbdatestamp"));
		
		// The cursor is closed here, so callers must not read from it once this object is built.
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
	public String getTrackingnickname() {
		return trackingnickname;
	}
	public void setTrackingnickname(String trackingnickname) {
		this.trackingnickname = trackingnickname;
	}
	public String getTrackingstatus() {
		return trackingstatus;
	}
	public void setTrackingstatus(String trackingstatus) {
		this.trackingstatus = trackingstatus;
	}
	public int getTrackingstatuscode() {
		return trackingstatuscode;
	}
	public void setTrackingstatuscode(int trackingstatuscode) {
		this.trackingstatuscode = trackingstatuscode;
	}
	public int getUserindexorderonlist() {
		return userindexorderonlist;
	}
	public void setUserindexorderonlist(int userindexorderonlist) {
		this.userindexorderonlist = userindexorderonlist;
	}
	public String getDbdatestamp() {
		return dbdatestamp;
	}
	public void setDbdatestamp(String dbdatestamp) {
		this.dbdatestamp = dbdatestamp;
	}
	
	
	
	
}
