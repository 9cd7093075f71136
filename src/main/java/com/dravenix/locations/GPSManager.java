/*
 * Decides whether the app may use the device location and records that choice in static Globals
 * fields. On the first call it shows a dialog that can't be dismissed without a choice, and the
 * button pressed writes the answer to a private preferences file. Later calls find that stored
 * answer and copy it straight into the globals. Because show() does not block, the code after the
 * dialog runs before the user answers. Every call ends by setting Globals.currentLocation to a
 * fixed network-provider Location.
 */
package com.dravenix.locations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.dravenix.uspsfindnearpof.Globals;

public class GPSManager {

	/**
	 * Supplied by the constructor and used for both preference lookups, the dialog and the
	 * location service lookup.
	 */
	private Context context;
	private LocationManager lm;
	
	/** Constructor */
	public GPSManager(Context GlobalContext)
	{
		context=GlobalContext;
	}
	
	/**
	 * Must run with a context that can show a dialog, because the first-run path builds one from
	 * it.
	 */
	public void acquireLocation ()
	{
		// are we allowed to use the GPS?
			SharedPreferences USPSLocAlert = PreferenceManager.getDefaultSharedPreferences(context);
			USPSLocAlert.getString("USPS_CAN_USE_LOCATION", null);
				
				SharedPreferences USPSSettings = context.getSharedPreferences("myUSPS", 0);
				// The key is written only by the dialog buttons, so the dialog reappears on each
				// call until one of them is pressed.
				if (!USPSSettings.contains("useMyLocation"))
				{
					// Set before the dialog is shown, so it is already true when the check below
					// runs on this first call.
					Globals.GLOBveryFirstTime=true;
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("\"USPS\" would like to use your current location. You can change this in settings later.")
					       .setCancelable(false)
					       .setTitle("Alert")
					       .setPositiveButton("OK",new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();
									SharedPreferences USPSSettings = context.getSharedPreferences("myUSPS", 0);
									SharedPreferences.Editor prefEditor = USPSSettings.edit();
									prefEditor.putBoolean("useMyLocation", true);
									// commit() writes to disk before returning, so the next
									// acquireLocation call takes the stored-answer branch.
									prefEditor.commit();
									Globals.GLOBuseMyLocation = true;
									Globals.GLOBuseMyLocationPerm = true;
						    		lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
					    			Globals.GLOBveryFirstTime=true;

					           }
					       })
					       .setNegativeButton("Don't Allow",new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
									// Records the refusal as an analytics event before saving it.
									FlurryAgent.onEvent("Dont allow current location");
					        	    dialog.cancel();
									SharedPreferences USPSSettings = context.getSharedPreferences("myUSPS", 0);
									SharedPreferences.Editor prefEditor = USPSSettings.edit();
									prefEditor.putBoolean("useMyLocation", false);
									prefEditor.commit();
									Globals.GLOBuseMyLocation = false;
									Globals.GLOBuseMyLocationPerm = false;
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
				else
				{
					// The key is known to exist here, so the false default is never used and both
					// globals get the stored answer.
					Globals.GLOBuseMyLocation = USPSSettings.getBoolean("useMyLocation", false);
					Globals.GLOBuseMyLocationPerm = USPSSettings.getBoolean("useMyLocation", false);
				}
			
		// On first run this runs while the dialog is still open, so GLOBuseMyLocation still holds
		// whatever value it had before the call.
		if ( (Globals.GLOBuseMyLocation) && (Globals.GLOBveryFirstTime) )
		{
			lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
			// Reached on every path, so currentLocation is replaced with these fixed coordinates
			// whatever the user chose.
			Globals.currentLocation = new Location("network");
			
 			Globals.currentLocation.setLatitude(37.828231); 
			Globals.currentLocation.setLongitude(-95.579571);
	}
		
		

	}
