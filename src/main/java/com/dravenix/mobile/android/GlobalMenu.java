package com.dravenix.mobile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.interfaces.MenuInterface;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspsfindnearpof.FacilityDetailActivity;
import com.dravenix.uspsfindnearpof.FacilityDetailHoursActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.SplashScreenActivity;
import com.dravenix.uspsfindnearpof.USPSFindNearPOF;
import com.dravenix.uspsfindzip.FirstTab;
import com.dravenix.uspsfindzip.SecondTab;
import com.dravenix.uspsfindzip.ThirdTab;
import com.dravenix.uspsfindzip.ZipTabActivity;
import com.dravenix.uspstrack2.TrackDetailMasterListActivity;

/**
 * Options menu shared by the activities of the application
 */
public class GlobalMenu
{
	private Activity activity;

	/**
	 * Constructor
	 * @param activity Activity that generates the menu
	 */
	public GlobalMenu(MenuInterface activity) 
	{
		// Throws ClassCastException unless the MenuInterface implementation is also an Activity,
		// so only activities may create a GlobalMenu.
		this.activity = (Activity) activity;
	}
	
	//Local integer constants
	private static final int locationsMenu = 1;
	private static final int zipMenu = 2;
	private static final int trackMenu = 3;
	private static final int aboutMenu = 4;
	private static final int homeMenu = 5;
	private static final int zipSearchMenu = 6;
	private static final int exitMenu= 7;
	
	/**
	 * On the creation of the menu poll itself.
	 * @param menu The menu to be generated in each activity
	 */
    public Menu onCreateOptionsMenu(Menu menu) 
    {
    	// The order argument equals the item id, so items show as Locations(1), ZIP(2), Track(3),
    	// About(4), Home(5), not in the order they are added.
    	menu.add(1, homeMenu, homeMenu, "Home").setIcon(R.drawable.home_menu__icon); 

    	
    	//If activity isn't the list of POs or a PO details page then display the show list of POs
    	if ((activity instanceof USPSFindNearPOF) || (activity instanceof FacilityDetailActivity) || (activity instanceof FacilityDetailHoursActivity))
        {
    	}
        else
        {
        	menu.add(1, locationsMenu, locationsMenu, "Locations").setIcon(R.drawable.akqa_menu_locations);
        }
        //If activity is a PO details page then display the search button
    	if ((activity instanceof FacilityDetailActivity) | (activity instanceof FacilityDetailHoursActivity))
        {
    		// Uses the locationsMenu id, so this "Search" item opens USPSFindNearPOF. Detail pages
    		// skip the "Locations" item above, so the id is never added twice.
    		menu.add(1, locationsMenu, locationsMenu, "Search").setIcon(R.drawable.akqa_menu_search);
        }
    	
    	//If activity isn't ZIP Tab then show the ZIP Tab
    	if ((activity instanceof FirstTab) | (activity instanceof SecondTab) | (activity instanceof ThirdTab) )
    	{
    	}
    	else
    	{
    		menu.add(1, zipMenu, zipMenu, "ZIP Codes").setIcon(R.drawable.akqa_menu_zip);
    	}
    	
    	//If activity is tracking tab then display search, otherwise display track
    	if (!(activity instanceof TrackDetailMasterListActivity) )
        {
    		menu.add(1, trackMenu, trackMenu, "Track").setIcon(R.drawable.akqa_track_icon);
        }
        else  if (activity instanceof TrackDetailMasterListActivity)
        {
        	// Order 0 puts this item before every other item. It keeps the trackMenu id, but
        	// selecting it on the tracking screen returns false.
        	menu.add(1, trackMenu, 0, "Search").setIcon(R.drawable.akqa_menu_search);
        }
    	//If activity isn't About then show about menu
        if (!(activity instanceof About))
        {
        	menu.add(1, aboutMenu, aboutMenu, "About").setIcon(R.drawable.akqa_menu_about);    	
        }
        
        // The interface method returns boolean, so the calling activity decides what its own
        // onCreateOptionsMenu returns.
        return menu;
    }

