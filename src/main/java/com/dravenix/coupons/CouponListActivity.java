/*
 * Drives the coupon landing screen, a single list that shows one of four modes: all categories,
 * all coupons, the coupons of one category, or an empty state. The mode is kept as the list view's
 * tag, and every show method, menu handler and onResume branches on it. onCreate loads categories
 * and opens the category view if any exist, otherwise the coupon view. onResume reloads whatever
 * mode is current, so edits made in child activities show up on return. Context menus edit,
 * annotate or delete coupons and rename or delete categories, rebuilding the adapter after each
 * change.
 */
package com.dravenix.coupons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.CategoryDAO;
import com.dravenix.coupons.database.objects.CategoryItem;
import com.dravenix.coupons.database.objects.CategoryListAdapter;
import com.dravenix.coupons.database.objects.CouponCategoryDAO;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponItem;
import com.dravenix.coupons.database.objects.CouponListAdapter;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.UspsListActivity;

import java.util.ArrayList;

public class CouponListActivity extends UspsListActivity{
	/**
	 * Request codes passed to startActivityForResult. CreateCategory and AddCouponsToCategory
	 * below are options-menu item IDs, so the shared value 2 does not collide across the two uses.
	 */
	private static final int EDIT_COUPON_REQUEST = 1;
	private static final int CREATE_CATEGORY_REQUEST = 2;
	private static final int CreateCategory = 2;
	private static final int AddCouponsToCategory = 3;
	private Spinner filterSpinner;
	private EditText searchText;
	private LinearLayout categoryViewAll;
	private ImageButton cameraButton;
	private CouponDAO couponDAO;
	ArrayList<CouponItem> couponList;
	private CouponListAdapter couponListAdapter;
	TextWatcher couponListTextWatcher = null;
	TextWatcher categoryListTextWatcher = null;
	private static final String LISTVIEW_MODE_CATEGORY="CATEGORYVIEW";
	private static final String LISTVIEW_MODE_COUPON="COUPONVIEW";
	private static final String LISTVIEW_MODE_COUPONS_BY_CATEGORY="COUPONSBYCATEGORYVIEW";
	private static final String LISTVIEW_MODE_NO_COUPONS="NOCOUPONS";
	private CategoryDAO categoryDAO;
	ArrayList<CategoryItem> categoryList;
	private CategoryListAdapter categoryListAdapter;
	/**
	 * Holds -1 whenever the all-coupons or category view is shown. showCouponsByCategory sets it
	 * to the open category's ID, which the remove-from-category dialog passes to the join-table
	 * DAO.
	 */
	private Long workingCategoryId=new Long(-1);
	private Button title;
	private CategoryItem workingCategoryItem;
	/**
	 * Child 1 holds the list and child 0 the empty state. The show methods switch children only
	 * after checking getDisplayedChild, so calling them repeatedly leaves the switcher on the
	 * intended child.
	 */
	private ViewSwitcher viewSwitcher;
	private View footer;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Override Back button on the KeyEvent
		boolean toReturn = false;
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        // Back from the coupon, per-category or empty view returns to the category list and is
	        // consumed. It falls through to the default behavior, usually closing the activity,
	        // only when already on categories or when no categories were loaded.
	        if(getListView().getTag() != LISTVIEW_MODE_CATEGORY && categoryList != null && categoryList.size() >0){
	        	 showAllCategories();
	        	 toReturn = true;
	        }
	        else{
	        	toReturn = super.dispatchKeyEvent(event);
	        }
	        return toReturn;
	    }
	    toReturn = super.dispatchKeyEvent(event);
	    return toReturn;
	}
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.coupon_landing);
	    viewSwitcher=(ViewSwitcher) findViewById(R.id.coupon_landing_inner_container);  
	    filterSpinner=(Spinner) this.findViewById(R.id.coupon_landing_filter_spinner);
	    searchText=(EditText) this.findViewById(R.id.coupon_landing_search_text);
	    
	    categoryViewAll=(LinearLayout) this.findViewById(R.id.category_all_items_view);
	    footer=(View) findViewById(R.id.coupon_landing_footer);
	    title=(Button) this.findViewById(R.id.coupon_landing_topbar);	    
	    workingCategoryId=(long) -1;   
	    // Both watchers forward each keystroke to their adapter's filter. They dereference the
	    // adapter field at call time, so they always filter whichever adapter was most recently
	    // created.
	    couponListTextWatcher = new TextWatcher(){	 
        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2,
                int arg3) {
           couponListAdapter.getFilter().filter(cs);   
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                int arg2, int arg3){ }

        @Override
        public void afterTextChanged(Editable arg0) { }
        
	    };
	    categoryListTextWatcher = new TextWatcher(){	 
	        @Override
	        public void onTextChanged(CharSequence cs, int arg1, int arg2,
	                int arg3) {
	           categoryListAdapter.getFilter().filter(cs);   
	        }

	        @Override
	        public void beforeTextChanged(CharSequence arg0, int arg1,
	                int arg2, int arg3){ }

	        @Override
	        public void afterTextChanged(Editable arg0) { }
		};
				
		registerForContextMenu(getListView());
		// Starts in the empty mode, so the mode is defined even before one of the show methods
		// below replaces it.
		getListView().setTag(LISTVIEW_MODE_NO_COUPONS);
		categoryDAO = new CategoryDAO(this);
		// The category DAO is kept in a field after this query because showAllCategories and the
		// category delete reuse it, opening and closing it around each use.
		categoryDAO.openReadOnly();
		categoryList=categoryDAO.getAllCategoriesSortAlpha();
		categoryDAO.close();
		if(categoryList != null && categoryList.size() >0){
			showAllCategories();		
		}else{
			showAllCoupons();
		}
	    cameraButton=(ImageButton)findViewById(R.id.coupon_landing_camera_btn);
	    cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				FlurryAgent.onEvent("Coupons:create");
		       	Intent myIntent = new Intent(CouponListActivity.this, CouponCameraCapture.class);	
		    	// PicMode 0 is passed unchanged to the capture activity. The result of this
		    	// request needs no handling here because onResume reloads the list.
		    	myIntent.putExtra("PicMode", 0);					   		    	
		    	startActivityForResult(myIntent,EDIT_COUPON_REQUEST);										
			}
		});  
	    
	}//end oncreate 
	 
	@Override							 
    public void onStart() {
       super.onStart();           
       FlurryAgent.setReportLocation(false);	       
       FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
    }

   @Override
   public void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
   }
   
	 /**
	  * Reloads every coupon from the database. With at least one coupon it shows the list child,
	  * the footer with the filter spinner, and the coupon search hint. With none it switches to
	  * the empty child and sets the empty-mode tag, so onResume will query again next time.
	  */
	 private void showAllCoupons(){
			couponDAO=new CouponDAO(this);
		    couponDAO.openReadOnly();
		    couponList = couponDAO.getAllCoupons();
		    couponDAO.close();
		    this.getListView().setOnItemClickListener(CouponItemOnItemClickListener);
		    if(couponList != null && couponList .size() > 0){
		    	title.setText(getResources().getText(R.string.coupon_landing_title));	
		    	workingCategoryId=(long) -1;
		    	footer.setVisibility(View.VISIBLE);
		    	if(viewSwitcher.getDisplayedChild() == 0){
		    		viewSwitcher.showNext();	
		    	}
		    	// Registering the spinner listener here means triggerFilter runs only after
		    	// couponDAO has been assigned above.
		    	filterSpinner.setOnItemSelectedListener(filterListener);
		    	getListView().setTextFilterEnabled(true);
		    	getListView().setTag(LISTVIEW_MODE_COUPON);
		    	searchText.setHint(getResources().getString(R.string.coupon_search_all_coupons));	    	
		    	searchText.addTextChangedListener(couponListTextWatcher);
		    	categoryViewAll.setVisibility(View.GONE);	
		    	couponListAdapter = new CouponListAdapter(this, R.layout.coupon_list_item, couponList);
		    	setListAdapter(couponListAdapter);
		    	couponListAdapter.notifyDataSetChanged();	
		    }
		    else{
		 	   categoryViewAll.setVisibility(View.GONE);
		 	   if(viewSwitcher.getDisplayedChild() == 1){
		 		   viewSwitcher.showPrevious();
		 	   }
		 	   getListView().setTag(LISTVIEW_MODE_NO_COUPONS);
		 	   searchText.setHint(getResources().getString(R.string.coupon_search_all_coupons));
		    }
		 	
		}
		  
	 /**
	  * Shows only the coupons linked to the given category. It remembers the item and its ID for
	  * the add-coupons menu, the remove-from-category dialog and onResume. The footer is hidden,
	  * so the spinner's sort and expired filters apply only to the all-coupons view. Unlike
	  * showAllCoupons, an empty result still shows the list child.
	  */
	 private void showCouponsByCategory(CategoryItem categoryItem){
		 	couponDAO=new CouponDAO(this);
		    couponDAO.openReadOnly();
		    couponList = couponDAO.getAllCouponsByCategory(categoryItem);
		    couponDAO.close();
		    this.getListView().setOnItemClickListener(CouponItemOnItemClickListener);
	    	title.setText(categoryItem.getName());
	    	workingCategoryItem=categoryItem;
	    	workingCategoryId=categoryItem.getId();
	    	footer.setVisibility(View.GONE);
	    	if(viewSwitcher.getDisplayedChild() == 0){
	    		viewSwitcher.showNext();	
	    	}
	    	 	
	    	getListView().setTextFilterEnabled(true);
	    	getListView().setTag(LISTVIEW_MODE_COUPONS_BY_CATEGORY);
	    	searchText.setHint(getResources().getString(R.string.coupon_search_all_coupons));	    	
	    	searchText.addTextChangedListener(couponListTextWatcher);
	    	categoryViewAll.setVisibility(View.GONE);  
	    	couponListAdapter = new CouponListAdapter(this, R.layout.coupon_list_item, couponList);
	    	setListAdapter(couponListAdapter);
	    	couponListAdapter.notifyDataSetChanged();	
		 }
		
		/**
		 * Requeries categories alphabetically, shows the list child with the "view all coupons"
		 * row, and resets workingCategoryId to -1. That row's click handler opens the all-coupons
		 * view.
		 */
		private void showAllCategories(){
			footer.setVisibility(View.GONE);
			categoryDAO.openReadOnly();
			categoryList=categoryDAO.getAllCategoriesSortAlpha();
			categoryDAO.close();			
			categoryListAdapter = new CategoryListAdapter(this, R.layout.coupon_category_list_item, categoryList);      	   
	    	setListAdapter(categoryListAdapter);
	    	categoryListAdapter.notifyDataSetChanged();
	    	 
	    	if(viewSwitcher.getDisplayedChild() == 0){
	    		viewSwitcher.showNext();	
	    	}
	    	getListView().setTextFilterEnabled(true);
	    	getListView().setTag(LISTVIEW_MODE_CATEGORY);
	  		getListView().setOnItemClickListener(CategoryItemOnItemClickListener);	   
	    	title.setText(getResources().getText(R.string.coupon_landing_title));	
	    	workingCategoryId=(long) -1;	    	
	    	categoryViewAll.setVisibility(View.VISIBLE); 
	    	searchText.setHint(getResources().getString(R.string.coupon_search_all_categories));	    	
	    	searchText.addTextChangedListener(categoryListTextWatcher);
	    	categoryViewAll.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showAllCoupons();
				}
				});
  		}

	  @Override
		protected void onDestroy() {		  
			super.onDestroy();
			// Detaches both watchers from the search field when the activity is destroyed. Each
			// field is non-null from onCreate onward.
			if(couponListTextWatcher != null){
				searchText.removeTextChangedListener(couponListTextWatcher);
			}
			if(categoryListTextWatcher != null){
				searchText.removeTextChangedListener(categoryListTextWatcher);
			}   
		}

	@Override
	public void createOptionsMenu(Menu menu) {
	}
	@Override
	public boolean onPrepareOptionsMenu (Menu menu){
		// Removes any add-coupons or create-category item left from an earlier preparation, then
		// adds the one that fits the current mode. In the per-category view that is "Add Coupons";
		// in every other mode, the empty state included, it is "Create Category".
		for(int i=0;i<=menu.size()-1;i++){
			if(menu.getItem(i).getItemId() == AddCouponsToCategory||menu.getItem(i).getItemId() == CreateCategory){
				menu.removeItem(menu.getItem(i).getItemId());
			}	  
		}
	
		if(getListView().getTag() == LISTVIEW_MODE_COUPONS_BY_CATEGORY){
			menu.add(131072, AddCouponsToCategory, 1, "Add Coupons").setIcon(R.drawable.add_category_icon);	
		}
		else{
			menu.add(131072, CreateCategory, 1, "Create Category" ).setIcon(R.drawable.add_category_icon);	
		}
		return super.onPrepareOptionsMenu(menu);		 
	}
	
	@Override
	  public void optionsMenuClick(MenuItem item) {
	  	
	    // Handle item selection
	    switch (item.getItemId()) {
	      case CreateCategory:
	    	  	Intent i = new Intent(this, CreateCategoryActivity.class);	    	  
	    	  	startActivityForResult(i, CREATE_CATEGORY_REQUEST);

		        break;
	      case AddCouponsToCategory:
	    	  	Intent intent = new Intent(this, CouponCategorySelectCouponActivity.class);
	    	  	// Passes the remembered category item so the selection activity knows which
	    	  	// category to add coupons to. Because onResume reloads the per-category view,
	    	  	// newly added coupons appear on return.
	    	  	intent.putExtra("CATEGORY_ITEM", workingCategoryItem);
	    	  	startActivity(intent);
	    	  	break;
  	      default:
	          break;
	    
	    }
	  }

	private AdapterView.OnItemSelectedListener filterListener =  new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	    
	    	// Fires on every selection, including the spinner's initial one after the listener is
	    	// attached, and requeries the coupon list for the chosen ordering or filter.
	    	triggerFilter();
	 	
	    }
	
		public void onNothingSelected(AdapterView<?> parentView) {
	    }
	
	};
	
	AdapterView.OnItemClickListener CategoryItemOnItemClickListener= new AdapterView.OnItemClickListener() {     		
  	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  		  // The row is read from the adapter by position, so when a search filter is active it
  		  // maps to the filtered row shown.
  		  CategoryItem categoryItem = (CategoryItem) categoryListAdapter.getItem(position);		  
  		  showCouponsByCategory(categoryItem);
  	  }
    };
    
    AdapterView.OnItemClickListener CouponItemOnItemClickListener= new AdapterView.OnItemClickListener() {     		
   	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   		 CouponItem couponItem = (CouponItem) couponListAdapter.getItem(position);
   		 Intent intent = new Intent(CouponListActivity.this, IndividualCouponActivity.class);
   		   		
   		 intent.putExtra("CouponItem", couponItem);
   		 startActivity(intent);
   	  }
     };
     
  @Override
