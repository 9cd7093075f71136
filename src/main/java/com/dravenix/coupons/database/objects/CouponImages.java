/*
 * Serializable holder for one coupon's images and barcode: couponId ties it one-to-one to a coupon
 * row, the image fields hold file names that CouponImagesDAO deletes through the context and
 * CouponListAdapter resolves under the app's files directory, and the upc fields hold a barcode
 * type and value. A field left null means no value, which readers use to skip that image.
 */
package com.dravenix.coupons.database.objects;

import java.io.Serializable;

public class CouponImages implements Serializable {
	
	private static final long serialVersionUID = -8299957836056257993L;
	
	private Long couponId;
	private String frontImage = null;
	private String backImage = null;
	private String upcType = null;
	private String upcValue = null;

	public Long getCouponId() {
		return couponId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public String getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(String frontImage) {
		this.frontImage = frontImage;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public String getUpcType() {
		return upcType;
	}

	public void setUpcType(String upcType) {
		this.upcType = upcType;
	}

	public String getUpcValue() {
		return upcValue;
	}

	public void setUpcValue(String upcValue) {
		this.upcValue = upcValue;
	}
}
