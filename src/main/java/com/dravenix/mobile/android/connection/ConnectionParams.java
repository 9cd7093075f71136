/*
 * Exposes one static method that always returns an empty string.
 */
package com.dravenix.mobile.android.connection;

public class ConnectionParams {

	public static String getConnection() {
		return "";
	}
}
