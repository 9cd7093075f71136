/*
 * Defines the table that links categories to coupons: each row pairs one category id with one
 * coupon id. The table has no uniqueness constraint, so the same pair can be stored more than
 * once.
 */
package com.dravenix.coupons.database;

public class CouponCategoryDBHelper {

	public static final String TABLE_NAME = "couponcategories";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CATEGORYID = "categoryId";
	public static final String COLUMN_COUPONID = "couponId";

	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " 
			+ COLUMN_CATEGORYID + " integer not null, "
			+ COLUMN_COUPONID + " integer not null "
			+ ");";
			
}
