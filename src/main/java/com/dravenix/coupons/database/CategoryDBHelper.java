/*
 * Holds the name and creation SQL of the categories table, which has an autoincrement integer key
 * and a required name text.
 */
package com.dravenix.coupons.database;

public class CategoryDBHelper {

    public static final String TABLE_NAME = "categories";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";

    public static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_NAME
            + " text not null " + ");";

}
