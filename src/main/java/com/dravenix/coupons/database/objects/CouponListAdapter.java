/*
 * ArrayAdapter that shows coupons in a list and narrows them by name. The constructor keeps two
 * copies of the input: originalList is the full set the filter searches, and couponItems is the
 * shown set that getCount and getItem read and that publishResults replaces. getView reuses row
 * views through ViewHolder, reads each row's front image through a short-lived read-only
 * CouponImagesDAO, and sets the expiry text, colour and icons from the coupon's date. getFilter
 * returns one ResultFilter that is built on first use and then reused.
 */
package com.dravenix.coupons.database.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("ResourceAsColor")
public class CouponListAdapter extends ArrayAdapter<CouponItem> implements Filterable {

	private Filter filter;
	ArrayList<CouponItem> originalList = null;

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<CouponItem> couponItems;

	public CouponListAdapter(Context context, int textViewResourceId, ArrayList<CouponItem> couponItems) {
	    // No list is passed to the superclass, so ArrayAdapter's own storage stays empty and all
	    // data comes from couponItems through the overrides below.
	    super(context, textViewResourceId);
	    mInflater = LayoutInflater.from(context);
	    this.context = context;
        this.originalList = new ArrayList<CouponItem>(couponItems);
	    this.couponItems = new ArrayList<CouponItem>(couponItems);
	}

    @Override
    public int getCount(){
        return couponItems.size();
    }

    @Override
    public CouponItem getItem(int position) {
        return couponItems.get(position);
    }

    /** Fetches the item from the underlying list
     *  whose id property equals the provided method argument. */
    public CouponItem getItemById(Long id) {
        CouponItem result = null;
        int l = couponItems.size() - 1;

        // Iterate through list until a match has been found
        for (int i = 0; i <= l; i++) {
            CouponItem tmpCouponItem = couponItems.get(i);
            // A null id matches only an item whose id is also null, and equals compares Long
            // values rather than object identity.
            if (id == null ? tmpCouponItem.getId() == null : id.equals(tmpCouponItem.getId())) {
                result = tmpCouponItem;
                break;
            }
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not the coupon id; getItem or getItemById gives the coupon
        // itself.
        return (long) position;
    }

	
    @Override
	//Android calls this method every time a cell layout is needed.
    //it provides an old cell's layout as a cache, which is reused if offered.
	public View getView(int position, View convertView, ViewGroup parent)  {
		int black = context.getResources().getColor(R.color.Black);
		int red = context.getResources().getColor(R.color.Red);

		//We're checking to see if convertView is null.
        //convertView is usually present when we are scrolling, so it can be reused.
		ViewHolder holder;
	    // A null convertView means no row is offered for reuse, so a layout is inflated and its
	    // views are looked up once and stored in the tag.
	    if (convertView == null)	{
	    	convertView = mInflater.inflate(R.layout.coupon_list_item, null); //load a new layout.
		
	    	holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.coupon_list_name);
            holder.discount = (TextView) convertView.findViewById(R.id.coupon_list_discount);
            holder.expireDate = (TextView) convertView.findViewById(R.id.coupon_list_expiration_text);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.coupon_list_img);
            holder.expiredIcon = (ImageView) convertView.findViewById(R.id.coupon_list_expires_soon_icon);
            holder.expireLayout = (LinearLayout) convertView.findViewById(R.id.coupon_list_expired_parent_ll);
            holder.expiredOverlay = (ImageView) convertView.findViewById(R.id.coupon_list_img_expired);
		
            convertView.setTag(holder);
	    }
	    else {
	      holder = (ViewHolder) convertView.getTag();
	    }
		
	    
	    CouponItem couponItem = getItem(position); //the coupon for this row

	    //assign the name
	    holder.name.setText(couponItem.getName());
	    
	    //assign the discount
	    if(couponItem.getDiscount() != null) {
	    	holder.discount.setText(couponItem.getDiscount());
	    }
	    else {
	    	holder.discount.setText("");
	    }
	    
