package com.dravenix.coupons.database.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Each row in couponImages uses its coupon's id as _id, so a coupon has at most one row here.
 */
public class CouponImagesDAO extends InstanceDAO {

	private String[] allColumns = {"_id", "frontImage", "backImage", "upcType", "upcValue"};
	
	public CouponImagesDAO(Context context) {
		super(context);
	}
	
	public void createCouponImages(CouponImages couponImages) {
		// No check whether a row for this coupon already exists
		
		ContentValues values = new ContentValues();
		values.put("_id", couponImages.getCouponId());
		values.put("frontImage", couponImages.getFrontImage());
		values.put("backImage", couponImages.getBackImage());
		values.put("upcType", couponImages.getUpcType());
		values.put("upcValue", couponImages.getUpcValue());
		
		database.insert("couponImages", null, values);
	}
	
	public void deleteCouponImages(CouponImages couponImages) {
		// CouponImages and Coupon are a one-to-one relationship keyed by the coupon ID
		long id = couponImages.getCouponId();
		
		deleteCouponImages(id);
	}
	
	public void deleteCouponImages(Long couponId) {
		// Overloaded to allow sending just the coupon ID in place of a full CouponImages object
		
		long id = couponId;

		// The file names are read before the row is deleted, because the row holds the only record
		// of them. deleteFile takes names relative to the app's files directory.
		CouponImages couponImages = getCouponImages(couponId);
		if (couponImages.getFrontImage() != null) {
			context.deleteFile(couponImages.getFrontImage());
		}
		if (couponImages.getBackImage() != null) {
			context.deleteFile(couponImages.getBackImage());
		}
		database.delete("couponImages", "_id = " + id, null);
	}
	
	private CouponImages cursorToCouponImages(Cursor cursor) {
		CouponImages couponImages = new CouponImages();
		// Indexes follow the order in allColumns.
		couponImages.setCouponId(cursor.getLong(0));
		couponImages.setFrontImage(cursor.getString(1));
		couponImages.setBackImage(cursor.getString(2));
		couponImages.setUpcType(cursor.getString(3));
		couponImages.setUpcValue(cursor.getString(4));
	
		return couponImages;
	}
	
	public CouponImages getCouponImages(Long couponId) {
		Cursor cursor = database.query("couponImages", allColumns, "_id = " + couponId, null, null, null, null);
		
		// A coupon that has no row gets an empty one.
		CouponImages couponImages = new CouponImages();
		if (cursor.moveToFirst())
			couponImages = cursorToCouponImages(cursor);
		
		cursor.close();
		
		return couponImages;
	}

	
}
