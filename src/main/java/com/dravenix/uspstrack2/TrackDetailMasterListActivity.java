/*
 * Keeps a list of tracking numbers stored in a local database and refreshes them with network
 * tracking requests. Numbers come from the search field, the barcode scanner through
 * Globals.scanlist, the row menu's Refresh item, or the stored rows when the screen opens. Each
 * path checks whether the cleaned number already has a row, then starts a background task that
 * sends the request and reloads the list when it ends. The response returns through
 * requestSucceeded, which parses it and writes master, summary and detail rows, keeping an
 * existing nickname when updating. The shared fields requestNumber and requestUpdate carry each
 * task's number and flag to that callback.
 */
package com.dravenix.uspstrack2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.zxing.client.android.CaptureActivity;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.sax.Event;
import com.dravenix.mobile.android.sax.MyTrackClass;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.mobile.android.sax.TrackHandler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Implements RequestResults so the request layer can report back through requestSucceeded and
 * requestFailed. Requests are run from background tasks, so any toast shown from those callbacks
 * is posted through mHandler.
 */
public class TrackDetailMasterListActivity extends UspsListActivity implements RequestResults{
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there; background code uses it to show toasts.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Application context, handed to the list adapter when the list is rebuilt.
	 */
	public Context publiccontext;
	/**
	 * Number most recently handled by a request path; each path overwrites it before starting its
	 * task.
	 */
	public String theNumber;
	/**
	 * Holds the number read from each cursor row while stored numbers are copied into
	 * Globals.trackinglist.
	 */
	public String cursorTrackingNumber;
	
	public TrackDataBaseHelper dh;
	private AlertDialog alertDialog;
	public static boolean boolGLOBOverlaydone = false;
	/**
	 * Set by each path just before it starts a task: true when a row for the cleaned number
	 * already exists. It reaches the task as the string "true" or "false".
	 */
	public static boolean update = false;
	// number and update flag of the request a background task runs, read by requestSucceeded
	private String requestNumber;
	private boolean requestUpdate;
	protected EditText numberToTrack;
	ListView listTrackDetailMaster;
	
	private ImageButton ibSearch;
	private ImageView mBarcodeBtn;
	private ImageButton ibSamples;
	
	private ArrayList<String> scanlist = new ArrayList<String>();
	
	public static ConnectivityManager conMgr;
	/**
	 * Read once in onCreate for the mobile network and not refreshed afterwards.
	 */
	public static NetworkInfo netInfo;
	SQLiteDatabase db;
	public static boolean clickwasdelete = false;
	public static boolean clickwaschevron = false;
	public static boolean clickwasdrag = false;
	
