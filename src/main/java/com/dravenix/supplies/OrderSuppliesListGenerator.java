/*
 * Turns one Supply's quantity into order lines, each a GetSuppliesOrderObject holding a pack count
 * and a string code. determineGetSuppliesOrderObjects switches on the supply's order resource id,
 * picks the code for that item and splits the quantity into packs with one of three private
 * helpers. Items with several pack sizes emit one line per nonzero count, single-size items emit
 * one line even when the count is zero, and single-unit items pass the quantity straight through.
 * The helpers use integer division, so units that do not fill a pack are dropped.
 */
package com.dravenix.supplies;

import com.dravenix.R;
import com.dravenix.supplies.objects.GetSuppliesOrderObject;

import java.util.ArrayList;

public class OrderSuppliesListGenerator {

	static ArrayList<GetSuppliesOrderObject> determineGetSuppliesOrderObjects(
			Supply s) {
		ArrayList<GetSuppliesOrderObject> localGetSuppliesOrderObjects = new ArrayList<GetSuppliesOrderObject>();

		// The quantity string must parse as an int, or Integer.parseInt throws
		// NumberFormatException before any line is built.
		int quantity = Integer.parseInt(s.getQuantity());
		int[] getSuppliesSuppliesArray;

		// Cases match R.string ids, so getOrder() must return one of those ids; any other value
		// matches no case and an empty list is returned.
		switch (s.getOrder()) {
		case R.string.em1_box:
			String emf1 = "EMFRB1";
			// Example: quantity 37 gives {1, 1}, one 25-pack and one 10-pack, with 2 units
			// dropped.
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				// Zero counts are skipped, so quantity 8 adds no line for this item.
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					// Index 0 is the 25-pack count and takes the bare code; index 1 is the 10-pack
					// count and takes the code with X appended.
					if (i == 0) {
						p.setGetSuppliesSuppliesType(emf1);
					} else {
						p.setGetSuppliesSuppliesType(emf1 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		// Same 25/10 split and naming as em1_box, with its own code; the cases through pm5_box
		// follow this pattern.
		case R.string.em2_box:
			String emf2 = "EMFRB2";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(emf2);
					} else {
						p.setGetSuppliesSuppliesType(emf2 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm1_box:
			String spm1 = "SMALL-FRB";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(spm1);
					} else {
						p.setGetSuppliesSuppliesType(spm1 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm2_box:
			String opm2 = "O-FRB1";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(opm2);
					} else {
						p.setGetSuppliesSuppliesType(opm2 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm3_box:
			String opm3 = "O-FRB2";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(opm3);
					} else {
						p.setGetSuppliesSuppliesType(opm3 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm4_box:
			String lpm4 = "LARGE-FRB";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(lpm4);
					} else {
						p.setGetSuppliesSuppliesType(lpm4 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm5_box:
			String mpm5 = "MILI-FRB";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(mpm5);
					} else {
						p.setGetSuppliesSuppliesType(mpm5 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		// Only 25-packs: quantity 60 gives 2 packs and drops 10, and unlike the split cases a
		// count of 0 still adds a line.
		case R.string.pm6_box:
			// 25 pack
			String pm6 = "GB-FRB";
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 25 });

			GetSuppliesOrderObject p1 = new GetSuppliesOrderObject();
			p1.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			p1.setGetSuppliesSuppliesType(pm6);

			// Add to list
			localGetSuppliesOrderObjects.add(p1);

			break;
		case R.string.pm7_box:
			String pm7 = "VARIETY-FRBV";
			// A pack size of 1 makes the count equal the quantity.
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 1 });

			GetSuppliesOrderObject p2 = new GetSuppliesOrderObject();
			p2.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			p2.setGetSuppliesSuppliesType(pm7);

			// Add to list
			localGetSuppliesOrderObjects.add(p2);

			break;
		// The four rr cases from here repeat the 25/10 split and X naming.
		case R.string.rr1_box:
			String r1 = "RRB-A1";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(r1);
					} else {
						p.setGetSuppliesSuppliesType(r1 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.rr2_box:
			String r2 = "RRB-A2";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(r2);
					} else {
						p.setGetSuppliesSuppliesType(r2 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.rr3_box:
			String r3 = "RRB-B1";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(r3);
					} else {
						p.setGetSuppliesSuppliesType(r3 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.rr4_box:
			String r4 = "RRB-B2";
			getSuppliesSuppliesArray = determineHowManyPacksOfTwentyFiveOrTen(
					quantity, new int[] { 25, 10 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					if (i == 0) {
						p.setGetSuppliesSuppliesType(r4);
					} else {
						p.setGetSuppliesSuppliesType(r4 + "X");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.rr5_box:
			// 25 pack
			String r5 = "RRBC";
			// 25-pack only, as in the pm6_box case, so a zero count still yields a line.
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 25 });

			GetSuppliesOrderObject r51 = new GetSuppliesOrderObject();
			r51.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			r51.setGetSuppliesSuppliesType(r5);

			// Add to list
			localGetSuppliesOrderObjects.add(r51);

			break;
		case R.string.em1_envelope:
			// 10 pack
			String em1e = "EP 13-F";
			// 10-pack only: quantity 23 orders 2 packs and drops 3.
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 10 });

			GetSuppliesOrderObject em1e_1 = new GetSuppliesOrderObject();
			em1e_1.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			em1e_1.setGetSuppliesSuppliesType(em1e);

			// Add to list
			localGetSuppliesOrderObjects.add(em1e_1);
			break;
		case R.string.em2_envelope:
			// 10 pack
			String em2e = "EP13L";
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 10 });

			GetSuppliesOrderObject em2e_1 = new GetSuppliesOrderObject();
			em2e_1.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			em2e_1.setGetSuppliesSuppliesType(em2e);

			// Add to list
			localGetSuppliesOrderObjects.add(em2e_1);
			break;
		case R.string.em3_envelope:
			// Ordered as single units
			String em3e = "EP13PE";

			GetSuppliesOrderObject em3e_1 = new GetSuppliesOrderObject();
			// No pack helper here: the line carries the raw quantity, zero included.
			em3e_1.setGetSuppliesOrderQuantity(quantity);
			em3e_1.setGetSuppliesSuppliesType(em3e);

			// Add to list
			localGetSuppliesOrderObjects.add(em3e_1);
			break;
		// Same 10-pack rule as em1_envelope.
		case R.string.pm1_envelope:
			// 10 pack
			String pm1e = "EP 14-F";
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 10 });

			GetSuppliesOrderObject pm1e_1 = new GetSuppliesOrderObject();
			pm1e_1.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			pm1e_1.setGetSuppliesSuppliesType(pm1e);

			// Add to list
			localGetSuppliesOrderObjects.add(pm1e_1);
			break;
		case R.string.pm2_envelope:
			// 10 pack
			String pm2e = "EP14L";
			getSuppliesSuppliesArray = determineHowManyPacksOfEach(quantity,
					new int[] { 10 });

			GetSuppliesOrderObject pm2e_1 = new GetSuppliesOrderObject();
			pm2e_1.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[0]);
			pm2e_1.setGetSuppliesSuppliesType(pm2e);

			// Add to list
			localGetSuppliesOrderObjects.add(pm2e_1);

			break;
		case R.string.pm3_envelope:
			String pm3e = "EP14G";
			// Example 27 gives {1, 2, 3}, which becomes the T, TV and T2 lines; see the helper's
			// trace.
			getSuppliesSuppliesArray = determineHowManyPacksOfTenFiveOrTwo(
					quantity, new int[] { 10, 5, 2 });

			for (int i = 0; i < getSuppliesSuppliesArray.length; i++) {
				if (getSuppliesSuppliesArray[i] > 0) {
					GetSuppliesOrderObject p = new GetSuppliesOrderObject();
					p.setGetSuppliesOrderQuantity(getSuppliesSuppliesArray[i]);
					// Index 0 holds 10-packs, 1 holds 5-packs and 2 holds 2-packs; each nonzero
					// count gets its own suffix on the code.
					if (i == 0) {
						p.setGetSuppliesSuppliesType(pm3e + "T");
					} else if (i == 1) {
						p.setGetSuppliesSuppliesType(pm3e + "TV");
					} else if (i == 2) {
						p.setGetSuppliesSuppliesType(pm3e + "T2");
					}
					localGetSuppliesOrderObjects.add(p);
				}
			}

			break;
		case R.string.pm4_envelope:
			// Ordered as single units
			String pm4e = "EP14PE";

			GetSuppliesOrderObject pm4e_1 = new GetSuppliesOrderObject();
			// Ordered as single units like em3_envelope, so the count is the quantity itself.
			pm4e_1.setGetSuppliesOrderQuantity(quantity);
			pm4e_1.setGetSuppliesSuppliesType(pm4e);

			// Add to list
			localGetSuppliesOrderObjects.add(pm4e_1);
			break;
		}

		return localGetSuppliesOrderObjects;
	}

	/**
	 * Reads only the first pack size and ignores any others; the remainder is discarded.
	 */
	private static int[] determineHowManyPacksOfEach(int quantity,
			int[] packsSizeArray) {
		int[] packsOfEach = new int[1];

		packsOfEach[0] = quantity / packsSizeArray[0];

		return packsOfEach;
	}

	/**
	 * Greedy split, largest size first, carrying the remainder forward; the result array has two
	 * slots, so exactly two sizes are expected. Example 60: 60/25 = 2 leaves 10, 10/10 = 1, giving
	 * {2, 1}.
	 */
	private static int[] determineHowManyPacksOfTwentyFiveOrTen(int quantity,
			int[] packsSizeArray) {
		int[] packsOfEach = new int[2];

		for (int i = 0; i < packsSizeArray.length; i++) {
			packsOfEach[i] = quantity / packsSizeArray[i];
			quantity = quantity % packsSizeArray[i];
		}

		return packsOfEach;
	}

	private static int[] determineHowManyPacksOfTenFiveOrTwo(int quantity,
			int[] packsSizeArray) {
		// Three slots match the {10, 5, 2} sizes passed in; packsOfEach[i + 1] is written only at
		// the 10 step, index 0, so it stays in range.
		int[] packsOfEach = new int[3];

		for (int i = 0; i < packsSizeArray.length; i++) {
			// Two packs of ten are ordered as one pack of ten and two packs of five.
			if (packsSizeArray[i] == 10
					&& (quantity / packsSizeArray[i]) == 2) {
				packsOfEach[i] = 1;
				packsOfEach[i + 1] = 2;
				quantity = quantity % packsSizeArray[i];
				// Skipping index 1 keeps the normal 5-pack step from overwriting the 2 just set,
				// so all of the remainder goes to 2-packs. Example 27: tens = 2 gives {1, 2, _}
				// and leaves 7, then 7/2 = 3 gives {1, 2, 3} with 1 unit dropped.
				i++;
			} else {
				// Normal greedy step: 17 gives 1 ten leaving 7, 1 five leaving 2, 1 two, so {1, 1,
				// 1}.
				packsOfEach[i] = quantity / packsSizeArray[i];
				quantity = quantity % packsSizeArray[i];
			}
		}

		return packsOfEach;
	}

}
