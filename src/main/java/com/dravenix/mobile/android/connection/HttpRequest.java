/*
 * Fetches a URL and hands the body, decoded with the platform default charset, to the
 * RequestResults callback, or hands it the exception message on an I/O failure. Callers must use
 * start() to get a separate thread. Calling run() directly does the work on the calling thread,
 * and either way the callback runs on whichever thread executes run.
 */
package com.dravenix.mobile.android.connection;

import android.content.Context;

import com.dravenix.mobile.android.interfaces.RequestResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class sends requests in separate thread. <br> When response was received, it calls  RequestResults.requestSucceeded()
 * or RequestResults.requestFailed()
 */
public class HttpRequest extends Thread {

	private RequestResults screen;
	private String url;
	private String method;
	
	public HttpRequest(String url, String method, RequestResults screen, Context context) {
		this.url = url;
		this.method = method;
		this.screen = screen;
	}
	
	@Override
	public void run() {
		connection();
	}
	
	private void connection(){
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			// A malformed URL throws an IOException subclass and so reaches requestFailed.
			URL myURL = new URL(url);
			con = (HttpURLConnection) myURL.openConnection();
			// The 5000 ms limit covers connecting only; no read timeout is set here.
			con.setConnectTimeout(5000);
			con.setRequestMethod(method);
			con.setDoInput(true);
			con.connect();
			is = con.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();				
			byte[] buffer = new byte[20000]; 
			int read = -1; 
			// read returns -1 at end of stream, which stops the loop. A 45000-byte body arrives in
			// passes of at most 20000 bytes, for example 20000, 20000 and 5000.
			while ((read = is.read(buffer)) > 0) { 
			baos.write(buffer, 0, read); 
			}
			screen.requestSucceeded(new String(baos.toByteArray())); 
		} catch (java.io.IOException e) {
			e.printStackTrace();
			screen.requestFailed(e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}		
	}
}
