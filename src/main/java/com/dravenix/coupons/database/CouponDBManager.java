/*
 * Opens the app's one SQLite database file and builds its schema from the four helper classes'
 * create statements. One shared instance is kept per process and is built on the application
 * context. The Android helper calls onCreate the first time the file is opened and onUpgrade when
 * DATABASE_VERSION exceeds the stored version. The database field is set only after open or
 * openReadOnly is called.
 */
package com.dravenix.coupons.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CouponDBManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mobilecoupons.db";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase database;
	private Context mCxt;
	private static CouponDBManager mInstance = null;
	
	/**
	 * Builds the shared instance on the first call; later calls return that instance and ignore
	 * their context argument.
	 */
	public static CouponDBManager getInstance(Context ctx) {
		
		if (mInstance == null) {
			// Using the application context keeps the long-lived instance from holding on to an
			// activity.
			mInstance = new CouponDBManager(ctx.getApplicationContext());
		}
		
		return mInstance;
	}
	
	private CouponDBManager(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		mCxt = ctx;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CouponDBHelper.DATABASE_CREATE);
		database.execSQL(CouponCategoryDBHelper.DATABASE_CREATE);
		database.execSQL(CategoryDBHelper.DATABASE_CREATE);
		database.execSQL(CouponImagesDBHelper.DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(CouponDBHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Every table is dropped and then rebuilt, so an upgrade erases all coupons, categories,
		// links and images.
		db.execSQL("DROP TABLE IF EXISTS " + CouponDBHelper.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CouponCategoryDBHelper.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CategoryDBHelper.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CouponImagesDBHelper.TABLE_NAME);
		onCreate(db);
	}
	
	public void open() throws SQLException {
		database = getWritableDatabase();
	}
	
	public void openReadOnly() throws SQLException {
		database = getReadableDatabase();
	}

}
