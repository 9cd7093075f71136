/*
 * Lets the user name and store a list of calculated prices, along with the inputs that produced
 * them, in app-private files. onCreate reads the inputs and price strings from the launching
 * intent, tags each price with a serial number in add mode, and binds them to MyCustomAdapter.
 * Tapping a row toggles its serial in the disabled list, and the adapter uses that list to gray
 * the row. Saving, from the button or the options menu, rewrites a shared nickname index file,
 * then writes per-nickname files for the prices, the disabled serials and the input parameters,
 * and returns to RateCalcpage1Activity. The fields hold state that onCreate fills and that the
 * listeners and the adapter read later.
 */
package com.dravenix.ratecalc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class RateCalcSave1 extends ListActivity  {
	/**
	 * Declared as a plain ArrayAdapter, but onCreate assigns it a MyCustomAdapter, so
	 * notifyDataSetChanged in the click listener redraws rows through the custom getView.
	 */
	ArrayAdapter<String> adapter = null;
	ArrayAdapter<String> adapter1 = null;
	/**
	 * These ids are passed to menu.add, and onOptionsItemSelected switches on the same numbers
	 * written as literals (0 to 4), so changing a value here means changing the matching case as
	 * well.
	 */
	private static final int SaveMenu = 0;
	private static final int DeleteMenu = 1;
	private static final int PriceMenu = 2;
	private static final int homeMenu = 3;
	private static final int exitMenu = 4;
	String whichRate = "";
	String shape = "";
	/**
	 * Mode taken from the intent extra "whatShouldIdo": "add" numbers fresh prices, "edit" reloads
	 * a saved set. onCreateOptionsMenu also reads it to decide whether to show the menu.
	 */
	String function = "add";
	String nickname = "";
	/**
	 * Disabled list: it holds the serial numbers (the text after "||" in a price entry) of rows
	 * the user unchecked. getView grays these rows, and saving writes this list to the
	 * "_disabledlist" file.
	 */
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Price strings exactly as received in the "pricelist" extra, before any serial is appended.
	 */
	ArrayList<String> items1 = new ArrayList<String>();
	/**
	 * Entries shown in the list and written to the "_mainlist" file. Each ends with "||" and a
	 * serial number.
	 */
	ArrayList<String> items2 = new ArrayList<String>();
	ArrayList<String> paramslist = new ArrayList<String>();
	String origZip="";
	String destZip="";
	String pounds="";
	String ounces="";
	String destCountry="";
	String size="";
	String length="";
	String width="";
	String height="";
	String girth="";
	String priorityDays="";
	String packageDays="";
	ListView PriceListView;
	MyCustomAdapter listAdapter;
	String dateCalculatedStr="";
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Each session started here is closed by onEndSession in onStop, so the two calls stay
		// paired across the activity's visible lifetime.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.rate_calc_save_1);
		Context context = getApplicationContext();
		LinearLayout layout = (LinearLayout) findViewById(R.id.ratecalcresult1panel);
		PriceListView = (ListView) findViewById(R.id.list);

		// The activity needs these extras: if it is launched without them, bundle2 is null and the
		// first getString call throws.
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
		dateCalculatedStr = bundle2.getString("dateCalculatedStr");
		priorityDays = bundle2.getString("priorityDays");
		packageDays = bundle2.getString("packageDays");

		// The clear acts on the field's initial empty list, and the next line replaces the
		// reference. If the "paramslist" extra is missing, the isEmpty check below is called on
		// null.
		paramslist.clear();
		paramslist = bundle2.getStringArrayList("paramslist");
		
		int i;
		String tmpName;
		String tmpValue;
		String tmp;
		
		// Entries have the form "name****value" and override the separate extras for the twelve
		// names checked below. For example, "pounds****2" gives tmpName "pounds" and tmpValue "2".
		// The day counts are not checked here, so they come only from the extras. An entry without
		// "****" makes indexOf return -1, and substring then throws.
		if (!paramslist.isEmpty()) {
			for (i = 0; i < paramslist.size(); i++) {
				tmp = paramslist.get(i).toString();
				tmpName = tmp.substring(0,tmp.indexOf("****"));
				tmpValue = tmp.substring(tmp.indexOf("****")+4);
				if (tmpName.equalsIgnoreCase("whichRate"))
				{
					whichRate = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("shape"))
				{
					shape = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("pounds"))
				{
					pounds = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("ounces"))
				{
					ounces = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("origZip"))
				{
					origZip = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("destZip"))
				{
					destZip = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("destCountry"))
				{
					destCountry = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("size"))
				{
					size = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("length"))
				{
					length = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("width"))
				{
					width = tmpValue;
				}
				if (tmpName.equalsIgnoreCase("height"))
				{
					height = tmpValue;
				}
				if(tmpName.equalsIgnoreCase("girth")) {
					girth = tmpValue;
				}
			}
		}
		
		
		function = bundle2.getString("whatShouldIdo");
		items1 = bundle2.getStringArrayList("pricelist");
		
		
		
		// In add mode each price gets its list position as a serial, so the third price becomes
		// "<price>||2". These serials are what the disabled list stores, so they must stay stable
		// once saved.
		if (function.equalsIgnoreCase("add")) {
			items2.clear();
			for(i=0; i < items1.size(); i++){
				items2.add(items1.get(i).toString() + "||" + i);
			}
		}
		// Saved entries already carry their serials, so they are shown unchanged. The disabled
		// list and the nickname come back from the earlier save so the user can update them in
		// place.
		if (function.equalsIgnoreCase("edit")) {
			EditText ratecalcsave1txtedit = (EditText) findViewById(R.id.ratecalcsave1txtedit);
			items2 = items1;
			items = bundle2.getStringArrayList("disabledlist");
			nickname  = bundle2.getString("nickname");
			ratecalcsave1txtedit.setText(nickname);
			
		}
		adapter = new MyCustomAdapter(RateCalcSave1.this, R.layout.list_item_ratecalc1, items2);
		
		// The ListView found by id is replaced here by ListActivity's own list, which is the view
		// that gets the adapter and the click listener.
		PriceListView = getListView();
		PriceListView.setAdapter(adapter);
		final Button ratecalcsave1btn = (Button)findViewById(R.id.ratecalcsave1btn);
		ratecalcsave1btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				ratecalcsave1btn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				FlurryAgent.onEvent("Prices:AddNickname:Save");
				
				EditText ratecalcsave1txtedit = (EditText) findViewById(R.id.ratecalcsave1txtedit);
				ArrayList<String> nickname_list = new ArrayList<String>();
				ArrayList<String> params_list = new ArrayList<String>();

				
				//get the nickname list
				try {
					// The index file holds one serialized ArrayList of "nickname||||date####P"
					// strings. If reading fails in any way, including when the file does not exist
					// yet, nickname_list stays empty and the save starts a new index.
					FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
					ObjectInputStream in = new ObjectInputStream(fis);
					nickname_list = (ArrayList<String>) in.readObject();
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
				
				//*********************************
				//clear up some old stuff!
				//*********************************
				//get the "nickname"
				
				//in case they just hit "save" without giving a title, give a title.
				if (ratecalcsave1txtedit.getText().toString().equalsIgnoreCase("")) {
					nickname=shape;
				} else {
					nickname = ratecalcsave1txtedit.getText().toString();
				}
				// The nickname becomes part of file names passed to openFileOutput, which does not
				// accept names containing a path separator. The save stops here, before any file
				// is touched.
				if (nickname.contains("/")) {
					Toast.makeText(RateCalcSave1.this, "Nickname cannot contain \"/\"", Toast.LENGTH_SHORT).show();
					return;
				}
				Calendar calendar = Calendar.getInstance(); 
				Date today = calendar.getTime(); 
				// Date.toString() starts with "EEE MMM dd HH:", so when the first colon is at
				// index 13 this takes characters 4 to 10: the month abbreviation, the day and a
				// trailing space.
				String todayStr = today.toString().substring(4,today.toString().indexOf(":")-2);				
				
				//erase the nickname if exists already
				for (int i=0; i < nickname_list.size(); i++) {
					String tmpStr = nickname_list.get(i).toString();
					tmpStr = tmpStr.substring(0,tmpStr.indexOf("||||"));
					if (tmpStr.equalsIgnoreCase(nickname)) {
						nickname_list.remove(i);
						break;
					}			
				}
				// The old files for this nickname are removed before the new ones are written. A
				// file that is not rewritten below, such as the two extra-service lists, then does
				// not survive the overwrite.
				deleteFile(nickname + "_mainlist");
				deleteFile(nickname + "_disabledlist");
				deleteFile(nickname + "_extraservicenamelist");
				deleteFile(nickname + "_extraserviceidlist");
				deleteFile(nickname + "_paramslist");
				 
				//save the nickname to nickname list
				nickname_list.add(nickname + "||||" + todayStr + "####P");
				
				
				//*************************
				//save list of nicknames
				//*************************
				FileOutputStream fos;
				try {
					fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(nickname_list);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				//*************************
				//save the main list (the list of prices)
				//*************************
				String filename;
				try {
					filename = nickname + "_mainlist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(items2);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				//*************************
				//save the disabled list
				//*************************
				try {
					filename = nickname + "_disabledlist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(items);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				//*************************
				//save the params
				//*************************
				params_list.clear();
				params_list.add("whichRate****" +  whichRate);
				params_list.add("shape****" +  shape);
				params_list.add("origZip****" +  origZip);
				params_list.add("destZip****" +  destZip);
				params_list.add("pounds****" +  pounds);
				params_list.add("ounces****" +  ounces);
				params_list.add("destCountry****" +  destCountry);
				params_list.add("size****" +  size);
				params_list.add("length****" +  length);
				params_list.add("width****" +  width);
				params_list.add("height****" +  height);
				params_list.add("girth****" +  girth);
					
				params_list.add("priorityDays****" +  priorityDays);
				params_list.add("packageDays****" +  packageDays);
				try {
					filename = nickname + "_paramslist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(params_list);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				//immediate exit
				Intent mainintent1 = new Intent(v.getContext(), RateCalcpage1Activity.class);
			    // CLEAR_TOP closes this screen and anything above RateCalcpage1Activity, so Back
			    // does not return to the save form.
			    mainintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(mainintent1);
			}});
		
		PriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				
				
				PriceListView.performHapticFeedback(2);
				System.out.println("This is a click Press");
				
				TextView view1 = (TextView) view.findViewById(R.id.txtItem);
				TextView view2 = (TextView) view.findViewById(R.id.txtItem1);
				TextView view3 = (TextView) view.findViewById(R.id.txtItem2);
				ImageView view4 = (ImageView) view.findViewById(R.id.ratecalcsave1checkbox);
				TextView serialnum = (TextView) view.findViewById(R.id.serialnum);
				
				
				//if the selected item is switching from "enabled" to "disabled", put it in the "disabled list"
				//if the selected item is switching from "disabled" to "enabled", remove from the "disabled list"
				//"items" is the disabled list
				String isEnable="no";
				// A serial found in the disabled list is removed, which re-enables the row. One
				// that is not found is added, which disables it. For example, tapping the row with
				// serial 2 twice adds "2" and then removes it.
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i).toString().equalsIgnoreCase(serialnum.getText().toString())) {
						items.remove(i);
						isEnable = "yes";
					}
				}
				if(isEnable.equalsIgnoreCase("no")) {
					items.add(serialnum.getText().toString());
				}
				
				// getView decides gray or normal from the list on each call, so the visible rows
				// must be rebuilt to show the toggle.
				adapter.notifyDataSetChanged();
		        PriceListView.invalidateViews();
			
			}
		});
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items are added only in add mode. In edit mode the menu has only what the
		// superclass supplies.
		if(function.equalsIgnoreCase("add")) {
			menu.add(Menu.FIRST, homeMenu, 3, "Home").setIcon(R.drawable.home_menu__icon);
			menu.add(Menu.FIRST, DeleteMenu, 1, "Delete").setIcon(R.drawable.akqa_menu_delete);
			menu.add(Menu.FIRST, PriceMenu, 2, "Calculate").setIcon(R.drawable.menu_icon_calculate_noword);
		}
		return(super.onCreateOptionsMenu(menu));
		

	}
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
			
	        // Same save sequence as the button handler, but with the menu-built Intent and without
	        // the "/" check on the nickname.
	        case 0:
	        {
	        	EditText ratecalcsave1txtedit = (EditText) findViewById(R.id.ratecalcsave1txtedit);
				ArrayList<String> nickname_list = new ArrayList<String>();
				ArrayList<String> params_list = new ArrayList<String>();

				
				//get the nickname list
				try {
					FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
					ObjectInputStream in = new ObjectInputStream(fis);
					nickname_list = (ArrayList<String>) in.readObject();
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
				
				//*********************************
				//clear up some old stuff!
				//*********************************
				//get the "nickname"
				
				//in case they just hit "save" without giving a title, give a title.
				if (ratecalcsave1txtedit.getText().toString().equalsIgnoreCase("")) {
					nickname=shape;
				} else {
					nickname = ratecalcsave1txtedit.getText().toString();
				}
				Calendar calendar = Calendar.getInstance(); 
				Date today = calendar.getTime(); 
				String todayStr = today.toString().substring(4,today.toString().indexOf(":")-2);
				
				
				//erase the nickname if exists already
				for (int i=0; i < nickname_list.size(); i++) {
					String tmpStr = nickname_list.get(i).toString();
					tmpStr = tmpStr.substring(0,tmpStr.indexOf("||||"));
					if (tmpStr.equalsIgnoreCase(nickname)) {
						nickname_list.remove(i);
						break;
					}			
				}
				deleteFile(nickname + "_mainlist");
				deleteFile(nickname + "_disabledlist");
				deleteFile(nickname + "_extraservicenamelist");
				deleteFile(nickname + "_extraserviceidlist");
				deleteFile(nickname + "_paramslist");
				 
				//save the nickname to nickname list
				nickname_list.add(nickname + "||||" + todayStr + "####P");
				
				//*************************
				//save list of nicknames
				//*************************
				FileOutputStream fos;
				try {
					fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(nickname_list);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				//*************************
				//save the main list (the list of prices)
				//*************************
				String filename;
				try {
					filename = nickname + "_mainlist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(items2);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				//*************************
				//save the disabled list
				//*************************
				try {
					filename = nickname + "_disabledlist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(items);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				//*************************
				//save the params
				//*************************
				params_list.clear();
				params_list.add("whichRate****" +  whichRate);
				params_list.add("shape****" +  shape);
				params_list.add("origZip****" +  origZip);
				params_list.add("destZip****" +  destZip);
				params_list.add("pounds****" +  pounds);
				params_list.add("ounces****" +  ounces);
				params_list.add("destCountry****" +  destCountry);
				params_list.add("size****" +  size);
				params_list.add("length****" +  length);
				params_list.add("width****" +  width);
				params_list.add("girth****" +  girth);
					
				params_list.add("priorityDays****" +  priorityDays);
				params_list.add("packageDays****" +  packageDays);
				try {
					filename = nickname + "_paramslist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(params_list);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				//immediate exit
				Intent mainintent1 = new Intent((android.content.Context) this, com.dravenix.ratecalc.RateCalcpage1Activity.class);
			    mainintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(mainintent1);
			  
				
		    	
	        	return true;
	        }
	       
	        // Shown as "Delete": it closes the screen, so nothing is written and the prices are
	        // dropped.
	        case 1:
	        {
	        	
	        	finish();
	            return true;
	        }
	       
	        case 2:
	        {
	        	ArrayList<String> tmp_nickname_list = new ArrayList<String>();
	        	try {
					FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
					ObjectInputStream in = new ObjectInputStream(fis);
					tmp_nickname_list = (ArrayList<String>) in.readObject();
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
				// If at least one saved set exists, this opens the saved-list page. Otherwise it
				// goes straight to the input form. An unreadable index counts as empty.
				if(tmp_nickname_list.size() != 0) {
					startActivity(new Intent(this, com.dravenix.ratecalc.RateCalcpage1Activity.class));					
				} else {
					startActivity(new Intent(this, com.dravenix.ratecalc.RateCalcInputActivity.class));
				}	        	
        		return true;
	        }
	       
	        case 3:
	        {
	        	FlurryAgent.onEvent("Selected Home tab");
	        	Intent mainintent = new Intent(this, com.dravenix.uspsfindnearpof.AppHomeActivity.class);
				mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainintent);
	        	return true;
	        }
	        case 4:
	        {
	        	// Cancel leaves everything unchanged. OK sets Globals.exitApp, finishes this
	        	// screen and starts AppHomeActivity with CLEAR_TOP.
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setMessage("Are you sure you want to leave the USPS application?")
	        	       .setTitle("Alert")
	        	       .setCancelable(false)
	        	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        	           public void onClick(DialogInterface dialog, int id) {
	                			dialog.dismiss();
	                			moveTaskToBack(true);
	                			Globals.exitApp = true;
	                			finish();
	                			moveTaskToBack(true);
	                			Intent mainintent = new Intent(getApplicationContext(),com.dravenix.uspsfindnearpof.AppHomeActivity.class);
	                			mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                			startActivity(mainintent);	        	        	
	                			}
	                    });
	        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
           			dialog.cancel();
           		}
	        	});
           		AlertDialog alert = builder.show();
	        	return true;
	        	
	        }
	       
	        
	        default:
	        	return false;       
	    }
	}
	/**
	 * Inner class so getView can read the outer shape, whichRate, day counts and disabled list.
	 * These must be set before the list is drawn.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		private Context context;
		private List<String> objects;
		public MyCustomAdapter(Context context,
				int textViewResourceId,
				ArrayList<String> nodes) {
			super(context, textViewResourceId, nodes);
			this.context = context;
			this.objects = nodes;
		}
		/**
		 * A new row is inflated on every call and convertView is not reused, so each row starts
		 * from the layout's default colors and images. Only the rules below change them.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			
			View row;			
			row = inflater.inflate(R.layout.list_item_ratecalc1forsave, parent, false);
			// Entry layout: type, "****", the date text, "zzzz", the price, "xxxx", then "||" and
			// the serial. For example, "Mail****2 Dayszzzz$1.00xxxx||3" gives type "Mail", date "2
			// Days", price "$1.00" and serial "3".
			String content = objects.get(position).toString();
			String type = content.substring(0,content.indexOf("****"));
			String price = content.substring(content.indexOf("zzzz")+4,content.indexOf("xxxx"));
			String expDate = "";
			// When the marker is six stars, indexOf("****") still finds its first star, so
			// skipping 6 instead of 4 keeps the two extra stars out of the date text.
			if (content.contains("******")) {
				expDate = content.substring(content.indexOf("****")+6,content.indexOf("zzzz"));
			} else {
				expDate = content.substring(content.indexOf("****")+4,content.indexOf("zzzz"));
			}

			TextView servicetype = (TextView) row.findViewById(R.id.txtItem);
			TextView serviceprice = (TextView) row.findViewById(R.id.txtItem1);
			TextView servicedate = (TextView) row.findViewById(R.id.txtItem2);
			ImageView savecheckbox = (ImageView) row.findViewById(R.id.ratecalcsave1checkbox);
			ImageView chevronicon = (ImageView) row.findViewById(R.id.chevronicon);
			TextView serialnum = (TextView) row.findViewById(R.id.serialnum);
			// The raw, still-escaped type is kept, because the "Priority", "Express" and "Prices"
			// checks below test this copy.
			String type1 = type;
			
			// The type text arrives HTML-escaped. After unescaping, it is rendered with
			// Html.fromHtml, so tags inside it, such as superscripts, show as formatting.
			type = type.replaceAll("&lt;", "<");
			type = type.replaceAll("&gt;", ">");
			// "&amp;" is unescaped last so "&amp;lt;" becomes "&lt;", which fromHtml then shows as
			// "<" and does not treat as a tag.
			type = type.replaceAll("&amp;", "&");
			
			servicetype.setText(Html.fromHtml(type));
			serviceprice.setText(price);
			// Postcard rows never show a chevron. For any other shape the chevron is set and made
			// visible explicitly.
			if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) {
				chevronicon.setVisibility(View.INVISIBLE);
			} else {
				chevronicon.setImageResource(R.drawable.chevronicon); 	
				chevronicon.setVisibility(View.VISIBLE);
			}
			
			//section header rows: no checkbox or chevron
			//******************************************************************************
			if (type.equalsIgnoreCase("Online Prices") || type.equalsIgnoreCase("Post Office Prices")) {
				chevronicon.setVisibility(View.INVISIBLE);
				savecheckbox.setVisibility(View.INVISIBLE);
				servicetype.setTextColor(Color.rgb(64, 150, 204));
				servicetype.setTextSize(16);		
				servicetype.setGravity(Gravity.BOTTOM);
				servicetype.setWidth(500);
				if (type.equalsIgnoreCase("Post Office Prices")) {					
					servicetype.setText(Html.fromHtml("Post Office<sup><small><small>TM</small></small></sup> Prices"));
				}
			}				
			//******************************************************************************

			servicedate.setText(expDate);
			// International rows keep the date text parsed from the entry. Domestic rows replace
			// it by service type.
			if(!whichRate.equalsIgnoreCase("international")) {
				String priorityDaysStr = "";
				// Short values are treated as bare numbers and get a unit: "2" becomes "2 Days".
				// Values of three or more characters, such as "1-3", are shown as they are.
				if (priorityDays.length() < 3) {
					priorityDaysStr = priorityDays + " Days";
				} else {
					priorityDaysStr = priorityDays;
				}
				String packageDaysStr = "";
				if (packageDays.length() < 3) {
					packageDaysStr = packageDays + " Days";
				} else {
					packageDaysStr = packageDays;
				}
					
					
				// Rows that mention neither Priority nor Express show the package day count.
				// Section headers, whose type contains "Prices", get an empty date instead.
				if (!type1.contains("Priority")) {
					if (!type1.contains("Express")) {
						if (type1.contains("Prices"))
						{
							servicedate.setText("");
						
						} else {
							servicedate.setText(packageDaysStr);
						}
					} else {
						
						// For regular and flat-rate Express rows whose date has a dash and no
						// "Overnight", the last five characters are dropped and the two parts
						// around the dash are swapped. A value shaped "AA-BBB" followed by five
						// more characters is shown as "BBB AA".
						if ((whichRate.equalsIgnoreCase("regular") || whichRate.equalsIgnoreCase("flatrate"))&& !expDate.contains("Overnight") && expDate.contains("-")) {
							String displayExpDate = expDate.substring(0, expDate.length() - 5);
							String displayExpMo = displayExpDate.substring(displayExpDate.indexOf("-") + 1);
							String displatExpDt = displayExpDate.substring(0, displayExpDate.indexOf("-")); 
							displayExpDate = displayExpMo + " " + displatExpDt;
							servicedate.setText(displayExpDate);
						} else {
							servicedate.setText(expDate);	
						}
						
					}
					
					
				} else {
					// A Priority row with no date text of its own shows "1-3 Days" for flat rate
					// and the priority day count otherwise. A non-empty date is shown as it is.
					if(expDate.equalsIgnoreCase("")) {
						if(whichRate.equalsIgnoreCase("flatrate")){
							servicedate.setText("1-3 Days");
						}
						else {
							servicedate.setText(priorityDaysStr);
						}
					} else {
						servicedate.setText(expDate);
					}
					
				}
			}
			// Everything after the first "||" is the serial number. It is written into a hidden
			// text view so the item click listener can read it back from the tapped row.
			String serialnumber = content.substring(content.indexOf("||")+2);

			

			serialnum.setText(serialnumber); 
			//this is where the unchecking is performed
			for (int i = 0; i < items.size(); i++) {
				if(serialnumber.equalsIgnoreCase(items.get(i).toString())) {
					savecheckbox.setImageResource(R.drawable.check_box_off);
					servicetype.setTextColor(getResources().getColor(R.color.Gray));
					serviceprice.setTextColor(getResources().getColor(R.color.Gray));
					servicedate.setTextColor(getResources().getColor(R.color.Gray));
				}
			}
			
			return row;
		}

		private void While(boolean equalsIgnoreCase) {}
	
	}

}
