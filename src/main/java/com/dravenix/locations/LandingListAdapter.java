/*
 * Serves the activity's parsed rows to the list view from its own list instead of the
 * ArrayAdapter's storage, by overriding getCount and getItem. getView recycles row views through a
 * ViewHolder and resets each visible part on every bind. allDescShown is set by the activity's
 * toggle and forces every description to show.
 */
package com.dravenix.locations;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

public class LandingListAdapter extends ArrayAdapter<LandingItem> {

	private LayoutInflater mInflater;
	private boolean allDescShown;
	
	private ArrayList<LandingItem> landingItems;

	public LandingListAdapter(Context context, int textViewResourceId, ArrayList<LandingItem> landingItems) {
		// The base class gets no items, so its add() or remove() calls don't change what is shown.
		// Only landingItems drives the count and the rows.
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		
		this.landingItems = landingItems;
	}

	public int getCount() {
		return landingItems.size();
	}

	public LandingItem getItem(int position) {
		return landingItems.get(position);
	}

	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are inflated and looked up once per new row, then cached in the tag for reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.locations_landing_list_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.locations_landing_title);
			holder.desc = (TextView) convertView.findViewById(R.id.locations_landing_desc);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.locations_landing_icon1);
			holder.icon2 = (ImageView) convertView.findViewById(R.id.locations_landing_icon2);
			holder.chevronIcon = (ImageView) convertView.findViewById(R.id.chevronicon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LandingItem landingItem = landingItems.get(position);
		holder.title.setText(landingItem.getTitle());
		
		// The description is hidden first because a recycled view may carry the previous row's
		// state. It is shown when all descriptions are on or the item isn't flagged to start
		// hidden.
		holder.desc.setVisibility(View.GONE);
		holder.desc.setText(landingItem.getDesc());
		if (allDescShown || !landingItem.isShowDescHidden()) {
			holder.desc.setVisibility(View.VISIBLE);
		}

		// Each item needs at least one icon, since get(0) on an empty list throws.
		if (landingItem.getIcons().get(0) != null){
			holder.icon1.setImageDrawable(getImageDrawable(landingItem.getIcons().get(0)));
		}
		
		// The second icon is hidden again on every bind, and shown only when the item has two
		// icons.
		holder.icon2.setVisibility(View.GONE);
		if (landingItem.getIcons().size() > 1  && landingItem.getIcons().get(1) != null){
			holder.icon2.setImageDrawable(getImageDrawable(landingItem.getIcons().get(1)));
			holder.icon2.setVisibility(View.VISIBLE);
		}
		
		//Special case for Latest Collection Time, hide the chevronIcon
		if(landingItem.getTitle().equals("Latest Collection Time")){
			holder.chevronIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.chevronIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}	
	/**
	 * Looks up a drawable by name in the app package, e.g. "pin" becomes "drawable/pin". An
	 * unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
	 */
	private Drawable getImageDrawable(String iconFileName){
		String uri = "drawable/" + iconFileName;
		
		int imageResource = getContext().getResources().getIdentifier(uri, null, getContext().getPackageName());
		return getContext().getResources().getDrawable(imageResource);
	}
	
	static class ViewHolder {
		TextView title;
		TextView desc;
		ImageView icon1;
		ImageView icon2;
		ImageView chevronIcon;
	}

	/**
	 * Reports the flag last set by the activity's show/hide toggle.
	 */
	public boolean isAllDescShown() {
		return allDescShown;
	}

	public void setAllDescShown(boolean allDescShown) {
		this.allDescShown = allDescShown;
	}
	
}
