/*
 * Shows one coupon passed in as a CouponItem extra: its name, discount, an expiry line, and a
 * gallery of its images with a row of dots marking the selected image. The expiry check compares
 * the date with a point one day before now. Past dates are coloured red, dates within five days
 * get an icon, and the expired flag is passed to the gallery adapter. Delete asks for confirmation
 * and removes the coupon through CouponDAO. The menu edit action starts AddEditCouponActivity with
 * request code 1, and onActivityResult redraws the details from the returned item.
 */
package com.dravenix.coupons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponImages;
import com.dravenix.coupons.database.objects.CouponImagesDAO;
import com.dravenix.coupons.database.objects.CouponItem;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class IndividualCouponActivity extends UspsActivity {
	
	/**
	 * Holds one dot per gallery image; createDotPanel builds them and selectDot recolours them,
	 * and the array length equals imageCount.
	 */
	ImageView[] imageView;
	
	/**
	 * Gallery size: 1 plus one each for a back image and a UPC value, so between 1 and 3.
	 */
	int imageCount;
	
	Gallery gallery;
	
	public final static String INTENT_EXTRA_COUPON_ITEM = "CouponItem";
	
	CouponItem couponItem = null;
	
	
	CouponImages couponImages;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_individual_display);
		
		Bundle extrasBundle = getIntent().getExtras();
		
		
		// The screen requires this extra; the code below reads couponItem without a null check.
		if (extrasBundle!=null && extrasBundle.getSerializable(INTENT_EXTRA_COUPON_ITEM)!=null){
			couponItem =  (CouponItem) extrasBundle.getSerializable(INTENT_EXTRA_COUPON_ITEM);
		}
		
		
		TextView nameTxt = (TextView) findViewById(R.id.coupon_individual_name);
		nameTxt.setText(couponItem.getName());
		
		TextView discountTxt = (TextView) findViewById(R.id.coupon_individual_discount);
		discountTxt.setText(couponItem.getDiscount());
		
		TextView expireDate = (TextView) findViewById(R.id.coupon_individual_expiration_text);
		
		int black = getResources().getColor(R.color.Black);
		int red = getResources().getColor(R.color.Red);
		
		Calendar expiryDate = null;
		Calendar tomorrow;
		
		
		ImageView expiredIcon = (ImageView) findViewById(R.id.coupon_individual_expires_soon_icon);
		expiredIcon.setVisibility(View.GONE);
		
		boolean expired = false;
		
		if (couponItem.getExp_date()!=null)
			{
			expiryDate = new GregorianCalendar();
			expiryDate.setTime(couponItem.getExp_date());
		
			// Holds the current moment minus one day.
			tomorrow = new GregorianCalendar();
			tomorrow.add(Calendar.DATE, -1);

			expiredIcon.setVisibility(View.GONE);
			
			
			
			if(expiryDate!=null){
				
				SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");
				
				// Example: now is the 10th at noon, so the cutoff is the 9th at noon. An expiry on
				// the 9th at midnight is before it and is shown as expired in red.
				if(expiryDate.before(tomorrow)){
					
					
					expireDate.setText("Expired on "+sdf.format(expiryDate.getTime()));
					expireDate.setTextColor(red);
					expired = true;
					
				}else
				{
					expireDate.setText("Expires on "+sdf.format(expiryDate.getTime()));
					expireDate.setTextColor(black);
					
					// Counts whole days from the cutoff to the expiry, truncated. An expiry on the
					// 12th at midnight is 2.5 days after the 9th at noon, which gives 2, so the
					// icon shows; results 0 through 4 show it.
					int daysBetween = daysBetween(tomorrow.getTime(),expiryDate.getTime());
					
					if (daysBetween<5)
					{
						expiredIcon.setVisibility(View.VISIBLE);

					}

					
				}
			}
			
		}
			
		
		imageCount = 1;
		
		CouponImagesDAO ciDAO = new CouponImagesDAO(this);
		ciDAO.openReadOnly();
		// Image data is read once here and reused when onActivityResult rebuilds the adapter.
		couponImages = ciDAO.getCouponImages(couponItem.getId());
		ciDAO.close();
		
		if(couponImages.getBackImage() != null)
			imageCount++;
		if(couponImages.getUpcValue() != null)
			imageCount++;
		
		gallery = (Gallery) findViewById(R.id.gallery);
		// The adapter receives the expired flag and the count computed above, so the number of
		// gallery items lines up with the dots created at the end of onCreate.
		gallery.setAdapter(new CouponImageAdapter(IndividualCouponActivity.this, couponImages, expired, imageCount));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView parent, View v, int position, long id)
				{

				}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Keeps the dot row in step with the gallery's current image.
					selectDot(position);

				}

			public void onNothingSelected(AdapterView<?> arg0)
				{

				}

		});
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.dotPanel);
		
		Button deleteBtn = (Button) findViewById(R.id.coupon_individual_delete_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				AlertDialog.Builder ad = new AlertDialog.Builder(IndividualCouponActivity.this);
		        ad.setCancelable(false); // This blocks the 'BACK' button
		        ad.setMessage("Are you sure you want to delete this coupon?");
		        // Deletion happens only after confirming; the screen then closes, since the coupon
		        // no longer exists.
		        ad.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int arg1) {
		            	dialog.dismiss();
		            	CouponDAO couponDAO = new CouponDAO(IndividualCouponActivity.this);
						couponDAO.open();
						couponDAO.deleteCoupon(couponItem);
						couponDAO.close();
						
						
						IndividualCouponActivity.this.finish();
	                    
		            }
		        });
		        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		            public void onClick(DialogInterface dialog, int arg1) {
		                dialog.dismiss();
		            }
		        });
		 
		        ad.create();
		        ad.show();
				
			}
			
		});
		
		Button editBtn = (Button) findViewById(R.id.coupon_individual_edit_btn);
		editBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent notesIntent = new Intent(IndividualCouponActivity.this, CouponNotesActivity.class);
	            // Passes only the id, so the notes screen loads and saves the stored coupon
	            // itself. It is started without a request code, so nothing comes back to
	            // onActivityResult.
	            notesIntent.putExtra(CouponNotesActivity.INTENT_EXTRA_COUPON_ID, couponItem.getId());

	            startActivity(notesIntent);
				
			}

		});



		// Runs after imageCount is final, so the dot array and the gallery agree in size.
		createDotPanel(this, layout, imageCount);

	}
	
	
