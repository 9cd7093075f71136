package com.dravenix.mobile.android.sax;

import java.util.Vector;

/**
 * One tracked item of a TrackV2 reply: its ID, its summary event (null when the reply has none)
 * and its detail events (never null; empty when there are none).
 */
public class MyTrackClass {

	private String strTrackInfo = null;
	private Event strTrackSummary = null;
	private Vector<Event> strTrackDetail = new Vector<Event>();

	public String getStrTrackInfo() {
		return strTrackInfo;
	}

	public void setStrTrackInfo(String strTrackInfo) {
		this.strTrackInfo = strTrackInfo;
	}

	public Event getStrTrackSummary() {
		return strTrackSummary;
	}

	public void setStrTrackSummary(Event strTrackSummary) {
		this.strTrackSummary = strTrackSummary;
	}

	public Vector<Event> getStrTrackDetail() {
		return strTrackDetail;
	}

	public void setStrTrackDetail(Event strTrackDetail) {
		this.strTrackDetail.add(strTrackDetail);
	}
}
