/*
 * Runs a full-screen camera capture for one side of a coupon, chosen by the mode extra, and passes
 * the saved picture on inside the CouponImages carried through the intents. The surface callback
 * and onResume set up the camera through initPreview and start it through startPreview, while
 * onPause releases it and clears the flags so the next resume sets it up again. A shot goes from
 * the shutter button to autofocus to the picture callback, which scales, rotates and writes the
 * image to a private file and then switches the layout to selection mode. Retake deletes that file
 * and returns to the camera, and use or skip hands the images to the next activity.
 */
package com.dravenix.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.zxing.client.android.CouponBarcodeCaptureActivity;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.CouponImages;
import com.dravenix.mobile.android.Inform;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class CouponCameraCapture extends Activity {

  /**
   * Values of the mode extra; any value other than INTENT_EXTRA_FRONT is handled as the back of
   * the coupon.
   */
  public static final int INTENT_EXTRA_FRONT = 0;
  public static final int INTENT_EXTRA_BACK = 1;
  public static final String INTENT_EXTRA_MODE = "PicMode";
  public static final String INTENT_EXTRA_COUPON_IMAGES = "CouponImages";
  
  private int mode = INTENT_EXTRA_FRONT;
  
  private SurfaceView preview = null;
  private SurfaceHolder previewHolder = null;
  private Camera camera = null;
  /**
   * inPreview lets onPause stop only a running preview; cameraConfigured is set once focus and
   * preview size are applied, and startPreview does nothing while it is false.
   */
  private boolean inPreview = false;
  private boolean cameraConfigured = false;

  /**
   * Size of the preview picked by getBestPreviewSize, with -1 meaning none picked yet; once set,
   * getScaledDownBitmap scales to it instead of 960 by 1280.
   */
  private int saveImageSizeHeight = -1;
  private int saveImageSizeWidth = -1;
  
  private ViewSwitcher cameraViewSwitcher;
  private ViewSwitcher viewSwitcherBack;
  private Button cancelBtn;
  private Button takePicBtn;
  private Button retakeBtn;
  private Button usePhotoBtn;
  private Button skipBtn;

  /**
   * Name of the private PNG for the current shot, or null when there is none; cancel and retake
   * delete it, while use photo hands the name on in couponImages.
   */
  private String picFileName = null;
  
  /**
   * Replaced by the images from the intent when present, so a back-side capture keeps the front
   * image taken earlier.
   */
  private CouponImages couponImages = new CouponImages();
  
  /**
   * Fires the shutter once autofocus finishes, whether or not focusing succeeded.
   */
  Camera.AutoFocusCallback FocusCallback_ = new Camera.AutoFocusCallback(){
    public void onAutoFocus(boolean success, Camera camera) {
        camera.takePicture(null,null,PictureCallback_);                
    }
  };
  
  Camera.PictureCallback PictureCallback_ = new Camera.PictureCallback(){
    public void onPictureTaken(byte[] imageData, Camera c) {
        
      // Stopping here keeps inPreview in step so onPause does not stop the preview again; the
      // shutter stays disabled until retake restarts the preview.
      camera.stopPreview();
      inPreview = false;
      
      InputStream is = new ByteArrayInputStream(imageData);
      try {
        Bitmap bmp = getScaledDownBitmap(is);
       
        // A random UUID gives each shot its own file in the private files directory, which is
        // where CouponImageAdapter reads it back from.
        picFileName = UUID.randomUUID().toString();
        FileOutputStream fos = openFileOutput(picFileName, Context.MODE_PRIVATE);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        bmp.recycle();
               
        
        switchToSelectionMode();
        
      }  catch (Exception e) {
        Inform.inform(CouponCameraCapture.this, "Image Error", "There was an error processing the coupon image, please try again");
        finish();
      }

    }
  };

  SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
    
    public void surfaceCreated(SurfaceHolder holder) {
      // no-op -- wait until surfaceChanged()
    }

    // Preview setup waits for this callback because the surface size is known here.
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
      initPreview(width, height);
      startPreview();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
      // no-op
    }
  };
   
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.coupon_camera);

    Bundle extrasBundle = getIntent().getExtras();
    // Falls back to 0, the front, when the extra is missing.
    mode = extrasBundle.getInt(INTENT_EXTRA_MODE, 0);
    
    if(extrasBundle.containsKey(INTENT_EXTRA_COUPON_IMAGES)){
      couponImages = (CouponImages) extrasBundle.getSerializable(INTENT_EXTRA_COUPON_IMAGES);
    }
    
    
    Button topBar = (Button) findViewById(R.id.topbar);
    
    
    preview=(SurfaceView)findViewById(R.id.surface);
    previewHolder=preview.getHolder();
    previewHolder.addCallback(surfaceCallback);
    previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    
    cancelBtn = (Button) findViewById(R.id.coupon_camera_cancel_btn);
    takePicBtn = (Button) findViewById(R.id.coupon_camera_shoot_btn);
    retakeBtn = (Button) findViewById(R.id.coupon_camera_retake_btn);
    usePhotoBtn = (Button) findViewById(R.id.coupon_camera_use_btn);
    skipBtn = (Button) findViewById(R.id.coupon_camera_skip_btn);
    
    cameraViewSwitcher = (ViewSwitcher) findViewById(R.id.coupon_camera_viewswitcher);
    viewSwitcherBack = (ViewSwitcher) findViewById(R.id.coupon_camera_viewswitcher2);
    
    // Hidden until a shot exists; switchToSelectionMode shows it.
    usePhotoBtn.setVisibility(View.INVISIBLE);
    
    
    if(mode == INTENT_EXTRA_FRONT) {
      topBar.setText("Front of Coupon");
    } else {
      topBar.setText("Back of Coupon");
      // Back mode starts on the second child of viewSwitcherBack, the same child
      // switchToCameraMode selects for the back side.
      viewSwitcherBack.showNext();
    }
    
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        
        //if user wants to cancel, delete the picture they've taken
        if(picFileName!=null){
          deleteFile(picFileName);
          picFileName=null;
        }
        
        finish();
      }
    });
    
    takePicBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Stays disabled until startPreview runs again, so a second tap cannot start another
        // autofocus and capture while one is in progress.
        takePicBtn.setEnabled(false);
        camera.autoFocus(FocusCallback_);
      }
    });
    
    retakeBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // switchToCameraMode deletes the previous shot first; startPreview then restarts the
        // camera and re-enables the shutter.
        switchToCameraMode();
        startPreview();
      }
    });
    
    usePhotoBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if(mode == INTENT_EXTRA_FRONT) {
          // The file now belongs to couponImages, so it is not deleted; the front goes on to
          // barcode capture and the back to the coupon edit screen.
          couponImages.setFrontImage(picFileName);
          
          Intent myIntent = new Intent(CouponCameraCapture.this, CouponBarcodeCaptureActivity.class);
          myIntent.putExtra(INTENT_EXTRA_COUPON_IMAGES, couponImages);
          CouponCameraCapture.this.startActivity(myIntent);
          finish();
          
        } else {
          couponImages.setBackImage(picFileName);
          
          Intent myIntent = new Intent(CouponCameraCapture.this, AddEditCouponActivity.class);
          myIntent.putExtra(INTENT_EXTRA_COUPON_IMAGES, couponImages);
          CouponCameraCapture.this.startActivity(myIntent);
          finish();
          
        }
      }
    });
    
    skipBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Stores no back image and keeps any front image already in couponImages.
        couponImages.setBackImage(null);
        
        Intent myIntent = new Intent(CouponCameraCapture.this, AddEditCouponActivity.class);
        myIntent.putExtra(INTENT_EXTRA_COUPON_IMAGES, couponImages);
        CouponCameraCapture.this.startActivity(myIntent);
        finish();
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    
    // The camera is opened on each resume because onPause releases it. If the surface already
    // exists the preview is set up now; otherwise surfaceChanged does it later, and this
    // startPreview does nothing while cameraConfigured is false.
    camera=Camera.open();
    if (previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) initPreview(preview.getWidth(), preview.getHeight());
    startPreview();
  }

  @Override
  public void onPause() {
    if (inPreview) {
      camera.stopPreview();
    }
    
    // Releasing the camera and clearing both flags makes the next onResume run the full
    // initPreview setup on the newly opened camera.
    camera.release();
    camera=null;
    inPreview=false;
    cameraConfigured=false;
    
    super.onPause();
  }
  
  /**
   * Picks the supported preview size with the largest area that fits within width and height, or
   * null if none fits. For a 720 by 1280 surface offering 1280x720, 800x480 and 640x480, the first
   * two are wider than 720, so 640x480 is chosen and stored as the save size.
   */
  private Camera.Size getBestPreviewSize(int width, int height,
      Camera.Parameters parameters) {
      Camera.Size result=null;
      
      for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
          if (size.width<=width && size.height<=height) {
              if (result==null) {
                  result=size;
                  } else {
                      int resultArea=result.width*result.height;
                      int newArea=size.width*size.height;
                      
                      if (newArea>resultArea) result=size;
                  }
              }
          }
      
      if (result!=null) {
          saveImageSizeHeight=result.height;
          saveImageSizeWidth=result.width;
      }
      
      return result;
  }

  /**
   * Attaches the surface and sets the 90 degree rotation on each call, but applies focus mode and
   * preview size only until a fitting size is found; if none fits, cameraConfigured stays false
   * and startPreview never starts.
   */
  private void initPreview(int width, int height) {
    if (camera != null && previewHolder.getSurface() != null) {
      try {
        camera.setPreviewDisplay(previewHolder);
        camera.setDisplayOrientation(90);
      } catch (Throwable t) {
        Log.e("PreviewDemo-surfaceCallback", "Exception in setPreviewDisplay()", t);
        Toast.makeText(CouponCameraCapture.this, t.getMessage(), Toast.LENGTH_LONG).show();
      }
      
      if (!cameraConfigured) {
        Camera.Parameters parameters = camera.getParameters();
        
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Auto focus is requested only when the camera lists it.
        if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
          parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        
        
        Camera.Size size = getBestPreviewSize(width, height, parameters);

        if (size!=null) {
          parameters.setPreviewSize(size.width, size.height);
          camera.setParameters(parameters);
          cameraConfigured=true;
        }
      }
    }
  }

  private void startPreview() {
    if (cameraConfigured && camera!=null) {
      camera.startPreview();
      inPreview=true;
      takePicBtn.setEnabled(true);
    }
  }
  
  /**
   * The displayed-child checks move each switcher only when it is not already in place, so calling
   * this twice is harmless; skip is shown only for the back of a coupon.
   */
  private void switchToCameraMode() {
    //if they've already taken one image, and are picking a new one, delete the old one
    if(picFileName!=null){
      deleteFile(picFileName);
      picFileName=null;
    }
    
    if (cameraViewSwitcher.getDisplayedChild() == 1) cameraViewSwitcher.showPrevious();
    usePhotoBtn.setVisibility(View.INVISIBLE);
    if(mode == INTENT_EXTRA_FRONT) { //front of coupon
      skipBtn.setVisibility(View.INVISIBLE);
    } else {
      skipBtn.setVisibility(View.VISIBLE);
      
      //only want to make changes if is display child is 0
      if (viewSwitcherBack.getDisplayedChild() == 0) viewSwitcherBack.showNext();
    }
  }
  
  /**
   * Skip keeps whatever visibility camera mode gave it, and for the back side the second switcher
   * returns to its first child.
   */
  private void switchToSelectionMode() {
    if (cameraViewSwitcher.getDisplayedChild() == 0) cameraViewSwitcher.showNext();
    usePhotoBtn.setVisibility(View.VISIBLE);
    if(mode == INTENT_EXTRA_FRONT) {
      skipBtn.setVisibility(View.INVISIBLE);
    }
    if (viewSwitcherBack.getDisplayedChild() == 1) viewSwitcherBack.showPrevious();
  }
  
  /**
   * Decodes the picture bytes at a reduced size and rotates them by 90 degrees. A bounds-only pass
   * reads the size, the integer ratio to the target gives the sample size, and a second pass
   * decodes the pixels. A 2560x1920 photo with a 640x480 target has both ratios 4, giving 640x480,
   * then 480x640 after rotation.
   */
  public Bitmap getScaledDownBitmap(InputStream in) throws IOException{

    int targetW = 960;
    int targetH = 1280;
    
    //Use the chosen preview size as the target when it is known
    if(saveImageSizeHeight != -1 && saveImageSizeWidth != -1){
      targetW = saveImageSizeWidth;
      targetH = saveImageSizeHeight;
    }
    
    
    // Get the dimensions of the bitmap
    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    bmOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(in, null, bmOptions);
    int photoWidth = bmOptions.outWidth;
    int photoHeight = bmOptions.outHeight;

    // Determine how much to scale down the image
    int scaleFactor = Math.min(photoWidth / targetW, photoHeight / targetH);
    // Decode the image into a scaled down Bitmap
    bmOptions.inJustDecodeBounds = false;
    bmOptions.inSampleSize = scaleFactor;
    bmOptions.inPurgeable = true;
    // The bounds pass consumed the stream; reset returns a ByteArrayInputStream to its start so
    // the second decode sees the whole image.
    in.reset();
    Bitmap scaledDownBitmap = BitmapFactory.decodeStream(in, null, bmOptions);
    
    Matrix mat = new Matrix();
    // Matches the 90 degree display orientation set in initPreview.
    mat.postRotate(90);
    
    return Bitmap.createBitmap(scaledDownBitmap, 0, 0, scaledDownBitmap.getWidth(), scaledDownBitmap.getHeight(), mat, true);
  }
  
  
    
}
