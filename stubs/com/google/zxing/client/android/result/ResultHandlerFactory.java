/*
 * Stand-in for zxing's Android-app ResultHandlerFactory (served by no registry; zxing's picks a
 * handler by the kind of content read). This app takes each result as plain text, so there is one
 * kind of handler.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;

public final class ResultHandlerFactory {

	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
		return new ResultHandler();
	}
}
