/*
 * Stand-in for zxing's Android-app BeepManager (served by no registry; zxing's plays a beep sound
 * resource and vibrates). This one only logs that a scan was signalled.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.util.Log;

public final class BeepManager {

	private static final String TAG = BeepManager.class.getSimpleName();

	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public void updatePrefs() {
	}

	public void playBeepSoundAndVibrate() {
		Log.d(TAG, "beep: " + activity.getClass().getSimpleName());
	}
}
