/*
 * Defines the schema of the carrierpickup SQLite database and creates its four tables: person,
 * pickup, pickupItems and pickupListObjects. The constructor builds a SQLiteOpenHelper, and open()
 * asks it for a writable database. On first use that call creates the file and runs onCreate,
 * which executes the four create statements in order. The per-table adapters open the same file by
 * name and version, but their helpers create nothing, so on a fresh install this adapter's open()
 * must run before theirs for the tables to exist.
 */
package com.dravenix.carrierpickup.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarrierPickupDBAdapter {
	
	//1) DATABASE CREATION STRINGS
	private static final String CREATE_TABLE_PERSON =
			"create table person (_id integer primary key autoincrement, "
	        + "fName TEXT,"
	        + "lName TEXT,"
	        + "mInitial TEXT,"
	        + "companyName TEXT,"
	        + "address TEXT,"
	        + "aptOrSuite TEXT,"
	        + "city TEXT,"
	        + "state TEXT,"
	        + "zip5 TEXT,"
	        + "zip4 TEXT,"
	        + "phoneNumber TEXT,"
	        + "extension TEXT,"
	        + "email TEXT);";
	private static final String CREATE_TABLE_PICKUP =
			"create table pickup (_id integer primary key autoincrement, "
			+ "personId INTEGER,"
			+ "pickupTitle TEXT,"
			+ "date TEXT,"
			+ "confirmationNumber TEXT,"
			+ "status TEXT,"
			+ "nickname TEXT,"
			+ "weight INTEGER,"
			+ "pickupLocation TEXT,"
			+ "additionalInformation TEXT);";
	private static final String CREATE_TABLE_PICKUPITEMS =
			"create table pickupItems (_id integer primary key autoincrement, "
			+ "pickupId INTEGER,"
			+ "packageType TEXT,"
			+ "packageTypeNumber INTEGER);";
	private static final String CREATE_TABLE_PICKUP_LIST_OBJECTS =
			"create table pickupListObjects (_id integer primary key autoincrement, "
			+ "pickupId INTEGER,"
			+ "pickupName TEXT,"
			+ "status TEXT,"
			+ "nickname TEXT);";

	//2) DATABASE HELPER CLASS
    public static final String DATABASE_NAME = "carrierpickup";
    /**
     * Editing a create string has no effect on an existing database file, because onCreate only
     * runs when the file is new and onUpgrade below does nothing even if this number is raised.
     */
    public static final int DATABASE_VERSION = 1;
    
    private final Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			super(context, CarrierPickupDBAdapter.DATABASE_NAME, null, CarrierPickupDBAdapter.DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_PERSON);
			System.out.println("creating!");
			db.execSQL(CREATE_TABLE_PICKUP);
			db.execSQL(CREATE_TABLE_PICKUPITEMS);
			db.execSQL(CREATE_TABLE_PICKUP_LIST_OBJECTS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//nothing to do here
		}
		
	}
	//3) DATABASE CREATE AND OPEN
	public CarrierPickupDBAdapter(Context ctx) 
	{
	    this.context = ctx;
	    DBHelper = new DatabaseHelper(context);
	} 
	//---opens the database---
	public CarrierPickupDBAdapter open() throws SQLException 
	{
	    // On the first call this creates the database file and triggers DatabaseHelper.onCreate,
	    // while later calls reuse the open connection; returning this lets construction and
	    // opening be chained.
	    db = DBHelper.getWritableDatabase();
	    System.out.println("creating!");
	    return this;
	}
	
	//---closes the database---    
	public void close() 
	{
	    // Closes the connection held by the helper, after which the db handle must not be used.
	    DBHelper.close();
	}

}
