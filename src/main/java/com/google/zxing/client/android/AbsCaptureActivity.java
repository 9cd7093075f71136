package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;
import com.dravenix.R;

import java.io.IOException;
import java.util.Vector;

/**
 * The capture base of this app's scanners. It owns the preview surface, the camera, the decode
 * handler, the inactivity timer and the beep. A subclass sets its layout and the fields below in
 * onCreate (its layout holds a SurfaceView preview_view and a ViewfinderView), installs the surface
 * callback in onResume, and receives each decoded barcode in handleDecode.
 */
public abstract class AbsCaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static final int RESULT_POINT_COLOR = 0xC099CC00;

	ViewfinderView viewfinderView;
	View resultView;
	TextView statusView;
	CaptureActivityHandler handler;
	boolean hasSurface;
	InactivityTimer inactivityTimer;
	BeepManager beepManager;
	Vector<BarcodeFormat> decodeFormats;
	String characterSet;

	/** Called with each barcode read; barcode is the frame it was read from, or null. */
	public abstract void handleDecode(Result rawResult, Bitmap barcode);

	protected abstract void resetStatusView();

	protected abstract String getTag();

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		CameraManager.get().closeDriver();
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			surfaceView.getHolder().removeCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Log.w(getTag(), ioe);
			return;
		} catch (RuntimeException e) {
			// The camera may be in use by another application.
			Log.w(getTag(), "Unexpected error initializing camera", e);
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	/** Marks the points the decoder found on the frame it read; a null frame is left alone. */
	void drawResultPoints(Bitmap barcode, Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		if (barcode != null && points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(RESULT_POINT_COLOR);
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				canvas.drawLine(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), paint);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					canvas.drawPoint(point.getX(), point.getY(), paint);
				}
			}
		}
	}
}
