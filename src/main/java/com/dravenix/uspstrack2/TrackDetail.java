/*
 * Wraps one mutable detail string behind a getter and setter.
 */
package com.dravenix.uspstrack2;

public class TrackDetail {
	private String trackDetail;

	public String getTrackDetail() {
		return trackDetail;
	}
	public void setTrackDetail(String detailInfo) {
		trackDetail = detailInfo;
	}
}
