/*
 * Holds one summary string, null until set, with plain get and set access.
 */
package com.dravenix.uspstrack2;

public class TrackSummary
{
	private String trackSummary;
	
	public String getTrackSummary()
	{
		return this.trackSummary;
	}
	
	public void setTrackSummary(String value)
	{
		this.trackSummary = value;
	}
}
