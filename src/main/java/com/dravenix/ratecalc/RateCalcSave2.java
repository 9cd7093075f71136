/*
 * Shows one calculated shipping rate passed in through intent extras and lets the user save it
 * under a nickname in app-private files. onCreate copies every extra into String fields, fills the
 * header views and binds the list of extra services and prices to MyCustomAdapter. The save button
 * and the Save menu case both follow the same path: load the serialized nickname index, drop any
 * entry with the same nickname, delete that nickname's per-quote files, append a new index entry,
 * write the extra-service names, their IDs and a "key****value" parameter list, then return to
 * RateCalcpage1Activity. The other menu items only navigate or close the screen.
 */
package com.dravenix.ratecalc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspsfindnearpof.Globals;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")

public class RateCalcSave2 extends ListActivity {

	/**
	 * adapter ends up holding the MyCustomAdapter that backs the list.
	 */
	ArrayAdapter<String> adapter = null, adapter1 = null;

	ListView PriceListView;

	/**
	 * These fields describe the package and rate request, are filled from extras in onCreate, and
	 * are written to the "_paramslist" file on save.
	 */
	String whichRate = "", shape = "", function = "add", nickname = "",

	origZip = "", destZip = "", pounds = "", ounces = "", destCountry = "",

	size = "", length = "", width = "", height = "", girth = "", type = "", date = "";

	/**
	 * Quote results and service details from the extras; they are only shown or saved and never
	 * changed after onCreate.
	 */
	String serviceprice = "", total = "", insurancevalue = "", collectamt = "",

	indemnityvalue = "", mailServiceFull = "", mailService = "",

	option1 = "", option2 = "", pricetype = "", ratetype = "", serviceID = "",

	withGXGdim = "", serviceDays = "", dispShape = "";

	MyCustomAdapter listAdapter;
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Extra-service rows from the "pricelist" extra; the same list object feeds the adapter and is
	 * saved as "_extraservicenamelist".
	 */
	ArrayList<String> items1 = new ArrayList<String>();
	ArrayList<String> items2 = new ArrayList<String>();
	/**
	 * IDs of the selected extra services, taken from the "IDlist" extra and saved as
	 * "_extraserviceidlist".
	 */
	ArrayList<String> selectedExtraServiceID = new ArrayList<String>();

	/**
	 * Item IDs compared in onOptionsItemSelected; only Home, Delete and Calculate are added to the
	 * menu in onCreateOptionsMenu.
	 */
	private static final int SaveMenu = 0;
	private static final int PriceMenu = 1;
	private static final int DeleteMenu = 2;
	private static final int homeMenu = 3;
	private static final int exitMenu = 4;
	private static final int editMenu = 5;

