/*
 * Shows a dialog with one checkbox that sets whether the app may use location, stored under
 * useMyLocation in a shared preferences file. If OK is pressed with the box unchanged, the screen
 * just closes. Otherwise the new choice is saved. When enabled, the app restarts from
 * SplashScreenActivity; when disabled, it goes to FinActivity with Globals.exitApp set, which
 * FinActivity handles when it resumes.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.SplashScreenActivity;

public class SettingsActivity extends Activity {

	/**
	 * Checked state for the single dialog item, passed to setMultiChoiceItems; its one entry
	 * starts as the saved preference.
	 */
	boolean[] serviceEnabled = {true};
	public boolean useMyLocation;
	public boolean isChecked;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon);			
		CharSequence[] services = {"Enable location services"};

		SharedPreferences gSettings = getSharedPreferences("myUSPS", 0);
		useMyLocation = gSettings.getBoolean("useMyLocation", true);

		serviceEnabled[0] = useMyLocation;
		isChecked = useMyLocation;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);			
		builder.setTitle("USPS Settings");
		builder.setCancelable(false);
		builder.setMultiChoiceItems(services, serviceEnabled,						
				new DialogInterface.OnMultiChoiceClickListener() {			
					public void onClick(DialogInterface dialog,int whichItem, boolean isChecked) {				
						// The listener's own isChecked parameter hides this field, hence the
						// qualified name.
						SettingsActivity.this.isChecked = isChecked;			
					}
				});

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {					
			public void onClick(DialogInterface dialog, int item) {

				// True exactly when the checkbox matches the saved value, e.g. true and true or
				// false and false; nothing changes then.
				if(( SettingsActivity.this.isChecked &&  SettingsActivity.this.useMyLocation) ||
						(( SettingsActivity.this.isChecked == false) && ( SettingsActivity.this.useMyLocation == false))) {			   
					dialog.dismiss();
					finish();
				} else {
					dialog.dismiss();								
					SharedPreferences USPSSettings = getSharedPreferences("myUSPS", 0);
					SharedPreferences.Editor prefEditor = USPSSettings.edit();
					prefEditor.putBoolean("useMyLocation", SettingsActivity.this.isChecked);	
					// commit writes synchronously, so the new value is stored before the app
					// restarts below.
					prefEditor.commit();

					if (SettingsActivity.this.isChecked == false) {  
						// Turning location off is logged in a short Flurry session of its own,
						// with location reporting disabled first.
						FlurryAgent.setReportLocation(false);
						FlurryAgent.onStartSession(getApplicationContext(), Constants.FLURRY_API_KEY);	
						FlurryAgent.onEvent("Dont allow current location");
						FlurryAgent.onEndSession(getApplicationContext());

					}				
					finish();				
					if(SettingsActivity.this.isChecked) {	
						// Sets GLOBveryFirstTime, the flag on which FinActivity.onResume exits the
						// process, then restarts from the splash screen in a cleared task.
						Globals.GLOBveryFirstTime = true;	
						Intent mainintent = new Intent(getApplicationContext(),SplashScreenActivity.class);	
						mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);							
						startActivity(mainintent);
					} else {						
						Globals.exitApp = true;	
						Intent mainintent = new Intent(getApplicationContext(),FinActivity.class);	
						mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);									
						startActivity(mainintent);
					}				
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