public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
    	  super.onCreateContextMenu(menu, v, menuInfo);
    	  CouponItem tmpCouponItem=null;
    	  MenuInflater inflater = getMenuInflater();
    	  menu.clear();
    	  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;    	  
    	  // Rebuilds the menu on each long press. Coupon rows with null or empty notes get the
    	  // add-notes menu, and rows with notes get the edit-notes menu. Category rows get the
    	  // category menu. The empty mode adds nothing.
    	  if(getListView().getTag() == LISTVIEW_MODE_COUPON || getListView().getTag() == LISTVIEW_MODE_COUPONS_BY_CATEGORY){
    		  tmpCouponItem=couponListAdapter.getItem(info.position);
    		  if(tmpCouponItem == null || tmpCouponItem.getNotes() == null || tmpCouponItem.getNotes().equalsIgnoreCase("")){
	    		  inflater.inflate(R.menu.coupon_list_context_add_notes, menu);
    		  }
    		  else{
    			  inflater.inflate(R.menu.coupon_list_context_edit_notes, menu);
       		  }
    	  }else if(getListView().getTag() == LISTVIEW_MODE_CATEGORY){
    		  inflater.inflate(R.menu.coupon_category_list_context, menu);
    	  }
          
      }
    
	@Override
	public boolean onContextItemSelected(MenuItem item){
		boolean toReturn = true;
	   AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
       CouponItem couponItem = null;
       CategoryItem categoryItem = null;
       // Looks up the pressed row in the adapter that matches the current mode. Only one of the
       // two item variables is set, and the switch below uses the one that matches the menu
       // inflated for that mode.
       if(getListView().getTag() == LISTVIEW_MODE_COUPON || getListView().getTag() == LISTVIEW_MODE_COUPONS_BY_CATEGORY){
    	   couponItem = (CouponItem) couponListAdapter.getItem(info.position);
        	 
       }else if(getListView().getTag() == LISTVIEW_MODE_CATEGORY){
    	   categoryItem= (CategoryItem) categoryListAdapter.getItem(info.position);
       }       
       switch (item.getItemId()) {
         case R.id.coupon_list_context_editdetails:
       	  Intent detailIntent = new Intent(this, AddEditCouponActivity.class);
       	  detailIntent.putExtra("CouponItem", couponItem);
       	  startActivityForResult(detailIntent,EDIT_COUPON_REQUEST);

            return true;
         case R.id.coupon_list_context_addeditnote:
       	  Intent notesIntent = new Intent(this, CouponNotesActivity.class);      	
       	  notesIntent.putExtra("CouponId", couponItem.getId());
         	  startActivity(notesIntent);
           return true;
         case R.id.coupon_list_context_delete:
        	 // In the all-coupons view, delete removes the coupon from the database and the
        	 // in-memory list, then rebuilds the adapter. When the last coupon goes, it switches
        	 // to the empty child and sets the empty-mode tag.
        	 if(getListView().getTag() == LISTVIEW_MODE_COUPON){
                 couponDAO.open();
                 couponDAO.deleteCoupon(couponItem);
                 couponDAO.close();
                 couponList.remove(couponItem);
                 couponListAdapter = new CouponListAdapter(this, R.layout.coupon_list_item, couponList);
                 setListAdapter(couponListAdapter);	         
                 this.getListView().setOnItemClickListener(CouponItemOnItemClickListener);
                 if(couponListAdapter.getCount()<=0){
               	  footer.setVisibility(View.GONE);
	      	    	  viewSwitcher.showPrevious();
	      	    	 title.setText(getResources().getText(R.string.coupon_landing_title));	
	      	    	 getListView().setTag(LISTVIEW_MODE_NO_COUPONS);
				      }//if true
            }
       	  else if(getListView().getTag() == LISTVIEW_MODE_COUPONS_BY_CATEGORY){	 
       		   
       		  // In the per-category view the user chooses from a list. Index 0 only unlinks the
       		  // coupon from the open category, using workingCategoryId. Index 1 deletes the coupon
       		  // itself. Any other index just dismisses the dialog.
       		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		    builder.setTitle(R.string.coupon_category_delete_title);
	   		    // A final copy is needed because the anonymous dialog listener can only capture
	   		    // effectively final locals.
	   		    final CouponItem tmpCouponItem=couponItem;
	   		   
	   		    builder.setItems(R.array.coupon_category_delete_list, new DialogInterface.OnClickListener() {
	   		    public void onClick(DialogInterface dialog, int which) {
	   		    	
	   		        switch (which) {
		   		        case 0: 
		   		        	CouponCategoryDAO ccDAO=new CouponCategoryDAO(CouponListActivity.this);
		   		            ccDAO.open();
		   		            ccDAO.deleteCouponFromCategory(tmpCouponItem,workingCategoryId);
		   		            ccDAO.close();
		   		            couponList.remove(tmpCouponItem);
		   		            couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
		   		            setListAdapter(couponListAdapter);	         
		   		            getListView().setOnItemClickListener(CouponItemOnItemClickListener);
		   		            if(couponListAdapter.getCount()<=0){
		   		            	footer.setVisibility(View.GONE);
		   		            	// Unlike the all-coupons delete, this empty case keeps the
		   		            	// category's name as the title.
		   		            	viewSwitcher.showPrevious();
		   		            	 getListView().setTag(LISTVIEW_MODE_NO_COUPONS);
		   		            }
		   		            break;
		   		          case 1:
		   		           	couponDAO.open();
			   		       	couponDAO.deleteCoupon(tmpCouponItem);
			   		       	couponDAO.close();
			   		       	couponList.remove(tmpCouponItem);
		            	  	couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
				      		setListAdapter(couponListAdapter);	         
				      		getListView().setOnItemClickListener(CouponItemOnItemClickListener);				      		
				      		if(couponListAdapter.getCount()<=0){
				      			footer.setVisibility(View.GONE);
			      	    		viewSwitcher.showPrevious();
			      	    		getListView().setTag(LISTVIEW_MODE_NO_COUPONS);
						      }
			             
		            	  break;
		            	  default:
				             dialog.dismiss();
				             break;
		            	
	   		        }
	   			}   		    });

	   		  
           // Create the AlertDialog object and show it
	   		  builder.create();
	   		  builder.show();
       	  }   	       
            // Returns as soon as the dialog is shown; the deletion happens later in its click
            // handler.
            return true;
         case R.id.coupon_category_list_context_edit:
       	  
       	  AlertDialog.Builder alert = new AlertDialog.Builder(this);

       	  alert.setTitle("Rename Category");
       	  alert.setMessage("Enter a Category Name");
       	  // The rename dialog starts with an empty text field, and whatever is typed, even an
       	  // empty string, is saved as the new name.
       	  final CategoryItem tmpCategoryItem=categoryItem;
       	  // Set an EditText view to get user input 
       	  final EditText input = new EditText(this);
       	  alert.setView(input);

       	  alert.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
       	  public void onClick(DialogInterface dialog, int whichButton) {
				CategoryDAO cDAO = new CategoryDAO(CouponListActivity.this);
				cDAO.open();
				// Writes the new name onto the item object from the adapter, then saves it through
				// createOrUpdateCategory. The keyboard is hidden and the categories requeried so
				// the list shows the new alphabetical order.
				tmpCategoryItem.setName(input.getText().toString());
				cDAO.createOrUpdateCategory(tmpCategoryItem);
				cDAO.close();	
				InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				showAllCategories();
       	  	  }
       	});

       	  alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
       	  public void onClick(DialogInterface dialog, int whichButton) {
       		  // Canceled.
       	  	  }
       	});

       	  alert.show(); 
           return true;
         case R.id.coupon_category_list_context_delete:
       	  // Uses the category DAO kept from onCreate. When the last category is deleted, the
       	  // screen falls back to the all-coupons view, so the category view is never left empty.
       	  categoryDAO.open();
       	  categoryDAO.deleteCategory(categoryItem);	       	 
       	  categoryDAO.close();
       	  categoryList.remove(categoryItem);
       	  categoryListAdapter = new CategoryListAdapter(CouponListActivity.this, R.layout.coupon_category_list_item, categoryList);
       	  setListAdapter(categoryListAdapter);
       	  getListView().setOnItemClickListener(CategoryItemOnItemClickListener);
       	  if(categoryListAdapter.getCount()<=0){
       		  showAllCoupons();
       		  
	      		}
            return true;
         default:
             // Menu IDs not handled here are passed to the superclass, and its result becomes the
             // return value.
             toReturn=super.onContextItemSelected(item);

     }
       return toReturn;
    }


	 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		// An edited or captured coupon needs no work here. This callback runs before onResume,
		// which reloads the coupon view.
		if(requestCode==EDIT_COUPON_REQUEST && resultCode == RESULT_OK){
			// nothing to refresh here; onResume reloads the list
		}
		else if(requestCode==CREATE_CATEGORY_REQUEST && resultCode == RESULT_OK){
			// A new category triggers a requery here. onResume, which follows, requeries again
			// only if the tag is now the category mode.
			showAllCategories();
		}
	                
	}
	@Override
	
		protected void onResume() {		
			   super.onResume();
			   // Equality checks on the tag work because it is only ever set to one of the four
			   // constants. A per-category tag without a remembered item triggers no reload.
			   if(getListView().getTag().equals(LISTVIEW_MODE_COUPON) ){
				   triggerFilter();
			   }//if the list was empty
			   else if(getListView().getTag().equals(LISTVIEW_MODE_NO_COUPONS)){
				   showAllCoupons();
			   }//if category view
			   else if(getListView().getTag().equals(LISTVIEW_MODE_CATEGORY)){
				   showAllCategories();
			   }//couponsbycat
			   else if(getListView().getTag().equals(LISTVIEW_MODE_COUPONS_BY_CATEGORY) && workingCategoryItem != null){
				   showCouponsByCategory(workingCategoryItem);
			   }

		   }
	
	 /**
	  * Requeries coupons for the spinner position: 0 or any unknown position lists all coupons, 1
	  * lists them alphabetically, and 2 lists expired coupons only. The DAO is closed before the
	  * adapter swap is posted. The method needs couponDAO to be non-null, which holds because it
	  * is called only from the spinner listener set in showAllCoupons and from onResume in coupon
	  * mode.
	  */
	 private void triggerFilter()
	 {
		 if (filterSpinner != null) {
		    couponDAO.openReadOnly();
		    switch(filterSpinner.getSelectedItemPosition()) {
		    case 0:
		    	couponList = couponDAO.getAllCoupons();	        	         	
		    	couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
		        break;
		    case 1:
		    	couponList = couponDAO.getAllCouponsSortAlpha();
		    	couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
		        break;
		    case 2:
		    	couponList = couponDAO.getExpiredCoupons();	
		    	couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
		        break;
		    default:
		    	couponList = couponDAO.getAllCoupons();	        	         	
		       	couponListAdapter = new CouponListAdapter(CouponListActivity.this, R.layout.coupon_list_item, couponList);
		    }								    
		    couponDAO.close();         
			  Handler h= new Handler();
			  // Posting to a Handler created on the UI thread defers the adapter swap until the
			  // current callback, such as a spinner selection or onResume, has returned. The click
			  // listener is reattached each time, and invalidateViews forces visible rows to
			  // redraw.
			  h.post(
	    		new Runnable() {
	    			public void run() {
	    				setListAdapter(couponListAdapter);
	    				CouponListActivity.this.getListView().setOnItemClickListener(CouponItemOnItemClickListener);
	    				couponListAdapter.notifyDataSetChanged();
	    		        getListView().invalidateViews();
		    		}
			    }
			   );
		}
	 }
}
