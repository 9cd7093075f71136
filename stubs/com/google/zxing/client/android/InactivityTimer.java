/*
 * Stand-in for zxing's Android-app InactivityTimer (served by no registry): closes the scanner
 * after five minutes without a scan, so the camera is not left running. zxing's uses a timer
 * thread; this one posts to the main looper.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void onPause() {
		handler.removeCallbacks(finisher);
	}

	public void onResume() {
		onActivity();
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
