/*
 * Stand-in for Flurry's analytics library (com.flurry.android.FlurryAgent), which no registry
 * serves. An analytics service is not rebuilt here: each call only logs.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "start session " + context);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session " + context);
	}

	public static void onEvent(String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(String event, Map<String, String> parameters) {
		Log.d(TAG, "event " + event + " " + parameters);
	}

	public static void setReportLocation(boolean reportLocation) {
		Log.d(TAG, "report location " + reportLocation);
	}
}
