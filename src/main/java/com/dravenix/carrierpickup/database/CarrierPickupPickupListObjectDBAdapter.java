/*
 * Reads and writes rows of the pickupListObjects table, which holds a name, status and nickname
 * for each pickup. open() stores a writable handle to the shared database file in mDb for every
 * later call, and both open() and each insert write a Log.d message. Lookup and update address a
 * row by its _id, while delete removes rows by pickupId.
 */
package com.dravenix.carrierpickup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CarrierPickupPickupListObjectDBAdapter {
	
	public static final String ROW_ID 					= "_id";
	public static final String PICKUPID 				= "pickupId";
	public static final String PICKUPNAME				= "pickupName";
	public static final String STATUS					= "status";
	public static final String NICKNAME					= "nickname";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE = "pickupListObjects";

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


	public CarrierPickupPickupListObjectDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	//---opens the database---
	public CarrierPickupPickupListObjectDBAdapter open() throws SQLException {
		// mDb stays null until this runs, so every other method needs open() first.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		Log.d("CarrierPickupPickupListObjectDBAdapter_ OPEN", "opening DB Table");
		return this;
	}
	//---closes the database---
	public void close() {
		mDbHelper.close();
	}

	//---insert a record into the database---
	public long createPickupListObject(long pickupId, String pickupName, String status, String nickname) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(PICKUPID, pickupId);
		initialValues.put(PICKUPNAME, pickupName);
		initialValues.put(STATUS, status);
		initialValues.put(NICKNAME, nickname);
		// The message is logged before the insert runs, so it appears even when insert then fails
		// and returns -1.
		Log.d("CarrierPickupPickupListObjectDBAdapter_ OPEN", "CREATED A RECORD");
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes the records of a particular pickup id---
	public boolean deletePickupListObject(long rowId) {
		// The argument is compared with the pickupId column, not _id, so every record of that
		// pickup is removed; for example, passing 4 deletes all rows whose pickupId is 4, and the
		// result is true if any existed.
		return mDb.delete(DATABASE_TABLE, PICKUPID + "=" + rowId, null) > 0;
	}


	//---retrieves all the records---
	public Cursor getAllPickupListObjects(){
		// Returns every record with no order clause.
		return mDb.query(DATABASE_TABLE, 
				new String[] {ROW_ID, PICKUPID, PICKUPNAME, STATUS, NICKNAME},
				null, 
				null, 
				null, 
				null, 
				null);
	}


	//---retrieves a particular record---
	public Cursor getPickupListObject(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
											ROW_ID, PICKUPID, PICKUPNAME, STATUS, NICKNAME},
											ROW_ID + "=" + rowId,
											null, 
											null, 
											null, 
											null, 
											null);
		// Leaves the cursor on the row with this _id, or on no row when the id is absent.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//update pickupListObject
	public boolean updatePickupListObject(long rowId, long pickupId, String pickupName, String status, String nickname) {
		ContentValues args = new ContentValues();
		args.put(PICKUPID, pickupId);
		args.put(PICKUPNAME, pickupName);
		args.put(STATUS, status);
		args.put(NICKNAME, nickname);
		// Overwrites all four data columns of the row with this _id, and returns false when no
		// such row exists.
		return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
	}
}
