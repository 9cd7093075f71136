/*
 * Reads and writes rows of the getSuppliesItems table in the database whose tables
 * GetSuppliesDBAdapter creates. Each item belongs to an order through getSuppliesId. Besides
 * access by row id, items can be fetched or deleted as a whole order at once. open() builds a
 * helper on the shared name and version and keeps a writable handle in mDb. Every other method
 * relies on that handle, so open() must come first and close() last. Queries return Cursors
 * already moved to their first row.
 */
package com.dravenix.supplies.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GetSuppliesSuppliesItemDBAdapter {

    /**
     * These names must match GetSuppliesDBAdapter's getSuppliesItems create statement, including
     * the capital S in "Sid".
     */
    public static final String ROW_ID = "_id";
    public static final String GETSUPPLIESID = "getSuppliesId";
    public static final String SUPPLIESCODE = "suppliesCode";
    public static final String ORDERQUANTITY = "orderQuantity";
    public static final String IMAGE = "image";
    public static final String NAME = "name";
    public static final String DROPDOWN = "dropdown";
    public static final String ORDERCODE = "orderCode";
    public static final String SUPPLIESTYPE = "suppliesType";
    public static final String SID = "Sid";

    private static final String DATABASE_TABLE = "getSuppliesItems";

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

    public GetSuppliesSuppliesItemDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    //---opens the database---
    public GetSuppliesSuppliesItemDBAdapter open() throws SQLException {
        // A new helper is made on every call, and an earlier one is not closed.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() {
        mDbHelper.close();
    }

    //---insert an order item into the database---
    public long createGetSuppliesOrderItem(long getSuppliesId, String suppliesCode, int orderQuantity, int image, int name, int dropdown, int orderCode, String suppliesType, int Sid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(GETSUPPLIESID, getSuppliesId);
        initialValues.put(SUPPLIESCODE, suppliesCode);
        initialValues.put(ORDERQUANTITY, orderQuantity);
        initialValues.put(IMAGE, image);
        initialValues.put(NAME, name);
        initialValues.put(DROPDOWN, dropdown);
        initialValues.put(ORDERCODE, orderCode);
        initialValues.put(SUPPLIESTYPE, suppliesType);
        initialValues.put(SID, Sid);
        // Returns the new item _id, or -1 on failure.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular order item---
    public boolean deleteGetSuppliesOrderItem(long rowId) {
        // Matches on the primary key, so it removes at most one item and returns false when none
        // matched.
        return mDb.delete(DATABASE_TABLE, ROW_ID + 
                "=" + rowId, null) > 0;
    }
    //---deletes all items of an order---
    public boolean deleteGetSuppliesOrderItemFromGetSuppliesId(long getSuppliesId) {
        // Removes every item of one order: for order 3 holding four items, all four go and the
        // result is true. An order with no items gives false. Deleting an order in its own table
        // does not do this.
        return mDb.delete(DATABASE_TABLE, GETSUPPLIESID + 
                "=" + getSuppliesId, null) > 0;
    }

    //---retrieves all the order items---
    public Cursor getAllGetSuppliesOrderItems() {
        // Returns the items of all orders mixed together, in no requested order.
        return mDb.query(DATABASE_TABLE, new String[] {ROW_ID, GETSUPPLIESID, SUPPLIESCODE, ORDERQUANTITY, IMAGE, NAME, DROPDOWN, ORDERCODE, SUPPLIESTYPE, SID
        }, null, null, null, null, null);
    }

    //---retrieves a particular order item---
    public Cursor getGetSuppliesOrderItem(long rowId) throws SQLException {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {ROW_ID, GETSUPPLIESID, SUPPLIESCODE, ORDERQUANTITY, IMAGE, NAME, DROPDOWN, ORDERCODE, SUPPLIESTYPE, SID
                }, 
                        ROW_ID + "=" + rowId, null,
                        null, null, null, null);
        // A missing id yields an empty cursor, and moveToFirst's false result is ignored, so the
        // caller must check getCount().
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    //---retrieves the items of an order---
    public Cursor getGetSuppliesOrderItemFromGetSuppliesId(long getSuppliesId) throws SQLException {
        // The distinct flag removes nothing, because each row includes its unique _id.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] {ROW_ID, GETSUPPLIESID, SUPPLIESCODE, ORDERQUANTITY, IMAGE, NAME, DROPDOWN, ORDERCODE, SUPPLIESTYPE, SID
                }, 
                        GETSUPPLIESID + "=" + getSuppliesId, null,
                        null, null, null, null);
        // The cursor starts on the first item, so callers read that row before calling
        // moveToNext(). An order with no items gives an empty cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---updates an order item---
    public boolean updateGetSuppliesOrderItem(long rowId, long getSuppliesId, String suppliesCode, int orderQuantity, int image, int name, int dropdown, int orderCode, String suppliesType, int Sid) {
        ContentValues args = new ContentValues();
        args.put(GETSUPPLIESID, getSuppliesId);
        args.put(SUPPLIESCODE, suppliesCode);
        args.put(ORDERQUANTITY, orderQuantity);
        args.put(IMAGE, image);
        args.put(NAME, name);
        args.put(DROPDOWN, dropdown);
        args.put(ORDERCODE, orderCode);
        args.put(SUPPLIESTYPE, suppliesType);
        args.put(SID, Sid);
        // Every column, getSuppliesId included, is overwritten, so this can also move an item to
        // another order. Returns false when no item has rowId.
        return mDb.update(DATABASE_TABLE, args, 
                ROW_ID + "=" + rowId, null) > 0;
    }
}
