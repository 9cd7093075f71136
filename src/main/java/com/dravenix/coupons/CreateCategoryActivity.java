/*
 * Collects a new category name, stores it through CategoryDAO, and then opens the screen for
 * picking coupons for that category. The Save button starts greyed out and non-clickable, and a
 * text watcher enables it only while the trimmed name is non-empty. The click handler repeats that
 * check and shows a message instead of saving. Flurry analytics sessions are started and ended
 * with the activity's start and stop.
 */
package com.dravenix.coupons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.CategoryDAO;
import com.dravenix.coupons.database.objects.CategoryItem;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;

import java.util.HashMap;

public class CreateCategoryActivity extends Activity
{
    private EditText categoryName;
    private Button saveBtn;
    private Button cancelBtn;
    
    /**
     * Background and text-colour pairs that the watcher swaps to show Save as enabled or disabled;
     * loaded once in onCreate.
     */
    private Drawable disabledButtonDrawable;
	private Drawable enabledButtonDrawable;
	
	private int whiteText;
	private int darkGreyText;
    
    private TextWatcher nameTextWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupon_new_category);
		
		disabledButtonDrawable = getResources().getDrawable(R.drawable.ratecalcdeactivatedbtnselector);
		enabledButtonDrawable = getResources().getDrawable(R.drawable.ratecalcbtnselector);
		
		whiteText = getResources().getColor(R.color.White);
		darkGreyText = getResources().getColor(R.color.DarkGray);
		
		categoryName = (EditText) findViewById(R.id.coupon_new_category_name_editText);
		cancelBtn = (Button) findViewById(R.id.coupon_new_category_cancel_btn);
		saveBtn = (Button) findViewById(R.id.coupon_new_category_save_btn);
		
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{
				finish();
			}
		});
		
		saveBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{
				// Repeats the blank check from the watcher, so a whitespace-only name is never
				// passed to the DAO even if Save is clicked.
				if (categoryName.getText().toString().trim().equalsIgnoreCase("")){
					
					Inform.inform(CreateCategoryActivity.this, "Missing Required Information", "Please enter a category name.");
					
				
				}else
				{
					CategoryDAO categoryDAO = new CategoryDAO(CreateCategoryActivity.this);
					categoryDAO.open();
					
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.setName(categoryName.getText().toString().trim());
					
					// The item returned by the DAO replaces the local one and is what gets passed
					// to the next screen.
					categoryItem = categoryDAO.createOrUpdateCategory(categoryItem);
					
					categoryDAO.close();
					
			      	// Records the trimmed name as a parameter of the category-creation analytics
			      	// event.
			      	HashMap<String,String> parameters = new HashMap<String,String>();
			      	
			      	parameters.put("Category Name", categoryName.getText().toString().trim());
			      	
			      	FlurryAgent.onEvent("Coupons:createcategory", parameters);
			      	
			      	
					// The category is handed to the coupon-selection screen as an extra before
					// this screen finishes; RESULT_OK tells any caller that a category was
					// created.
					Intent i = new Intent(CreateCategoryActivity.this, CouponCategorySelectCouponActivity.class);
					i.putExtra("CATEGORY_ITEM", categoryItem);
					startActivity(i);
					
					
					
					CreateCategoryActivity.this.setResult(RESULT_OK);
					
					finish();
					
				}
			}
		});
		
		// Sets the initial disabled state, matching the empty name field.
		saveBtn.setBackgroundDrawable(disabledButtonDrawable);
		saveBtn.setClickable(false);
		saveBtn.setTextColor(darkGreyText);
		
		nameTextWatcher = new TextWatcher()
		{

			public void afterTextChanged(Editable arg0)
				{

				}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

			public void onTextChanged(CharSequence s, int start, int before, int count)
				{

					// Whitespace-only input counts as empty, so typing only spaces leaves Save
					// disabled.
					if (!s.toString().trim().equals(""))
					{
						saveBtn.setBackgroundDrawable(enabledButtonDrawable);
						saveBtn.setClickable(true);
						saveBtn.setTextColor(whiteText);
					} else
					{
						saveBtn.setBackgroundDrawable(disabledButtonDrawable);
						saveBtn.setClickable(false);
						saveBtn.setTextColor(darkGreyText);
					}

				}
		};
		
		
		categoryName.addTextChangedListener(nameTextWatcher);
		
		}
	
	@Override
	public void onStart() {
		super.onStart();
	 
		// Location reporting is turned off before the session opens; onStop ends the session each
		// time the activity leaves view.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}
	 
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onDestroy()
		{
		super.onDestroy();

		// Detaches the watcher registered in onCreate.
		categoryName.removeTextChangedListener(nameTextWatcher);

		}
	
}