	/**
	 * Static, so one cursor over all stored rows is shared by every load; onCreate and each list
	 * reload reassign it.
	 */
	private static Cursor currentMasterCursor;

	
	@Override
	public void onResume() {
	   super.onResume();
	   
	   // after a scan, every scanned and every stored tracking number is requested again;
	   // otherwise the list is only reloaded from the database
	    
	   	if(Globals.scanDone){
		   System.out.println("In onResume");
		   Globals.scanDone = false;
			Log.d("com.dravenix.uspstrack2.Globals.scanlist pre clearing duplicates", Globals.scanlist.size()+"");
			// Copying through a HashSet drops repeated scans, e.g. three scans of one code become
			// one request. Afterwards the list follows the set's order, not the scan order.
			HashSet scanHS = new HashSet();
			scanHS.addAll(Globals.scanlist);
			Globals.scanlist.clear();
			Globals.scanlist.addAll(scanHS);
			Log.d("com.dravenix.uspstrack2.Globals.scanlist pre trackign addition", Globals.scanlist.size()+"");
			
			
			//ADD LIST OF ALL EXISTING TRACKINGNUMS TO SCANLIST
			
			try{
				Cursor listOfExistingTrackingNums = dh.TMgetCursorALLOrdered();
				listOfExistingTrackingNums.moveToFirst();
				// Cleared first so numbers from an earlier pass are not added twice.
				Globals.trackinglist.clear();
				
				// getCount bounds the loop so moveToNext never runs past the last row; an empty
				// table adds nothing.
				for(int i = 0; i<listOfExistingTrackingNums.getCount(); i++){
						cursorTrackingNumber = listOfExistingTrackingNums.getString(listOfExistingTrackingNums.getColumnIndex("trackingnumber"));
						Globals.trackinglist.add(cursorTrackingNumber);
						listOfExistingTrackingNums.moveToNext();
						
				}
				listOfExistingTrackingNums.close();
				
			}catch (SQLException sqle){
				throw sqle;	
			}
			
			for(int i = 0; i < Globals.trackinglist.size(); i++){
				String contents = Globals.trackinglist.get(i).toString();
				Globals.scanlist.add(contents);
			}
		
			Log.d("com.dravenix.uspstrack2.Globals.scanlist pre updating", Globals.scanlist.size()+"");
			for (int i = 0; i < Globals.scanlist.size();i++){
				String contents = Globals.scanlist.get(i).toString();
				// A number of 22 or more characters starting with 420 keeps only its last 22
				// characters. A 30-character scan keeps characters 9 to 30.
				if (contents.length() >= 22) {
					if(contents.substring(0,3).equalsIgnoreCase("420")) contents = contents.substring(contents.length()-22);  // removes zip BC			
				}
				Log.d("contents",contents);
				// theNumber keeps the unstripped text; only the lookup key below is stripped and
				// uppercased.
				theNumber = contents;
			
				
				update = false;
				// Lookup key: non-word characters removed and letters uppercased, e.g. "ej 123-us"
				// becomes "EJ123US". A found row sets update to true, so the stored nickname is
				// kept when the response is written.
				Cursor masterCursor = dh.TMgetCursor(theNumber.replaceAll("\\W", "").toUpperCase());
				if(!masterCursor.moveToFirst()){
					update = false;
				}else{
					update = true;
				}
				masterCursor.close();
		
				// Each number gets its own task; the third argument is null and doInBackground
				// never reads it.
				new updateTrackingNums().execute(theNumber,String.valueOf(update),null);
				
			}
			
			// Cleared so that a later resume without a new scan does not send these requests
			// again.
			Globals.scanlist.clear();			
	   }else{
		   // Without a finished scan no request is sent; the list is rebuilt from stored rows.
		   new LoadListViewFromDBAsync().execute();
	   }
    
	  
  }
	
