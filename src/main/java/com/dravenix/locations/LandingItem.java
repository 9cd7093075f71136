package com.dravenix.locations;

import java.util.ArrayList;

/**
 * DTO class for one row of the landing list, as read from a properties asset: what the row shows
 * and what tapping it opens.
 */
public class LandingItem {
	private String title;
	private String desc;
	private boolean showDescHidden;
	private ArrayList<String> icons;
	private String webToolsFacilityType; //PO, APC, COLLECTIONBOX, etc
	private String childList;            //name of a LocationListTypeId
	private String childActivity;        //fully qualified class name
	private String bindDataIntentStr;    //extra name for the bound data

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isShowDescHidden() {
		return showDescHidden;
	}

	public void setShowDescHidden(boolean showDescHidden) {
		this.showDescHidden = showDescHidden;
	}

	public ArrayList<String> getIcons() {
		return icons;
	}

	public void setIcons(ArrayList<String> icons) {
		this.icons = icons;
	}

	public String getWebToolsFacilityType() {
		return webToolsFacilityType;
	}

	public void setWebToolsFacilityType(String webToolsFacilityType) {
		this.webToolsFacilityType = webToolsFacilityType;
	}

	public String getChildList() {
		return childList;
	}

	public void setChildList(String childList) {
		this.childList = childList;
	}

	public String getChildActivity() {
		return childActivity;
	}

	public void setChildActivity(String childActivity) {
		this.childActivity = childActivity;
	}

	public String getBindDataIntentStr() {
		return bindDataIntentStr;
	}

	public void setBindDataIntentStr(String bindDataIntentStr) {
		this.bindDataIntentStr = bindDataIntentStr;
	}
}
