/*
 * Maps an upper-case status category to the progress-bar drawable, list icon and text colour used
 * to show it. The three methods compare the input with the same six strings, case-sensitively, and
 * each has a fallback for anything else.
 */
package com.dravenix.uspstrack2;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.dravenix.R;

public class StatusImagePicker {
	
	/**
	 * For example IN TRANSIT gives the in-transit bar, while In Transit or UNCLAIMED falls to the
	 * finding-status bar; NA and PRE-SHIPMENT INFO share the accepted bar. A null input throws
	 * because equals is called on it.
	 */
	public static int pickPicture(String inputString){
		int picture = 0;
		if(inputString.equals("ACCEPTED")) picture = R.drawable.akqa_progress_bar_accepted;
        else if(inputString.equals("IN TRANSIT")) picture = R.drawable.akqa_progress_bar_intransit;
        else if(inputString.equals("DELIVERED")) picture = R.drawable.akqa_progress_bar_delivered;
        else if(inputString.equals("ALERT")) picture = R.drawable.akqa_progress_bar_alert;
        else if(inputString.equals("NA")) picture = R.drawable.akqa_progress_bar_accepted;
        else if(inputString.equals("PRE-SHIPMENT INFO")) picture = R.drawable.akqa_progress_bar_accepted;
		else {
			picture = R.drawable.akqa_progress_bar_finding_status;
		}
		return picture;
	}
	
	public static int pickIcon(String inputString){
		int picture = 0;
		// Only DELIVERED and ALERT get their own icons; every other value, known or not, gets the
		// processed icon.
		if(inputString.equals("ACCEPTED")) picture = R.drawable.akqa_processed_icon;
        else if(inputString.equals("IN TRANSIT")) picture = R.drawable.akqa_processed_icon;
        else if(inputString.equals("DELIVERED")) picture = R.drawable.akqa_delivered_icon;
        else if(inputString.equals("ALERT")) picture = R.drawable.akqa_alert_icon;
        else if(inputString.equals("NA")) picture = R.drawable.akqa_processed_icon;
        else if(inputString.equals("PRE-SHIPMENT INFO")) picture = R.drawable.akqa_processed_icon;
		else {
			picture = R.drawable.akqa_processed_icon;
		}
		return picture;
	}
	
	/**
	 * DELIVERED and ALERT get their own colours and everything else shares one; the result is a
	 * single-colour ColorStateList applied in every view state.
	 */
	public static ColorStateList pickFontColor(String inputString){
		int color = 0;
		if(inputString.equals("ACCEPTED")) color = Color.parseColor("#3e8dbf");
		else if(inputString.equals("IN TRANSIT")) color = Color.parseColor("#3e8dbf");
        else if(inputString.equals("DELIVERED")) color = Color.parseColor("#529b30");
        else if(inputString.equals("ALERT")) color = Color.parseColor("#ca0300");
        else if(inputString.equals("NA")) color = Color.parseColor("#3e8dbf");
        else if(inputString.equals("PRE-SHIPMENT INFO")) color = Color.parseColor("#3e8dbf");
		else{
			color = Color.parseColor("#3e8dbf");
		}
		
		ColorStateList colors =ColorStateList.valueOf(color);
		return colors;
	
	}
}
