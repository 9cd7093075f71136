/*
 * An ImageView that draws its image first and then a fixed line of text on top; touch handling
 * passes straight to ImageView.
 */
package com.dravenix.mobile.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TopImageViewBar extends ImageView{
	public TopImageViewBar(Context context) {
		super(context);
		// Only this constructor sets a background; with ARGB, 0xffffff has an alpha of zero.
		setBackgroundColor(0xffffff);
	}

	public TopImageViewBar(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public TopImageViewBar(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) // Override the onDraw() Method
	{
		// The image is drawn first so that the text is painted over it.
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG); // Create a new paint
														// object
		paint.setColor(0);
		paint.setTextSize(12);

		// The y value is the text baseline, so the glyphs sit above y = 100.
		canvas.drawText("Hello World in custom view", 100, 100, paint);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent te) {
		return super.onTouchEvent(te);
	}
}
