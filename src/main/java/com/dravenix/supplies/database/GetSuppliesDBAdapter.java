/*
 * Defines the SQLite schema for a supplies-ordering store: a person table, an order table pointing
 * to a person through personId, and an item table pointing to an order through getSuppliesId. The
 * nested helper runs the three create statements only when the database file does not yet exist.
 * open() requests a writable handle, which is what triggers that creation, and close() releases
 * the helper. The other adapters in this package open the same name and version but create no
 * tables, so this adapter must be opened first on a fresh install.
 */
package com.dravenix.supplies.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GetSuppliesDBAdapter {

    public static final String DATABASE_NAME = "getsupplies";
    public static final int DATABASE_VERSION = 1;

    /**
     * Every column except _id is TEXT, so zip codes and phone numbers keep their leading zeros.
     */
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
                    + "email TEXT"
                    + ");";


    /**
     * No foreign key is declared, so only the callers keep personId in step with person._id.
     */
    private static final String CREATE_TABLE_GET_SUPPLIES_ORDERS =
            "create table getSuppliesOrder (_id integer primary key autoincrement, "
                    + "personId INTEGER,"
                    + "getSuppliesTitle TEXT,"
                    + "date TEXT,"
                    + "nickname TEXT,"
                    + "responseZipCode TEXT"
                    + ");";

    /**
     * The image, name, dropdown, orderCode and Sid columns are TEXT, so an int written by the item
     * adapter is stored as text, for example 5 as '5'.
     */
    private static final String CREATE_TABLE_GET_SUPPLIES_ITEMS =
            "create table getSuppliesItems (_id integer primary key autoincrement, "
                    + "getSuppliesId INTEGER,"
                    + "suppliesCode TEXT,"
                    + "orderQuantity INTEGER,"
                    + "image TEXT,"
                    + "name TEXT,"
                    + "dropdown TEXT,"
                    + "orderCode TEXT,"
                    + "suppliesType TEXT,"
                    + "Sid TEXT"
                    + ");";

    private final Context context;

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public GetSuppliesDBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_PERSON);
            System.out.println("creating!");
            db.execSQL(CREATE_TABLE_GET_SUPPLIES_ORDERS);
            db.execSQL(CREATE_TABLE_GET_SUPPLIES_ITEMS);
        }

        /**
         * Left empty, so raising DATABASE_VERSION alters no tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
        int newVersion) {

        }
    }  

    //---opens the database---
    public GetSuppliesDBAdapter open() throws SQLException {
        // Creating or opening the file happens here rather than in the constructor.
        db = DBHelper.getWritableDatabase();
        System.out.println("creating!");
        return this;
    }

    //---closes the database---    
    public void close() {
        DBHelper.close();
    }
}
