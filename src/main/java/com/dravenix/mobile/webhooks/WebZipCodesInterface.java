/*
 * Lets JavaScript in a web view list, read, add, edit and delete saved prices kept by
 * SavedObjectDbHelper. Each @JavascriptInterface method creates its own helper on the activity and
 * makes one database call. It then posts a Runnable to the web view that loads a javascript: URL,
 * which calls the page's success callback by name. The posting is needed because bridge methods
 * run off the UI thread, while WebView calls belong on it. Reads pass the callback one
 * Base64-encoded JSON string built by the private helpers below; writes call it with no arguments.
 */
package com.dravenix.mobile.webhooks;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dravenix.mobile.database.savedObjectDB.PriceDbObject;
import com.dravenix.mobile.database.savedObjectDB.SavedObjectDbHelper;
import com.dravenix.mobile.util.USPSWebView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WebZipCodesInterface extends WebInterfaceBase {

	private  String mGetSavedPricesSuccessCallback;
	private  String mGetSavedPricesFailureCallback;
	
	private  String mAddPriceSuccessCallback;
	private  String mAddPriceFailureCallback;
	
	private  String mEditPriceSuccessCallback;
	private  String mEditPriceFailureCallback;
	
	private  String mDeleteSavedPriceSuccessCallback;
	private  String mDeleteSavedPriceFailureCallback;
	
	private  String mGetSavedPriceDetailsSuccessCallback;
	private  String mGetSavedPriceDetailsFailureCallback;

	public WebZipCodesInterface(Activity activity, USPSWebView webView) {
		super(activity, webView);
	}

	@JavascriptInterface
	public void getSavedPrices(String context, final String successCallback, String failCallback) {
		mGetSavedPricesSuccessCallback = successCallback;

		
		SavedObjectDbHelper dbHelper = new SavedObjectDbHelper(mActivity, mActivity);
		
		// The list is sorted and turned into encoded JSON here, before posting, so the Runnable
		// only captures the finished string.
		final String returnValue = createJSONFromPricesList(dbHelper.getAllPrices());
		
		System.out.println(returnValue);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// The encoded payload is passed as one single-quoted string argument, so a
				// callback named onPrices runs as javascript:onPrices('<encoded JSON>').
				String urlCallback = "javascript:" + successCallback + "('" + returnValue + "')";
				mWebView.loadUrl(urlCallback);
			}
		});
	}
	
	@JavascriptInterface
	public void getSavedPriceDetails(String pid, final String successCallback, String failCallback) {
		mGetSavedPriceDetailsSuccessCallback = successCallback;

		SavedObjectDbHelper dbHelper = new SavedObjectDbHelper(mActivity, mActivity);
		
		// pid is looked up as a confirmation number, the same value createJSONFromPricesList emits
		// as each price's id.
		final String returnValue = createJSONFromPriceDetails(dbHelper.getPriceByConfirmationNumber(pid));
		System.out.println("returnValue");
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				String urlCallback = "javascript:" + successCallback + "('" + returnValue + "')";
				mWebView.loadUrl(urlCallback);
			}
		});
	}
	
	@JavascriptInterface
	public void addPrice(String addPriceJSONString, final String successCallback, String failCallback) {
		mAddPriceSuccessCallback = successCallback;
		
		SavedObjectDbHelper dbHelper = new SavedObjectDbHelper(mActivity, mActivity);
		// The page's JSON string goes straight to the PriceDbObject constructor, and the success
		// callback is posted once addPrice returns.
		dbHelper.addPrice(new PriceDbObject(addPriceJSONString), null);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				// Writes return no data, so the callback is invoked with an empty argument list.
				String urlCallback = "javascript:" + successCallback + "()";
				mWebView.loadUrl(urlCallback);
			}
		});
	}
	
	@JavascriptInterface
	public void editPrice(String editPriceJSONString, final String successCallback, String failCallback) {
		mEditPriceSuccessCallback = successCallback;
		
		SavedObjectDbHelper dbHelper = new SavedObjectDbHelper(mActivity, mActivity);
		dbHelper.updatePriceWithNickname(new PriceDbObject(editPriceJSONString));
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				String urlCallback = "javascript:" + successCallback + "()";
				mWebView.loadUrl(urlCallback);
			}
		});
	}
	
	@JavascriptInterface
	public void deleteSavedPrice(String pid, final String successCallback, String failCallback) {
		mDeleteSavedPriceSuccessCallback = successCallback;
		
		SavedObjectDbHelper dbHelper = new SavedObjectDbHelper(mActivity, mActivity);
		// pid is the confirmation number that the list JSON exposes as id.
		dbHelper.deletePrice(pid);
		
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				String urlCallback = "javascript:" + successCallback + "()";
				mWebView.loadUrl(urlCallback);
			}
		});
	}

	@Override
	public void handleOnPageLoadFinished(Object context) {
		//not using this
	}
	
	/**
	 * Sorts the given list in place by confirmationNumber, so the caller's list is reordered. It
	 * then concatenates one object per price, with a comma before every entry after the first, and
	 * Base64-encodes the result. An empty list gives {"prices": []} before encoding.
	 */
	private String createJSONFromPricesList(List<PriceDbObject> prices) {

		/************
		 * jsonResult should have the following format:
		 * 
		 * {"prices":[ {"id":"0","nickname":"","mailingDate":""},
		 *             {"id":"1","nickname":"","mailingDate":""} 
		 * ] }"
		 ************/
		
		Collections.sort(prices, new Comparator<PriceDbObject> () {
			@Override
			public int compare(PriceDbObject lhs, PriceDbObject rhs) {
				return lhs.confirmationNumber.compareTo(rhs.confirmationNumber);
			}
		});

		String jsonResult = "{\"prices\": [";

		for (int i = 0; i < prices.size(); i++) {
			if (i > 0) {
				jsonResult = jsonResult.concat(",");
			}
			// Each value goes through escapeJsonValue, so a quote or backslash in a nickname
			// cannot end the JSON string early.
			jsonResult = jsonResult.concat("{\"id\":\"" + escapeJsonValue(prices.get(i).confirmationNumber) + "\",");
			jsonResult = jsonResult.concat("\"nickname\":\"" + escapeJsonValue(prices.get(i).nickname) + "\",");
			jsonResult = jsonResult.concat("\"mailingDate\":\"" + escapeJsonValue(prices.get(i).mailingDate) + "\"");
			jsonResult = jsonResult.concat("}");
		}
		
		jsonResult = jsonResult.concat("]}");
		
		return encodeDataToBase64(jsonResult);
	}
	
	/**
	 * Backslashes are doubled before quotes are escaped; the reverse order would double the
	 * backslash just added for each quote. The value a"b becomes a\"b, and a null value becomes
	 * the text null through String.valueOf.
	 */
	private static String escapeJsonValue(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * Builds one object with id and mailingDate at the top level and nickname, queryString and
	 * type nested under priceSearchData, then Base64-encodes it like the list output.
	 */
	private String createJSONFromPriceDetails(PriceDbObject savedPrice) { 
		String jsonResult = "{";
		jsonResult = jsonResult.concat("\"id\":\"" + savedPrice.confirmationNumber + "\",");
		jsonResult = jsonResult.concat("\"mailingDate\":\"" + savedPrice.mailingDate + "\",");
		jsonResult = jsonResult.concat("\"priceSearchData\": {");
		jsonResult = jsonResult.concat("\"nickname\": \"" + escapeJsonValue(savedPrice.nickname) + "\",");
		jsonResult = jsonResult.concat("\"queryString\": \"" + savedPrice.queryString + "\",");
		jsonResult = jsonResult.concat("\"type\": \"" + savedPrice.priceType + "\"");
		jsonResult = jsonResult.concat("}}");
		
		return encodeDataToBase64(jsonResult);
	}

	@Override
	public void handleResult(int callbackID, Intent intent) {
	}
	
}
