/*
 * ScrollView that, on each scroll, records whether the viewport is within given pixel margins of
 * the content's top and bottom, then passes the event on to a listener. setScrollViewListener
 * supplies the listener and both margins; until it is called no flags are computed and isTop and
 * isBottom stay false.
 */
package com.dravenix.supplies;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	private boolean isTop;
	private boolean isBottom;
	private int topHeight;
	private int bottomHeight;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener,
			int topHeight, int bottomHeight) {
		this.scrollViewListener = scrollViewListener;
		this.topHeight = topHeight;
		this.bottomHeight = bottomHeight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {

			// The last child; a ScrollView holds a single direct child, so this is the content.
			View firstView = getChildAt(getChildCount() - 1);

			// Pixels of content below the viewport: child bottom 2000, height 800, scrollY 1150
			// gives 50, which counts as bottom when bottomHeight is 50 or more.
			int botDiff = (firstView.getBottom() - (getHeight() + getScrollY()));
			int topDiff = Math.abs((firstView.getTop() - getScrollY()));

			if (botDiff <= bottomHeight) {
				// Bottom of scroll view reached.
				setBottom(true);
			} else {
				// Bottom of scroll view not reached.
				setBottom(false);
			}

			if (topDiff <= topHeight) {
				// Top of scroll view reached.
				setTop(true);
			} else {
				// Top of scroll view not reached.
				setTop(false);
			}

			// Flags are set first so the listener can read isTop and isBottom for this scroll.
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	private void setBottom(boolean bot) {
		isBottom = bot;
	}

	private void setTop(boolean top) {
		isTop = top;
	}

	public boolean isBottom() {
		return isBottom;
	}

	public boolean isTop() {
		return isTop;
	}

}
