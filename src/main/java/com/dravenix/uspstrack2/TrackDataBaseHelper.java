/*
 * Stores package-tracking data in a local SQLite database with three tables: one master row per
 * tracking number, plus summary and detail rows of transit events that share the tracking-number
 * text as their link. The constructor opens a single writable handle through the nested
 * SQLiteOpenHelper subclass, which creates the tables and, on a version change, drops and rebuilds
 * them. Every other method reuses that handle until cleanup closes it. Write methods copy the
 * public fields of the nested row classes into ContentValues. Read methods either return a Cursor
 * that the caller must close, or copy rows into those classes. Deleting by tracking number clears
 * all three tables in one transaction.
 */
package com.dravenix.uspstrack2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackDataBaseHelper {
	/**
	 * Used as the message text in the Log calls below.
	 */
	private static final String CLASSNAME = TrackDataBaseHelper.class.getSimpleName();

	private static final String DB_NAME = "tracking.db";
	private static final String DB_TABLE_NAME_MASTER = "trackmaster";
	private static final String DB_TABLE_NAME_SUMMARY = "tracksummary";
	private static final String DB_TABLE_NAME_DETAIL = "trackdetail";

	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on the next open, which drops all three
	 * tables, so stored tracking rows are lost on every version bump.
	 */
	private static final int DB_VERSION = 14;

	/**
	 * Created once in the constructor; it owns the database file and the create and upgrade
	 * callbacks.
	 */
	private final DBOpenHelper dbOpenHelper;

	/**
	 * Single handle shared by every query and write; it is null after cleanup, so no other method
	 * may be called after that.
	 */
	private SQLiteDatabase db;

	private Context mycontext;

	/**
	 * In-memory copy of one trackmaster row; userindexorderonlist is the sort key used by
	 * TMgetCursorALLOrdered.
	 */
	public static class TrackMaster {
		public long id;
		public String trackingnumber;
		public String trackingnickname;
		public String trackingstatus;
		public int trackingstatuscode;
		public int userindexorderonlist;
		public String dbdatestamp;
	}

	/**
	 * Mirrors a tracksummary row; trackingnumber links it to its master row, and unlike
	 * TrackDetail it has no status code.
	 */
	public static class TrackSummary {
		public long id;
		public String dbdatestamp;
		public String trackingnumber; // key
		public String transitdate;
		public String transittime;
		public String transitlocationcity;
		public String transitlocationstate;
		public String transitlocationzip;
		public String transitionstatus;
		public String transitfulllocation;
	}

	/**
	 * Mirrors a trackdetail row; transitionstatuscode is held and stored as text here, while
	 * trackmaster keeps its status code as an integer.
	 */
	public static class TrackDetail {
		public long id;
		public String dbdatestamp;
		public String trackingnumber; // key
		public String transitdate;
		public String transittime;
		public String transitlocationcity;
		public String transitlocationstate;
		public String transitlocationzip;
		public String transitionstatus;
		public String transitionstatuscode;
		public String transitfulllocation;
	}

	/**
	 * Column order matters: TMgetAlltoList reads by position, so index 1 must stay trackingnumber,
	 * index 2 trackingnickname, and so on.
	 */
	public static final String[] TMCOLS = new String[] { "_id", "trackingnumber", "trackingnickname", "trackingstatus",
			"trackingstatuscode", "userindexorderonlist", "dbdatestamp" };

	/**
	 * Projection for tracksummary queries; the names must match DB_CREATE_SUMMARY.
	 */
	public static final String[] TSCOLS = new String[] { "_id", "trackingnumber", "transitdate", "transittime",
			"transitlocationcity", "transitlocationstate", "transitlocationzip", "transitionstatus",
			"transitfulllocation", "dbdatestamp" };

	/**
	 * Projection for trackdetail queries; TDgetAlltoList reads positions 0 and 1 as _id and
	 * trackingnumber.
	 */
	public static final String[] TDCOLS = new String[] { "_id", "trackingnumber", "transitdate", "transittime",
			"transitlocationcity", "transitlocationstate", "transitlocationzip", "transitionstatus",
			"transitionstatuscode", "transitfulllocation", "dbdatestamp" };

	/**
	 * Opens the writable database at once, so onCreate or onUpgrade run here on first use or after
	 * a version change, and a failure to open surfaces from the constructor.
	 */
	public TrackDataBaseHelper(Context context) {
		this.mycontext = context;
		this.dbOpenHelper = new DBOpenHelper(mycontext, "WR_DATA", 1);
		if (this.db == null) {
			this.db = dbOpenHelper.getWritableDatabase();
		}
	}

	/**
	 * A second call does nothing because the handle is nulled after closing.
	 */
	public void cleanup() {
		if (this.db != null) {
			this.db.close();
			this.db = null;
		}
	}

	// Updates the nickname of the trackmaster row with the given tracking number
	public void updateNickname(String trackingnick, String trackingnumber) {
		ContentValues newValues = new ContentValues();

		newValues.put("trackingnickname", trackingnick);
		String where = "trackingnumber=?";
		String whereArgs[] = { trackingnumber };
		// Changes every row with that number; if none match, nothing is written and nothing is
		// reported.
		this.db.update("trackmaster", newValues, where, whereArgs);
	}

	/**
	 * The schema has no unique constraint on trackingnumber, so inserting the same number twice
	 * leaves two master rows; doesTrackingNumberExist or the result of TMupdate can be checked
	 * first.
	 */
	public void TMinsert(TrackMaster tm) {
		// Create a new row of values to insert.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", tm.trackingnumber);
		newValues.put("trackingnickname", tm.trackingnickname);
		newValues.put("trackingstatus", tm.trackingstatus);
		newValues.put("trackingstatuscode", tm.trackingstatuscode);
		newValues.put("userindexorderonlist", tm.userindexorderonlist);
		// dbdatestamp receives the same constant text on every insert and update in this class,
		// not the time of the write.
		newValues.put("dbdatestamp", "03/01/1960 08:55");
		// Insert the row.
		this.db.insert("trackmaster", null, newValues);
	}

	/**
	 * Rewrites every column of the rows whose trackingnumber equals tm.trackingnumber; it returns
	 * false when no row matched, and in that case nothing is added.
	 */
	public boolean TMupdate(TrackMaster tm) {
		// Create the updated row conent.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", tm.trackingnumber);
		newValues.put("trackingnickname", tm.trackingnickname);
		newValues.put("trackingstatus", tm.trackingstatus);
		newValues.put("trackingstatuscode", tm.trackingstatuscode);
		newValues.put("userindexorderonlist", tm.userindexorderonlist);
		newValues.put("dbdatestamp", "03/01/1960 08:55");

		String where = "trackingnumber=?";
		String[] whereArgs = new String[] { String.valueOf(tm.trackingnumber) };
		return db.update("trackmaster", newValues, where, whereArgs) > 0;
	}

	/**
	 * Adds a summary row without checking for one that already exists for the same number.
	 */
	public void TSinsert(TrackSummary ts) {
		// Create a new row of values to insert.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", ts.trackingnumber);
		newValues.put("transitdate", ts.transitdate);
		newValues.put("transittime", ts.transittime);
		newValues.put("transitlocationcity", ts.transitlocationcity);
		newValues.put("transitlocationstate", ts.transitlocationstate);
		newValues.put("transitlocationzip", ts.transitlocationzip);
		newValues.put("transitionstatus", ts.transitionstatus);
		newValues.put("transitfulllocation", ts.transitfulllocation);
		newValues.put("dbdatestamp", "03/01/1960 08:55");
		// Insert the row.
		this.db.insert("tracksummary", null, newValues);
	}

	/**
	 * Matches on trackingnumber alone, so every summary row for the number gets the same values;
	 * returns true if at least one row changed.
	 */
	public boolean TSupdate(TrackSummary ts) {
		// Create the updated row conent.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", ts.trackingnumber);
		newValues.put("transitdate", ts.transitdate);
		newValues.put("transittime", ts.transittime);
		newValues.put("transitlocationcity", ts.transitlocationcity);
		newValues.put("transitlocationstate", ts.transitlocationstate);
		newValues.put("transitlocationzip", ts.transitlocationzip);
		newValues.put("transitionstatus", ts.transitionstatus);
		newValues.put("transitfulllocation", ts.transitfulllocation);
		newValues.put("dbdatestamp", "03/01/1960 08:55");

		String where = "trackingnumber=?";
		String[] whereArgs = new String[] { String.valueOf(ts.trackingnumber) };
		return db.update("tracksummary", newValues, where, whereArgs) > 0;
	}

	/**
	 * Adds one transit event; TDupdate rewrites an event that is already stored.
	 */
	public void TDinsert(TrackDetail td) {
		// Create a new row of values to insert.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", td.trackingnumber);
		newValues.put("transitdate", td.transitdate);
		newValues.put("transittime", td.transittime);
		newValues.put("transitlocationcity", td.transitlocationcity);
		newValues.put("transitlocationstate", td.transitlocationstate);
		newValues.put("transitlocationzip", td.transitlocationzip);
		newValues.put("transitionstatus", td.transitionstatus);
		newValues.put("transitfulllocation", td.transitfulllocation);
		newValues.put("transitionstatuscode", td.transitionstatuscode);
		newValues.put("dbdatestamp", "03/01/1960 08:55");
		// Insert the row.
		this.db.insert("trackdetail", null, newValues);
	}

	/**
	 * Matches the number's row for the same event (date, time, status and city), so each event
	 * keeps its own row.
	 */
	public boolean TDupdate(TrackDetail td) {
		// Create the updated row conent.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put("trackingnumber", td.trackingnumber);
		newValues.put("transitdate", td.transitdate);
		newValues.put("transittime", td.transittime);
		newValues.put("transitlocationcity", td.transitlocationcity);
		newValues.put("transitlocationstate", td.transitlocationstate);
		newValues.put("transitlocationzip", td.transitlocationzip);
		newValues.put("transitionstatus", td.transitionstatus);
		newValues.put("transitfulllocation", td.transitfulllocation);
		newValues.put("transitionstatuscode", td.transitionstatuscode);
		newValues.put("dbdatestamp", "03/01/1960 08:55");

		// String.valueOf turns a null field into the text "null", so a null field matches only a
		// stored "null" string, never a SQL NULL. Example: a number with time "08:15", status
		// "Arrived" and city "Dallas" plus its date updates only rows carrying all five of those
		// values.
		String[] whereArgs = new String[] { String.valueOf(td.trackingnumber), String.valueOf(td.transitdate),
				String.valueOf(td.transittime), String.valueOf(td.transitionstatus), String.valueOf(td.transitlocationcity) };

		String where = "trackingnumber=? AND transitdate=? AND transittime=? AND transitionstatus=? AND transitlocationcity=?";
		return db.update("trackdetail", newValues, where, whereArgs) > 0;
	}

	/**
	 * Empties the table but keeps its schema; the other two tables are untouched.
	 */
	public void TMDeleteAll() {
		this.db.delete("trackmaster", null, null);
	}

	public void TSDeleteAll() {
		this.db.delete("tracksummary", null, null);
	}

	public void TDDeleteAll() {
		this.db.delete("trackdetail", null, null);
	}

	/**
	 * rowIndex is the _id primary key; returns true when a row was removed. Only the master row is
	 * deleted, and its summary and detail rows remain.
	 */
	public boolean TMDelete(long rowIndex) {
		return db.delete("trackmaster", "_id=" + rowIndex, null) > 0;
	}

	/**
	 * Removes one summary row by its _id, whatever its tracking number.
	 */
	public void TSDelete(long rowIndex) {
		this.db.delete("tracksummary", "_id=" + rowIndex, null);
	}

	/**
	 * Removes one detail event by its _id; other events for the same number stay.
	 */
	public void TDDelete(long rowIndex) {
		this.db.delete("trackdetail", "_id=" + rowIndex, null);
	}

	/**
	 * Runs the three deletes in one transaction, so either all rows for the number go or, if any
	 * delete throws, none do. endTransaction in the finally block rolls back unless
	 * setTransactionSuccessful was reached.
	 */
	public void TMDeleteByTN(String TN) {
		String[] whereArgs = new String[] { TN };
		db.beginTransaction();
		try {
			this.db.delete("trackmaster", "trackingnumber=?", whereArgs);
			this.db.delete("tracksummary", "trackingnumber=?", whereArgs);
			this.db.delete("trackdetail", "trackingnumber=?", whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns every master row, or null if the query threw SQLException; the caller owns the
	 * cursor and must close it.
	 */
	public Cursor TMgetCursorALL() {
		Cursor cursor = null;
		try {
			cursor = db.query(true, "trackmaster", TMCOLS, null, null, null, null, null, null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	/**
	 * Sorted ascending by userindexorderonlist, the stored list position; rows with equal
	 * positions have no defined order.
	 */
	public Cursor TMgetCursorALLOrdered() {
		Cursor cursor = null;
		try {
			cursor = db.query(true, "trackmaster", TMCOLS, null, null, null, null, "userindexorderonlist", null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	/**
	 * Cursor over the master rows for one number, or null on SQLException; the caller closes it.
	 */
	public Cursor TMgetCursor(String TN) {
		Cursor cursor = null;
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "trackmaster", TMCOLS, where, whereArgs, null, null, null, null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	// Populates the Obj w/Cursor Logic for the TrackingNumber passed in
	public TrackMaster TMgetIntoClass(String TN) {
		Cursor cursor = null;
		TrackMaster tm = new TrackMaster();
		tm.trackingnumber = "No Cursor";
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "trackmaster", TMCOLS, where, whereArgs, null, null, null, null);
			int numRows = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				tm.id = cursor.getLong(0);
				tm.trackingnumber = cursor.getString(cursor.getColumnIndex("trackingnumber"));
				tm.trackingstatus = cursor.getString(cursor.getColumnIndex("trackingstatus"));
				tm.trackingnickname = cursor.getString(cursor.getColumnIndex("trackingnickname"));
				tm.trackingstatuscode = cursor.getInt(cursor.getColumnIndex("trackingstatuscode"));
				tm.userindexorderonlist = cursor.getInt(cursor.getColumnIndex("userindexorderonlist"));
				cursor.moveToNext();
			}
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return tm;
	}

	public TrackMaster TMget(String TN) {
		TrackMaster ret = null;
		Cursor cursor = null;
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "trackmaster", TMCOLS, where, whereArgs, null, null, null, null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * All detail rows for every number, or null on SQLException; the caller closes the cursor.
	 */
	public Cursor TDgetCursorALL() {
		Cursor cursor = null;
		try {
			cursor = db.query(true, "trackdetail", TDCOLS, null, null, null, null, null, null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	/**
	 * Returns every summary row for all numbers; the caller closes the cursor.
	 */
	public Cursor TSgetCursorALLOrderDate() {
		Cursor cursor = null;
		try {
			cursor = db.query(true, "tracksummary", TSCOLS, null, null, null, null, null, null);
			if (cursor == null) {
				return cursor;
			}
		} catch (SQLException e) {
			Log.e("TSGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
			}
		}
		return cursor;
	}

	/**
	 * Returns every detail row for all numbers; the caller closes the cursor.
	 */
	public Cursor TDgetCursorALLOrderDate() {
		Cursor cursor = null;
		try {
			cursor = db.query(true, "trackdetail", TDCOLS, null, null, null, null, null, null);
			if (cursor == null) {
				return cursor;
			}
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
			}
		}
		return cursor;
	}

	/**
	 * Collapses the detail rows for the number into one row per transitdate, with the time, city,
	 * state, zip and status of that day joined by '!' through GROUP_CONCAT. Example: events at
	 * 08:15 in Dallas and 14:30 in Austin on one date give transittime "08:15!14:30" and
	 * transitlocationcity "Dallas!Austin". SQLite promises no join order and skips NULLs, which
	 * would shift positions, and plain columns such as _id come from a single row of the group.
	 */
	public Cursor TDgetCursorTrackingNumberOrderDate(String TN) {
		Cursor cursor = null;
		try {
			String[] whereArgs = new String[] { TN };
			cursor = db.rawQuery("SELECT DISTINCT _id, trackingnumber, transitdate, "
					+ "GROUP_CONCAT(transittime, '!') AS transittime, "
					+ "GROUP_CONCAT(transitlocationcity, '!') AS transitlocationcity, "
					+ "GROUP_CONCAT(transitlocationstate, '!') AS transitlocationstate, "
					+ "GROUP_CONCAT(transitlocationzip, '!') AS transitlocationzip, "
					+ "GROUP_CONCAT(transitionstatus, '!') AS transitionstatus, "
					+ "transitionstatuscode, transitfulllocation, dbdatestamp FROM trackdetail "
					+ "WHERE trackingnumber=? " + "GROUP BY transitdate", whereArgs);
		} catch (SQLException e) {
			Log.e("TDGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	/**
	 * Rows sort as text by number, then date, then time, so "10:05" sorts before "9:40"; returns
	 * null on SQLException.
	 */
	public Cursor TSgetCursorTrackingNumberOrderDate(String TN) {
		Cursor cursor = null;
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "tracksummary", TSCOLS, where, whereArgs, null, null, "trackingnumber,transitdate,transittime", null);
			System.out.println("The Count was "+cursor.getCount());
		} catch (SQLException e) {
			Log.e("TSGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return cursor;
	}

	public TrackDetail TDget(String TN) {
		TrackDetail ret = null;
		Cursor cursor = null;
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "trackdetail", TDCOLS, where, whereArgs, null, null, null, null);
		} catch (SQLException e) {
			Log.e("TMGet", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Reads columns by position in TMCOLS order; userindexorderonlist and dbdatestamp keep their
	 * defaults, 0 and null. An empty table yields an empty list, and on SQLException the rows read
	 * so far are returned.
	 */
	public List<TrackMaster> TMgetAlltoList() {
		List<TrackMaster> ret = new ArrayList<TrackMaster>();
		Cursor cursor = null;
		try {
			cursor = db.query("trackmaster", TMCOLS, null, null, null, null, null);
			int numRows = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				TrackMaster tm = new TrackMaster();
				tm.id = cursor.getLong(0);
				tm.trackingnumber = cursor.getString(1);
				tm.trackingnickname = cursor.getString(2);
				tm.trackingstatus = cursor.getString(3);
				tm.trackingstatuscode = cursor.getInt(4);
				ret.add(tm);
				cursor.moveToNext();
			}
		} catch (SQLException e) {
			Log.v("TrackDataBaseHelper TMgetAlltoList", CLASSNAME, e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return ret;
	}

	/**
	 * True when at least one master row holds the number; unlike the cursor getters, this method
	 * closes its cursor before returning.
	 */
	public boolean doesTrackingNumberExist(String TN) {
		Cursor cursor = null;
		try {
			String where = "trackingnumber = ?";
			String[] whereArgs = new String[] { String.valueOf(TN) };
			cursor = db.query(true, "trackmaster", TMCOLS, where, whereArgs, null, null, null, null);
		} catch (SQLException e) {
			Log.e("doesTrackingNumberExist", CLASSNAME, e);
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/**
	 * Only _id and trackingnumber are filled in each TrackDetail; every other field stays null.
	 */
	public List<TrackDetail> TDgetAlltoList() {
		List<TrackDetail> ret = new ArrayList<TrackDetail>();
		Cursor cursor = null;
		try {
			cursor = db.query("trackdetail", TDCOLS, null, null, null, null, null);
			int numRows = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < numRows; i++) {
				TrackDetail td = new TrackDetail();
				td.id = cursor.getLong(0);
				td.trackingnumber = cursor.getString(1);
				ret.add(td);
				cursor.moveToNext();
			}
		} catch (SQLException e) {
			Log.v("TrackDataBaseHelper TDgetAlltoList", CLASSNAME, e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return ret;
	}

	/**
	 * Manages tracking.db: SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when
	 * the stored version is lower than DB_VERSION.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {

		private static final String DB_CREATE_MASTER = "CREATE TABLE " + DB_TABLE_NAME_MASTER + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, " + "trackingnumber TEXT," + "trackingnickname TEXT," +
				"trackingstatus TEXT," + "trackingstatuscode INTEGER," + "userindexorderonlist INTEGER," + "dbdatestamp TEXT);";


		private static final String DB_CREATE_SUMMARY = "CREATE TABLE " + DB_TABLE_NAME_SUMMARY + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, " + "trackingnumber TEXT," + "transitdate TEXT," + "transittime TEXT,"
				+ "transitlocationcity TEXT," + "transitlocationstate TEXT," + "transitlocationzip TEXT,"
				+ "transitionstatus TEXT," + "transitfulllocation TEXT," + "dbdatestamp TEXT);";

		private static final String DB_CREATE_DETAIL = "CREATE TABLE " + DB_TABLE_NAME_DETAIL + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY, " + "trackingnumber TEXT," + "transitdate TEXT," + "transittime TEXT,"
				+ "transitlocationcity TEXT," + "transitlocationstate TEXT," + "transitlocationzip TEXT,"
				+ "transitionstatus TEXT," + "transitionstatuscode TEXT," + "transitfulllocation TEXT,"
				+ "dbdatestamp TEXT);";

		/**
		 * The file name and version passed to super come from DB_NAME and DB_VERSION.
		 */
		public DBOpenHelper(Context context, String dbName, int version) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// If one CREATE fails, the remaining statements are skipped and the error is only
			// logged.
			try {
				db.execSQL(DB_CREATE_MASTER);
				db.execSQL(DB_CREATE_SUMMARY);
				db.execSQL(DB_CREATE_DETAIL);
			} catch (SQLException e) {
				Log.e("TrackDataBaseHelper", CLASSNAME, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops all three tables and rebuilds them empty; no data carries over between
			// versions.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME_MASTER);
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME_SUMMARY);
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME_DETAIL);
			onCreate(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

	}

}
