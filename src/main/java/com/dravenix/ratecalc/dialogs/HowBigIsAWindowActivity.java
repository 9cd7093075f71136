/*
 * Shows a scrolling list of sixteen boxes and envelopes, each with a picture, a name and its
 * dimensions. Each entry is a BoxOrEnvelope holding three resource ids. HowBigIsAWindowAdapter
 * turns these into rows, so the texts are resolved from resources only when a row is drawn.
 */
package com.dravenix.ratecalc.dialogs;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dravenix.R;

import java.util.ArrayList;

public class HowBigIsAWindowActivity extends ListActivity {

	/**
	 * The first five entries use the rate_calc_em resources and the remaining eleven the
	 * rate_calc_pm ones. Two of the drawables are each used by two entries, so an image can be
	 * shared while the name and dimensions differ.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.how_big_is_a_window_activity);
		
		// Store all the box and envelope objects in a list
		ArrayList<BoxOrEnvelope> list = new ArrayList<BoxOrEnvelope>();
		list.add(new BoxOrEnvelope(R.drawable.emfr_dual_box, R.string.rate_calc_em_frb1, R.string.rate_calc_em_frb1_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.emfr_dual_box2, R.string.rate_calc_em_frb2, R.string.rate_calc_em_frb2_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.emfr_envelope, R.string.rate_calc_em_fre, R.string.rate_calc_em_fre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.emfr_legal_envelope, R.string.rate_calc_em_lfre, R.string.rate_calc_em_lfre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.em_padded_envelope, R.string.rate_calc_em_pad_envelope, R.string.rate_calc_em_pad_envelope_dimensions));
		
		list.add(new BoxOrEnvelope(R.drawable.pmfr_largebox, R.string.rate_calc_pm_lfrb, R.string.rate_calc_pm_lfrb_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_mediumbox2, R.string.rate_calc_pm_mfrb1, R.string.rate_calc_pm_mfrb1_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_mediumbox, R.string.rate_calc_pm_mfrb2, R.string.rate_calc_pm_mfrb2_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_smallbox, R.string.rate_calc_pm_sfrb, R.string.rate_calc_pm_sfrb_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_gamebox, R.string.rate_calc_pm_lfrbgb, R.string.rate_calc_pm_lfrbgb_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_envelope, R.string.rate_calc_pm_fre, R.string.rate_calc_pm_fre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_legal_envelope, R.string.rate_calc_pm_lfre, R.string.rate_calc_pm_lfre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_padded_envelope, R.string.rate_calc_pm_pfre, R.string.rate_calc_pm_pfre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pm_giftcard, R.string.rate_calc_pm_gcfre, R.string.rate_calc_pm_gcfre_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_envelope, R.string.rate_calc_pm_sfe, R.string.rate_calc_pm_sfe_dimensions));
		list.add(new BoxOrEnvelope(R.drawable.pmfr_legal_envelope, R.string.rate_calc_pm_wfre, R.string.rate_calc_pm_wfre_dimensions));
		
		// Attach the list to the view via the adapter
		setListAdapter(new HowBigIsAWindowAdapter(this, R.layout.how_big_is_a_window_template, list));
		
		ListView lv = getListView();
		// Enables the list's built-in text filter.
		lv.setTextFilterEnabled(true);
	}
	
	 /**
	  * Its single View parameter is the signature Android requires for a click handler named by an
	  * android:onClick layout attribute; it simply closes the screen.
	  */
	 public void dismissShapeInfo(View view) {
		 finish();
	 }
}