	@Override
	public void onRestart() {
	   super.onRestart();
   }

	
	@Override
  public void onStart() {
    super.onStart();
	// Location reporting is switched off before the session starts; onStop ends the session opened
	// here.
	FlurryAgent.setReportLocation(false);
    FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
  }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// cleanup runs only when onCreate got as far as creating the helper.
		if (dh != null) {
			dh.cleanup();
		}
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		case KeyEvent.KEYCODE_MENU:
			// hide the soft keyboard when the menu key is pressed
			EditText mTrackNum = (EditText) findViewById(R.id.txtLabelNumber);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTrackNum.getWindowToken(), 0);
			break;
		}
	
		// Returning the superclass result keeps the default handling for the menu key and every
		// other key.
		return super.onKeyDown(keyCode, event);
		
		}
	
	
	/**
	 * Item ids of the row context menu. onCreateContextMenu adds items with these ids and
	 * onContextItemSelected switches on them, so both must use the same values.
	 */
	private static final int contextMenu0 = 0;
	private static final int contextMenu1 = 1;
	private static final int contextMenu2 = 2;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Stays true for handled items. Only the default branch sets it to false, after which the
		// superclass decides, e.g. an unknown id returns whatever super.onContextItemSelected
		// returns.
		boolean passToDefault = true;
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter's item is a Cursor positioned on the pressed row, so the three columns below
		// are read from that row.
		Cursor currentCursor =(Cursor)listTrackDetailMaster.getItemAtPosition(info.position);
		
		final String trackingNumber = currentCursor.getString(currentCursor.getColumnIndex("trackingnumber"));
		final String dbId = currentCursor.getString(currentCursor.getColumnIndex("_id"));
		final String trackingNickname = currentCursor.getString(currentCursor.getColumnIndex("trackingnickname"));
		
		switch(item.getItemId()) {
			case contextMenu0: 
				// nickname dialog
				LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.nickname_dialog,(ViewGroup) findViewById(R.id.layout_root));
				
				String label;
				// The hint shows the current nickname, or the number when none is set.
				if (trackingNickname == null) {
					label = trackingNumber;
				}else{
					label = trackingNickname;
				}
				
				final EditText edittext = (EditText) layout.findViewById(R.id.editNickname);
				edittext.setSingleLine();
				edittext.setHint(label);
				
				edittext.setBackgroundResource(R.drawable.blue_edit_text);
				edittext.setHighlightColor(Color.rgb(66, 158, 206));
				
					    			
				new AlertDialog.Builder(this)
					.setView(layout)
			    	.setTitle("Nickname")
			    	.setCancelable(false)
			    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    	@Override
			    	public void onClick(DialogInterface dialog, int id) {
			    	// Non-empty text is saved as the nickname; empty text stores null, which
			    	// clears it so later menus show the number again.
			    	if (edittext.getText().toString().length() != 0) {
			    		FlurryAgent.onEvent("Tracking:TrackingNickname:CreatedANickname");
				    	dh.updateNickname(edittext.getText().toString(),trackingNumber);
				    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				    		    	
				    	dialog.dismiss();
				    	// requery reloads the list's cursor so the changed row shows without
				    	// building a new adapter.
				    	currentCursor.requery();
			    	  }else{
			    		dh.updateNickname(null,trackingNumber);
			    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			    		dialog.dismiss();
			    		currentCursor.requery();
			    	   }
			    	}
			    	}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    			
			    			@Override
			    			public void onClick(DialogInterface dialog, int id) {
			    				// Cancel leaves the stored nickname unchanged.
			    				dialog.cancel();
		    			}
			    	}).show();

				// Returning here skips the close and the superclass call below; the dialog's
				// handlers still use currentCursor after this method has returned.
				return true;
			case contextMenu1: 
				// Marks the row as existing so the refreshed response keeps its nickname. The
				// request runs in a background task, which reloads the list when it ends.
				update = true;
				new updateTrackingNums().execute(trackingNumber,String.valueOf(update),null);
				return true;
			case contextMenu2: 
				// delete confirmation
				new AlertDialog.Builder(this)
	    		.setMessage("This item will be deleted.")
	    		.setTitle("Delete item?")
	    		.setCancelable(false)
	    		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int id) {
	    				clickwasdelete = true;
	    				// The row's _id is parsed as a long to delete exactly that row; requery
	    				// then drops it from the list.
	    				dh.TMDelete(Long.parseLong(dbId));
	    				currentCursor.requery();
	    			}
	    		})
	    		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int id) {
	    				dialog.cancel();
	    			}
	    		})
	    		.show();
			return true;
		
			default:
				passToDefault = false;
		}

		// Reached only from the default branch, because every handled case returns above.
		currentCursor.close();
	
		if(!passToDefault){
		    passToDefault = super.onContextItemSelected(item);
		}
	
        return passToDefault;
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	
	@Override
	public void createOptionsMenu(Menu menu) {
	}
	
	@Override
	public void optionsMenuClick(MenuItem item) {
		

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the scanner started by the barcode button. On return Android calls
		// this before onResume, so when a scan is done this handler requests the scanned codes and
		// clears scanDone, and onResume then only reloads the list.
		if (requestCode == 0) {
	    	  Log.d("onActivity Rresut", "onActivity Rresut");
	    	  if (Globals.scanDone) {
	        Globals.scanDone = false;
		    // Same dedup as onResume; unlike there, stored numbers are not added, so only the
		    // scanned codes are requested.
		    HashSet scanHS = new HashSet();
	  	    scanHS.addAll(Globals.scanlist);
	  	    Globals.scanlist.clear();
	  	    Globals.scanlist.addAll(scanHS);

	  	    for (int i = 0; i < Globals.scanlist.size();i++){
	  		 	  String contents = Globals.scanlist.get(i).toString();
	  		 	  // 420 rule: a code of 22 or more characters keeps its last 22 characters.
	  		 	  if(contents.length() >= 22 && contents.substring(0,3).equalsIgnoreCase("420")) contents = contents.substring(contents.length()-22);  // removes zip BC
	  		 	  // As in onResume, the task gets the unstripped code; only the lookup key is
	  		 	  // cleaned.
	  		 	  theNumber = contents;
	  		   
	  		 	  update = false;
	  		 	  Cursor masterCursor = dh.TMgetCursor(theNumber.replaceAll("\\W", "").toUpperCase());
	  		 	  if(!masterCursor.moveToFirst()){
	  		 		  update = false;
	  		 	  }else{
	  		 	  update = true;
	  		 	  }
	  		 	  masterCursor.close();
	  		 
	  		 	  new updateTrackingNums().execute(theNumber,String.valueOf(update),null);
			}
		 // Safe to clear after the loop because each task already holds its own number as a
		 // parameter.
		 Globals.scanlist.clear();
	    	  } // end if
	   }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintrackmasterlist);
		
		Context myContext = getApplicationContext();
		publiccontext = getApplicationContext();
		
		numberToTrack = (EditText) findViewById(R.id.txtLabelNumber);
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured once here; the request path checks service through GetServiceBars instead.
		netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		listTrackDetailMaster = getListView();
		
		dh = new TrackDataBaseHelper(myContext);
		
		
		// The view with id ibSamples serves as the barcode button.
		mBarcodeBtn = (ImageView) findViewById(R.id.ibSamples); 
		mBarcodeBtn.setOnClickListener(new View.OnClickListener() { 

			@Override 
			public void onClick(View v) { 
				mBarcodeBtn.performHapticFeedback(1);
				FlurryAgent.onEvent("Tracking:SelectedScanOption");
    	    	// Cleared before scanning so codes from an earlier scan are not requested again;
    	    	// request code 0 routes the result to onActivityResult.
    	    	Globals.scanlist.clear();
    	    	Intent myIntent = new Intent(getApplicationContext(), CaptureActivity.class);
    	        startActivityForResult(myIntent, 0);

			} 
		});

		
		ibSearch = (ImageButton) findViewById(R.id.ibSearch);
		ibSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressWarnings("static-access")
			public void onClick(View v) {
				
				
				//Check for bad input
				if(!numberToTrack.getText().toString().equals("")){
					numberToTrack.performHapticFeedback(1);
					
					// HIDE THE SOFT KEYBOARD
		    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		    		imm.hideSoftInputFromWindow(numberToTrack.getWindowToken(),0);
		    		
		    		// theNumber keeps the text as typed. The lookup below and the request both
		    		// strip non-word characters and uppercase it.
		    		theNumber = numberToTrack.getText().toString();

		    		update = false;
		    		Cursor masterCursor = dh.TMgetCursor(theNumber.replaceAll("\\W", "").toUpperCase());
		    		// A stored row sets update to true, so the response keeps that row's nickname.
		    		if(!masterCursor.moveToFirst()){
		    			update = false;
		    		 }else{
		    		update = true;
		    		 }
		    		masterCursor.close();

		    		// The request runs in a background task, which reloads the list when it ends.
		    		new updateTrackingNums().execute(theNumber.replaceAll("\\W", "").toUpperCase(),String.valueOf(update),null);
					
					
		            // The field is cleared right after the task starts; the task already holds the
		            // cleaned number.
		            numberToTrack.setText("");
		           
		            
				}else{
					// An empty field sends no request.
					Toast.makeText(TrackDetailMasterListActivity.this, "Please enter a tracking number", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
			

		// when not coming from the home page, every stored tracking number is refreshed;
		// when coming from the home page, the stored numbers are queued on the scan list once
		if (Globals.fromHomePage == false){
			System.out.println("entering tracking page");
			
			try{
				currentMasterCursor = dh.TMgetCursorALLOrdered();
			}catch (SQLException sqle){
				throw sqle;	
			}
			currentMasterCursor.moveToFirst();
			Globals.trackinglist.clear();
			
			// All numbers are copied out and the cursor closed before any task starts.
			for(int i = 0; i<currentMasterCursor.getCount(); i++){
				cursorTrackingNumber = currentMasterCursor.getString(currentMasterCursor.getColumnIndex("trackingnumber"));
				Globals.trackinglist.add(cursorTrackingNumber);
				
				currentMasterCursor.moveToNext();
				
			}
			
			
			currentMasterCursor.close();
			for (int i = 0; i < Globals.trackinglist.size();i++){
				String contents = Globals.trackinglist.get(i).toString();
					 	  
				theNumber = contents;
		   
				update = false;
				Cursor masterCursor = dh.TMgetCursor(theNumber.replaceAll("\\W", "").toUpperCase());
				if(!masterCursor.moveToFirst()){
					update = false;
				}else{
					update = true;
				}
				masterCursor.close();
		
				// Each stored number gets its own task, and each task reloads the list when it
				// ends, so three stored numbers cause three reloads.
				new refreshTrackingNums().execute(theNumber,String.valueOf(update),null);
					
			}
			
			// Cleared after the tasks start; each task holds its number as a parameter.
			Globals.trackinglist.clear();
			
		}else{ 
			Globals.fromHomePage = false;
			
			if(!Globals.trackingWasRefreshed){
			
				// Set before copying, so later visits from the home page skip this copy while the
				// flag stays true.
				Globals.trackingWasRefreshed = true;
				
				try{
					currentMasterCursor = dh.TMgetCursorALLOrdered();
				}catch (SQLException sqle){
					throw sqle;	
				}
				currentMasterCursor.moveToFirst();
				Globals.trackinglist.clear();
			
			
				for(int i = 0; i<currentMasterCursor.getCount(); i++){
					cursorTrackingNumber = currentMasterCursor.getString(currentMasterCursor.getColumnIndex("trackingnumber"));
					Globals.trackinglist.add(cursorTrackingNumber);
					currentMasterCursor.moveToNext();
				}
				currentMasterCursor.close();
		
				for(int i = 0; i < Globals.trackinglist.size(); i++){
					String contents = Globals.trackinglist.get(i).toString();
					// Only queued here; these numbers are requested when onResume or
					// onActivityResult next handles scanlist with scanDone set.
					Globals.scanlist.add(contents);
				}
			
				Globals.trackinglist.clear();
			}
		}
		
	
	    listTrackDetailMaster.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
	    listTrackDetailMaster.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
	
			@Override
			public void onCreateContextMenu(ContextMenu arg0, View arg1,
					ContextMenu.ContextMenuInfo arg2) {
				
				// no pressed row, no row menu
				if (arg2 == null) return;
				Cursor rowCursor = (Cursor) listTrackDetailMaster.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) arg2).position);
				final String trackingNumber = rowCursor.getString(rowCursor.getColumnIndex("trackingnumber"));
				final String trackingNickname = rowCursor.getString(rowCursor.getColumnIndex("trackingnickname"));
				
				String label;
				String option;
				if (trackingNickname == null) {
					label = trackingNumber;
					option = "Create Nickname";
				}else{
					label = trackingNickname;	
					option = "Edit Nickname";
				}
				
				
				arg0.setHeaderTitle(label);
				// Group 1 with orders 1 to 3 fixes the menu order: nickname, Refresh, Delete Item.
				// The ids match the switch in onContextItemSelected.
				arg0.add(1, contextMenu0, 1, option);
				arg0.add(1, contextMenu1, 2, "Refresh");
				arg0.add(1, contextMenu2, 3, "Delete Item");
			
			}
		});
	    
        listTrackDetailMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        		Cursor currentCursor =(Cursor)parent.getItemAtPosition(pos);
        		startManagingCursor(currentCursor);
        		
        		String cursorTrackingNumber = currentCursor.getString(currentCursor.getColumnIndex("trackingnumber"));
        		String cursorTrackingNickname = currentCursor.getString(currentCursor.getColumnIndex("trackingnickname"));
        		String cursorTrackingStatus = currentCursor.getString(currentCursor.getColumnIndex("trackingstatus"));
        		String cursorTrackingStatusCode = currentCursor.getString(currentCursor.getColumnIndex("trackingstatuscode"));
        		String cursorTrackingUserIndex = currentCursor.getString(currentCursor.getColumnIndex("userindexorderonlist"));
        		String cursorTrackingdbdatestamp = currentCursor.getString(currentCursor.getColumnIndex("dbdatestamp"));
        		  
        		// an empty status means no tracking information is available for this item
        		if (cursorTrackingStatus.trim().equals("")) {
        			Intent intent = new Intent( new Intent(TrackDetailMasterListActivity.this, ItemUnavailable.class));
            	    String Preload = cursorTrackingNumber;
            	    intent.putExtra("trackingNumber", Preload);
            	    startActivity(intent);
        			
        		}else{
        			// Opens the detail screen with the row's six values as extras; the receiving
        			// screen must read the same key names.
        			Intent myIntent = new Intent(TrackDetailMasterListActivity.this, TrackDetailTableView.class);
        			
        			myIntent.putExtra("TrackingNumber", cursorTrackingNumber);
        			myIntent.putExtra("TrackingNickname", cursorTrackingNickname);
        			myIntent.putExtra("TrackingStatus", cursorTrackingStatus);
        			myIntent.putExtra("TrackingStatusCode", cursorTrackingStatusCode);
        			myIntent.putExtra("TrackingUserIndex", cursorTrackingUserIndex);
        			myIntent.putExtra("Trackingdbdatestamp", cursorTrackingdbdatestamp);
        			
        			startActivity(myIntent);  
					
        		}
        	}
	    });
	}
	
	
	/**
	 * HttpRequest.run is called directly, so the request runs on the caller's thread. That is a
	 * background thread, as it is called from the AsyncTasks.
	 */
	protected void uspsTrackingRequest(String theNumber) {
		// The URL is built from the number as given, so each caller decides whether it is cleaned
		// first.
		String url = RequestBuilder.BuildTRACKINGURL(theNumber);
		System.out.println("THE URL: " + url);
		
		// With no service no request is sent and only the network error toast shows; the calling
		// task still reloads the list afterwards.
		if (GetServiceBars.getServiceBars(this))
		{
			// The activity, which implements RequestResults, is passed as the receiver of the
			// result.
			HttpRequest dispatcher = new HttpRequest(url, "GET", this, TrackDetailMasterListActivity.this);
			dispatcher.run();
		}else{
			mHandler.post(new Runnable(){
	            @Override
	            public void run(){
					Toast.makeText(TrackDetailMasterListActivity.this, Constants.NETWORK_ERROR, Toast.LENGTH_SHORT).show();
	            }
	      });
		}
	}

	@Override
	public void requestFailed(String message) {
		// Posted through mHandler because the failure may be reported on the background thread
		// that ran the request.
		mHandler.post(new Runnable(){
            @Override
            public void run(){
            	Toast.makeText(TrackDetailMasterListActivity.this, Constants.NETWORK_ERROR, Toast.LENGTH_SHORT).show();
            }
      });
		
	}

	@Override
	public void requestSucceeded(String requestResults) {
		System.out.println("SUCCEEDED: " + requestResults);
		
		// Starts empty; insertOrUpdateTrackRow replaces it with a stored nickname when updating.
		String nickname = "";
		Date date = new Date();
		// The device's date format; every row written for this response gets the same date string.
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		TrackHandler trackHandler = new TrackHandler();
		SaxParser handler = new SaxParser(requestResults, trackHandler);

		handler.parse();
		
		TrackHandler trackHandler1 = (TrackHandler) handler.getHandler();
		Vector<MyTrackClass> vector = trackHandler1.getTrackClass();

		// A response with no entries stores nothing.
		if (vector.isEmpty()) {
			return;
		}
		MyTrackClass mtc = vector.elementAt(0);
		
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		// requestNumber is the number the running task stored before sending its request.
		parameters.put("TrackingNumber", requestNumber);
		FlurryAgent.onEvent("Tracking:AddedTrackingNumber", parameters);

		// requestUpdate decides whether a stored nickname is looked up and carried over.
		insertOrUpdateTrackRow(nickname, date, dateFormat, vector, requestUpdate);
		
	}

	/**
	 * Writes each response entry to three tables through the helper. Each write tries an update
	 * first and inserts only when the helper's update reports false.
	 */
	private void insertOrUpdateTrackRow(String nickname, Date date,
			DateFormat dateFormat, Vector<MyTrackClass> vector, boolean update) {

		// Only the first entry's number is used for the nickname lookup, and the nickname found
		// there is applied to every entry written below.
		if (update) {
			if (vector.get(0).getStrTrackInfo() != null) {
				Cursor c = dh.TMgetCursor(vector.get(0).getStrTrackInfo());
				this.startManagingCursor(c);
				if (c.moveToFirst()) {
					String cTrackingNickname = c.getString(c
							.getColumnIndex("trackingnickname"));
					if (cTrackingNickname != null) // keep the nickname already stored for this number
						nickname = cTrackingNickname;
				}
				System.out.println("NICKNAME: " + nickname);
			}
		}

		for (int i = 0; i < vector.size(); i++) {

			TrackDataBaseHelper.TrackMaster tmi = new TrackDataBaseHelper.TrackMaster();
			TrackDataBaseHelper.TrackSummary tsi = new TrackDataBaseHelper.TrackSummary();
			TrackDataBaseHelper.TrackDetail tdi = new TrackDataBaseHelper.TrackDetail();

			// An entry without a number writes nothing and posts an error toast; later entries are
			// still processed.
			if (vector.get(i).getStrTrackInfo() != null) {

			// START TRACKMASTER
			String masterTrackingNumber = vector.get(i).getStrTrackInfo();

			Event eSummary = vector.get(i).getStrTrackSummary();

			String summaryTrackingStatus = "";
			if (eSummary != null) {
				// Status is the first string of the summary event, uppercased; no summary, or a
				// summary without event text, gives "".
				if (eSummary.getEvent() == null)
					summaryTrackingStatus = "";
				else
					summaryTrackingStatus = eSummary.getEvent()[0].toUpperCase(); // status text, e.g. IN TRANSIT
			}

			tmi.trackingnumber = masterTrackingNumber;
			tmi.trackingstatus = summaryTrackingStatus;
			// The entry's position in this response, so a one-entry response stores 0.
			tmi.userindexorderonlist = i;
			tmi.dbdatestamp = dateFormat.format(date);

			// With an empty nickname the field on tmi is left unset.
			if (nickname.length() > 0)
				tmi.trackingnickname = nickname;

			if (!dh.TMupdate(tmi)) {
				dh.TMinsert(tmi);
			}

			// START TRACKSUMMARY
			if (eSummary != null) {
				tsi.trackingnumber = masterTrackingNumber;
				tsi.transitionstatus = summaryTrackingStatus;
				tsi.transitdate = Long.toString(eSummary.getEventDate());

				String summaryEventTime = "";
				if (eSummary.getEventTime() == null)
					summaryEventTime = "";
				else
					summaryEventTime = eSummary.getEventTime()[0];
				tsi.transittime = summaryEventTime;

				String summaryEventCity = "";
				if (eSummary.getEventCity() == null)
					summaryEventCity = "";
				else
					summaryEventCity = eSummary.getEventCity()[0];
				tsi.transitlocationcity = summaryEventCity;

				String summaryEventState = "";
				if (eSummary.getEventState() == null)
					summaryEventState = "";
				else
					summaryEventState = eSummary.getEventState()[0];
				tsi.transitlocationstate = summaryEventState;

				String summaryEventZip = "";
				if (eSummary.getEventZip() == null)
					summaryEventZip = "";
				else
					summaryEventZip = eSummary.getEventZip()[0];
				tsi.transitlocationzip = summaryEventZip;
				tsi.dbdatestamp = dateFormat.format(date);
			} else {
				// Without a summary event the summary row is still written, with only number,
				// empty status and date stamp filled.
				tsi.trackingnumber = masterTrackingNumber;
				tsi.transitionstatus = summaryTrackingStatus;
				tsi.transitdate = "";
				tsi.transittime = "";
				tsi.transitlocationcity = "";
				tsi.transitlocationstate = "";
				tsi.transitlocationzip = "";
				tsi.dbdatestamp = dateFormat.format(date);
			}

			if (!dh.TSupdate(tsi)) {
				dh.TSinsert(tsi);
			}

			// START TRACKDETAIL

			Vector<Event> details = vector.get(i).getStrTrackDetail();
			// Each non-null event becomes one detail row. tdi is one object reused across the
			// loop, so each field is set again before every write.
			for (int x = 0; x < details.size(); x++) {
				Event eDetails = details.get(x);
				if (eDetails != null) {
					String transittime = "";
					if (eDetails.getEventTime() == null)
						transittime = "";
					else
						transittime = eDetails.getEventTime()[0];

					String transitcity = "";
					if (eDetails.getEventCity() == null)
						transitcity = "";
					else
						transitcity = eDetails.getEventCity()[0];

					String transitstate = "";
					if (eDetails.getEventState() == null)
						transitstate = "";
					else
						transitstate = eDetails.getEventState()[0];

					String transitzip = "";
					if (eDetails.getEventZip() == null)
						transitzip = "";
					else
						transitzip = eDetails.getEventZip()[0];

					tdi.trackingnumber = vector.get(i).getStrTrackInfo();
					tdi.transitdate = Long.toString(eDetails.getEventDate());
					tdi.transittime = transittime;
					tdi.transitlocationcity = transitcity;
					tdi.transitlocationstate = transitstate;
					tdi.transitlocationzip = transitzip;
					tdi.transitionstatus = eDetails.getEvent()[0]; // ex: IN TRANSIT, OUT FOR DELIVERY

					tsi.dbdatestamp = dateFormat.format(date);

					if (!dh.TDupdate(tdi)) {
						dh.TDinsert(tdi);
					}
				}
			}
			// end details loop
			} else {
				// Posted to the main thread because this runs inside the request callback.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(TrackDetailMasterListActivity.this,
								"An error has occurred.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	
	/**
	 * Rebuilds the list from the database. doInBackground only logs; the query and adapter set-up
	 * run in onPostExecute on the main thread, between showing and dismissing the progress dialog.
	 */
	private class LoadListViewFromDBAsync extends AsyncTask<String, Void, Void> {
		
		private final ProgressDialog dialog = new ProgressDialog(TrackDetailMasterListActivity.this);
		
		@Override
	    protected void onPreExecute() {
			
    	 	dialog.setMessage("Loading...");
	    	dialog.show();

	
		}
		
		@Override
		protected Void doInBackground(final String... params) {

			
			Log.i("LoadListViewFromDBAsync", "doInBackground");

			return null;
		
		}
		
		@Override
	    protected void onPostExecute(final Void unused) {
			
			 Log.i("LoadListViewFromDBAsync", "onPostExecute");
			 dialog.show();
 		 	 try{
 		 		 // The new cursor replaces currentMasterCursor; startManagingCursor ties it to the
 		 		 // activity's lifecycle.
 		 		 currentMasterCursor = dh.TMgetCursorALLOrdered();
 		 	 }catch (SQLException sqle){
 		 		 throw sqle;	
 		 	 }
 		 	 
 		 	 startManagingCursor(currentMasterCursor);
  		 	
		 	// Columns and views pair by position: trackingnumber to tvtrackingnumber,
		 	// trackingstatus to tvtrackingstatus.
		 	String[] columns = {"trackingnumber","trackingstatus"};
		 	int[] to = {R.id.tvtrackingnumber,R.id.tvtrackingstatus};
			
  		 	TrackDetailMasterListViewAndDBAdapter sca = new TrackDetailMasterListViewAndDBAdapter(publiccontext,R.layout.trackdetailmasterlistview, currentMasterCursor,columns,to,dh,TrackDetailMasterListActivity.this);
  		 	listTrackDetailMaster.setAdapter(sca);
			if(dialog.isShowing()){
			   dialog.dismiss();
			}

		}
	}
	
	static class MyData  {
	    String text;
	    boolean enable;
	    public MyData(String t, boolean e) {
	        text = t;
	        enable = e;
	    }
	}
	
	/**
	 * Runs one tracking request off the main thread for params[0], with params[1] saying whether a
	 * row already exists, then reloads the list. A progress dialog covers the whole run.
	 */
	private class updateTrackingNums extends AsyncTask<String, Void, Void> {

		private ProgressDialog mDialog;
		/**
		 * This task's own copy of the number. It is copied to requestNumber, which
		 * requestSucceeded reads, while this task's request runs.
		 */
		private String theNumber = "";
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(
					TrackDetailMasterListActivity.this);
			mDialog.setMessage("Loading...");
			mDialog.show();
		}
		
	
		@Override
		protected Void doInBackground(String... params) {
			theNumber = params[0];
			// Every task overwrites these shared fields as it starts its request, and
			// requestSucceeded reads whatever values they hold when the response arrives.
			requestNumber = theNumber;
			// parseBoolean gives true only for "true", ignoring case; anything else, null
			// included, gives false.
			requestUpdate = Boolean.parseBoolean(params[1]);
			uspsTrackingRequest(theNumber);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// A fresh list load follows each request, whether it succeeded, failed or was skipped
			// for lack of service.
			new LoadListViewFromDBAsync().execute();
		}

	}
	/**
	 * Same steps as updateTrackingNums; onCreate uses it to refresh each stored number when the
	 * screen opens.
	 */
	private class refreshTrackingNums extends AsyncTask<String, Void, Void> {

		private ProgressDialog mDialog;
		private String theNumber = "";
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(
					TrackDetailMasterListActivity.this);
			mDialog.setMessage("Loading...");
			mDialog.show();
		}
		
	
		@Override
		protected Void doInBackground(String... params) {
			theNumber = params[0];
			requestNumber = theNumber;
			requestUpdate = Boolean.parseBoolean(params[1]);
			uspsTrackingRequest(theNumber);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

			new LoadListViewFromDBAsync().execute();
		}

	}
}
