/*
 * Reads and writes rows of the pickup table, each of which refers to a person through personId.
 * Like the other table adapters, it opens the shared carrierpickup file through its own helper and
 * keeps the writable handle in mDb for every later call. It relies on CarrierPickupDBAdapter to
 * have created the table. Create and update write all nine data columns, while get, delete and
 * update select one row by its _id.
 */
package com.dravenix.carrierpickup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarrierPickupPickupDBAdapter {
	public static final String ROW_ID 					= "_id";
	/**
	 * Holds a person _id, but the schema declares no foreign key, so deleting a person leaves its
	 * pickups in place and nothing checks that the id exists.
	 */
	public static final String PERSONID 				= "personId";
	public static final String PICKUPTITLE				= "pickupTitle";
	/**
	 * The date column is TEXT, so whatever string is passed is stored as given and any ordering on
	 * it is by text.
	 */
	public static final String DATE						= "date";
	public static final String CONFIRMATIONNUMBER		= "confirmationNumber";
	public static final String STATUS					= "status";
	public static final String NICKNAME					= "nickname";
	public static final String WEIGHT					= "weight";
	public static final String PICKUPLOCATION			= "pickupLocation";
	public static final String ADDITIONALINFORMATION	= "additionalInformation";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE = "pickup";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			super(context, CarrierPickupDBAdapter.DATABASE_NAME, null, CarrierPickupDBAdapter.DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			//table is created in the CarrierPickupDBAdapter class
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//nothing to do here
		}
		
	}


	public CarrierPickupPickupDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	//---opens the database---
	public CarrierPickupPickupDBAdapter open() throws SQLException {
		// mDb stays null until this runs, so every other method needs open() first.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	//---closes the database---
	public void close() {
		mDbHelper.close();
	}

	//---insert a pickup into the database---
	public long createPickup(	long personId, String pickupTitle, String date, String confirmationNumber,
								String status, String nickname, int weight, String pickupLocation, 
								String additionalInformation) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(PERSONID, personId);
		initialValues.put(PICKUPTITLE, pickupTitle);
		initialValues.put(DATE, date);
		initialValues.put(CONFIRMATIONNUMBER, confirmationNumber);
		initialValues.put(STATUS, status);
		initialValues.put(NICKNAME, nickname);
		initialValues.put(WEIGHT, weight);
		initialValues.put(PICKUPLOCATION, pickupLocation);
		initialValues.put(ADDITIONALINFORMATION, additionalInformation);

		// Returns the new pickup _id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes a particular pickup---
	public boolean deletePickup(long rowId) {
		// Removes only the pickup row; rows in pickupItems and pickupListObjects that carry this
		// id in their pickupId column are left for their own adapters to delete.
		return mDb.delete(DATABASE_TABLE, ROW_ID + "=" + rowId, null) > 0;
	}


	//---retrieves all the pickups---
	public Cursor getAllPickups(){
		// Returns every pickup with no order clause, so row order is whatever SQLite yields.
		return mDb.query(DATABASE_TABLE, 
				new String[] {ROW_ID, PERSONID, PICKUPTITLE, DATE, 
					 					CONFIRMATIONNUMBER, STATUS, NICKNAME, WEIGHT, 
					 					PICKUPLOCATION, ADDITIONALINFORMATION}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}


	//---retrieves a particular pickup---
	public Cursor getPickup(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
											ROW_ID, PERSONID, PICKUPTITLE, DATE, 
											CONFIRMATIONNUMBER, STATUS, NICKNAME, WEIGHT, 
											PICKUPLOCATION, ADDITIONALINFORMATION},
											ROW_ID + "=" + rowId,
											null, 
											null, 
											null, 
											null, 
											null);
		// Positions the cursor on the single matching row; if the id is absent the cursor is empty
		// and the caller must check its count before reading.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---updates pickup---
	public boolean updatePickup(	long rowId, long personId, String pickupTitle, String date, String confirmationNumber,
			String status, String nickname, int weight, String pickupLocation,String additionalInformation) {
		ContentValues args = new ContentValues();
		args.put(PERSONID, personId);
		args.put(PICKUPTITLE, pickupTitle);
		args.put(DATE, date);
		args.put(CONFIRMATIONNUMBER, confirmationNumber);
		args.put(STATUS, status);
		args.put(NICKNAME, nickname);
		args.put(WEIGHT, weight);
		args.put(PICKUPLOCATION, pickupLocation);
		args.put(ADDITIONALINFORMATION, additionalInformation);
		// Overwrites all nine data columns, including personId, so callers pass the complete
		// record; returns false when no row has that id.
		return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
	}
}