	    //load this coupon's front image as thumbnail; a recycled row first drops the last coupon's photo
	    holder.thumbnail.setImageBitmap(null);
	    // Opened and closed for every row shown; getCouponImages returns an empty object when the
	    // coupon has no image row, so a null front image means no thumbnail.
	    CouponImagesDAO ciDAO = new CouponImagesDAO(context);
	    ciDAO.openReadOnly();
	    CouponImages couponImages = ciDAO.getCouponImages(couponItem.getId());
	    ciDAO.close();
	    if (couponImages != null && couponImages.getFrontImage() != null) {
	    	// Stored image names are relative, so they are resolved against the app's files
	    	// directory.
	    	String fname = context.getFilesDir().getAbsolutePath() + "/" + couponImages.getFrontImage();
	    	Bitmap bm = BitmapFactory.decodeFile(fname);
	    	holder.thumbnail.setImageBitmap(bm);
	    }
	    
	    // Rows are reused, so every expiry view is reset before the current coupon's date is
	    // applied.
	    holder.expireLayout.setVisibility(View.INVISIBLE);
	    holder.expiredOverlay.setVisibility(View.GONE);
	    holder.expiredIcon.setVisibility(View.GONE);
	    if(couponItem.getExp_date() != null) {
		    Calendar expiryDate = new GregorianCalendar();
		    expiryDate.setTime(couponItem.getExp_date());
		    
	 		// Despite its name, this holds the current time minus one day; since exp_date parses
	 		// to midnight, a coupon expiring on day D shows as not expired all of day D and as
	 		// expired from midnight of D+1.
	 		Calendar tomorrow = new GregorianCalendar();
			tomorrow.add(Calendar.DATE, -1);
			
			holder.expiredOverlay.setVisibility(View.GONE);
			holder.expiredIcon.setVisibility(View.GONE);
	 		
	 		if (expiryDate != null) {
	 			holder.expireLayout.setVisibility(View.VISIBLE);
	 			
	 			SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");
	 			
	 			if(expiryDate.before(tomorrow)) {
	 				holder.expireDate.setText("Expired on " + sdf.format(expiryDate.getTime()));
	 				holder.expireDate.setTextColor(red);
	 				holder.expiredOverlay.setVisibility(View.VISIBLE);
	 			}
	 			else {
	 				holder.expireDate.setText("Expires on " + sdf.format(expiryDate.getTime()));
	 				holder.expireDate.setTextColor(black);
	 				// The cut-off is one day before now; for example, at noon with expiry at
	 				// midnight three days later, the gap is 3.5 days, which truncates to 3, so the
	 				// warning icon shows.
	 				int daysBetween = daysBetween(tomorrow.getTime(), expiryDate.getTime());
	 		        if(daysBetween < 5) {
	 		        	holder.expiredIcon.setVisibility(View.VISIBLE);
	 		        }
	 			}
	 		}
	    }
	    
	    return convertView; //return the cell layout to be displayed
	}

    private int daysBetween(Date d1, Date d2){
        // Milliseconds divided by 86,400,000 with integer division, so partial days are dropped.
        return (int)((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

	public Filter getFilter() {
    	if (filter == null)
    		filter = new ResultFilter();
    	return filter;
    }
	
	private class ResultFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Both the constraint and each name are lowercased, so matching ignores case; for
			// example "zza" matches "Pizza Deal".
			String filterText = constraint.toString().toLowerCase();

			// An empty constraint restores the full original list, passing the same list object
			// rather than a copy.
			if(filterText == null || filterText.length() == 0) {
				synchronized (this) {
					results.values = originalList;
					results.count = originalList.size();
				}
			}
			else {
				final ArrayList<CouponItem> gefilterteListe = new ArrayList<CouponItem>();
				
				final ArrayList<CouponItem> ungefilterteListe = new ArrayList<CouponItem>();
				synchronized (this) {
					// The filter works on a snapshot of originalList, so the loop below does not
					// read the shared list directly.
					ungefilterteListe.addAll(originalList);
				}
				
				final int l = ungefilterteListe.size();

				for(int i = 0; i < l; i++) {
					final CouponItem m = ungefilterteListe.get(i);
					if(m.getName().toLowerCase().contains(filterText)) {
						gefilterteListe.add(m);
					}
				}
				
				results.values = gefilterteListe;
				results.count = gefilterteListe.size();
			}

			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The shown list is replaced outright; an empty result invalidates the data set
			// instead of only reporting a change.
			couponItems = (ArrayList<CouponItem>) results.values;
			
			if(results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}
	
	
	//class for caching the views in a row
	static class ViewHolder {
	    TextView name;
	    TextView discount;
	    TextView expireDate;
	    ImageView thumbnail;
	    ImageView expiredIcon;
	    ImageView expiredOverlay;
	    LinearLayout expireLayout;
	}
    
}
