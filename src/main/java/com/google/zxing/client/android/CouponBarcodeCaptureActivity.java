/*
 * Scans a coupon's barcode with the camera and passes the coupon data on to CouponCameraCapture.
 * onCreate reads a serialized CouponImages from the extras, gets the views and wires four buttons.
 * The camera is started in onResume, or later by the surface callback. When a decode succeeds,
 * handleDecode writes the barcode format name and text into couponImages, shows the success views
 * and moves the ViewSwitcher to its second child. Retake calls resetStatusView, which hides the
 * result, moves the switcher back and asks the handler to restart the preview. Use forwards
 * couponImages unchanged, Skip forwards it with the UPC fields cleared, and both finish this
 * activity.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.dravenix.R;
import com.dravenix.coupons.CouponCameraCapture;
import com.dravenix.coupons.database.objects.CouponImages;

import java.util.HashSet;
import java.util.Set;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 * 
 */
public final class CouponBarcodeCaptureActivity extends AbsCaptureActivity {

	private static final String TAG = CouponBarcodeCaptureActivity.class
			.getSimpleName();

	private static final Set<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = new HashSet<ResultMetadataType>(
			5);
	static {
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	Button cancelBtn;
	/**
	 * Stays null unless the launching intent has a "CouponImages" extra. handleDecode and the Skip
	 * button dereference it, so both rely on that extra being present.
	 */
	CouponImages couponImages;
	Button retakeBtn;
	ImageView scan_error_image_view;
	ImageView scan_success_image_view;
	TextView scanview;
	TextView scanviewtitle;
	Button skipBtn;
	Button useBtn;
	ViewSwitcher viewSwitcher;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.coupon_barcode_capture);

		// getExtras is dereferenced directly, so the launching intent must carry extras.
		Bundle extras = getIntent().getExtras();

		if (extras.containsKey("CouponImages"))
			couponImages = (CouponImages) extras.getSerializable("CouponImages");

		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = findViewById(R.id.result_view);
		statusView = (TextView) findViewById(R.id.status_view);
		// These start empty. The first onResume therefore registers the surface callback instead
		// of starting the camera, and resetStatusView sends no restart message.
		handler = null;
		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		scanviewtitle = (TextView) findViewById(R.id.capturescancounttitle0);
		scanview = (TextView) findViewById(R.id.capturescannum);

		scan_success_image_view = (ImageView) findViewById(R.id.scan_success_image_view);
		scan_error_image_view = (ImageView) findViewById(R.id.scan_error_image_view);

		scanviewtitle.setText("Scanned: ");
		statusView.setText(R.string.coupon_barcode_instructions);

		cancelBtn = (Button) findViewById(R.id.coupon_barcode_cancel_btn);
		retakeBtn = (Button) findViewById(R.id.coupon_barcode_retake_btn);
		skipBtn = (Button) findViewById(R.id.coupon_barcode_skip_btn);
		useBtn = (Button) findViewById(R.id.coupon_barcode_use_btn);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.coupon_barcode_viewswitcher);

		// Retake stays hidden until handleDecode shows it, because there is nothing to retake
		// before a scan.
		retakeBtn.setVisibility(View.INVISIBLE);

		retakeBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStatusView();

			}
		});

		useBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards couponImages, including any UPC that handleDecode stored, with PicMode
				// 1. finish removes the scanner, so going back does not return here.
				Intent myIntent = new Intent(
						CouponBarcodeCaptureActivity.this,
						CouponCameraCapture.class);
				myIntent
						.putExtra("PicMode", 1);
				myIntent.putExtra("CouponImages", couponImages);

				startActivity(myIntent);
				finish();
			}
		});

		skipBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip clears both UPC fields first, so a barcode scanned earlier in this session
				// is not passed on.
				couponImages.setUpcType(null);
				couponImages.setUpcValue(null);
				Intent myIntent = new Intent(
						CouponBarcodeCaptureActivity.this,
						CouponCameraCapture.class);
				myIntent
						.putExtra("PicMode", 1);
				myIntent.putExtra("CouponImages", couponImages);

				startActivity(myIntent);
				finish();
			}
		});

		cancelBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs before the camera starts, so each resume begins with the result views hidden and
		// the switcher on its first child.
		resetStatusView();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;
		beepManager.updatePrefs();
		inactivityTimer.onResume();
	}

	/**
	 * Focus and camera keys are swallowed; back and any other key close the
	 * scanner.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("leaving CaptureActivity with back key");
			// With a live handler, the preview restart is requested before finishing. With a null
			// handler the method falls through to the finish at the bottom, so the back key still
			// closes the scanner.
			if (handler != null) {
				handler.sendEmptyMessage(R.id.restart_preview);
				finish();
				return true;
			}
		} else if ((keyCode == KeyEvent.KEYCODE_FOCUS)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)) {
			return true;
		}
		finish();
		return true;
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		ResultHandlerFactory.makeResultHandler(
				this, rawResult);
		beepManager.playBeepSoundAndVibrate();
		drawResultPoints(barcode, rawResult);
		viewfinderView.drawResultBitmap(barcode);

		// The format name and decoded text are kept on couponImages, which the Use button later
		// forwards. They are overwritten by each new decode and cleared only by Skip.
		couponImages.setUpcType(rawResult.getBarcodeFormat().getName());
		couponImages.setUpcValue(rawResult.getText().toString());

		scan_error_image_view.setVisibility(View.INVISIBLE);
		scan_success_image_view.setVisibility(View.VISIBLE);
		scanviewtitle.setVisibility(View.VISIBLE);
		scanview.setVisibility(View.VISIBLE);
		scanview.setText(rawResult.getText().toString());

		retakeBtn.setVisibility(View.VISIBLE);
		// Pairs with the showPrevious in resetStatusView. Each successful decode moves to the
		// second child, and Retake or a resume moves back.
		viewSwitcher.showNext();

	}

	@Override
	protected void resetStatusView() {
		resultView.setVisibility(View.GONE);
		scan_error_image_view.setVisibility(View.INVISIBLE);
		scan_success_image_view.setVisibility(View.INVISIBLE);
		scanviewtitle.setVisibility(View.INVISIBLE);
		scanview.setVisibility(View.INVISIBLE);

		statusView.setVisibility(View.VISIBLE);
		viewfinderView.setVisibility(View.VISIBLE);

		retakeBtn.setVisibility(View.INVISIBLE);

		// Moves back only from child 1, so repeated resets never step past the first child.
		if (viewSwitcher.getDisplayedChild() == 1) {
			viewSwitcher.showPrevious();
		}

		// The handler is null until the camera is initialised. The restart message is sent only
		// once the handler exists; the preview then resumes decoding after Retake.
		if (handler != null) {
			handler.sendEmptyMessage(R.id.restart_preview);
		}
	}

	@Override
	protected String getTag() {
		return TAG;
	}

}
