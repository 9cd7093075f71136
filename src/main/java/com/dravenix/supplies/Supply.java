package com.dravenix.supplies;

import com.dravenix.supplies.objects.GetSuppliesSuppliesItem;

/**
 * Object class to hold each Supply info (the data fed into each row in the list views for the select supply screens).
 *
 */
public class Supply {
	private int image = 0;
	private int name = 0;
	private int dropdown = 0;
	private int sid = 0;		// GetSuppliesSuppliesItem Sid
	private String type = "";	// GetSuppliesSuppliesItem SuppliesType
	private String quantity = "0";
	private int order = 0;

	public Supply() {}

	/**
	 * Constructor without sid, type and quantity, which keep their defaults.
	 * 
	 * @param image
	 * @param name
	 * @param dropdown
	 * @param order
	 */
	public Supply(int image, int name, int dropdown, int order) {
		setImage(image);
		setName(name);
		setDropdown(dropdown);
		setOrder(order);
	}

	/**
	 * Sets every field. Sid and type come from GetSuppliesSuppliesItem.
	 */
	public Supply(int image, int name, int dropdown, int Sid, String type, String quantity, int order) {
		setImage(image);
		setName(name);
		setDropdown(dropdown);
		setSid(Sid);
		setType(type);
		setQuantity(quantity);
		setOrder(order);
	}
	
	/**
	 * The numeric order quantity is stored as text, for example 3 becomes "3". The order comes
	 * from the item's order code.
	 */
	public Supply(GetSuppliesSuppliesItem getSuppliesItem){
		setImage(getSuppliesItem.getImage());
		setName(getSuppliesItem.getName());
		setDropdown(getSuppliesItem.getDropdown());
		setQuantity(getSuppliesItem.getOrderQuantity() + "");
		setOrder(getSuppliesItem.getOrderCode());
		setType(getSuppliesItem.getSuppliesType());
		setSid(getSuppliesItem.getSid());
	}


	public int getImage() {
		return image;
	}


	public void setImage(int image) {
		this.image = image;
	}


	public int getName() {
		return name;
	}


	public void setName(int name) {
		this.name = name;
	}


	public int getDropdown() {
		return dropdown;
	}


	public void setDropdown(int dropdown) {
		this.dropdown = dropdown;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSid() {
		return sid;
	}

	public String getType() {
		return type;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
