package com.dravenix.ratecalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

/**
 * Shows one service of a new price with its extra services and the running total. The requests,
 * the parsing, the checkboxes and the totals are those of RateCalcResultTableView2edit; this screen
 * only takes the extras the price lists send, has no nickname field, and saves through
 * RateCalcSave2.
 */
public class RateCalcResultTableView2 extends RateCalcResultTableView2edit {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The price lists send the ship date as "datedisplay", the price as a plain number in
		// "price" and the rate kind as "whichBtn". A new price has no nickname, no stored extra
		// services and no amounts yet.
		Bundle extras = getIntent().getExtras();
		extras.putString("whichRate", extras.getString("whichBtn"));
		extras.putString("date", extras.getString("datedisplay"));
		extras.putString("serviceprice", extras.getString("price"));
		extras.putString("nickname", "");
		extras.putStringArrayList("extraserviceidlist", new ArrayList<String>());
		extras.putString("insurancevalue", "0.0");
		extras.putString("collectionvalue", "0.0");
		getIntent().putExtras(extras);

		super.onCreate(savedInstanceState);

		findViewById(R.id.ratecalcresult2nicknamerow).setVisibility(View.GONE);

		// Save hands the service, its extras and the total to RateCalcSave2, which asks for the
		// nickname. The price keeps its "$", as the saved-service screens strip one character.
		final Button savethispricebtn = (Button) findViewById(R.id.savethispricebtn);
		savethispricebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				savethispricebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				TextView ratecalcresult2txt1 = (TextView) findViewById(R.id.ratecalcresult2txt1);
				TextView ratecalcresult2txt2 = (TextView) findViewById(R.id.ratecalcresult2txt2);
				TextView ratecalcresult2txt3 = (TextView) findViewById(R.id.ratecalcresult2txt3);
				TextView ratecalcresult2extraservicetotalprice = (TextView) findViewById(R.id.ratecalcresult2extraservicetotalprice);

				Bundle bundle = new Bundle();
				bundle.putString("whichBtn", whichRate);
				bundle.putString("shape", shape);
				bundle.putString("origZip", origZip);
				bundle.putString("destZip", destZip);
				bundle.putString("pounds", pounds);
				bundle.putString("ounces", ounces);
				bundle.putString("destCountry", destCountry);
				bundle.putString("size", size);
				bundle.putString("length", length);
				bundle.putString("width", width);
				bundle.putString("height", hight);
				bundle.putString("girth", girth);
				bundle.putString("serviceName", ratecalcresult2txt1.getText().toString());
				bundle.putString("date", ratecalcresult2txt3.getText().toString());
				bundle.putString("servicePrice", ratecalcresult2txt2.getText().toString());
				bundle.putString("total", ratecalcresult2extraservicetotalprice.getText().toString());
				bundle.putString("insurancevalue", value);
				bundle.putString("collectionvalue", collectamt);
				bundle.putString("indemnityvalue", indemnityvalue);
				bundle.putString("mailServiceFull", mailServiceFull);
				bundle.putString("mailService", mailService);
				bundle.putString("option1", option1);
				bundle.putString("option2", option2);
				bundle.putString("pricetype", pricetype);
				bundle.putString("ratetype", ratetype);
				bundle.putString("serviceID", serviceID);
				bundle.putString("withGXGdim", withGXGdim);
				bundle.putString("serviceDays", serviceDays);
				bundle.putString("dispShape", dispShape);
				bundle.putStringArrayList("IDlist", new ArrayList<String>(selectedExtraServiceID));
				bundle.putStringArrayList("pricelist", new ArrayList<String>(extraServicesForSave));

				Intent myIntent = new Intent(RateCalcResultTableView2.this, RateCalcSave2.class);
				myIntent.putExtras(bundle);
				startActivity(myIntent);
			}
		});
	}
}
