/*
 * Stand-in for zxing's Android-app CaptureActivityHandler (served by no registry): the capture
 * screen's handler. It starts the camera stand-in's preview, asks it for frames for DecodeHandler
 * until one decodes, then hands the Result to the screen's handleDecode and waits for
 * restart_preview before reading again.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dravenix.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	private enum State { PREVIEW, SUCCESS, DONE }

	private final AbsCaptureActivity activity;
	private final DecodeHandler decodeHandler;
	private State state;

	CaptureActivityHandler(AbsCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeHandler = new DecodeHandler(activity, decodeFormats, characterSet);
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded && state == State.PREVIEW) {
			state = State.SUCCESS;
			Bitmap barcode = (Bitmap) message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed && state == State.PREVIEW) {
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeHandler.removeMessages(R.id.decode);
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			activity.drawViewfinder();
		}
	}
}
