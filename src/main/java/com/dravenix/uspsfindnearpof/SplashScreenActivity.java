package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.TermsConditionsActivity;

public class SplashScreenActivity extends Activity{

	private Thread mSplashThread;
	private Context publiccontext;
	private volatile Thread runner;

	// Utility Components
	private AnimationDrawable frameAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// Drops any cached result list from an earlier run on every launch.
		Globals.POLocVector = null;

		Globals.GLOBveryFirstTime=true ;
		publiccontext = this.getApplicationContext();


        final SplashScreenActivity  sPlashScreen = this;

		// The Thread to wait for touch.
		// This Splash Thread is for the app to pause
		// the initial startup screen for 2 seconds,
		// or until the screen is touched.
		mSplashThread = new Thread() {
			@Override
			public void run() {
				// wait and the notifyAll in onTouchEvent lock the same monitor, the thread object
				// itself. That is what lets a touch end the two-second pause early.
				try {
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(2000);
					}
				} catch (InterruptedException ex) {
				}

				// Left with Back during the pause: the splash is already finishing, so start nothing.
				if (isFinishing()) return;

				// Finishing before starting the next screen keeps the splash off the back stack.
				finish();

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
				
				// This returns -1 when no terms version has been stored. Any mismatch with the
				// current versionCode, including the first run, shows the terms.
				long tcVersion = prefs.getLong(Constants.tcVersionPrefKey, -1);
				
				PackageInfo pInfo = null;
				// Stays 0 if the package lookup fails. A stored -1 still differs from it, so the
				// terms are shown.
				long version = 0;
				try
				{
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					version = pInfo.versionCode;
				}
				catch(PackageManager.NameNotFoundException nmf)
				{
					
				}

				Intent mainIntent;
				if(tcVersion != version)
				{
					//need to display terms and conditions Intent
					mainIntent = new Intent(sPlashScreen, TermsConditionsActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}
				else
				{
					mainIntent = new Intent(sPlashScreen, AppHomeActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(mainIntent);
				}
				

				// kill the thread
				this.interrupt();
			}
		};

		mSplashThread.start();
	}

	/**
	 * Processes touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only ACTION_DOWN wakes the waiting thread. Every touch event is consumed.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (mSplashThread) {
				mSplashThread.notifyAll();
			}
		}
		return true;
	}
}
