/*
 * Backs a list of categories, each with a checkbox, for choosing which categories a coupon belongs
 * to. The constructor copies the items and seeds a position-to-checked map from the ids already
 * linked. getView shows that state, and click listeners and toggleChecked write it back.
 * getCheckedItems and getUnCheckedItems then split the items by that map, so the caller can add or
 * remove links.
 */
package com.dravenix.coupons.database.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddToCategoriesAdapter extends ArrayAdapter<CategoryItem> {

	static class ViewHolder {
		CheckBox checkBox;
		TextView name;
	}

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<CategoryItem> categoryItems;
	/**
	 * Keyed by list position, not by category id; the constructor stores one entry per position,
	 * so the loops below can unbox every entry.
	 */
	private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
	ArrayList<Long> currentCategories;

	public AddToCategoriesAdapter(Context context, int textViewResourceId,
			ArrayList<CategoryItem> categoryItems,
			ArrayList<Long> currentCategories) {
		// The parent adapter receives no list; getCount and getItem are overridden to read the
		// private copy instead.
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.currentCategories = currentCategories;

		this.categoryItems = new ArrayList<CategoryItem>(categoryItems);
		for (int i = 0; i < categoryItems.size(); i++) {
			// Example: items with ids 3, 7 and 9, with currentCategories holding 7, give {0:false,
			// 1:true, 2:false}.
			myChecked.put(i, currentCategories.contains(categoryItems.get(i).getId()));
		}
	}

	@Override
	public int getCount() {
		return categoryItems.size();
	}

	public CategoryItem getItem(int position) {
		return categoryItems.get(position);
	}

	public CategoryItem getItemById(Long id) {

		CategoryItem tmpCategoryItem;
		CategoryItem result = null;

		// Searches linearly by id; a null id matches an item whose id is null, and the method
		// returns null when nothing matches.
		for (int i = 0, l = categoryItems.size() - 1; i <= l; i++) {
			tmpCategoryItem = categoryItems.get(i);

			if (id == null ? tmpCategoryItem.getId() == null : id.equals(tmpCategoryItem.getId())) {
				result = tmpCategoryItem;
				break;
			}
		}

		return result;
	}

	/**
	 * Positions double as item ids.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		CategoryItem categoryItem = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.coupon_add_to_categories_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.coupon_add_to_category_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.coupon_add_to_category_add_checkbox);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(categoryItem.getName());

		Boolean checked = myChecked.get(position);
		if (checked != null) {
			holder.checkBox.setChecked(checked);
		}

		// The listener is replaced on each bind because a recycled row's checkbox would otherwise
		// keep writing to the position it showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					myChecked.put(position, true);
				} else {
					myChecked.put(position, false);
				}
			}
		});

		return convertView;
	}

	/**
	 * Flips the stored state and redraws, so the checkbox shows the new value.
	 */
	public void toggleChecked(int position) {

		if (myChecked.get(position))
			myChecked.put(position, false);
		else
			myChecked.put(position, true);

		notifyDataSetChanged();
	}

	public List<Integer> getCheckedItemPositions() {
		List<Integer> checkedItemPositions = new ArrayList<Integer>();

		for (int i = 0; i < myChecked.size(); i++) {
			if (myChecked.get(i)) {
				checkedItemPositions.add(i);
			}
		}
		return checkedItemPositions;
	}

	public List<CategoryItem> getCheckedItems() {
		List<CategoryItem> checkedItems = new ArrayList<CategoryItem>();

		// Continuing the example, getCheckedItems returns the item with id 7 and getUnCheckedItems
		// the items with ids 3 and 9.
		for (int i = 0; i < myChecked.size(); i++) {
			if (myChecked.get(i)) {
				checkedItems.add(getItem(i));
			}
		}
		return checkedItems;
	}

	public List<CategoryItem> getUnCheckedItems() {
		List<CategoryItem> unCheckedItems = new ArrayList<CategoryItem>();

		for (int i = 0; i < myChecked.size(); i++) {
			if (!myChecked.get(i)) {
				unCheckedItems.add(getItem(i));
			}
		}
		return unCheckedItems;
	}

}
