package com.dravenix.holdmail.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads and writes rows of the holdmail table. Call open() before any other method, because mDb
 * stays null until then. Call close() when finished.
 */
public class HoldMailHoldMailDBAdapter 
{
	public static final String PERSONID = "personId";
	public static final String HOLDMAILTITLE = "holdMailTitle";
	public static final String HOLDMAILDATETITLE = "holdMailDateTitle";
	public static final String CREATEDDATE = "createdDate";
	public static final String STARTDATE = "startDate";
	public static final String ENDDATE = "endDate";
	public static final String CONFIRMATIONNUMBER = "confirmationNumber";
	public static final String NICKNAME = "nickname";
	public static final String STATUS = "status";
	public static final String STATUSNUMBER = "statusNumber";
	public static final String DELIVERYOPTIONS = "deliveryOptions";
	public static final String ADDITIONALINFORMATION = "additionalInformation";
	public static final String ROW_ID = "_id";
	
	private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static final String DATABASE_TABLE = "holdmail";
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

    public HoldMailHoldMailDBAdapter(Context ctx) 
    {
        this.mCtx = ctx;
    }
    
    /**
     * Each call builds a new helper, and close() reaches only the most recent one.
     */
    public HoldMailHoldMailDBAdapter open() throws SQLException 
    {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * Create a new hold mail record from the values provided. If the record is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long createHoldMail(long personId, String holdMailTitle, String holdMailDateTitle, String createdDate, String startDate, String endDate, String confirmationNumber, String nickname, String status, String statusNumber, String deliveryOptions, String additionalInformation) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(PERSONID, personId);
        initialValues.put(HOLDMAILTITLE, holdMailTitle);
        initialValues.put(HOLDMAILDATETITLE, holdMailDateTitle);
        initialValues.put(CREATEDDATE, createdDate);
        initialValues.put(STARTDATE, startDate);
        initialValues.put(ENDDATE, endDate);
        initialValues.put(CONFIRMATIONNUMBER, confirmationNumber);
        initialValues.put(NICKNAME, nickname);
        initialValues.put(STATUS, status);
        initialValues.put(STATUSNUMBER, statusNumber);
        initialValues.put(DELIVERYOPTIONS, deliveryOptions);
        initialValues.put(ADDITIONALINFORMATION, additionalInformation);

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Delete the hold mail record with the given rowId
     * 
     * @param rowId id of record to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteHoldMail(long rowId) 
    {
        // rowId is a long, so concatenating it cannot break the SQL. Returns false when no row has
        // that id.
        return mDb.delete(DATABASE_TABLE, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Return a Cursor over the list of all hold mail records in the database
     * 
     * @return Cursor over all hold mail records
     */
    public Cursor getAllHoldMails() 
    {
        // The order of this array fixes the cursor column indices: _id is 0, personId is 1 and
        // additionalInformation is 12. Callers reading by index depend on it.
        return mDb.query(DATABASE_TABLE, new String[] {ROW_ID, PERSONID, HOLDMAILTITLE, HOLDMAILDATETITLE, CREATEDDATE, STARTDATE, ENDDATE, CONFIRMATIONNUMBER, NICKNAME, STATUS, STATUSNUMBER, DELIVERYOPTIONS, ADDITIONALINFORMATION}, null, null, null, null, null);
    }

    /**
     * Return a Cursor positioned at the hold mail record that matches the given rowId
     * 
     * @param rowId id of record to retrieve
     * @return Cursor positioned to matching record, if found
     */
    public Cursor getHoldMail(long rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {
                		ROW_ID, PERSONID, HOLDMAILTITLE, HOLDMAILDATETITLE, CREATEDDATE, STARTDATE, ENDDATE, CONFIRMATIONNUMBER, NICKNAME, STATUS, STATUSNUMBER, DELIVERYOPTIONS, ADDITIONALINFORMATION}, 
                		ROW_ID + "=" + rowId, null, null, null, null, null);
        // The result of moveToFirst is ignored. With no match the cursor is empty, and reading a
        // column throws, so check getCount() first.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Update the hold mail record specified by rowId with the values provided
     * 
     * @param rowId id of record to update
     * @return true if the record was successfully updated, false otherwise
     */
    public boolean updateHoldMail(long rowId, long personId, String holdMailTitle, String holdMailDateTitle, String createdDate, String startDate, String endDate, String confirmationNumber, String nickname, String status, String statusNumber, String deliveryOptions, String additionalInformation) 
    {
        ContentValues args = new ContentValues();
        args.put(PERSONID, personId);
        args.put(HOLDMAILTITLE, holdMailTitle);
        args.put(HOLDMAILDATETITLE, holdMailDateTitle);
        args.put(CREATEDDATE, createdDate);
        args.put(STARTDATE, startDate);
        args.put(ENDDATE, endDate);
        args.put(CONFIRMATIONNUMBER, confirmationNumber);
        args.put(NICKNAME, nickname);
        args.put(STATUS, status);
        args.put(STATUSNUMBER, statusNumber);
        args.put(DELIVERYOPTIONS, deliveryOptions);
        args.put(ADDITIONALINFORMATION, additionalInformation);

        // Returns true when at least one row changed, and false for an unknown rowId.
        return mDb.update(DATABASE_TABLE, args, ROW_ID + "=" + rowId, null) > 0;
    }
}
