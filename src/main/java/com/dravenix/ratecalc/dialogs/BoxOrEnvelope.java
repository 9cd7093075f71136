package com.dravenix.ratecalc.dialogs;

/**
 * One flat-rate box or envelope: its picture, and its name and dimensions as string resource ids.
 */
public class BoxOrEnvelope {

	private int image;
	private int name;
	private int dimensions;

	public BoxOrEnvelope(int image, int name, int dimensions) {
		this.image = image;
		this.name = name;
		this.dimensions = dimensions;
	}

	public int getImage() {
		return image;
	}

	public int getName() {
		return name;
	}

	public int getDimensions() {
		return dimensions;
	}
}
