/*
 * Reads and writes rows of the person table, with one column constant per field. open() builds a
 * helper bound to the shared carrierpickup database file and stores its writable handle in mDb.
 * Every query and change method uses that handle, so open() must be called before them and close()
 * after. The helper's onCreate is empty, so the person table must already have been created by
 * CarrierPickupDBAdapter. Rows are selected by appending the numeric id to a where clause; for
 * example, rowId 7 gives "_id=7".
 */
package com.dravenix.carrierpickup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarrierPickupPersonDBAdapter {
	public static final String ROW_ID 			= "_id";
	
	public static final String FNAME 			= "fName";
	public static final String LNAME 			= "lName";
	public static final String MIDDLEINITIAL 	= "mInitial";
	public static final String COMPANYNAME 		= "companyName";
	public static final String ADDRESS 			= "address";
	public static final String APTORSUITE 		= "aptOrSuite";
	public static final String CITY 			= "city";
	public static final String STATE 			= "state";
	public static final String ZIP5 			= "zip5";
	public static final String ZIP4 			= "zip4";
	public static final String PHONENUMBER 		= "phoneNumber";
	public static final String EXTENSION 		= "extension";
	public static final String EMAIL 			= "email";
	
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE = "person";

	private final Context mCtx;

	/**
	 * Uses the same name and version as CarrierPickupDBAdapter so it opens that file; if this
	 * helper is the one that creates the file, the file gets no tables.
	 */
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


	public CarrierPickupPersonDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	//---opens the database---
	public CarrierPickupPersonDBAdapter open() throws SQLException {
		// mDb stays null until this runs, so every other method needs open() first, and close()
		// without open() fails on the null helper.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	//---closes the database---
	public void close() {
		mDbHelper.close();
	}

	//---insert a person into the database---
	public long createPerson(	String fName, String lName, String mInitial, String companyName, 
								String address, String aptOrSuite, String city, String state, 
								String zip5, String zip4, String phoneNumber, String extension, String email) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FNAME, fName);
		initialValues.put(LNAME, lName);
		initialValues.put(MIDDLEINITIAL, mInitial);
		initialValues.put(COMPANYNAME, companyName);
		initialValues.put(ADDRESS, address);
		initialValues.put(APTORSUITE, aptOrSuite);
		initialValues.put(CITY, city);
		initialValues.put(STATE, state);
		initialValues.put(ZIP5, zip5);
		initialValues.put(ZIP4, zip4);
		initialValues.put(PHONENUMBER, phoneNumber);
		initialValues.put(EXTENSION, extension);
		initialValues.put(EMAIL, email);
		// insert returns the new _id, or -1 if the row could not be written; null arguments are
		// stored as SQL NULL.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes a particular person---
	public boolean deletePerson(long rowId) {
		// _id is the primary key, so at most one row matches and the result is true exactly when
		// that id existed.
		return mDb.delete(DATABASE_TABLE, ROW_ID + "=" + rowId, null) > 0;
	}


	//---retrieves all the persons---
	public Cursor getAllPersons(){
		// With no selection and no order, the cursor holds every person in whatever order SQLite
		// returns them.
		return mDb.query(DATABASE_TABLE, 
				new String[] {ROW_ID, FNAME, LNAME, MIDDLEINITIAL, COMPANYNAME, 
					 					ADDRESS, APTORSUITE, CITY, STATE, ZIP5, ZIP4, PHONENUMBER, 
					 					EXTENSION, EMAIL}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}


	//---retrieves a particular person---
	public Cursor getPerson(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{
											ROW_ID, FNAME, LNAME, MIDDLEINITIAL, COMPANYNAME, 
											ADDRESS, APTORSUITE, CITY, STATE, ZIP5, ZIP4, PHONENUMBER, EXTENSION, EMAIL},
											ROW_ID + "=" + rowId,
											null, 
											null, 
											null, 
											null, 
											null);
		// moveToFirst leaves the cursor on the matching row; when no row has that id the cursor is
		// empty, so the caller must check its count before reading columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---updates person---
	public boolean updatePerson(long rowId, String fName, String lName, String mInitial, String companyName, 
								String address, String aptOrSuite, String city, String state, 
								String zip5, String zip4, String phoneNumber, String extension, String email) {
		ContentValues args = new ContentValues();
		args.put(FNAME, fName);
		args.put(LNAME, lName);
		args.put(MIDDLEINITIAL, mInitial);
		args.put(COMPANYNAME, companyName);
		args.put(ADDRESS, address);
		args.put(APTORSUITE, aptOrSuite);
		args.put(CITY, city);
		args.put(STATE, state);
		args.put(ZIP5, zip5);
		args.put(ZIP4, zip4);
		args.put(PHONENUMBER, phoneNumber);
		args.put(EXTENSION, extension);
		args.put(EMAIL, email);
		// Every column is overwritten, including with nulls, so callers pass the full record;
		// returns false when no row has that id.
		return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
	}
}
