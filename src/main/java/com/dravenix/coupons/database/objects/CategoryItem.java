package com.dravenix.coupons.database.objects;

import java.io.Serializable;

/**
 * One row of the categories table. A null id means the category is not stored yet, so
 * CategoryDAO.createOrUpdateCategory inserts it.
 */
public class CategoryItem implements Serializable {

	private static final long serialVersionUID = -3528106647213925587L;

	private Long id = null;
	private String name = null;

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
}
