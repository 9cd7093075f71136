package com.dravenix.holdmail.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads and writes rows of the person table. open() must run before any other method, and the
 * tables must already exist from HoldMailDBAdapter.
 */
public class HoldMailPersonDBAdapter 
{
	public static final String FNAME = "fName";
	public static final String LNAME = "lName";
	public static final String MIDDLEINITIAL = "mInitial";
	public static final String COMPANYNAME = "companyName";
	public static final String ADDRESS = "address";
	public static final String APTORSUITE = "aptOrSuite";
	public static final String CITY = "city";
	public static final String STATE = "state";
	public static final String ZIP5 = "zip5";
	public static final String ZIP4 = "zip4";
	public static final String PHONENUMBER = "phoneNumber";
	public static final String EXTENSION = "extension";
	public static final String EMAIL = "email";
	public static final String ROW_ID = "_id";
	
	private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static final String DATABASE_TABLE = "person";
    private final Context mCtx;
    
    // Tables are created by HoldMailDBAdapter
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) { 
            super(context, HoldMailDBAdapter.DATABASE_NAME, null, HoldMailDBAdapter.DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)  { 
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
        int newVersion) {        	
        }
    }

    public HoldMailPersonDBAdapter(Context ctx) 
    {
        this.mCtx = ctx;
    }
    
    /**
     * Each call replaces the helper, and close() closes only the latest one.
     */
    public HoldMailPersonDBAdapter open() throws SQLException 
    {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * Create a new person record from the values provided. If the record is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long createPerson(String fName, String lName, String mInitial, String companyName, String address, String aptOrSuite, String city, String state, String zip5, String zip4, String phoneNumber, String extension, String email) 
    {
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

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Delete the person record with the given rowId
     * 
     * @param rowId id of record to delete
     * @return true if deleted, false otherwise
     */
    public boolean deletePerson(long rowId) 
    {
        // Rows in holdmail whose personId equals rowId are not removed. Returns false when nothing
        // matched.
        return mDb.delete(DATABASE_TABLE, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Return a Cursor over the list of all person records in the database
     * 
     * @return Cursor over all person records
     */
    public Cursor getAllPersons() 
    {
        // The order of this array sets the cursor indices: _id is 0, fName is 1 and email is 13.
        return mDb.query(DATABASE_TABLE, new String[] {ROW_ID, FNAME, LNAME, MIDDLEINITIAL, COMPANYNAME, ADDRESS, APTORSUITE,
        		CITY, STATE, ZIP5, ZIP4, PHONENUMBER, EXTENSION, EMAIL}, null, null, null, null, null);
    }

    /**
     * Return a Cursor positioned at the person record that matches the given rowId
     * 
     * @param rowId id of record to retrieve
     * @return Cursor positioned to matching record, if found
     */
    public Cursor getPerson(long rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {
                        ROW_ID,FNAME, LNAME, MIDDLEINITIAL, COMPANYNAME, ADDRESS, APTORSUITE,
                		CITY, STATE, ZIP5, ZIP4, PHONENUMBER, EXTENSION, EMAIL}, 
                		ROW_ID + "=" + rowId, null,
                        null, null, null, null);
        // When no row matches, the cursor is left empty and unpositioned, so check getCount()
        // before reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Update the person record specified by rowId with the values provided
     * 
     * @param rowId id of record to update
     * @return true if the record was successfully updated, false otherwise
     */
    public boolean updatePerson(long rowId, String fName, String lName, String mInitial, String companyName, String address, String aptOrSuite, String city, String state, String zip5, String zip4, String phoneNumber, String extension, String email) 
    {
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

        return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
    }
}
