/*
 * Stores, reads and deletes coupon rows in the "coupons" table through the database handle from
 * InstanceDAO, so open must be called before any method here and close afterwards. Each read turns
 * cursor rows into CouponItem objects through cursorToCoupon, which reads columns by position in
 * allColumns order. A save writes the fields and then reads the row back, so the caller gets the
 * stored values and the generated id. Deleting a coupon also removes its category links and,
 * through a separate CouponImagesDAO, its image row and files.
 */
package com.dravenix.coupons.database.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.Date;
import java.util.ArrayList;

public class CouponDAO extends InstanceDAO{

    /**
     * The order here fixes the column indexes 0 to 5 that cursorToCoupon reads, so a change must
     * be made in both places.
     */
    private String[] allColumns = {"_id", "name", "discount", "exp_date", "promo_code", "notes"};

    public CouponDAO(Context context) {
        super(context);
    }

    public CouponItem createOrUpdateCoupon(final CouponItem coupon) {
        ContentValues values = new ContentValues();
        values.put("name", coupon.getName());
        values.put("discount", coupon.getDiscount());

        // The date is stored as java.sql.Date text in yyyy-mm-dd form, which Date.valueOf parses
        // back in cursorToCoupon and which getExpiredCoupons compares as text.
        if(coupon.getExp_date() != null && !coupon.getExp_date().equals("")) {
            values.put("exp_date", coupon.getExp_date().toString());
        }
        else {
            // An explicit NULL clears the date on update, and cursorToCoupon then leaves exp_date
            // unset.
            values.putNull("exp_date");
        }

        values.put("promo_code", coupon.getPromo_code());
        values.put("notes", coupon.getNotes());

        long couponId;
        
        // A null or -1 id marks a coupon not yet saved, so it is inserted and the returned row id
        // becomes its id; otherwise the existing row is overwritten in place.
        if(coupon.getId() == null || coupon.getId() == -1) {
        	couponId = database.insert("coupons", null, values);
        } else {
        	couponId = coupon.getId();
        	database.update("coupons", values, "_id = " + couponId, null);
        }
        
        // The row is read back instead of returning the argument, so the result holds the
        // generated id and the values as stored.
        Cursor cursor = database.query("coupons", allColumns, "_id = "
            + couponId, null, null, null, null);

        cursor.moveToFirst();
        CouponItem newCoupon = cursorToCoupon(cursor);
        cursor.close();
        return newCoupon;
    }

    /**
     * The coupon row goes first, then its category links, then its images through a second DAO;
     * that DAO's close only lowers the shared open count, so this DAO's handle stays usable.
     */
    public void deleteCoupon(CouponItem coupon) {
        long id = coupon.getId();

        database.delete("coupons", "_id = " + id, null);

        database.delete("couponcategories", "couponId = " + id, null);

        CouponImagesDAO ciDAO = new CouponImagesDAO(context);
        ciDAO.open();
        ciDAO.deleteCouponImages(coupon.getId());
        ciDAO.close();
    }

    public CouponItem findCouponById(Long couponId) {
        Cursor cursor = database.query("coupons", allColumns, "_id = "
            + couponId, null, null, null, null);
        cursor.moveToFirst();
        CouponItem couponItem = cursorToCoupon(cursor);
        cursor.close();
        return couponItem;
    }

    public ArrayList<CouponItem> getAllCoupons() {
        ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();

        // Newest first, because higher _id values were inserted later.
        Cursor cursor = database.query("coupons", allColumns, null, null, null, null, "_id DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          CouponItem couponItem = cursorToCoupon(cursor);
          coupons.add(couponItem);
          cursor.moveToNext();
        }

        cursor.close();
        return coupons;
    }

    public ArrayList<CouponItem> getExpiredCoupons() {
        ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();

        // Today's java.sql.Date prints in the same yyyy-mm-dd form as the stored text, so string
        // order matches date order; rows with a NULL date never match, and results are sorted by
        // earliest expiry.
        Cursor cursor = database.query("coupons", allColumns, "exp_date < '" + new Date(System.currentTimeMillis()) + "'", null, null, null, "exp_date");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CouponItem couponItem = cursorToCoupon(cursor);
            coupons.add(couponItem);
            cursor.moveToNext();
        }

        cursor.close();
        return coupons;
    }

    /**
     * Reads the current row by position; the cursor must already be on a valid row.
     */
    private CouponItem cursorToCoupon(Cursor cursor) {
        CouponItem coupon = new CouponItem();
        coupon.setId(cursor.getLong(0));
        coupon.setName(cursor.getString(1));
        coupon.setDiscount(cursor.getString(2));

        // A NULL date is skipped because Date.valueOf cannot parse it, leaving the coupon with no
        // expiry.
        if(cursor.getString(3) != null) {
            coupon.setExp_date(Date.valueOf(cursor.getString(3)));
        }

        coupon.setPromo_code(cursor.getString(4));
        coupon.setNotes(cursor.getString(5));
        return coupon;
    }

	public ArrayList<CouponItem> getAllCouponsSortAlpha() {
        ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();

		// Sorted by name using SQLite's default text comparison.
		Cursor cursor = database.query("coupons", allColumns, null, null, null, null, "name");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
		  CouponItem couponItem = cursorToCoupon(cursor);
          coupons.add(couponItem);
		  cursor.moveToNext();
		}

		cursor.close();
		return coupons;
	}

	public ArrayList<CouponItem> getAllCouponsByCategory(CategoryItem categoryItem) {
		// The category id is bound as a parameter; cursorToCoupon reads indexes 0 to 5, which with
		// SELECT * are the coupons columns only while they come first and in allColumns order.
		Cursor cursor = database.rawQuery("SELECT * FROM coupons c INNER JOIN couponcategories cc ON c._id=cc.couponId" +
	    		" WHERE cc.categoryId=?", new String[] { String.valueOf(categoryItem.getId()) });
		
		ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();
	    cursor.moveToFirst();
	    
		while(!cursor.isAfterLast()) {
			CouponItem couponItem = cursorToCoupon(cursor);
			coupons.add(couponItem);
			cursor.moveToNext();
		}
		
		cursor.close();
		return coupons;    
	}

}