    /**
	 * When menu item is selected do the appropriate action
	 * @param item The selected item by the menu
	 * @return false if the selection led to nothing, true otherwise
	 */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	Intent i;
    	// Stays true for any id the switch does not handle. It becomes false only when the item
    	// targets the current screen or the ZIP tabs could not be opened yet.
    	boolean retval = true;
    	
        switch (item.getItemId()) 
       {
	        case locationsMenu:
	        	if (!(activity instanceof USPSFindNearPOF)) 
	    		{ 
		        	FlurryAgent.onEvent("Selected location tab");  
		        	// Finishing first keeps the current screen out of the back stack. The new
		        	// activity still starts from the finishing one.
		        	activity.finish();
	    			i = new Intent(activity, USPSFindNearPOF.class);
	             	activity.startActivity(i);
		        }
	        	else
		        {
		        	retval = false;
		        }
             	break;
          
	        case homeMenu:
	        	if (!(activity instanceof AppHomeActivity)) 
	       		{  
	        		FlurryAgent.onEvent("Selected Home tab");  
	        		Intent mainintent = new Intent(activity, AppHomeActivity.class);  
	        		// CLEAR_TOP removes any activities above an existing AppHomeActivity in the
	        		// task instead of stacking another copy on top.
	        		mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        			    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		activity.startActivity(mainintent);
	        	}
	        	else
	        	{
	        		retval = false;        		
	        	}
	        	break;
	        	
	        case trackMenu:
	        	if (!(activity instanceof TrackDetailMasterListActivity)) 
	    		{ 
	        		FlurryAgent.onEvent("Selected tracking tab");  
	    			i = new Intent(activity, TrackDetailMasterListActivity.class);
	        		activity.startActivity(i);
	        	}
	        	else
		        {
		        	retval = false;
		        }
        	    break;
        	  
	      case zipMenu:
	    	  //Nothing to do when a ZIP tab is already shown
	    	  if ((activity instanceof FirstTab) || (activity instanceof SecondTab) || (activity instanceof ThirdTab))
	    	  {
	    		  retval = false;
	    		  break;
	    	  }
	    	  //Set whether or not the user has location button toggled to ON
	    	  Globals.GLOBuseMyLocation = Globals.GLOBuseMyLocationPerm;
	          //If GPS is OFF set use my location to false becuase user does not have GPS setting enabled in phone.
	          if (GetServiceBars.checkGPS(activity)==false)
	          { 
	                 // Turns off location use only when the user asked for it and GPS is off. The
	                 // stored PO location vector is then dropped.
	                 if ((Globals.GLOBuseMyLocation==true))
	                 { 
	                     Globals.GLOBuseMyLocation =false;
	                     Globals.GLOBNoGPS=true;
	                     Globals.POLocVector=null;
	                 }
	          }
	          if (Globals.GLOBuseMyLocation==true)
	          {	
	            	  String latStr = Double.toString(Globals.GLOBLCurrentDblLat);
	      			  String lngStr = Double.toString(Globals.GLOBLCurrentDblLng);
	            	  // A coordinate of exactly 0.0 counts as no fix yet. For example, lat 0.0
	            	  // with lng -77.0 waits, while "-0.0" does not match.
	            	  if (latStr.equalsIgnoreCase("0.0") ||
	      					   lngStr.equalsIgnoreCase("0.0") ||
	            			   GetServiceBars.checkGPS(activity) == false)
	      			   { 
	                       //If a count has not been set
	                       if ( Globals.GLOBwaitForLocationCounter < 0)
	                       {
	                           // Toast duration 1 is Toast.LENGTH_LONG. A negative counter gives
	                           // this message once and moves one step toward 0. After the counter
	                           // is reset to 0 it never goes back below 0, so later selections
	                           // skip this message.
	                           Toast.makeText(activity , "Please wait while the system is finding your current location.", 1).show();
	                           Globals.GLOBwaitForLocationCounter ++;
	                       }
	                       else
	                       {
	                           //Reset the count and refresh the activity
	                           Globals.GLOBwaitForLocationCounter =0;
	                           
	                           //Just refresh the activity
	                           if (Globals.startedNetworkListener == false)
	                           {
	                               //Reset the activity
	                               activity.finish();
	                               // The splash screen restart happens only while the network
	                               // listener has not been started. Otherwise the user just gets
	                               // the long-wait message.
	                               Intent mainintent = new Intent(activity, SplashScreenActivity.class);
	                               mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                               mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                               activity.startActivityForResult(mainintent,0);
	                           }
	                           else
	                           {
	                               Toast.makeText(activity , "It could take up to several minutes for the system to find your current location, Please wait or force stop the application.", 1).show();
	                           }
	                       }
	                       //No location found yet, the ZIP tabs were not opened
	                       retval = false;  
	    	  		} 
	    			 else 
	    			 { 
	    				FlurryAgent.onEvent("Selected ZIP Codes tab");  
	    	        	i = new Intent(activity, ZipTabActivity.class);
	    	     		activity.startActivity(i);
	    			 }
	    	    }
	            else
	            {
	            	FlurryAgent.onEvent("Selected ZIP Codes tab");  
		        	i = new Intent(activity, ZipTabActivity.class);
		     		activity.startActivity(i);
	            }
	          
	        	
		        break;
	        case aboutMenu:
	        	if (!(activity instanceof About)) 
	    		{ 
	        		FlurryAgent.onEvent("Selected About tab");  
		        	i = new Intent(activity, About.class);
		     		activity.startActivity(i);
	        	}
	        	else
		        {
		        	retval = false;
		        }
	        	break;
	        	
        
	        	
	        case zipSearchMenu:
	        	// These checks are independent, but displaySearchMenu holds one value, so at most
	        	// one tab opens. Any other value opens nothing and still returns true.
	        	if (com.dravenix.uspsfindzip.Globals.displaySearchMenu == 3)
	         	{
	     			i = new Intent(activity, ZipTabActivity.class);
	         		i.putExtra("whichTab", "third");
	         		com.dravenix.uspsfindzip.Globals.whichTab ="third";
	         		activity.startActivity(i);
	         	}
	     		 if (com.dravenix.uspsfindzip.Globals.displaySearchMenu == 2)
	    		{
	    			i = new Intent(activity, ZipTabActivity.class);
	        		i.putExtra("whichTab", "second");
	        		com.dravenix.uspsfindzip.Globals.whichTab ="second";
	        		activity.startActivity(i);
	    		}
	    		if (com.dravenix.uspsfindzip.Globals.displaySearchMenu == 1)
	    		{
	    			i = new Intent(activity, ZipTabActivity.class);
	    			i.putExtra("whichTab", "first");
	    			com.dravenix.uspsfindzip.Globals.whichTab ="first";
	    			activity.startActivity(i);
	    		}
	    		
	    		break;
	    		
	        case exitMenu:
	     		new AlertDialog.Builder(activity).setMessage("Are you sure you want to leave the USPS application?")
				.setTitle("Alert").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {@Override
				public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				activity.moveTaskToBack(true);
		
				// The flag is set before AppHomeActivity is started, so it is already true when
				// that activity runs.
				Globals.exitApp=true;
				activity.finish();
			
	          	activity.moveTaskToBack(true);
				// Go to App Home
	        	Intent mainintent = new Intent(activity, AppHomeActivity.class);  
	        	mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        			    Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		activity.startActivity(mainintent);

				}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
    		}
    		}).show();
    		// Runs as soon as the dialog is shown, so the result is true whether the user later
    		// picks OK or Cancel. Back cannot close the dialog because setCancelable(false) is
    		// set.
    		break;
    		
    		
    		
       }
      
       return retval;
    }
}
