/*
 * Binds each row of a tracking cursor into a list row that shows a label, an uppercased status and
 * a status icon. getView moves the shared cursor to the row, prefers the nickname over the
 * tracking number, normalises the status through GetTrackingStatus, and feeds the result to
 * StatusImagePicker. getItem and getView both move the same cursor, so its position is whatever
 * the last call left it at.
 */
package com.dravenix.uspstrack2;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dravenix.R;

public class TrackDetailMasterListViewAndDBAdapter extends SimpleCursorAdapter {
	
	private Cursor currentCursor;
	private Context context;
	
	
	/**
	 * Instance field rather than a local: it holds the status view of whichever row was bound
	 * last, as do tvTrackingNumber and ivStatus.
	 */
	private  TextView  tvTrackingStatus = null;
  
	

	private TextView tvTrackingNumber;
    private ImageView ivStatus;
	
	public TrackDetailMasterListViewAndDBAdapter(Context context, int layout, Cursor c,
    		                                     String[] from, int[] to, TrackDataBaseHelper dh, 
    		                                     TrackDetailMasterListActivity tdmla) {
    	
    	super(context, layout, c, from, to);
    	
	   currentCursor = c;
	   // The cursor must be non-null here since it is moved at once; getView and getItem
	   // reposition it themselves before reading.
	   currentCursor.moveToFirst(); 
	   this.context  = context;
  
    }	

    public View getView(int pos, View inView, ViewGroup parent) {       
    	           
        View v = inView;                 // Get the view that was in passed as an argument
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);          
        inflater.inflate(R.layout.trackdetaildetaillistviewnotopdate, null);
        
        // A recycled row is reused as is and only a missing one is inflated from the master
        // layout; every child is rebound below either way.
        if (v == null) {	          	
        	System.out.println("The inView Was null:  ");
            v = inflater.inflate(R.layout.trackdetailmasterlistview, null);
         }        
         else{         	
        	 System.out.println("The inView ID is:      " + inView.getId());
        	                    v = inView;                                      
         }  	              
            	
 
        String trackingText;
      
        // Access the view of the row to then access the text and parse image views
 
        currentCursor.moveToPosition(pos); 
         
        tvTrackingStatus = (TextView) v.findViewById(R.id.tvtrackingstatus);   
        tvTrackingNumber = (TextView) v.findViewById(R.id.tvtrackingnumber);
        trackingText  = currentCursor.getString(currentCursor.getColumnIndex("trackingnumber"));      
        String nickName = currentCursor.getString(currentCursor.getColumnIndex("trackingnickname"));      
        String edittedTrackingNumber;
        
        // Only null falls back to the tracking number; an empty nickname is not null and is shown
        // as an empty label.
        if(nickName == null) {
        	edittedTrackingNumber = trackingText;
        }
        else {
        	edittedTrackingNumber = nickName;
        }
        
        tvTrackingNumber.setText(edittedTrackingNumber);
        
        String trackingStata = currentCursor.getString(currentCursor.getColumnIndex
        		                                ("trackingstatus"));
        
        // A null status becomes Empty so the uppercasing below cannot fail.
        if (trackingStata==null) {
        	       trackingStata = "Empty";
        }
        
        tvTrackingStatus.setText(trackingStata.toUpperCase());   
        	
	// Map the status text to a tracking status
	 ivStatus = (ImageView) v.findViewById(R.id.akqa_icon_status);            
	 trackingStata = GetTrackingStatus.getTrackingStatus(trackingStata.toUpperCase());
	
	 // A null mapping result shows SEE DETAILS; a mapped Undeliverable or Unclaimed, in any case,
	 // becomes Alert, so both get the ALERT icon key and label.
	 String imageNumber = trackingStata;
	
	 //no status
	 if (null==imageNumber)
	 { imageNumber = "SEE DETAILS";}
	 else
	 {
	 if (trackingStata.equalsIgnoreCase("Undeliverable")) {imageNumber = "Alert";}
	 if (trackingStata.equalsIgnoreCase("Unclaimed"))     {imageNumber = "Alert";}	 
	 }
	 
	 ivStatus.setImageResource(StatusImagePicker.pickPicture((imageNumber).toUpperCase()));		
	 
	 // Replaces the text set earlier, so the label always matches the icon key.
	 tvTrackingStatus.setText(imageNumber.toUpperCase());

     return v;
      
    }

    // There is no cursor argument so we need to retrieve an item from a known position

    @Override
    public Object getItem(int position) {
    	// Returns the shared cursor itself at that position, so a caller must read it before
    	// another getItem or getView call moves it.
    	currentCursor.moveToPosition(position);
        return currentCursor;
    }   
 

	
}
