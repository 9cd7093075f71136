/*
 * Stand-in for zxing's Android-app PlanarYUVLuminanceSource (not in zxing core 1.7 and served by
 * no registry): the luminance of a camera preview frame, whose first width*height bytes are the
 * Y plane. This one is not cropped: the whole frame is searched.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class PlanarYUVLuminanceSource extends LuminanceSource {

	private final byte[] yuvData;

	public PlanarYUVLuminanceSource(byte[] yuvData, int width, int height) {
		super(width, height);
		this.yuvData = yuvData;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(yuvData, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		byte[] matrix = new byte[getWidth() * getHeight()];
		System.arraycopy(yuvData, 0, matrix, 0, matrix.length);
		return matrix;
	}

	/** The frame as a greyscale bitmap, for the screen to show what was read. */
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int grey = yuvData[i] & 0xff;
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
