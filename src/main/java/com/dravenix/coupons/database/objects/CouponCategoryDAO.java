/*
 * Manages rows in the coupon-to-category link table. Links are added one pair at a time and
 * removed by the exact pair. They are read back as lists of category ids for a coupon, or coupon
 * ids for a category.
 */
package com.dravenix.coupons.database.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravenix.coupons.database.CouponCategoryDBHelper;

import java.util.ArrayList;

public class CouponCategoryDAO extends InstanceDAO {

	private String[] allColumns = { CouponCategoryDBHelper.COLUMN_ID,
			CouponCategoryDBHelper.COLUMN_CATEGORYID, CouponCategoryDBHelper.COLUMN_COUPONID };

	public CouponCategoryDAO(Context context) {
		super(context);
	}

	public void addCouponToCategory(CouponItem couponItem, CategoryItem categoryItem) {

		ContentValues values = new ContentValues();
		
		// Each call inserts a new row without checking for an existing one, so two calls for the
		// same pair store two rows.
		values.put(CouponCategoryDBHelper.COLUMN_CATEGORYID, categoryItem.getId());
		values.put(CouponCategoryDBHelper.COLUMN_COUPONID, couponItem.getId());
		
		database
				.insert(CouponCategoryDBHelper.TABLE_NAME, null, values);
	}
	
	public void deleteCouponFromCategory(CouponItem couponItem, long categoryId) {
		long couponId = couponItem.getId();
		// Both ids must match, and every duplicate row for that pair is removed.
		database.delete(CouponCategoryDBHelper.TABLE_NAME, CouponCategoryDBHelper.COLUMN_CATEGORYID
				+ " = " + categoryId + " and "
				+ CouponCategoryDBHelper.COLUMN_COUPONID + " = " + couponId, null);
	}
	
	public ArrayList<Long> getCategoryIdsforCoupon (CouponItem couponItem) {
		ArrayList<Long> result = new ArrayList<Long>();

		Cursor cursor = database
				.query(CouponCategoryDBHelper.TABLE_NAME, allColumns,
						CouponCategoryDBHelper.COLUMN_COUPONID + " = " + couponItem.getId() , null, null, null,
						null);

		// An empty result leaves the cursor past the last row at once, giving an empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Index 1 is categoryId, following the order of allColumns.
			result.add(cursor.getLong(1));
			cursor.moveToNext();
		}

		cursor.close();
		
		return result;
	}
	
	public ArrayList<Long> getCouponIdsforCategory (CategoryItem categoryItem) {
		ArrayList<Long> result = new ArrayList<Long>();

		Cursor cursor = database
				.query(CouponCategoryDBHelper.TABLE_NAME, allColumns,
						CouponCategoryDBHelper.COLUMN_CATEGORYID + " = " + categoryItem.getId() , null, null, null,
						null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Index 2 is couponId, following the order of allColumns.
			result.add(cursor.getLong(2));
			cursor.moveToNext();
		}

		cursor.close();
		
		return result;
	}
}
