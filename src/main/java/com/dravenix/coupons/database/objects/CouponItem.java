/*
 * Serializable value object for one coupon. Every field starts null and is set and read through
 * plain accessor pairs with no checks.
 */
package com.dravenix.coupons.database.objects;

import java.io.Serializable;
import java.sql.Date;

/**
 * One row of the coupons table. A null id means the coupon is not stored yet, so
 * CouponDAO.createOrUpdateCoupon inserts it.
 */
public class CouponItem implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes previously serialized CouponItem data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4716532087151043121L;

	private Long id = null;
	private String name = null;
	private String discount = null;
	/**
	 * java.sql.Date, not java.util.Date, so a caller holding a java.util.Date must convert it
	 * before setExp_date.
	 */
	private Date exp_date = null;
	private String promo_code = null;
	private String notes = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public Date getExp_date() {
		return exp_date;
	}

	public void setExp_date(Date exp_date) {
		this.exp_date = exp_date;
	}

	public String getPromo_code() {
		return promo_code;
	}

	public void setPromo_code(String promo_code) {
		this.promo_code = promo_code;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
