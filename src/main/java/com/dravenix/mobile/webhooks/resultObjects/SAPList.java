/*
 * Serializable holder that lets a list of SapDbObject records travel as one object. It starts
 * empty, and getList returns the live list, so changes made through it or through add show in this
 * holder.
 */
package com.dravenix.mobile.webhooks.resultObjects;

import com.dravenix.mobile.database.savedObjectDB.SapDbObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SAPList implements Serializable {

	private static final long serialVersionUID = 1175727310509761745L;

	private ArrayList<SapDbObject> sapList;
	
	public SAPList() {
		sapList = new ArrayList<SapDbObject>();
	} 

	public ArrayList<SapDbObject> getList() {
		return sapList;
	}

	public void setList(ArrayList<SapDbObject> list) {
		this.sapList = list;
	}
	
	public void add (SapDbObject sap) {
		sapList.add(sap);
	}
	

}
