/*
 * Builds the starting supply catalogue and publishes it through the static lists in Constants.
 * Each list is built locally and then assigned in one step, so a reader never sees a half-filled
 * list. Every entry starts with quantity "0" and carries its tab tag and a position index.
 * ExpressBoxesTabActivity later reads these lists by position to restore row quantities, so order
 * and counts here must match the rows that screen builds.
 */
package com.dravenix.supplies;

import android.util.Log;

import com.dravenix.R;

import java.util.ArrayList;

public class CreateGlobalSupplyLists {

	/**
	 * Calling this again discards any quantities cached into the Constants lists and resets every
	 * entry to "0".
	 */
	public void CreateSupplyLists() {
		ArrayList<Supply> alPriorityEnvelopes = new ArrayList<Supply>();
		// The integer argument before the tab tag counts up from 0 within each list, matching the
		// entry's index. The "0" quantity must stay numeric because the tab screens parse quantity
		// text with Integer.parseInt.
		alPriorityEnvelopes.add(new Supply(R.drawable.pmfr_envelope, R.string.pm_fre, R.array.priority_envelope_quantity_spinner_array, 0, Constants.PRIORITY_ENVELOPES_TAB_TAG, "0", R.string.pm1_envelope));
		alPriorityEnvelopes.add(new Supply(R.drawable.pmfr_legal_envelope, R.string.pm_lfre, R.array.priority_envelope_quantity_spinner_array, 1, Constants.PRIORITY_ENVELOPES_TAB_TAG, "0", R.string.pm2_envelope));
		alPriorityEnvelopes.add(new Supply(R.drawable.pm_giftcard, R.string.pm_frgcm, R.array.priority_envelope_gift_card_quantity_spinner_array, 2, Constants.PRIORITY_ENVELOPES_TAB_TAG, "0", R.string.pm3_envelope));
		alPriorityEnvelopes.add(new Supply(R.drawable.pmfr_padded_envelope, R.string.pm_frpe, R.array.priority_envelope_padded_quantity_spinner_array, 3, Constants.PRIORITY_ENVELOPES_TAB_TAG, "0", R.string.pm4_envelope));
		// Published only after all entries are added.
		Constants._alPriorityEnvelopes = alPriorityEnvelopes;
		
		ArrayList<Supply> alPriorityBoxes = new ArrayList<Supply>();
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_smallbox, R.string.pm_sfrb, R.array.priority_box_quantity_spinner_array, 0, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm1_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_mediumbox2, R.string.pm_mfrb, R.array.priority_box_quantity_spinner_array, 1, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm2_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_mediumbox, R.string.pm_mfrb2, R.array.priority_box_quantity_spinner_array, 2, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm3_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_largebox, R.string.pm_lfrb, R.array.priority_box_quantity_spinner_array, 3, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm4_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_apofpobox, R.string.pm_apofpo_frb, R.array.priority_box_quantity_spinner_array, 4, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm5_box));
		// Entries may use different quantity dropdown arrays even within one tab, as the game
		// board and variety pack boxes do here.
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_gamebox, R.string.pm_lfrgbb, R.array.priority_box_game_board_quantity_spinner_array, 5, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm6_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmfr_varietypack, R.string.pm_frb_vp, R.array.priority_box_variety_pack_quantity_spinner_array, 6, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.pm7_box));
		// The four entries from this one onward share the same dropdown array.
		alPriorityBoxes.add(new Supply(R.drawable.pmrr_a1box, R.string.pm_rrba1, R.array.priority_box_a1_quantity_spinner_array, 7, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.rr1_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmrr_a2box, R.string.pm_rrba2, R.array.priority_box_a1_quantity_spinner_array, 8, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.rr2_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmrr_b1box, R.string.pm_rrbb1, R.array.priority_box_a1_quantity_spinner_array, 9, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.rr3_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmrr_b2box, R.string.pm_rrbb2, R.array.priority_box_a1_quantity_spinner_array, 10, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.rr4_box));
		alPriorityBoxes.add(new Supply(R.drawable.pmrr_cbox, R.string.pm_rrbc, R.array.priority_box_c_quantity_spinner_array, 11, Constants.PRIORITY_BOXES_TAB_TAG, "0", R.string.rr5_box));
		Constants._alPriorityBoxes = alPriorityBoxes;
		
		ArrayList<Supply> alExpressBoxes = new ArrayList<Supply>();
		// These two entries must stay in the same order as the rows ExpressBoxesTabActivity
		// creates in createView, because its onResume copies the quantity at each index of this
		// list into the row at that index.
		alExpressBoxes.add(new Supply(R.drawable.emfr_dual_box, R.string.em_frb1, R.array.express_mail_box_quantity_spinner_array, 0, Constants.EXPRESS_BOXES_TAB_TAG, "0", R.string.em1_box));
		alExpressBoxes.add(new Supply(R.drawable.emfr_dual_box2, R.string.em_frb2, R.array.express_mail_box_quantity_spinner_array, 1, Constants.EXPRESS_BOXES_TAB_TAG, "0", R.string.em2_box));
		Constants._alExpressBoxes = alExpressBoxes;
		
		ArrayList<Supply> alExpressEnvelopes = new ArrayList<Supply>();
		alExpressEnvelopes.add(new Supply(R.drawable.emfr_envelope, R.string.em_fre, R.array.express_mail_envelope_quantity_spinner_array, 0, Constants.EXPRESS_ENVELOPES_TAB_TAG, "0", R.string.em1_envelope));
		alExpressEnvelopes.add(new Supply(R.drawable.emfr_legal_envelope, R.string.em_lfre, R.array.express_mail_envelope_quantity_spinner_array, 1, Constants.EXPRESS_ENVELOPES_TAB_TAG, "0", R.string.em2_envelope));
		// The third envelope uses its own dropdown array, unlike the first two.
		alExpressEnvelopes.add(new Supply(R.drawable.em_padded_envelope, R.string.em_frpe, R.array.express_mail_padded_flat_rate_envelope_array, 2, Constants.EXPRESS_ENVELOPES_TAB_TAG, "0", R.string.em3_envelope));
		Constants._alExpressEnvelopes = alExpressEnvelopes;
		
		Log.d("creating list", "CREATED LISTS!");
	}
}
