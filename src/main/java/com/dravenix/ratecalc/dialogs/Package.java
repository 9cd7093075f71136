package com.dravenix.ratecalc.dialogs;

/**
 * One mail shape: its picture, its name and description as string resource ids, its dimensions
 * array id (0 for none), the bottom padding of its row in pixels and the minimum column's label.
 */
public class Package {

	private int image;
	private int name;
	private int description;
	private int dimensions;
	private int padding;
	private String minimumLabel;

	public Package(int image, int name, int description, int dimensions, int padding, String minimumLabel) {
		this.image = image;
		this.name = name;
		this.description = description;
		this.dimensions = dimensions;
		this.padding = padding;
		this.minimumLabel = minimumLabel;
	}

	public int getImage() {
		return image;
	}

	public int getName() {
		return name;
	}

	public int getDescription() {
		return description;
	}

	public int getDimensions() {
		return dimensions;
	}

	public int getPadding() {
		return padding;
	}

	public String getMinimumLabel() {
		return minimumLabel;
	}
}
