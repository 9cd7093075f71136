/*
 * Defines the coupons table: an autoincrement key, a required name, and optional discount, expiry
 * date, promo code and notes columns, all stored as text.
 */
package com.dravenix.coupons.database;

public class CouponDBHelper {

	public static final String TABLE_NAME = "coupons";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DISCOUNT = "discount";
	public static final String COLUMN_PROMO_CODE = "promo_code";
	public static final String COLUMN_EXP_DATE = "exp_date";
	public static final String COLUMN_NOTES = "notes";

	/**
	 * The create statement lists exp_date before promo_code, so the table's column order differs
	 * from the order of these constants; reads by index depend on the column list passed to a
	 * query.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_NAME
			+ " text not null, " 
			+ COLUMN_DISCOUNT + " text, "
			+ COLUMN_EXP_DATE + " text, "
			+ COLUMN_PROMO_CODE + " text,"
			+ COLUMN_NOTES + " text"
			+ ");";
			
}
