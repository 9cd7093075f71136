/*
 * Unit tests of how OrderSuppliesListGenerator.determineGetSuppliesOrderObjects splits one
 * Supply's picked quantity into order lines of a supplies code and a pack count. Each check goes
 * through packs, which renders the returned lines as space-separated code=count text in the order
 * returned, so "" means no lines.
 */
package com.dravenix.supplies;

import static org.junit.Assert.assertEquals;

import com.dravenix.R;
import com.dravenix.supplies.objects.GetSuppliesOrderObject;

import org.junit.Test;

/**
 * How a picked quantity is split into the packs of each supplies code.
 */
public class OrderSuppliesListGeneratorTest {

	@Test
	public void boxesGoInPacksOfTwentyFiveThenTenAndDropTheRest() {
		// 47 takes one 25-pack, leaving 22 for two 10-packs; the last 2 are dropped. With 20 no
		// 25-pack line appears, and 5 yields nothing.
		assertEquals("EMFRB1=1 EMFRB1X=2", packs(R.string.em1_box, 47));
		assertEquals("SMALL-FRBX=2", packs(R.string.pm1_box, 20));
		assertEquals("RRB-B2=2", packs(R.string.rr4_box, 50));
		assertEquals("", packs(R.string.pm4_box, 5));
	}

	@Test
	public void singlePackSuppliesAreAlwaysSent() {
		assertEquals("GB-FRB=1", packs(R.string.pm6_box, 30));
		// A single-pack code still gets its line when the count comes out as 0.
		assertEquals("RRBC=0", packs(R.string.rr5_box, 10));
		assertEquals("VARIETY-FRBV=3", packs(R.string.pm7_box, 3));
		assertEquals("EP 13-F=2", packs(R.string.em1_envelope, 25));
		assertEquals("EP14L=3", packs(R.string.pm2_envelope, 30));
		assertEquals("EP13PE=4", packs(R.string.em3_envelope, 4));
		assertEquals("EP14PE=1", packs(R.string.pm4_envelope, 1));
	}

	@Test
	public void giftCardEnvelopesGoInTensFivesAndTwos() {
		// 17 is one 10, one 5 and one 2; 30 is three 10s, and 4 is two 2s.
		assertEquals("EP14GT=1 EP14GTV=1 EP14GT2=1", packs(R.string.pm3_envelope, 17));
		assertEquals("EP14GT=1 EP14GTV=2", packs(R.string.pm3_envelope, 20));
		assertEquals("EP14GT=1 EP14GTV=2 EP14GT2=2", packs(R.string.pm3_envelope, 24));
		assertEquals("EP14GT=3", packs(R.string.pm3_envelope, 30));
		assertEquals("EP14GT2=2", packs(R.string.pm3_envelope, 4));
	}

	@Test
	public void aSupplyWithNoKnownCodeOrdersNothing() {
		assertEquals("", packs(R.string.pm_sfrb, 25));
	}

	private static String packs(int order, int quantity) {
		// Only the fourth argument, the supplies code resource, drives the split here.
		Supply s = new Supply(0, 0, 0, order);
		s.setQuantity(Integer.toString(quantity));
		StringBuilder b = new StringBuilder();
		for (GetSuppliesOrderObject o : OrderSuppliesListGenerator.determineGetSuppliesOrderObjects(s)) {
			b.append(b.length() == 0 ? "" : " ").append(o.getGetSuppliesSuppliesType()).append('=')
					.append(o.getGetSuppliesOrderQuantity());
		}
		return b.toString();
	}
}
