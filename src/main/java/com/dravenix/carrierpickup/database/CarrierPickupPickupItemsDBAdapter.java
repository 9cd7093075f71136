/*
 * Reads and writes rows of the pickupItems table, where each row records a package type and a
 * count for one pickup. It follows the open/close pattern of the other table adapters: open()
 * stores a writable handle to the shared database file in mDb, which every other method needs.
 * Rows can be addressed by their own _id, or, for delete and query, by pickupId, which selects
 * every item of one pickup.
 */
package com.dravenix.carrierpickup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarrierPickupPickupItemsDBAdapter {
	public static final String ROW_ID 					= "_id";
	public static final String PICKUPID 				= "pickupId";
	public static final String PACKAGETYPE				= "packageType";
	public static final String PACKAGETYPENUMBER		= "packageTypeNumber";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE = "pickupItems";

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


	public CarrierPickupPickupItemsDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	//---opens the database---
	public CarrierPickupPickupItemsDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	//---closes the database---
	public void close() {
		mDbHelper.close();
	}

	//---insert pickup items into the database---
	public long createPickupItems(	long pickupId, String packageType, int packageTypeNumber) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(PICKUPID, pickupId);
		initialValues.put(PACKAGETYPE, packageType);
		initialValues.put(PACKAGETYPENUMBER, packageTypeNumber);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes particular pickup items---
	public boolean deletePickupItems(long rowId) {
		// Deletes a single item by its _id; returns true only if that row existed.
		return mDb.delete(DATABASE_TABLE, ROW_ID + "=" + rowId, null) > 0;
	}	

	public boolean deletePickupItemsFromPickupId(long pickupId) {
		// Removes every item row of the pickup; for example, all three rows with pickupId 4 go at
		// once. Returns true if at least one was deleted, and false when the pickup had none.
		return mDb.delete(DATABASE_TABLE, PICKUPID + "=" + pickupId, null) > 0;
	}

	//---retrieves all the pickup items---
	public Cursor getAllPickupItems(){
		// Returns every item of every pickup, unordered.
		return mDb.query(DATABASE_TABLE, 
				new String[] {ROW_ID, PICKUPID, PACKAGETYPE, PACKAGETYPENUMBER}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}


	//---retrieves particular pickup items---
	public Cursor getPickupItems(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
											ROW_ID, PICKUPID, PACKAGETYPE, PACKAGETYPENUMBER},
											ROW_ID + "=" + rowId,
											null, 
											null, 
											null, 
											null, 
											null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---retrieves all pickup items from pickup id---
	public Cursor getPickupItemsFromPickupId(long pickupId) throws SQLException {
		// Can match many rows, and the cursor is left on the first one, so a reader loops with
		// moveToNext from there. The caller must check the count first, because an empty result
		// leaves the cursor with no current row.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
											ROW_ID, PICKUPID, PACKAGETYPE, PACKAGETYPENUMBER},
											PICKUPID + "=" + pickupId,
											null, 
											null, 
											null, 
											null, 
											null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---updates pickup items---
	public boolean updatePickupItems(	long rowId, long pickupId, String packageType, int packageTypeNumber) {
		ContentValues args = new ContentValues();
		args.put(PICKUPID, pickupId);
		args.put(PACKAGETYPE, packageType);
		args.put(PACKAGETYPENUMBER, packageTypeNumber);
		// Rewrites pickupId along with the other columns, so this can also move an item to another
		// pickup; returns false when no row has that _id.
		return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
	}
}
