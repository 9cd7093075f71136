/*
 * Stand-in for zxing's Android-app ResultHandler (served by no registry; zxing's offers actions
 * such as web search or dialling for each kind of result). This app uses none of them: it keeps
 * the result and the screen it was read on.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;

public class ResultHandler {

	private final Activity activity;
	private final Result rawResult;

	public ResultHandler(Activity activity, Result rawResult) {
		this.activity = activity;
		this.rawResult = rawResult;
	}

}
