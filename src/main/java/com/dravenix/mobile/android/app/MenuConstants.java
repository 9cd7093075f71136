/*
 * Lists the options menu entries. The activity base classes pass HOME.ordinal() as a menu item id,
 * so reordering the constants changes the ids.
 */
package com.dravenix.mobile.android.app;

public class MenuConstants {

	public enum MenuId {
		HOME,
		ZIP_SEARCH_MENU,
		FACILITY_DETAIL_SEARCH,
		TRACK_DETAIL_SEARCH,
		CARRIER_PICKUP_PICKUP,
		HOLD_MAIL_HOLD,
		POLOCATOR_MY_LOCATION,
		POLOCATOR_MAP_VIEW,
		POLOCATOR_LIST_VIEW,
		CARRIER_PICKUP_RENAME,
		HOLD_MAIL_RENAME,
		TRACK_CREATE_NICKNAME,
		TRACK_DELETE,
		RATE_CALC_CALCULATE,
		RATE_CALC_DELETE,
		RATE_CALC_EDIT,
		GET_SUPPLIES_RENAME,
		GET_SUPPLIES_SUPPLIES,
		COUPONS_DELETE, 
		COUPONS_EDIT
	}
}
