/*
 * Defines the table of image file names and barcode data for each coupon. Its _id column holds the
 * coupon's id as a plain integer rather than a key, so nothing stops two rows for one coupon; the
 * front image name is required.
 */
package com.dravenix.coupons.database;

public class CouponImagesDBHelper {

	public static final String TABLE_NAME = "couponImages";
	public static final String COLUMN_COUPON_ID = "_id";
	public static final String COLUMN_FRONT_IMAGE = "frontImage";
	public static final String COLUMN_BACK_IMAGE = "backImage";
	public static final String COLUMN_UPC_TYPE = "upcType";
	public static final String COLUMN_UPC_VALUE = "upcValue";

	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_COUPON_ID
			+ " integer , " + COLUMN_FRONT_IMAGE
			+ " text not null, " + COLUMN_BACK_IMAGE
			+ " text, " + COLUMN_UPC_TYPE
			+ " text, " + COLUMN_UPC_VALUE
			+ " text" + ");";
			
}
