/*
 * Drives the coupon wallet end to end under Robolectric, starting each test from the home screen
 * and building every later screen from the intent the previous one started, through next. The test
 * supplies the device input itself: shoot hands a generated 64x48 JPEG to the photo screen's
 * picture callback, and show writes a barcode PNG drawn by zxing and puts its path in the property
 * CameraManager reads. The assertions check the visible views, the rows read back through the
 * DAOs, and the files in the app's files directory. The tests share the current wallet controller,
 * the last started intent, and the database singleton, which is cleared before each test.
 */
package com.dravenix.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dravenix.R;
import com.dravenix.coupons.database.CouponDBManager;
import com.dravenix.coupons.database.objects.CategoryDAO;
import com.dravenix.coupons.database.objects.CategoryItem;
import com.dravenix.coupons.database.objects.CouponCategoryDAO;
import com.dravenix.coupons.database.objects.CouponDAO;
import com.dravenix.coupons.database.objects.CouponImages;
import com.dravenix.coupons.database.objects.CouponImagesDAO;
import com.dravenix.coupons.database.objects.CouponItem;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.client.android.CouponBarcodeCaptureActivity;
import com.google.zxing.client.android.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The coupon wallet's jobs through its screens, from the wallet the home screen's Coupons tile
 * opens. The test plays the devices: it hands the photo camera's picture callback a JPEG it made,
 * and names the picture the barcode camera stand-in sees.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

	/**
	 * This value is scanned, stored and redrawn as UPC-A, and zxing's UPC-A writer rejects a code
	 * whose check digit does not match, so any replacement must be a valid twelve-digit UPC.
	 */
	private static final String UPC = "036000291452";

	/**
	 * This is set by each openWallet call; resume and the re-open in the category test go through
	 * it, so openWallet has to run before either of them.
	 */
	private ActivityController<CouponListActivity> walletController;
	/**
	 * next records each intent it takes here; the category test reads it to hand a result back to
	 * the wallet as if the create screen had returned.
	 */
	private static Intent lastIntent;

	/**
	 * This runs once for the whole class, before any test builds the home screen.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// the home screen the wallet is opened from asks the web service; the wallet itself never does
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	/**
	 * This runs before every test, so the wallet opened afterwards starts with a new helper rather
	 * than one left over from an earlier test.
	 */
	@Before
	public void freshWallet() throws Exception {
		// the wallet's database helper is a process-wide singleton: each test gets its own
		Field instance = CouponDBManager.class.getDeclaredField("mInstance");
		// The field is private, so reflection has to lift the access check before the field can be
		// written.
		instance.setAccessible(true);
		// The receiver is null because the field is static.
		instance.set(null, null);
	}

	/**
	 * This runs after every test, so a later scanner cannot pick up a barcode picture left over
	 * from an earlier show call.
	 */
	@After
	public void coverTheLens() {
		// After this, no path remains for CameraManager to read.
		System.clearProperty(CameraManager.PICTURE_PROPERTY);
	}

	@Test
	public void createCouponWithPhotosAndScannedBarcode() throws Exception {
		// Each step below builds the next screen from the intent the previous screen started.
		CouponListActivity wallet = openWallet();
		ViewSwitcher empty = (ViewSwitcher) wallet.findViewById(R.id.coupon_landing_inner_container);
		// Child 0 of the landing switcher is the empty-wallet view; after the save, child 1 shows
		// the list.
		assertEquals(0, empty.getDisplayedChild());

		wallet.findViewById(R.id.coupon_landing_camera_btn).performClick();
		CouponCameraCapture front = next(wallet, CouponCameraCapture.class);
		assertEquals("Front of Coupon", ((TextView) front.findViewById(R.id.topbar)).getText().toString());
		shoot(front);
		// Retake turns the camera switcher back to child 0, so the second shoot replaces the first
		// photo.
		front.findViewById(R.id.coupon_camera_retake_btn).performClick();
		assertEquals(0, ((ViewSwitcher) front.findViewById(R.id.coupon_camera_viewswitcher)).getDisplayedChild());
		shoot(front);
		front.findViewById(R.id.coupon_camera_use_btn).performClick();

		CouponBarcodeCaptureActivity scanner = next(front, CouponBarcodeCaptureActivity.class);
		// The barcode picture has to be named before scan runs, because the scanner reads the file
		// the property points to.
		show(BarcodeFormat.UPC_A, UPC);
		scan(scanner);
		assertEquals(UPC, ((TextView) scanner.findViewById(R.id.capturescannum)).getText().toString());
		// Retake hides the scanned number again, and the next scan reads the same picture a second
		// time.
		scanner.findViewById(R.id.coupon_barcode_retake_btn).performClick();
		assertEquals(View.INVISIBLE, scanner.findViewById(R.id.capturescannum).getVisibility());
		scan(scanner);
		scanner.findViewById(R.id.coupon_barcode_use_btn).performClick();
		assertTrue(scanner.isFinishing());

		CouponCameraCapture back = next(scanner, CouponCameraCapture.class);
		assertEquals("Back of Coupon", ((TextView) back.findViewById(R.id.topbar)).getText().toString());
		shoot(back);
		back.findViewById(R.id.coupon_camera_use_btn).performClick();

		AddEditCouponActivity edit = next(back, AddEditCouponActivity.class);
		View done = edit.findViewById(R.id.coupon_add_edit_Done_btn);
		// Done is not clickable while the form is empty, yet performClick still runs its listener,
		// which raises the vendor alert and keeps the form open.
		assertFalse(done.isClickable());
		done.performClick();
		assertEquals("Please enter a vendor or merchant name.", latestAlertMessage());
		assertFalse(edit.isFinishing());
		// This sets an expiry 30 days ahead and the promo code PIE2; once a merchant is present,
		// Done becomes clickable.
		fill(edit, "Pizza Place", "$2 off", 30, "PIE2");
		assertTrue(done.isClickable());
		done.performClick();
		assertTrue(edit.isFinishing());

		// The form has finished; bringing the wallet back to the front lets it show the new row.
		resume();
		assertEquals(1, empty.getDisplayedChild());
		CouponItem saved = (CouponItem) wallet.getListAdapter().getItem(0);
		assertEquals("Pizza Place", saved.getName());
		assertEquals("PIE2", saved.getPromo_code());
		// Both sides are compared as yyyy-mm-dd strings, because dayFromToday drops the time of
		// day.
		assertEquals(dayFromToday(30).toString(), saved.getExp_date().toString());
		CouponImages images = images(wallet, saved);
		assertEquals("UPC_A", images.getUpcType());
		assertEquals(UPC, images.getUpcValue());
		// The stored image names are resolved relative to the app's files directory.
		assertTrue(new File(wallet.getFilesDir(), images.getFrontImage()).isFile());
		assertTrue(new File(wallet.getFilesDir(), images.getBackImage()).isFile());
		// the retaken front photo is gone; the kept one, turned upright, is the row's thumbnail
		assertEquals(2, wallet.getFilesDir().list().length);
		Bitmap thumbnail = thumbnail(row(wallet, 0));
		// The width and height are swapped from the 64x48 JPEG that shoot produces.
		assertEquals(48, thumbnail.getWidth());
		assertEquals(64, thumbnail.getHeight());
	}

	@Test
	public void listSortsFiltersSearchesAndMarksExpiry() throws Exception {
		CouponListActivity wallet = openWallet();
		// The expiries are 2 days ahead, 10 days past, and none.
		newCoupon(wallet, "Zeta Shoes", "10% off", 2, null);
		newCoupon(wallet, "Alpha Books", "$5 off", -10, null);
		newCoupon(wallet, "Mango Cafe", "Free drink", null, null);

		assertEquals(3, wallet.getListAdapter().getCount());
		// The default order is newest first, which is the reverse of the order the coupons were
		// created.
		assertNames(wallet, "Mango Cafe", "Alpha Books", "Zeta Shoes");
		Spinner filter = (Spinner) wallet.findViewById(R.id.coupon_landing_filter_spinner);
		// Filter 1 sorts by name from A to Z; filter 2, below, keeps only the expired coupons.
		filter.setSelection(1);
		// The spinner's selection handler is posted to the main looper, so the list changes only
		// after settle runs.
		settle();
		assertNames(wallet, "Alpha Books", "Mango Cafe", "Zeta Shoes");
		filter.setSelection(2);
		settle();
		assertNames(wallet, "Alpha Books");
		View expired = row(wallet, 0);
		assertEquals(View.VISIBLE, expired.findViewById(R.id.coupon_list_img_expired).getVisibility());
		TextView expiredText = (TextView) expired.findViewById(R.id.coupon_list_expiration_text);
		assertTrue(expiredText.getText().toString().startsWith("Expired on "));
		assertEquals(0xFFFF0000, expiredText.getCurrentTextColor());

		filter.setSelection(0);
		settle();
		// With the default order back, row 2 is Zeta Shoes, due in 2 days: it shows the
		// expires-soon icon and hides the expired image.
		View soon = row(wallet, 2);
		assertEquals(View.VISIBLE, soon.findViewById(R.id.coupon_list_expires_soon_icon).getVisibility());
		assertEquals(View.GONE, soon.findViewById(R.id.coupon_list_img_expired).getVisibility());
		// Row 0 is Mango Cafe, which has no expiry, so its whole expiry block is invisible.
		assertEquals(View.INVISIBLE, row(wallet, 0).findViewById(R.id.coupon_list_expired_parent_ll).getVisibility());

		((EditText) wallet.findViewById(R.id.coupon_landing_search_text)).setText("BOOK");
		// waitForCount polls with real sleeps as well as looper idling until the list is down to
		// one row; the lowercase match shows that the search ignores case.
		waitForCount(wallet, 1);
		assertNames(wallet, "Alpha Books");
	}

	@Test
	public void detailShowsPhotosAndTheBarcodeDrawnFromTheStoredCode() throws Exception {
		CouponListActivity wallet = openWallet();
		// Because a UPC is given, newCoupon also scans it and shoots a back photo, so the detail
		// gallery gets three pages, each with its own dot.
		newCoupon(wallet, "Grocer", "$1 off", 3, UPC);

		IndividualCouponActivity detail = openDetail(wallet, 0);
		assertEquals("Grocer", text(detail, R.id.coupon_individual_name));
		assertEquals("$1 off", text(detail, R.id.coupon_individual_discount));
		// The expiry line uses an abbreviated month followed by a dot, then the day and the
		// four-digit year.
		assertEquals("Expires on " + new SimpleDateFormat("MMM. d, yyyy").format(dayFromToday(3)),
				text(detail, R.id.coupon_individual_expiration_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.coupon_individual_expires_soon_icon).getVisibility());
		Gallery gallery = (Gallery) detail.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.dotPanel)).getChildCount());

		// page 1 is the barcode drawn again from the stored code; zxing reads it back
		Bitmap drawn = pageBitmap(gallery, 1);
		// The barcode page is not a stored photo, so reading it back confirms that the code and
		// its format survived storage and redrawing.
		Result read = read(drawn);
		assertEquals(UPC, read.getText());
		assertEquals(BarcodeFormat.UPC_A, read.getBarcodeFormat());
		assertNotNull(pageBitmap(gallery, 0));
	}

	@Test
	public void aBarcodeFormatThatCannotBeDrawnLeavesItsPageEmpty() throws Exception {
		CouponListActivity wallet = openWallet();
		// a GS1 DataBar code, which zxing reads but has no writer for, as the scanner hands it on
		CouponImages scanned = new CouponImages();
		// Only a front photo file is written; the images object goes straight into the form's
		// intent, with no camera screens involved.
		scanned.setFrontImage(photoFile(wallet));
		scanned.setUpcType("RSS_14");
		scanned.setUpcValue("0100012345678905");
		AddEditCouponActivity edit = Robolectric.buildActivity(AddEditCouponActivity.class,
				new Intent(wallet, AddEditCouponActivity.class).putExtra("CouponImages", scanned)).setup().get();
		// The form is saved with no expiry, an empty discount and an empty promo code.
		fill(edit, "Deli", "", null, "");
		edit.findViewById(R.id.coupon_add_edit_Done_btn).performClick();
		resume();

		IndividualCouponActivity detail = openDetail(wallet, 0);
		Gallery gallery = (Gallery) detail.findViewById(R.id.gallery);
		// There are two pages, the front photo and the barcode page.
		assertEquals(2, gallery.getAdapter().getCount());
		assertNotNull(pageBitmap(gallery, 0));
		// The barcode page comes back as a view group with no children, because RSS_14 cannot be
		// drawn.
		assertEquals(0, ((ViewGroup) gallery.getAdapter().getView(1, null, gallery)).getChildCount());
	}

	@Test
	public void editDetailsAndNotesFromTheListAndTheDetail() throws Exception {
		CouponListActivity wallet = openWallet();
		newCoupon(wallet, "Bakery", "$1 off", null, null);

		// Edit details in the long-press menu opens the form already filled from the saved coupon.
		contextItem(wallet, 0, R.id.coupon_list_context_editdetails);
		AddEditCouponActivity edit = next(wallet, AddEditCouponActivity.class);
		assertEquals("Bakery", text(edit, R.id.coupon_add_edit_Merchant_editText));
		((EditText) edit.findViewById(R.id.coupon_add_edit_Discount_editText)).setText("$3 off");
		edit.findViewById(R.id.coupon_add_edit_Done_btn).performClick();
		resume();
		assertEquals("$3 off", ((CouponItem) wallet.getListAdapter().getItem(0)).getDiscount());
		// The list still has one row, so saving an existing coupon updates it instead of adding a
		// copy.
		assertEquals(1, wallet.getListAdapter().getCount());

		// The notes item is titled Add Notes while the coupon has no notes, and Edit Notes once it
		// has some.
		assertEquals("Add Notes", contextMenuTitle(wallet, R.id.coupon_list_context_addeditnote));
		contextItem(wallet, 0, R.id.coupon_list_context_addeditnote);
		CouponNotesActivity notes = next(wallet, CouponNotesActivity.class);
		((EditText) notes.findViewById(R.id.coupon_notes_text)).setText("Not valid on Sundays");
		// "Not valid on Sundays" is 20 characters and 236 remain, so the counter counts down from
		// 256.
		assertEquals("236 characters remaining.", text(notes, R.id.coupon_notes_chars_remaining_text));
		notes.findViewById(R.id.coupon_notes_save_btn).performClick();
		assertTrue(notes.isFinishing());
		resume();
		assertEquals("Not valid on Sundays", ((CouponItem) wallet.getListAdapter().getItem(0)).getNotes());
		assertEquals("Edit Notes", contextMenuTitle(wallet, R.id.coupon_list_context_addeditnote));

		IndividualCouponActivity detail = openDetail(wallet, 0);
		// The detail's edit button opens the notes screen, filled with the saved notes.
		detail.findViewById(R.id.coupon_individual_edit_btn).performClick();
		CouponNotesActivity again = next(detail, CouponNotesActivity.class);
		assertEquals("Not valid on Sundays", text(again, R.id.coupon_notes_text));

		// The COUPONS_EDIT ordinal serves as the menu item id, and the form it opens is started
		// for a result.
		shadowOf(detail).clickMenuItem(MenuConstants.MenuId.COUPONS_EDIT.ordinal());
		Intent forResult = shadowOf(detail).getNextStartedActivityForResult().intent;
		AddEditCouponActivity fromDetail = Robolectric.buildActivity(AddEditCouponActivity.class, forResult).setup().get();
		((EditText) fromDetail.findViewById(R.id.coupon_add_edit_Merchant_editText)).setText("Corner Bakery");
		fromDetail.findViewById(R.id.coupon_add_edit_Done_btn).performClick();
		// Robolectric does not deliver the result by itself, so the form's result code and intent
		// are handed to the detail by hand, after which the detail shows the new name.
		shadowOf(detail).receiveResult(forResult, shadowOf(fromDetail).getResultCode(), shadowOf(fromDetail).getResultIntent());
		assertEquals("Corner Bakery", text(detail, R.id.coupon_individual_name));
	}

	@Test
	public void deleteFromTheListAndFromTheDetail() throws Exception {
		CouponListActivity wallet = openWallet();
		newCoupon(wallet, "Shoes", "", null, null);
		newCoupon(wallet, "Hats", "", null, null);
		// There is one photo file per coupon, since each coupon has a front photo and no back
		// photo.
		assertEquals(2, wallet.getFilesDir().list().length);

		// Row 0 is Hats, the newer coupon; deleting it from the full list takes effect without any
		// dialog, and its photo file goes with it.
		contextItem(wallet, 0, R.id.coupon_list_context_delete);
		assertNames(wallet, "Shoes");
		assertEquals(1, wallet.getFilesDir().list().length);

		IndividualCouponActivity detail = openDetail(wallet, 0);
		detail.findViewById(R.id.coupon_individual_delete_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this coupon?", shadowOf(confirm).getMessage().toString());
		// Deleting from the detail needs the confirm button; settle lets its handler delete the
		// coupon and finish the detail.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(detail.isFinishing());
		resume();
		assertEquals(0, wallet.getListAdapter().getCount());
		// Both photo files are gone now.
		assertEquals(0, wallet.getFilesDir().list().length);
	}

	@Test
	public void categoryCreatedWithItsCouponsThenBrowsedAndACouponRemovedFromIt() throws Exception {
		CouponListActivity wallet = openWallet();
		newCoupon(wallet, "Tacos", "", null, null);
		newCoupon(wallet, "Burgers", "", null, null);
		newCoupon(wallet, "Socks", "", null, null);

		// Options item 2 opens the create-category screen; here the item id is a bare index.
		shadowOf(wallet).clickMenuItem(2);
		CreateCategoryActivity create = next(wallet, CreateCategoryActivity.class);
		// This intent is kept now, because the next call to next overwrites lastIntent with the
		// select-coupon intent.
		Intent createIntent = lastIntent;
		((EditText) create.findViewById(R.id.coupon_new_category_name_editText)).setText("  Food ");
		create.findViewById(R.id.coupon_new_category_save_btn).performClick();
		CouponCategorySelectCouponActivity pick = next(create, CouponCategorySelectCouponActivity.class);
		assertEquals("Add coupons to 'Food'", text(pick, R.id.coupon_category_select_coupon_subtitle));
		// A to Z: Burgers, Socks, Tacos
		clickRow(pick.getListView(), 0);
		// Rows 0 and 2 are Burgers and Tacos.
		clickRow(pick.getListView(), 2);
		pick.findViewById(R.id.coupon_category_select_coupon_done_btn).performClick();
		// The wallet started the create screen for a result, so OK is handed back by hand, and the
		// wallet then lists the categories.
		shadowOf(wallet).receiveResult(createIntent, Activity.RESULT_OK, null);
		resume();

		assertEquals("Food", ((CategoryItem) wallet.getListAdapter().getItem(0)).getName());
		clickRow(wallet.getListView(), 0);
		assertEquals("Food", ((TextView) wallet.findViewById(R.id.coupon_landing_topbar)).getText().toString());
		assertEquals(2, wallet.getListAdapter().getCount());
		// The order inside a category is not fixed by this test, so Burgers' position is looked
		// up.
		int burgers = "Burgers".equals(((CouponItem) wallet.getListAdapter().getItem(0)).getName()) ? 0 : 1;
		assertEquals("Tacos", ((CouponItem) wallet.getListAdapter().getItem(1 - burgers)).getName());

		contextItem(wallet, burgers, R.id.coupon_list_context_delete);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting inside a category offers a choice, and item 0 only removes the coupon from this
		// category.
		shadowOf(choice).clickOnItem(0);
		settle();
		assertNames(wallet, "Tacos");
		// Back returns to the categories; all items still holds Burgers
		back(wallet);
		assertEquals(1, wallet.getListAdapter().getCount());
		wallet.findViewById(R.id.category_all_items_view).performClick();
		// The all-items view is newest first.
		assertNames(wallet, "Socks", "Burgers", "Tacos");
	}

	@Test
	public void couponAssignedToANewCategoryThenCategoryRenamedAndDeleted() throws Exception {
		CouponListActivity wallet = openWallet();
		newCoupon(wallet, "Pasta", "", null, null);

		contextItem(wallet, 0, R.id.coupon_list_context_editdetails);
		AddEditCouponActivity edit = next(wallet, AddEditCouponActivity.class);
		edit.findViewById(R.id.coupon_add_edit_addToCategories_btn).performClick();
		AddCouponToCategoriesActivity assign = next(edit, AddCouponToCategoriesActivity.class);
		EditText newCategory = (EditText) assign.findViewById(R.id.coupon_add_to_categories_new_category_text);
		View create = assign.findViewById(R.id.coupon_add_to_categories_create_keyboard_btn);
		newCategory.setText("Dinner");
		// The first create adds Dinner; creating the same name again raises the duplicate alert
		// and leaves a single category in the list.
		create.performClick();
		newCategory.setText("Dinner");
		create.performClick();
		assertEquals("A category with this name already exists.", latestAlertMessage());
		ListView categories = (ListView) assign.findViewById(R.id.coupon_add_to_categories_list);
		assertEquals(1, categories.getAdapter().getCount());
		// This checks Dinner for the coupon being edited.
		clickRow(categories, 0);
		assign.findViewById(R.id.coupon_add_to_categories_done_btn).performClick();
		edit.findViewById(R.id.coupon_add_edit_Done_btn).performClick();
		resume();

		// categories exist now: the wallet opens on them when next opened
		walletController.pause().stop().destroy();
		wallet = openWallet();
		assertEquals("Dinner", ((CategoryItem) wallet.getListAdapter().getItem(0)).getName());
		clickRow(wallet.getListView(), 0);
		assertNames(wallet, "Pasta");
		back(wallet);

		contextItem(wallet, 0, R.id.coupon_category_list_context_edit);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		// The rename dialog's content view is the EditText itself.
		EditText name = (EditText) shadowOf(rename).getView();
		name.setText("Suppers");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Suppers", ((CategoryItem) wallet.getListAdapter().getItem(0)).getName());

		contextItem(wallet, 0, R.id.coupon_category_list_context_delete);
		// Deleting the last category returns the wallet to its coupon list; the coupon stays, and
		// only its link is removed.
		assertNames(wallet, "Pasta");
		assertEquals(0, linkedCategories(wallet, (CouponItem) wallet.getListAdapter().getItem(0)));
	}

	// ---- faults in the coupon screens

	@Test
	public void couponSavedThroughAddToCategoriesWithoutDoneListsOpensAndDeletes() throws Exception {
		// Each round takes a front photo, skips the barcode and the back photo, names the coupon,
		// then opens add-to-categories and cancels there.
		CouponListActivity wallet = openWallet();
		for (String name : new String[] {"Garden", "Florist"}) {
			wallet.findViewById(R.id.coupon_landing_camera_btn).performClick();
			CouponCameraCapture front = next(wallet, CouponCameraCapture.class);
			shoot(front);
			front.findViewById(R.id.coupon_camera_use_btn).performClick();
			CouponBarcodeCaptureActivity scanner = next(front, CouponBarcodeCaptureActivity.class);
			scanner.findViewById(R.id.coupon_barcode_skip_btn).performClick();
			CouponCameraCapture back = next(scanner, CouponCameraCapture.class);
			back.findViewById(R.id.coupon_camera_skip_btn).performClick();
			AddEditCouponActivity edit = next(back, AddEditCouponActivity.class);
			((EditText) edit.findViewById(R.id.coupon_add_edit_Merchant_editText)).setText(name);
			edit.findViewById(R.id.coupon_add_edit_addToCategories_btn).performClick();
			next(edit, AddCouponToCategoriesActivity.class).findViewById(R.id.coupon_add_to_categories_cancel__btn).performClick();
			// Back on the form: nothing changed since the save, so it closes without Done
			back(edit);
			assertTrue(edit.isFinishing());
			resume();
		}

		// The list is newest first, so Florist comes before Garden.
		assertNames(wallet, "Florist", "Garden");
		for (int i = 0; i < 2; i++) {
			// each coupon's own front photo, turned upright, is its thumbnail and its detail's first page
			assertEquals(64, thumbnail(row(wallet, i)).getHeight());
			Gallery gallery = (Gallery) openDetail(wallet, i).findViewById(R.id.gallery);
			// The gallery has one page each, because there is no barcode and no back photo.
			assertEquals(1, gallery.getAdapter().getCount());
			assertEquals(64, pageBitmap(gallery, 0).getHeight());
		}
		// deleting one takes its photo file along and leaves the other's
		contextItem(wallet, 0, R.id.coupon_list_context_delete);
		assertNames(wallet, "Garden");
		// Only Garden's photo file is left.
		assertEquals(1, wallet.getFilesDir().list().length);
	}

	@Test
	public void checksSurviveANewCategoryAndCancelInSaveChangesLeavesTheForm() throws Exception {
		CouponListActivity wallet = openWallet();
		// With a single coupon in the wallet, the coupon newCoupon returns is Pasta.
		CouponItem pasta = newCoupon(wallet, "Pasta", "", null, null);
		contextItem(wallet, 0, R.id.coupon_list_context_editdetails);
		AddEditCouponActivity edit = next(wallet, AddEditCouponActivity.class);
		edit.findViewById(R.id.coupon_add_edit_addToCategories_btn).performClick();
		AddCouponToCategoriesActivity assign = next(edit, AddCouponToCategoriesActivity.class);
		EditText newCategory = (EditText) assign.findViewById(R.id.coupon_add_to_categories_new_category_text);
		newCategory.setText("Dinner");
		assign.findViewById(R.id.coupon_add_to_categories_create_keyboard_btn).performClick();
		// This checks Dinner before Lunch is created.
		clickRow((ListView) assign.findViewById(R.id.coupon_add_to_categories_list), 0);
		// creating another category reloads the list; Dinner stays checked
		newCategory.setText("Lunch");
		assign.findViewById(R.id.coupon_add_to_categories_create_keyboard_btn).performClick();
		assign.findViewById(R.id.coupon_add_to_categories_done_btn).performClick();
		// Done writes the links at once: only Dinner is linked, even though Lunch exists too.
		assertEquals(1, linkedCategories(wallet, pasta));

		((EditText) edit.findViewById(R.id.coupon_add_edit_Discount_editText)).setText("$5 off");
		back(edit);
		// Back after an unsaved discount change asks to save.
		assertEquals("Save Changes?", latestAlertMessage());
		// The negative button closes the form without saving, so the stored discount stays empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(edit.isFinishing());
		resume();
		assertEquals("", ((CouponItem) wallet.getListAdapter().getItem(0)).getDiscount());
	}

	@Test
	public void linksOfRowsNeverDrawnAreKept() throws Exception {
		// 25 coupons and 25 categories: the last coupon is in every category, the last category
		// holds every coupon; far more rows than a screen shows
		Activity context = openWallet();
		// Each DAO is opened before it writes.
		CouponDAO coupons = new CouponDAO(context);
		CategoryDAO categories = new CategoryDAO(context);
		CouponCategoryDAO links = new CouponCategoryDAO(context);
		coupons.open();
		categories.open();
		links.open();
		ArrayList<CouponItem> couponList = new ArrayList<CouponItem>();
		ArrayList<CategoryItem> categoryList = new ArrayList<CategoryItem>();
		for (int i = 0; i < 25; i++) {
			CouponItem coupon = new CouponItem();
			// The indexes are padded to two digits, so name order matches index order.
			coupon.setName(String.format("Coupon %02d", i));
			couponList.add(coupons.createOrUpdateCoupon(coupon));
			CategoryItem category = new CategoryItem();
			category.setName(String.format("Category %02d", i));
			categoryList.add(categories.createOrUpdateCategory(category));
		}
		for (int i = 0; i < 25; i++) {
			// Coupon 24 joins all 25 categories.
			links.addCouponToCategory(couponList.get(24), categoryList.get(i));
			if (i != 24) {
				// Category 24 gets coupons 0 to 23 here; coupon 24 joins it through the line above
				// when i is 24, making 25 in all.
				links.addCouponToCategory(couponList.get(i), categoryList.get(24));
			}
		}

		// The form for coupon 24 opens straight from the DAO item; Done is pressed without
		// touching any row, and all 25 links must remain.
		AddCouponToCategoriesActivity assign = Robolectric.buildActivity(AddCouponToCategoriesActivity.class,
				new Intent(context, AddCouponToCategoriesActivity.class).putExtra("CouponItem", couponList.get(24))).setup().get();
		settle();
		assign.findViewById(R.id.coupon_add_to_categories_done_btn).performClick();
		assertEquals(25, linkedCategories(context, couponList.get(24)));

		CouponCategorySelectCouponActivity pick = Robolectric.buildActivity(CouponCategorySelectCouponActivity.class,
				new Intent(context, CouponCategorySelectCouponActivity.class).putExtra("CATEGORY_ITEM", categoryList.get(24))).setup().get();
		settle();
		pick.findViewById(R.id.coupon_category_select_coupon_done_btn).performClick();
		links.openReadOnly();
		// Category 24 must still hold all 25 coupons.
		assertEquals(25, links.getCouponIdsforCategory(categoryList.get(24)).size());
	}

	@Test
	public void emptyWalletKeepsItsEmptyViewAcrossResumes() throws Exception {
		CouponListActivity wallet = openWallet();
		ViewSwitcher switcher = (ViewSwitcher) wallet.findViewById(R.id.coupon_landing_inner_container);
		for (int i = 0; i < 3; i++) {
			// Three resumes with no coupons must each leave child 0, the empty view, showing.
			resume();
			assertEquals(0, switcher.getDisplayedChild());
		}
	}

	@Test
	public void aRecycledRowShowsItsOwnCouponsThumbnail() throws Exception {
		CouponListActivity wallet = openWallet();
		// newest first: row 0 has no photo of its own, row 1 has one
		newCoupon(wallet, "Photo", "", null, null);
		CouponItem withoutPhoto = new CouponItem();
		withoutPhoto.setName("No photo");
		CouponDAO couponDAO = new CouponDAO(wallet);
		couponDAO.open();
		// This coupon is saved through the DAO alone, so it has no images at all.
		couponDAO.createOrUpdateCoupon(withoutPhoto);
		resume();
		assertNames(wallet, "No photo", "Photo");
		ListAdapter adapter = wallet.getListAdapter();
		// Row 1 is built fresh and gets Photo's thumbnail.
		View recycled = adapter.getView(1, null, wallet.getListView());
		assertNotNull(thumbnail(recycled));
		// Passing that same view back as convertView for row 0 must clear the image, so thumbnail
		// returns null.
		recycled = adapter.getView(0, recycled, wallet.getListView());
		assertNull(thumbnail(recycled));
	}

	// ---- helpers

	/** Home's Coupons tile, then the wallet it opens. */
	private CouponListActivity openWallet() {
		// setup takes the activity through create, start, resume and visible.
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homecoupons).performClick();
		// Robolectric records the started intent instead of launching it, so the wallet is built
		// from that intent here.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(CouponListActivity.class.getName(), opened.getComponent().getClassName());
		walletController = Robolectric.buildActivity(CouponListActivity.class, opened).setup();
		settle();
		return walletController.get();
	}

	/** The wallet comes back to the front, as after the screen it opened closes. */
	private void resume() {
		// This runs the wallet's pause and resume callbacks; tests call it after a screen the
		// wallet opened has finished and before they check the list.
		walletController.pause().resume();
		settle();
	}

	/**
	 * This runs tasks posted to the main looper, and delayed tasks that come due, over three 20 ms
	 * rounds; work posted by those tasks runs in the later rounds.
	 */
	private static void settle() {
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the oldest started intent not yet taken from the shadow's queue; returning it
		// also removes it from the queue.
		Intent intent = shadowOf(from).getNextStartedActivity();
		lastIntent = intent;
		assertNotNull("started " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The new screen is built on its own, and the starting activity is left as it is.
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return started;
	}

	/** A coupon made from the wallet's camera button: a front photo, the barcode scanned or skipped,
	 * no back photo, then the form. */
	private CouponItem newCoupon(CouponListActivity wallet, String name, String discount, Integer days, String upc)
			throws Exception {
		wallet.findViewById(R.id.coupon_landing_camera_btn).performClick();
		CouponCameraCapture front = next(wallet, CouponCameraCapture.class);
		shoot(front);
		front.findViewById(R.id.coupon_camera_use_btn).performClick();
		CouponBarcodeCaptureActivity scanner = next(front, CouponBarcodeCaptureActivity.class);
		// With a code, the scanner reads it; without one, the barcode step is skipped.
		if (upc != null) {
			show(BarcodeFormat.UPC_A, upc);
			scan(scanner);
			scanner.findViewById(R.id.coupon_barcode_use_btn).performClick();
		} else {
			scanner.findViewById(R.id.coupon_barcode_skip_btn).performClick();
		}
		CouponCameraCapture back = next(scanner, CouponCameraCapture.class);
		// A back photo is shot only when a UPC is given.
		if (upc != null) {
			shoot(back);
			back.findViewById(R.id.coupon_camera_use_btn).performClick();
		} else {
			back.findViewById(R.id.coupon_camera_skip_btn).performClick();
		}
		AddEditCouponActivity edit = next(back, AddEditCouponActivity.class);
		fill(edit, name, discount, days, "");
		edit.findViewById(R.id.coupon_add_edit_Done_btn).performClick();
		assertTrue(edit.isFinishing());
		resume();
		CouponDAO couponDAO = new CouponDAO(wallet);
		couponDAO.openReadOnly();
		// Element 0 of getAllCoupons is taken to be the coupon just saved.
		return couponDAO.getAllCoupons().get(0);
	}

	/** Presses Shoot, then plays the camera: its picture callback gets a JPEG. */
	private static void shoot(CouponCameraCapture screen) throws Exception {
		screen.findViewById(R.id.coupon_camera_shoot_btn).performClick();
		// The picture is 64 wide by 48 high, a landscape frame.
		BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = photo.createGraphics();
		g.setColor(java.awt.Color.ORANGE);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(photo, "jpg", jpeg);
		// The callback is called directly, with no camera; the second argument, the camera, is
		// null.
		screen.PictureCallback_.onPictureTaken(jpeg.toByteArray(), null);
		// Child 1 of the switcher is the review view with Use and Retake.
		assertEquals(1, ((ViewSwitcher) screen.findViewById(R.id.coupon_camera_viewswitcher)).getDisplayedChild());
	}

	/** Names the picture the barcode camera sees: the code drawn with zxing's writer. */
	private static void show(BarcodeFormat format, String code) throws Exception {
		// The matrix size is requested as 400 by 160, and the loops below read the size back from
		// the matrix.
		BitMatrix matrix = new MultiFormatWriter().encode(code, format, 400, 160);
		BufferedImage picture = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Set bits are drawn black and clear bits white, as RGB values.
				picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("barcode", ".png");
		// The temp file is removed when the JVM exits.
		file.deleteOnExit();
		ImageIO.write(picture, "png", file);
		// The property holds only the file's path.
		System.setProperty(CameraManager.PICTURE_PROPERTY, file.getPath());
	}

	/** The preview surface comes up (the display's part) and the scanner reads what the camera sees. */
	private static void scan(CouponBarcodeCaptureActivity scanner) {
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
		// No real surface ever comes up, so the callback is called by hand.
		scanner.surfaceCreated(holder);
		ViewSwitcher buttons = (ViewSwitcher) scanner.findViewById(R.id.coupon_barcode_viewswitcher);
		// The loop waits up to 50 frame intervals of looper time and stops as soon as the buttons
		// flip to child 1, the scanned state.
		for (int i = 0; i < 50 && buttons.getDisplayedChild() == 0; i++) {
			ShadowLooper.idleMainLooper(CameraManager.FRAME_INTERVAL_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertEquals("scanned", 1, buttons.getDisplayedChild());
		assertEquals(View.VISIBLE, scanner.findViewById(R.id.scan_success_image_view).getVisibility());
	}

	/** Fills the coupon form; the expiry is picked in the date dialog the field opens. */
	private static void fill(AddEditCouponActivity edit, String name, String discount, Integer days, String promo) {
		((EditText) edit.findViewById(R.id.coupon_add_edit_Merchant_editText)).setText(name);
		((EditText) edit.findViewById(R.id.coupon_add_edit_Discount_editText)).setText(discount);
		((EditText) edit.findViewById(R.id.coupon_add_edit_PromoCode_editText)).setText(promo);
		if (days != null) {
			View expiry = edit.findViewById(R.id.coupon_add_edit_Expir_editText);
			// The expiry field acts on a touch, so a down event at (1,1) is dispatched to open the
			// date dialog.
			expiry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar day = Calendar.getInstance();
			day.setTime(dayFromToday(days));
			// Calendar months start at zero, as the dialog's months do, so MONTH passes through
			// unchanged.
			picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			// The positive button sets the field.
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
		}
	}

	private static java.sql.Date dayFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// The round trip through the yyyy-mm-dd string drops the hours, minutes and seconds,
		// leaving midnight of that day.
		return java.sql.Date.valueOf(new java.sql.Date(day.getTimeInMillis()).toString());
	}

	private static String photoFile(Activity activity) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, and the file lands in the files directory that the form
		// resolves names against.
		java.io.FileOutputStream out = activity.openFileOutput("front-photo", 0);
		// This is a blank 40x30 PNG; only the file's existence matters.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return "front-photo";
	}

	private static CouponImages images(Activity activity, CouponItem coupon) {
		CouponImagesDAO dao = new CouponImagesDAO(activity);
		dao.openReadOnly();
		return dao.getCouponImages(coupon.getId());
	}

	private static IndividualCouponActivity openDetail(CouponListActivity wallet, int position) {
		clickRow(wallet.getListView(), position);
		return next(wallet, IndividualCouponActivity.class);
	}

	private static void clickRow(ListView list, int position) {
		// A freshly built row view is clicked, with the position also used as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	private static View row(CouponListActivity wallet, int position) {
		return wallet.getListAdapter().getView(position, null, wallet.getListView());
	}

	private static Bitmap thumbnail(View row) {
		// The drawable is null when the row shows no thumbnail.
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) row.findViewById(R.id.coupon_list_img)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	private static void assertNames(CouponListActivity wallet, String... names) {
		ListAdapter adapter = wallet.getListAdapter();
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((CouponItem) adapter.getItem(i)).getName());
		}
	}

	private static void waitForCount(CouponListActivity wallet, int count) throws InterruptedException {
		// This tries up to 250 rounds of a 20 ms real sleep plus looper idling, and returns
		// quietly if the count never arrives, so the caller's next assertion reports the failure.
		for (int i = 0; i < 250 && wallet.getListAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			settle();
		}
	}

	/** Chooses a long-press menu item for a row. */
	private static void contextItem(CouponListActivity wallet, int position, int item) {
		// The wallet reads the row from the menu info, which a bare RoboMenuItem does not carry,
		// so the override returns it.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(wallet, position), position, position);
		wallet.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		settle();
	}

	/** The title of an item in the long-press menu of row 0. */
	private static String contextMenuTitle(CouponListActivity wallet, int item) {
		// The real menu for row 0 is built off screen and is never shown.
		ContextMenuBuilder menu = new ContextMenuBuilder(wallet);
		wallet.onCreateContextMenu(menu, wallet.getListView(), new AdapterView.AdapterContextMenuInfo(row(wallet, 0), 0, 0));
		return menu.findItem(item).getTitle().toString();
	}

	private static int linkedCategories(Activity activity, CouponItem coupon) {
		CouponCategoryDAO links = new CouponCategoryDAO(activity);
		links.openReadOnly();
		return links.getCategoryIdsforCoupon(coupon).size();
	}

	private static void back(Activity activity) {
		// Both down and up are sent, as a real press of Back does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Bitmap pageBitmap(Gallery gallery, int page) {
		FrameLayout frame = (FrameLayout) gallery.getAdapter().getView(page, null, gallery);
		// Each page is a FrameLayout whose first child holds the image.
		return ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap();
	}

	/** Reads a barcode back from a bitmap with zxing. */
	private static Result read(Bitmap bitmap) throws Exception {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] luminance = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			// Only the low byte of each ARGB pixel, the blue channel, is kept; for a black and
			// white barcode every channel is equal, so this equals the luminance.
			luminance[i] = (byte) (pixels[i] & 0xff);
		}
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new PlanarYUVLuminanceSource(luminance, width, height))));
	}
}
