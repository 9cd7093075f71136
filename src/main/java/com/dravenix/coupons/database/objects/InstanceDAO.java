/*
 * Base for the DAO classes: each instance can hold a handle from the shared CouponDBManager, and a
 * static count across all instances tracks how many hold one, so the helper is closed only when
 * the last holder lets go. Subclasses call open or openReadOnly before querying and close
 * afterwards.
 */
package com.dravenix.coupons.database.objects;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravenix.coupons.database.CouponDBManager;

public class InstanceDAO {
	
	//  DAO classes are an implementation of the DAO design pattern.
	//  They handle database access for the corresponding Data Object class
	
	protected Context context;
	protected SQLiteDatabase database;
	private CouponDBManager dbMgr;
	private static int openCount;
	
	public InstanceDAO(Context context) {
		this.context = context;
		dbMgr = CouponDBManager.getInstance(context);
	}
	
	public void open() throws SQLException {
		synchronized (InstanceDAO.class) {
			SQLiteDatabase db = dbMgr.getWritableDatabase();
			// The count rises only when this instance had no handle, so opening the same instance
			// twice counts once.
			if (database == null) openCount++;
			database = db;
		}
	}
	
	public void openReadOnly() throws SQLException {
		synchronized (InstanceDAO.class) {
			SQLiteDatabase db = dbMgr.getReadableDatabase();
			if (database == null) openCount++;
			database = db;
		}
	}
	
	public void close() {
		synchronized (InstanceDAO.class) {
			// Closing an instance that is not open does nothing, so the count cannot drop twice
			// for one open.
			if (database == null) return;
			database = null;
			if (--openCount == 0) dbMgr.close();
		}
	}
	
	
}
