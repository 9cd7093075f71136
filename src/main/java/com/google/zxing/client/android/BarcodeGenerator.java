package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a stored barcode again from its text and format, black on white.
 */
public final class BarcodeGenerator {

	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	private BarcodeGenerator() {
	}

	/**
	 * A format zxing has no writer for, or text the format cannot hold, comes back as a
	 * WriterException, the one error the callers catch.
	 */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		BitMatrix result;
		try {
			result = new MultiFormatWriter().encode(contents, format, width, height);
		} catch (IllegalArgumentException iae) {
			throw new WriterException(iae.getMessage());
		}
		int matrixWidth = result.getWidth();
		int matrixHeight = result.getHeight();
		int[] pixels = new int[matrixWidth * matrixHeight];
		for (int y = 0; y < matrixHeight; y++) {
			int offset = y * matrixWidth;
			for (int x = 0; x < matrixWidth; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
		return bitmap;
	}
}
