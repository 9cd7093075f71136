/*
 * Lets the user create or edit one coupon: merchant name, discount, expiry date, promo code and
 * notes, plus optional images handed in by the caller. onCreate reads a CouponItem and
 * CouponImages from the intent extras, fills the fields and wires the listeners. Done and Add to
 * Categories both copy the field texts into the shared couponItem, write it through CouponDAO and
 * then call saveCouponImages. The date picker keeps its choice in saveDate, which both save paths
 * and the back-key change check read. Done returns the saved item to the caller and logs an
 * analytics event.
 */
package com.dravenix.coupons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponImages;
import com.dravenix.coupons.database.objects.CouponImagesDAO;
import com.dravenix.coupons.database.objects.CouponItem;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class AddEditCouponActivity extends Activity {

	/**
	 * Extras key under which the caller passes the item to edit, and under which this screen
	 * passes the saved item on to AddCouponToCategoriesActivity.
	 */
	public static final String INTENT_EXTRA_COUPON_ITEM = "CouponItem";

	/**
	 * Request code used when opening the notes screen; onActivityResult acts only on results
	 * carrying it.
	 */
	public static final int EDIT_COUPON_REQUEST = 1;

	public static final String INTENT_EXTRA_RESULT_COUPONITEM = null;

	/** item viewing or edit via editText **/
	private CouponItem couponItem = null;

	/** TextViews **/
	private TextView couponName = null;
	private TextView couponDiscount = null;
	/**
	 * Only whether this field's text is empty matters when saving; the date itself is read from
	 * saveDate.
	 */
	private TextView couponExpirDate = null;
	private TextView couponPromoCode = null;

	private Button doneBtn = null;
	private Button editNotesBtn = null;
	private Button categoryBtn = null;

	/**
	 * Loaded once in onCreate and swapped onto the Done button whenever it switches between
	 * enabled and disabled.
	 */
	private Drawable disabledButtonDrawable;
	private Drawable enabledButtonDrawable;
	private int whiteText;
	private int darkGreyText;

	private TextWatcher nameTextWatcher;

	/**
	 * Null unless the extras hold "CouponImages". Its coupon id stays unset until saveCouponImages
	 * assigns one, which is what marks the images as already written.
	 */
	private CouponImages couponImages;

	/**
	 * On a back key press, compares each field with the stored item; a null stored value counts as
	 * unchanged only while its field is empty. The expiry check compares the stored date with
	 * saveDate, not the field text. If anything differs, a non-cancelable dialog offers Save,
	 * which runs the Done path through performClick, including its empty-name check, or Cancel,
	 * which closes without saving.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:

			// Only the down action is intercepted; the matching up event and all other keys go to
			// the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((couponItem.getName() != null && !couponItem.getName()
						.equals(couponName.getText().toString()))
						|| (couponItem.getName() == null && !couponName
								.getText().toString().equals("")) ||

						(couponItem.getDiscount() != null && !couponItem
								.getDiscount().equals(
										couponDiscount.getText().toString()))
						|| (couponItem.getDiscount() == null && !couponDiscount
								.getText().toString().equals("")) ||

						(couponItem.getExp_date() != null && !couponItem
								.getExp_date().equals(saveDate))
						|| (couponItem.getExp_date() == null && saveDate != null)
						||

						(couponItem.getPromo_code() != null && !couponItem
								.getPromo_code().toString()
								.equals(couponPromoCode.getText().toString()))
						|| (couponItem.getPromo_code() == null && !couponPromoCode
								.getText().toString().equals(""))) {

					AlertDialog.Builder ad = new AlertDialog.Builder(this);
					ad.setCancelable(false);
					ad.setMessage("Save Changes?");
					ad.setPositiveButton("Save",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									doneBtn.performClick();
								}
							});

					ad.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});

					ad.create();
					ad.show();
					// Returning true consumes the press, so the screen stays open until the user
					// picks a dialog button.
					dispatch = true;
				} else {
					dispatch = super.dispatchKeyEvent(event);
				}
			} else {
				dispatch = super.dispatchKeyEvent(event);
			}
			break;
		default:
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_add_edit);

		// Extras are null when the screen is started without any, so both reads below check for
		// that first.
		Bundle extrasBundle = getIntent().getExtras();

		// get the drawables that will be used in button state changes
		disabledButtonDrawable = getResources().getDrawable(
				R.drawable.ratecalcdeactivatedbtnselector);
		enabledButtonDrawable = getResources().getDrawable(
				R.drawable.ratecalcbtnselector);
		whiteText = getResources().getColor(R.color.White);
		darkGreyText = getResources().getColor(R.color.DarkGray);

		// Without a passed item couponItem stays null here and is replaced by an empty CouponItem
		// further down, so every listener can use it.
		if (extrasBundle != null
				&& extrasBundle.getSerializable(INTENT_EXTRA_COUPON_ITEM) != null)
			couponItem = (CouponItem) extrasBundle
					.getSerializable(INTENT_EXTRA_COUPON_ITEM);


		// Images are optional and are written once, by whichever of Add to Categories or Done first
		// saves the coupon.
		if (extrasBundle != null && extrasBundle.containsKey("CouponImages")) {
			couponImages = (CouponImages) extrasBundle
					.getSerializable("CouponImages");

		}

		couponName = (TextView) findViewById(R.id.coupon_add_edit_Merchant_editText);
		couponDiscount = (TextView) findViewById(R.id.coupon_add_edit_Discount_editText);
		couponExpirDate = (TextView) findViewById(R.id.coupon_add_edit_Expir_editText);
		couponPromoCode = (TextView) findViewById(R.id.coupon_add_edit_PromoCode_editText);

		doneBtn = (Button) findViewById(R.id.coupon_add_edit_Done_btn);
		categoryBtn = (Button) findViewById(R.id.coupon_add_edit_addToCategories_btn);
		editNotesBtn = (Button) findViewById(R.id.coupon_add_edit_Notes_btn);

		if (couponItem != null && couponItem.getNotes() != null
				&& !couponItem.getNotes().trim().toString().equalsIgnoreCase("")) {
			editNotesBtn.setText("Edit Notes");
		}else{
			editNotesBtn.setText("Add Notes");
		}

		// The picker defaults to today; when editing an item with an expiry date these values are
		// overwritten with that date.
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Touching the expiry field opens the date picker; returning true consumes the touch, so
		// the field is never edited directly.
		couponExpirDate.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				return true;
			}
		});

		// A new CouponItem has no name, so the Done button ends up disabled below.
		if (couponItem == null)
			couponItem = new CouponItem();
		else {
			couponName.setText(couponItem.getName());
			if (couponItem.getName() != null
					&& !couponItem.getName().trim().equals("")) {
				doneBtn.setBackgroundDrawable(enabledButtonDrawable);
				doneBtn.setClickable(true);
				doneBtn.setTextColor(whiteText);
			}

			couponDiscount.setText(couponItem.getDiscount());
			if (couponItem.getExp_date() != null) {
				couponExpirDate.setText(sdf
						.format(couponItem.getExp_date().getTime()));
				// Seeding saveDate keeps the item's date on a re-save even if the picker is never
				// opened, and keeps the back-key check from seeing a change.
				saveDate = couponItem.getExp_date();

				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.setTime(saveDate);
				mYear = tempCalendar.get(Calendar.YEAR);
				mMonth = tempCalendar.get(Calendar.MONTH);
				mDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
			}
			couponPromoCode.setText(couponItem.getPromo_code());
		}

		// Saves the coupon before opening the categories screen and replaces couponItem with the
		// item the DAO returns. The images are written here too, so a later Done skips writing
		// them again.
		categoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				couponItem.setName(couponName.getText().toString()
						.trim());
				couponItem.setDiscount(couponDiscount.getText()
						.toString().trim());

		
				couponItem.setPromo_code(couponPromoCode.getText()
						.toString().trim());
				// An empty field, or no date picked yet, leaves the item's existing expiry date
				// unchanged.
				if (!couponExpirDate.getText().toString().trim()
						.equals("")) {
					if (saveDate != null) {
						couponItem.setExp_date(saveDate);
					}
				}

				CouponDAO couponDAO = new CouponDAO(
						AddEditCouponActivity.this);
				couponDAO.open();
				couponItem = couponDAO.createOrUpdateCoupon(couponItem);
				couponDAO.close();
				saveCouponImages();

				Intent i = new Intent(AddEditCouponActivity.this,
						AddCouponToCategoriesActivity.class);
				i.putExtra(INTENT_EXTRA_COUPON_ITEM, couponItem);
				startActivity(i);

			}
		});

		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked here even though the watcher disables the button, because the back-key
				// dialog's Save calls performClick and can arrive with an empty name.
				if (couponName.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Inform.inform(AddEditCouponActivity.this,
							"Missing Required Information",
							"Please enter a vendor or merchant name.");

				} else {
					// Judged from the name stored before this save: an item that had no stored
					// name counts as new, so a coupon already saved by Add to Categories with a
					// name is logged as an edit.
					boolean isNew = false;
					HashMap<String, String> parameters = new HashMap<String, String>();
					if (couponItem.getName() == null
							|| couponItem.getName().trim()
									.equalsIgnoreCase("")) {
						isNew = true;
					}
					couponItem.setName(couponName.getText().toString().trim());
					couponItem.setDiscount(couponDiscount.getText().toString()
							.trim());

					couponItem.setPromo_code(couponPromoCode.getText()
							.toString().trim());
					if (!couponExpirDate.getText().toString().trim()
							.equals("")) {
						if (saveDate != null) {
							couponItem.setExp_date(saveDate);
						}
					}

					CouponDAO couponDAO = new CouponDAO(
							AddEditCouponActivity.this);
					couponDAO.open();
					couponItem = couponDAO.createOrUpdateCoupon(couponItem);
					couponDAO.close();

					// Barcode and back-image flags are only logged when images were passed in;
					// saveCouponImages returns early if Add to Categories already wrote them.
					if (couponImages != null) {
						saveCouponImages();

						if (couponImages.getUpcValue() != null
								&& !couponImages.getUpcValue().trim()
										.equalsIgnoreCase(""))
							parameters.put("Barcode", "true");
						else
							parameters.put("Barcode", "false");

						if (couponImages.getBackImage() != null
								&& !couponImages.getBackImage().trim()
										.equalsIgnoreCase("")) {

							parameters.put("BackImage", "true");
						} else
							parameters.put("BackImage", "false");
					}

					parameters.put("Merchant Name", couponName.getText()
							.toString().trim());
					parameters.put("Discount", couponDiscount.getText()
							.toString().trim());

					// The expiry is logged in java.sql.Date's yyyy-mm-dd form.
					if (saveDate != null)
						parameters.put("Expir", saveDate.toString());
					parameters.put("PromoCode", couponPromoCode.getText()
							.toString().trim());

					// New coupons and edits are logged under separate event names; only edits get
					// the extra "Type" parameter.
					if (isNew)
						FlurryAgent.onEvent("Coupons:createcomplete",
								parameters);
					else {
						parameters.put("Type", "Edit");
						FlurryAgent.onEvent("Coupons:editdetails", parameters);
					}
					// Hands the saved item back to the caller with RESULT_OK and closes the
					// screen.
					Intent resultIntent = new Intent();
					resultIntent.putExtra(INTENT_EXTRA_RESULT_COUPONITEM,
							couponItem);
					setResult(RESULT_OK, resultIntent);
					finish();

				}

			}
		});

		// add a click listener to the notes button to start a new activity
		// allowing the user to edit their notes
		editNotesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notesIntent = new Intent(AddEditCouponActivity.this,
						CouponNotesActivity.class);

				// A saved coupon is passed by id; an unsaved one passes its current notes text
				// instead. The edited text comes back in onActivityResult.
				if (couponItem.getId() != null)
					notesIntent.putExtra("CouponId", couponItem.getId());
				else
					notesIntent.putExtra("NoteTxt", couponItem.getNotes());

				startActivityForResult(notesIntent,
						EDIT_COUPON_REQUEST);
			}
		});

		// ensure that the Done button is initially disabled if the
		// coupon name is null or empty
		if (couponItem == null || couponItem.getName() == null
				|| couponItem.getName().equals("")) {
			doneBtn.setBackgroundDrawable(disabledButtonDrawable);
			doneBtn.setClickable(false);
			doneBtn.setTextColor(darkGreyText);
		} else {
			doneBtn.setBackgroundDrawable(enabledButtonDrawable);
			doneBtn.setClickable(true);
			doneBtn.setTextColor(whiteText);
		}

		/*
		 * Enable and disable the Done button based on whether the coupon name
		 * is empty or not
		 */
		nameTextWatcher = new TextWatcher() {
			// Runs on every edit of the name; whitespace-only text counts as empty, matching the
			// trimmed check in Done.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// if the coupon name text has data then enable Done button
				if (!s.toString().trim().equals("")) {
					doneBtn.setBackgroundDrawable(enabledButtonDrawable);
					doneBtn.setClickable(true);
					doneBtn.setTextColor(whiteText);

				} else {
					doneBtn.setBackgroundDrawable(disabledButtonDrawable);
					doneBtn.setClickable(false);
					doneBtn.setTextColor(darkGreyText);

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};

		// Added after the fields were filled, so the setText calls above did not trigger it.
		couponName.addTextChangedListener(nameTextWatcher);

	}

	/**
	 * Links the images to the saved coupon's id and writes their row, unless an earlier save
	 * already did.
	 */
	private void saveCouponImages() {
		// Returns when there are no images or they already carry a coupon id; the first call from
		// either button sets that id, so a later call from the other button does not insert a
		// second row.
		if (couponImages == null || couponImages.getCouponId() != null)
			return;
		couponImages.setCouponId(couponItem.getId());

		CouponImagesDAO couponImagesDAO = new CouponImagesDAO(this);
		couponImagesDAO.open();
		couponImagesDAO.createCouponImages(couponImages);
		couponImagesDAO.close();
	}

	/**
	 * The picker's current selection; the month is zero-based as in Calendar, so March is 2.
	 */
	private int mYear, mMonth, mDay;
	final Date now = new Date(System.currentTimeMillis());

	/**
	 * The only dialog id that onCreateDialog and onPrepareDialog handle.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Null until the user picks a date or an existing item supplies one.
	 */
	private Date saveDate = null;

	/**
	 * Formats dates as abbreviated month name, a dot, the unpadded day, a comma and the four-digit
	 * year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");

	/**
	 * Calendar.getInstance starts at the current moment and only year, month and day are set, so
	 * saveDate keeps the current time of day.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Calendar c = Calendar.getInstance();
			c.set(mYear, mMonth, mDay);
			couponExpirDate.setText(sdf.format(c.getTimeInMillis()));
			saveDate = new Date(c.getTimeInMillis());

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null, so no dialog is created.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing of the reused dialog, so it opens on the latest mYear, mMonth
		// and mDay rather than the values it was created with.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A canceled result leaves the notes unchanged. New notes are kept only in couponItem
		// until one of the save buttons passes it to createOrUpdateCoupon.
		if (requestCode == EDIT_COUPON_REQUEST && resultCode == RESULT_OK) {
			// get the data from the bundle
			String notes = data.getExtras().getString("ResultNote");

			// store the new notes and update the notes button label
			couponItem.setNotes(notes);
			if (couponItem.getNotes() != null
					&& !couponItem.getNotes().trim().toString().equalsIgnoreCase("")) {
				editNotesBtn.setText("Edit Notes");
			}else{
				editNotesBtn.setText("Add Notes");
			}
		}
	}

	/**
	 * The analytics session runs from onStart to onStop, with location reporting turned off before
	 * it begins.
	 */
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
