/*
 * Lets the user edit a coupon's note and returns the final text as a RESULT_OK result under the
 * ResultNote key. The note is either one stored in the database, when a non-zero coupon id is
 * passed, or free text handed in by the caller. onCreate loads the starting text into the editor
 * and wires the buttons and a live character counter. Save both persists a stored coupon and
 * returns the text, while Cancel returns RESULT_CANCELED. Pressing Back with unsaved changes asks
 * whether to save, and choosing Save there simply clicks the Save button.
 */
package com.dravenix.coupons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponItem;

/**
 * Screen for editing the notes of a coupon
 */
public class CouponNotesActivity extends Activity
	{
	
	/**
	 * Intent extra keys: the coupon id (read as a long, 0 meaning none), the starting note text
	 * used when there is no stored coupon, and the key under which the edited note is returned.
	 */
	public static final String INTENT_EXTRA_COUPON_ID ="CouponId";
	public static final String INTENT_EXTRA_COUPON_NOTE_TXT ="NoteTxt";
	public static final String INTENT_EXTRA_RESULT_NOTE_STRING ="ResultNote";
	
	/**
	 * Set from the extras in onCreate; 0 marks a note that is not tied to a stored coupon.
	 */
	private Long couponId = null;
	
	private EditText notesTxt;
	private TextView charsRemaningTxt;
	/**
	 * Loaded only when couponId is non-zero and null otherwise; both the Back-key check and the
	 * Save handler branch on it.
	 */
	private CouponItem couponItem;
	
	private TextWatcher charsRemainingTextWatcher;
	
	private Button saveBtn;
	private Button cancelBtn;
	
	public boolean dispatchKeyEvent(KeyEvent event)
	{
			boolean result;
			
			// Only the key-down half of Back is examined; other keys, and Back with no changes,
			// fall through to the default handling, which for Back normally closes the screen.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Ask to save only when the note text differs from what was loaded
				String passedNote = getIntent().getStringExtra(INTENT_EXTRA_COUPON_NOTE_TXT);
				// There are three change cases: a stored coupon whose notes differ from the
				// editor, a stored coupon with null notes and non-empty editor text, or no stored
				// coupon and text that differs from the passed note, with null counting as empty.
				// For example, a passed note of null with an empty editor counts as unchanged.
				if((couponItem!=null && couponItem.getNotes() != null && !couponItem.getNotes().equals(notesTxt.getText().toString())) || (couponItem!=null && couponItem.getNotes() == null && !notesTxt.getText().toString().equals("")) || couponItem==null && !notesTxt.getText().toString().equals(passedNote == null ? "" : passedNote)){
				
					AlertDialog.Builder ad = new AlertDialog.Builder(CouponNotesActivity.this);
					
					ad.setCancelable(false); // This blocks the 'BACK' button

					ad.setMessage("Save Changes?");
					// Save reuses the Save button's handler, so the dialog path persists and
					// returns the result exactly as a tap would.
					ad.setPositiveButton("Save", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								saveBtn.performClick();

							}
						} );
					// Cancel only closes the dialog and keeps the screen open, because the Back
					// event has already been consumed.
					ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					    public void onClick(DialogInterface dialog, int arg1) {
					        dialog.dismiss();
					    }
					});
					
					ad.create();
					ad.show();
					
		 			// Returning true marks the event as handled, so the activity is not closed
		 			// while the dialog is up.
		 			result = true;
				}else
				{
					result = super.dispatchKeyEvent(event);	
				}
				
			}else
			{
				result = super.dispatchKeyEvent(event);	
			}
			
			return result;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.coupon_notes);
		Bundle extrasBundle = getIntent().getExtras();
		
		notesTxt = (EditText) findViewById(R.id.coupon_notes_text);
		charsRemaningTxt = (TextView) findViewById(R.id.coupon_notes_chars_remaining_text);
		saveBtn = (Button) findViewById(R.id.coupon_notes_save_btn);
		cancelBtn = (Button) findViewById(R.id.coupon_notes_cancel_btn);
		
		// getLong yields 0 when the extra is absent, which selects the caller-supplied text branch
		// below.
		couponId = extrasBundle.getLong(INTENT_EXTRA_COUPON_ID);
		
		if (couponId!=0){
			CouponDAO couponDAO = new CouponDAO(this);
			couponDAO.open();
			couponItem = couponDAO.findCouponById(couponId);
			couponDAO.close();
			
			
			notesTxt.setText(couponItem.getNotes());
			
			// The counter is filled only for non-blank text; for empty notes the label keeps what
			// the layout shows until the first edit. Example: a 56-character note shows 200
			// characters remaining.
			if (couponItem.getNotes()!= null && !couponItem.getNotes().trim().toString().equalsIgnoreCase(""))
			{
				int charsLeft = 256-couponItem.getNotes().toString().length();
				charsRemaningTxt.setText(""+charsLeft+" characters remaining.");
			}
		
		}else{
			String passedTxt = extrasBundle.getString(INTENT_EXTRA_COUPON_NOTE_TXT);
			if (passedTxt!=null)
			{
				notesTxt.setText(passedTxt);
				
				if (!passedTxt.trim().toString().equalsIgnoreCase("")){
					int charsLeft = 256-passedTxt.toString().length();
					charsRemaningTxt.setText(""+charsLeft+" characters remaining.");
				}
			}
			
			
		}
			
			saveBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// A stored coupon gets its notes written back through the DAO before
					// returning; otherwise the text is only handed back for the caller to keep.
					if (couponId != 0 && couponItem != null){
						couponItem.setNotes(notesTxt.getText().toString());
						CouponDAO couponDAO = new CouponDAO(CouponNotesActivity.this);
						couponDAO.open();
						couponDAO.createOrUpdateCoupon(couponItem);
						couponDAO.close();
						
						Intent resultIntent = new Intent();
				
						resultIntent.putExtra(CouponNotesActivity.INTENT_EXTRA_RESULT_NOTE_STRING, notesTxt.getText().toString());
						CouponNotesActivity.this.setResult(RESULT_OK, resultIntent);
						CouponNotesActivity.this.finish();
					}else
					{
						Intent resultIntent = new Intent();
						resultIntent.putExtra(CouponNotesActivity.INTENT_EXTRA_RESULT_NOTE_STRING, notesTxt.getText().toString());
						CouponNotesActivity.this.setResult(RESULT_OK, resultIntent);
						CouponNotesActivity.this.finish();
						
					}

					// Hides the soft keyboard tied to the editor's window. This runs after
					// finish() has been requested, which does not end the activity at once.
					InputMethodManager imm = (InputMethodManager) CouponNotesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(notesTxt.getWindowToken(), 0);

				}
			});
			
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					CouponNotesActivity.this.setResult(RESULT_CANCELED);

					InputMethodManager imm = (InputMethodManager) CouponNotesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesTxt.getWindowToken(), 0);
					
					CouponNotesActivity.this.finish();

				}
			});
			
			
			
					charsRemainingTextWatcher = new TextWatcher()
			{

				public void afterTextChanged(Editable arg0)
						{

						}

					public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{

						}

					// Recomputes from the whole text on each change. The value is not clamped, so
					// text over 256 characters shows a negative count; for example, 260 characters
					// gives -4.
					public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							int charsLeft = 256-(s.toString().length());
							charsRemaningTxt.setText(""+charsLeft+" characters remaining.");

						}
				};
			
			
			notesTxt.addTextChangedListener(charsRemainingTextWatcher);

		}
	
	}
