/*
 * Supplies gallery pages for a coupon from a CouponImages record: the front photo, a barcode drawn
 * from the stored UPC value and type, and the back photo. The count given by the caller decides
 * what the second position shows. Each page is built as a new FrameLayout, with an expired badge
 * laid over the image when the coupon is expired.
 */
package com.dravenix.coupons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.BarcodeGenerator;
import com.dravenix.R;
import com.dravenix.coupons.database.objects.CouponImages;

public class CouponImageAdapter extends BaseAdapter {
    private Context mContext;
    private CouponImages couponImages;
    /**
     * Number of positions shown, set by the constructor; what getView puts at position 1 depends
     * on whether this is 2 or 3.
     */
    private int count = 1;
    private boolean expired;

    public CouponImageAdapter(Context c, CouponImages couponImages, boolean expired, int maxImagesToShow) {
      mContext = c;
      this.couponImages = couponImages;
      this.expired = expired;
      this.count = maxImagesToShow;
    }

    public int getCount() {
      return count;
    }

    /**
     * Items are just their positions; getView reads the images straight from couponImages.
     */
    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      
      // A new frame is built on every call; convertView is not reused.
      FrameLayout fl = new FrameLayout(mContext);
      fl.setLayoutParams(new Gallery.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      
      ImageView i = new ImageView(mContext);
     
      Bitmap bm = null;
      
      ImageView expiredImage = null;
      
      switch(position){
        case 0:
          bm = BitmapFactory.decodeFile(mContext.getFilesDir().getAbsolutePath() + "/" + couponImages.getFrontImage());
          i.setLayoutParams(new Gallery.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          i.setScaleType(ImageView.ScaleType.FIT_XY);
          break;
        case 1: 
          // With count 3, position 1 is the barcode and stays empty when no UPC value and type are
          // stored. With count 2 it shows the back photo when one exists and the barcode
          // otherwise, so count 2 with a back image takes the else branch below.
          if( (couponImages.getUpcValue()!=null && couponImages.getUpcType()!=null) || !(count ==3)){
            
            if(!(count == 2 && couponImages.getBackImage() != null)) {
              try {
                // Encodes at 300 by 300 pixels; a WriterException leaves bm null and the page
                // comes back as an empty frame.
                bm = BarcodeGenerator.encodeAsBitmap(couponImages.getUpcValue(), BarcodeFormat.valueOf(couponImages.getUpcType()), 300, 300);
                i.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                
              } catch (WriterException e) {
                e.printStackTrace();
              }
              
            } else {
              bm = BitmapFactory.decodeFile(mContext.getFilesDir().getAbsolutePath() + "/" + couponImages.getBackImage());

              i.setLayoutParams(new Gallery.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              i.setScaleType(ImageView.ScaleType.FIT_XY);
              
            }
          }
          
          break;
        case 2: 
          // With no back image, this position returns an empty frame.
          if(couponImages.getBackImage() != null) {
            bm = BitmapFactory.decodeFile(mContext.getFilesDir().getAbsolutePath() + "/" + couponImages.getBackImage());

            i.setLayoutParams(new Gallery.LayoutParams(
                   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            i.setScaleType(ImageView.ScaleType.FIT_XY);
          }
          
          break;
      }
         
      // A position without a bitmap returns an empty frame; the badge is added after the image so
      // FrameLayout draws it on top, anchored to the bottom.
      if(bm != null){
        i.setImageBitmap(bm);
        
        if(expired){
          expiredImage = new ImageView(mContext);
          expiredImage.setImageResource(R.drawable.expired_badge_large);
          expiredImage.setScaleType(ImageView.ScaleType.FIT_XY);
          expiredImage.setLayoutParams(new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, 
              FrameLayout.LayoutParams.WRAP_CONTENT,
              Gravity.BOTTOM));
        }
        
        fl.addView(i);
        
        if(expiredImage!=null){
          fl.addView(expiredImage);
        }
      }
      
      return fl;
    }

}
