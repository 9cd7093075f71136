package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import com.dravenix.R;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspstrack2.Globals;
import com.dravenix.uspstrack2.TrackDetailMasterListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tracking scanner reads what the camera stand-in sees: a picture the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	@After
	public void reset() {
		System.clearProperty(CameraManager.PICTURE_PROPERTY);
		Globals.scanlist.clear();
		Globals.scanDone = false;
		Globals.fromHomePage = false;
	}

	@Test
	public void scanFromHomeWaitsForABarcodeThenOpensTheTrackingList() throws Exception {
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homescan).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();

		// the camera first sees a label without a barcode: frame after frame, nothing is read
		System.setProperty(CameraManager.PICTURE_PROPERTY, picture(null));
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(capture.isFinishing());
		assertTrue(Globals.scanlist.isEmpty());
		assertFalse(Globals.scanDone);

		// then the barcode comes into view
		System.setProperty(CameraManager.PICTURE_PROPERTY, picture("9405511899223197428490"));
		for (int i = 0; i < 20 && !capture.isFinishing(); i++) {
			ShadowLooper.idleMainLooper(CameraManager.FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
		}
		assertTrue(capture.isFinishing());
		assertEquals(Arrays.asList("9405511899223197428490"), Globals.scanlist);
		assertTrue(Globals.scanDone);
		Intent opened = shadowOf(capture).getNextStartedActivity();
		assertEquals(TrackDetailMasterListActivity.class.getName(), opened.getComponent().getClassName());
	}

	/** A white label, with the code drawn by zxing's writer as Code 128 when one is given. */
	private static String picture(String code) throws Exception {
		BufferedImage image = new BufferedImage(500, 200, BufferedImage.TYPE_INT_RGB);
		BitMatrix matrix = code == null ? null : new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 500, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 500; x++) {
				image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("label", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
}
