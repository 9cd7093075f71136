/*
 * Lets the user choose which coupons belong to one category, passed in as a serialized
 * CategoryItem. The ids already linked to it and all coupons sorted alphabetically are loaded once
 * in onCreate and given to the adapter, which keeps the checked state that item taps toggle. Done
 * compares that state with the starting ids, adding newly checked coupons and removing unchecked
 * ones that were linked. Cancel closes the screen without writing anything.
 */
package com.dravenix.coupons;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.coupons.database.objects.CategoryItem;
import com.dravenix.coupons.database.objects.CouponCategoryDAO;
import com.dravenix.coupons.database.objects.CouponCategorySelectCouponAdapter;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class CouponCategorySelectCouponActivity extends ListActivity {

  public static final String INTENT_EXTRA_CAGEGORY_ITEM = "CATEGORY_ITEM";
  
  private Button cancelBtn;
  private Button doneBtn;
  private TextView catName;
  private CategoryItem categoryItem;
  private ArrayList<CouponItem> couponList;
  /**
   * Ids linked to the category when the screen opened; done uses them as the baseline so it writes
   * only changes.
   */
  private ArrayList<Long> currentCoupons;
  
  private CouponDAO couponDAO;
  
  private CouponCategorySelectCouponAdapter couponCategorySelectCouponAdapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.coupon_category_select_coupons);
    
    cancelBtn = (Button) findViewById(R.id.coupon_category_select_coupon_cancel_btn);
    doneBtn = (Button) findViewById(R.id.coupon_category_select_coupon_done_btn);
    catName = (TextView) findViewById(R.id.coupon_category_select_coupon_subtitle);
    
    cancelBtn.setOnClickListener(new View.OnClickListener() {  
      public void onClick(View v) {
        finish();        
      }
    });
    
    categoryItem = (CategoryItem) getIntent().getExtras().getSerializable(INTENT_EXTRA_CAGEGORY_ITEM);
    
    catName.setText("Add coupons to '" + categoryItem.getName() + "'");
    
    getListView().setOnItemClickListener(ItemOnItemClickListener);
    
    //ids of the coupons already in this category
    CouponCategoryDAO ccDAO = new CouponCategoryDAO(this);
    ccDAO.openReadOnly();
    currentCoupons = ccDAO.getCouponIdsforCategory(categoryItem);
    ccDAO.close();
    
    couponDAO = new CouponDAO(this);
    couponDAO.openReadOnly();
    couponList = couponDAO.getAllCouponsSortAlpha();
    
    couponCategorySelectCouponAdapter = new CouponCategorySelectCouponAdapter(
        this, R.layout.coupon_category_select_list_item,
        couponList, currentCoupons);
    
    // The coupon DAO is closed once the list is loaded; the adapter receives only the loaded list.
    couponDAO.close();
    
    getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    
    setListAdapter(couponCategorySelectCouponAdapter);
    
    doneBtn.setOnClickListener(new View.OnClickListener() {        
      public void onClick(View v) {
        
        /* add all checked ones to the category */
        
        List<CouponItem> resultList = couponCategorySelectCouponAdapter.getCheckedItems();
        CouponCategoryDAO couponCategoryDAO = new CouponCategoryDAO(CouponCategorySelectCouponActivity.this);
        couponCategoryDAO.open();
        
        
        // Checked coupons that were already linked are skipped, so each link is added once.
        for(int i=0; i<resultList.size(); i++){
          Long couponId = resultList.get(i).getId();
          
          if(currentCoupons.contains(couponId)){
            //already exists
          } else {
            couponCategoryDAO.addCouponToCategory(resultList.get(i), categoryItem);
          }
        }
        
        couponCategoryDAO.close();
        
        
        /* remove all unchecked ones from the category */
        
        List<CouponItem> resultList2 = couponCategorySelectCouponAdapter.getUnCheckedItems();
        // Reopened because the add pass closed it.
        couponCategoryDAO.open();
        
        for(int i=0; i<resultList2.size(); i++){
          Long couponId = resultList2.get(i).getId();
          
          // Only coupons linked at the start are removed; unchecked ones that were never linked
          // need no delete.
          if(currentCoupons.contains(couponId)){
            couponCategoryDAO.deleteCouponFromCategory(resultList2.get(i), categoryItem.getId());
          }
        }
        
        couponCategoryDAO.close();
        
        finish();
      }
    });

  }
  
  /**
   * Taps toggle the adapter's own checked state, which getCheckedItems and getUnCheckedItems read
   * back when done is pressed.
   */
  AdapterView.OnItemClickListener ItemOnItemClickListener
  = new AdapterView.OnItemClickListener(){
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      couponCategorySelectCouponAdapter.toggleChecked(position);
    }
  };
}
