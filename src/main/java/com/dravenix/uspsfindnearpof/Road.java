/*
 * Plain route data; both arrays start empty, not null, so reading their length needs no null
 * check.
 */
package com.dravenix.uspsfindnearpof;

import android.graphics.Point;

public class Road {
	public double[][] mRoute;
    public Point[] mPoints;
    public String mName;
    public String mDescription;
    public int mColor;
    public int mWidth;
    
    
    public Road() {
    	mRoute = new double[0][];
    	mPoints = new Point[0];
    }

}