	public void onStart() {
		super.onStart();
		// Analytics session bracketing: onStart opens a FlurryAgent session and onStop closes it,
		// so events logged in between belong to this screen's session.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_save_2);

		TextView ratecalcsave2servicename = (TextView) findViewById(R.id.ratecalcsave2servicename);
		TextView ratecalcsave2date = (TextView) findViewById(R.id.ratecalcsave2date);
		TextView ratecalcsave2serviceprice = (TextView) findViewById(R.id.ratecalcsave2serviceprice);
		TextView ratecalcsave2extraservicetotalprice = (TextView) findViewById(R.id.ratecalcsave2extraservicetotalprice);

		// getExtras() is dereferenced right away, so this activity must be started with extras;
		// every getString result may be null if a key was not supplied.
		Bundle bundle2 = getIntent().getExtras();

		whichRate = bundle2.getString("whichBtn");
		shape = bundle2.getString("shape");
		origZip = bundle2.getString("origZip");
		destZip = bundle2.getString("destZip");
		pounds = bundle2.getString("pounds");
		ounces = bundle2.getString("ounces");
		destCountry = bundle2.getString("destCountry");
		size = bundle2.getString("size");
		length = bundle2.getString("length");
		width = bundle2.getString("width");
		height = bundle2.getString("height");
		girth = bundle2.getString("girth");

		type = bundle2.getString("serviceName");
		date = bundle2.getString("date");
		serviceprice = bundle2.getString("servicePrice");
		total = bundle2.getString("total");
		insurancevalue = bundle2.getString("insurancevalue");
		collectamt = bundle2.getString("collectionvalue");
		indemnityvalue = bundle2.getString("indemnityvalue");
		mailServiceFull = bundle2.getString("mailServiceFull");
		mailService = bundle2.getString("mailService");
		option1 = bundle2.getString("option1");
		option2 = bundle2.getString("option2");
		pricetype = bundle2.getString("pricetype");
		ratetype = bundle2.getString("ratetype");
		serviceID = bundle2.getString("serviceID");
		withGXGdim = bundle2.getString("withGXGdim");
		serviceDays = bundle2.getString("serviceDays");
		dispShape = bundle2.getString("dispShape");
		ratecalcsave2servicename.setText(type);
		// Express and international quotes show the date value, while other services show
		// serviceDays in the same view.
		if (type.contains("Express") || whichRate.equalsIgnoreCase("international")) {
			ratecalcsave2date.setText(date);
		}else{
			ratecalcsave2date.setText(serviceDays);
		}
		ratecalcsave2serviceprice.setText(serviceprice);
		ratecalcsave2extraservicetotalprice.setText(total);

		selectedExtraServiceID = bundle2.getStringArrayList("IDlist");
		items1 = bundle2.getStringArrayList("pricelist");

		PriceListView = (ListView) findViewById(R.id.list);

		adapter = new MyCustomAdapter(RateCalcSave2.this, R.layout.list_item_ratecalc2forsave, items1);

		// The ListView from getListView() replaces the one found by ID just above, and this is the
		// view that receives the adapter.
		PriceListView = getListView();
		PriceListView.setAdapter(adapter);

		final Button ratecalcsave2btn = (Button) findViewById(R.id.ratecalcsave2btn);
		ratecalcsave2btn.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(View v)
			{
				ratecalcsave2btn.performHapticFeedback(1);
				FlurryAgent.onEvent("Prices:AddNickname:Save");
				EditText ratecalcsave2txtedit = (EditText) findViewById(R.id.ratecalcsave2txtedit);

				ArrayList<String> nickname_list = new ArrayList<String> ();
				ArrayList<String> params_list = new ArrayList<String> ();

				// On the first save no index file exists, and any read failure also leaves
				// nickname_list empty. The index written below then contains only the new entry.
				try {
					FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
					ObjectInputStream in = new ObjectInputStream(fis);
					nickname_list =  (ArrayList<String>) in.readObject();
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// An empty nickname field falls back to the package shape, so saves without a name
				// for the same shape replace each other.
				if(ratecalcsave2txtedit.getText().toString().equalsIgnoreCase(""))
				{
					nickname = shape;
				}
				else
				{
					nickname = ratecalcsave2txtedit.getText().toString();
				}

				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();
				// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy". The first ':' is at
				// index 13, so substring(4, 11) keeps the month, the day and a trailing space.
				String todayStr =today.toString().substring(4,
						(today.toString().indexOf(":")-2));

				// A path separator cannot appear in the per-nickname file names.
				if (nickname.contains("/"))
				{
					// Returning here leaves the index and every per-nickname file untouched.
					return;
				}

				// Replace any existing entry with the same nickname
				for (int i=0; i<nickname_list.size(); i++)
				{
					// Index entries have the form "nickname||||date####E". Only the part before
					// "||||" is compared, without regard to case, and the loop stops after the
					// first match, so at most one entry is removed.
					String tmpStr = nickname_list.get(i).toString();

					// An entry without "||||" makes indexOf return -1, and substring(0, -1)
					// throws.
					tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));

					if (tmpStr.equalsIgnoreCase(nickname))
					{
						nickname_list.remove(i);
						break;
					}
				}

				// Removes every per-nickname file, including "_mainlist" and "_disabledlist",
				// which this screen does not write. That way no file from an earlier save under
				// this name survives. deleteFile returns false when a file is absent.
				RateCalcSave2.this.deleteFile(nickname+"_mainlist");
				RateCalcSave2.this.deleteFile(nickname+"_disabledlist");
				RateCalcSave2.this.deleteFile(nickname+"_extraservicenamelist");
				RateCalcSave2.this.deleteFile(nickname+"_extraserviceidlist");
				RateCalcSave2.this.deleteFile(nickname+"_paramslist");

				// The new entry goes to the end of the list, so a re-saved nickname moves to the
				// last position with today's date.
				nickname_list.add(nickname+"||||"+todayStr+"####E");
				FileOutputStream fos;
				try {
					// MODE_PRIVATE truncates the file, so the whole index is rewritten from
					// nickname_list on every save.
					fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(nickname_list);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				try {

					String filename = nickname+"_extraservicenamelist";

					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					// Serializes the same list the adapter displays, so the saved rows match what
					// is on screen.
					out.writeObject(items1);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				try {

					String filename = nickname+"_extraserviceidlist";

					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(selectedExtraServiceID);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				// Each parameter is stored as "key****value". A reader splitting on "****" gets
				// the key and the value, and a null field is written as the text "null" by string
				// concatenation.
				params_list.clear();
				params_list.add("whichRate****"+whichRate);
				params_list.add("shape****"+shape);
				params_list.add("origZip****"+origZip);
				params_list.add("destZip****"+destZip);
				params_list.add("pounds****"+pounds);
				params_list.add("ounces****"+ounces);
				params_list.add("destCountry****"+destCountry);
				params_list.add("size****"+size);
				params_list.add("length****"+length);
				params_list.add("width****"+width);
				params_list.add("height****"+height);
				params_list.add("girth****"+girth);
				params_list.add("girth****"+girth);  
				params_list.add("girth****"+girth);
				params_list.add("serviceName****"+type);
				params_list.add("date****"+date);
				params_list.add("servicePrice****"+serviceprice);
				params_list.add("total****"+total);
				params_list.add("insurancevalue****"+insurancevalue);
				params_list.add("collectionvalue****"+collectamt);
				params_list.add("indemnityvalue****"+indemnityvalue);
				// The keys "fullname" and "mailservice" differ from the extra names
				// "mailServiceFull" and "mailService" read in onCreate, so anything reading this
				// file must use these keys.
				params_list.add("fullname****"+mailServiceFull);
				params_list.add("mailservice****"+mailService);
				params_list.add("option1****"+option1);
				params_list.add("option2****"+option2);
				params_list.add("pricetype****"+pricetype);
				params_list.add("ratetype****"+ratetype);
				params_list.add("serviceID****"+serviceID);
				params_list.add("withGXGdim****"+withGXGdim);
				params_list.add("serviceDays****"+serviceDays);
				params_list.add("dispShape****"+dispShape);

				try {

					String filename = nickname+"_paramslist";

					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(params_list);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent mainintent1 = new Intent(getApplicationContext(),RateCalcpage1Activity.class);
				// CLEAR_TOP removes activities above an existing RateCalcpage1Activity, so Back
				// from there does not return to this save screen.
				mainintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				RateCalcSave2.this.startActivity(mainintent1);
			}
		});
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The third argument is the display order, so the items appear as Calculate, Delete, Home.
		menu.add(1, homeMenu, 3, "Home").setIcon(R.drawable.home_menu__icon);

		menu.add(1, DeleteMenu, 2, "Delete").setIcon(R.drawable.akqa_menu_delete);

		menu.add(1, PriceMenu, 1, "Calculate").setIcon(R.drawable.menu_icon_calculate_noword);

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; the return value comes only from handled, which stays
		// false for IDs not matched below.
		super.onOptionsItemSelected(item);

		boolean handled = false;

		switch (item.getItemId()) {

		// Repeats the save-button logic, but its parameter list ends at withGXGdim, so files saved
		// from here have no serviceDays or dispShape entries.
		case SaveMenu:

			EditText ratecalcsave2txtedit = (EditText) findViewById(R.id.ratecalcsave2txtedit);

			ArrayList<String> nickname_list = new ArrayList<String> ();
			ArrayList<String> params_list = new ArrayList<String> ();

			try {
				FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
				ObjectInputStream in = new ObjectInputStream(fis);
				nickname_list =  (ArrayList<String>) in.readObject();
				in.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}

			if (ratecalcsave2txtedit.getText().toString().equalsIgnoreCase(""))
			{
				nickname = shape;
			}
			else
			{
				nickname = ratecalcsave2txtedit.getText().toString();
			}

			Calendar calendar = Calendar.getInstance();
			Date today = calendar.getTime();

			String todayStr =today.toString().substring(4,
					(today.toString().indexOf(":")-2));

			for(int i=0; i<nickname_list.size(); i++)
			{
				String tmpStr = nickname_list.get(i).toString();

				tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));

				if(tmpStr.equalsIgnoreCase(nickname))
				{
					nickname_list.remove(i);
					break;
				}
			}

			RateCalcSave2.this.deleteFile(nickname+"_mainlist");
			RateCalcSave2.this.deleteFile(nickname+"_disabledlist");
			RateCalcSave2.this.deleteFile(nickname+"_extraservicenamelist");
			RateCalcSave2.this.deleteFile(nickname+"_extraserviceidlist");
			RateCalcSave2.this.deleteFile(nickname+"_paramslist");

			nickname_list.add(nickname+"||||"+todayStr+"####E");
			FileOutputStream fos;
			try {
				fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(nickname_list);
				out.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			try {

				String filename = nickname+"_extraservicenamelist";

				fos = openFileOutput(filename, Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(items1);
				out.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			try {

				String filename = nickname+"_extraserviceidlist";

				fos = openFileOutput(filename, Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(selectedExtraServiceID);
				out.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			params_list.clear();
			params_list.add("whichRate****"+whichRate);
			params_list.add("shape****"+shape);
			params_list.add("origZip****"+origZip);
			params_list.add("destZip****"+destZip);
			params_list.add("pounds****"+pounds);
			params_list.add("ounces****"+ounces);
			params_list.add("destCountry****"+destCountry);
			params_list.add("size****"+size);
			params_list.add("length****"+length);
			params_list.add("width****"+width);
			params_list.add("height****"+height);
			params_list.add("girth****"+girth);
			params_list.add("girth****"+girth);  
			params_list.add("girth****"+girth);
			params_list.add("serviceName****"+type);
			params_list.add("date****"+date);
			params_list.add("servicePrice****"+serviceprice);
			params_list.add("total****"+total);
			params_list.add("insurancevalue****"+insurancevalue);
			params_list.add("collectionvalue****"+collectamt);
			params_list.add("indemnityvalue****"+indemnityvalue);
			params_list.add("fullname****"+mailServiceFull);
			params_list.add("mailservice****"+mailService);
			params_list.add("option1****"+option1);
			params_list.add("option2****"+option2);
			params_list.add("pricetype****"+pricetype);
			params_list.add("ratetype****"+ratetype);
			params_list.add("serviceID****"+serviceID);
			params_list.add("withGXGdim****"+withGXGdim);

			try {

				String filename = nickname+"_paramslist";

				fos = openFileOutput(filename, Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(params_list);
				out.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			// Unlike the button handler, this uses the activity itself as the Intent context.
			Intent mainintent1 = new Intent(this,RateCalcpage1Activity.class);
			mainintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainintent1);

			handled = true;

			break;

		case PriceMenu:

			ArrayList<String> tmp_nickname_list = new ArrayList<String> ();

			// Only the size of the nickname index matters here. A missing or unreadable file
			// counts as empty.
			try {
				FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
				ObjectInputStream in = new ObjectInputStream(fis);
				tmp_nickname_list =  (ArrayList<String>) in.readObject();
				in.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			// With at least one saved quote the user goes to RateCalcpage1Activity, otherwise to
			// RateCalcInputActivity to start a new calculation.
			if (tmp_nickname_list.size()!=0)
			{
				startActivity(new Intent(this, RateCalcpage1Activity.class));
			}else {
				startActivity(new Intent(this, RateCalcInputActivity.class));
			}

			handled = true;

			break;

		case DeleteMenu:

			// Only closes this screen; no saved file or index entry is removed.
			finish();

			handled = true;

			break;
		case homeMenu:
			
			FlurryAgent.onEvent("Selected Home tab");
			Intent mainintent = new Intent(this, AppHomeActivity.class);
			// NEW_TASK plus CLEAR_TOP brings AppHomeActivity forward and drops the activities
			// stacked above it.
			mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainintent);
			handled = true;

			break;

		case exitMenu:

			new AlertDialog.Builder(this)

			.setMessage("Are you sure you want to leave the USPS application?")

			.setTitle("Alert")

			.setCancelable(false)

			.setPositiveButton("OK",  new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int id) {

					dialog.dismiss();

					RateCalcSave2.this.moveTaskToBack(true);

					// The shared Globals.exitApp flag is set before AppHomeActivity is started, so
					// code there that reads it sees true.
					Globals.exitApp = true;

					RateCalcSave2.this.finish();
					// The task is already in the background after finish(), and the home activity
					// is started after that with CLEAR_TOP.
					RateCalcSave2.this.moveTaskToBack(true);
					Intent mainintent = new Intent(getApplicationContext(), AppHomeActivity.class);
					mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainintent);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}

			})

			.show();

			handled = true;

			break;


		}

		return handled;
	}

	/**
	 * Binds rows with two text views: the extra-service name and its price with a "$" prefix.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		private Context context;
		private List<String> objects;

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> nodes) {
			super(context, textViewResourceId, nodes);
			this.context = context;
			// Keeps the list passed in rather than a copy, so getView reads the same list the
			// activity saves.
			objects = nodes;
		}

		@Override

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated for every position, and convertView is not reused.
			View row = inflater.inflate(R.layout.list_item_ratecalc2forsave, parent, false);

			// Entries look like "name****...####price"
			String li = objects.get(position).toString();
			// Takes the text before the first "****" as the name and the text after the first
			// "####" as the price. For example, "Certified****x####3.50" gives "Certified" and
			// "$3.50". A row without "****" makes substring throw.
			String extraServiceName = li.substring(0, li.indexOf("****"));
			String price = li.substring(li.indexOf("####")+4);

			TextView extraservice = (TextView)row.findViewById(R.id.txtItem);
			TextView extraserviceprice = (TextView)row.findViewById(R.id.txtItem1);
			extraservice.setText(extraServiceName);
			extraserviceprice.setText("$"+price);

			return row;

		}

		private void While(boolean equalsIgnoreCase) {
		}
	}

}
