/*
 * Reads and writes rows of the getSuppliesOrder table in the database whose tables
 * GetSuppliesDBAdapter creates. Each order row refers to a person through personId, which is not
 * checked here against the person table. open() builds a helper on the shared name and version and
 * keeps a writable handle in mDb. All other methods depend on that handle, so open() must come
 * first and close() last. Deleting an order leaves its items in getSuppliesItems.
 */
package com.dravenix.supplies.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GetSuppliesSuppliesDBAdapter {

    /**
     * These names must match GetSuppliesDBAdapter's getSuppliesOrder create statement.
     */
    public static final String ROW_ID = "_id";
    public static final String PERSONID = "personId";
    public static final String GETSUPPLIESTITLE = "getSuppliesTitle";
    public static final String DATE = "date";
    public static final String NICKNAME = "nickname";
    public static final String RESPONSEZIPCODE = "responseZipCode";

    private static final String DATABASE_TABLE = "getSuppliesOrder";

    /**
     * Null until open(), so close() before open() throws a NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    // Tables are created by GetSuppliesDBAdapter on the shared database
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, GetSuppliesDBAdapter.DATABASE_NAME, null, GetSuppliesDBAdapter.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {            
        }
    }    

    public GetSuppliesSuppliesDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    //---opens the database---
    public GetSuppliesSuppliesDBAdapter open() throws SQLException {
        // Each call makes a new helper without closing any previous one.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() {
        mDbHelper.close();
    }

    //---insert an order into the database---
    public long createGetSuppliesOrder(long personId, String getSuppliesTitle, String date, String nickname, String responseZipCode) {
        ContentValues initialValues = new ContentValues();
        // Stored as an integer and expected to be a person _id, as returned by createPerson.
        initialValues.put(PERSONID, personId);
        initialValues.put(GETSUPPLIESTITLE, getSuppliesTitle);
        initialValues.put(DATE, date);
        initialValues.put(NICKNAME, nickname);
        initialValues.put(RESPONSEZIPCODE, responseZipCode);
        // Returns the new order _id, which callers pass as getSuppliesId when adding items, or -1
        // on failure.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular order---
    public boolean deleteGetSuppliesOrder(long rowId) {
        // For example rowId 12 gives "_id=12". At most one row matches, and false means none did.
        return mDb.delete(DATABASE_TABLE, ROW_ID + 
                "=" + rowId, null) > 0;
    }

    //---retrieves all the orders---
    public Cursor getAllGetSuppliesOrder() {
        // No ordering is requested, so the row order is up to SQLite.
        return mDb.query(DATABASE_TABLE, new String[] {ROW_ID, PERSONID, GETSUPPLIESTITLE, DATE, NICKNAME, RESPONSEZIPCODE
        }, null, null, null, null, null);
    }

    //---retrieves a particular order---
    public Cursor getGetSuppliesOrder(long rowId) throws SQLException {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {ROW_ID, PERSONID, GETSUPPLIESTITLE, DATE, NICKNAME, RESPONSEZIPCODE
                }, 
                        ROW_ID + "=" + rowId, null,
                        null, null, null, null);
        // On a missing id the cursor is empty and moveToFirst's false result is ignored, so the
        // caller must check getCount().
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---updates an order---
    public boolean updateGetSuppliesOrder(long rowId, long personId, String getSuppliesTitle, String date, String nickname, String responseZipCode) {
        ContentValues args = new ContentValues();
        args.put(PERSONID, personId);
        args.put(GETSUPPLIESTITLE, getSuppliesTitle);
        args.put(DATE, date);
        args.put(NICKNAME, nickname);
        args.put(RESPONSEZIPCODE, responseZipCode);
        // All five columns are replaced, including personId. Returns false when no order has
        // rowId.
        return mDb.update(DATABASE_TABLE, args, 
                ROW_ID + "=" + rowId, null) > 0;
    }
}
