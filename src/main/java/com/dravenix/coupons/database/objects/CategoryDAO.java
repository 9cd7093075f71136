/*
 * Reads and writes category rows through the database handle inherited from InstanceDAO. Saving
 * either updates or inserts a row and then reads it back. Deleting a category also removes its
 * coupon links. Listing returns all categories ordered by name.
 */
package com.dravenix.coupons.database.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravenix.coupons.database.CategoryDBHelper;
import com.dravenix.coupons.database.CouponCategoryDBHelper;

import java.util.ArrayList;

public class CategoryDAO extends InstanceDAO {

	/**
	 * The column order here fixes the indexes that cursorToCategory reads: 0 is the id and 1 the
	 * name.
	 */
	private String[] allColumns = { CategoryDBHelper.COLUMN_ID,
			CategoryDBHelper.COLUMN_NAME };

	public CategoryDAO(Context context) {
		super(context);
	}

	public CategoryItem createOrUpdateCategory(CategoryItem categoryItem) {

		long categoryId;
		
		ContentValues values = new ContentValues();
		values.put(CategoryDBHelper.COLUMN_NAME, categoryItem.getName());

		// A null id or -1 marks a new category to insert; any other id updates that row's name.
		if (categoryItem.getId() != null && categoryItem.getId() != -1) {
			categoryId = categoryItem.getId();
			database.update(CategoryDBHelper.TABLE_NAME, values, CategoryDBHelper.COLUMN_ID
					+ " = " + categoryId, null);
		} else
			categoryId = database.insert(CategoryDBHelper.TABLE_NAME, null, values);

		// Reading the row back returns the stored values and, after an insert, the id SQLite
		// assigned.
		Cursor cursor = database.query(CategoryDBHelper.TABLE_NAME, allColumns,
				CategoryDBHelper.COLUMN_ID + " = " + categoryId, null, null, null,
				null);
		cursor.moveToFirst();
		CategoryItem resultCategoryItem = cursorToCategory(cursor);
		cursor.close();
		return resultCategoryItem;
	}

	public void deleteCategory(CategoryItem categoryItem) {
		long id = categoryItem.getId();
		database.delete(CategoryDBHelper.TABLE_NAME, CategoryDBHelper.COLUMN_ID + " = "
				+ id, null);
		// Link rows for this category are removed too, so no coupon stays attached to a deleted
		// category.
		database.delete(CouponCategoryDBHelper.TABLE_NAME, CouponCategoryDBHelper.COLUMN_CATEGORYID
				+ " = " + id, null);
	}

	private CategoryItem cursorToCategory(Cursor cursor) {
		CategoryItem categoryItem = new CategoryItem();
		categoryItem.setId(cursor.getLong(0));
		categoryItem.setName(cursor.getString(1));
		return categoryItem;
	}

	public ArrayList<CategoryItem> getAllCategoriesSortAlpha() {

		ArrayList<CategoryItem> categoryList = new ArrayList<CategoryItem>();

		// Rows are ordered by the name column using SQLite's default text comparison.
		Cursor cursor = database.query(CategoryDBHelper.TABLE_NAME, allColumns,
				null, null, null, null, CategoryDBHelper.COLUMN_NAME);

		// On an empty result, isAfterLast is true right after moveToFirst, so the method returns
		// an empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategoryItem categoryItem = cursorToCategory(cursor);

			categoryList.add(categoryItem);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return categoryList;
	}

}
