package com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.dravenix.R;
import com.dravenix.uspstrack2.Globals;
import com.dravenix.uspstrack2.TrackDetailMasterListActivity;

/**
 * The tracking scanner, opened from home's Scan tile and from the tracking list's scan button. The
 * code it reads joins Globals.scanlist and sets Globals.scanDone, which the tracking list reads.
 * Opened from home (Globals.fromHomePage), it opens the tracking list itself; otherwise it returns
 * to the list that started it.
 */
public final class CaptureActivity extends AbsCaptureActivity {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);

		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		statusView = (TextView) findViewById(R.id.status_view);
		handler = null;
		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetStatusView();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;
		beepManager.updatePrefs();
		inactivityTimer.onResume();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		Globals.scanlist.add(rawResult.getText());
		Globals.scanDone = true;

		if (Globals.fromHomePage) {
			startActivity(new Intent(this, TrackDetailMasterListActivity.class));
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void resetStatusView() {
		statusView.setText(R.string.capture_status);
		statusView.setVisibility(View.VISIBLE);
		viewfinderView.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getTag() {
		return TAG;
	}
}
