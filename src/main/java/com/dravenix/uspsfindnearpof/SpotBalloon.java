package com.dravenix.uspsfindnearpof;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// ***********************************************************************
// NAME:
// SpotBalloon
// PURPOSE:
// A round map marker drawn in one colour, given as alpha, red, green, blue
// ***********************************************************************
public class SpotBalloon extends Drawable {

	private static final int SIZE = 20;

	private final Paint paint = new Paint();

	public SpotBalloon(int a, int r, int g, int b) {
		paint.setAntiAlias(true);
		paint.setARGB(a, r, g, b);
	}

	@Override
	public void draw(Canvas canvas) {
		// Fills the circle that fits the bounds, e.g. those set by boundCenterBottom.
		canvas.drawOval(new android.graphics.RectF(getBounds()), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return SIZE;
	}

	@Override
	public int getIntrinsicHeight() {
		return SIZE;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
