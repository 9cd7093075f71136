package com.dravenix.coupons.database.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;

/**
 * Category list with a name filter. originalList keeps the full list, and categoryItems holds what
 * the current filter shows.
 */
public class CategoryListAdapter extends ArrayAdapter<CategoryItem> implements Filterable {

	static class ViewHolder {
		TextView name;
	}

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<CategoryItem> categoryItems;

	private Filter filter;
	ArrayList<CategoryItem> originalList = null;
	
	private class ResultFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			
			FilterResults results = new FilterResults();
			// Matching is a case-insensitive substring test. The filter "foo" keeps both "Food"
			// and "Seafood".
			String filterText = prefix == null ? null : prefix.toString().toLowerCase();

			// Null or empty text shows the whole original list. categoryItems then becomes the
			// same object as originalList.
			if (filterText == null || filterText.length() == 0) {
				
				// This locks the filter object. performFiltering runs on the filter's worker
				// thread, not the UI thread.
				synchronized (this) {
					results.values = originalList;
					results.count = originalList.size();
				}
				
			} else {

				ArrayList<CategoryItem> gefilterteListe 	= new ArrayList<CategoryItem>();
				ArrayList<CategoryItem> ungefilterteListe 	= new ArrayList<CategoryItem>();
				CategoryItem m;

				synchronized (this) {
					// The match loop runs over a copy rather than originalList itself.
					ungefilterteListe.addAll(originalList);
				}
												
				for (int i = 0, l = ungefilterteListe.size(); i < l; i++) {
					m = ungefilterteListe.get(i);
					if (m.getName().toLowerCase().contains(filterText)) {
						gefilterteListe.add(m);
					}
				}

				results.values = gefilterteListe;
				results.count = gefilterteListe.size();
				
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Runs on the UI thread and replaces the shown list. When nothing matches, observers
			// are told the data is invalidated rather than changed.
			categoryItems = (ArrayList<CategoryItem>) results.values;

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * @param context
	 * @param textViewResourceId
	 * @param categoryItems
	 */
	public CategoryListAdapter(Context context, int textViewResourceId,
			ArrayList<CategoryItem> categoryItems) {

		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// Both lists are separate copies, so filtering never alters the caller's list or
		// originalList.
		originalList = new ArrayList<CategoryItem>(categoryItems);
		this.categoryItems = new ArrayList<CategoryItem>(categoryItems);
	}

	/**
	 * Returns the number of category items.
	 * 
	 * @return The size of the list.
	 */
	@Override
	public int getCount() {
		return categoryItems.size();
	}

	/**
	 * Returns an item of the list.
	 * 
	 * @param position Position of the item we want to get.
	 * @return The category we requested.
	 */
	public CategoryItem getItem(int position) {
		return categoryItems.get(position);
	}
	
	/**
	 * Returns an item of the list.
	 * 
	 * @param id ID of the item we want to get.
	 * @return The category we requested.
	 */
	public CategoryItem getItemById(Long id) {
		
		CategoryItem tmpCategoryItem;
		CategoryItem result = null;

		for (int i = 0, l = categoryItems.size()-1; i <= l; i++) {
			tmpCategoryItem = categoryItems.get(i);
		  	
		  	if (id == null ? tmpCategoryItem.getId() == null : id.equals(tmpCategoryItem.getId())) {
		  		result = tmpCategoryItem;
		  		break;
		  	}
		}
		
		return result;		

	}

	/**
	 * Returns the ID of an item.
	 * 
	 * @param position Position of the item we want the id of.
	 * @return The position of the item.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the view of an array item.
	 * 
	 * @param position Position of the item that will be displayed.
	 * @param convertView The view that is going to hold the item.
	 * @param parent The array of views that contains the item.
	 * @return The view for the category.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			
			convertView = mInflater.inflate(
					R.layout.coupon_category_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.coupon_category_List_name);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position indexes the filtered list, not originalList.
		CategoryItem categoryItem = getItem(position);
		holder.name.setText(categoryItem.getName());

		return convertView;
	}

	/**
	 * Created lazily and reused, so repeated calls share one filter.
	 */
	public Filter getFilter() {

		if (filter == null)
			filter = new ResultFilter();

		return filter;
	}

}
