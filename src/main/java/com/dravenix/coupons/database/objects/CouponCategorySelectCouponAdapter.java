/*
 * Backs a list of coupons, each with a checkbox, for choosing which coupons belong to a category.
 * Each row shows the name, the discount, a thumbnail decoded from the coupon's stored front image
 * file, expiry text coloured by whether the date has passed, and an icon when expiry is near.
 * Check state is kept per position and seeded from the coupon ids already linked. Clicks or
 * toggleChecked change it, and the getChecked methods read it back to split coupons into linked
 * and unlinked.
 */
package com.dravenix.coupons.database.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class CouponCategorySelectCouponAdapter extends ArrayAdapter<CouponItem> {

	static class ViewHolder {
		TextView name;
		TextView discount;
		TextView expireDate;
		LinearLayout expireLayout;
		ImageView thumbnail;
		ImageView expiredIcon;
		CheckBox checkBox;
	}

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<CouponItem> couponItems;
	/**
	 * Keyed by list position, so it matches couponItems index for index.
	 */
	private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
	private ArrayList<Long> currentCoupons;

	public CouponCategorySelectCouponAdapter(Context context, int textViewResourceId,
			ArrayList<CouponItem> couponItems,
			ArrayList<Long> currentCoupons) {
		// The parent adapter receives no list; getCount and getItem read couponItems.
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.currentCoupons = currentCoupons;

		// The list is copied, and every position starts as linked or not so the getChecked loops can
		// unbox each entry.
		this.couponItems = new ArrayList<CouponItem>(couponItems);
		for (int i = 0; i < couponItems.size(); i++) {
			// Example: coupons with ids 4 and 8, with currentCoupons holding 8, give {0:false,
			// 1:true}.
			myChecked.put(i, currentCoupons.contains(couponItems.get(i).getId()));
		}
	}

	@Override
	public int getCount() {
		return couponItems.size();
	}

	public CouponItem getItem(int position) {
		return couponItems.get(position);
	}

	/**
	 * Searches linearly by id; a null id matches an item whose id is null, and the method returns
	 * null when nothing matches.
	 */
	public CouponItem getItemById(Long id) {

		CouponItem tmpCouponItem;
		CouponItem result = null;

		for (int i = 0, l = couponItems.size() - 1; i <= l; i++) {
			tmpCouponItem = couponItems.get(i);

			if (id == null ? tmpCouponItem.getId() == null : id.equals(tmpCouponItem.getId())) {
				result = tmpCouponItem;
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

		// Both colours are looked up on each bind; red marks dates that have passed and black
		// dates still ahead.
		int black = context.getResources().getColor(
				R.color.Black);
		int red = context.getResources().getColor(
				R.color.Red);

		ViewHolder holder = null;

		CouponItem couponItem = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.coupon_category_select_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.coupon_list_name);
			holder.discount = (TextView) convertView
					.findViewById(R.id.coupon_list_discount);
			holder.expireDate = (TextView) convertView
					.findViewById(R.id.coupon_list_expiration_text);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.coupon_list_img);
			holder.expiredIcon = (ImageView) convertView
					.findViewById(R.id.coupon_list_expires_soon_icon);
			holder.expireLayout = (LinearLayout) convertView
					.findViewById(R.id.coupon_list_expired_parent_ll);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.coupon_category_add_checkbox);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(couponItem.getName());

		if (couponItem.getDiscount() != null)
			holder.discount.setText(couponItem.getDiscount());

		// Load this coupon's front image; a recycled row first drops the last coupon's photo
		holder.thumbnail.setImageBitmap(null);
		// A separate DAO is opened read-only and closed for each row bound, so every row shown
		// reads the images table once.
		CouponImagesDAO ciDAO = new CouponImagesDAO(context);
		ciDAO.openReadOnly();

		CouponImages couponImages = ciDAO.getCouponImages(couponItem.getId());
		ciDAO.close();
			
		// A coupon with no images row, or with no front image name, leaves the thumbnail empty
		// after the reset above.
		if (couponImages != null) {					
			if (couponImages.getFrontImage() != null) {	
				
				// Stored image names are relative to the app's private files directory.
				String fname = context.getFilesDir().getAbsolutePath().toString() + "/" + couponImages.getFrontImage();
				// decodeFile returns null for a missing or unreadable file. The thumbnail then
				// shows nothing.
				Bitmap bm = BitmapFactory.decodeFile(fname);
				holder.thumbnail.setImageBitmap(bm);
			}
		}

		// Both expiry views are hidden first, so a recycled row does not keep the previous
		// coupon's expiry display when this coupon has no date.
		holder.expireLayout.setVisibility(View.INVISIBLE);
		holder.expiredIcon.setVisibility(View.GONE);
		
		if (couponItem.getExp_date() != null) {
			
			Calendar expiryDate  = new GregorianCalendar();
			expiryDate.setTime(couponItem.getExp_date());
			
			Calendar tomorrow = new GregorianCalendar();
			// tomorrow holds the current time minus one day.
			tomorrow.add(Calendar.DATE, -1);

			if (expiryDate != null) {
				
				holder.expireLayout.setVisibility(View.VISIBLE);
				SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");
				
				// A coupon therefore reads as expired only once its expiry time is more than a day
				// before now; an expiry earlier today still shows "Expires on".
				if (expiryDate.before(tomorrow)) {
					holder.expireDate.setText("Expired on " + sdf.format(expiryDate.getTime()));
					holder.expireDate.setTextColor(red);
				} else {
					holder.expireDate.setText("Expires on " + sdf.format(expiryDate.getTime()));
					holder.expireDate.setTextColor(black);
				}
				
				holder.expiredIcon.setVisibility(View.GONE);
				
				// The icon shows when fewer than 5 whole days lie between tomorrow and the expiry.
				// Example: an expiry 3 days from now is 4 days after tomorrow, so the icon shows;
				// at 4 days from now the count is 5 and it stays hidden; any passed expiry gives a
				// small or negative count and shows it.
				if (daysBetween(tomorrow.getTime(), expiryDate.getTime()) < 5)
					holder.expiredIcon.setVisibility(View.VISIBLE);
				

			}
		}

		// The stored state overrides whatever a recycled checkbox held.
		Boolean checked = myChecked.get(position);
		if (checked != null) {
			holder.checkBox.setChecked(checked);
		}

		// The listener is replaced on each bind because a recycled checkbox would otherwise keep
		// writing to its earlier position.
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
	 * Divides the millisecond difference by 86,400,000, the milliseconds in a day, which fits in
	 * an int. Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives
	 * -1.
	 */
	private int daysBetween(Date d1, Date d2) {
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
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

	/**
	 * Walks positions 0 to size-1 and relies on the constructor having stored one entry per
	 * position.
	 */
	public List<Integer> getCheckedItemPositions() {
		List<Integer> checkedItemPositions = new ArrayList<Integer>();

		for (int i = 0; i < myChecked.size(); i++) {
			if (myChecked.get(i)) {
				checkedItemPositions.add(i);
			}
		}
		return checkedItemPositions;
	}

	public List<CouponItem> getCheckedItems() {
		List<CouponItem> checkedItems = new ArrayList<CouponItem>();

		for (int i = 0; i < myChecked.size(); i++) {
			// Together with getUnCheckedItems this covers every position exactly once; with the
			// example above, this returns coupon 8 and the other returns coupon 4.
			if (myChecked.get(i)) {
				checkedItems.add(getItem(i));
			}
		}
		return checkedItems;
	}

	public List<CouponItem> getUnCheckedItems() {
		List<CouponItem> unCheckedItems = new ArrayList<CouponItem>();

		for (int i = 0; i < myChecked.size(); i++) {
			if (!myChecked.get(i)) {
				unCheckedItems.add(getItem(i));
			}
		}
		return unCheckedItems;
	}
}
