/*
 * Lets the user choose which categories a coupon belongs to. onCreate loads every category in
 * alphabetical order, plus the ids of the categories the coupon is already in, and uses both to
 * seed the list adapter. Taps on list rows only toggle checks in the adapter, and nothing is
 * written until Done, which compares the checks against the starting ids. The keyboard strip
 * creates a new category and calls refreshList, which keeps the current checks. A layout listener
 * shows the footer or the keyboard strip depending on whether the soft keyboard appears to be
 * open.
 */
package com.dravenix.coupons;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.AddToCategoriesAdapter;
import com.dravenix.coupons.database.objects.CategoryDAO;
import com.dravenix.coupons.database.objects.CategoryItem;
import com.dravenix.coupons.database.objects.CouponCategoryDAO;
import com.dravenix.coupons.database.objects.CouponItem;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCouponToCategoriesActivity extends Activity
{
    /**
     * Read from the launching intent, which must carry a Serializable under the key "CouponItem";
     * it is used for both the initial lookup and every insert or delete on Done.
     */
    private CouponItem couponItem;
    private AddToCategoriesAdapter categoriesAdapter;
    private ListView listView;
    private ArrayList<CategoryItem> categoryItems;
    /**
     * Category ids the coupon had when the screen opened. refreshList leaves this alone, so Done
     * always compares against this starting set rather than against later reloads.
     */
    private ArrayList<Long> currentCategories;
    private EditText newCategory;
    /**
     * These drawables and the two colours below switch the create button between its disabled and
     * enabled looks.
     */
    private Drawable disabledButtonDrawable;
    private Drawable enabledButtonDrawable;
    private int whiteText;
    private int darkGreyText;
    private Button doneKeyboardBtn;
    private LinearLayout footerView;
    private LinearLayout keyboardView;
    private TextWatcher nameTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_add_to_categories);
        disabledButtonDrawable = getResources().getDrawable(R.drawable.ratecalcdeactivatedbtnselector);
        enabledButtonDrawable = getResources().getDrawable(R.drawable.ratecalcbtnselector);
        whiteText = this.getResources().getColor(R.color.White);
        darkGreyText = this.getResources().getColor(R.color.DarkGray);
        couponItem = (CouponItem) getIntent().getExtras().getSerializable("CouponItem");
        listView = (ListView) findViewById(R.id.coupon_add_to_categories_list);

        // go directly to the database
        CategoryDAO cDAO = new CategoryDAO(this);
        cDAO.openReadOnly();
        categoryItems = cDAO.getAllCategoriesSortAlpha();
        cDAO.close();

        // figure out which categories this coupon is in
        CouponCategoryDAO ccDAO = new CouponCategoryDAO(this);
        ccDAO.openReadOnly();
        currentCategories = ccDAO.getCategoryIdsforCoupon(couponItem);
        ccDAO.close();

        // The adapter starts with a row checked for each id in currentCategories.
        categoriesAdapter = new AddToCategoriesAdapter(
            this, 
            R.layout.coupon_add_to_categories_list_item, 
            categoryItems,
            currentCategories
        );

        listView.setAdapter(categoriesAdapter);
        listView.setOnItemClickListener(ItemOnItemClickListener);
        footerView = (LinearLayout) findViewById(R.id.coupon_add_to_categories_footer);
        keyboardView = (LinearLayout) findViewById(R.id.coupon_add_to_categories_keyboard_header);
        newCategory = (EditText) findViewById(R.id.coupon_add_to_categories_new_category_text);

        Button cancelBtn = (Button) findViewById(R.id.coupon_add_to_categories_cancel__btn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddCouponToCategoriesActivity.this.finish();
            }
        });

        Button doneBtn = (Button) findViewById(R.id.coupon_add_to_categories_done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Adds links only for checked categories the coupon was not already in. For
                // example, starting ids {1,2} with checks on {2,3} inserts only 3, and the loop
                // below deletes only 1.
                List<CategoryItem> resultList = categoriesAdapter.getCheckedItems();
                CouponCategoryDAO couponCategoryDAO = new CouponCategoryDAO(AddCouponToCategoriesActivity.this);
                couponCategoryDAO.open();

                for (int i = 0; i < resultList.size(); i++) {
                    Long catId = resultList.get(i).getId();

                    if (!currentCategories.contains(catId)) {
                        couponCategoryDAO.addCouponToCategory(couponItem, resultList.get(i));
                    }
                }

                couponCategoryDAO.close();

                List<CategoryItem> uncheckedList = categoriesAdapter.getUnCheckedItems();
                // The same DAO is opened again for the delete pass.
                couponCategoryDAO.open();

                for (int i = 0; i < uncheckedList.size(); i++) {
                    Long catId = uncheckedList.get(i).getId();

                    // Only links that existed at the start are deleted, so unchecking a category
                    // that was never linked writes nothing.
                    if (currentCategories.contains(catId)) {
                        couponCategoryDAO.deleteCouponFromCategory(couponItem, catId);
                    }
                }

                couponCategoryDAO.close();
                AddCouponToCategoriesActivity.this.finish();
            }
        });

        Button cancelKeyboardBtn = (Button) findViewById(R.id.coupon_add_to_categories_cancel_keyboard_btn);
        cancelKeyboardBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only hides the keyboard; the typed name is kept, and the layout listener then
                // brings the footer back.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newCategory.getWindowToken(), 0);
            }
        });

        doneKeyboardBtn = (Button) findViewById(R.id.coupon_add_to_categories_create_keyboard_btn);
        doneKeyboardBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Exact, case-sensitive match on the trimmed text, so "Food" blocks "Food" but not
                // "food". This check runs before the empty-name check.
                for (int k = 0; k < categoryItems.size(); k++) {
                    if (categoryItems.get(k).getName().equals(newCategory.getText().toString().trim())) {
                        Inform.inform(AddCouponToCategoriesActivity.this, "Duplicate Category", "A category with this name already exists.");
                        return;
                    }
                }

                if (newCategory.getText().toString().trim().equalsIgnoreCase("")) {
                    Inform.inform(AddCouponToCategoriesActivity.this, "Missing Required Information", "Please enter a new category name.");
                }
                else {
                    CategoryDAO categoryDAO = new CategoryDAO(AddCouponToCategoriesActivity.this);
                    categoryDAO.open();
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setName(newCategory.getText().toString().trim());
                    // The new item has only its name set before it is handed to the DAO.
                    categoryDAO.createOrUpdateCategory(categoryItem);
                    categoryDAO.close();
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("Category Name", newCategory.getText().toString().trim());
                    // The analytics event records the trimmed category name.
                    FlurryAgent.onEvent("Coupons:createcategory", parameters);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(newCategory.getWindowToken(), 0);
                    // Clearing the text makes the watcher disable the create button again.
                    newCategory.setText("");
                    newCategory.clearFocus();
                    // Reloading makes the new category appear in alphabetical order. It starts
                    // unchecked, because its id is not among the carried-over checks.
                    refreshList();
                }
            }
        });

        // This must come after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable again. Otherwise the button would start enabled even though the name
        // field is empty.
        doneKeyboardBtn.setBackgroundDrawable(disabledButtonDrawable);
        doneKeyboardBtn.setClickable(false);
        doneKeyboardBtn.setTextColor(darkGreyText);

        nameTextWatcher = new TextWatcher()
        {
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
            {
                // Whitespace-only input counts as empty, matching the trim used when the category
                // is created.
                if(!cs.toString().trim().equals("")) {
                    doneKeyboardBtn.setBackgroundDrawable(enabledButtonDrawable);
                    doneKeyboardBtn.setClickable(true);
                    doneKeyboardBtn.setTextColor(whiteText);
                }
                else {
                    doneKeyboardBtn.setBackgroundDrawable(disabledButtonDrawable);
                    doneKeyboardBtn.setClickable(false);
                    doneKeyboardBtn.setTextColor(darkGreyText);
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            public void afterTextChanged(Editable arg0)
            {
            }
        };

        newCategory.addTextChangedListener(nameTextWatcher);
        final View activityRootView = findViewById(R.id.coupon_add_to_categories_root_view);

        // a large height difference means the soft keyboard is showing
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                // The height lost to the window; the threshold below is 100 raw pixels, not
                // density-scaled. For example, a root of 1920 with this view at 1200 gives 720, so
                // the keyboard strip is shown; a difference of 60 keeps the footer.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                if (heightDiff > 100) {
                    footerView.setVisibility(View.GONE);
                    keyboardView.setVisibility(View.VISIBLE);
                }
                else {
                    footerView.setVisibility(View.VISIBLE);
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Location reporting is switched off before the session starts so the setting applies to
        // this session.
        FlurryAgent.setReportLocation(false);
        // Paired with onEndSession in onStop, so each visible period of the screen is one session.
        FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    AdapterView.OnItemClickListener ItemOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position,long id)
        {
            // Changes only the adapter's check state; the database is untouched until Done.
            categoriesAdapter.toggleChecked(position);
        }
    };

    /**
     * Rebuilds the list from the database after a category is created, keeping whatever the user
     * has checked so far.
     */
    private void refreshList()
    {
        // keep the checks made so far on the current adapter
        ArrayList<Long> checkedIds = new ArrayList<Long>();
        // Read from the adapter before it is replaced, because the new adapter knows only the ids
        // passed to it.
        List<CategoryItem> checkedItems = categoriesAdapter.getCheckedItems();
        for (int i = 0; i < checkedItems.size(); i++) {
            checkedIds.add(checkedItems.get(i).getId());
        }

        // go directly to the database
        CategoryDAO cDAO = new CategoryDAO(this);
        cDAO.openReadOnly();
        categoryItems = cDAO.getAllCategoriesSortAlpha();
        cDAO.close();

        // A fresh adapter is seeded with the checks made on the previous adapter, so toggles
        // survive the reload.
        categoriesAdapter = new AddToCategoriesAdapter(
            this, 
            R.layout.coupon_add_to_categories_list_item, 
            categoryItems,
            checkedIds
        );

        listView.setAdapter(categoriesAdapter);
    }
}
