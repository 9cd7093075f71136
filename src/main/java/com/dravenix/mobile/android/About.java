/*
 * Shows a GL surface drawn by a TriangleRenderer and turns finger drags and D-pad presses into
 * move calls on that renderer, each followed by a redraw request. onCreate builds the renderer and
 * the touch point that both input handlers use, so it must run before any input arrives. onResume
 * and onPause pass the activity lifecycle on to the surface so its GL rendering pauses and resumes
 * with the activity.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dravenix.uspsfindnearpof.TriangleRenderer;

public class About extends Activity
{
	private GLSurfaceView glSurfaceView;
	private TriangleRenderer renderer;
	
	/**
	 * Last finger position. Each drag step reports only the change since this point and then moves
	 * the point forward, so the moves add up step by step.
	 */
	private PointF touchStart;

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		touchStart = new PointF();
		
		glSurfaceView = new GLSurfaceView(this);
		renderer = new TriangleRenderer();
		glSurfaceView.setRenderer(renderer);
		setContentView(glSurfaceView);
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
		
		glSurfaceView.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		glSurfaceView.onPause();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) 
	{
        switch(event.getAction()) 
        {
                // If screen has been touched
                case MotionEvent.ACTION_DOWN:
                {
                	touchStart.set(event.getX(), event.getY());
                	return(true);
                }

                // If finger has been dragged across screen
                case MotionEvent.ACTION_MOVE:
                {
                    // Y is flipped because screen y grows downward, so an upward drag gives a
                    // positive y. Example: start (100,200), finger at (110,180) gives move(10,
                    // 20).
                    renderer.move(event.getX() - touchStart.x, touchStart.y - event.getY());
                    touchStart.set(event.getX(), event.getY());
                    glSurfaceView.requestRender();
                    return(true);
                }
        }

        // Other actions, such as lifting the finger, go to the default Activity handling.
        return(super.onTouchEvent(event));
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode)
		{
			// Each D-pad press moves one unit along one axis, with up as positive y, the same sign
			// as a drag.
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				renderer.move(0.0f, 1.0f);
				glSurfaceView.requestRender();
				return(true);
			}
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				renderer.move(0.0f, -1.0f);
				glSurfaceView.requestRender();
				return(true);
			}
			
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				renderer.move(-1.0f, 0.0f);
				glSurfaceView.requestRender();
				return(true);
			}
			
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				renderer.move(1.0f, 0.0f);
				glSurfaceView.requestRender();
				return(true);
			}
		}
		
		// Keys not handled above, such as back, keep their default behaviour.
		return(super.onKeyDown(keyCode, event));		
    }
}
