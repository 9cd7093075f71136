/*
 * Acts as a relaunch and exit point driven by flags in Globals. onCreate starts AppHomeActivity in
 * a fresh, cleared task. onResume runs after onCreate and on each return. It ends the whole
 * process when GLOBveryFirstTime is set; when exitApp is set, it clears exitApp and liveGPS and
 * finishes.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravenix.R;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindnearpof.SplashScreenActivity;

public class FinActivity extends Activity {	
	@Override
	protected void onResume() {
		super.onResume();
		if(Globals.GLOBveryFirstTime) {
			System.exit(0);
			Intent mainintent = new Intent(getApplicationContext(),SplashScreenActivity.class);
			mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainintent);
		} else if(Globals.exitApp) {
			Globals.exitApp = false;
			if(!Globals.liveGPS) {
				finish();				
			} else {
				Globals.liveGPS = false;
				finish();
			}
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon);
		Intent mainintent = new Intent(this,AppHomeActivity.class);
		mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainintent);
	}
}
