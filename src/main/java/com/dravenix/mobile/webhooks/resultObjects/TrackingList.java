/*
 * Serializable holder that lets a list of TrackDbObject records travel as one object. It starts
 * empty, and getList returns the live list, so changes made through it or through add show in this
 * holder.
 */
package com.dravenix.mobile.webhooks.resultObjects;

import com.dravenix.mobile.database.savedObjectDB.TrackDbObject;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackingList implements Serializable {

	private static final long serialVersionUID = 1175727310509761745L;

	private ArrayList<TrackDbObject> trackList;
	
	public TrackingList() {
		trackList = new ArrayList<TrackDbObject>();
	} 

	public ArrayList<TrackDbObject> getList() {
		return trackList;
	}

	public void setList(ArrayList<TrackDbObject> list) {
		this.trackList = list;
	}
	
	public void add (TrackDbObject track) {
		trackList.add(track);
	}
	

}
