/*
 * Stand-in for zxing's Android scanner camera (com.google.zxing.client.android.camera.CameraManager,
 * part of zxing's Android app, which no registry serves). The camera is a device: this stand-in
 * opens no hardware. Each preview frame it delivers is read from the picture file (PNG or JPEG)
 * that the system property dravenix.camera.picture names, as the luminance (Y) plane a camera
 * preview gives, one frame per FRAME_INTERVAL_MS. With the property unset or the file unreadable
 * no frame comes, as from a covered lens. Focus is fixed, so no auto-focus events come either.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

	/** The setting that names the picture the camera sees. */
	public static final String PICTURE_PROPERTY = "dravenix.camera.picture";
	/** Time between two preview frames (about 10 frames a second). */
	public static final long FRAME_INTERVAL_MS = 100;

	private static CameraManager cameraManager;

	private final Context context;
	private boolean open;
	private boolean previewing;
	private Rect framingRect;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
		previewing = false;
		framingRect = null;
	}

	public void startPreview() {
		previewing = open;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Sends the next frame to handler as message (arg1 width, arg2 height, obj the Y plane). */
	public void requestPreviewFrame(Handler handler, int message) {
		String path = System.getProperty(PICTURE_PROPERTY);
		if (!previewing || handler == null || path == null) {
			return;
		}
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) {
			return;
		}
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] luminance = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			luminance[i] = (byte) ((((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8);
		}
		handler.sendMessageDelayed(handler.obtainMessage(message, width, height, luminance), FRAME_INTERVAL_MS);
	}

	/** The viewfinder rectangle: three quarters of the screen's width, centred. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels * 3 / 4;
			int height = Math.min(width, metrics.heightPixels * 3 / 4);
			int left = (metrics.widthPixels - width) / 2;
			int top = (metrics.heightPixels - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height);
	}
}
