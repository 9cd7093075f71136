/*
 * Lets a ScrollView take touch events away from its children only for gestures that move more
 * vertically than horizontally. onInterceptTouchEvent passes each event it sees to a
 * GestureDetector, whose listener returns true from onScroll only for mostly vertical movement.
 * The ScrollView's own intercept decision is kept only when the detector returns true. Horizontal
 * drags, taps and down events therefore stay with the child views.
 */
package com.dravenix.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private GestureDetector gestureDetector  = new GestureDetector(new MyScrollDetector());
    View.OnTouchListener gestureListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);

        // Only intercept when the gesture is a vertical scroll
        if ( ! gestureDetector.onTouchEvent(ev) )
            result = false;

        return result;
    }

    class MyScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = false;

            try {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
