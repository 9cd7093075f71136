/*
 * Robolectric test of the scan path from the home screen when the picture holds no barcode. The
 * home activity is built and its scan button clicked, and the started intent is checked to target
 * CaptureActivity. That same intent then builds the capture activity, the system property
 * CameraManager.PICTURE_PROPERTY is pointed at a generated all-white PNG, and the main looper runs
 * one second. The @After method clears that property and the static Globals fields so no test sees
 * state left by another.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import com.dravenix.R;
import com.dravenix.uspsfindnearpof.AppHomeActivity;
import com.dravenix.uspstrack2.Globals;
import com.google.zxing.client.android.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;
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
		// Runs once, before any test of this class builds an activity.
		com.dravenix.standin.StandInServer.startForThisJvm();
	}

	@After
	public void reset() {
		System.clearProperty(CameraManager.PICTURE_PROPERTY);
		// Globals fields are static, so a result or flag left here would leak into the next test
		// in the same JVM.
		Globals.scanlist.clear();
		Globals.scanDone = false;
		Globals.fromHomePage = false;
	}

	@Test
	public void framesWithoutABarcodeAreNotRead() throws Exception {
		AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
		home.findViewById(R.id.homescan).performClick();
		// Robolectric records the intent without starting it, so the test builds CaptureActivity
		// from this same intent, keeping its extras.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();

		// the camera sees a label without a barcode: frame after frame, nothing is read and the
		// scanner keeps waiting (a label with one is read in TrackJobsTest)
		System.setProperty(CameraManager.PICTURE_PROPERTY, blankLabel());
		// The surface callback is invoked directly, with the preview view's own holder.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		// Advances the shadow clock one second and runs every main-looper task due by then, so
		// repeated frames get processed before the checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Four separate signs of a result are checked: the activity finishing, a scan list entry,
		// the done flag and a newly started activity.
		assertFalse(capture.isFinishing());
		assertTrue(Globals.scanlist.isEmpty());
		assertFalse(Globals.scanDone);
		assertNull(shadowOf(capture).getNextStartedActivity());
	}

	/** A white label with nothing on it. */
	private static String blankLabel() throws Exception {
		// A new TYPE_INT_RGB image starts all black, so each of the 500 × 200 pixels is set to
		// white, leaving nothing dark to decode.
		BufferedImage image = new BufferedImage(500, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 500; x++) {
				image.setRGB(x, y, 0xFFFFFF);
			}
		}
		// The file is removed when the JVM exits, and only its path is handed on through the
		// property.
		File file = File.createTempFile("label", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
}
