/*
 * A callback pair that receives the response string on success or an error string on failure.
 */
package com.dravenix.mobile.android.interfaces;

public interface RequestResults {
	public void requestSucceeded(String response);
	public void requestFailed(String strError);
}
