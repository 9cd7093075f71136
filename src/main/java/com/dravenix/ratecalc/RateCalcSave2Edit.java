/*
 * Shows one calculated rate, taken entirely from the launching intent's extras, so the user can
 * name and save it; the rate's extra services are listed through the inner MyCustomAdapter. The
 * Save menu item reads the serialized nickname index from private storage and replaces any entry
 * with the same name. It then deletes the old per-nickname files and writes the index, the two
 * extra-service lists and a key/value parameter list. Finally it returns to RateCalcpage1Activity.
 * The rate fields are filled once in onCreate and only read afterwards by Save.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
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

public class RateCalcSave2Edit extends ListActivity {
	
	ListView PriceListView;

	// Menu Items
	private static final int SaveMenu = 0;
	private static final int homeMenu = 1;
	private static final int exitMenu = 2;
	private static final int editMenu = 3;

	MyCustomAdapter listAdapter;

	ArrayAdapter<String> adapter = null;

	ArrayAdapter<String> adapter1 = null;
	
	/**
	 * Rate parameters copied from the intent in onCreate and written back out by Save, each as one
	 * "key****value" entry of the parameters file.
	 */
	String whichRate = "";
	String shape = "";
	String function = "add";
	String nickname = "";
	String origZip = "";
	String destZip = "";
	String pounds = "";
	String ounces = "";
	String destCountry = "";
	String size = "";
	String length = "";
	String width = "";
	String height = "";
	String girth = "";
	String type = "";
	String date = "";
	String serviceprice = "";
	String total = "";
	String insurancevalue = "";
	String collectamt = "";
	String indemnityvalue = "";
	
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> items1 = new ArrayList<String>();
    ArrayList<String> items2 = new ArrayList<String>();
    ArrayList<String> selectedExtraServiceID = new ArrayList<String>();
    
    /**
     * Replaced in onCreate by the intent's lists; Save serializes both as they are, and
     * MyCustomAdapter displays the names list.
     */
    ArrayList<String> extraservicenamelist = new ArrayList<String>();
    ArrayList<String> extraserviceidlist = new ArrayList<String>();

	/**
	 * Expects the launching intent to carry all the string extras read below plus the two
	 * extra-service string lists; the nickname is shown in an editable field so Save can pick up a
	 * changed name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_save_2_edit);
		
		EditText ratecalcsave2txtedit = (EditText)findViewById(R.id.ratecalcsave2txtedit);
		TextView ratecalcsave2servicename = (TextView)findViewById(R.id.ratecalcsave2servicename);
		TextView ratecalcsave2date = (TextView)findViewById(R.id.ratecalcsave2date);
		TextView ratecalcsave2serviceprice = (TextView)findViewById(R.id.ratecalcsave2serviceprice);
		TextView ratecalcsave2extraservicetotalprice = (TextView)findViewById(R.id.ratecalcsave2extraservicetotalprice);
		
		// Read the saved rate parameters passed in the intent
		Bundle bundle = getIntent().getExtras();
		// The extra key "whichBtn" is stored here and saved back under the key "whichRate".
		whichRate = bundle.getString("whichBtn");
		shape = bundle.getString("shape");
		origZip = bundle.getString("origZip");
		destZip = bundle.getString("destZip");
		pounds = bundle.getString("pounds");
		ounces = bundle.getString("ounces");
		destCountry = bundle.getString("destCountry");
		size = bundle.getString("size");
		length = bundle.getString("length");
		width = bundle.getString("width");
		height = bundle.getString("height");
		girth = bundle.getString("girth");
		nickname = bundle.getString("nickname");
		// The extra "serviceName" lands in the field named type and is saved again under
		// "serviceName".
		type = bundle.getString("serviceName");
		date = bundle.getString("date");
		serviceprice = bundle.getString("servicePrice");
		total = bundle.getString("total");
		insurancevalue = bundle.getString("insurancevalue");
		// Read from the extra "collectionvalue" and saved again under that same key.
		collectamt = bundle.getString("collectionvalue");
		
		ratecalcsave2txtedit.setText(nickname);
		ratecalcsave2servicename.setText(type);
		ratecalcsave2date.setText(date);
		ratecalcsave2serviceprice.setText(serviceprice);
		ratecalcsave2extraservicetotalprice.setText(total);
		

		extraservicenamelist = bundle.getStringArrayList("extraservicenamelist");
		extraserviceidlist = bundle.getStringArrayList("extraserviceidlist");
		
		PriceListView = (ListView) findViewById(R.id.list);
		// The adapter is built on the extra-service names list itself, so each row is one entry of
		// that list.
		adapter = new MyCustomAdapter (RateCalcSave2Edit.this, R.layout.list_item_ratecalc2forsave, extraservicenamelist);
		// The ListView that receives the adapter is the one returned by getListView, which
		// replaces the earlier findViewById result.
		PriceListView = getListView();
		PriceListView.setAdapter(adapter);
	}

    /** Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Only Save, Home and Edit are added to the menu; Home and Edit share order value 1.
    	menu.add(1, SaveMenu, 0, "Save").setIcon(R.drawable.akqa_menu_rename);
	    menu.add(1, homeMenu, 1, "Home").setIcon(R.drawable.home_menu__icon);
	    menu.add(1, editMenu, 1, "Edit").setIcon(R.drawable.menu_icon_edit);
	    return super.onCreateOptionsMenu(menu);
    }

    /** Handles item selections */
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
	    switch (item.getItemId()) {
		    // Save is one long block: index read, name check, index rewrite, per-name file
		    // rewrite, then navigation; the early return on a bad name leaves every file
		    // untouched.
		    case SaveMenu: {
		    	
		    	EditText ratecalcsave2txtedit = (EditText) findViewById(R.id.ratecalcsave2txtedit);
				
				ArrayList<String> nickname_list = new ArrayList<String>();
				ArrayList<String> params_list = new ArrayList<String>();
				
			    // If the index file is missing or unreadable, the exception is only printed and
			    // nickname_list stays empty, so the first save starts a new index.
			    try {
			           FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
			           ObjectInputStream in = new ObjectInputStream(fis);
			           nickname_list = (ArrayList<String>) in.readObject();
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
			    
			    // An empty text field falls back to the package shape as the saved name.
			    if(ratecalcsave2txtedit.getText().toString().equalsIgnoreCase("")){
		    		nickname = shape;
		    	}else{
		    		nickname = ratecalcsave2txtedit.getText().toString();
		    	}
			    // The name becomes part of private file names below, and openFileOutput rejects
			    // names containing a path separator, so such names are refused with a toast.
			    if(nickname != null && nickname.indexOf('/') >= 0){
			    	Toast.makeText(this, "Nickname cannot contain /", Toast.LENGTH_SHORT).show();
			    	return true;
			    }
			    Calendar calendar = Calendar.getInstance();
			    Date today = calendar.getTime();
			    // Date.toString starts with a three-letter weekday and a space, so index 4 skips
			    // it; the end index is two characters before the first colon, where the hour
			    // begins. The result is the month abbreviation, the day and a trailing space.
			    String todayStr = today.toString().substring(
			                       4, today.toString().indexOf(":")-2);
			    // Index entries have the form "name||||dateText####E"; the text before "||||" is
			    // compared case-insensitively with the new name so that a re-save replaces the old
			    // entry rather than adding a second one.
			    for(int i = 0; i< nickname_list.size(); i++){
		    		String tmpStr = nickname_list.get(i).toString();
		    		tmpStr = tmpStr.substring(0,tmpStr.indexOf("||||"));
		    		if(tmpStr.equalsIgnoreCase(nickname)){
		    			nickname_list.remove(i);
		    		}
		    	}
			    // Remove any files previously saved under this nickname
	    		deleteFile(nickname+"_mainlist");
	    		// The main and disabled lists are deleted here but not rewritten by this screen,
	    		// so after this save that name has no such files.
	    		deleteFile(nickname+"_disabledlist");
	    		deleteFile(nickname+"_extraservicenamelist");
	    		deleteFile(nickname+"_extraserviceidlist");
	    		deleteFile(nickname+"_paramslist");
			    
			    //Storing the name of this shape in the list
			    nickname_list.add(
			         nickname +
			         "||||" +
			         todayStr + "####E");
			    // openFileOutput in MODE_PRIVATE truncates the existing file, so the whole index,
			    // with the new entry appended last, replaces what was there.
			    try{
			    	FileOutputStream fos = openFileOutput("usps_ratecalc_nicknames", MODE_PRIVATE);
				    ObjectOutputStream out = new ObjectOutputStream(fos);
		           out.writeObject(nickname_list);
		           out.close();
			    }catch(IOException e){
			    	e.printStackTrace();
			    }
			    
			    
				String filename;
			    try {
			    	 // Each file is written in its own try block, so a failure writing one file is
			    	 // printed and the remaining writes still run.
			    	 filename = nickname+"_extraservicenamelist";
			    	FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			           ObjectOutputStream out = new ObjectOutputStream(fos);
			           out.writeObject(extraservicenamelist);
			           out.close();
			    } catch(IOException e) {
			           e.printStackTrace();
			    }
			    try {
			    	filename = nickname+"_extraserviceidlist";
			    	FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			           ObjectOutputStream out = new ObjectOutputStream(fos);
			           out.writeObject(extraserviceidlist);
			           out.close();
			    } catch(IOException e) {
			           e.printStackTrace();
			    }
			    // Storing the rate parameters of this shape
			    params_list.clear();
			    // Entries are "key****value" with the value appended by string concatenation, so a
			    // null field is stored as the text "null".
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
			    params_list.add("serviceName****"+type);
			    params_list.add("date****"+date);
			    params_list.add("servicePrice****"+serviceprice);
			    params_list.add("total****"+total);
			    params_list.add("insurancevalue****"+insurancevalue);
			    params_list.add("collectionvalue****"+collectamt);
			    
			    try {
			    	 filename = nickname+"_paramslist";
			    	FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			           ObjectOutputStream out = new ObjectOutputStream(fos);
			           out.writeObject(params_list);
			           out.close();
			    } catch(IOException e) {
			           e.printStackTrace();
			    }
		    	
			    // CLEAR_TOP with SINGLE_TOP returns to an existing RateCalcpage1Activity in the
			    // back stack and closes the screens above it, this one included.
			    Intent mainintent1 = new Intent(RateCalcSave2Edit.this, RateCalcpage1Activity.class);
		        mainintent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        startActivity(mainintent1);
		        
			    return true;
			    }
		    // Logs an analytics event, then returns to AppHomeActivity the same way, clearing
		    // everything stacked above it.
		    case homeMenu:
		    FlurryAgent.onEvent("Selected Home tab");
		    Intent mainintent = new Intent(this, AppHomeActivity.class);
	        mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        startActivity(mainintent);
		    return true;
		    // setCancelable(false) means the dialog closes only through its two buttons, not the
		    // back key.
		    case exitMenu:
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("Are you sure you want to leave the USPS application?")
		        .setTitle("Alert")
		        .setCancelable(false)
		        .setPositiveButton("OK",
		         new DialogInterface.OnClickListener() {
		         // Sets the shared Globals.exitApp flag before finishing, then brings
		         // AppHomeActivity back with CLEAR_TOP while the task is sent to the background.
		         public void onClick(DialogInterface dialog, int id){
		        	 		dialog.dismiss();
		        	 		
		        	 		RateCalcSave2Edit.this.
		        	 		moveTaskToBack(true);
			        		Globals.exitApp = true;
				            RateCalcSave2Edit.this.
				            finish();
				            RateCalcSave2Edit.this.
				            moveTaskToBack(true);
				            Intent mainintent1 = new Intent(getApplicationContext(), AppHomeActivity.class);
					        mainintent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        startActivity(mainintent1);
		         }})
		        .setNegativeButton("Cancel", 
		         
		         new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id){
		        	 dialog.cancel();
		         }})
		        .show();
			    return true;
		    // Edit just finishes, returning to the previous screen without saving anything.
		    case editMenu:
		    	finish();
		    	return true;
	    }
	    // Any other item id is reported as not handled.
	    return false;
	    }

	
	/**
	 * Adapter over the extra-service names list, kept by reference, so each row shows the parsed
	 * name and price of one entry.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		
		 private Context context; 
		 private List<String> objects;

		 public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> nodes) {
		  super(context, textViewResourceId, nodes);
		  this.context = context;
		  this.objects = nodes;
		 }

		 /**
		  * Inflates a fresh row on every call instead of reusing convertView. An entry such as
		  * "Insurance****12####2.05" shows "Insurance" (the text before the first "****") and
		  * "$2.05" (the text after the first "####").
		  */
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		     LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     View row=inflater.inflate(R.layout.list_item_ratecalc2forsave, parent, false);
			
		     String tmpitemname = objects.get(position).toString();
			 String extraServiceName = tmpitemname.substring(0,tmpitemname.indexOf("****"));
			 String price = tmpitemname.substring(tmpitemname.indexOf("####")+4);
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
