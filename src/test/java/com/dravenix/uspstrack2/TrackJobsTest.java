/*
 * Robolectric tests of package tracking, reached through the home screen's Track and Scan tiles.
 * Tests type or scan numbers into TrackDetailMasterListActivity, then read its rows, open detail
 * screens and long-press menus, and check what the tracking database holds. Scans arrive either
 * through the static Globals.scanlist with scanDone set, or by showing CaptureActivity a generated
 * barcode picture. The list and scanner share those static Globals flags, so they are reset before
 * each test. settle() lets background lookups post their results before each check.
 */
package com.dravenix.uspstrack2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dravenix.R;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.standin.StandInServer;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Package tracking from home's Track and Scan tiles, against the stand-in TrackV2. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

	static {
		// Runs when the class is initialized; a failed start becomes IllegalStateException because
		// a static initializer cannot throw checked exceptions.
		try {
			StandInServer.startForThisJvm();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetProcessState() {
		// These static fields survive between activities, so each test starts with an empty scan
		// list and every flag false.
		Globals.scanlist.clear();
		Globals.scanDone = false;
		Globals.fromHomePage = false;
		Globals.trackingWasRefreshed = false;
	}

	@Test
	public void typedNumberIsTrackedAndListedWithItsStatus() {
		TrackDetailMasterListActivity list = openFromHome();
		list.findViewById(R.id.ibSearch).performClick();
		// Searching with the field empty shows a toast instead of looking anything up.
		assertEquals("Please enter a tracking number", ShadowToast.getTextOfLatestToast());

		// The input is normalized: spaces and hyphens removed and letters upper-cased, as row 0
		// shows.
		search(list, "ez 1234-56785us");
		search(list, "EC246813579US");
		search(list, "ZZ000000000US");
		// Rows keep search order: row 0 holds the first number searched and row 2 the last.
		assertEquals(3, list.getListView().getCount());
		assertEquals("EZ123456785US", rowText(list, 0, R.id.tvtrackingnumber));
		assertEquals("DELIVERED", rowText(list, 0, R.id.tvtrackingstatus));
		assertEquals("ALERT", rowText(list, 1, R.id.tvtrackingstatus));
		// the number the service does not know has no status
		assertEquals("SEE DETAILS", rowText(list, 2, R.id.tvtrackingstatus));
	}

	@Test
	public void detailsShowSummaryAndEveryEventByDateAndTheirMenu() {
		TrackDetailMasterListActivity list = openFromHome();
		search(list, "EZ123456785US");
		search(list, "EC246813579US");

		TrackDetailTableView details = openRow(list, 0, TrackDetailTableView.class);
		assertEquals("Item Delivered", text(details, R.id.txttoptextstatus));
		assertEquals("EZ123456785US", text(details, R.id.txtItem));
		// Time and date come from the newest event; day(0) is today, so the expected dates follow
		// the day the test runs.
		assertEquals("1:05 pm on " + day(0), text(details, R.id.txtDateTime));
		assertEquals("NEW YORK, NY 10001", text(details, R.id.txtLocation));
		// The event table is flattened into one string so each expected piece can be found
		// regardless of how rows are laid out.
		String table = allText(details.findViewById(R.id.myTableLayout));
		for (String shown : new String[] { day(0), day(1), day(2), "ARRIVAL AT UNIT", "6:12 am", "11:40 pm",
				"8:15 pm", "ACCEPTANCE, GREENBELT, MD", "DELIVERED, NEW YORK, NY" }) {
			assertTrue(shown + " in " + table, table.contains(shown));
		}

		shadowOf(details).clickMenuItem(MenuConstants.MenuId.TRACK_CREATE_NICKNAME.ordinal());
		Intent nickname = shadowOf(details).getNextStartedActivity();
		assertEquals(Nickname.class.getName(), nickname.getComponent().getClassName());
		// The Nickname screen receives the number through the trackingNumber extra.
		assertEquals("EZ123456785US", nickname.getStringExtra("trackingNumber"));
		shadowOf(details).clickMenuItem(MenuConstants.MenuId.TRACK_DETAIL_SEARCH.ordinal());
		// The detail search item closes the details to go back to the list.
		assertTrue(details.isFinishing());

		// an undeliverable item is an alert
		TrackDetailTableView alert = openRow(list, 1, TrackDetailTableView.class);
		assertEquals("Item Alert", text(alert, R.id.txttoptextstatus));
		assertEquals("Your item was undeliverable as addressed.", text(alert, R.id.lblSubStatus));
		shadowOf(alert).clickMenuItem(MenuConstants.MenuId.TRACK_DELETE.ordinal());
		// Delete asks first; confirming finishes the screen and removes the number from the
		// database, which the cursor count checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(alert.isFinishing());
		assertEquals(0, new TrackDataBaseHelper(list).TMgetCursor("EC246813579US").getCount());
	}

	@Test
	public void numberWithNoStatusOpensItemUnavailable() {
		TrackDetailMasterListActivity list = openFromHome();
		search(list, "ZZ000000000US");
		// A number with no known status opens ItemUnavailable instead of the detail table.
		ItemUnavailable unavailable = openRow(list, 0, ItemUnavailable.class);
		assertEquals("ZZ000000000US", text(unavailable, R.id.trackingNumber));
	}

	@Test
	public void longPressNamesRefreshesAndDeletesAnItem() {
		TrackDetailMasterListActivity list = openFromHome();
		// Typed in lower case on purpose.
		search(list, "ez123456785us");

		nameFirstRow(list, "Birthday gift");
		reload(list);
		// The nickname shows in the number column in place of the number.
		assertEquals("Birthday gift", rowText(list, 0, R.id.tvtrackingnumber));

		// a refresh, and a search of the same number typed in lower case, keep the nickname
		longPress(list, 0, "Refresh");
		search(list, "ez123456785us");
		// Searching a number already stored does not add a second row.
		assertEquals(1, list.getListView().getCount());
		assertEquals("Birthday gift", rowText(list, 0, R.id.tvtrackingnumber));
		assertEquals("DELIVERED", rowText(list, 0, R.id.tvtrackingstatus));

		longPress(list, 0, "Delete Item");
		// Delete Item also asks; confirming and reloading leaves the list empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		reload(list);
		assertEquals(0, list.getListView().getCount());
	}

	@Test
	public void scansKeepNicknamesAndZipCodeBarcodesAreAskedForAsTheyAre() {
		TrackDetailMasterListActivity list = openFromHome();
		search(list, "EZ123456785US");
		nameFirstRow(list, "Gift");
		// the named number scanned together with a new one
		Globals.scanlist.add("EZ123456785US");
		Globals.scanlist.add("9400111899223197428490");
		// With scanDone set, the list takes the scan list on its next result; request code 0 with
		// no data is the scanner coming back.
		Globals.scanDone = true;
		list.onActivityResult(0, Activity.RESULT_OK, null);
		// The already named number is not added again, so there are two rows and row 0 keeps its
		// nickname.
		waitForRows(list, 2);
		assertEquals("Gift", rowText(list, 0, R.id.tvtrackingnumber));

		// "420" and a ZIP code: the label's routing barcode, handed back to the list's scan button
		// and then to the list coming back to the front
		Globals.scanlist.add("42020770");
		Globals.scanDone = true;
		list.onActivityResult(0, Activity.RESULT_OK, null);
		waitForRows(list, 3);
		// The routing code is listed as given, not reduced to its ZIP Code.
		assertEquals("42020770", rowText(list, 2, R.id.tvtrackingnumber));
		Globals.scanlist.add("42010001");
		Globals.scanDone = true;
		// No result is delivered this time; the reload through onResume alone picks up the waiting
		// scan.
		reload(list);
		waitForRows(list, 4);
	}

	@Test
	public void everyStoredNumberIsAskedAgainWhenTheListOpens() {
		TrackDetailMasterListActivity list = openFromHome();
		search(list, "EZ123456785US");
		search(list, "9400111899223197428490");
		// make both stored statuses stale
		ContentValues stale = new ContentValues();
		stale.put("trackingstatus", "ACCEPTANCE");
		// The update has no where clause, so every row of trackmaster gets the status ACCEPTANCE.
		RuntimeEnvironment.getApplication().openOrCreateDatabase("tracking.db", 0, null)
				.update("trackmaster", stale, null, null);

		// Opening the list again must look up every stored number rather than trust the stored
		// status.
		TrackDetailMasterListActivity again = openFromHome();
		waitForRows(again, 2);
		// Polls up to 25 settles while either row still shows an older status.
		for (int i = 0; i < 25 && (rowText(again, 0, R.id.tvtrackingstatus) + rowText(again, 1, R.id.tvtrackingstatus))
				.contains("ACCEPTED"); i++) {
			settle();
		}
		assertEquals("DELIVERED", rowText(again, 0, R.id.tvtrackingstatus));
		assertEquals("IN TRANSIT", rowText(again, 1, R.id.tvtrackingstatus));
	}

	@Test
	public void scanFromHomeAndFromTheListTracksTheScannedNumbers() throws Exception {
		// home's Scan tile: the scanner opens the tracking list itself, which asks for the number
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homescan).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		// an IMpb label: "420" and the ZIP code before the 22-digit number
		CaptureActivity capture = scan(started, "420100019400111899223197428490");
		// Opened from home, the scanner itself starts the list.
		Intent opened = shadowOf(capture).getNextStartedActivity();
		assertEquals(TrackDetailMasterListActivity.class.getName(), opened.getComponent().getClassName());
		TrackDetailMasterListActivity list = Robolectric.buildActivity(TrackDetailMasterListActivity.class, opened)
				.setup().get();
		waitForRows(list, 1);
		assertEquals("9400111899223197428490", rowText(list, 0, R.id.tvtrackingnumber));
		assertEquals("IN TRANSIT", rowText(list, 0, R.id.tvtrackingstatus));

		// the list's scan button: the scanner returns to the list
		list.findViewById(R.id.ibSamples).performClick();
		// The list's scan button starts the scanner for a result, which is recorded apart from
		// plain starts.
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), forResult.intent.getComponent().getClassName());
		CaptureActivity second = scan(forResult.intent, "EZ123456785US");
		// Opened for a result, the scanner finishes instead of starting the list.
		assertTrue(second.isFinishing());
		// receiveResult delivers RESULT_OK to the list's onActivityResult, which then looks up the
		// scanned number.
		shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		waitForRows(list, 2);
		assertEquals("DELIVERED", rowText(list, 1, R.id.tvtrackingstatus));
	}

	// ---- helpers

	/** Home's Track tile, then the list it opens. */
	private TrackDetailMasterListActivity openFromHome() {
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.hometrack).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(TrackDetailMasterListActivity.class.getName(), started.getComponent().getClassName());
		TrackDetailMasterListActivity list = Robolectric.buildActivity(TrackDetailMasterListActivity.class, started)
				.setup().get();
		// Lets the list's first load finish before the test reads it.
		settle();
		return list;
	}

	/** Shows the scanner a picture of a Code 128 barcode and waits for it to read it. */
	private CaptureActivity scan(Intent intent, String code) throws Exception {
		// The barcode is drawn 600 pixels wide and 200 high, then framed by MatrixToImage.
		BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 600, 200);
		File picture = File.createTempFile("barcode", ".png");
		ImageIO.write(MatrixToImage.of(m), "png", picture);
		// The picture's path is put in the system property named by
		// CameraManager.PICTURE_PROPERTY, where the scanner's camera reads it.
		System.setProperty(CameraManager.PICTURE_PROPERTY, picture.getPath());
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		CaptureActivity capture = controller.get();
		// Called by hand because the test never creates a real surface.
		capture.surfaceCreated(null);
		// Up to 50 steps of 100 ms of looper time, about 5 s, stopping once a read makes the
		// scanner finish.
		for (int i = 0; i < 50 && !capture.isFinishing(); i++) {
			// the camera gives a frame every 100 ms
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Cleared before the assertion so a failed read does not leave the property set for later
		// tests.
		System.clearProperty(CameraManager.PICTURE_PROPERTY);
		assertTrue("scanner read the code", capture.isFinishing());
		return capture;
	}

	private void search(TrackDetailMasterListActivity list, String number) {
		((EditText) list.findViewById(R.id.txtLabelNumber)).setText(number);
		list.findViewById(R.id.ibSearch).performClick();
		settle();
	}

	/** Long-presses a row: builds its menu as the list does, then chooses the item of that title. */
	private void nameFirstRow(TrackDetailMasterListActivity list, String nickname) {
		longPress(list, 0, "Create Nickname");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editNickname)).setText(nickname);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void longPress(TrackDetailMasterListActivity list, int row, String title) {
		// The row's child index is its position minus the first visible position; the long press
		// marks that row on the list.
		ListView lv = list.getListView();
		// a long press tells the list which row it was on
		assertTrue(lv.showContextMenuForChild(lv.getChildAt(row - lv.getFirstVisiblePosition())));
		// The menu is filled by the list's own context-menu code, so the titles matched below are
		// the real ones.
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		lv.createContextMenu(menu);
		// The position and id both hold the row; returning this info from getMenuInfo is how
		// onContextItemSelected learns which row was pressed.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(rowView(list, row), row, row);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				list.onContextItemSelected(new RoboMenuItem(menu.getItem(i).getItemId()) {
					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo() {
						return info;
					}
				});
				settle();
				return;
			}
		}
		throw new AssertionError("no " + title + " in the long-press menu");
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T openRow(TrackDetailMasterListActivity list, int row, Class<T> screen) {
		ListView lv = list.getListView();
		// The click passes the adapter's own id for the row, as a real tap would.
		lv.performItemClick(rowView(list, row), row, lv.getAdapter().getItemId(row));
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private void reload(TrackDetailMasterListActivity list) {
		// the list reloads from the database each time it comes back to the front
		list.onResume();
		settle();
	}

	private void waitForRows(TrackDetailMasterListActivity list, int rows) {
		// Up to 50 settles, then one more so late updates land; the count must then equal rows
		// exactly, so extra rows fail too.
		for (int i = 0; i < 50 && list.getListView().getCount() < rows; i++) {
			settle();
		}
		settle();
		assertEquals(rows, list.getListView().getCount());
	}

	private static View rowView(TrackDetailMasterListActivity list, int row) {
		ListView lv = list.getListView();
		return lv.getAdapter().getView(row, null, lv);
	}

	private static String rowText(TrackDetailMasterListActivity list, int row, int id) {
		// Reads a view's text from a freshly built row, so rows off screen can be read.
		return ((TextView) rowView(list, row).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first: each TextView adds its text plus "|", and other leaf views add nothing, so two
	 * TextViews "A" and "B" give "A|B|".
	 */
	private static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				s.append(allText(g.getChildAt(i)));
			}
		}
		return s.toString();
	}

	/** The date shown for a day before today, e.g. "December 14, 2026". */
	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		// Going back by days rolls month and year as needed, so one day before the first of a
		// month gives the last day of the month before.
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(c.getTime());
	}

	/** The barcode as a black-on-white picture. */
	static class MatrixToImage {
		/**
		 * Adds a 40-pixel white border on every side: a 600 by 200 matrix gives a 680 by 280
		 * picture, and pixel (40,40) holds module (0,0).
		 */
		static java.awt.image.BufferedImage of(BitMatrix m) {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth() + 80, m.getHeight() + 80,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					boolean bar = x >= 40 && y >= 40 && x < m.getWidth() + 40 && y < m.getHeight() + 40 && m.get(x - 40, y - 40);
					image.setRGB(x, y, bar ? 0x000000 : 0xFFFFFF);
				}
			}
			return image;
		}
	}

	/** Lets the list's tasks and their web calls finish. */
	static void settle() {
		// Ten rounds of idling the main looper with 20 ms sleeps, about 200 ms, then a last idle,
		// so results posted from other threads run before the next check.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
