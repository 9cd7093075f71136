/*
 * Owns the schema of the single SQLite database that the person and hold-mail adapters share: its
 * name, its version and the SQL for the person and holdmail tables. Only this helper's onCreate
 * builds tables, and the other adapters' helpers create nothing. If one of them opens the file
 * first, the file is stamped with version 1 while still empty, and this onCreate then never runs.
 */
package com.dravenix.holdmail.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HoldMailDBAdapter {
    /**
     * All three adapters pass this name and DATABASE_VERSION to SQLiteOpenHelper, so they open one
     * shared file.
     */
    public static final String DATABASE_NAME = "holdmail";
    /**
     * SQLiteOpenHelper runs onCreate when the file has no version yet, and onUpgrade when its
     * stored version is lower than this.
     */
    public static final int DATABASE_VERSION = 1;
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
    
    private static final String CREATE_TABLE_HOLDMAIL =
    	"create table holdmail (_id integer primary key autoincrement, "
    	+ "personId INTEGER,"	//Which person is linked to this holdmail record
    	+ "holdMailTitle TEXT,"
    	+ "holdMailDateTitle TEXT,"
    	+ "createdDate TEXT,"
    	+ "startDate TEXT,"
    	+ "endDate TEXT,"
    	+ "confirmationNumber TEXT,"
    	+ "nickname TEXT,"
    	+ "status TEXT,"
    	+ "statusNumber TEXT,"
    	+ "deliveryOptions TEXT,"
    	+ "additionalInformation TEXT);";
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public HoldMailDBAdapter(Context ctx) { 
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) { 
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)  { 
            db.execSQL(CREATE_TABLE_PERSON);
            // Column names here must match the column constants in the person and hold-mail
            // adapters, or their inserts and queries fail.
            db.execSQL(CREATE_TABLE_HOLDMAIL);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
        int newVersion) {        	
        }
    }    
    
    //---opens the database---
    public HoldMailDBAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        System.out.println("creating!");
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
}
