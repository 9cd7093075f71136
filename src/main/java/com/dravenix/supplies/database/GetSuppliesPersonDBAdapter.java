/*
 * Reads and writes rows of the person table in the database whose tables GetSuppliesDBAdapter
 * creates. open() builds a helper on the same name and version and keeps a writable handle in mDb.
 * Every other method uses mDb or mDbHelper, so open() must come first and close() last. Create and
 * update write all thirteen person columns at once. Delete and update report whether any row
 * matched, and the query methods hand back Cursors that the caller must close.
 */
package com.dravenix.supplies.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GetSuppliesPersonDBAdapter {

    /**
     * These names must match the columns in GetSuppliesDBAdapter's person create statement
     * exactly, or the inserts and queries fail at run time.
     */
    public static final String ROW_ID = "_id";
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

    private static final String DATABASE_TABLE = "person";
   
    /**
     * Null until open() runs, so calling close() before open() throws a NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    // Tables are created by GetSuppliesDBAdapter on the shared database
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, GetSuppliesDBAdapter.DATABASE_NAME, null, GetSuppliesDBAdapter.DATABASE_VERSION);
        }

        /**
         * Empty on purpose: if this helper is the first to open a fresh install, the file is
         * marked version 1 with no tables, and the creating helper's onCreate never runs
         * afterwards.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }    

    public GetSuppliesPersonDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }


    //---opens the database---
    public GetSuppliesPersonDBAdapter open() throws SQLException {
        // Each call makes a new helper without closing the previous one, so open() is meant to be
        // paired with a single close().
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() {
        mDbHelper.close();
    }

    //---insert a person into the database---
    public long createPerson(String fName, String lName, String mInitial, String companyName, String address, String aptOrSuite, String city, String state, String zip5, String zip4, String phoneNumber, String extension, String email) {
        // A null argument is stored as SQL NULL in that column.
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
        // Returns the new _id, or -1 if the insert fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular person---
    public boolean deletePerson(long rowId) {
        // The id is concatenated into the where clause, for example rowId 7 gives "_id=7". Because
        // _id is the primary key, at most one row goes, and the result is false when none matched.
        return mDb.delete(DATABASE_TABLE, ROW_ID + 
                "=" + rowId, null) > 0;
    }

    //---retrieves all the persons---
    public Cursor getAllPersons() {
        // No sort order is given, so rows come back in whatever order SQLite returns them.
        return mDb.query(DATABASE_TABLE, new String[] {ROW_ID, FNAME, LNAME, MIDDLEINITIAL, 
                COMPANYNAME, ADDRESS, APTORSUITE, CITY, STATE, ZIP5, ZIP4, PHONENUMBER, EXTENSION, EMAIL            
        }, null, null, null, null, null);
    }

    //---retrieves a particular person---
    public Cursor getPerson(long rowId) throws SQLException {
        // The distinct flag changes nothing, since _id is among the selected columns and is
        // unique.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {ROW_ID, FNAME, LNAME, MIDDLEINITIAL, 
                        COMPANYNAME, ADDRESS, APTORSUITE, CITY, STATE, ZIP5, ZIP4, PHONENUMBER, EXTENSION, EMAIL            
                }, 
                        ROW_ID + "=" + rowId, null,
                        null, null, null, null);
        // moveToFirst positions the cursor on the match. When no person has that id, the cursor is
        // empty and the false result is ignored, so the caller must check getCount() before
        // reading columns.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---updates a person---
    public boolean updatePerson(long rowId, String fName, String lName, String mInitial, String companyName, String address, String aptOrSuite, String city, String state, String zip5, String zip4, String phoneNumber, String extension, String email) {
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
        // Every column is overwritten, so fields the caller does not want to change must be passed
        // with their current values. The result is false when no row has rowId.
        return mDb.update(DATABASE_TABLE, args, 
                ROW_ID + "=" + rowId, null) > 0;
    }

}
