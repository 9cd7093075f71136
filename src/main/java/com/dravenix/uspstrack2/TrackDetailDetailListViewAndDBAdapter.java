package com.dravenix.uspstrack2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dravenix.R;

import java.util.List;

/**
 * Binds one tracking-event row per cursor position and greys the date cell whenever the date
 * changes, so rows that share a date read as one block.
 */
public class TrackDetailDetailListViewAndDBAdapter extends SimpleCursorAdapter {
	
	public Cursor currentCursor;
	private Context context;
	private List mDataObjects;
	private LayoutInflater mInflater;
    private int mViewId;
	private TrackDataBaseHelper dh;
	/**
	 * Date view of the last row that started a new date. It persists across getView calls; the
	 * grouping itself compares each row with the cursor row at position pos - 1.
	 */
	private  TextView  tvPriortransitdate   = null;
	
    private TextView cctvtrackingnumber;
    private	TextView cctransitdate ;                      
    private	TextView cctransittime;                      
    private	TextView cctransitcity;                      
    private	TextView cctransitstate;                      
    private	TextView cctransitstatus;                      
    private	TextView cctransitstatuscode;   
	
    public TrackDetailDetailListViewAndDBAdapter(Context context, int layout, Cursor c,
    		                                     String[] from, int[] to, TrackDataBaseHelper dh) {
    	
    	super(context, layout, c, from, to);
    	
	   // The same cursor is kept and read directly in getView.
	   currentCursor = c;
	   this.context  = context;
	   this.dh       = dh;
    }	

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     *
     */
    public View getView(int pos, View inView, ViewGroup parent) {  	
    	
             
            View v = inView;
 
            // Both branches inflate a fresh row, so each returned view carries only this
            // position's data.
            if (v == null) {
            	
                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);         // Reference to the Android system service
                v = inflater.inflate(R.layout.trackdetaildetaillistview, null);
                inflater.inflate(R.layout.trackdetaildetaillistviewnotopdate, null);
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);         // Reference to the Android system service
                v = inflater.inflate(R.layout.trackdetaildetaillistview, null);
                inflater.inflate(R.layout.trackdetaildetaillistviewnotopdate, null);
                }
 
            // Must run before every getString below. The cursor is shared, so reads would
            // otherwise come from whatever row was last positioned.
            currentCursor.moveToPosition(pos);
 
            String trackingText;

            // Access the view of the row to then access the text and parse image views
         

          cctvtrackingnumber = (TextView) v.findViewById(R.id.tvtrackingnumber);
 
          //This is could be useful if there is a mix of different tracking numbers     
            trackingText  = currentCursor.getString(currentCursor.getColumnIndex("trackingnumber"));

          cctransitdate = (TextView) v.findViewById(R.id.tvtransitdate);  
          cctransitdate.setText(currentCursor.getString(currentCursor.getColumnIndex("transitdate")));     
 
          cctransittime = (TextView) v.findViewById(R.id.tvtransittime);
          cctransittime.setText(currentCursor.getString(currentCursor.getColumnIndex("transittime")));     
          
          cctransitcity = (TextView) v.findViewById(R.id.tvtransitcity);
          cctransitcity.setText(currentCursor.getString(currentCursor.getColumnIndex("transitlocationcity")));    
          
          cctransitstate = (TextView) v.findViewById(R.id.tvtransitstate);
          cctransitstate.setText(currentCursor.getString(currentCursor.getColumnIndex("transitlocationstate")));     
                
          cctransitstatus = (TextView) v.findViewById(R.id.tvtransitstatus);
          cctransitstatus.setText(currentCursor.getString(currentCursor.getColumnIndex("transitionstatus")));

          cctransitstatuscode = (TextView) v.findViewById(R.id.tvtransitstatuscode);
          cctransitstatuscode.setText(currentCursor.getString(currentCursor.getColumnIndex("transitionstatuscode")));          
 
          // At position 0 there is no prior date, so the row compares with itself and
          // stays transparent.
          if (tvPriortransitdate==null ) {  	
         	               tvPriortransitdate = cctransitdate;
          }
        
        String tvPriortransitedatecompare;
        String tvtransitedatecompare;

        //prior date is read from the cursor row above this position
        tvPriortransitedatecompare  = cctransitdate.getText().toString();
        if (pos > 0) {
            currentCursor.moveToPosition(pos - 1);
            String priorDate = currentCursor.getString(currentCursor.getColumnIndex("transitdate"));
            currentCursor.moveToPosition(pos);
            tvPriortransitedatecompare = (priorDate == null) ? "" : priorDate;
        }
       
        //cctransitdate  compares to current view
        tvtransitedatecompare       = cctransitdate.getText().toString(); 
       
        // Equal text (case ignored) continues the current date group. A different date starts a
        // new group and is greyed. For example, dates A, A, B give
        // transparent, transparent, grey.
        if (tvPriortransitedatecompare.equalsIgnoreCase(tvtransitedatecompare)) {
        	System.out.println("The Transite date is the same");
        	cctransitdate.setBackgroundColor(Color.TRANSPARENT); 
         }
         else
         {
        	System.out.println("The Transite date is different");
            tvPriortransitdate =  cctransitdate;
        	cctransitdate.setBackgroundColor(Color.GRAY);  
         }	
           
            return v;
    }

 
}
