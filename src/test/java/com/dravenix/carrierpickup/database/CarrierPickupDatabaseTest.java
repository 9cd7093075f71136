/*
 * Checks that pickup item rows are keyed by pickup id: the items written for one id are read back
 * and deleted together, while another id's rows stay untouched.
 */
package com.dravenix.carrierpickup.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarrierPickupDatabaseTest {

	@Test
	public void itemsOfOnePickupAreWrittenReadAndDeletedTogether() {
		// The main adapter is opened and closed before the items adapter is opened, and the test
		// keeps that order.
		new CarrierPickupDBAdapter(RuntimeEnvironment.getApplication()).open().close();
		CarrierPickupPickupItemsDBAdapter items = new CarrierPickupPickupItemsDBAdapter(RuntimeEnvironment.getApplication()).open();
		items.createPickupItems(7, "Express", 2);
		items.createPickupItems(7, "Priority", 3);
		items.createPickupItems(8, "Ground", 1);

		Cursor c = items.getPickupItemsFromPickupId(7);
		assertEquals(2, c.getCount());
		// The cursor is read without a move, so the items query has to hand it back already on its
		// first row; Express is the first of the two rows for pickup 7.
		assertEquals("Express", c.getString(c.getColumnIndex(CarrierPickupPickupItemsDBAdapter.PACKAGETYPE)));
		c.close();

		items.deletePickupItemsFromPickupId(7);
		// Of the three rows written, only pickup 8's Ground row should be left.
		assertEquals(1, items.getAllPickupItems().getCount());
		items.close();
	}
}