private void createDotPanel(Context context,LinearLayout layout, int imageCount)
{

		// Views already in the layout are not removed; each call appends imageCount more dots and
		// keeps references only to the new ones.
		imageView = new ImageView[imageCount];
		
		for (int i = 0; i < imageCount; i++)
			{
			
			imageView[i] = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

			// This causes your layout to assume the size of the imageView
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			// Margins are raw pixels, not density-scaled.
			params.leftMargin = 12; // in pixel
			params.rightMargin = 12;
			params.gravity = Gravity.CENTER;

			imageView[i].setLayoutParams(params);
			imageView[i].setImageResource(R.drawable.grey_dot);
			layout.addView(imageView[i]);

			}

		}

private void selectDot(int position)
	{

		// Highlights only the dot at position and greys the rest; a position outside the array
		// leaves every dot grey.
		for (int i = 0; i < imageView.length; i++)
			{
			if (i == position)
				{
				imageView[i].setImageResource(R.drawable.blue_selected_dot);
				} else
				{
				imageView[i].setImageResource(R.drawable.grey_dot);
				}
			}

	}

private int daysBetween(Date d1, Date d2)
	{
	// Divides the millisecond difference by 86,400,000 and truncates toward zero; for example, 60
	// hours gives 2, and a negative difference of 30 hours gives -1.
	return (int)((d2.getTime()-d1.getTime())/(1000*60*60*24));
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the edit started from optionsMenuClick.
		case (1) :
			if (resultCode == RESULT_OK) {
				Bundle extrasBundle = data.getExtras();
				// The returned item replaces the current one, so later delete and edit actions use
				// the edited version.
				couponItem = (CouponItem) extrasBundle.getSerializable(AddEditCouponActivity.INTENT_EXTRA_RESULT_COUPONITEM);
				
				if (couponItem!=null){
					TextView nameTxt = (TextView) findViewById(R.id.coupon_individual_name);
					nameTxt.setText(couponItem.getName());
					
					TextView discountTxt = (TextView) findViewById(R.id.coupon_individual_discount);
					discountTxt.setText(couponItem.getDiscount());
					
					TextView expireDate = (TextView) findViewById(R.id.coupon_individual_expiration_text);
					
					int black = getResources().getColor(R.color.Black);
					int red = getResources().getColor(R.color.Red);
					
					Calendar expiryDate = null;
					Calendar tomorrow;
					
					
					ImageView expiredIcon = (ImageView) findViewById(R.id.coupon_individual_expires_soon_icon);
					expiredIcon.setVisibility(View.GONE);
					
					// The expiry text and gallery are refreshed only when the new item has a date;
					// otherwise the expiry label keeps its previous text and the icon stays
					// hidden.
					if (couponItem.getExp_date()!=null)
						{
						expiryDate = new GregorianCalendar();
						expiryDate.setTime(couponItem.getExp_date());
					
						tomorrow = new GregorianCalendar();
						tomorrow.add(Calendar.DATE, -1);

						expiredIcon.setVisibility(View.GONE);
						
						boolean expired = false;
						
						if(expiryDate!=null){
							
							SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");
							
							if(expiryDate.before(tomorrow)){
								
								
								expireDate.setText("Expired on "+sdf.format(expiryDate.getTime()));
								expireDate.setTextColor(red);
								expired = true;
								// Rebuilds the gallery with the new expired flag, reusing the
								// images and count loaded in onCreate.
								gallery.setAdapter(new CouponImageAdapter(IndividualCouponActivity.this, couponImages, expired, imageCount));
								
							}else
							{
								expireDate.setText("Expires on "+sdf.format(expiryDate.getTime()));
								expireDate.setTextColor(black);
								
								int daysBetween = daysBetween(tomorrow.getTime(),expiryDate.getTime());
								
								if (daysBetween<5)
								{
									expiredIcon.setVisibility(View.VISIBLE);

								}

								gallery.setAdapter(new CouponImageAdapter(IndividualCouponActivity.this, couponImages, expired, imageCount));
								
							}
						}
						
					}
				}
			}
			break;
		}
	}
	
	@Override
	public void createOptionsMenu(Menu menu)
		{
		// Both entries share order 1 in the secondary category; their ids are ordinals of the menu
		// id enum, which optionsMenuClick compares against.
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.COUPONS_EDIT.ordinal(), 1, R.string.coupon_list_context_editdetails).setIcon(R.drawable.menu_icon_edit);
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.COUPONS_DELETE.ordinal(), 1, R.string.coupon_list_context_delete).setIcon(R.drawable.akqa_menu_delete);
		}
	
	@Override
	public void optionsMenuClick(final MenuItem item)
		{

        if (item.getItemId() == MenuConstants.MenuId.COUPONS_EDIT.ordinal())
		{
        	Intent detailIntent = new Intent(IndividualCouponActivity.this, AddEditCouponActivity.class);
    		detailIntent.putExtra(IndividualCouponActivity.INTENT_EXTRA_COUPON_ITEM, couponItem);

    		// Request code 1 routes the edited coupon back through onActivityResult.
    		startActivityForResult(detailIntent, 1);
    		
		} else if (item.getItemId() == MenuConstants.MenuId.COUPONS_DELETE.ordinal())
		{
			
			android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(IndividualCouponActivity.this);
	        ad.setCancelable(false); // This blocks the 'BACK' button
	        ad.setMessage("Are you sure you want to delete this coupon?");
	        // Uses the same confirm-then-delete flow as the Delete button.
	        ad.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int arg1) {
	            	dialog.dismiss();
	            	CouponDAO couponDAO = new CouponDAO(IndividualCouponActivity.this);
					couponDAO.open();
					couponDAO.deleteCoupon(couponItem);
					couponDAO.close();
					
					
					IndividualCouponActivity.this.finish();
                    
	            }
	        });
	        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int arg1) {
	                dialog.dismiss();
	            }
	        });
	 
	        ad.create();
	        ad.show();
			
		} 
		
		}
}
